/*
 * Drives a password-reset form: the user enters a phone number, asks for a verification code, then
 * submits that code with a new password typed twice. Both requests go through initData with a
 * success code and ResultNo, and the Handler built in onCreate reacts to those same codes on the
 * main thread. A CountDownTimer locks the code button for 120 seconds after each code request. A
 * successful reset returns the mobile and new password to the calling screen and closes this one.
 */
package com.melneNo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.common;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Techi_SeekPasswordActivity extends BaseActivity {
	private EditText UserMobile, VerificationCode, Password, AgainPassword;
	private Button VerificationCodeBtn;
	private String mobile, UserPassWord;
	/**
	 * Seconds shown on the code button; onTick lowers it by one per tick, and onFinish puts it
	 * back to reSendCode so the next countdown starts from 120 again.
	 */
	private int count = 120;
	/**
	 * Set from the server response in the code_ok case, but seekPassword overwrites it with the
	 * typed code before sending, so the reset request always carries what the user entered.
	 */
	private String code;
	private final int code_ok = 1002;
	private final int seek_ok = 1003;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_password_nursing);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case code_ok:
					mProgressDialog.dismiss();
					code = baseBean.getData().getCode();
					break;
				case seek_ok:
					mProgressDialog.dismiss();	
					// Hands the validated mobile and new password back to whichever activity
					// started this one for a result.
					Intent intent = new Intent();
					intent.putExtra("mobile", mobile);
					intent.putExtra("password", UserPassWord);
					setResult(RESULT_OK, intent);
					finish();// 结束当前页面
					break;
				// ResultNo is the failure code passed to initData by both requests, so either one
				// ends here and shows the server's message.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Techi_SeekPasswordActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		};
		findAllView();
	}

	private void findAllView() {
		setTitle("找回密码");
		UserMobile = (EditText) findViewById(R.id.UserMobile);
		VerificationCode = (EditText) findViewById(R.id.VerificationCode); // 验证码
		Password = (EditText) findViewById(R.id.Password);
		AgainPassword = (EditText) findViewById(R.id.AgainPassword);
		VerificationCodeBtn = (Button) findViewById(R.id.VerificationCodeBtn);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.VerificationCodeBtn:
			getCode();
			break;
		case R.id.seekBtn:
			seekPassword();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: phone format, then empty
	 * code, then empty password, then the two password fields must match exactly; only when all
	 * pass is the reset request sent.
	 */
	private void seekPassword() {
		mobile = UserMobile.getText().toString();
		UserPassWord = Password.getText().toString();
		code = VerificationCode.getText().toString();
		if (!common.isMobileNO(mobile)) {
			Toast.makeText(Techi_SeekPasswordActivity.this, "手机号格式不对",
					Toast.LENGTH_LONG).show();

		} else if (VerificationCode.getText().toString().equals("")) {
			Toast.makeText(Techi_SeekPasswordActivity.this, "验证码不能为空",
					Toast.LENGTH_LONG).show();

		} else if (Password.getText().toString().equals("")) {
			Toast.makeText(Techi_SeekPasswordActivity.this, "密码不能为空",
					Toast.LENGTH_LONG).show();
		} else if (!Password.getText().toString()
				.equals(AgainPassword.getText().toString())) {
			Toast.makeText(Techi_SeekPasswordActivity.this, "2次密码不匹配",
					Toast.LENGTH_LONG).show();

		} else {
			showTipMsg("找回中。。。");
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("mobile", mobile));
			paramList.add(new BasicNameValuePair("password", UserPassWord));
			paramList.add(new BasicNameValuePair("code", code));
			initData(Communication.UrlHead
					+ "employee.php?c=Public&a=repassword", paramList,
					seek_ok, ResultNo);
		}
	}

	private int reSendCode = 120;
	/**
	 * Runs 120 000 ms with one-second ticks; it is kept as a field so onDestroy can cancel it.
	 */
	CountDownTimer timer = new CountDownTimer(reSendCode * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			count--;
			VerificationCodeBtn.setText(count + "秒后重新发送");
		}

		@Override
		public void onFinish() {
			count =reSendCode;
			VerificationCodeBtn.setClickable(true);
			VerificationCodeBtn.setText("获取验证码");
		}
	};

	private void getCode() {
		mobile = UserMobile.getText().toString();
		if (common.isMobileNO(mobile)) {
			showTipMsg("获取中。。。");
			// The button is locked and the countdown started before the request goes out, so it
			// stays locked for the full 120 seconds even when the request fails.
			VerificationCodeBtn.setClickable(false);
			timer.start();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("mobile", mobile));
			initData(Communication.UrlHead
					+ "employee.php?c=Public&a=getCode", paramList, code_ok,
					ResultNo);
		} else {
			Toast.makeText(Techi_SeekPasswordActivity.this, "手机号格式不正确",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks from writing to the button once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
