/*
 * Turns a list of CommonBean order records into order_record_item rows for a list widget. getView
 * reuses rows through a Zujian holder kept in the view tag. It writes the service title, price and
 * status text, and picks one of two time layouts from the service's is_ma_item flag. A null list
 * gives zero rows, and getItem expects a position inside the list.
 */
package com.melneNo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneNo.bean.CommonBean;
import com.melneNo.common.timeCommon;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class Order_RecordAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<CommonBean> data;
	private Context context;
	private Activity activity;

	public Order_RecordAdapter(Context context, List<CommonBean> data) {
		this.context = context;
		// The cast requires an Activity context; any other Context throws ClassCastException.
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
		if (convertView == null) {
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.order_record_item,
					null);
			zujian.order_record_title = (TextView) convertView
					.findViewById(R.id.order_record_title);
			zujian.order_record_status = (TextView) convertView
					.findViewById(R.id.order_record_status);
			zujian.order_record_item_time1 = (TextView) convertView
					.findViewById(R.id.order_record_item_time1);
			zujian.order_record_item_income = (TextView)

			convertView.findViewById(R.id.order_record_item_income);
			zujian.order_record_item_time2 = (TextView) convertView
					.findViewById(R.id.order_record_item_time2);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}

		// Each record must carry a non-null service object, because both the title and the flag
		// below are read through getService().
		zujian.order_record_title.setText(data.get(position).getService()
				.getTitle());

		// The flag is compared as a string. "0" puts the start time to the minute in time1 and the
		// literal "耗时:" plus spend_time in time2. Any other value puts day-only start and end
		// dates behind "起:" and "至:". Both branches set both fields, so recycled rows are fully
		// overwritten. A null flag throws NullPointerException.
		if (data.get(position).getService().getIs_ma_item().equals("0")) {
			zujian.order_record_item_time1.setText(timeCommon
					.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position)
							.getService_start_time()));

			zujian.order_record_item_time2.setText("耗时:"
					+ data.get(position).getService().getSpend_time() );
		} else {
			zujian.order_record_item_time1.setText("起:"
					+ timeCommon.getTimeFromMinmis("yyyy-MM-dd", data
							.get(position).getService_start_time()));

			zujian.order_record_item_time2.setText("至:"
					+ timeCommon.getTimeFromMinmis("yyyy-MM-dd", data
							.get(position).getService_end_time()));
		}

		zujian.order_record_item_income.setText(data.get(position).getPrice());
		
		zujian.order_record_status.setText(data.get(position).getStatus_text());

		return convertView;
	}

	public final class Zujian {
		public TextView order_record_status;
		public TextView order_record_title;
		public TextView order_record_item_time1;
		public TextView order_record_item_income;
		public TextView order_record_item_time2;
		
	}
}
