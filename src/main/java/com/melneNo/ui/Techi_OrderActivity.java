/*
 * Shows a technician's orders filtered by status, loads them page by page from the server, and
 * adds further pages when the list footer is pulled. setOrderState (at start) and doClick (on a
 * filter tap) set page, status and requestType, then call startRequestUrl. That method passes
 * message codes to initData, and the handler switches on those same codes, reading the reply from
 * baseBean. init_ok replaces the list and builds the adapter, more_ok appends, ResultNo empties
 * the list, and MoreResultNo ends footer loading. When the detail screen returns RESULT_OK, the
 * order that was tapped is removed.
 */
package com.melneNo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melneNo.adapter.OrderAdapter;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Techi_OrderActivity extends BaseActivity {

	/**
	 * One radio button per status filter: allOrder maps to "0", interview to "10", needService to
	 * "7", servicing to "9" and finish to "15".
	 */
	private RadioButton allOrder, order_finish_rb, order_interview_rb,
			order_needService_rb, order_servicing_rb;
	private AutoRefreshListView orderList;
	private OrderAdapter orderAdapter;
	private List<CommonBean> orderBeans;
	private final int init_ok = 1001;
	private final int refresh_ok = 1003;
	/**
	 * Page index sent as "p". Each new filter resets it to 0, and each footer pull adds one, so
	 * two pulls on filter "7" request p=2.
	 */
	private int page = 0;
	private final int more_ok = 1002;
	/**
	 * Status filter sent with every list request; it stays fixed across footer pulls so later
	 * pages belong to the same filter.
	 */
	private String status = "0";
	/**
	 * Index into orderBeans of the order last opened, used to remove it when the detail screen
	 * reports success.
	 */
	private int positionNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_techi);
		Intent intent = getIntent();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case refresh_ok:
					mProgressDialog.dismiss();
					orderBeans.clear();
					orderBeans.addAll(baseBean.getData().getOrders());
					orderAdapter.notifyDataSetChanged();
					orderList.onRefreshFinished(true);
					break;
				// Replaces the list with the server's orders and builds a new adapter, so every
				// filter change starts from a fresh list rather than appending.
				case init_ok:
					mProgressDialog.dismiss();
					orderBeans = baseBean.getData().getOrders();
					adapterOrder();
					break;
				// Appends the next page to the list already shown.
				case more_ok:
					mProgressDialog.dismiss();
					orderBeans.addAll(baseBean.getData().getOrders());
					orderAdapter.notifyDataSetChanged();
					orderList.onRefreshFinished(true);
					break;
				// no order data returned
				case ResultNo:
					mProgressDialog.dismiss();
					// The adapter exists only after a first successful load, so if the very first
					// request returns no orders, the clear is skipped.
					if (orderAdapter != null) {
						orderBeans.clear();
						orderAdapter.notifyDataSetChanged();
					}
					Toast.makeText(Techi_OrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// no further page available
				case MoreResultNo:
					orderList.onRefreshFinished(false);
					Toast.makeText(Techi_OrderActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findAllView();
		// A missing or unknown extra falls to the last branch and loads all orders.
		setOrderState(intent.getStringExtra("OrderStatus"));
	}

	/**
	 * A recognised value checks its radio button and starts a first-page load for that status;
	 * null or any other value acts like "0".
	 */
	private void setOrderState(String OrderState) {
		if ("0".equals(OrderState)) {
			showTipMsg("数据加载中.....");
			allOrder.setChecked(true);
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
		} else if ("10".equals(OrderState)) {
			showTipMsg("数据加载中.....");
			order_interview_rb.setChecked(true);
			page = 0;
			status = "10";
			requestType = "1";
			startRequestUrl();
		} else if ("7".equals(OrderState)) {
			showTipMsg("数据加载中.....");
			order_needService_rb.setChecked(true);
			page = 0;
			status = "7";
			requestType = "1";
			startRequestUrl();
		} else if ("9".equals(OrderState)) {
			showTipMsg("数据加载中.....");
			order_servicing_rb.setChecked(true);
			page = 0;
			status = "9";
			requestType = "1";
			startRequestUrl();
		} else if ("15".equals(OrderState)) {
			showTipMsg("数据加载中.....");
			order_finish_rb.setChecked(true);
			page = 0;
			status = "15";
			requestType = "1";
			startRequestUrl();
		} else {
			showTipMsg("数据加载中.....");
			allOrder.setChecked(true);
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
		}
	}

	private void findAllView() {
		setTitle("订单列表");
		allOrder = (RadioButton) findViewById(R.id.allOrder);
		order_finish_rb = (RadioButton) findViewById(R.id.order_finish_rb);
		order_interview_rb = (RadioButton) findViewById(R.id.order_interview_rb);
		order_needService_rb = (RadioButton) findViewById(R.id.order_needService_rb);
		order_servicing_rb = (RadioButton) findViewById(R.id.order_servicing_rb);
		orderList = (AutoRefreshListView) findViewById(R.id.orderList);
		// The footer must be visible for toFooterRefresh to be triggered.
		orderList.setIsFooterVisible(true);
	}

	private void adapterOrder() {
		orderAdapter = new OrderAdapter(Techi_OrderActivity.this, orderBeans);
		orderList.setAdapter(orderAdapter);
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setAction(".Techi_OrderDetailActivity");
				// list positions are offset by the header row
				positionNum = position - 1;
				intent.putExtra("orderId", orderBeans.get(position - 1).getId());
				// The detail screen is reached through an action string, and its result comes back
				// to onActivityResult under Struts.order_detail.
				startActivityForResult(intent, Struts.order_detail);
			}
		});
		orderList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {
			}

			@Override
			public void toFooterRefresh() {
				// Moves to the next page and sends a type "2" request, so the reply arrives as
				// more_ok or MoreResultNo.
				page++;
				requestType = "2";
				startRequestUrl();
			}
		});
		// Also dismisses the loading dialog here, because init_ok reaches this method right after
		// its own dismiss.
		mProgressDialog.dismiss();
	}

	// 查询订单按钮
	public void doClick(View v) {
		// Matches setOrderState but does not call setChecked, because the tap has already checked
		// the button.
		switch (v.getId()) {
		case R.id.allOrder:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.order_interview_rb:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "10";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.order_needService_rb:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "7";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.order_servicing_rb:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "9";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.order_finish_rb:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "15";
			requestType = "1";
			startRequestUrl();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.order_detail:
			if (resultCode == Activity.RESULT_OK) {
				// Removes the order by the index saved at tap time, which holds only while the
				// list has not been reloaded in the meantime.
				orderBeans.remove(positionNum);
				orderAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		// The base implementation runs first, before the request parameters are built.
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("status", status));
			// Type "1" reports back through init_ok, or through ResultNo when no orders come back.
			initData(Communication.UrlHead
					+ "employee.php?c=Employee&a=orders", params, init_ok,
					ResultNo);
			break;
		// 刷新
		case "2":
			List<NameValuePair> params_more = new ArrayList<NameValuePair>();
			params_more.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_more.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			params_more.add(new BasicNameValuePair("p", String.valueOf(page)));
			params_more.add(new BasicNameValuePair("status", status));
			// Type "2" reports back through more_ok, or through MoreResultNo when there is no further
			// page.
			initData(Communication.UrlHead + "employee.php?c=Employee&a=orders",
					params_more, more_ok, MoreResultNo);
			break;
		// Sends no page or status, and reuses init_ok and ResultNo, so its reply replaces the list
		// just as a fresh first load does.
		case "3":
			List<NameValuePair> params_competing = new ArrayList<NameValuePair>();
			params_competing.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_competing.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead
					+ "api.php?c=employee&a=competing", params_competing, init_ok,
					ResultNo);
			break;
		default:
			break;
		}
	}

}
