package com.zaldero.MJmeihuJS;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melneNo.bean.CommonBean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/** Steps the order tests share: the launcher, its orders tab, lists, rows and the server's orders. */
public abstract class OrdersHost extends AppHost {

	/** Logs in and opens the launcher; the home tab shows its figures after the welcome screen. */
	@Override
	protected TechnicianActivity launcher() {
		OrderFragment.p = 0;
		OrderFragment.status = "0";
		TechnicianActivity.IsPush = false;
		return super.launcher();
	}

	/** Opens the orders tab and waits for its first list. */
	protected void ordersTab() throws Exception {
		launcher().findViewById(R.id.tab_order).performClick();
		waitFor(() -> rows(R.id.orderFragment_list).size() == 10);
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

	/** Changes a field of the server's order, as another party would. */
	protected void setServerOrder(String id, String field, String value) {
		synchronized (server.getState()) {
			((ObjectNode) serverOrder(id)).put(field, value);
		}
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
}
