/*
 * Shows the grab-order list and lets the user grab or cancel an order from it. Tab presses and the
 * grab-success dialog set grap_status, reset page and issue request type 1. Footer pulls issue
 * type 3, and startGrabOrder and cancelGrabOrder store order_id and issue types 2 and 4. The
 * result codes passed to initData come back to the handler built in onCreate, which replaces,
 * appends to or trims commonBeans, shows result dialogs and parses the time limits. A
 * CountDownTimer started together with the adapter redraws the rows every second until onDestroy
 * cancels it.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.adapter.GrabOrderActivityAdapter;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.common.strCommon;
import com.melneNo.widget.AutoRefreshListView;
import com.melneNo.widget.AutoRefreshListView.OnRefreshListener;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 显示抢单列表的界面
 */
public class GrabOrderActivity extends BaseActivity implements OnClickListener {

	// 全部抢单，抢单中数据列表展示view
	private AutoRefreshListView orderFragment_list;
	// 切换按钮
	private RadioButton post_care_all_btn, post_care_price_btn, post_care_volume_btn;
	// 所有抢单item内容集合
	private List<CommonBean> commonBeans;
	// 抢单内容展示的适配器
	private GrabOrderActivityAdapter grabOrderAdapter;
	// 回调显示类型
	private final int init_ok = 1001, more_ok = 1004, grab_ok = 1002,
			grab_no = 1003, cancel_grab_ok = 1005;

	// 抢单，取消抢单的order_id
	private String grap_status = "2", order_id;
	/**
	 * Only toFooterRefresh increments page; the tab buttons and the grab-success dialog reset it to 0.
	 */
	private int page = 0;

	private RelativeLayout title;
	/**
	 * Holds whichever result dialog was shown most recently; the button in each dialog dismisses
	 * it through this field.
	 */
	private AlertDialog dialog;
	
	/**
	 * Parsed from each first-page response (init_ok), and set to 0 when the response leaves a
	 * value empty.
	 */
	private int grab_time_limit,cancel_time_limit;
	public int getGrab_time_limit() {
		return grab_time_limit;
	}

	public void setGrab_time_limit(int grab_time_limit) {
		this.grab_time_limit = grab_time_limit;
	}

	public int getCancel_time_limit() {
		return cancel_time_limit;
	}

	public void setCancel_time_limit(int cancel_time_limit) {
		this.cancel_time_limit = cancel_time_limit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_order_fragment);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// When strCommon.isEmpty reports the value empty, "0" is used instead. For
					// example, an empty value gives 0 and "30" gives 30. A non-numeric string
					// would make Integer.valueOf throw NumberFormatException.
					grab_time_limit=Integer.valueOf(strCommon.isEmpty(baseBean.getData().getGrab_time_limit())?"0":baseBean.getData().getGrab_time_limit());
					cancel_time_limit=Integer.valueOf(strCommon.isEmpty(baseBean.getData().getCancel_time_limit())?"0":baseBean.getData().getCancel_time_limit());
					// After the first load the same list is cleared and refilled, because the
					// adapter keeps the list reference it was built with.
					if (grabOrderAdapter != null) {
						commonBeans.clear();
						commonBeans.addAll(baseBean.getData().getOrders());
						grabOrderAdapter.notifyDataSetChanged();
					} else {
						// On the first success adapterOrder wraps this list and also starts the
						// redraw timer.
						commonBeans = baseBean.getData().getOrders();
						adapterOrder();
					}
					
					break;
				case more_ok:
					// 加载更多
					mProgressDialog.dismiss();
					// Appends the next page. This is reachable only after adapterOrder has set the
					// footer listener, so the adapter already exists.
					commonBeans.addAll(baseBean.getData().getOrders());
					grabOrderAdapter.notifyDataSetChanged();
					orderFragment_list.onRefreshFinished(true);
					break;
				case grab_ok:
					
					mProgressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(GrabOrderActivity.this);
					View view=View.inflate(GrabOrderActivity.this, R.layout.dialog_main, null);
					Button dialog_exit_btn=(Button) view.findViewById(R.id.dialog_exit_btn);
					TextView resultTv=(TextView) view.findViewById(R.id.resultTv);
					resultTv.setText("恭喜您，抢单成功");
					dialog_exit_btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showTipMsg("刷新数据中。。。");
							// setChecked does not fire the click listener, so the tab state and
							// the reload are set by hand here, matching a press of
							// post_care_price_btn.
							post_care_price_btn.setChecked(true);
							page = 0;
							grap_status = "1";
							requestType = "1";
							startRequestUrl();
						}
					});
					builder.setView(view);
					// show() returns the dialog, which is stored so the button listener can
					// dismiss it.
					dialog=builder.show();
					
					break;
				case grab_no:
					mProgressDialog.dismiss();
					AlertDialog.Builder failBuilder = new AlertDialog.Builder(GrabOrderActivity.this);
					View failView=View.inflate(GrabOrderActivity.this, R.layout.dialog_main, null);
					Button dialog_fail_exit_btn=(Button) failView.findViewById(R.id.dialog_exit_btn);
					TextView failResultTv=(TextView) failView.findViewById(R.id.resultTv);
					failResultTv.setText("Soory，没能帮你抢到");
					dialog_fail_exit_btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					failBuilder.setView(failView);
					dialog=failBuilder.show();					
					break;
				
				case ResultNo:
					mProgressDialog.dismiss();
					if (grabOrderAdapter != null) {
						commonBeans.clear();
						grabOrderAdapter.notifyDataSetChanged();
					}
					Toast.makeText(GrabOrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				// Stops the footer spinner so another load-more can start. A failed cancel also
				// reports here, so the list it did not change stays.
				case MoreResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(GrabOrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					orderFragment_list.onRefreshFinished(true);
					break;
				case cancel_grab_ok:
					// 取消抢单
					for (CommonBean bean :commonBeans) {
						// Breaking right after remove stops the for-each from advancing its
						// iterator over the changed list, which would throw
						// ConcurrentModificationException. Only the first bean whose id equals
						// order_id is removed; if none matches, the list is left as it is.
						if (bean.getId().equals(order_id)) {
							commonBeans.remove(bean);
							break;
						}
					}
					
					grabOrderAdapter.notifyDataSetChanged();
					mProgressDialog.dismiss();
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}

		};

		findAllView();
		showTipMsg("加载中。。。。");
		// The first load uses grap_status "2", the all tab.
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * findViewById
	 */
	private void findAllView() {
		title=(RelativeLayout) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		setTitle("抢单列表");
		orderFragment_list = (AutoRefreshListView) findViewById(R.id.orderFragment_list);
		orderFragment_list.setIsFooterVisible(true);
		post_care_all_btn = (RadioButton) findViewById(R.id.post_care_all_btn);
		post_care_price_btn = (RadioButton) findViewById(R.id.post_care_price_btn);

		post_care_all_btn.setOnClickListener(this);
		post_care_price_btn.setOnClickListener(this);
	}

	// 设置抢单的adapter
	private void adapterOrder() {
		grabOrderAdapter = new GrabOrderActivityAdapter(GrabOrderActivity.this,
				commonBeans);
		orderFragment_list.setAdapter(grabOrderAdapter);
		// Starts the one-second loop, which keeps re-arming itself until onDestroy cancels it.
		timer.start();
		// 点击条目事件
		orderFragment_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 跳转到详情页面
				Intent intent = new Intent();
				// The target is named by an action string rather than a class, so Android resolves
				// it through manifest intent filters.
				intent.setAction(".Techi_OrderDetailActivity");
				// The clicked position is one ahead of the list index, so position 1 opens
				// commonBeans.get(0).
				intent.putExtra("orderId", commonBeans.get(arg2 - 1).getId());
				startActivity(intent);

			}
		});

		// 刷新监听
		orderFragment_list
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void toHeadRefresh() {
					}

					/**
					 * 回弹到最底部
					 */
					@Override
					public void toFooterRefresh() {
						// Type 3 asks the orders endpoint for page, using the current grap_status.
						requestType = "3";
						page++;
						startRequestUrl();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_care_all_btn:
			showTipMsg("数据加载中。。。。");
			requestType = "1";
			grap_status = "2";
			page = 0;
			startRequestUrl();
			break;
		case R.id.post_care_price_btn:
			showTipMsg("数据加载中。。。。");
			grap_status = "1";
			requestType = "1";
			page = 0;
			startRequestUrl();
			break;
		default:
			break;
		}
	}

	// 抢单
	public void startGrabOrder(String order_id) {
		showTipMsg("正在努力的帮你抢。。。。");
		// Stored so that request type 2 can send it as order_id.
		this.order_id = order_id;
		requestType = "2";
		startRequestUrl();
	}

	// 取消抢单
	public void cancelGrabOrder(String order_id) {
		showTipMsg("取消中。。。。");
		// The cancel_grab_ok case later removes the bean with this id from commonBeans.
		this.order_id = order_id;
		requestType = "4";
		startRequestUrl();
	}

	/**
	 * Ticks once per second, and onFinish restarts it, so notifyDataSetChanged runs about once a
	 * second and every visible row is re-bound.
	 */
	CountDownTimer timer = new CountDownTimer(1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) { // 倒数回调
			grabOrderAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() { // 倒数结束后回调
			timer.start();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the loop so that onTick no longer touches the adapter once the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		List<NameValuePair> nvps = null;
		switch (requestType) {
		case "1":
			// 全部抢单
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("p", page + ""));
			// Tab filter: "2" for all orders, "1" for the tab behind post_care_price_btn.
			nvps.add(new BasicNameValuePair("status", grap_status));
			initData(Communication.UrlHead + "employee.php?c=Employee&a=grabList", nvps,
					init_ok, ResultNo);
			break;
		case "2":
			// 抢单
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("order_id", order_id));
			// Success and failure each open a result dialog, through grab_ok and grab_no.
			initData(Communication.UrlHead + "employee.php?c=Employee&a=grap", nvps,
					grab_ok, grab_no);
			break;
		case "3":
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("p", page + ""));
			// Later pages go to the orders endpoint and send the filter under the key grap_status
			// instead of status.
			nvps.add(new BasicNameValuePair("grap_status", grap_status));
			initData(Communication.UrlHead + "employee.php?c=Employee&a=orders", nvps,
					more_ok, MoreResultNo);
			break;
		case "4":
			// 取消抢单
			nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			nvps.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			nvps.add(new BasicNameValuePair("order_id", order_id));
			initData(Communication.UrlHead + "employee.php?c=Employee&a=cancelOrder", nvps,
					cancel_grab_ok, MoreResultNo);
			break;
		default:
			break;
		}
	}
}
