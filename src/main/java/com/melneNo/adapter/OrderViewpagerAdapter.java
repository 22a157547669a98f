/*
 * Hands a fixed list of fragments to the orders ViewPager: getItem returns the fragment at the
 * page index, and getCount returns the list size, or zero when the list is null.
 */
package com.melneNo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the orders tab: the given fragments, in list order.
 */
public class OrderViewpagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentsList;

	public OrderViewpagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList == null ? 0 : fragmentsList.size();
	}
}
