package com.melneNo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The time line beside a work-log row: a vertical line with count nodes spread down the row.
 * On the first row (setFirst(true)) the line starts at the first node and that node is
 * highlighted; on later rows the line runs through from the row above.
 */
public class OrderStateOneView extends View {

	private boolean first = false;
	private int count = 1;
	private float radius;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OrderStateOneView(Context context) {
		super(context);
		init(context);
	}

	public OrderStateOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		radius = 5 * density;
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setFirst(boolean first) {
		this.first = first;
		invalidate();
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (4 * radius);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count < 1) {
			return;
		}
		float x = getWidth() / 2f;
		float step = getHeight() / (float) count;
		float firstY = step / 2;
		canvas.drawLine(x, first ? firstY : 0, x, getHeight(), linePaint);
		for (int i = 0; i < count; i++) {
			nodePaint.setColor(first && i == 0 ? Color.rgb(255, 102, 153) : Color.GRAY);
			canvas.drawCircle(x, firstY + i * step, radius, nodePaint);
		}
	}
}
