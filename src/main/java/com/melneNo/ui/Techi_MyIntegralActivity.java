/*
 * Shows the score value passed in the "Integral" extra, and from three rows opens the score detail
 * screen on its income or expense tab or opens the rule screen. Each screen is started for a
 * result with a request code from Struts; this class does not override onActivityResult.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melneNo.common.Struts;
import com.melneNo.common.common;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

/**
 * 我的积分
 * 
 */
public class Techi_MyIntegralActivity extends BaseActivity {

	private String Integral;

	private Intent intent;

	private TextView integral_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myintegral_nursing);
		intent = getIntent();
		Integral = intent.getStringExtra("Integral");

		findviewAll();

	}

	/**
	 * 初始化view
	 */
	private void findviewAll() {

		setTitle("我的积分");
		integral_tv = (TextView) findViewById(R.id.integral_tv);

		// Shows the extra as given; if it is missing, the view gets null.
		integral_tv.setText(Integral);

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {

		Intent intent = new Intent();

		switch (v.getId()) {

		case R.id.add_integral_rl:

			intent.setClass(this, Techi_IntegralDetailActivity.class);
			// "1" and "2" are the codes Techi_IntegralDetailActivity maps to its income and
			// expense tabs; any other code would start no load there.
			intent.putExtra("integraState", "1");
			startActivityForResult(intent, Struts.IntegralDetail);

			break;
		case R.id.cut_integral_rl:

			intent.setClass(this, Techi_IntegralDetailActivity.class);
			intent.putExtra("integraState", "2");
			startActivityForResult(intent, Struts.IntegralDetail);

			break;
		case R.id.integral_rule_rl:

			// The rule screen is started by class name through common.
			common.startActivityWithResult(this, ".Score_RuleActivity", Struts.score_rule_int);
			
			break;

		}

	}

}
