package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melneNo.ui.Techi_LoginActivity;
import com.melneNo.ui.Techi_WelcomeActivity;

import org.junit.Test;

/** The app's start: the launcher's home tab, the welcome screen, then the login screen. */
public class AppStartTest extends AppHost {

	@Test
	public void startsThroughWelcomeToLoginThenShowsHomeFigures() {
		start(TechnicianActivity.class);
		Techi_LoginActivity login = waitForTop(Techi_LoginActivity.class);
		((TextView) login.findViewById(R.id.UserName)).setText("13800000000");
		((TextView) login.findViewById(R.id.Password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> top() instanceof TechnicianActivity
				&& "500".equals(((TextView) top().findViewById(R.id.home_score)).getText().toString()));
		print(top());
	}
}
