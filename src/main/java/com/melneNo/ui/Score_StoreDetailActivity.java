/*
 * Displays one points-store item passed in the launching Intent and lets the technician redeem it
 * for points. onCreate installs the handler, binds the views, reads the ListBean extra and fills
 * the views, in that order because fullAdata writes the bean's fields into the bound views. The
 * redeem button stores the item id, sets requestType to "1" and calls startRequestUrl, which posts
 * employee id, token and score_id to the convert endpoint. The reply arrives in the handler as
 * exchange_ok or exchange_No, and each case dismisses the progress dialog before showing a
 * dialog_jifen popup.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneNo.bean.ListBean;
import com.melneNo.common.Communication;
import com.melneNo.common.imgCommon;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品详情
 */
public class Score_StoreDetailActivity extends BaseActivity {
	private ImageView score_store_img;
	private TextView detail_score_tv;
	private TextView score_store_title;
	private TextView score_store_intro;
	private TextView score_store_title_tv;
	private TextView store_score_remind_tv;
	private TextView score_store_value;
	/**
	 * These are the what-codes handed to initData for the redeem call, and the handler's two cases
	 * switch on these same values.
	 */
	private final int exchange_ok = 2001;
	private final int exchange_No = 2002;
	/**
	 * Holds whichever result popup was shown last; the exit and back listeners read this field
	 * when clicked, so they dismiss the popup assigned from builder.show() even though they were
	 * attached before it.
	 */
	private AlertDialog dialog;

	private ListBean listBeans;
	
	/**
	 * The item id sent as score_id starts as "0" and is overwritten from the bean in doClick
	 * before each request.
	 */
	private String score_Id="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_store_detail);

		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {

				case exchange_ok:
					mProgressDialog.dismiss();

					AlertDialog.Builder builder = new AlertDialog.Builder(Score_StoreDetailActivity.this);
					View view = View.inflate(Score_StoreDetailActivity.this,
							R.layout.dialog_jifen, null);
					Button dialog_address_btn = (Button) view
							.findViewById(R.id.dialog_address_btn);
					TextView dialog_title = (TextView) view
							.findViewById(R.id.dialog_title);
					TextView dialog_intro = (TextView) view
                             .findViewById(R.id.dialog_intro);
					 Button dialog_exit_btn = (Button) view
								.findViewById(R.id.dialog_exit_btn);
					dialog_title.setText("恭喜您，兑换成功啦！");
					// Points paid come from the response with "-" stripped, so a use value of
					// "-500" displays as 500, while the item name comes from the bean passed in
					// the Intent.
					dialog_intro.setText("您已支付   "+baseBean.getData().getUse().replace("-","")+"  积分成功兑换   "+
					           listBeans.getTitle()+"  ，详情请查看兑换记录");
					
					 TextView dialog_order_no = (TextView) view
				                .findViewById(R.id.dialog_order_no);
					 dialog_order_no.setText("订单流水号："+baseBean.getData().getScore_no());
					 
					 dialog_address_btn.setVisibility(View.GONE);
					 
					 dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							}
						});

					builder.setView(view);

					dialog = builder.show();

					break;
					
				case exchange_No:
					mProgressDialog.dismiss();

					AlertDialog.Builder failBuilder = new AlertDialog.Builder(Score_StoreDetailActivity.this);
					View failView = View.inflate(Score_StoreDetailActivity.this,
							R.layout.dialog_jifen, null);
					Button dialog_fail_address_btn = (Button) failView
							.findViewById(R.id.dialog_address_btn);
					TextView dialog_fail_title = (TextView) failView
							.findViewById(R.id.dialog_title);
					TextView dialog_fail_intro = (TextView) failView
                             .findViewById(R.id.dialog_intro);
					 Button dialog_fail_exit_btn = (Button) failView
								.findViewById(R.id.dialog_exit_btn);
					 dialog_fail_title.setText("抱歉哦，兑换失败！");
					 // The failure popup always shows this fixed insufficient-points message
					 // rather than any text from the response.
					 dialog_fail_intro.setText("您的积分不足，请积满商品所需积分后再来哦~ 或看看其他商品吧");
					 // Here the address button is relabelled as a return button and, like the exit
					 // button, only dismisses the popup; the activity stays open.
					 dialog_fail_address_btn.setText("返回查看其他商品");
					 
					 dialog_fail_exit_btn.setOnClickListener(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							}
						});
					 
					 dialog_fail_address_btn.setOnClickListener(new View.OnClickListener() {
						 
						 @Override
						 public void onClick(View v) {
							 dialog.dismiss();
						 }
					 });

					failBuilder.setView(failView);

					dialog = failBuilder.show();

					break;
					
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		findViewAll();
		
		getIntentData();
		
		fullAdata();
	}

	public void findViewAll() {

		setTitle("商品详情");

		score_store_img = (ImageView) findViewById(R.id.score_store_img);
		detail_score_tv = (TextView) findViewById(R.id.detail_score_tv);

		score_store_title = (TextView) findViewById(R.id.score_store_title);
		score_store_intro = (TextView) findViewById(R.id.score_store_intro);
		score_store_title_tv = (TextView) findViewById(R.id.score_store_title_tv);
		store_score_remind_tv = (TextView) findViewById(R.id.store_score_remind_tv);
		score_store_value = (TextView) findViewById(R.id.score_store_value);
	}
	
	/**
	 * 获取传过来的数据
	 */
	private void getIntentData() {
		
		 // The extra key must match the one the launching screen uses; if it is absent, listBeans
		 // stays null and fullAdata leaves the views unfilled.
		 listBeans = (ListBean) getIntent().getSerializableExtra("listBeaan");
	}
   
	/**
	 * 对控件数据处理
	 */
	private void fullAdata() {
      if (listBeans!=null) {
    	  
		imgCommon.getImageLoader(listBeans.getTitlepic(), score_store_img, this, 0, 0, 0);
		score_store_title_tv.setText(listBeans.getFtitle());
		// The cost is shown without "-", so "-300" becomes "300"; replaceAll treats its argument
		// as a regex, but a lone hyphen matches itself.
		detail_score_tv.setText(listBeans.getUse().replaceAll("-", ""));
		store_score_remind_tv.setText(listBeans.getTips());
		score_store_value.setText("价值"+listBeans.getValue()+"元");
		score_store_intro.setText(listBeans.getIntro());
		score_store_title.setText(listBeans.getTitle());
	 }
	}

	public void doClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.store_score_btn:
				showTipMsg("数据加载中。。。。");
				// Precondition: listBeans must have been set from the Intent, since its id is read
				// here at click time.
				score_Id = listBeans.getId();
				// requestType selects the branch in startRequestUrl, and "1" is the only branch
				// this screen handles.
				requestType = "1";
				startRequestUrl();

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
			
			params.add(new BasicNameValuePair("score_id", score_Id));
			
			// The URL is the shared Communication.UrlHead prefix plus the convert action, and
			// success and failure are routed to exchange_ok and exchange_No.
			initData(Communication.UrlHead+"api.php?c=employee&a=convert", params,
					exchange_ok, exchange_No);
			break;
		
		default:
			break;
		}
	}
}
