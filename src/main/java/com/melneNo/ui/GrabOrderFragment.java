/*
 * Shows orders open for grabbing and lets the user grab or cancel one. Each action sets
 * requestType (and order_id or page where needed) and then calls startRequestUrl. That method
 * builds the matching request and hands initData a success code and a failure code. The reply
 * comes back as a message to the handler made in onActivityCreated, which updates commonBeans and
 * the adapter or shows a dialog. The two filter buttons choose the status sent, and every full
 * reload starts again at page 0.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.adapter.GrabOrderAdapter;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.common.strCommon;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseFragment;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.Techi_OrderFragment;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GrabOrderFragment extends BaseFragment implements View.OnClickListener {
	private View orderView;
	private AutoRefreshListView orderFragment_list;
	private RadioButton post_care_all_btn, post_care_price_btn, post_care_volume_btn;
	private AlertDialog dialog;
	private GrabOrderAdapter grabOrderAdapter;
	private List<CommonBean> commonBeans;
	/**
	 * Message codes passed to initData and matched by name in the handler.
	 */
	private final int init_ok = 1001, more_ok = 1004, grab_ok = 1002,grab_no=1003,cancel_grab_ok=1005;
	/**
	 * Sent as "status" in list requests: the all button sets "2", and the price button and a
	 * successful grab set "1".
	 */
	private String grap_status = "2";
	/**
	 * Sent as "p" in list requests; it is set to 0 before each full reload, while request "3"
	 * sends the current value and appends the reply.
	 */
	private int page = 0;
	/**
	 * Read from each init_ok reply and exposed through the getters; an empty string from the
	 * server becomes 0.
	 */
	private int grab_time_limit, cancel_time_limit;
	/**
	 * Set by startGrabOrder or cancelGrabOrder before the request, then read both when the request
	 * is built and when cancel_grab_ok removes the row.
	 */
	private String order_id;
	/**
	 * A one-second timer whose onFinish starts it again, so while it runs it keeps refreshing the
	 * adapter about once a second; onTick assumes grabOrderAdapter is already set.
	 */
	CountDownTimer timer = new CountDownTimer(1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			grabOrderAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			timer.start();
		}
		
	};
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view is attached, so this reloads only on later tab
		// switches; the first load is handled in onActivityCreated.
		if (isVisible() && isVisibleToUser) {
			// 刷新自己
			showTipMsg("加载中1。。。。");
			page = 0;
			requestType = "1";
			startRequestUrl();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls so the list survives; it must be detached from
		// its old parent, or adding it again throws IllegalStateException.
		if (orderView == null) {
			orderView = inflater.inflate(R.layout.grab_order_fragment,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent
		// 如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) orderView.getParent();
		if (parent != null) {
			parent.removeView(orderView);
		}
		return orderView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The no-argument Handler binds to the calling thread's Looper, here the UI thread, so
		// every branch may touch views and the adapter directly.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// 初始化
					mProgressDialog.dismiss();
					// Integer.valueOf throws on non-numeric text, so the empty case is mapped to
					// "0" first: "" gives 0 and "30" gives 30.
					grab_time_limit = Integer.valueOf(strCommon.isEmpty(baseBean.getData().getGrab_time_limit())?"0":baseBean.getData().getGrab_time_limit());
					cancel_time_limit = Integer.valueOf(strCommon.isEmpty(baseBean.getData().getCancel_time_limit())?"0":baseBean.getData().getCancel_time_limit());
					// On the first reply the list is taken from the response; later replies clear
					// it and copy into it so the adapter keeps the same list object.
					if (grabOrderAdapter != null) {
						commonBeans.clear();
						commonBeans.addAll(baseBean.getData().getOrders());
						grabOrderAdapter.notifyDataSetChanged();
					} else {
						commonBeans = baseBean.getData().getOrders();
						adapterOrder();
					}
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// 初始化异常
					if (grabOrderAdapter != null) {
						commonBeans.clear();
						grabOrderAdapter.notifyDataSetChanged();
					}
					Toast.makeText(getActivity(), baseBean.getData().getErrMsg(),
							Toast.LENGTH_LONG).show();
					break;
				// The success dialog's button switches to the price filter and reloads from page
				// 0; setChecked does not fire the OnClickListener, so the request is started by
				// hand.
				case grab_ok :
					mProgressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					final View view = View.inflate(getActivity(), R.layout.dialog_main, null);
					Button dialog_exit_btn=(Button) view.findViewById(R.id.dialog_exit_btn);
					TextView resultTv=(TextView) view.findViewById(R.id.resultTv);
					resultTv.setText("恭喜您，抢单成功");
					dialog_exit_btn.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							showTipMsg("刷新数据中。。。");
							post_care_price_btn.setChecked(true);
							page = 0;
							grap_status = "1";
							requestType = "1";
							startRequestUrl();
							dialog.dismiss();
						}
					});
					builder.setView(view);
					// The shown dialog is kept in the field so its own button listener can dismiss
					// it; the success and failure dialogs share this field.
					dialog = builder.show();
					break;
				case grab_no :
					mProgressDialog.dismiss();
					AlertDialog.Builder failBuilder = new AlertDialog.Builder(getActivity());
					final View failView = View.inflate(getActivity(), R.layout.dialog_main, null);
					Button dialog_fail_exit_btn=(Button) failView.findViewById(R.id.dialog_exit_btn);
					TextView failResultTv=(TextView) failView.findViewById(R.id.resultTv);
					failResultTv.setText("Soory，没能帮你抢到");
					dialog_fail_exit_btn.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					failBuilder.setView(failView);
					dialog = failBuilder.show();
					break;
				// Appends a further page to the existing rows and tells the list that loading is
				// done so its footer resets.
				case more_ok:
					mProgressDialog.dismiss();
					commonBeans.addAll(baseBean.getData().getOrders());
					grabOrderAdapter.notifyDataSetChanged();
					orderFragment_list.onRefreshFinished(true);
					break;
				case MoreResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(getActivity(), baseBean.getData().getErrMsg(),
							Toast.LENGTH_LONG).show();
					// 更多异常
					orderFragment_list.onRefreshFinished(true);
					break;
				case cancel_grab_ok:
						// 取消抢单
						for(CommonBean commonBean:commonBeans){
							if(commonBean.getId().equals(order_id)){
								commonBeans.remove(commonBean);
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
			};
		};
		findAllView();
		// The first load here happens only when the static Techi_OrderFragment.page equals 1;
		// other cases are left to setUserVisibleHint.
		if (Techi_OrderFragment.page == 1) {
			showTipMsg("加载中2。。。。");
			page = 0;
			requestType = "1";
			startRequestUrl();
		}
	}

	private void findAllView() {
		orderFragment_list = (AutoRefreshListView) orderView
				.findViewById(R.id.orderFragment_list);
		orderFragment_list.setIsFooterVisible(true);
		post_care_all_btn=(RadioButton) orderView.findViewById(R.id.post_care_all_btn);
		post_care_price_btn=(RadioButton) orderView.findViewById(R.id.post_care_price_btn);
		post_care_all_btn.setOnClickListener(this);
		post_care_price_btn.setOnClickListener(this);
	}

	private void adapterOrder() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_care_all_btn:
			showTipMsg("数据加载中。。。。");
			page = 0;
			requestType = "1";
			grap_status = "2";
			startRequestUrl();
			break;
		case R.id.post_care_price_btn:
			showTipMsg("数据加载中。。。。");
			page = 0;
			grap_status = "1";
			requestType = "1";
			startRequestUrl();
			break;
		}
	}
	
	/**
	 * Starts a grab of the given order; the reply arrives as grab_ok or grab_no, which show the
	 * success or failure dialog.
	 */
	public void startGrabOrder(String order_id){
		showTipMsg("正在努力的帮你抢。。。。");
		this.order_id=order_id;
		requestType="2";
		startRequestUrl();
	}
	/**
	 * Starts a cancel; on success the handler drops the matching row from the current list without
	 * reloading.
	 */
	public void cancelGrabOrder(String order_id){
		showTipMsg("取消中。。。。");
		this.order_id=order_id;
		requestType="4";
		startRequestUrl();
	}
	@Override
	public void startRequestUrl() {
		// "1" loads the first page, "2" grabs, "3" loads the next page and "4" cancels; every
		// request sends the logged-in user's id and token from the application's userBean.
		switch (requestType) {
		case "1":
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("employee_id", TechnicianApplication
					.getInstance().userBean.getId()));
			pairs.add(new BasicNameValuePair("token", TechnicianApplication
					.getInstance().userBean.getToken()));
			// The page number is sent as its decimal string, so page 0 gives "0".
			pairs.add(new BasicNameValuePair("p", page + ""));
			pairs.add(new BasicNameValuePair("status", grap_status));
			initData(
					Communication.UrlHead + "api.php?c=Employee&a=grabList",
					pairs, init_ok, ResultNo);
			break;
		case "2":
			List<NameValuePair> pairsGrab = new ArrayList<NameValuePair>();
			pairsGrab.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			pairsGrab.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			pairsGrab.add(new BasicNameValuePair("order_id",
					order_id));
			initData(Communication.UrlHead + "api.php?c=Employee&a=grap",
					pairsGrab, grab_ok, grab_no);
			break;
		case "3":
			List<NameValuePair> pairsMore = new ArrayList<NameValuePair>();
			pairsMore.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			pairsMore.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			pairsMore.add(new BasicNameValuePair("p", page + ""));
			pairsMore.add(new BasicNameValuePair("status", grap_status));
			initData(
					Communication.UrlHead + "api.php?c=Employee&a=grabList",
					pairsMore, more_ok, MoreResultNo);
			break;
		case "4":
			List<NameValuePair> pairsCancel = new ArrayList<NameValuePair>();
			pairsCancel.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			pairsCancel.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			pairsCancel.add(new BasicNameValuePair("order_id",
					order_id));
			// A failed cancel shares code ResultNo with a failed list load. The list is cleared and
			// the server message is shown.
			initData(Communication.UrlHead + "api.php?c=Employee&a=cancelOrder",
					pairsCancel, cancel_grab_ok, ResultNo);
			break;
		}
	}
}
