/*
 * Binds CommonBean orders to grab_order_item rows in a bidding layout. Each row shows the picture,
 * a heading built from the service start time, a budget range, the address and the distance, with
 * the second time line hidden. Tapping the row's jingjia image passes the order id either to the
 * OrderFragment or, when none was given, straight to Send_competeActivity.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneNo.bean.CommonBean;
import com.melneNo.common.imgCommon;
import com.melneNo.common.timeCommon;
import com.melneNo.ui.Send_competeActivity;
import com.zaldero.MJmeihuJS.OrderFragment;
import com.zaldero.MJmeihuJS.R;

import java.util.Date;
import java.util.List;

public class GrabOrderAdapterTest extends BaseAdapter {
	private OrderFragment fragment;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;

	Context context;
	private Long restTime;

	public GrabOrderAdapterTest(OrderFragment fragment, Context context,
			List<CommonBean> data) {
		this.context = context;
		this.fragment = fragment;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * fragment stays null with this constructor; the jingjia image then opens the bid screen itself.
	 */
	public GrabOrderAdapterTest(Context context,
			List<CommonBean> data) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		// This follows the same holder pattern as the grab list; jingjia_img is the extra view
		// this layout adds to the holder.
		if (convertView == null) {

			zujian = new Zujian();
			convertView = this.layoutInflater
					.inflate(R.layout.grab_order_item, null);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.title = (TextView) convertView.findViewById(R.id.title);
			zujian.timeStr1 = (TextView) convertView.findViewById(R.id.timeStr1);
			zujian.timeStr2 = (TextView) convertView.findViewById(R.id.timeStr2);
			zujian.address = (TextView) convertView.findViewById(R.id.address);
			zujian.distance = (TextView) convertView.findViewById(R.id.distance);
			zujian.jingjia_img = (ImageView) convertView.findViewById(R.id.jingjia_img);
			zujian.grabOrderBtn = (Button) convertView.findViewById(R.id.grabOrderBtn);
			zujian.RlCountDown = (RelativeLayout) convertView.findViewById(R.id.RlCountDown);
			zujian.countDown = (TextView)convertView.findViewById(R.id.countDown);
			
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		imgCommon.getImageLoader(data.get(position)
				.getService().getTitlepic(), zujian.imgHead, context,
				R.drawable.photo1, 100, 100);
		// The heading uses the start time formatted to the minute, in place of the service title.
		zujian.title.setText("预产期:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time()));
		
		
		// With start_price 100 and end_price 300, the budget line ends in ¥100-¥300.
		zujian.timeStr1.setText("订单预算：\u00a5" + data.get(position).getStart_price() + "-\u00a5" + data.get(position).getEnd_price());
		// It is hidden on every bind, so a reused row never shows a second time line.
		zujian.timeStr2.setVisibility(View.GONE);

		// The order id, not the item id, is kept under R.id.service_id and read back when the
		// image is tapped.
		zujian.jingjia_img.setTag(R.id.service_id, data.get(position).getOrder_id());
		final ImageView jingjia_img = zujian.jingjia_img;
		zujian.jingjia_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fragment != null) {
					fragment.intent_jingjia(jingjia_img.getTag(R.id.service_id).toString());
				} else {
					// Without a fragment, the adapter starts the screen itself and passes the id
					// as the "order_id" extra.
					Intent intent = new Intent(context, Send_competeActivity.class);
					intent.putExtra("order_id", jingjia_img.getTag(R.id.service_id).toString());
					context.startActivity(intent);
				}
			}
		});
		
		
		
		zujian.address.setText(data.get(position).getAddress());
		// Distance uses the same two-decimal formatting as the grab list, in the default locale.
		zujian.distance.setText("距离" + String.format("%.2f", Double.valueOf(data.get(position).getDistance())) + "km");
		
		Date date_now = new Date();
		Long today_time = date_now.getTime();
		
		return convertView;
	}

	public final class Zujian {
		public ImageView imgHead;
		public TextView title;
		public TextView timeStr1;
		public TextView timeStr2;
		public TextView address;
		public TextView distance;
		public TextView countDown;
		public Button grabOrderBtn;
		public ImageView jingjia_img;
		public RelativeLayout RlCountDown;
	}
}
