package com.melneNo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container with pull-down-to-refresh: a downward drag past a threshold while its
 * content is scrolled to the top calls onRefresh once, until finishRefresh. A small text row at
 * the top shows the state.
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	private RefreshListener refreshListener;
	private TextView headerText;
	private boolean isRefreshing = false;
	private boolean isDragging = false;
	private float downY;
	private int touchSlop;
	private int threshold;

	public RefreshableView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		threshold = (int) (60 * density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		int pad = (int) (8 * density);
		headerText.setPadding(pad, pad, pad, pad);
		headerText.setVisibility(View.GONE);
		// Added before the children of the layout file, so it stays the first row.
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Ends a running refresh and hides the state row. */
	public void finishRefresh() {
		isRefreshing = false;
		headerText.setVisibility(View.GONE);
	}

	/** True when the content (the first child after the state row) can scroll no further up. */
	private boolean isContentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRefreshing && ev.getY() - downY > touchSlop && isContentAtTop()) {
				isDragging = true;
			}
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Keep the gesture when no child took it, so the drag can be followed.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isRefreshing && ev.getY() - downY > touchSlop && isContentAtTop()) {
				isDragging = true;
			}
			if (isDragging) {
				headerText.setVisibility(View.VISIBLE);
				headerText.setText(ev.getY() - downY > threshold ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (isDragging && ev.getY() - downY > threshold) {
				isRefreshing = true;
				headerText.setText("正在刷新...");
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else if (!isRefreshing) {
				headerText.setVisibility(View.GONE);
			}
			isDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (!isRefreshing) {
				headerText.setVisibility(View.GONE);
			}
			isDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
