// Stand-in for the payment SDK's activity (Ping++ PaymentActivity, started by TechiPayment_Activity
// under the name <package>.wxapi.WXEntryActivity with the charge in
// "com.pingplusplus.android.PaymentActivity.CHARGE"). Billing is not rebuilt: it takes the charge,
// charges nothing and always answers unpaid ("pay_result" = "cancel"), finishing at once.
package com.zaldero.MJmeihuJS.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXEntryActivity extends Activity {

	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PaymentStandIn", "charge received, not paid: " + getIntent().getStringExtra(EXTRA_CHARGE));
		Intent result = new Intent();
		result.putExtra("pay_result", "cancel");
		result.putExtra("error_msg", "user_cancelled");
		result.putExtra("extra_msg", "payment stand-in: nothing was charged");
		setResult(RESULT_OK, result);
		finish();
	}
}
