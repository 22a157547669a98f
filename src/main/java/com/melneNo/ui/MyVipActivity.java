/*
 * Shows the employee's member list and opens a payment screen for the chosen entry. onCreate
 * installs the handler, finds the list view, shows a loading tip and sends the list request with
 * requestType "2". handleMessage then either builds the adapter from the returned list or, on
 * ResultNo, empties a list already on screen and toasts the server's error message. Tapping a row
 * passes that entry's id and original price to TechiPayment_Activity with request code 4300.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melneNo.adapter.MyVipAdapter;
import com.melneNo.bean.leaguerListBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyVipActivity extends BaseActivity{
	private AutoRefreshListView vip_main_list;
	/**
	 * Success code passed to initData for both request types; under this code handleMessage reads
	 * the member list from baseBean.
	 */
	private final int init_ok=1001;
	private final int init_ok2=2001;
	private List<leaguerListBean> leaguerlistBean;
	private MyVipAdapter myVipAdapter;
	/**
	 * Member id sent only with request type "1"; it is set only through addIntent.
	 */
	private String leaguer_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_main);
		Log.i("tag", "myvipACtivity");
		// The handler is assigned before the first request is started at the end of onCreate, and
		// its cases match the codes given to initData.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					leaguerlistBean=baseBean.getData().getLeaguerList();
					adapterVip();				
					break;
				case ResultNo:
					mProgressDialog.dismiss();		
					// The adapter stays null until the first successful load, so a failure before
					// that shows only the toast.
					if (myVipAdapter!=null) {
						leaguerlistBean.clear();//清空VIP列表数据
						myVipAdapter.notifyDataSetChanged();//刷新数据
					}
					Toast.makeText(MyVipActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
                 default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		findViewAll();
		showTipMsg("加载中。。。。");
		requestType="2";
		startRequestUrl();
		
	}
	public void findViewAll() {
		setTitle("会员支付");
		vip_main_list=(AutoRefreshListView)findViewById(R.id.vip_main_list);
	}
	public void adapterVip() {		
		// Each successful load builds a new adapter and a new click listener rather than
		// refreshing the old ones.
		myVipAdapter=new MyVipAdapter(this,leaguerlistBean);
		vip_main_list.setAdapter(myVipAdapter);
	    vip_main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(MyVipActivity.this, TechiPayment_Activity.class);
				// The row position is one ahead of the list index: tapping position 1 reads
				// element 0.
				intent.putExtra("leaguer_id", leaguerlistBean.get(position-1).getId());
				intent.putExtra("price", leaguerlistBean.get(position-1).getOriginal_price());
				startActivityForResult(intent, 4300);
			}}); 
	}

	public void addIntent(String id){
		leaguer_id=id;
 	}	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		
		// Type "1" sends the stored leaguer_id to the payment check; type "2" fetches the member
		// list.
		switch (requestType) {
		case "1":
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			list.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			list.add(new BasicNameValuePair("leaguer_id",leaguer_id));
			initData(Communication.UrlHead+"employee.php?c=Pay&a=paymentCheck", list, init_ok, 100001);
			break;
		case "2":
			List<NameValuePair> leaguerParams=new ArrayList<NameValuePair>();
			leaguerParams.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
		    leaguerParams.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
		    
		    initData(Communication.UrlHead+"api.php?c=employee&a=leaguerList", leaguerParams, init_ok, ResultNo);
		    
			break;

		default:
			break;
		}
	}
}
