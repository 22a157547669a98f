/*
 * Shows a pageable list of grab orders under two tabs. A tab press sets status, resets Page to 0
 * and picks a request type. startRequestUrl turns that type into a request to one of two endpoints
 * and passes initData a success code and a failure code. The handler built in onCreate switches on
 * those codes to replace, append to or clear orderBeans. The adapter is created once, on the first
 * successful load, and later loads refill that same list object in place.
 */
package com.melneNo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melneNo.adapter.GrabOrderAdapterTest;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.AutoRefreshListView;
import com.melneNo.widget.AutoRefreshListView.OnRefreshListener;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GrabCompeteActivity extends BaseActivity implements OnClickListener {

	private RadioButton allGrab, allGrab_ing;
	private AutoRefreshListView grab_compet_list;
	private List<CommonBean> orderBeans;
	private GrabOrderAdapterTest grabOrderAdapter;
	private final int init_ok = 1001, more_ok = 1002;
	/**
	 * Page number sent as p. Each fresh load starts it at 0, and each footer pull raises it by
	 * one, giving 0, 1, 2 and so on.
	 */
	private int Page = 0;
	/**
	 * Tab selector. "2" is the default and is set by allGrab; it reads the competing endpoint. "1"
	 * is set by allGrab_ing; it reads grabList and is also sent as the status value.
	 */
	private String status = "2";
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_compete);
		// These message codes match what startRequestUrl gives initData: init_ok/ResultNo for
		// first pages and more_ok/MoreResultNo for later pages.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// The list is refilled in place rather than reassigned, because the adapter
					// holds this exact list object. Assigning a new list to orderBeans would leave
					// the adapter showing the old rows.
					if (grabOrderAdapter != null) {
						orderBeans.clear();
						orderBeans.addAll(baseBean.getData().getOrders());
						grabOrderAdapter.notifyDataSetChanged();
					} else {
						// On the first success the response list itself becomes orderBeans, and
						// adapterOrder wraps it.
						orderBeans = baseBean.getData().getOrders();
						adapterOrder();
					}
					break;
				case more_ok:
					mProgressDialog.dismiss();
					// A footer pull can only start after adapterOrder has attached the refresh
					// listener, so the adapter exists by the time this runs.
					orderBeans.addAll(baseBean.getData().getOrders());
					grabOrderAdapter.notifyDataSetChanged();
					// Resets the footer so that another load-more pull can start.
					grab_compet_list.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// A failed first-page load empties the visible list, so rows from the other
					// tab do not stay on screen under the error toast.
					if (grabOrderAdapter != null) {
						orderBeans.clear();
						grabOrderAdapter.notifyDataSetChanged();
					}
					Toast.makeText(GrabCompeteActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				case MoreResultNo:
					mProgressDialog.dismiss();
					grab_compet_list.onRefreshFinished(true);			
					Toast.makeText(GrabCompeteActivity.this,
							"没有更多数据了", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		findViewAll();
		showTipMsg("加载中。。。。");
		requestType = "1";
		// The screen opens on the default tab (status "2") using request type 1.
		startRequestUrl();
	}

	public void findViewAll() {
		setTitle("抢单");
		grab_compet_list = (AutoRefreshListView) findViewById(R.id.grab_compet_list);
		allGrab = (RadioButton) findViewById(R.id.allGrab);
		allGrab_ing = (RadioButton) findViewById(R.id.allGrab_ing);

		allGrab.setOnClickListener(this);
		allGrab_ing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allGrab:
			showTipMsg("加载中。。。。");
			status = "2";
			Page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.allGrab_ing:
			showTipMsg("加载中。。。。");
			status = "1";
			Page = 0;
			// Type 3 sends status "1" to grabList, the same endpoint that type 4 uses for later
			// pages.
			requestType = "3";
			startRequestUrl();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs from the first init_ok. It attaches the adapter and the refresh listener that drives
	 * paging.
	 */
	public void adapterOrder() {
		grabOrderAdapter = new GrabOrderAdapterTest(GrabCompeteActivity.this,
				orderBeans);
		grab_compet_list.setAdapter(grabOrderAdapter);

		// 点击条目事件
		grab_compet_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		// 刷新监听
		grab_compet_list
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void toHeadRefresh() {
					}

					/**
					 * 回弹到最底部
					 */
					@Override
					public void toFooterRefresh() {
						// status "1" (set by allGrab_ing) pages through type 4; any other status
						// pages through type 2.
						if (status == "1")
							requestType = "4";
						else
							requestType = "2";
						// Page is raised before the request, so p names the next page. After page
						// 0 has loaded, the first pull asks for 1.
						Page++;
						startRequestUrl();
					}
				});
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		List<NameValuePair> nvps = null;
		// Types 1 and 3 load a first page (init_ok or ResultNo). Types 2 and 4 load more (more_ok or
		// MoreResultNo). Types 3 and 4 also send status.
		switch (requestType) {
		case "1":
			// 全部抢单
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("p", Page + ""));
			initData(Communication.UrlHead + "api.php?c=employee&a=competing", nvps,
					init_ok, ResultNo);
			break;
		case "2":
			// 加载更多全部抢单
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("p", Page + ""));
			initData(Communication.UrlHead + "api.php?c=employee&a=competing", nvps,
					more_ok, MoreResultNo);
			break;
		case "3":
			// 抢单中
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("p", Page + ""));
			nvps.add(new BasicNameValuePair("status", status));
			initData(Communication.UrlHead + "employee.php?c=Employee&a=grabList", nvps,
					init_ok, ResultNo);
			break;
		case "4":
			// 加载更多抢单中
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("p", Page + ""));
			nvps.add(new BasicNameValuePair("status", status));
			initData(Communication.UrlHead + "employee.php?c=Employee&a=grabList", nvps,
					more_ok, MoreResultNo);
			break;
		default:
			break;
		}
	}
}
