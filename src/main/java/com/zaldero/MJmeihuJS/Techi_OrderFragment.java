/*
 * Hosts two order pages, the technician's own orders and the grab-order hall, as child fragments
 * in a ViewPager, switched by a two-button radio group. Checking a button moves the pager, and
 * when a swipe settles the matching button is checked again through initState. The setup order in
 * onActivityCreated matters: the child fragment manager is needed to build the adapter, the
 * adapter must exist before initViews puts it on the pager, and initState comes last because it
 * uses both the buttons and the pager.
 */
package com.zaldero.MJmeihuJS;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melneNo.adapter.OrderViewpagerAdapter;
import com.melneNo.ui.GrabOrderFragment;
import com.melneNo.ui.TechiOrderFragment;

import java.util.ArrayList;

/**
 * 订单fragment
 * 
 */
public class Techi_OrderFragment extends BaseFragment {
	
	private View rootView;// 缓存Fragment view
	private boolean IsLoad = false;
	private RadioButton orderBtn, grabOrderBtn;
	private ViewPager mPager;

	//页卡内容
	private TechiOrderFragment orderFragment;
	private GrabOrderFragment grabOrderFragment;
	private ArrayList<Fragment> fragmentsList;	//Fragment集合
	private int currPage = 0;
	private RadioGroup tab_radio_group;
	private OrderViewpagerAdapter mAdapter;
	/**
	 * Start tab for each new instance: 0 checks the orders button, 1 the grab button; any other
	 * value checks neither but is still handed to the pager.
	 */
	public static int page = 0;
	public FragmentManager fManager;
	public  MyPageChangeListener myPageChange; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.techi_order_fragment, null);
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
		IsLoad = true;
		// The child fragment manager makes the two pages nested fragments of this one rather than
		// of the activity.
		fManager = getChildFragmentManager();
		initViewPager();
		initViews();
		initState(page);
	}

	/**
	 * 加载视图
	 */
	private void initViews() {

		orderBtn = (RadioButton) getActivity().findViewById(R.id.orderBtn);
		grabOrderBtn = (RadioButton) getActivity().findViewById(
				R.id.grabOrderBtn);

		tab_radio_group = (RadioGroup) getActivity().findViewById(
				R.id.tab_radio_group);
		// mPager is only read when the listener fires; its first firing comes from initState,
		// after mPager has been set below.
		tab_radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						
						case R.id.grabOrderBtn://抢单大厅
							currPage = 1; 
							mPager.setCurrentItem(1);//显示第二页
							break;
						case R.id.orderBtn://获取订单
							currPage = 0;
							mPager.setCurrentItem(0);//显示第一页
							break;					
						default:
							break;
						}

					}
				});
		myPageChange = new MyPageChangeListener();
		mPager = (ViewPager) getActivity().findViewById(R.id.vPager);
		// A limit of one keeps the neighbouring page alive, so with two pages both fragments stay
		// loaded.
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(myPageChange);
	}

	/** 
	 * 加载ViewPager
	 */
	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		
		orderFragment = new TechiOrderFragment();//获取订单一页
		grabOrderFragment = new GrabOrderFragment();				
		fragmentsList.add(orderFragment);
		fragmentsList.add(grabOrderFragment);
		mAdapter = new OrderViewpagerAdapter(fManager, fragmentsList);
	}

	/**
	 * 初始化
	 * 
	 * @param p
	 */
	private void initState(int p) {
		// Checking a button here also fires the radio listener, which sets the same page; the last
		// line then sets it again directly.
		currPage =p;
		if (p == 0) {
			orderBtn.setChecked(true);
		} else if (p == 1) {
			grabOrderBtn.setChecked(true);
		}
		mPager.setCurrentItem(p);
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// When a swipe settles, the checked radio button is brought back in line with the page
			// shown.
			if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
				initState(mPager.getCurrentItem());
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

}
