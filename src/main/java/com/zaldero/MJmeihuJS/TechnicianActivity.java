package com.zaldero.MJmeihuJS;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * Launcher: hosts the four tabs. Only one tab's view is attached at a time, because the tab
 * fragments look their views up in the activity and share ids. Results of activities the fragments
 * start reach them through FragmentActivity.
 */
public class TechnicianActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	// 推送打开时订单页直接显示抢单
	public static boolean IsPush = false;
	private Fragment[] tabs = new Fragment[4];
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technician_main);
		tabs[0] = new Techi_HomeFragment_test();
		tabs[1] = new OrderFragment();
		tabs[2] = new Techi_StoreFragment();
		tabs[3] = new Techi_PersonFragment();
		RadioGroup group = (RadioGroup) findViewById(R.id.tab_group);
		group.setOnCheckedChangeListener(this);
		group.check(R.id.tab_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		Fragment next = tabs[index];
		if (next == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.detach(current);
		}
		if (next.isDetached()) {
			ft.attach(next);
		} else {
			ft.add(R.id.tab_content, next);
		}
		ft.commitNow();
		current = next;
	}
}
