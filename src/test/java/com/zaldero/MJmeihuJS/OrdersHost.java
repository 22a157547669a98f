package com.zaldero.MJmeihuJS;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melneNo.bean.CommonBean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.robolectric.util.ReflectionHelpers;

/** Steps the order tests share: the launcher, its orders tab, lists, rows and the server's orders. */
public abstract class OrdersHost extends AppHost {

	/** Logs in and opens the launcher; the home tab shows its figures after the welcome screen. */
	protected TechnicianActivity launcher() throws Exception {
		login();
		ReflectionHelpers.setStaticField(Techi_HomeFragment_test.class, "IsLoad", false);
		OrderFragment.p = 0;
		OrderFragment.status = "0";
		TechnicianActivity.IsPush = false;
		start(TechnicianActivity.class);
		waitFor(() -> top() instanceof TechnicianActivity && "500".equals(text(R.id.home_score)));
		return (TechnicianActivity) top();
	}

	/** Opens the orders tab and waits for its first list. */
	protected void ordersTab() throws Exception {
		launcher().findViewById(R.id.tab_order).performClick();
		waitFor(() -> rows(R.id.orderFragment_list).size() == 10);
	}

	protected String text(int id) {
		View v = top().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	protected void click(int id) {
		top().findViewById(id).performClick();
	}

	/** The orders a list of the top screen shows (without its header and footer rows). */
	protected List<CommonBean> rows(int listId) {
		List<CommonBean> out = new ArrayList<CommonBean>();
		ListView list = (ListView) top().findViewById(listId);
		if (list == null || list.getAdapter() == null) {
			return out;
		}
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.add((CommonBean) list.getAdapter().getItem(i));
		}
		return out;
	}

	protected String states(int listId) {
		StringBuilder sb = new StringBuilder();
		for (CommonBean b : rows(listId)) {
			sb.append(b.getStatus()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Taps the row of the order with this id. */
	protected void tapRow(int listId, String orderId) {
		ListView list = (ListView) top().findViewById(listId);
		List<CommonBean> rows = rows(listId);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getId().equals(orderId)) {
				list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i);
				return;
			}
		}
		throw new AssertionError("no row " + orderId);
	}

	/** Taps the list's "加载更多" footer. */
	protected void tapFooter(int listId) {
		ListView list = (ListView) top().findViewById(listId);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	protected void back() {
		click(R.id.title_left_btn);
		pump();
	}

	protected JsonNode serverOrder(String id) {
		synchronized (server.getState()) {
			for (JsonNode o : server.getState().getRoot().get("orders")) {
				if (id.equals(o.path("id").getTextValue())) {
					return o;
				}
			}
		}
		throw new AssertionError("no order " + id);
	}

	/** Pulls the view down, as a finger does to refresh. */
	protected void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 600; y += 90) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
	}
}
