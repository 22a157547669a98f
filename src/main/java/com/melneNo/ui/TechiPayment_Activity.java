/*
 * Shows an amount to pay and starts a payment for a member's order. onCreate reads leaguer_id and
 * price from the launching intent, shows the price, and requests a payment check whose reply
 * supplies oid. Each payment option posts oid with its own pay_type on a background thread and
 * stores the raw reply in data. It then signals the handler, which on success passes data to this
 * package's WXEntryActivity as a charge extra. The payment clicks rely on the check reply having
 * already set oid.
 */
package com.melneNo.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TechiPayment_Activity extends BaseActivity {
	/**
	 * init_ok is the payment check's success code; wx_pay_ok and wx_pay_no are used by both
	 * payment options.
	 */
	private final int init_ok = 1001;
	private final int wx_pay_ok = 1002;
	private final int wx_pay_no = 1004;
	private String oid;
	private TextView pay_money_text;
	private String price;
	private String leaguer_id;
	/**
	 * Raw reply of the payment post. The worker thread writes it, and the main thread reads it
	 * when it handles wx_pay_ok.
	 */
	private String data;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_nursing);
		
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					oid = baseBean.getData().getOid();
					break;
				case wx_pay_ok:
					mProgressDialog.dismiss();
					intent = new Intent();
					String packageName = getPackageName();
					Log.i("", "========================="+packageName);
					// The target class name is built from the running package, so a package named
					// p gives p.wxapi.WXEntryActivity.
					ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",data);
					startActivityForResult(intent, 1);
					break;
				case wx_pay_no:
					mProgressDialog.dismiss();
					// baseBean is the order reply, not this request's, so the failure text is fixed.
					Toast.makeText(TechiPayment_Activity.this, "网络问题！请求失败", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		
		// The extras must be read before findviewAll, because that method displays price.
		intent = getIntent();
		leaguer_id = intent.getStringExtra("leaguer_id");
		price = intent.getStringExtra("price");
		findviewAll();
		showTipMsg("加载中。。。。");
		requestType = "1";
		startRequestUrl();
	}

	public void findviewAll() {
		setTitle("支付界面");
		pay_money_text = (TextView) findViewById(R.id.pay_money_text);
		pay_money_text.setText("¥"+price+"元");
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RlWx:
			showTipMsg("支付中.....");
			final List<NameValuePair> paramsData = new ArrayList<NameValuePair>();
			paramsData.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			paramsData.add(new BasicNameValuePair("oid", oid));
			paramsData.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			paramsData.add(new BasicNameValuePair("pay_type", "wx"));
			// The post runs off the main thread because it blocks on the network. Any exception
			// becomes wx_pay_no, and only the handler touches the UI.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						data = Communication.showResultWithPost(Communication.UrlHead + "employee.php?c=Pay&a=paymentAlipay",paramsData);
						Log.i("---", ">>>>>>>>>>"+data);
						handler.sendEmptyMessage(wx_pay_ok);
					} catch (Exception e) {
						handler.sendEmptyMessage(wx_pay_no);
					}
				}
			};
			new Thread(runnable).start();
			break;
		case R.id.Rl_Alpay:
			showTipMsg("支付中.....");
				final List<NameValuePair> paramsData2 = new ArrayList<NameValuePair>();
				paramsData2.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
				paramsData2.add(new BasicNameValuePair("oid", oid));
				paramsData2.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
				paramsData2.add(new BasicNameValuePair("pay_type", "alipay"));
				Runnable runnable2 = new Runnable() {
					@Override
					public void run() {
						try {
							// Same endpoint and parameters as the other option; only pay_type
							// differs.
							data = Communication.showResultWithPost(Communication.UrlHead + "employee.php?c=Pay&a=paymentAlipay",paramsData2);
							Log.i("---", ">>>>>>>>>>"+data);
							handler.sendEmptyMessage(wx_pay_ok);
						} catch (Exception e) {
							handler.sendEmptyMessage(wx_pay_no);
						}
					}
				};
				new Thread(runnable2).start();
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();

		switch (requestType) {
			case "1":
				List<NameValuePair> paramsData = new ArrayList<NameValuePair>();
				paramsData.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
				paramsData.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
				paramsData.add(new BasicNameValuePair("leaguer_id", leaguer_id));
				// 100001 is passed as the failure code, and the handler has no case for it, so
				// such a message falls through to the default branch.
				initData(Communication.UrlHead + "employee.php?c=Pay&a=paymentCheck", paramsData, init_ok, 100001);
				break;
		}
	}
}
