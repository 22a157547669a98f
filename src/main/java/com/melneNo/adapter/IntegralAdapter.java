/*
 * Shows LogsBean points records in integral_detail_item rows. Each row holds the record title, its
 * creation date as yyyy-MM-dd, a balance line from score_sum, and the score change.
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

public class IntegralAdapter extends BaseAdapter{
	private List<LogsBean> data;
	private LayoutInflater layoutInflater;
	private Context context;
	private Activity activity;
	public IntegralAdapter(Context context,List<LogsBean> data){
		this.context = context;
		// The cast throws ClassCastException unless the adapter is built with an Activity as its
		// context.
		activity = (Activity) context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

	public Object getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		Zujian zujian;
		// Views are looked up only when a row is inflated; a reused row brings its holder back
		// through the tag.
		if (convertView == null) {
			
			zujian = new Zujian();
			convertView = this.layoutInflater
					.inflate(R.layout.integral_detail_item, null);
			zujian.integral_tv = (TextView) convertView.findViewById(R.id.integral_tv);	
			zujian.creat_time = (TextView) convertView.findViewById(R.id.creat_time);	
			zujian.balance_tv = (TextView) convertView.findViewById(R.id.balance_tv);	
			zujian.integral_detail_tv = (TextView) convertView.findViewById(R.id.integral_detail_tv);	
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		
		zujian.integral_tv.setText(data.get(position).getTitle());
		// Only the day is shown, and the time of day in create_time is dropped.
		zujian.creat_time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getCreate_time()));
		// The balance line shows the running total from score_sum after a fixed label.
		zujian.balance_tv.setText("余额："+data.get(position).getScore_sum());
		zujian.integral_detail_tv.setText(data.get(position).getScore());
		
		return convertView;
	}
	
	public final class Zujian{
		public TextView integral_tv;//标题
		public TextView creat_time;//时间
		public TextView balance_tv;//余额
		public TextView integral_detail_tv;//详情
	}

}
