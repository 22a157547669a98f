/*
 * Shows the technician home screen: once the activity exists it binds the views, requests the
 * employee's home data, and on the init_ok message fills the counters and the advert pager. A
 * Handler built in onActivityCreated takes request results and timer ticks and applies them on the
 * main thread. Between onStart and onStop a single-thread scheduler advances currentItem every 7
 * seconds, and swipes set it through the page listener. Pull-to-refresh repeats the same request.
 * Clicks on the tiles open other screens, and two of them pass the loaded score.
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
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.ui.GrabCompeteActivity;
import com.melneNo.ui.Home_SendRizhiActivity;
import com.melneNo.ui.Person_DataActivity;
import com.melneNo.ui.Score_RuleActivity;
import com.melneNo.ui.ShareActivity;
import com.melneNo.ui.Techi_LoginActivity;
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

public class Techi_HomeFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Message codes for the handler: init_ok is handed to initData as the success code, and
	 * imgChange is posted by ScrollTask on each timer tick.
	 */
	private final int init_ok = 1001;
	private final int imgChange = 1002; // 切换广告
	/**
	 * Kept across onCreateView calls so the layout is inflated once and reused when the fragment's
	 * view is created again.
	 */
	private View rootView; // 缓存Fragment view
	private ViewPager VPAdvert;
	private FlowIndicator dots;
	// 定时切换广告
	private ScheduledExecutorService scheduledExecutorService;
	// Written by the timer thread and by swipes on the main thread, so each sees the other's page.
	private volatile int currentItem = 0; // 记录当前滑动位置
	public static BaseBean tempBean = null;
	private TextView // 基本数据
			home_score, home_interview, home_compete, home_needPay, home_finish,
			home_needComment;
	private RefreshableView downScrollview;
	private ImageView home_workrizhi, home_yingye, home_workricheng,
			home_Mypeson, home_interview_img, home_score_rule,home_compete_img;
	private Button home_share;
	private LinearLayout home_interview_line, home_waitservice_line,
			home_servicing_line, home_finish_line, home_compete_line,
			home_score_line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls return the same view after detaching it
		// from any old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home_fragment, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The handler is assigned only when the application reports a logged-in user; otherwise
		// the login activity is started.
		if (TechnicianApplication.getInstance().isLogin) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// advertAdapter runs before fullData, and both read baseBean; then the
					// progress dialog and the pull-to-refresh state are closed.
					case init_ok:
						advertAdapter();
						fullData();
						mProgressDialog.dismiss();
						downScrollview.finishRefresh();
						break;
					case imgChange:
						// currentItem was already advanced on the timer thread; the ViewPager is
						// changed here because this handler runs on the main thread, where views
						// must be touched.
						VPAdvert.setCurrentItem(currentItem);
						break;
					// Failure closes the dialog and the refresh state just as success does, then
					// shows the error message carried in baseBean.
					case ResultNo:
						mProgressDialog.dismiss();
						downScrollview.finishRefresh();
						Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
						
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}

			};

		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Techi_LoginActivity.class);
			startActivity(intent);
		}
		
		// findviewAll must come before swipInit, because swipInit uses downScrollview, which
		// findviewAll assigns.
		findviewAll();
		swipInit();
		showTipMsg("数据加载中。。。");
		// requestType picks the branch in startRequestUrl, and "1" is the only value it handles.
		requestType = "1";
		startRequestUrl();	
	}

	

	// 引用控件
	public void findviewAll() {
		
		// Views are looked up in the activity's view tree rather than in rootView, so these ids
		// must be unique within the hosting activity.
		home_score = (TextView) getActivity().findViewById(R.id.home_score);
		home_interview = (TextView) getActivity().findViewById(
				R.id.home_interview);
		home_compete = (TextView) getActivity().findViewById(R.id.home_compete);
		home_needPay = (TextView) getActivity()
				.findViewById(R.id.home_needPay);
		home_finish = (TextView) getActivity().findViewById(R.id.home_finish);
		home_needComment = (TextView) getActivity().findViewById(
				R.id.home_needComment);
		downScrollview = (RefreshableView) getActivity().findViewById(
				R.id.downScrollview);
		// 广告、滑动指示点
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
		home_share = (Button) getActivity().findViewById(R.id.home_share);
		home_compete_img = (ImageView) getActivity().findViewById(
				R.id.home_compete_img);
		// 业务监听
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
	}

	// 填充数据
	private void fullData() {
		// Each getter's value goes straight to setText; nothing is shown until a response has set
		// baseBean.
		if (baseBean != null) {// 基本数据展示

			home_score.setText(baseBean.getData().getScore());
			home_interview.setText(baseBean.getData().getInterview());
			home_compete.setText(baseBean.getData().getCompete());
			home_needPay.setText(baseBean.getData().getNeedService());
			home_finish.setText(baseBean.getData().getFinish());
			home_needComment.setText(baseBean.getData().getServicing());
		}

	}

	// 滑动刷新
	@SuppressLint("InlinedApi")
	private void swipInit() {
		downScrollview.setRefreshListener(new RefreshableView.RefreshListener() {

			@Override
			public void onRefresh(RefreshableView view) {
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	// 广告适配器
	private void advertAdapter() {
		// A null or empty carousel is replaced by a list holding one blank CarouselBean, so the
		// dots and the pager always have at least one page. For example, a null carousel becomes
		// size 1, and ScrollTask then computes (0 + 1) % 1 = 0, so the pager stays on page 0.
		if (baseBean.getData().getCarousel() == null
				|| baseBean.getData().getCarousel().size() < 1) {
			CarouselBean advertBean = new CarouselBean();
			List<CarouselBean> advertBeans = new ArrayList<CarouselBean>();
			if (advertBeans != null) {
				advertBeans.add(advertBean);
			}
			baseBean.getData().setCarousel(advertBeans);
		}

		// One indicator dot per carousel entry, matching the adapter's page count.
		dots.setCount(baseBean.getData().getCarousel().size());
		VPAdvert.setAdapter(new AdvertViewPagerAdapter(getActivity(), baseBean
				.getData().getCarousel(), getActivity()));
		/* 设置一个监听器，当ViewPager中的页面改变时调用 */
		VPAdvert.setOnPageChangeListener(new AdvertPageChangeListener());
	}

	@Override
	public void onStart() {
		// 每隔7秒换一次图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Fixed rate: the first tick comes 7 seconds after onStart, then one every 7 seconds until
		// onStop shuts the executor down.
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

	// 切换图片线程使用方法
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the scheduler thread, not the main thread.
		 */
		public void run() {
			// 数据未加载完成时跳过，避免异常终止定时任务
			if (baseBean == null || baseBean.getData() == null
					|| baseBean.getData().getCarousel() == null
					|| baseBean.getData().getCarousel().isEmpty()) {
				return;
			}
			// Wraps around the carousel size. With 3 adverts the sequence is 0, 1, 2, 0.
			currentItem = (currentItem + 1) % baseBean.getData().getCarousel().size();
			// Only a message is sent from this thread; the page change itself happens in the
			// handler.
			handler.sendEmptyMessage(imgChange);
		}
	}

	// 广告页改变事件处理类
	private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当前页面被滑动时调用
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当新的页面被选中时调用
		public void onPageSelected(int position) {
			// The next timer tick continues from the swiped page. With 3 adverts, a swipe to page
			// 2 means the next tick shows page 0.
			currentItem = position;
			dots.setSeletion(position);
		}
	}

	// 业务点击监听
	@Override
	public void onClick(View v) {
		// One Intent per click. Each case either sets an explicit class or sets an action string
		// that is resolved to an activity declaring that action.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_share: {
			intent.setClass(getActivity(), ShareActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_score_line:// 积分
		{
				// The target is found by action rather than by class, and its result comes back
				// with the Struts.MyIntegral request code.
				intent.setAction(".Techi_MyIntegralActivity");
				// The current score is passed as "Integral", and Struts.MyIntegral is the request code
				// for this result.
				intent.putExtra("Integral", baseBean.getData().getScore());
				startActivityForResult(intent, Struts.MyIntegral);
			break;
		}

		
		case R.id.home_interview_line: {// 待面谈
			intent.setAction(".Techi_OrderActivity");
			// The order list receives its filter as a string status code. The interview tile and
			// the interview image both use "10", so they open the same list.
			intent.putExtra("OrderStatus", "10");
			startActivity(intent);
			break;
		}
		case R.id.home_waitservice_line: {// 待服务
			intent.setAction(".Techi_OrderActivity");
			// The pending-service tile uses status "7".
			intent.putExtra("OrderStatus", "7");
			startActivity(intent);
			break;
		}
		case R.id.home_servicing_line: {// 进行中
			intent.setAction(".Techi_OrderActivity");
			// The in-progress tile uses status "9".
			intent.putExtra("OrderStatus", "9");
			startActivity(intent);
			break;
		}
		case R.id.home_finish_line: {// 全部订单
			intent.setAction(".Techi_OrderActivity");
			// The all-orders tile uses status "15".
			intent.putExtra("OrderStatus", "15");
			startActivity(intent);
			break;
		}
		case R.id.home_compete_img: {// 去抢单
			// Opens the order-grabbing screen by class, with no extras.
			intent.setClass(getActivity(), GrabCompeteActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_yingye: {// 业务统计
				intent.setAction(".Busines_StatisActivity");
				// The statistics screen also receives the score under "Integral", with request
				// code Struts.Busines_Statis.
				intent.putExtra("Integral", baseBean.getData().getScore());
				startActivityForResult(intent, Struts.Busines_Statis);
			break;
		}
		case R.id.home_workrizhi: {// 发表日志
			intent.setClass(getActivity(), Home_SendRizhiActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_workricheng: {// 工作日程
			intent.setClass(getActivity(), Work_ScheduleActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_interview_img: {// 去面谈
			intent.setAction(".Techi_OrderActivity");
			intent.putExtra("OrderStatus", "10");
			startActivity(intent);
			break;
		}
		case R.id.home_score_rule:// 我的积分规则
		{
			// The score-rule image opens its screen by class and passes nothing.
			intent.setClass(getActivity(), Score_RuleActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.home_Mypeson: {// 我的个人中心
			intent.setClass(getActivity(), Person_DataActivity.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}
	
	/*
	 * 重写请求数据方法
	 */
	@Override
	public void startRequestUrl() {
		// The base implementation runs first, before the request for the current requestType is
		// built.
		super.startRequestUrl();
			
		// A switch on a String compares with equals, so requestType must be exactly "1" to send
		// the request.
		switch (requestType) {
		case "1":
			List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			// The employee id and token come from the userBean held by the application singleton
			// and are sent as form pairs.
			String id = TechnicianApplication.getInstance().userBean.getId();
			pairList.add(new BasicNameValuePair("employee_id", id));
			String token = TechnicianApplication.getInstance().userBean
					.getToken();
			pairList.add(new BasicNameValuePair("token", token));
			// init_ok is sent to the handler on success and ResultNo on failure.
			initData(Communication.UrlHead + "api.php?c=employee&a=index", pairList,init_ok,ResultNo);
			break;
		default:
			break;
		}
	}
	

}
