/*
 * Fetches a single order's contract and renders it in the contract_nursing_yuying layout,
 * following the same request, handler and fill sequence as the other contract screen. The response
 * handler stores the two party beans from baseBean and calls fullData. fullData fills the party
 * fields, order number, address, service period sentence, signing date and a three-part payment
 * schedule. This screen shows no day count and no separate start-date field, and its payment
 * clause is numbered 2.
 */
package com.melneNo.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.bean.FirstpartyBean;
import com.melneNo.bean.SecondpartBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.MoneyFormat;
import com.melneNo.widget.TimeUtil;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

/**
 * 月嫂/月婴保订单服务 合同
 * 
 *
 */
public class Techi_Contract_yuyingActivity extends BaseActivity{

	/**
	 * Success code for initData and handleMessage; the failure code ResultNo must match the third
	 * argument to initData in the same way.
	 */
	private final int  init_ok = 1001;
	private String order_id;
	private TextView yuesao_con_orderid_tv,yif_name_tv,yif_number_tv,jiaf_name_tv,jiaf_name_tv2,jiaf_number_tv,time_tv,pay_money_tv,
	address_name,contract_time_tv;
	private SecondpartBean secondpartBean;
	private FirstpartyBean first_partyBean;
	private TextView yif_name_tv2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract_nursing_yuying);
		
		// Must exist before startRequestUrl runs, since replies arrive as init_ok or ResultNo
		// messages; both cases dismiss the progress dialog first.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					first_partyBean = baseBean.getData().getFirst_party();
					secondpartBean = baseBean.getData().getSecond_party();
					fullData();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Techi_Contract_yuyingActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		
		showTipMsg("数据加载中.....");
		// order_id is read before the request URL is built, and views are bound before any reply
		// can reach fullData; a missing "orderId" extra puts "null" into the URL.
		getIntentData();
		findAllView();
		requestType = "1";
		startRequestUrl();
	}
	
	private void getIntentData() {
		order_id =  getIntent().getStringExtra("orderId");
	}
	
	private void findAllView() {
		setTitle("服务合同");
		yuesao_con_orderid_tv = (TextView) findViewById(R.id.yuesao_con_orderid_tv);
		jiaf_name_tv = (TextView) findViewById(R.id.jiaf_name_tv);
		yif_name_tv = (TextView) findViewById(R.id.yif_name_tv);
		address_name = (TextView) findViewById(R.id.address_name);
		pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		contract_time_tv = (TextView) findViewById(R.id.contract_time_tv);
		yif_number_tv = (TextView) findViewById(R.id.yif_number_tv);
		yif_name_tv2 = (TextView) findViewById(R.id.yif_name_tv2);
		jiaf_number_tv = (TextView) findViewById(R.id.jiaf_number_tv);
		jiaf_name_tv2 = (TextView) findViewById(R.id.jiaf_name_tv2);
	}
	
	private void fullData() {
		
		// When no second party is assigned, its name, second name and phone all read 待分配. A null
		// first party leaves those views untouched.
		if (null != secondpartBean) {
			yif_number_tv.setText(secondpartBean.getMobile());
			yif_name_tv.setText(secondpartBean.getTitle());		
			yif_name_tv2.setText(secondpartBean.getTitle());		
			
			// Style 2 equals Typeface.ITALIC.
			yif_number_tv.setTypeface(Typeface.MONOSPACE, 2);
			yif_name_tv.setTypeface(Typeface.MONOSPACE, 2);			
			yif_name_tv2.setTypeface(Typeface.MONOSPACE, 2);			
		}else {
			yif_name_tv.setText("待分配");		
			yif_name_tv2.setText("待分配");
			yif_number_tv.setText("待分配");
			yif_number_tv.setTypeface(Typeface.MONOSPACE, 2);
			yif_name_tv.setTypeface(Typeface.MONOSPACE, 2);			
			yif_name_tv2.setTypeface(Typeface.MONOSPACE, 2);	
		}	
		
			if (null !=first_partyBean) {
				jiaf_name_tv.setText(first_partyBean.getRealname());
				jiaf_number_tv.setText(first_partyBean.getMobile());
				jiaf_name_tv2.setText(first_partyBean.getRealname());
				
				jiaf_name_tv.setTypeface(Typeface.MONOSPACE, 2);
				jiaf_number_tv.setTypeface(Typeface.MONOSPACE, 2);
				jiaf_name_tv2.setTypeface(Typeface.MONOSPACE, 2);
				
		}
		
		if (null != baseBean) {
			
			yuesao_con_orderid_tv.setText(baseBean.getData().getOrder_no());
			
			address_name.setText(baseBean.getData().getAddress());
			address_name.setTypeface(Typeface.MONOSPACE, 2);
			
			time_tv.setText("1.乙方向甲方提供服务期限自："+TimeUtil.formatDate(baseBean.getData().getService_start_time())
					+"起至"+TimeUtil.formatDate(baseBean.getData().getService_end_time())+"止。");
			time_tv.setTypeface(Typeface.MONOSPACE, 2);
			// setFlags overwrites every existing paint flag, leaving only underline set.
			time_tv.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
			
			contract_time_tv.setText(TimeUtil.formatDate(baseBean.getData().getCreate_time()));
			contract_time_tv.setTypeface(Typeface.MONOSPACE, 2);
			
			// Assumes a three-character fractional suffix such as ".00" and keeps the integer
			// yuan. A non-numeric remainder makes Integer.valueOf throw NumberFormatException.
			String sdr =  baseBean.getData().getPrice().substring(0, baseBean.getData().getPrice().length()-3);
			// The 50% instalment truncates toward zero. A total of 9999 gives 4999 for the half
			// and 9999 - 3000 - 4999 = 2000 for the balance, so deposit, half and balance add back
			// to 9999.
			int banjia = (int)(Integer.valueOf(sdr)*0.5);
			int shengyu = Integer.valueOf(sdr)-3000-banjia;
			pay_money_tv.setText("2.甲方根据协议约定，应支付丙方套餐费用共计人民币（大写）："+"  "+MoneyFormat.toChineseCharI(sdr)+"  "+"元整"+"，"+"¥  "+baseBean.getData().getPrice()+"  "+"。签订本协议之日，甲方须向丙方支付预付款 3000 元整人民币；月嫂上门服务7天后须支付全款的50%："+"  "+banjia+"  "+"元整人民币；结束服务3天前完成尾款支付：  "+shengyu+" "+"元整人民币。" );
			pay_money_tv.setTypeface(Typeface.MONOSPACE, 2);
			pay_money_tv.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
		}
		
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Only request type "1" is mapped to the contract endpoint.
		switch (requestType) {
		case "1":
			initData(Communication.UrlHead + "api.php?c=Other&a=contract"+
					"&order_id="+order_id, init_ok, ResultNo);
			break;
		}
		
	}
}
