/*
 * Shows the employee's income records in a list. onCreate installs the handler, shows a loading
 * tip, finds the list and sends a type "1" request for page 0. The first successful result creates
 * the adapter, and later ones refill the same list in place. Type "2" requests append a page
 * through more_ok, and a failure of either kind dismisses the progress dialog and shows a toast.
 */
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

public class OrderSelectActivity extends BaseActivity{
	private AutoRefreshListView integraal_detail_list;
	private List<InfoBean> infoBeans;
	private final int init_ok=1001;
	private OrderSelectAdapter orderSelectAdapter;
	/**
	 * Page number sent as "p" by both request types; it starts at 0.
	 */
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
					// infoBeans stays null until the first success, so that case builds the
					// adapter. Later successes clear and refill the same list object.
					if (infoBeans!=null) {
						infoBeans.clear();
						infoBeans.addAll(baseBean.getData().getInfos());
						orderSelectAdapter.notifyDataSetChanged();
						integraal_detail_list.onRefreshFinished(true);
					}else {
						infoBeans=baseBean.getData().getInfos();
						adapterOrderSelect();
					}
					// This runs after either branch, so a refill calls onRefreshFinished twice,
					// first with true and then with false.
					integraal_detail_list.onRefreshFinished(false);
					mProgressDialog.dismiss();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// On failure the list is left as it was; the adapter is only asked to redraw,
					// and only if a first load has already built it.
					if (orderSelectAdapter!=null) {
						orderSelectAdapter.notifyDataSetChanged();
					}
					Toast.makeText(OrderSelectActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case more_ok:
					mProgressDialog.dismiss();
					// Appending needs a first load to have succeeded, since infoBeans and the
					// adapter are created only under init_ok.
					infoBeans.addAll(baseBean.getData().getInfos());
					orderSelectAdapter.notifyDataSetChanged();
					integraal_detail_list.onRefreshFinished(true);
					break;
				// MoreResultNo is the failure code of a further-page request and is reported as no more
				// data.
				case MoreResultNo:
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
	
	private void adapterOrderSelect() {
		orderSelectAdapter=new OrderSelectAdapter(this, infoBeans);
		integraal_detail_list.setAdapter(orderSelectAdapter);
		
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Type "1" loads the current page into the list. Type "2" sends the same query but routes
		// its result to more_ok or MoreResultNo, so it is appended instead of replacing the list.
		switch (requestType) {
		case "1":
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			list.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			list.add(new BasicNameValuePair("p",page+""));
			initData(Communication.UrlHead+"api.php?c=employee&a=income", list, init_ok, ResultNo);
			
			break;
		case "2":
			List<NameValuePair> moreParams=new ArrayList<NameValuePair>();
			moreParams.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			moreParams.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			moreParams.add(new BasicNameValuePair("p",page+""));
			initData(Communication.UrlHead+"api.php?c=employee&a=income", moreParams, more_ok, MoreResultNo);
			break;

		default:
			break;
		}
	}
	
}
