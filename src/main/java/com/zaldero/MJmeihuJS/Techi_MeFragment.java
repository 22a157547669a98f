/*
 * Shows the technician's personal centre. On the first onActivityCreated of an instance it builds
 * the result Handler, finds the views, hooks up pull-to-refresh and sends the order-count request.
 * Success and error come back to that Handler under init_ok and ResultNo.
 */
package com.zaldero.MJmeihuJS;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.common;
import com.melneNo.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Techi_MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once and reused, and detached from any old parent before being returned.
	 */
	private View rootView;// 缓存Fragment view
	private final int init_ok = 1001;
	/**
	 * An instance field, unlike the home screen's static flag, so every new instance runs its
	 * setup and first request once.
	 */
	private boolean IsLoad = false;
	private RefreshableView downScrollview;
	private TextView grab_count,servicing_count,serviced_count,waiting_count,title_name;
	private Button title_btn;
	private RelativeLayout personal_details_RL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.me_technician, null);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guards against repeating the setup and the request if onActivityCreated runs again on
		// the same instance.
		if (!IsLoad) {
			IsLoad = true;
			// The what codes match those passed to initData in startRequestUrl: init_ok on
			// success, ResultNo on error.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case init_ok:
						fullData();
						downScrollview.finishRefresh();
						mProgressDialog.dismiss();
						break;
					case ResultNo:
						mProgressDialog.dismiss();
						downScrollview.finishRefresh();
						Toast.makeText(getActivity(),
								baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
								.show();
						break;
					}
					super.handleMessage(msg);
				};
			};
			findviewAll();
			swipInit();
			showTipMsg("数据加载中。。。。");
			requestType = "1";
			startRequestUrl();
		}
	}

	/**
	 * 填充数据到控件
	 */
	private void fullData() {
	}

	// 刷新和加载更多初始化
	@SuppressLint("InlinedApi")
	private void swipInit() {
		downScrollview.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView view) {
				// Pull-to-refresh repeats the same request; the handler stops the refresh
				// animation on success or error.
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	/**
	 * 获取界面上的控件对象
	 */
	public void findviewAll() {
		downScrollview = (RefreshableView) getActivity().findViewById(
				R.id.downScrollview);

		serviced_count = (TextView) getActivity().findViewById(R.id.serviced_count);
		grab_count = (TextView) getActivity().findViewById(R.id.grab_count);
		waiting_count = (TextView) getActivity().findViewById(R.id.waiting_count);	
		servicing_count = (TextView) getActivity().findViewById(R.id.servicing_count);
		title_btn = (Button) getActivity().findViewById(R.id.title_left_btn);	
		personal_details_RL = (RelativeLayout) getActivity().findViewById(R.id.personal_details_RL);
		
		// The shared title bar is reused here: its left button is hidden and the heading set for
		// this screen.
		title_btn.setVisibility(View.INVISIBLE);
		title_name = (TextView) getActivity().findViewById(R.id.title_text);
		title_name.setText("个人中心");
		
		// Only the personal-details row is clickable on this screen.
		personal_details_RL.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_details_RL:
			// The detail screen is opened by action name with request code Struts.ME_Personal.
			common.startActivityWithResult(getActivity(),
					".Techi_Person_DetailActivity", Struts.ME_Personal);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Only type "1" sends a request: the employee id and token go to the order_all_Rl path,
		// with init_ok on success and ResultNo on error.
		switch (requestType) {
		case "1":
			List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead
					+ "order_all_Rl", pairList, init_ok,
					ResultNo);
			break;
		}
	}

}
