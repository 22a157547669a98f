package com.zaldero.MJmeihuJS;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the store, points, membership and statistics tests. */
public abstract class StoreScreens extends AppHost {

	/** Clicks a tab of the launcher: 0 home, 1 orders, 2 store, 3 me. */
	protected void tab(int index) {
		((RadioGroup) top().findViewById(R.id.tab_group)).getChildAt(index).performClick();
		pump();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows of an AutoRefreshListView's data (its header and footer left out). */
	protected static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : 0;
	}

	/** A text of a data row as the list's adapter draws it. */
	protected static String rowText(ListView list, int row, int id) {
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return ((TextView) a.getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Taps the "加载更多" footer of an AutoRefreshListView. */
	protected void more(ListView list) {
		ListAdapter a = list.getAdapter();
		((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	/** A text of the dialog shown last, or null when it has no such view. */
	protected static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null || !d.isShowing() ? null : d.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}
}
