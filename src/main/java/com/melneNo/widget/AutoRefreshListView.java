package com.melneNo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header row ("下拉刷新", a tap calls toHeadRefresh) and a footer row
 * ("加载更多") that loads the next page. Item positions therefore start at 1 for the first row.
 * A tap on the footer, or a scroll that ends on the last row, calls toFooterRefresh once; the
 * next one waits for onRefreshFinished or a new listener.
 */
public class AutoRefreshListView extends ListView {

	public interface OnRefreshListener {
		void toHeadRefresh();

		void toFooterRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private TextView headerText;
	private TextView footerText;
	private boolean isFooterVisible = true;
	private boolean isLoading = false;
	/** False after onRefreshFinished(false): only a tap on the footer loads again. */
	private boolean hasMore = true;

	public AutoRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public AutoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(pad, pad / 2, pad, pad / 2);
		headerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRefreshListener != null) {
					onRefreshListener.toHeadRefresh();
				}
			}
		});
		// Not selectable, so a tap on it never reaches the caller's OnItemClickListener.
		addHeaderView(headerText, null, false);

		// The footer text sits in a wrapper so that hiding it leaves no empty row.
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setText("加载更多");
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		updateFooter();

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && hasMore
						&& getLastVisiblePosition() >= getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
		// A new listener starts its list afresh, so a load still pending ends here.
		onRefreshFinished(true);
		updateFooter();
	}

	/** Shows or hides the "加载更多" footer. It shows only once a listener is set. */
	public void setIsFooterVisible(boolean isFooterVisible) {
		this.isFooterVisible = isFooterVisible;
		updateFooter();
	}

	/**
	 * Ends a running refresh. hasMore false means the last page came back empty: the footer stays,
	 * but only a tap on it asks again.
	 */
	public void onRefreshFinished(boolean hasMore) {
		this.hasMore = hasMore;
		isLoading = false;
		footerText.setText("加载更多");
	}

	private void loadMore() {
		if (isLoading || onRefreshListener == null || footerText.getVisibility() != View.VISIBLE) {
			return;
		}
		isLoading = true;
		footerText.setText("加载中...");
		onRefreshListener.toFooterRefresh();
	}

	private void updateFooter() {
		footerText.setVisibility(isFooterVisible && onRefreshListener != null ? View.VISIBLE : View.GONE);
	}
}
