/*
 * Feeds a grid or list with one center-cropped ImageView per record, its height a dp value scaled
 * by screen density. getView reuses a recycled cell through the Zujian holder stored as its tag,
 * then loads the record's picture into it.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melneNo.bean.RecordsBean;
import com.melneNo.common.imgCommon;

import java.util.List;

/**
 * Cells of the photos (personal and work show, certificates): one picture per RecordsBean. The
 * cell is built in code.
 */
public class Person_ShowAdapter extends BaseAdapter {

	private List<RecordsBean> data;
	private Context context;
	private int cellHeight;

	public Person_ShowAdapter(Context context, List<RecordsBean> data) {
		// The public constructor uses 150 dp, and subclasses pass their own height.
		this(context, data, 150);
	}

	protected Person_ShowAdapter(Context context, List<RecordsBean> data, int heightDp) {
		this.context = context;
		this.data = data;
		// dp to pixels: at density 2.0, 150 dp gives a 300-pixel cell.
		cellHeight = (int) (heightDp * context.getResources().getDisplayMetrics().density);
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		if (convertView == null) {
			zujian = new Zujian();
			zujian.show_img = new ImageView(context);
			zujian.show_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			zujian.show_img.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
			convertView = zujian.show_img;
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		// This runs for reused cells too, so a recycled view shows this position's picture instead
		// of the one it held before.
		imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.show_img, context, 0, 0, 0);
		return convertView;
	}

	public final class Zujian {
		public ImageView show_img;
	}
}
