/*
 * Shows the static service-contract layout under the title 服务合同, with no handler, requests or
 * input handling.
 */
package com.melneNo.ui;

import android.os.Bundle;

import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

public class Service_ContractActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicecontract_nursing);
		findviewAll();

	}

	public void findviewAll() {
		setTitle("服务合同");

	}
}
