/*
 * Loads a technician's business sales total and links to related order and integral screens.
 * onCreate installs a handler, binds views, shows a progress dialog, sets requestType to "1", and
 * calls startRequestUrl. That posts employee_id and token to the businessSales API through
 * initData with init_ok and ResultNo. The handler closes the dialog and then either writes the
 * returned sum or toasts the server's ErrMsg.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Busines_StatisActivity extends BaseActivity {
	/**
	 * Success code handed to initData along with ResultNo. The handler switches on both codes.
	 */
	private final int init_ok = 1001;
	
	private TextView busines_sum_tv;
	private String Integral;
	private Intent intent;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busines_statis);
		// Assigned before startRequestUrl runs, so the codes passed to initData have this handler
		// to arrive at.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					
					mProgressDialog.dismiss();
					// fullData reads baseBean, so it must run only on the success code.
					fullData();
					break;
					
				case ResultNo:
					
					mProgressDialog.dismiss();
					Toast.makeText(Busines_StatisActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
			
				
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		
		findViewAll();
		
		
		showTipMsg("加载中。。。。");
		// "1" is the only branch startRequestUrl handles; any other value sends no request.
		requestType="1";
		startRequestUrl();

	}

	public void findViewAll() {
		setTitle("营业统计");
		busines_sum_tv = (TextView) findViewById(R.id.busines_sum_tv);
		intent = getIntent();
		// Taken from the launching intent and forwarded unchanged to the integral screen. It is
		// null if the caller set no such extra.
		Integral = intent.getStringExtra("Integral");
	}

	private void fullData() {
		busines_sum_tv.setText(baseBean.getData().getSum());
	}

	public void doClick(View v) {
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.busines_orderSelect_line:
			intent.setClass(Busines_StatisActivity.this,OrderSelectActivity.class);
			startActivity(intent);
			break;
		// This case and busines_singularization_line open the same order list with OrderStatus
		// "9".
		case R.id.busines_servicing_order_line:
			intent.setClass(Busines_StatisActivity.this,OrderRecordActivity.class);
			intent.putExtra("OrderStatus", "9");
			startActivity(intent);
			break;
		case R.id.busines_myInter_line:
			// Starts an implicit action rather than a class. Using the MyIntegral code lets a
			// returned result be recognised.
			intent.setAction(".Techi_MyIntegralActivity");
			intent.putExtra("Integral", Integral);
			startActivityForResult(intent, Struts.MyIntegral);
			break;
		case R.id.busines_singularization_line:
			intent.setClass(Busines_StatisActivity.this,OrderRecordActivity.class);
			intent.putExtra("OrderStatus", "9");
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			// Uses the logged-in user's id and token from the application's userBean, which must
			// already be set when this screen opens.
			initData(Communication.UrlHead
					+ "api.php?c=employee&a=businessSales", params,
					init_ok, ResultNo);
			break;

		default:
			break;
		}
	}

}
