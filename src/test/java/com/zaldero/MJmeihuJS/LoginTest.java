/*
 * Exercises the login, registration and password-reset screens through their views against the
 * stub server. It checks both refusals sent by the server, which appear as its message in a toast,
 * and refusals the app makes before sending anything. logIn fills the login screen on top and
 * waits for the reply. A successful login is judged by the screen finishing with RESULT_OK and by
 * TechnicianApplication's static isLogin and userBean. Registration and reset read the
 * verification code from the activity's private code field, which is filled once the server has
 * answered.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melneNo.ui.Techi_LoginActivity;
import com.melneNo.ui.Techi_RegisteredActivity;
import com.melneNo.ui.Techi_SeekPasswordActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Log in, register and reset the password against the stub server. */
public class LoginTest extends AppHost {

	/**
	 * Casting to TextView covers the EditText fields as well.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private Techi_LoginActivity logIn(String mobile, String password) {
		// The cast throws ClassCastException unless the login screen is on top.
		Techi_LoginActivity login = (Techi_LoginActivity) top();
		type(login, R.id.UserName, mobile);
		type(login, R.id.Password, password);
		login.findViewById(R.id.loginBtn).performClick();
		// Settling lets the server's reply and any toast arrive before callers check isFinishing.
		settle();
		return login;
	}

	@Test
	public void loginSavesTheSessionAndTheAppRestoresIt() {
		start(Techi_LoginActivity.class);
		Techi_LoginActivity login = logIn("13800000000", "123456");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("login_melneNo", 0);
		assertTrue(sp.getBoolean("IsLogin", false));
		assertEquals("1", sp.getString("id", ""));
		String token = sp.getString("token", "");

		// Clearing the static login state means that only the saved preferences can bring it back
		// in the onCreate below.
		TechnicianApplication.isLogin = false;
		TechnicianApplication.userBean = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(TechnicianApplication.isLogin);
		// The token is compared with the stored one, not a literal, because the server issues it.
		assertEquals(token, TechnicianApplication.userBean.getToken());
		assertEquals("13800000000", TechnicianApplication.userBean.getMobile());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndBadMobileIsRefusedByTheApp() {
		start(Techi_LoginActivity.class);
		Techi_LoginActivity login = logIn("13800000000", "wrong");
		// When the server refuses, the login screen stays open.
		assertFalse(login.isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// A five-digit mobile is turned down by the app's own format check.
		logIn("12345", "123456");
		assertFalse(login.isFinishing());
		assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithTheCodeThenLogIn() {
		start(Techi_LoginActivity.class);
		click(R.id.zhuce_seek);
		Techi_RegisteredActivity reg = waitForTop(Techi_RegisteredActivity.class);
		type(reg, R.id.UserMobile, "13900000000");
		reg.findViewById(R.id.VerificationCodeBtn).performClick();
		// code is set from the server's reply, so waiting on it ensures the countdown has begun.
		waitFor(() -> ReflectionHelpers.getField(reg, "code") != null);
		// After 1.1 s of main-looper time the button must show the 118-second text and stay
		// unclickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("118秒后重新发送", ((TextView) reg.findViewById(R.id.VerificationCodeBtn)).getText().toString());
		assertFalse(reg.findViewById(R.id.VerificationCodeBtn).isClickable());

		type(reg, R.id.Password, "abc123");
		type(reg, R.id.AgainPassword, "abc123");
		((CheckBox) reg.findViewById(R.id.IsAgree)).setChecked(true);
		String code = ReflectionHelpers.getField(reg, "code");
		// Picks a code that cannot match: 1111 if the server sent 0000, and 0000 otherwise.
		type(reg, R.id.VerificationCode, "0000".equals(code) ? "1111" : "0000");
		reg.findViewById(R.id.registeredBtn).performClick();
		settle();
		// A refused code leaves the registration screen on top.
		assertSame(reg, top());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.VerificationCode, code);
		reg.findViewById(R.id.registeredBtn).performClick();
		// A successful registration returns to login with the new mobile and password already
		// filled in.
		Techi_LoginActivity login = waitForTop(Techi_LoginActivity.class);
		assertEquals("13900000000", ((TextView) login.findViewById(R.id.UserName)).getText().toString());
		assertEquals("abc123", ((TextView) login.findViewById(R.id.Password)).getText().toString());
		login.findViewById(R.id.loginBtn).performClick();
		// The login screen finishes, so no activity is left on top.
		waitFor(() -> top() == null);
		assertEquals("13900000000", TechnicianApplication.userBean.getMobile());
	}

	@Test
	public void resetThePasswordThenLogInWithIt() {
		start(Techi_LoginActivity.class);
		click(R.id.seekPassword);
		Techi_SeekPasswordActivity seek = waitForTop(Techi_SeekPasswordActivity.class);
		type(seek, R.id.UserMobile, "13800000000");
		seek.findViewById(R.id.VerificationCodeBtn).performClick();
		waitFor(() -> ReflectionHelpers.getField(seek, "code") != null);
		// The code is copied into its field as a user would type it from the message.
		type(seek, R.id.VerificationCode, (String) ReflectionHelpers.getField(seek, "code"));
		type(seek, R.id.Password, "newpass");
		type(seek, R.id.AgainPassword, "newpass");
		seek.findViewById(R.id.seekBtn).performClick();
		Techi_LoginActivity login = waitForTop(Techi_LoginActivity.class);
		// The reset carries the new password back to the login screen.
		assertEquals("newpass", ((TextView) login.findViewById(R.id.Password)).getText().toString());
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> top() == null);
		// Id 1 is the seed account, so the reset changed an existing account rather than creating
		// a new one.
		assertEquals("1", TechnicianApplication.userBean.getId());
	}
}
