/*
 * Shows a technician's home dashboard: a set of counters, an advert carousel and shortcuts to
 * other screens. On first use it opens a welcome screen for a result and then requests the
 * summary; once that has happened, later instances request the summary directly. The request's
 * success and error codes and the carousel timer's tick all arrive at one Handler built in
 * showWelcome, so views are only touched on the main thread. A single-thread scheduler runs
 * between onStart and onStop and advances the carousel every seven seconds. Screens opened for a
 * result cause a fresh request when they return.
 */
package com.zaldero.MJmeihuJS;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.adapter.AdvertViewPagerAdapter;
import com.melneNo.bean.BaseBean;
import com.melneNo.bean.CarouselBean;
import com.melneNo.bean.DataBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.ui.Compete_ProcessActivity;
import com.melneNo.ui.GrabCompeteActivity;
import com.melneNo.ui.Home_SendRizhiActivity;
import com.melneNo.ui.Person_DataActivity;
import com.melneNo.ui.Score_RuleActivity;
import com.melneNo.ui.ShareActivity;
import com.melneNo.ui.Techi_WelcomeActivity;
import com.melneNo.ui.Work_ScheduleActivity;
import com.melneNo.widget.FlowIndicator;
import com.melneNo.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * handler, baseBean, mProgressDialog, requestType and ResultNo are not declared here and come from
 * BaseFragment; startRequestUrl and the handler both work through them.
 */
