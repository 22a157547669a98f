/*
 * Shows a technician's orders in a paged list filtered by a status code, with five radio buttons
 * that each select one status. A button click, the fragment becoming visible, or its first
 * creation while visible resets page to 0 and calls startRequestUrl with requestType "1". Reaching
 * the list footer increments page and requests with "2". The handler built in onActivityCreated
 * receives the result codes given to initData and either replaces, appends to or clears
 * commonBeans, which the adapter holds by reference.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melneNo.adapter.OrderAdapter;
import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseFragment;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TechiOrderFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * These are the success codes passed to initData: init_ok refills the list from scratch, and
	 * more_ok appends a further page.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	private AutoRefreshListView orderFragment_list;
	/**
	 * Zero-based page sent as "p": each fresh load resets it to 0, and each footer refresh adds
	 * one, so three footer pulls request pages 1, 2 and 3.
	 */
	private int page = 0 ;
	private OrderAdapter orderProjectAdapter;
	private List<CommonBean> commonBeans;
	/**
	 * Static, so the chosen filter outlives this instance, and setOrderState reads it back to
	 * re-check the matching button.
	 */
	public static String status = "0" ;
	private View orderView;
	private RadioButton post_care_moods_btn;
	private RadioButton post_care_all_btn;
	private RadioButton post_care_volume_btn;
	private RadioButton post_care_price_btn;
	private RadioButton post_care_choose_btn;
	/**
	 * Limits the load in onActivityCreated to once per instance; later loads on becoming visible
	 * go through setUserVisibleHint.
	 */
	private boolean isFirst = true;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view is attached, so a hint that arrives early does
		// nothing and the first load is left to onActivityCreated.
		if(isVisible() && isVisibleToUser){
			showTipMsg("数据加载中。。。");
			setOrderState();
			requestType = "1";
			page = 0 ;
			startRequestUrl();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; it is detached from any old parent first, because
		// a view that still has a parent cannot be added to a new container.
		if(orderView == null){
			orderView = inflater.inflate(R.layout.order_technician, container,false);  
		}
		ViewGroup parent = (ViewGroup) orderView.getParent();  
        if (parent != null) {  
            parent.removeView(orderView);  
        }  
		return orderView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// The adapter is created on the first successful reply; after that the same
					// list object is refilled in place so the adapter, which holds that reference,
					// sees the new rows.
					if(orderProjectAdapter != null){
						commonBeans.clear();
						commonBeans.addAll(baseBean.getData().getOrders());
						orderProjectAdapter.notifyDataSetChanged();
					}else{
						commonBeans = baseBean.getData().getOrders();
						adapterOrder();
					}
					
					break;
				case more_ok:
					mProgressDialog.dismiss();
					// The footer listener is only registered in adapterOrder, so more_ok always
					// follows an init_ok that created commonBeans and the adapter.
					commonBeans.addAll(baseBean.getData().getOrders());
					orderProjectAdapter.notifyDataSetChanged();
					orderFragment_list.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// A failed fresh load clears the old rows so the list does not keep showing
					// orders from the previous status.
					if(orderProjectAdapter != null){
						commonBeans.clear();
						orderProjectAdapter.notifyDataSetChanged();
					}
					Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case MoreResultNo:
					mProgressDialog.dismiss();
					orderFragment_list.onRefreshFinished(true);
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		// findAllView must run before setOrderState, since it assigns the buttons that method
		// checks.
		findAllView();
		if (isFirst && getUserVisibleHint()) {
			isFirst = false;
			showTipMsg("数据加载中。。。");
			setOrderState();
			requestType = "1";
			page = 0;
			startRequestUrl();
		}
	}

	/**
	 * Maps the stored status code back to its button; an unrecognised code leaves every button as
	 * it was.
	 */
	private void setOrderState() {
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

	private void findAllView(){
		orderFragment_list = (AutoRefreshListView) orderView.findViewById(R.id.orderFragment_list);
		orderFragment_list.setIsFooterVisible(true);
		post_care_all_btn = (RadioButton) orderView.findViewById(R.id.post_care_all_btn);
		post_care_price_btn = (RadioButton) orderView.findViewById(R.id.post_care_price_btn);
		post_care_volume_btn = (RadioButton) orderView.findViewById(R.id.post_care_volume_btn);
		post_care_moods_btn = (RadioButton) orderView.findViewById(R.id.post_care_moods_btn);
		post_care_choose_btn = (RadioButton) orderView.findViewById(R.id.post_care_choose_btn);
		
		post_care_all_btn.setOnClickListener(this);
		post_care_price_btn.setOnClickListener(this);
		post_care_volume_btn.setOnClickListener(this);
		post_care_moods_btn.setOnClickListener(this);
		post_care_choose_btn.setOnClickListener(this);
	}
	
	private void adapterOrder(){
		orderProjectAdapter = new OrderAdapter(getActivity(), commonBeans);
		orderFragment_list.setAdapter(orderProjectAdapter);
		
		orderFragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setAction(".Techi_OrderDetailActivity");
				// List positions are one ahead of commonBeans indexes, so tapping position 1 opens
				// the order at index 0.
				intent.putExtra("orderId", commonBeans.get(position - 1).getId());
				startActivity(intent);
			}
		});
		
		orderFragment_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
			
			@Override
			public void toHeadRefresh() {
			}
			
			@Override
			public void toFooterRefresh() {
				requestType = "2";
				page++;
				startRequestUrl();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each button stores the status code that setOrderState maps back to it, then reloads from
		// page 0 as a fresh list.
		switch (v.getId()) {
		case R.id.post_care_all_btn:
			showTipMsg("加载数据....");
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
	
	@Override
	public void startRequestUrl() {

		// Both branches send identical parameters. "1" replaces the list through init_ok, and "2"
		// appends through more_ok, with MoreResultNo meaning no more data.
		switch (requestType) {
		case "1":
			List<NameValuePair> paramsData = new ArrayList<NameValuePair>();
			// The employee id and token come from the application-wide userBean, so the user must
			// be logged in before this runs.
			paramsData.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			paramsData.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			paramsData.add(new BasicNameValuePair("p", String.valueOf(page)));
			paramsData.add(new BasicNameValuePair("status", status));
			initData(Communication.UrlHead+"employee.php?c=Employee&a=orders",paramsData, init_ok, ResultNo);
			break;
		case "2":
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("status", status));
			initData(Communication.UrlHead+"employee.php?c=Employee&a=orders",params, more_ok, MoreResultNo);
			break;
		}
	
	}
	
	
}
