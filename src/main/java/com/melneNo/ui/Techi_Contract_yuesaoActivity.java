/*
 * Loads one order's service contract from the server and fills a contract layout with it. onCreate
 * installs a Handler, reads the order id from the intent, binds the text views, then starts
 * request type "1", which asks the contract endpoint for that order. On init_ok the handler takes
 * both party beans from the shared baseBean and calls fullData to write names, phones, dates,
 * address and a payment schedule. On ResultNo it shows the server's error message instead, and
 * both branches dismiss the progress dialog.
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
public class Techi_Contract_yuesaoActivity extends BaseActivity{

	/**
	 * Passed to initData as the success code and matched in handleMessage; the failure code ResultNo
	 * must likewise equal the third argument given there.
	 */
	private final int  init_ok = 1001;
	private String order_id;
	private TextView yuesao_con_orderid_tv,yif_name_tv,yif_number_tv,jiaf_name_tv,jiaf_name_tv2,jiaf_number_tv,time_tv,pay_money_tv,
	yuesao_address_tv,contract_time_tv;
	private SecondpartBean secondpartBean;
	private FirstpartyBean first_partyBean;
	private TextView yif_name_tv2;
	private TextView ycq_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract_nursing_yuesao);
		
		// Assigned before startRequestUrl so that the codes passed to initData have a receiver;
		// each case reads the shared baseBean of the latest response.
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
					Toast.makeText(Techi_Contract_yuesaoActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		
		showTipMsg("数据加载中.....");
		// Order matters: order_id must be read before the URL is built, and views must be bound
		// before fullData writes to them. A missing "orderId" extra leaves order_id null, which
		// concatenates into the URL as "null".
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
		jiaf_name_tv = (TextView) findViewById(R.id.jiaf_name_tv);
		ycq_tv = (TextView) findViewById(R.id.ycq_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		yif_name_tv = (TextView) findViewById(R.id.yif_name_tv);
		pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
		yuesao_address_tv = (TextView) findViewById(R.id.yuesao_address_tv);
		yuesao_con_orderid_tv = (TextView) findViewById(R.id.yuesao_con_orderid_tv);
		contract_time_tv = (TextView) findViewById(R.id.contract_time_tv);
		yif_number_tv = (TextView) findViewById(R.id.yif_number_tv);
		yif_name_tv2 = (TextView) findViewById(R.id.yif_name_tv2);
		jiaf_number_tv = (TextView) findViewById(R.id.jiaf_number_tv);
		jiaf_name_tv2 = (TextView) findViewById(R.id.jiaf_name_tv2);
	}
	
	private void fullData() {
		
		// An unassigned second party gets the placeholder 待分配 in all three of its fields. The
		// first party has no fallback, so its views keep their layout text when it is null.
		if (null != secondpartBean) {
			yif_number_tv.setText(secondpartBean.getMobile());
			yif_name_tv.setText(secondpartBean.getTitle());		
			yif_name_tv2.setText(secondpartBean.getTitle());		
			
			// Style 2 is Typeface.ITALIC, so filled fields render as italic monospace.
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
			
			//计算开始时间与结束时间 根据  日期差异   day以天为单位
			long days = TimeUtil.daysBetween(baseBean.getData().getService_start_time(),baseBean.getData().getService_end_time());
			ycq_tv.setText(TimeUtil.formatDate(baseBean.getData().getService_start_time()));
			ycq_tv.setTypeface(Typeface.MONOSPACE, 2);
			
			yuesao_con_orderid_tv.setText(baseBean.getData().getOrder_no());
			
			yuesao_address_tv.setText(baseBean.getData().getAddress());
			yuesao_address_tv.setTypeface(Typeface.MONOSPACE, 2);
			
			time_tv.setText("1.甲方预订自 ："+TimeUtil.formatDate(baseBean.getData().getService_start_time())+"至"+TimeUtil.formatDate(baseBean.getData().getService_end_time())+"共计"+days+"天居家月子护理服务。乙方提供服务：委派持有国家证书认证的母婴护理师按照约定天数照顾产妇，婴儿生活起居。");
			time_tv.setTypeface(Typeface.MONOSPACE, 2);
			// setFlags replaces the paint's whole flag set with underline only, rather than adding
			// to it.
			time_tv.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
			
			contract_time_tv.setText(TimeUtil.formatDate(baseBean.getData().getCreate_time()));
			contract_time_tv.setTypeface(Typeface.MONOSPACE, 2);
			
			// Drops the last three characters of the price, e.g. "12800.00" becomes "12800".
			// Integer.valueOf throws NumberFormatException if the rest is not an integer.
			String sdr =  baseBean.getData().getPrice().substring(0, baseBean.getData().getPrice().length()-3);
			// For 12800 the half is 6400 and the remainder after the fixed 3000 deposit is 3400.
			// For an odd 12801 the cast truncates the half to 6400 and the remainder becomes 3401,
			// so the parts still sum to the total.
			int banjia = (int)(Integer.valueOf(sdr)*0.5);
			int shengyu = Integer.valueOf(sdr)-3000-banjia;
			pay_money_tv.setText("1.甲方根据协议约定，应支付丙方套餐费用共计人民币（大写）："+"  "+MoneyFormat.toChineseCharI(sdr)+"  "+"元整"+"，"+"¥  "+baseBean.getData().getPrice()+"  "+"。签订本协议之日，甲方须向丙方支付预付款 3000 元整人民币；月嫂上门服务7天后须支付全款的50%："+"  "+banjia+"  "+"元整人民币；结束服务3天前完成尾款支付：  "+shengyu+" "+"元整人民币。" );
			pay_money_tv.setTypeface(Typeface.MONOSPACE, 2);
			pay_money_tv.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
		}
		
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Only type "1" sends a request; other values do nothing after the superclass call.
		switch (requestType) {
		case "1":
			initData(Communication.UrlHead + "api.php?c=Other&a=contract"+
					"&order_id="+order_id, init_ok, ResultNo);
			break;
		}
		
	}
}
