// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): no push service here,
// so the device never registers and the registration id stays "".
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** "" until the device is registered, which never happens here. */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
