/*
 * Shows a fixed service-promise layout under its title, with no state, requests or handlers.
 */
package com.melneNo.ui;

import android.os.Bundle;

import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

public class PromiseActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promise_nursing);
		setTitle("服务承诺");
	}


}
