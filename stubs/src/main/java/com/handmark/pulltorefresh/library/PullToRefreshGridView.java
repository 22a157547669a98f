// Stand-in for the PullToRefresh UI library (com.handmark.pulltorefresh.library
// .PullToRefreshGridView): a plain container holding a real GridView, with the members the
// screens call. The app sets no refresh listener, so there is no pull gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends LinearLayout {

	private GridView gridView;

	public PullToRefreshGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gridView = new GridView(context);
		// android:numColumns on the element goes to the grid (2 if not given).
		int numColumns = 2;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
			numColumns = a.getInt(0, 2);
			a.recycle();
		}
		gridView.setNumColumns(numColumns);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GridView getRefreshableView() {
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}
}
