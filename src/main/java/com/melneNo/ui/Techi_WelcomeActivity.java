/*
 * Runs one home-data request when opened and returns its outcome to the calling screen, then
 * closes. On success it stores the reply in the static Techi_HomeFragment_test.tempBean and
 * finishes with RESULT_OK. On failure it returns RESULT_CANCELED with the server's message, and a
 * back press finishes it with Struts.finish.
 */
package com.melneNo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.Techi_HomeFragment_test;
import com.zaldero.MJmeihuJS.TechnicianApplication;

/**
 * 技师欢迎页面
 */
public class Techi_WelcomeActivity extends BaseActivity{

	private Intent intent;
	private final int init_ok = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome_main);
		handler=new Handler() {
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					setResult(RESULT_OK);
					// The caller reads the data from this static field rather than from the result
					// Intent.
					Techi_HomeFragment_test.tempBean = baseBean;
					finish();
					break;
				case ResultNo:
					intent = new Intent();
					// The server's errMsg travels back to the caller under the "ErrMsg" extra.
					intent.putExtra("ErrMsg", baseBean.getData().getErrMsg());
       	    		setResult(RESULT_CANCELED,intent);
					finish();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		requestType="1";
		startRequestUrl();
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back event counts, since auto-repeat events have a repeat count above
			// zero; any request thread is interrupted before finishing with the Struts.finish
			// result code.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getRepeatCount() == 0) {
				if (thread != null) {
					thread.interrupt();
				}
				setResult(Struts.finish);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			// Here the id and token are built into the URL query instead of being passed as a
			// parameter list.
			initData(Communication.UrlHead+"api.php?c=employee&a=index&employee_id="+TechnicianApplication.getInstance().userBean.getId()+"&token="+TechnicianApplication.getInstance().userBean.getToken(), init_ok, ResultNo);
			break;

		default:
			break;
		}
	}

}
