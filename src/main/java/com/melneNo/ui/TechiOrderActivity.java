/*
 * Lists the employee's orders filtered by a status code and loads further pages when the list
 * footer is pulled. The status comes from the launching intent and checks the matching radio
 * button. Together with page 0, it starts a requestType "1" load. Tapping a radio button sets a
 * new status and repeats that load. The handler replaces the list contents on init_ok, appends on
 * more_ok and clears them on ResultNo. A footer pull increments page and sends requestType "2",
 * which differs from "1" only in its result codes. commonBeans is shared with the adapter, so
 * later updates change that list in place.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melneNo.adapter.OrderActivityAdapter;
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

public class TechiOrderActivity extends BaseActivity implements View.OnClickListener {
	private RadioButton post_care_all_btn;
	private RadioButton post_care_price_btn;
	private RadioButton post_care_volume_btn;
	private RadioButton post_care_moods_btn;
	private RadioButton post_care_choose_btn;
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	/**
	 * The adapter is built on this list object. After that the list is only cleared and refilled,
	 * never reassigned, so the adapter keeps seeing the current orders.
	 */
	private List<CommonBean> commonBeans;
	private RelativeLayout title;
	private OrderActivityAdapter orderProjectAdapter;
	/**
	 * Zero-based page index, sent as the p parameter. It is reset to 0 whenever the status
	 * changes.
	 */
	private int page = 0;
	private String status = "0";
	private AutoRefreshListView orderFragment_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_technician);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// The first successful load creates the adapter from the returned list. Later
					// loads, such as tab switches, refill that same list so the adapter's
					// reference stays valid.
					if (orderProjectAdapter != null) {
						commonBeans.clear();
						commonBeans.addAll(baseBean.getData().getOrders());
						orderProjectAdapter.notifyDataSetChanged();
					} else {
						commonBeans = baseBean.getData().getOrders();
						adapterOrder();
					}
					break;
				case more_ok:
					mProgressDialog.dismiss();
					// more_ok only follows a footer pull, whose listener is set in adapterOrder,
					// so the adapter and list already exist here.
					commonBeans.addAll(baseBean.getData().getOrders());
					orderProjectAdapter.notifyDataSetChanged();
					orderFragment_list.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// Removes orders left from the previous status, so a failed load shows an
					// empty list instead of the old rows. Before the first success there is no
					// adapter and nothing to clear.
					if (orderProjectAdapter != null) {
						commonBeans.clear();
						orderProjectAdapter.notifyDataSetChanged();
					}
					Toast.makeText(TechiOrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// MoreResultNo is the failure code of page requests (requestType "2") and is shown as
				// the end of the data.
				case MoreResultNo:
					mProgressDialog.dismiss();
					// page keeps its incremented value here, so the next footer pull asks for the
					// page after the one that returned no data.
					orderFragment_list.onRefreshFinished(true);
					Toast.makeText(TechiOrderActivity.this, "没有更多数据了",
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		status = getIntent().getStringExtra("status");

		findAllView();
		showTipMsg("数据加载中。。。");

		// findAllView must run first because setOrderState uses the radio buttons it finds.
		setOrderState();
		requestType = "1";
		page = 0;
		startRequestUrl();
	}

	private void setOrderState() {
		// Checks the button matching the incoming status. Unknown values check none.
		switch (status) {
		case "0":
			post_care_all_btn.setChecked(true);
			break;
		case "3":
			post_care_price_btn.setChecked(true);
			break;
		case "7":
			post_care_volume_btn.setChecked(true);
			break;
		case "9":
			post_care_moods_btn.setChecked(true);
			break;
		case "15":
			post_care_choose_btn.setChecked(true);
			break;

		}
	}

	private void findAllView() {
		title = (RelativeLayout) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		setTitle("订单列表");
		orderFragment_list = (AutoRefreshListView) findViewById(R.id.orderFragment_list);
		orderFragment_list.setIsFooterVisible(true);
		post_care_all_btn = (RadioButton) findViewById(R.id.post_care_all_btn);
		post_care_price_btn = (RadioButton) findViewById(R.id.post_care_price_btn);
		post_care_volume_btn = (RadioButton) findViewById(R.id.post_care_volume_btn);
		post_care_moods_btn = (RadioButton) findViewById(R.id.post_care_moods_btn);
		post_care_choose_btn = (RadioButton) findViewById(R.id.post_care_choose_btn);
		post_care_all_btn.setOnClickListener(this);
		post_care_price_btn.setOnClickListener(this);
		post_care_volume_btn.setOnClickListener(this);
		post_care_moods_btn.setOnClickListener(this);
		post_care_choose_btn.setOnClickListener(this);
	}

	private void adapterOrder() {
		orderProjectAdapter = new OrderActivityAdapter(this, commonBeans);
		orderFragment_list.setAdapter(orderProjectAdapter);
		orderFragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setAction(".Techi_OrderDetailActivity");
				// The position is lowered by one before indexing, so position 1 opens the first
				// order in commonBeans.
				intent.putExtra("orderId", commonBeans.get(position - 1)
						.getId());
				startActivity(intent);
			}
		});
		orderFragment_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {

			}

			@Override
			public void toFooterRefresh() {
				// For example, after the first load page is 0; the first pull sends p=1 and the
				// next sends p=2.
				requestType = "2";
				page++;
				startRequestUrl();
			}
		});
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
			// page is sent as a decimal string, e.g. 0 becomes "0".
			String page_t = page + "";
			params.add(new BasicNameValuePair("p", page_t));
			params.add(new BasicNameValuePair("status", status));// 订单状态
			initData(Communication.UrlHead + "employee.php?c=Employee&a=orders", params,
					init_ok, ResultNo);
			break;
		case "2":
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			String employee_id2 = TechnicianApplication.getInstance().userBean.getId();
			paramsList.add(new BasicNameValuePair("employee_id", employee_id2));
			String token2 = TechnicianApplication.getInstance().userBean.getToken();
			paramsList.add(new BasicNameValuePair("token", token2));
			String page_t2 = page + "";
			paramsList.add(new BasicNameValuePair("p", page_t2));
			paramsList.add(new BasicNameValuePair("status", status));// 订单状态
			// Same endpoint and parameters as case "1". Only the codes differ, and they route the
			// reply to the append and end-of-data cases instead of replace and clear.
			initData(Communication.UrlHead + "employee.php?c=Employee&a=orders", paramsList,
					more_ok, MoreResultNo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_care_all_btn:
			showTipMsg("加载数据....");
			// Each button sets its own status, restarts at page 0 and reloads with requestType
			// "1". The codes match those in setOrderState: "0", "3", "7", "9" and "15".
			status = "0";
			requestType = "1";
			page = 0;
			startRequestUrl();
			break;
		case R.id.post_care_price_btn:
			showTipMsg("加载数据....");
			status = "3";
			requestType = "1";
			page = 0;
			startRequestUrl();

			break;
		case R.id.post_care_volume_btn:
			showTipMsg("加载数据....");
			status = "7";
			requestType = "1";
			page = 0;
			startRequestUrl();
			break;
		case R.id.post_care_moods_btn:
			showTipMsg("加载数据....");
			status = "9";
			requestType = "1";
			page = 0;
			startRequestUrl();
			break;
		case R.id.post_care_choose_btn:
			showTipMsg("加载数据....");
			status = "15";
			requestType = "1";
			page = 0;
			startRequestUrl();
			break;
		default:
			break;
		}

	}

}
