/*
 * Lets a technician log in. It checks the phone and password fields, then posts them with the push
 * registration id held by the application. On success it stores the returned user in the
 * application singleton and in the "login_melneNo" preferences, then finishes with RESULT_OK. A
 * back press finishes with RESULT_CANCELED. The recovery and registration screens are started for
 * a result, and either can fill in both fields.
 */
package com.melneNo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.common;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录
 * 
 */
public class Techi_LoginActivity extends BaseActivity {

	/**
	 * Copies of the field text, taken at submit or from a returned result.
	 */
	private String UserName; // 用户名

	private String Password; // 密码

	private EditText ETUserName; // 用户名文本框

	private EditText ETPassword; // 密码文本框

	private final int login_ok = 1200;// 登录成功

	/**
	 * Set up in onCreate and used by login(); the puts take effect only on commit.
	 */
	private SharedPreferences sp = null;

	private SharedPreferences.Editor editor = null;

	private boolean loginOk = false;// 是否登录成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_nursing);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case login_ok:// 登录成功

					// login() stores the user and calls finish, and then the soft keyboard is
					// hidden.
					login();
					hintKbTwo();

					break;
				case ResultNo:// 请求失败
					mProgressDialog.dismiss();

					Toast.makeText(Techi_LoginActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;

				}
			}

		};
		sp = getSharedPreferences("login_melneNo",
				MODE_PRIVATE);
		editor = sp.edit();
		findAllView();
	}

	/**
	 * 初始化控件
	 */
	private void findAllView() {
		setTitle("登录");
		ETUserName = (EditText) findViewById(R.id.UserName);

		ETPassword = (EditText) findViewById(R.id.Password);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {

		switch (v.getId()) {

		case R.id.loginBtn: // 登录
			goLogin();
			break;

		case R.id.seekPassword: // 寻找密码
			// Started by class name; the request code brings the result back to onActivityResult.
			common.startActivityWithResult(this,
					".Techi_SeekPasswordActivity", Struts.login_seekPassword);
			break;

		case R.id.zhuce_seek: // 注册

			common.startActivityWithResult(this, ".Techi_RegisteredActivity",
					Struts.base_next);

			break;
		}

	}

	/**
	 * 登录
	 */
	private void goLogin() {
		// Checks run in order: empty phone, phone format via common.isMobileNO, then empty
		// password. The first failure shows a toast and sends nothing.
		if (ETUserName.getText().toString().equals("")) {
			mProgressDialog.dismiss();
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!common.isMobileNO(ETUserName.getText().toString())) {

			mProgressDialog.dismiss();
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
		} else if (ETPassword.getText().toString().equals("")) {
			mProgressDialog.dismiss();
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			showTipMsg("登录中。。。。。");
			UserName = ETUserName.getText().toString();
			Password = ETPassword.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			/**
			 * 用户名
			 */
			params.add(new BasicNameValuePair("mobile", UserName));

			/**
			 * 密码
			 */
			params.add(new BasicNameValuePair("password", Password));

			/**
			 * 设备极光推送ID
			 */
			params.add(new BasicNameValuePair("app_register_id",
TechnicianApplication.JPushId));
			// login_ok leads to login(); ResultNo shows the server's errMsg.
			initData(Communication.UrlHead
					+ "employee.php?c=Public&a=login", params,
					login_ok, ResultNo);

		}

	}

	/**
	 * 接收回调数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The password-recovery and registration results fill both fields without logging in.
		switch (requestCode) {
		case Struts.login_seekPassword:
		case Struts.base_next:
			if (resultCode == RESULT_OK) {
				UserName = data.getStringExtra("mobile");
				Password = data.getStringExtra("password");
				ETUserName.setText(UserName);
				ETPassword.setText(Password);

			}

			break;

		}
	}

	/**
	 * 登录成功处理
	 */
	private void login() {
		mProgressDialog.dismiss();
		TechnicianApplication.getInstance().isLogin = true;
		// The response data becomes the session's user bean. The puts below copy its fields under
		// keys that sometimes differ from the getter, such as "jobAge" from getJob_year and
		// "region" from getLocation.
		TechnicianApplication.getInstance().userBean = baseBean.getData();

		editor.putBoolean("IsLogin", true);

		editor.putString("mobile", TechnicianApplication.getInstance().userBean
				.getMobile());

		editor.putString("token", TechnicianApplication.getInstance().userBean
				.getToken());
		editor.putString("id",
				TechnicianApplication.getInstance().userBean.getId());
		editor.putString("title",
				TechnicianApplication.getInstance().userBean.getTitle());

		editor.putString("titlepic",
				TechnicianApplication.getInstance().userBean.getTitlepic());

		editor.putString("sex",
				TechnicianApplication.getInstance().userBean.getSex());

		editor.putString("address",
				TechnicianApplication.getInstance().userBean.getAddress());

		editor.putString("age",
				TechnicianApplication.getInstance().userBean.getAge());
		editor.putString("jobAge",
				TechnicianApplication.getInstance().userBean.getJob_year());
		editor.putString("region",
				TechnicianApplication.getInstance().userBean.getLocation());

		editor.putString("Nickname",
				TechnicianApplication.getInstance().userBean.getNickname());

		editor.putString("Realname",
				TechnicianApplication.getInstance().userBean.getRealname());

		// Writes all puts together before the activity finishes.
		editor.commit();

		 setResult(RESULT_OK);

		Log.i("tag",
				String.valueOf(baseBean.getData().getId()));

		finish();

	}

	/**
	 * 隐藏键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when a view has focus and that view has a window token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK: // 返回监听

			// Only the first press finishes the screen and consumes the key; repeats from a held
			// key and all other keys go to the default handling.
			if (event.getRepeatCount() == 0) {

				setResult(RESULT_CANCELED);
				finish();
				temp = true;
			} else {
				temp = super.onKeyDown(keyCode, event);
			}
			break;
		default:

			temp = super.onKeyDown(keyCode, event);

			break;
		}

		return temp;
	}
}