public class Techi_HomeFragment_test extends BaseFragment implements View.OnClickListener {
	/**
	 * Inflated once per instance and returned again on later onCreateView calls, so the view and
	 * its filled data survive the view being torn down and rebuilt.
	 */
	private View rootView;// 缓存Fragment view
	private final int init_ok = 1001;
	/**
	 * Read only in onActivityResult: when the welcome screen returns RESULT_OK, baseBean takes
	 * this value.
	 */
	public static BaseBean tempBean;
	public DataBean dataBean;
	/**
	 * This is static, so it outlives this instance. Once the welcome screen has returned, later
	 * instances skip the welcome screen and load the dashboard at once.
	 */
	private static boolean IsLoad = false;
	private TextView home_score, home_interview, home_compete, home_needPay,
			home_finish, home_needComment;
	private RefreshableView downScrollview;
	private ViewPager VPAdvert;
	/**
	 * Message code that ScrollTask posts to the handler to turn the carousel page.
	 */
	private final int imgChange = 1002;
	// Written by the timer thread and by swipes on the main thread, so each sees the other's page.
	private volatile int currentItem = 0;// 当前图片的索引号
	private FlowIndicator dots;
	/**
	 * A new scheduler is made in each onStart and shut down in onStop, so at most one timer runs
	 * while the fragment is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private ImageView home_workrizhi;
	private LinearLayout home_score_line, home_compete_line,
			home_interview_line, home_waitservice_line, home_servicing_line,
			home_finish_line;
	private ImageView home_yingye;
	private ImageView home_score_rule;
	private ImageView home_interview_img;
	private ImageView home_workricheng;
	private ImageView home_compete_img;
	private ImageView home_Mypeson;
	private Button home_share;
	private ImageView compete_lincheng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.home_fragment, null);
		}

		// A View can have only one parent, and the container would throw when adding a cached view
		// still attached to an old one, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showWelcome();
	}

	/**
	 * 查看欢迎界面
	 */
	public void showWelcome() {
		// The what codes handled here match the ones passed to initData in startRequestUrl:
		// init_ok on success, ResultNo on error. imgChange comes from ScrollTask.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// Order matters: the carousel and counters are filled from the new response
					// before the progress dialog and refresh animation are cleared.
					dataBean = baseBean.getData();
					advertAdapter();
					fullData();
					mProgressDialog.dismiss();
					downScrollview.finishRefresh();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					downScrollview.finishRefresh();
					Toast.makeText(getActivity(),
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				case imgChange:
					// currentItem was already advanced by ScrollTask on the timer thread; only the
					// page change itself is done here on the main thread.
					VPAdvert.setCurrentItem(currentItem);// 切换当前显示的图片
					break;
				}
				super.handleMessage(msg);
			};
		};
		// Views must be found before swipInit, which registers its listener on downScrollview.
		findviewAll();
		swipInit();
		// Set by an earlier welcome round trip, so the welcome screen is skipped and the request
		// starts straight away.
		if (IsLoad) {
			showTipMsg("数据加载中。。。");
			requestType = "1";
			startRequestUrl();
			return;
		}
		Intent intent_WelcomeActivity = new Intent(getActivity(),
				Techi_WelcomeActivity.class);
		// Request code Struts.welcome is handled in onActivityResult, which also starts the first
		// data request.
		startActivityForResult(intent_WelcomeActivity, Struts.welcome);
	}

	/**
	 * 获取界面上的控件对象
	 */
	public void findviewAll() {
		// Views are looked up through the activity, not rootView, so this only works once the
		// fragment's view is attached; onActivityCreated meets that.
		home_score = (TextView) getActivity().findViewById(R.id.home_score);
		home_interview = (TextView) getActivity().findViewById(
				R.id.home_interview);
		home_compete = (TextView) getActivity().findViewById(R.id.home_compete);
		home_needPay = (TextView) getActivity().findViewById(R.id.home_needPay);
		home_finish = (TextView) getActivity().findViewById(R.id.home_finish);
		home_needComment = (TextView) getActivity().findViewById(
				R.id.home_needComment);

		downScrollview = (RefreshableView) getActivity().findViewById(
				R.id.downScrollview);
		VPAdvert = (ViewPager) getActivity().findViewById(R.id.VPAdvert);
		dots = (FlowIndicator) getActivity().findViewById(R.id.home_dot);
		home_workrizhi = (ImageView) getActivity().findViewById(
				R.id.home_workrizhi);
		home_score_line = (LinearLayout) getActivity().findViewById(
				R.id.home_score_line);
		home_yingye = (ImageView) getActivity().findViewById(R.id.home_yingye);
		home_score_rule = (ImageView) getActivity().findViewById(
				R.id.home_score_rule);
		home_compete_line = (LinearLayout) getActivity().findViewById(
				R.id.home_compete_line);
		home_interview_line = (LinearLayout) getActivity().findViewById(
				R.id.home_interview_line);
		home_waitservice_line = (LinearLayout) getActivity().findViewById(
				R.id.home_waitservice_line);
		home_servicing_line = (LinearLayout) getActivity().findViewById(
				R.id.home_servicing_line);
		home_finish_line = (LinearLayout) getActivity().findViewById(
				R.id.home_finish_line);
		home_interview_img = (ImageView) getActivity().findViewById(
				R.id.home_interview_img);
		home_workricheng = (ImageView) getActivity().findViewById(
				R.id.home_workricheng);
		home_Mypeson = (ImageView) getActivity().findViewById(
				R.id.home_Mypeson);
		home_share = (Button) getActivity().findViewById(
				R.id.home_share);
		home_compete_img = (ImageView) getActivity().findViewById(
				R.id.home_compete_img);
		compete_lincheng = (ImageView) getActivity().findViewById(
				R.id.compete_lincheng);
		
		// All fifteen clickable views share this fragment as listener, and onClick tells them
		// apart by view id.
		home_yingye.setOnClickListener(this);
		home_workrizhi.setOnClickListener(this);
		home_interview_line.setOnClickListener(this);
		home_Mypeson.setOnClickListener(this);
		home_compete_line.setOnClickListener(this);
		home_score_line.setOnClickListener(this);
		home_score_rule.setOnClickListener(this);
		home_servicing_line.setOnClickListener(this);
		home_waitservice_line.setOnClickListener(this);
		home_finish_line.setOnClickListener(this);
		home_interview_img.setOnClickListener(this);
		home_workricheng.setOnClickListener(this);
		home_share.setOnClickListener(this);
		home_compete_img.setOnClickListener(this);
		compete_lincheng.setOnClickListener(this);
	}

	/**
	 * 填充数据到控件
	 */
	private void fullData() {
		if (baseBean != null) {
			// Each counter shows one field of the response data held in baseBean.
			home_score.setText(baseBean.getData().getScore());
			home_interview.setText(baseBean.getData().getInterview());
			home_compete.setText(baseBean.getData().getCompete());
			home_needPay.setText(baseBean.getData().getNeedService());
			home_finish.setText(baseBean.getData().getFinish());
			home_needComment.setText(baseBean.getData().getServicing());
		}

	}

	// 刷新和加载更多初始化
	@SuppressLint("InlinedApi")
	private void swipInit() {
		downScrollview.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView view) {
				// Pull-to-refresh resends the same summary request; the handler ends the refresh
				// animation on success or error.
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	// 显示广告用
	private void advertAdapter() {
		// A missing or empty carousel is replaced by one blank CarouselBean so the pager always
		// has a page and ScrollTask never divides by zero; with size 1, (0 + 1) % 1 is 0, so the
		// single page stays put.
		if (baseBean.getData().getCarousel() == null || baseBean.getData().getCarousel().size() < 1) {
			CarouselBean advertBean = new CarouselBean();
			List<CarouselBean> advertBeans = new ArrayList<CarouselBean>();
			if (advertBeans != null) {
				advertBeans.add(advertBean);
			}
			baseBean.getData().setCarousel(advertBeans);
		}
		// One indicator dot per carousel page.
		dots.setCount(baseBean.getData().getCarousel().size());
		VPAdvert.setAdapter(new AdvertViewPagerAdapter(getActivity(), baseBean
				.getData().getCarousel(), getActivity()));
		// Keeps currentItem and the dots in step when the user swipes.
		VPAdvert.setOnPageChangeListener(new AdvertPageChangeListener());

	}

	@Override
	public void onStart() {
		// 当Activity显示出来后，每七秒切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after seven seconds, then every seven seconds at a fixed rate until onStop
		// shuts the scheduler down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 7, 7,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// The timer of this start ends here; the next onStart makes a new one.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 页面的状态改变时调用
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 当页面在滑动的时候调用
		}

		@Override
		public void onPageSelected(int position) {
			// Storing the swiped-to page lets the next timer tick continue from where the user
			// left the carousel.
			currentItem = position;
			dots.setSeletion(position);
		}
	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Wraps round the carousel: with three slides the index goes 0, 1, 2, 0. This runs on
			// the scheduler thread, so it only posts imgChange instead of touching the pager.
			currentItem = (currentItem + 1)
					% baseBean.getData().getCarousel().size();
			handler.sendEmptyMessage(imgChange);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent per click, targeted either by an explicit class or by an action string that
		// an intent filter must resolve.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_share:
			intent.setClass(getActivity(), ShareActivity.class);// 分享
			startActivity(intent);
			break;
		case R.id.home_score_line:
			intent.setAction(".Techi_MyIntegralActivity");// 荣誉积分
			intent.putExtra("Integral", baseBean.getData().getScore());
			// Request codes Struts.MyIntegral and Struts.Busines_Statis fall outside the switch in
			// onActivityResult. Returning still triggers the reload done there.
			startActivityForResult(intent, Struts.MyIntegral);
			break;
		case R.id.home_compete_line:
			intent.setClass(getActivity(), GrabCompeteActivity.class);// 抢单大厅
			startActivity(intent);
			break;
		case R.id.home_interview_line:// 待面试
			intent.setAction(".Techi_OrderActivity");
			// The interview row and its image both send OrderStatus "10"; the waiting, in-service
			// and finished rows send "7", "9" and "15".
			intent.putExtra("OrderStatus", "10");
			startActivity(intent);
			break;
		case R.id.home_waitservice_line://待服务
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "7");
			startActivity(intent);
			break;
		case R.id.home_servicing_line://服务中
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "9");
			startActivity(intent);
			break;
		case R.id.home_finish_line://已完成
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "15");
			startActivity(intent);
			break;
		case R.id.home_compete_img://抢单大厅
			intent.setClass(getActivity(), GrabCompeteActivity.class);// 抢单大厅
			startActivity(intent);			
			break;
		case R.id.home_yingye:// 经营数策
			intent.setAction(".Busines_StatisActivity");
			intent.putExtra("Integral", baseBean.getData().getScore());
			// Opened for a result, so returning from it reloads the dashboard through
			// onActivityResult.
			startActivityForResult(intent, Struts.Busines_Statis);
			break;
		case R.id.home_workrizhi:// 工作日志
			intent.setClass(getActivity(), Home_SendRizhiActivity.class);
			startActivity(intent);
			break;
		case R.id.home_workricheng:// 工作日程
			intent.setClass(getActivity(), Work_ScheduleActivity.class);
			startActivity(intent);
			break;
		case R.id.home_interview_img://待面试
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "10");
			startActivity(intent);
			break;
		case R.id.home_score_rule://荣誉积分规则
			intent.setClass(getActivity(), Score_RuleActivity.class);
			startActivity(intent);
			break;
		case R.id.home_Mypeson://个人信息
			intent.setClass(getActivity(), Person_DataActivity.class);
			startActivity(intent);
			break;
		case R.id.compete_lincheng://抢单流程
			intent.setClass(getActivity(), Compete_ProcessActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Only type "1", the dashboard summary, builds a request; any other value sends nothing.
		switch (requestType) {
		case "1":
			List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			// Both the employee id and the token come from the user held by the application
			// instance.
			pairList.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			// init_ok and ResultNo tell initData which message codes to send to the handler on
			// success and on error.
			initData(Communication.UrlHead + "api.php?c=employee&a=index",
					pairList, init_ok, ResultNo);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Whatever the request code, every returning screen shows the progress tip and resends the
		// summary request before the switch runs.
		showTipMsg("数据加载中。。。");
		requestType = "1";
		startRequestUrl();
		switch (requestCode) {
		case Struts.welcome:
			// RESULT_OK takes the welcome screen's data as baseBean; RESULT_CANCELED shows the
			// "ErrMsg" extra; both set IsLoad so the welcome screen is not shown again.
			if (resultCode == getActivity().RESULT_OK) {
				IsLoad = true;
				baseBean = tempBean;
			} else if (resultCode == getActivity().RESULT_CANCELED) {
				IsLoad = true;
				Toast.makeText(getActivity(), intent.getStringExtra("ErrMsg"),
						Toast.LENGTH_SHORT).show();
			} else {
				// Any other result from the welcome screen closes the hosting activity.
				getActivity().finish();
			}
			break;
		}
	}
}
