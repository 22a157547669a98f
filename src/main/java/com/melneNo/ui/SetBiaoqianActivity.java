/*
 * Sends one piece of text typed by the technician to the changeIntro endpoint as intro. The button
 * stores the non-empty input in intro, shows a progress message and calls startRequestUrl with
 * requestType "1", which posts employee id, token and intro. On init_ok the handler toasts the
 * server's result and closes the screen. On ResultNo it toasts the error and stays open.
 */
package com.melneNo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置标签公用
 */

public class SetBiaoqianActivity extends BaseActivity {
	private Button set_ok_btn;
	private EditText set_intro_edt;
	private final int init_ok = 1001;
	/**
	 * This is a snapshot of the input taken on click, so startRequestUrl sends this value rather
	 * than rereading the field.
	 */
	private String intro = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_name);
		
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					Toast.makeText(SetBiaoqianActivity.this,
							baseBean.getData().getResult(),
							Toast.LENGTH_LONG).show();
					// finish() runs only on success, so a failed save keeps the typed text for a
					// retry.
					finish();
					break;
				
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(SetBiaoqianActivity.this,
							baseBean.getData().getErrMsg(),
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
		findviewAll();

	}

	public void findviewAll() {
		setTitle("设置标签");
		set_ok_btn = (Button) findViewById(R.id.set_ok_btn);
		set_intro_edt = (EditText) findViewById(R.id.set_intro_edt);

		set_ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is rejected with a toast and no request is made, but whitespace-only
				// text still counts as content.
				if (set_intro_edt.getText().toString().length() > 0) {
					intro = set_intro_edt.getText().toString();
					showTipMsg("数据加载中。。。");
					requestType = "1";
					startRequestUrl();
				} else {
					Toast.makeText(SetBiaoqianActivity.this, "请输入内容再提交",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String employee_id = TechnicianApplication.getInstance().userBean.getId();
			params.add(new BasicNameValuePair("employee_id", employee_id));
			
			String token = TechnicianApplication.getInstance().userBean.getToken();
			params.add(new BasicNameValuePair("token", token));
			
			params.add(new BasicNameValuePair("intro", intro));

			// Success and failure are routed to init_ok and ResultNo, the two cases the handler
			// switches on.
			initData(Communication.UrlHead + "api.php?c=employee&a=changeIntro", params, init_ok, ResultNo);
			break;
		}
	}
}
