/*
 * Registers a new account by phone number: one button asks the server for an SMS code, and another
 * sends the mobile, password and code. Each request goes through initData with a success code
 * (code_ok or registered_ok) or ResultNo, and handler turns that code into UI on the main thread.
 * A 120-second CountDownTimer keeps the code button locked between requests. On success the mobile
 * and password go back to the caller with RESULT_OK; the back button returns RESULT_CANCELED.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.common;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Techi_RegisteredActivity extends BaseActivity {
	private EditText UserMobile;
	private EditText VerificationCode;
	private EditText Password;
	private EditText AgainPassword;
	private CheckBox IsAgree;

	private Button VerificationCodeBtn;

	private String UserPassWord; // 用户密码
	private String mobile; // 用户手机号
	private String code; // 验证码

	// 标题栏
	private TextView titleName;
	private Button titleReturn;

	private final int code_ok = 1002; // 加载完code
	private final int registered_ok = 1003; // 注册成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_nursing);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case code_ok:
					mProgressDialog.dismiss();
					// Stores the server's code, but registeredUser overwrites code with the typed
					// value before sending, so registration submits what the user typed.
					code = baseBean.getData().getCode();
					break;
				case registered_ok:
					mProgressDialog.dismiss();
					// The caller receives "mobile" and "password" as extras together with
					// RESULT_OK.
					Intent intent = new Intent();
					intent.putExtra("mobile", mobile);
					intent.putExtra("password", UserPassWord);
					setResult(RESULT_OK, intent);
					finish();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Techi_RegisteredActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
			};
		};
		findAllView();
	}

	// 初始化
	private void findAllView() {
		UserMobile = (EditText) findViewById(R.id.UserMobile);
		VerificationCode = (EditText) findViewById(R.id.VerificationCode);
		Password = (EditText) findViewById(R.id.Password);
		AgainPassword = (EditText) findViewById(R.id.AgainPassword);
		IsAgree = (CheckBox) findViewById(R.id.IsAgree);

		VerificationCodeBtn = (Button) findViewById(R.id.VerificationCodeBtn);

		titleName = (TextView) findViewById(R.id.title_text);
		titleName.setText("注册");
		titleReturn = (Button) findViewById(R.id.title_left_btn);
		titleReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	public void doClick(View view) {
		switch (view.getId()) { // 按钮监听
		case R.id.VerificationCodeBtn: // 获取短信验证码
			getCode();
			break;
		case R.id.registeredBtn: // 注册用户
			registeredUser();
			break;
		}
	}

	/**
	 * Seconds left on the button. The first tick comes right after start, so the label begins at
	 * "119秒后重新发送" and counts down; onFinish then resets the count to 120.
	 */
	private int count = 120;// 验证倒计时时间
	// 获取验证按钮计时器
	CountDownTimer timer = new CountDownTimer(120000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			count--;
			VerificationCodeBtn.setText(count + "秒后重新发送"); // 显示剩余秒数
		}

		@Override
		public void onFinish() {
			count = 120;
			VerificationCodeBtn.setClickable(true);
			VerificationCodeBtn.setText("获取验证码");
		}
	};

	// 获取注册验证码
	private void getCode() {
		mobile = UserMobile.getText().toString();
		if (common.isMobileNO(mobile)) {// 验证手机号格式是否正确
			showTipMsg("获取验证码中.....");
			// The button is locked and the timer started before the request is sent, so it stays
			// locked for the full 120 s even if the request fails.
			VerificationCodeBtn.setClickable(false);// 不可再点击
			timer.start();// 计时器启动
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile)); // 添加手机号
			initData(Communication.UrlHead+"employee.php?c=Public&a=getCode",
					params, code_ok, ResultNo); // 传入post参数,访问接口
		} else { // 如果手机号格式错误，则提示消息
			Toast.makeText(this, "手机号格式错误", Toast.LENGTH_LONG).show();
		}
	}

	// 注册用户
	private void registeredUser() {
		// 判断密码是否一致以及是否同意协议
		mobile = UserMobile.getText().toString();
		UserPassWord = Password.getText().toString();
		code = VerificationCode.getText().toString();
		// The checks run in order and only the first failure is shown, e.g. a valid number with an
		// empty password stops at "密码不能为空" without checking the confirmation or the agreement box.
		if (!common.isMobileNO(mobile)) {
			Toast.makeText(this, "手机号格式不对", Toast.LENGTH_LONG).show();
		} else if (Password.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (AgainPassword.getText().toString().equals("")) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
		} else if (!Password.getText().toString()
				.equals(AgainPassword.getText().toString())) {
			Toast.makeText(this, "2次密码不匹配", Toast.LENGTH_LONG).show();
		} else if (!IsAgree.isChecked()) {
			Toast.makeText(this, "请阅读服务条款", Toast.LENGTH_LONG).show();
		} else {
			showTipMsg("注册中.....");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("password", UserPassWord));
			params.add(new BasicNameValuePair("code", code));
			initData(Communication.UrlHead+"employee.php?c=Public&a=register", params,
					registered_ok, ResultNo);
		}
	}


	@Override
	protected void onDestroy() {
		// Stops the timer so its ticks no longer update the button once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
