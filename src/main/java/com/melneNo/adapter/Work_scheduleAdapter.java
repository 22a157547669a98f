/*
 * Builds schedule rows as a vertical LinearLayout with a 16sp black text view for the note above a
 * 13sp gray one for its date, padded on every side. A new row keeps its two text views in a Zujian
 * holder set as the row's tag, and a recycled row fetches the holder back. Both texts are set on
 * every call, so a reused row never keeps an older note.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneNo.bean.ListBean;
import com.melneNo.common.timeCommon;

import java.util.List;

/**
 * Rows of the schedule: the note's text and, under it, its date. The row is built in code.
 */
public class Work_scheduleAdapter extends BaseAdapter {

	private List<ListBean> data;
	private Context context;
	private int padding;

	public Work_scheduleAdapter(Context context, List<ListBean> data) {
		this.context = context;
		this.data = data;
		// 10 dp in pixels, computed once: at density 3.0 this is 30 pixels.
		padding = (int) (10 * context.getResources().getDisplayMetrics().density);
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
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			zujian.contact_tv = new TextView(context);
			zujian.contact_tv.setTextSize(16);
			zujian.contact_tv.setTextColor(Color.BLACK);
			zujian.time_tv = new TextView(context);
			zujian.time_tv.setTextSize(13);
			zujian.time_tv.setTextColor(Color.GRAY);
			row.addView(zujian.contact_tv);
			row.addView(zujian.time_tv);
			convertView = row;
			convertView.setTag(zujian);
		} else {
			// A recycled row carries the holder set when it was built, so its text views are found
			// without searching the layout.
			zujian = (Zujian) convertView.getTag();
		}
		// A null contact shows as empty text.
		zujian.contact_tv.setText(data.get(position).getContact());
		// chose_time is Unix seconds, shown as the date the note is for.
		zujian.time_tv.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getChose_time()));
		return convertView;
	}

	public final class Zujian {
		public TextView contact_tv;
		public TextView time_tv;
	}
}
