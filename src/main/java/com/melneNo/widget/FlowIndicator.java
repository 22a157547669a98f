/*
 * Draws count dots in a horizontal row, centred in the view, and highlights the dot at index
 * seletion. The dot radius and the gap between dots are converted from dp in init. setCount and
 * setSeletion store the new state and ask for a redraw, and onMeasure asks for just enough width
 * to hold every dot.
 */
package com.melneNo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of count dots under a carousel; the selected one is drawn white, the others grey.
 */
public class FlowIndicator extends View {

	private int count = 0;
	private int seletion = 0;
	private float radius;
	private float space;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context) {
		super(context);
		init(context);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		// When the count shrinks, the selection resets to 0 so it still points at a dot. For
		// example, a selection of 4 with a new count of 3 becomes 0.
		if (seletion >= count) {
			seletion = 0;
		}
		// A relayout is needed because the measured width depends on count.
		requestLayout();
		invalidate();
	}

	/** Marks dot index as the current one (spelled as the callers use it). */
	public void setSeletion(int index) {
		this.seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 1, three dots need 3*6 + 2*8 = 34 px plus padding. The max(0, ...) keeps zero
		// dots at zero width.
		int w = (int) (count * 2 * radius + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * 2 * radius + Math.max(0, count - 1) * space;
		// x starts at the first dot's centre. For example, a width of 54 and a total of 34 give
		// (54-34)/2 + 3 = 13.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 highlights no dot, because setSeletion does not check
			// its range.
			paint.setColor(i == seletion ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}
}
