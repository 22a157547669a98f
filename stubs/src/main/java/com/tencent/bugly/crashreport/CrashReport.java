// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport): no reports
// are sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
