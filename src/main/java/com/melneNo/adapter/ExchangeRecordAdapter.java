/*
 * Shows LogsBean records as integral_detail_item rows, reusing each row through a Zujian holder
 * kept in the view tag. Each row gets the record's title, its creation time as a yyyy-MM-dd date
 * and the two score values. The constructor casts the context to Activity, so a non-Activity
 * context throws ClassCastException.
 */
package com.melneNo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneNo.bean.LogsBean;
import com.melneNo.common.timeCommon;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<LogsBean> data;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public ExchangeRecordAdapter(Context context, List<LogsBean> data) {
		this.context = context;
		activity=(Activity) context;
		
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not reached for it.
		return data == null ?0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not record identifiers, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian ;
		if (convertView == null) {
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.integral_detail_item,
					null);
			zujian.integral_tv =  (TextView)convertView.findViewById(R.id.integral_tv);
			zujian.creat_time = (TextView)convertView.findViewById(R.id.creat_time);
			zujian.balance_tv = (TextView)convertView.findViewById(R.id.balance_tv);
			zujian.integral_detail_tv =(TextView) convertView.findViewById(R.id.integral_detail_tv);
			convertView.setTag(zujian);
		} else {
			// A recycled row reuses its holder; all four fields are rewritten below, so nothing
			// from the previous record survives.
			zujian = (Zujian) convertView.getTag();
		}
		zujian.integral_tv.setText(data.get(position).getTitle());
		// Only the date part is kept, so two records created on the same day show the same text.
		zujian.creat_time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getCreate_time()));
		zujian.balance_tv.setText(data.get(position).getScore_no());
		zujian.integral_detail_tv.setText(data.get(position).getScore());
		return convertView;
	}

	public final class Zujian {
		public TextView integral_tv;
		public TextView creat_time;
		public TextView balance_tv;
		public TextView integral_detail_tv;
	}

}
