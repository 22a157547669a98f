/*
 * Lists the employee's orders filtered by a status value and pages through them. onCreate installs
 * the handler and picks status "15" or "9" from the OrderStatus extra. The two radio buttons
 * switch between those same statuses through doClick; each switch resets orderPage to 0 and sends
 * a type "1" request whose result replaces the list. A footer pull sends a type "2" request for
 * the next page, and its result is appended. Tapping a row opens an order detail screen by action
 * with that row's order id.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melneNo.adapter.Order_RecordAdapter;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderRecordActivity extends BaseActivity {
	private AutoRefreshListView order_record_list;
	private RadioButton servicingGrab;
	private RadioButton okGrab;
	private final int init_ok=1001;
	private List<CommonBean> orderBeans;
	private Order_RecordAdapter orderRecordAdapter;
	/**
	 * Success code for further-page requests; its result is appended to orderBeans.
	 */
	private final int more_ok=1002;
	/**
	 * Page number sent as "p"; 0 is the first page, and each footer refresh adds one before its
	 * request.
	 */
	public int orderPage=0;
	/**
	 * Static, so the value is shared by all instances and outlives this one; it holds "9" until
	 * setOrderState or doClick sets it.
	 */
	public static String status="9";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_record);	
       Intent intent=getIntent();
	     handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The first result creates the adapter over the returned list. Later results
				// refill that same list object in place, so the adapter sees them after
				// notifyDataSetChanged.
				case init_ok:
					mProgressDialog.dismiss();
					if (orderRecordAdapter!=null) {
						orderBeans.clear();
						orderBeans.addAll(baseBean.getData().getOrders());
						orderRecordAdapter.notifyDataSetChanged();
					}else {
						orderBeans=baseBean.getData().getOrders();
						adapterOrder();
					}
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(OrderRecordActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case more_ok:
					mProgressDialog.dismiss();
					orderBeans.addAll(baseBean.getData().getOrders());
					orderRecordAdapter.notifyDataSetChanged();
					order_record_list.onRefreshFinished(true);
					break;
				// MoreResultNo is the failure code of a further-page request. It ends the footer refresh
				// and reports that there is no more data.
				case MoreResultNo:
					mProgressDialog.dismiss();
					order_record_list.onRefreshFinished(true);
					Toast.makeText(OrderRecordActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		findViewAll();
		// getStringExtra returns null when the extra is absent, and setOrderState calls equals on
		// the value, so OrderStatus must be supplied.
		setOrderState(intent.getStringExtra("OrderStatus"));
	}
	public void findViewAll() {
		setTitle("成单记录");
		order_record_list=(AutoRefreshListView)findViewById(R.id.order_record_list);
		servicingGrab=(RadioButton)findViewById(R.id.servicingGrab);
		okGrab=(RadioButton)findViewById(R.id.okGrab);
		order_record_list.setIsFooterVisible(true);
	}
	private void setOrderState(String OrderState){
		// Any value other than "15", such as "9" or "3", selects the in-progress button and status
		// "9".
		if (OrderState.equals("15")){
			showTipMsg("数据加载中.....");
			okGrab.setChecked(true);
			orderPage=0;
			status="15";
			requestType="1";
			startRequestUrl();
		}else{
			showTipMsg("数据加载中.....");
			servicingGrab.setChecked(true);
			orderPage=0;
			status="9";
			requestType="1";
			startRequestUrl();
		}
	}
	public void adapterOrder() {
		orderRecordAdapter=new Order_RecordAdapter(this,orderBeans);
		order_record_list.setAdapter(orderRecordAdapter);	
		order_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// The detail screen is started by action name, so it needs a matching intent
				// filter to be found.
				intent.setAction(".Techi_OrderDetailActivity");
				// Subtracting one maps the first data row, position 1, to orderBeans index 0.
				intent.putExtra("orderId", orderBeans.get(position-1).getId());
				startActivity(intent);
			}
		});
		order_record_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
			
			// A pull from the top does nothing; only the footer loads data.
			@Override
			public void toHeadRefresh() {	
			}
			
			@Override
			public void toFooterRefresh() {
				requestType="2";
				// The page is raised before the request, so the first footer pull after page 0
				// asks for page 1.
				orderPage++;
				startRequestUrl();
			}
		});
		
	}
	/**
	 * Matches the clicked view's id against the two radio buttons. Both cases restart from page 0,
	 * so the type "1" result that follows replaces the list instead of extending it.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.okGrab:          //接到并全部完成状态
			orderPage=0;
			status="15";
			showTipMsg("数据加载中。。。");
			requestType="1";
			startRequestUrl();
			break;
		case R.id.servicingGrab:          //正在进行中
			orderPage=0;
		    status="9";
		    showTipMsg("数据加载中。。。");
			requestType="1";
			startRequestUrl();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Type "1" replaces the list with the given page. Type "2" sends the same query, but its
		// result is either appended (more_ok) or reported as no more data (MoreResultNo).
		switch (requestType) {
		case "1":
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			list.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			list.add(new BasicNameValuePair("p",orderPage+""));
			list.add(new BasicNameValuePair("status",status));
			initData(Communication.UrlHead+"employee.php?c=Employee&a=orders", list, init_ok, ResultNo);
			break;
		case "2":
			List<NameValuePair> moreParams=new ArrayList<NameValuePair>();
			moreParams.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			moreParams.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			moreParams.add(new BasicNameValuePair("p",orderPage+""));
			moreParams.add(new BasicNameValuePair("status",status));
			
			initData(Communication.UrlHead+"employee.php?c=Employee&a=orders", moreParams, more_ok, MoreResultNo);
			break;

		default:
			break;
		}
	}
	
}
