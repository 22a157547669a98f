package com.melneNo.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Small helpers shared by the screens.
 */
public class common {

	/** A mainland China mobile number: 11 digits, starting with 13 to 19. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** Starts the activity registered for the action (e.g. ".Techi_LoginActivity") for a result. */
	public static void startActivityWithResult(Activity activity, String action, int requestCode) {
		Intent intent = new Intent();
		intent.setAction(action);
		activity.startActivityForResult(intent, requestCode);
	}
}
