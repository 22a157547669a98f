/*
 * Feeds a list widget with one row per InfoBean from the list given at construction. getView
 * inflates order_select_item only when no row can be reused, keeps its three TextViews in a Zujian
 * holder stored in the view's tag, and then fills them with the bean's title, service end time and
 * price. The list is shared with the caller, so changes the caller makes to it appear the next
 * time rows are rebuilt.
 */
package com.melneNo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneNo.bean.InfoBean;
import com.melneNo.common.timeCommon;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class OrderSelectAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<InfoBean> data;
	private Context context;
	private Activity activity;

	public OrderSelectAdapter(Context context, List<InfoBean> data) {
		this.context = context;
		// The cast requires the context to be an Activity; any other Context makes the constructor
		// throw ClassCastException.
		this.activity = (Activity) context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return (null == data) ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// lookups are cached once. Otherwise the holder is taken from the tag and findViewById is
		// skipped.
		if (convertView == null) {
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.order_select_item,
					null);
			zujian.integral_tv = (TextView)

			convertView.findViewById(R.id.integral_tv);
			zujian.creat_time = (TextView) convertView
					.findViewById(R.id.creat_time);
			zujian.order_select_tv = (TextView) convertView
					.findViewById(R.id.order_select_tv);

			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}

		zujian.integral_tv.setText(data.get(position).getTitle());
		// The end time is passed with the pattern yyyy-MM-dd HH:mm:ss to
		// timeCommon.getTimeFromMinmis. Every bind overwrites all three texts, so a recycled row
		// never keeps text from its earlier item.
		zujian.creat_time.setText(timeCommon.getTimeFromMinmis(
				"yyyy-MM-dd HH:mm:ss", data.get(position).getService_end_time()));
		zujian.order_select_tv.setText("+"
				+ data.get(position).getPrice() + " 元");
		return convertView;
	}

	public final class Zujian {
		public TextView integral_tv;
		public TextView creat_time;
		public TextView order_select_tv;
	}
}
