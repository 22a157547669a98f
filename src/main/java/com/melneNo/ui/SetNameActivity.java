/*
 * Lets the logged-in employee submit a new title text. A click on the button reads the edit box
 * and, if the text is not empty, stores it in title, shows a progress message and calls
 * startRequestUrl with requestType "1". That branch sends employee_id, token and title to the
 * changeTitle endpoint through initData. The handler then dismisses the progress dialog and toasts
 * either the result text or the error message from baseBean.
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

public class SetNameActivity extends BaseActivity {
	private final int init_ok = 1001;
	private Button set_ok_btn;
	private EditText set_intro_edt;
	/**
	 * Holds the entered text between the click and startRequestUrl, which reads it. It stays null
	 * until a non-empty entry is submitted.
	 */
	private String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_name);
		// init_ok and ResultNo are the success and failure codes passed to initData below, so these
		// cases must stay in step with that call.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					Toast.makeText(SetNameActivity.this,
							baseBean.getData().getResult(), Toast.LENGTH_LONG)
							.show();
					// Closes only on success. On ResultNo the screen stays open so the text can be
					// edited and sent again.
					finish();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(SetNameActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findviewAll();
	}

	public void findviewAll() {
		setTitle("设置姓名");
		set_ok_btn = (Button) findViewById(R.id.set_ok_btn);
		set_intro_edt = (EditText) findViewById(R.id.set_intro_edt);
		set_ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a zero-length string is rejected. A text of spaces alone counts as
				// non-empty and is sent as it is.
				if (!set_intro_edt.getText().toString().isEmpty()) {
					title = set_intro_edt.getText().toString();
					showTipMsg("数据加载中。。。");
					// requestType picks the branch in startRequestUrl, so it must be set before
					// that call. Any value other than "1" sends nothing.
					requestType = "1";
					startRequestUrl();
				} else {
					Toast.makeText(SetNameActivity.this, "请输入内容再提交",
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
			// title is read here, so the click handler must have filled it first.
			params.add(new BasicNameValuePair("title", title));
			initData(Communication.UrlHead + "api.php?c=employee&a=changeTitle",
					params, init_ok, ResultNo);

			break;

		default:
			break;
		}
	}

}
