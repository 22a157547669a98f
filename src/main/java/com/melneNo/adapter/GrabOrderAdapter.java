/*
 * Binds a list of CommonBean orders to grab_order_item rows for the OrderFragment it is given.
 * Each row shows the service picture, title, time lines, address and distance. It also shows a
 * countdown and an action button, chosen by grab_status and status and by how many seconds have
 * passed since grab_time or create_time, checked against limits read from the fragment on each
 * bind. Clicking the button calls back into that fragment with the order id stored on the button.
 */
package com.melneNo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zaldero.MJmeihuJS.OrderFragment;
import com.zaldero.MJmeihuJS.R;

import java.util.Date;
import java.util.List;

@SuppressLint({ "CutPasteId", "InflateParams" })
public class GrabOrderAdapter extends BaseAdapter {
	// Supplies the grab and cancel time limits and handles the start and cancel actions; it is
	// dereferenced whenever a grabbed or unclaimed row is bound.
	private OrderFragment fragment;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;

	Context context;
	// Elapsed seconds for the row being bound; it is recomputed at each use and carries nothing
	// between getView calls.
	private Long restTime;

	public GrabOrderAdapter(OrderFragment fragment, Context context,
			List<CommonBean> data) {
		this.context = context;
		this.fragment = fragment;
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
		// Only a newly inflated row pays for the findViewById lookups; the holder is kept as the
		// row's tag and read back for a recycled view, so every view touched below must be reset
		// on each bind.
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
		zujian.title.setText(data.get(position).getService().getTitle());
		// Items with is_ma_item "0" show a start date-time and a spend time; any other value shows
		// start and end dates only.
		if (data.get(position).getService().getIs_ma_item().equals("0")) {
			zujian.timeStr1.setText("起:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("耗时:" + data.get(position).getService().getSpend_time());
		} else {
			zujian.timeStr1.setText("起:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("至:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_end_time()));
		}
		zujian.address.setText(data.get(position).getAddress());
		// A distance string such as "1.5" becomes 距离1.50km; a value Double.valueOf cannot parse
		// throws NumberFormatException.
		zujian.distance.setText("距离" + String.format("%.2f", Double.valueOf(data.get(position).getDistance())) + "km");
		
		
		Date date_now = new Date();
		Long today_time = date_now.getTime();
		
		if(data.get(position).getGrab_status().equals("1")){
			
			if(data.get(position).getStatus().equals("1") || data.get(position).getStatus().equals("3")){
				
				// The current time is divided by 1000, so grab_time is read as epoch seconds: with
				// now at 1120, grab_time 1000 and a cancel limit of 300, restTime is 120 and the
				// countdown shows 180.
				restTime = (today_time/1000) - Long.valueOf((data.get(position).getGrab_time()));
				
				// Once the cancel limit is reached, both the countdown and the button are hidden.
				if (restTime >= fragment.getCancel_time_limit()) {
					zujian.RlCountDown.setVisibility(View.GONE);
					zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB198_198_198));
					zujian.grabOrderBtn.setVisibility(View.GONE);
				} else {
					zujian.RlCountDown.setVisibility(View.VISIBLE);
					zujian.grabOrderBtn.setVisibility(View.VISIBLE);
					zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB8_8_8));
					zujian.grabOrderBtn.setClickable(true);
					zujian.countDown.setText(fragment.getCancel_time_limit() - restTime + "");
					zujian.grabOrderBtn.setText("取消抢单");
					// The listener reads this tag at click time instead of capturing position, so
					// a recycled button acts on the order it was last bound to.
					zujian.grabOrderBtn.setTag(data.get(position).getId());
					final Button grabOrderBtn = zujian.grabOrderBtn;
					zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							fragment.cancelGrabOrder(grabOrderBtn.getTag().toString());
						}
					});
				}
				
			}else{
				// Grabbed rows in any other status get neither countdown nor button.
				zujian.RlCountDown.setVisibility(View.GONE);
				zujian.grabOrderBtn.setVisibility(View.GONE);
			}
			
		}else if(data.get(position).getGrab_status().equals("0")){

			restTime = (today_time/1000) - Long.valueOf((data.get(position).getCreate_time()));
			
			// Unclaimed rows measure from create_time against the grab limit; past it, the button
			// stays visible but greyed, with the expired label.
			if (restTime >= fragment.getGrab_time_limit()) {
				zujian.RlCountDown.setVisibility(View.GONE);
				zujian.grabOrderBtn.setVisibility(View.VISIBLE);
				zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB198_198_198));
				zujian.grabOrderBtn.setText("订单失效");
				zujian.grabOrderBtn.setClickable(false);
				
				
			} else {
				zujian.RlCountDown.setVisibility(View.VISIBLE);
				zujian.grabOrderBtn.setVisibility(View.VISIBLE);
				zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB8_8_8));
				zujian.grabOrderBtn.setClickable(true);
				zujian.countDown.setText(fragment.getGrab_time_limit() - restTime + "");
				zujian.grabOrderBtn.setText("开始抢单");
				// Kept under the R.id.service_id key, apart from the plain tag used by the cancel
				// branch, so both can sit on one reused button.
				zujian.grabOrderBtn.setTag(R.id.service_id,data.get(position).getId());	
				final Button grabOrderBtn = zujian.grabOrderBtn;
				zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						fragment.startGrabOrder(grabOrderBtn.getTag(R.id.service_id).toString());
					}
				});
				
				
				
			}
		}else{
			// A grab_status other than "0" or "1" hides the countdown and the button.
			zujian.RlCountDown.setVisibility(View.GONE);
			zujian.grabOrderBtn.setVisibility(View.GONE);
		}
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
		public RelativeLayout RlCountDown;
	}
}
