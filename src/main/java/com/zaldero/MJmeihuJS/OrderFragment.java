/*
 * Shows a technician two switchable lists, their own orders and orders open for grabbing, and lets
 * them page through, filter, grab and cancel. Each user action sets shared fields (requestType,
 * the page counters, status, grap_status, order_id) and then calls startRequestUrl, which turns
 * requestType into a URL, parameters and a pair of message codes for initData. Responses come back
 * as those codes on the Handler built in onActivityCreated, which replaces, appends to or trims
 * the list chosen by the static tab flag p. findAllView has to run before the first response
 * arrives, because the adapters attach to the list views it looks up.
 */
package com.zaldero.MJmeihuJS;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.adapter.GrabOrderAdapterTest;
import com.melneNo.adapter.OrderAdapter;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.strCommon;
import com.melneNo.ui.Compete_ProcessActivity;
import com.melneNo.ui.Send_competeActivity;
import com.melneNo.widget.AutoRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * handler, baseBean, requestType, mProgressDialog, showTipMsg, initData, ResultNo and MoreResultNo
 * are used here but not declared, so they are inherited from BaseFragment or its ancestors.
 */
public class OrderFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private View popupWindowView;
	private PopupWindow popupWindow;
	private View rootView;
	private AlertDialog dialog;
	/**
	 * Parsed from the grab-list response in init_ok, and zero when the server leaves them empty.
	 * The public accessors let holders of this fragment read them, such as the grab adapter, which
	 * is constructed with it.
	 */
	private int grab_time_limit, cancel_time_limit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view keeps the same widgets and the fields
		// found in findAllView stay valid.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_fragment, null);
		}
		// A view can have only one parent, so the cached root is detached from its previous
		// container before it is returned again.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}

		return rootView;
	}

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

	/**
	 * Success codes for the handler. initData also receives ResultNo or MoreResultNo as the failure
	 * code, and the handler switches on both.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	private final int grab_ok = 1003;
	private final int grab_no = 1004;
	private final int cancel_grab_ok = 1005;
	private RelativeLayout RlOrder;
	private RadioButton post_care_all_btn;
	private RadioButton post_care_price_btn;
	private RadioButton post_care_moods_btn;
	private RadioButton post_care_volume_btn;
	private RadioButton post_care_choose_btn;
	private AutoRefreshListView orderFragment_list;
	/**
	 * Selects the shown tab: 0 is the order list and 1 is the grab list. It is static, so every
	 * instance shares it, and the handler reads it to decide which list a response belongs to.
	 */
	public static int p = 0;// 是否是抢单标示
	private List<CommonBean> orderBeans;
	private OrderAdapter orderProjectAdapter;

	private GrabOrderAdapterTest grabOrderAdapter;
	private List<CommonBean> grabsBeans;
	/**
	 * Filter sent with order-list requests of types 1 and 2. The filter buttons set it to 0, 15,
	 * 10, 7 or 9 and reset orderPage.
	 */
	public static String status = "0";
	/**
	 * Zero-based page numbers. New list loads reset them to 0, and footer refreshes increment them
	 * before requesting the next page.
	 */
	public int orderPage = 0, grabPage = 0;
	private TextView liucheng_tv;
	private RadioButton allGrab_ing, allGrab, okGrab;
	private AutoRefreshListView grabFragment_list;
	private RadioButton grabOrderBtn, orderBtn;
	private RelativeLayout RLGrab;
	/**
	 * grap_status is sent only by type "4" requests. order_id holds the order targeted by the
	 * pending grab or cancel request, because startRequestUrl reads the field rather than taking a
	 * parameter.
	 */
	private String grap_status = "2", order_id;
	private boolean IsLoad=false,IsOrderLoad=false,IsGrabLoad=false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// IsLoad makes the handler setup and the first load run only once per fragment instance,
		// even when onActivityCreated runs again.
		if(!IsLoad)
		{
			IsLoad=true;
			//初始化Handler
			if (TechnicianActivity.IsPush) {
				p = 1;
			}	else {
				p = 0;
			}
		// The Handler is created on the main thread here, so every list and dialog update in
		// handleMessage runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 当前列表信息
				case init_ok:
					mProgressDialog.dismiss();
					// The first successful response creates both adapters over empty lists, which
					// ensures orderBeans and grabsBeans exist before any later branch appends to
					// them.
					if (orderProjectAdapter == null) {
						// On the first response both adapters are created, so later responses only
						// refill the existing lists; the branch below fills the shown tab's list.
						orderBeans = new ArrayList<CommonBean>();
						adapterOrder();
						grabsBeans = new ArrayList<CommonBean>();
						adapterGrabOrder();
					}
					if (p == 0) {
						if (orderProjectAdapter != null) {
							orderBeans.clear();
							orderBeans.addAll(baseBean.getData().getOrders());
							orderProjectAdapter.notifyDataSetChanged();
						} else {
							orderBeans = baseBean.getData().getOrders();
							adapterOrder();
						}
					} else {// 抢单时间限制
						// Example: a limit of "30" becomes 30, and an empty value becomes "0" and
						// then 0. A non-numeric value makes Integer.valueOf throw
						// NumberFormatException.
						grab_time_limit = Integer.valueOf(strCommon
								.isEmpty(baseBean.getData().getGrab_time_limit()) ? "0"
								: baseBean.getData().getGrab_time_limit());
						cancel_time_limit = Integer
								.valueOf(strCommon.isEmpty(baseBean.getData()
										.getCancel_time_limit()) ? "0"
										: baseBean.getData()
												.getCancel_time_limit());
						if (grabOrderAdapter != null) {
							grabsBeans.clear();
							grabsBeans.addAll(baseBean.getData().getOrders());
							grabOrderAdapter.notifyDataSetChanged();
						} else {
							grabsBeans = baseBean.getData().getOrders();
							adapterGrabOrder();
						}

					}
					break;
				// A follow-up page is appended to the shown tab's list, and the footer spinner of
				// that list is stopped.
				case more_ok:
					mProgressDialog.dismiss();
					if (p == 0) {
						orderBeans.addAll(baseBean.getData().getOrders());
						orderProjectAdapter.notifyDataSetChanged();
						orderFragment_list.onRefreshFinished(true);
					} else {
						grabsBeans.addAll(baseBean.getData().getOrders());
						grabOrderAdapter.notifyDataSetChanged();
						grabFragment_list.onRefreshFinished(true);
					}
					break;
				// After a successful grab, the dialog button reloads the grab list with a type "3"
				// request. That request sends neither page nor status, so the grap_status of "1"
				// set here only affects later type "4" footer pages.
				case grab_ok:// 抢单成功
					mProgressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					View view = View.inflate(getActivity(), R.layout.dialog_main, null);

					Button dialog_exit_btn = (Button) view
							.findViewById(R.id.dialog_exit_btn);
					TextView txt = (TextView) view
							.findViewById(R.id.resultTv);
					txt.setText("恭喜您，抢单成功");
					dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showTipMsg("刷新数据中。。。");
							grabPage = 0;
							grap_status = "1";
							requestType = "3";
							startRequestUrl();
							dialog.dismiss();
						}
					});

					builder.setView(view);
					// The shown dialog is stored in the field so the button listener, which cannot
					// see a local variable assigned afterwards, can dismiss it.
					dialog = builder.show();
					break;
				case grab_no://抢单失败
					mProgressDialog.dismiss();
					AlertDialog.Builder failBuilder = new AlertDialog.Builder(
							getActivity());
					View failView = View.inflate(getActivity(), R.layout.dialog_main, null);

					Button dialog_fail_exit_btn = (Button) failView
							.findViewById(R.id.dialog_exit_btn);
					TextView failResultTv = (TextView) failView
							.findViewById(R.id.resultTv);
					failResultTv.setText("Soory，没能帮你抢到");
					dialog_fail_exit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					failBuilder.setView(failView);
					dialog = failBuilder.show();
					break;
				case cancel_grab_ok:
					// Removes the first bean whose id equals the cancelled order_id. Breaking
					// right after the remove stops the for-each before it touches the modified
					// list, which would otherwise throw ConcurrentModificationException.
					for(CommonBean s:grabsBeans){
						if(s.getId().equals(order_id)){
							grabsBeans.remove(s);
							break;
						}
					}
					grabOrderAdapter.notifyDataSetChanged();
					mProgressDialog.dismiss();
					break;
				// ResultNo is the failure code for list loads and also for cancel requests (type
				// "6"), so a failed cancel empties the grab list while p is 1.
				case ResultNo:
					mProgressDialog.dismiss();
					if (p == 0) {
						if (orderProjectAdapter != null) {
							orderBeans.clear();
							orderProjectAdapter.notifyDataSetChanged();
						}
					} else {
						if (grabOrderAdapter != null) {
							grabsBeans.clear();
							grabOrderAdapter.notifyDataSetChanged();
						}
					}
					Toast.makeText(getActivity(),
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// The handler does not record which list asked for more, so both footers are
				// stopped.
				case MoreResultNo:
					mProgressDialog.dismiss();
					orderFragment_list.onRefreshFinished(true);
					grabFragment_list.onRefreshFinished(true);
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Views are looked up before the request starts, so the list widgets exist by the time
		// init_ok builds adapters on them.
		findAllView();
		showTipMsg("数据加载中。。。");
		if (p == 0) {
			IsOrderLoad=true;
			requestType = "1";
			startRequestUrl();
		} else {
			IsGrabLoad=true;
			requestType = "3";
			startRequestUrl();
        }
		}
	}

	/**
	 * Binds orderBeans to the order list, opens a detail screen on tap and loads the next page
	 * from the footer.
	 */
	private void adapterOrder() {
		orderProjectAdapter = new OrderAdapter(getActivity(), orderBeans);
		orderFragment_list.setAdapter(orderProjectAdapter);
		orderFragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// An implicit intent addressed by action name; whichever activity the manifest
				// registers for that action receives the orderId extra.
				intent.setAction(".Techi_OrderDetailActivity");
				// The tapped position is reduced by one, so position 1 opens orderBeans index 0.
				intent.putExtra("orderId", orderBeans.get(position - 1).getId());
				startActivity(intent);
			}
		});
		orderFragment_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
			@Override
			public void toHeadRefresh() {
			}
			@Override
			public void toFooterRefresh() {
				// Type "2" reports back as more_ok, so the next page is appended rather than
				// replacing the list.
				requestType = "2";
				orderPage++;
				startRequestUrl();
			}
		});
	}

	/**
	 * The adapter is given this fragment, so the public methods startGrabOrder, cancelGrabOrder
	 * and intent_jingjia are entry points it can reach.
	 */
	private void adapterGrabOrder() {
		grabOrderAdapter = new GrabOrderAdapterTest(this, getActivity(),
				grabsBeans);
		grabFragment_list.setAdapter(grabOrderAdapter);
		grabFragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		grabFragment_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
			@Override
			public void toHeadRefresh() {
			}
			@Override
			public void toFooterRefresh() {
				// Type "4" pages through the grab list using grabPage and the current grap_status.
				requestType = "4";
				grabPage++;
				startRequestUrl();
			}
		});
	}

	/**
	 * Once started, onFinish restarts the timer, so the grab list redraws about once a second and
	 * countdown text in its rows stays current.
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

	/**
	 * 提交竞价
	 */
	public void intent_jingjia(String order_id) {
		// The result returns to this fragment under request code Struts.base_next.
		Intent intent = new Intent();
		intent.setClass(getActivity(), Send_competeActivity.class);
		intent.putExtra("order_id", order_id);
		startActivityForResult(intent, Struts.base_next);
	}

	/**
	 * Views are looked up through the activity rather than rootView, so this needs the fragment's
	 * view already attached, which it is by onActivityCreated.
	 */
	private void findAllView() {
		RlOrder = (RelativeLayout) getActivity().findViewById(R.id.RlOrder);
		post_care_all_btn = (RadioButton) getActivity().findViewById(
				R.id.post_care_all_btn);
		post_care_price_btn = (RadioButton) getActivity().findViewById(
				R.id.post_care_price_btn);
		post_care_moods_btn = (RadioButton) getActivity().findViewById(
				R.id.post_care_moods_btn);
		post_care_volume_btn = (RadioButton) getActivity().findViewById(
				R.id.post_care_volume_btn);
		post_care_choose_btn = (RadioButton) getActivity().findViewById(
				R.id.post_care_choose_btn);
		orderFragment_list = (AutoRefreshListView) getActivity().findViewById(
				R.id.orderFragment_list);
		allGrab_ing = (RadioButton) getActivity().findViewById(R.id.allGrab_ing);
		liucheng_tv = (TextView) getActivity().findViewById(R.id.liucheng_tv);
		orderFragment_list.setIsFooterVisible(true);
		post_care_all_btn.setOnClickListener(this);
		post_care_price_btn.setOnClickListener(this);
		post_care_moods_btn.setOnClickListener(this);
		post_care_volume_btn.setOnClickListener(this);
		post_care_choose_btn.setOnClickListener(this);
		liucheng_tv.setOnClickListener(this);
		allGrab_ing.setOnClickListener(this);

		RLGrab = (RelativeLayout) getActivity().findViewById(R.id.RLGrab);
		allGrab = (RadioButton) getActivity().findViewById(R.id.allGrab);
		grabFragment_list = (AutoRefreshListView) getActivity().findViewById(
				R.id.grabFragment_list);
		grabFragment_list.setIsFooterVisible(true);
		allGrab.setOnClickListener(this);

		orderBtn = (RadioButton) getActivity().findViewById(R.id.orderBtn);
		grabOrderBtn = (RadioButton) getActivity().findViewById(R.id.grabOrderBtn);

		Log.i("","------------------"+p+"===========");
		// Checks the matching tab button and shows only the layout for the tab p selects.
		if (p == 0) {
			orderBtn.setChecked(true);
			RLGrab.setVisibility(View.GONE);
			RlOrder.setVisibility(View.VISIBLE);
		} else {
            grabOrderBtn.setChecked(true);
			RLGrab.setVisibility(View.VISIBLE);
			RlOrder.setVisibility(View.GONE);
		}
		orderBtn.setOnClickListener(this);
		grabOrderBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching to the grab tab sets p before the request, so the init_ok response fills
		// grabsBeans and reads the time limits.
		case R.id.grabOrderBtn:
			RlOrder.setVisibility(View.GONE);
			RLGrab.setVisibility(View.VISIBLE);
			p=1;
			IsGrabLoad = true;
			showTipMsg("数据加载中。。。。");
			grabPage = 0;
			grap_status = "2";
			requestType = "3";
			startRequestUrl();
			break;
		case R.id.allGrab:
			showTipMsg("数据加载中。。。。");
			grabPage = 0;
			// Later pages of the full list are not filtered to the grabbed orders.
			grap_status = "2";
			requestType = "3";
			startRequestUrl();
			break;
		case R.id.allGrab_ing:
			showTipMsg("数据加载中。。。。");
			grabPage = 0;
			grap_status = "1";
			// Type "4" is answered with more_ok, which appends, so the grab list is emptied first.
			grabsBeans.clear();
			grabOrderAdapter.notifyDataSetChanged();
			requestType = "4";
			startRequestUrl();
			break;
		// Each filter button sets its status code, resets to page 0 and sends type "1", which
		// replaces the order list rather than appending to it.
		case R.id.post_care_all_btn:
			showTipMsg("加载数据....");
			status = "0";
			requestType = "1";
			orderPage = 0;

			startRequestUrl();
			break;
		case R.id.post_care_price_btn:
			showTipMsg("加载数据....");
			status = "15";
			requestType = "1";
			orderPage = 0;
			startRequestUrl();
			break;
		case R.id.orderBtn:
			RLGrab.setVisibility(View.GONE);
			RlOrder.setVisibility(View.VISIBLE);
			// Switching back to the order tab sets p to 0 and reloads page 0 with the current
			// status filter.
			p=0;
			IsGrabLoad = true;
			showTipMsg("数据加载中。。。。");
			requestType = "1";
			orderPage = 0;
			startRequestUrl();
			break;
		case R.id.liucheng_tv:
			Intent intent = new Intent();
			intent.setClass(getActivity(), Compete_ProcessActivity.class);
			startActivity(intent);
			break;
		case R.id.post_care_volume_btn:
			showTipMsg("加载数据....");
			status = "10";
			requestType = "1";
			orderPage = 0;
			startRequestUrl();
			break;
		case R.id.post_care_moods_btn:
			showTipMsg("加载数据....");
			status = "7";
			requestType = "1";
			orderPage = 0;
			startRequestUrl();
			break;
		case R.id.post_care_choose_btn:
			showTipMsg("加载数据....");
			status = "9";
			requestType = "1";
			orderPage = 0;
			startRequestUrl();
			break;
		default:
			break;
		}

	}

	/**
	 * Type "5" reports success as grab_ok and failure as grab_no, which show the result dialogs.
	 */
	public void startGrabOrder(String order_id){
		showTipMsg("正在努力的帮你抢。。。。");
		this.order_id=order_id;
		requestType = "5";
		startRequestUrl();
	}
	/**
	 * Type "6" reports success as cancel_grab_ok, which removes the order matching order_id from
	 * the grab list.
	 */
	public void cancelGrabOrder(String order_id){
		showTipMsg("取消中。。。。");
		this.order_id=order_id;
		requestType = "6";
		startRequestUrl();
	}
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		List<NameValuePair> pairList;
		String url;

		// Switching on a String needs Java 7 or later. Every branch sends employee_id and token
		// from the logged-in user bean.
		switch (requestType) {
		case "1":
			pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			pairList.add(new BasicNameValuePair("p", orderPage + ""));
			pairList.add(new BasicNameValuePair("status", status));
			url = Communication.UrlHead+ "employee.php?c=Employee&a=orders";
			initData(url, pairList, init_ok, ResultNo);
			break;
		case "2":
			pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			pairList.add(new BasicNameValuePair("p", orderPage + ""));
			pairList.add(new BasicNameValuePair("status", status));

			url = Communication.UrlHead + "employee.php?c=Employee&a=orders";
			initData(url, pairList, more_ok, MoreResultNo);
			break;
		case "3":// 抢单信息
			pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			// The grab list's first load sends no page or status parameters, unlike the type "4"
			// footer pages.
			url = Communication.UrlHead + "api.php?c=employee&a=competing";
			initData(url, pairList, init_ok, ResultNo);
			break;
		case "4":// 抢单信息
			pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			pairList.add(new BasicNameValuePair("p", grabPage + ""));
			pairList.add(new BasicNameValuePair("status", grap_status));
			url = Communication.UrlHead + "employee.php?c=Employee&a=grabList";
			initData(url, pairList, more_ok, MoreResultNo);
			break;
		case "5":
			pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			pairList.add(new BasicNameValuePair("order_id", order_id));
			url = Communication.UrlHead + "employee.php?c=Employee&a=grap";
			initData(url, pairList, grab_ok, grab_no);
			break;
		case "6":
			pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			pairList.add(new BasicNameValuePair("order_id", order_id));
			url = Communication.UrlHead + "employee.php?c=Employee&a=cancelOrder";
			// Cancel failures share ResultNo with list loads.
			initData(url, pairList, cancel_grab_ok, ResultNo);
			break;
		default:
			break;
		}
	}
	
}
