/*
 * Lets the technician edit their native place: a button submits the text field to the changeOrigin
 * endpoint along with the user id and token. On success the server's result text is toasted and
 * the screen closes. On failure the error text is toasted and the screen stays open for another
 * try.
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
 * 设置籍贯
 */
public class SetJIguanActivity extends BaseActivity {

	private Button set_ok_btn;
	private EditText set_intro_edt;
	private final int init_ok = 1001;
	/**
	 * Holds the text last submitted; it is set just before the request so that startRequestUrl can
	 * send it.
	 */
	private String origin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_name);
		// Created in onCreate, so the request results are handled on the main thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:// 加载成功
					mProgressDialog.dismiss();// 隐藏加载框
					Toast.makeText(SetJIguanActivity.this, baseBean.getData().getResult(), Toast.LENGTH_LONG).show();
					finish();
					break;
				case ResultNo:// 加载失败
					mProgressDialog.dismiss();// 隐藏加载框
					Toast.makeText(SetJIguanActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			};
		};
		findviewAll();
	}

	public void findviewAll() {
		setTitle("设置籍贯");
		set_ok_btn = (Button) findViewById(R.id.set_ok_btn);
		set_intro_edt = (EditText) findViewById(R.id.set_intro_edt);

		set_ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is refused; any other text, including text of spaces only,
				// is sent as typed.
				if (set_intro_edt.getText().toString().length() > 0) {
					origin = set_intro_edt.getText().toString();
					showTipMsg("数据加载中。。。");
					requestType = "1";
					startRequestUrl();
				} else {
					Toast.makeText(SetJIguanActivity.this, "请输入内容再提交", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only requestType "1" builds a request, and the button handler sets it before calling.
		switch (requestType) {
		case "1":// 修改籍贯
			nameValuePairs.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nameValuePairs.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			nameValuePairs.add(new BasicNameValuePair("origin", origin));
			initData(Communication.UrlHead + "api.php?c=employee&a=changeOrigin", nameValuePairs, init_ok, ResultNo);
			break;
		}
	}

}
