/*
 * Draws the view's drawable as a circle whose diameter is the smaller side of the padded area,
 * with the picture scaled to cover that circle and centred on it. onDraw gets a bitmap from
 * getBitmap, sets up a matrix for a clamped BitmapShader and paints one circle through it.
 */
package com.melneNo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture centre-cropped into a circle.
 */
public class CircleImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		float diameter = Math.min(w, h);
		// The larger of the two ratios makes the bitmap cover the circle. For example, a 100 px
		// diameter and a 200x100 bitmap give max(0.5, 1.0) = 1.0, so the bitmap stays 200x100 and
		// its left and right sides are cut off.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		matrix.setScale(scale, scale);
		// After scaling, this shift puts the bitmap's centre on the circle's centre (cx, cy).
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a plain colour, is drawn at the view's size
		// instead. The size is at least 1 pixel because createBitmap rejects zero sizes.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		return bitmap;
	}
}
