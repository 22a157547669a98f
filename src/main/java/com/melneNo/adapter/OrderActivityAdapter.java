/*
 * Displays CommonBean orders read-only in order_server_item rows. Each row shows the service
 * picture, service title, status text, time lines, appointment address and distance. Rows reuse a
 * holder cached on each inflated view, and no click handling is set up here.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneNo.bean.CommonBean;
import com.melneNo.common.imgCommon;
import com.melneNo.common.timeCommon;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class OrderActivityAdapter extends BaseAdapter {
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;

	Context context;

	public OrderActivityAdapter(Context context, List<CommonBean> data) {
		this.context = context;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		// A recycled view carries its holder as its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {

			zujian = new Zujian();
			convertView = this.layoutInflater.inflate(
					R.layout.order_server_item, null);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.orderState = (TextView) convertView
					.findViewById(R.id.orderState);
			zujian.timeStr1 = (TextView) convertView
					.findViewById(R.id.serverTime1);
			zujian.timeStr2 = (TextView) convertView
					.findViewById(R.id.serverTime2);
			zujian.address = (TextView) convertView
					.findViewById(R.id.serverAddress);
			zujian.distance = (TextView) convertView.findViewById(R.id.distance);
			zujian.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}

		// The picture comes from getFtitlepic, not from getTitlepic as in the grab lists.
		imgCommon.getImageLoader(data.get(position).getService()
				.getFtitlepic(), zujian.imgHead, context, R.drawable.photo1, 100, 100);
		// The service title goes into the view held as orderNo.
		zujian.orderNo.setText(data.get(position).getService()
				.getTitle());
		
		// The time lines follow is_ma_item: "0" shows a date-time and spend time, and any other
		// value shows a start and an end date.
		if(data.get(position).getService().getIs_ma_item().equals("0")){
			zujian.timeStr1.setText("服务时间：" + timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("耗时:" + data.get(position).getService().getSpend_time());
		}else{
			zujian.timeStr1.setText("起:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("止:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_end_time()));
		}
		
		zujian.address.setText("预约地点:"+data.get(position).getAddress());
		// The status arrives as ready-made text from the bean and is not mapped from a code here.
		zujian.orderState.setText(data.get(position).getStatus_text());
		
		// A distance of "3" prints as 距离:3.00km; this label includes a colon that the grab list
		// omits.
		zujian.distance.setText("距离:"+String.format("%.2f", Double.valueOf(data.get(position).getDistance()))+"km");
		return convertView;
	}

	public final class Zujian {
		public ImageView imgHead;
		public TextView orderState;
		public TextView orderNo;
		public TextView timeStr1;
		public TextView timeStr2;
		public TextView address;
		public TextView distance;
	}
}
