/*
 * Shows the static disclaimer layout under the title 责任免除, with no data loading or input.
 */
package com.melneNo.ui;

import android.os.Bundle;

import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

public class DutyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_nursing);
		
		setTitle("责任免除");
	}
}
