package com.melneNo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melneNo.adapter.OrderSelectAdapter;
import com.melneNo.bean.InfoBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the technician's bill (income) records in one list.
 */
public class OrderSelectActivity extends BaseActivity{
	private AutoRefreshListView integraal_detail_list;
	private List<InfoBean> infoBeans;
	private final int init_ok=1001;
	private OrderSelectAdapter integralAdapter;
	private int page=0;
	private final int more_ok=1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_record);	
        getIntent();
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// A null list means this is the first load, so the adapter is built once.
					// Later loads refill the same list object in place, so the adapter keeps its
					// data reference.
					if (infoBeans!=null) {
						infoBeans.clear();
						infoBeans.addAll(baseBean.getData().getInfos());
						integralAdapter.notifyDataSetChanged();
						integraal_detail_list.onRefreshFinished(true);
					}else {
						infoBeans=baseBean.getData().getInfos();
						adapterIntegral();
					}
					integraal_detail_list.onRefreshFinished(false);
					mProgressDialog.dismiss();
					break;
				case 100001:
					mProgressDialog.dismiss();
					// On failure the rows already shown stay, and the adapter is only refreshed.
					if (integralAdapter!=null) {
						integralAdapter.notifyDataSetChanged();
					}
					Toast.makeText(OrderSelectActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				// A further page is appended after the rows already shown.
				case more_ok:
					mProgressDialog.dismiss();
					infoBeans.addAll(baseBean.getData().getInfos());
					integralAdapter.notifyDataSetChanged();
					integraal_detail_list.onRefreshFinished(true);
					break;
				// 100003 is the failure code of a further-page request and is reported as no more
				// data.
				case 100003:
					mProgressDialog.dismiss();
					integraal_detail_list.onRefreshFinished(false);
					Toast.makeText(OrderSelectActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");		
		findviewAll();
		requestType="1";
		startRequestUrl();
	}
	public void findviewAll() {
		setTitle("账单查询");
		integraal_detail_list=(AutoRefreshListView)findViewById(R.id.integraal_detail_list);
	}
	
	private void adapterIntegral() {
		integralAdapter=new OrderSelectAdapter(this, infoBeans);
		integraal_detail_list.setAdapter(integralAdapter);
		
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Type "1" loads the current page into the list. Type "2" sends the same query but routes
		// its result to more_ok or 100003, so it is appended instead of replacing the list.
		switch (requestType) {
		case "1":
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			list.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			list.add(new BasicNameValuePair("p",page+""));
			initData(Communication.UrlHead+"api.php?c=employee&a=income", list, init_ok, 100001);
			
			break;
		case "2":
			List<NameValuePair> list2=new ArrayList<NameValuePair>();
			list2.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			list2.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			list2.add(new BasicNameValuePair("p",page+""));
			initData(Communication.UrlHead+"api.php?c=employee&a=income", list2, more_ok, 100003);
			break;

		default:
			break;
		}
	}
	
}
