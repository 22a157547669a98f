/*
 * Shows a technician's personal page and drives its sign-in. On the first onActivityCreated it
 * builds a message handler, looks up the views in the host activity, hooks up pull-to-refresh and
 * loads the profile. Every request goes through startRequestUrl, which reads the shared
 * requestType ("1" for the profile, "2" for sign-in) and passes message codes to initData. The
 * handler then fills the views on init_ok, shows the error on ResultNo, or marks sign-in and
 * reloads on sign_ok. Callers must set requestType before each startRequestUrl call, because the
 * value is shared with the base class and read at call time.
 */
package com.zaldero.MJmeihuJS;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.bean.InfoBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.imgCommon;
import com.melneNo.ui.FeedBackActivity;
import com.melneNo.ui.GrabCompeteActivity;
import com.melneNo.ui.MyVipActivity;
import com.melneNo.ui.Person_DataActivity;
import com.melneNo.ui.Service_ContractActivity;
import com.melneNo.ui.ShareActivity;
import com.melneNo.ui.Techi_New_AdrressActivity;
import com.melneNo.ui.Techi_SettingActivity;
import com.melneNo.ui.Techi_StoreACtivity;
import com.melneNo.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Techi_PersonFragment extends BaseFragment implements
		View.OnClickListener {
	private RelativeLayout RlMobile;// 积分
	private TextView TvUserName;// 用户名
	private TextView TvUserSign;// 用户签名
	private TextView competeCount;// 抢单数
	private TextView interviewCount;// 面试数
	private TextView needServiceCount;// 待服务订单
	private TextView servicingCount;// 服务中订单
	private RelativeLayout RlDiscount;// 抵用券
	private ImageView sign_img;// 签到
	private RelativeLayout day_read_rl;// 每天一读
	private InfoBean infoBean;
	private RelativeLayout service_con_Rl;// 服务合同
	private RelativeLayout RlWaitOrder;// 待服务订单
	private RelativeLayout RlBackOrder;// 已退单订单
	private RelativeLayout RlServering;// 服务中的订单
	private RelativeLayout RlAssessmentOrder;// 服务完成订单
	private RelativeLayout RlAllOrder;// 全部订单
	private RefreshableView downScrollview; // 下拉刷新
	private TextView integral_tv;// 积分
	private RelativeLayout RlVip;// Vip
	private ImageView prosimiseBtn;// 意见反馈
	private ImageView imgHead;// 头像
	private RelativeLayout personal_data;// 个人资料
	private ImageView settingBtn;// 设置
	private TextView address_person;// 个人地址
	private RelativeLayout RL_address;// 我的服务地址
	private View rootView;
	/**
	 * Success message codes passed to initData; the handler's switch branches on them, next to the
	 * inherited failure code ResultNo.
	 */
	private final int init_ok = 1001;
	private final int sign_ok = 2001;
	/**
	 * Guards the one-time setup, so calling onActivityCreated again on the same instance does not
	 * rebuild the handler and listeners or resend the first request.
	 */
	private boolean IsLoad = false ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once and kept, so the view tree and the values already shown survive when
		// the fragment's view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.techi_person, null);
		}
		// A view can have only one parent, and the container adds the returned view itself, so the
		// kept view is first detached from any earlier parent; otherwise adding it would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!IsLoad) {
			IsLoad = true ;
			// A Handler built with no arguments is bound to the looper of the thread creating it,
			// here the main thread, so the view updates below run on the UI thread.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case init_ok:
						mProgressDialog.dismiss();
						// infoBean must be set from the response before fullData, which reads its
						// fields.
						infoBean = baseBean.getData().getInfo();
						fullData();
						// finishRefresh is called on both success and failure, so a
						// pull-to-refresh started by swipInit always ends its indicator.
						downScrollview.finishRefresh();
						break;

					case ResultNo:
						mProgressDialog.dismiss();
						downScrollview.finishRefresh();
						Toast.makeText(getActivity(),
								baseBean.getData().getErrMsg(),
								Toast.LENGTH_LONG).show();
						break;
					case sign_ok:
						mProgressDialog.dismiss();
						Toast.makeText(
								getActivity(),
								baseBean.getData().getInfo() + "获得积分"
										+ baseBean.getData().getScore(),
								Toast.LENGTH_LONG).show();
						sign_img.setImageResource(R.drawable.is_sign);
						// After a successful sign-in the profile is requested again with type "1",
						// so the points and sign-in state shown come from a fresh response.
						requestType = "1";
						startRequestUrl();
						break;
					}
					super.handleMessage(msg);
				}
			};
			// Order matters: swipInit uses downScrollview, which findViewAll sets, and the request
			// goes out last, so the handler and views exist before any reply.
			findViewAll();
			swipInit();
			showTipMsg("数据加载中。。。。");
			requestType = "1";
			startRequestUrl();
		}
	}

	@SuppressLint("InlinedApi")
	private void swipInit() {
		// 下拉刷新
		downScrollview.setRefreshListener(new com.melneNo.widget.RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView view) {
				// Every pull reloads the profile; no progress dialog is shown here, since the
				// refresh view gives its own feedback.
				requestType = "1";
				startRequestUrl();
			}
		});

	}

	/**
	 * 描述:找到所有控件设置监听.
	 */
	public void findViewAll() {
		// Views are looked up through the activity rather than rootView, which works only once the
		// fragment's view is attached; that is why this runs from onActivityCreated.
		imgHead = (ImageView) getActivity().findViewById(R.id.imgHead);
		personal_data = (RelativeLayout) getActivity().findViewById(
				R.id.personal_data);
		RlMobile = (RelativeLayout) getActivity().findViewById(R.id.RlMobile);
		downScrollview = (RefreshableView) getActivity().findViewById(
				R.id.downScrollview);
		TvUserName = (TextView) getActivity().findViewById(R.id.TvUserName);
		TvUserSign = (TextView) getActivity().findViewById(R.id.TvUserSign);
		competeCount = (TextView) getActivity().findViewById(R.id.competeCount);
		interviewCount = (TextView) getActivity().findViewById(
				R.id.interviewCount);
		needServiceCount = (TextView) getActivity().findViewById(
				R.id.needServiceCount);
		servicingCount = (TextView) getActivity().findViewById(
				R.id.servicingCount);
		sign_img = (ImageView) getActivity().findViewById(R.id.sign_img);
		RlDiscount = (RelativeLayout) getActivity().findViewById(
				R.id.RlDiscount);

		
		
		RlWaitOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlWaitOrder);
		RlBackOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlBackOrder);
		RlServering = (RelativeLayout) getActivity().findViewById(
				R.id.RlServering);
		RlAssessmentOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlAssessmentOrder);
		RlAllOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlAllOrder);
		integral_tv = (TextView) getActivity().findViewById(R.id.integral_tv);
		RlVip = (RelativeLayout) getActivity().findViewById(R.id.RlVip);
		prosimiseBtn = (ImageView) getActivity().findViewById(
				R.id.prosimiseBtn);
		settingBtn = (ImageView) getActivity().findViewById(R.id.settingBtn);
		address_person = (TextView) getActivity().findViewById(
				R.id.address_person);
		RL_address = (RelativeLayout) getActivity().findViewById(
				R.id.RL_address);
		service_con_Rl = (RelativeLayout) getActivity().findViewById(
				R.id.service_con_Rl);
		day_read_rl = (RelativeLayout) getActivity().findViewById(
				R.id.day_read_rl);

		// 设置监听
		RlDiscount.setOnClickListener(this);
		imgHead.setOnClickListener(this);
		RlMobile.setOnClickListener(this);
		sign_img.setOnClickListener(this);
		prosimiseBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		personal_data.setOnClickListener(this);
		RlWaitOrder.setOnClickListener(this);
		RlBackOrder.setOnClickListener(this);
		RlServering.setOnClickListener(this);
		RlAssessmentOrder.setOnClickListener(this);
		RlAllOrder.setOnClickListener(this);
		RlVip.setOnClickListener(this);
		RL_address.setOnClickListener(this);
		service_con_Rl.setOnClickListener(this);
		day_read_rl.setOnClickListener(this);
	}

	/**
	 * 描述:填充数据.
	 */
	public void fullData() {
		if (baseBean != null) {
			// Loads the avatar from the Titlepic URL into imgHead, with photo1 as the placeholder
			// drawable.
			imgCommon.getImageLoader(infoBean.getTitlepic(), imgHead,
					getActivity(), R.drawable.photo1, 0, 0);
			TvUserName.setText(infoBean.getTitle());
			TvUserSign.setText(infoBean.getIntro());
			integral_tv.setText(infoBean.getScore());
			address_person.setText(infoBean.getAddress());
			// Sign-in state is read from the response data: "0" shows the sign drawable, which is
			// the only state in which a tap on sign_img sends a request, while "1" or any other
			// value shows is_sign.
			if (baseBean.getData().getIs_signup().equals("1")) {
				sign_img.setImageResource(R.drawable.is_sign);
			} else if (baseBean.getData().getIs_signup().equals("0")) {
				sign_img.setImageResource(R.drawable.sign);
			} else {
				sign_img.setImageResource(R.drawable.is_sign);

			}

			// Each counter badge is hidden when its value is exactly the string "0" and otherwise
			// shown with the server text, so "3" shows 3; the test compares text, not numbers.
			if (baseBean.getData().getCompete().equals("0")) {
				competeCount.setVisibility(View.GONE);
			} else {
				competeCount.setVisibility(View.VISIBLE);
				competeCount.setText(baseBean.getData().getCompete());
			}
			if (baseBean.getData().getInterview().equals("0")) {
				interviewCount.setVisibility(View.GONE);
			} else {
				interviewCount.setVisibility(View.VISIBLE);
				interviewCount.setText(baseBean.getData().getInterview());
			}
			if (baseBean.getData().getNeedService().equals("0")) {
				needServiceCount.setVisibility(View.GONE);
			} else {
				needServiceCount.setVisibility(View.VISIBLE);
				needServiceCount.setText(baseBean.getData().getNeedService());
			}
			if (baseBean.getData().getServicing().equals("0")) {
				servicingCount.setVisibility(View.GONE);
			} else {
				servicingCount.setVisibility(View.VISIBLE);
				servicingCount.setText(baseBean.getData().getServicing());
			}

		}
	}

	@Override
	public void onClick(View v) {
		// A single Intent serves every branch; each branch sets either an explicit activity class
		// or an action string before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgHead:
			// 进入个人资料界面
			intent.setClass(getActivity(), Person_DataActivity.class);
			startActivity(intent);
			break;
		case R.id.RlDiscount:
			// 我的优惠券
			intent.setClass(getActivity(), Techi_StoreACtivity.class);
			startActivity(intent);
			break;
		case R.id.settingBtn:
			// 设置
			intent.setClass(getActivity(), Techi_SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.prosimiseBtn:
			// 意见反馈
			intent.setClass(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.sign_img:
			// 点击签到按钮
			if (baseBean.getData().getIs_signup() != null&&baseBean.getData().getIs_signup().equals("0")) {
				showTipMsg("数据加载中.....");
				requestType = "2";
				startRequestUrl();
			}
			break;
		case R.id.RlWaitOrder:
			// 跳转到抢单页面
			intent.setClass(getActivity(), GrabCompeteActivity.class);
			startActivity(intent);
			break;
		case R.id.RlBackOrder:
			// 跳转到退单页面
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "10");
			startActivity(intent);
			break;
		case R.id.RlServering:
			// 跳转到服务中页面
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "7");
			startActivity(intent);
			break;
		case R.id.RlAssessmentOrder:
			// 跳转到服务完成页面
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "9");
			startActivity(intent);
			break;
		case R.id.RlAllOrder:
			// 跳转到全部订单页面页面
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "0");
			startActivity(intent);
			break;
		case R.id.RlVip:
			// 跳转到VIP页面
			intent.setClass(getActivity(), MyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_data:
			// 进入个人资料界面
			intent.setClass(getActivity(), Person_DataActivity.class);
			startActivity(intent);
			break;
		case R.id.RlMobile:
			// 我的积分
			intent.setAction(".Techi_MyIntegralActivity");
			// Passes the score from the last profile response, so this row depends on a response
			// having arrived.
			intent.putExtra("Integral", baseBean.getData().getInfo().getScore());
			// Request code Struts.MyIntegral brings the result back to onActivityResult, which reloads
			// the data.
			startActivityForResult(intent, Struts.MyIntegral);
			break;
		case R.id.RL_address:
			// 我的地址
			intent.setClass(getActivity(), Techi_New_AdrressActivity.class);
			startActivity(intent);
			break;
		case R.id.service_con_Rl:
			// 服务合同
			intent.setClass(getActivity(),  Service_ContractActivity.class);
			startActivity(intent);
			break;
		case R.id.day_read_rl:
			// 每天一读
			intent.setClass(getActivity(), ShareActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code is; in this fragment only the RlMobile row
		// starts an activity for a result, so in practice returning from it triggers this reload.
		showTipMsg("数据加载中。。。。");
		requestType = "1";
		startRequestUrl();
	}

	@Override
	public void startRequestUrl() {
		// The base call runs first, then requestType picks the endpoint; any value other than "1"
		// or "2" sends nothing.
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params = new ArrayList<>();
			// Both requests send the same employee_id and token from the application's userBean;
			// only the action in the URL and the success code differ.
			params.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			// init_ok and ResultNo are the message codes the handler receives on success and on
			// failure.
			initData(Communication.UrlHead + "api.php?c=employee&a=personal",
					params, init_ok, ResultNo);
			break;
		case "2":
			List<NameValuePair> params_sign = new ArrayList<>();
			params_sign.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_sign.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			// The sign-in reply arrives as sign_ok, and a failure uses the same ResultNo as the
			// profile load, so both show the server's errMsg in a toast.
			initData(Communication.UrlHead + "api.php?c=employee&a=signIn",
					params_sign, sign_ok, ResultNo);

			break;

		default:
			break;
		}
	}

}
