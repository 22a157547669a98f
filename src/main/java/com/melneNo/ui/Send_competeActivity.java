/*
 * Lets a technician submit a bid, a price plus an optional note, for the order whose id arrives in
 * the Intent. The button checks that the price field is not empty, shows a progress message, sets
 * requestType to "1" and calls startRequestUrl. That call posts employee id, token, order_id,
 * intro and price to the compete endpoint. The handler then shows a dialog_compete popup with the
 * submitted price on init_ok, or a toast with the server's error message on ResultNo.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 技师端订单竞价提交
 */
public class Send_competeActivity extends BaseActivity implements View.OnClickListener {
	private Button send_copete_btn;
	/**
	 * The Intent is kept from onCreate so that order_id can be read after the views are bound.
	 */
	private Intent intent;
	/**
	 * Success what-code for the bid request. The failure code ResultNo is passed alongside it at the
	 * call.
	 */
	private final int init_ok =1001;
	private String order_id;
	private EditText compete_intro_edt;
	private EditText compete_price_edt;
	
	/**
	 * The result popup is stored here because the exit listener reads this field on click, so it
	 * closes the popup assigned from builder.show().
	 */
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_compete);
		intent = getIntent();
		handler = new Handler(){

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(Send_competeActivity.this);
					 View view = View.inflate(Send_competeActivity.this,
								R.layout.dialog_compete, null);
					 
					 Button dialog_exit_btn = (Button) view
								.findViewById(R.id.dialog_exit_btn);
					 TextView compete_price_tv = (TextView) view
								.findViewById(R.id.compete_price_tv);
					 // The price is read from the input field when the reply is handled and
					 // prefixed with a yen sign, so 150 shows as 成功提交竞价¥150.
					 compete_price_tv.setText("成功提交竞价\u00a5"+compete_price_edt.getText().toString());
					 
					 dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					 
					 builder.setView(view);
					 
					 dialog = builder.show();
					
					break;
					 
					 // The failure case shows the server's errMsg as a long toast and leaves the
					 // form open for another try.
					 case ResultNo:
							mProgressDialog.dismiss();
							
							 Toast.makeText(Send_competeActivity.this,
										baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
										.show();
						break; 
						 
				default:
					break;
				}
				
			super.handleMessage(msg);
			};
			
					
		};
		findViewAll();
		
		order_id = intent.getStringExtra("order_id");
		
	}
	
	public void findViewAll(){
		setTitle("提交竞价");
		send_copete_btn = (Button) findViewById(R.id.send_copete_btn);
		compete_intro_edt = (EditText) findViewById(R.id.compete_intro_edt);
		compete_price_edt = (EditText) findViewById(R.id.compete_price_edt);
		
		send_copete_btn.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.send_copete_btn:
			
			// Only emptiness of the price is checked here; the note may be empty and is then sent
			// as an empty string.
			if (compete_price_edt.getText().toString().length() > 0) {
				
				showTipMsg("加载中。。。。");
				requestType="1";
				startRequestUrl();
				
			} else {
				 Toast.makeText(Send_competeActivity.this,
						"金额不能为空", Toast.LENGTH_LONG)
						.show();
			}
			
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
			
			String employee_id = TechnicianApplication.getInstance().userBean.getId();
			params.add(new BasicNameValuePair("employee_id", employee_id));
			
			String token = TechnicianApplication.getInstance().userBean.getToken();
			params.add(new BasicNameValuePair("token", token));
			
			// order_id is the Intent extra read in onCreate, and getStringExtra gives null if the
			// launcher did not supply one.
			params.add(new BasicNameValuePair("order_id", order_id));
			
			String intro = compete_intro_edt.getText().toString();
			params.add(new BasicNameValuePair("intro", intro));
			
			String price = compete_price_edt.getText().toString();
			params.add(new BasicNameValuePair("price", price));
			
			initData(Communication.UrlHead + "api.php?c=employee&a=compete", params, init_ok, ResultNo);
			break;
		}
	}

	
}
