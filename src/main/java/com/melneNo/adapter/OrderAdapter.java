/*
 * Binds CommonBean orders into order_server_item rows like the order activity list, and adds two
 * buttons, order_baoxian and order_hetong. The buttons' enabled state and text colour follow the
 * service's is_ma_item flag. Everything shown is set on each bind from the item at that position,
 * using a holder cached as each row's tag.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneNo.bean.CommonBean;
import com.melneNo.common.imgCommon;
import com.melneNo.common.timeCommon;
import com.zaldero.MJmeihuJS.OrderFragment;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;

	Context context;
	private Long restTime;
	private OrderFragment orderfragment;
	private PopupWindow popupWindow;
	private View popupWindowView;

	/**
	 * No fragment is taken; the context is used for inflation, images and colour lookup.
	 */
	public OrderAdapter(Context context, List<CommonBean> data) {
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

	/**
	 * The ResourceAsColor lint check is silenced here; the colours below are resolved through
	 * getResources().getColor before they are applied, so the text gets the actual colour rather
	 * than a resource id.
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		// Inflation and findViewById run only for a new row; on reuse, the holder comes back from
		// the tag.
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
			zujian.order_baoxian = (Button) convertView.findViewById(R.id.order_baoxian);
			zujian.order_hetong = (Button) convertView.findViewById(R.id.order_hetong);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		// For is_ma_item "0", both buttons are disabled (the click listeners below would make
		// them clickable again) and their text is greyed; other rows get both back, since a row
		// view may be reused.
		if(data.get(position).getService().getIs_ma_item().equals("0")){
			zujian.order_baoxian.setEnabled(false);
			zujian.order_hetong.setEnabled(false);
			zujian.order_baoxian.setTextColor(context.getResources().getColor(R.color.RGB136_136_136));
			zujian.order_hetong.setTextColor(context.getResources().getColor(R.color.RGB136_136_136));
		}else{
			zujian.order_baoxian.setEnabled(true);
			zujian.order_hetong.setEnabled(true);
			zujian.order_baoxian.setTextColor(context.getResources().getColor(R.color.text_dark));
			zujian.order_hetong.setTextColor(context.getResources().getColor(R.color.text_dark));
		}
		zujian.order_baoxian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		zujian.order_hetong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.getId();
			}
		});
		// The picture comes from getFtitlepic, as in the order activity list.
		imgCommon.getImageLoader(data.get(position).getService()
				.getFtitlepic(), zujian.imgHead, context, R.drawable.photo1, 100, 100);
		zujian.orderNo.setText(data.get(position).getService()
				.getTitle());
		
		// The same is_ma_item flag picks the time lines. For "0", the first line is the bare start
		// date-time with no prefix, followed by the spend time. For other values, the lines show
		// start and end dates.
		if(data.get(position).getService().getIs_ma_item().equals("0")){
			zujian.timeStr1.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("耗时:" + data.get(position).getService().getSpend_time());
		}else{
			zujian.timeStr1.setText("起:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("至:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_end_time()));
		}
		
		// The address label here uses a full-width colon, unlike the half-width one in the order
		// activity list.
		zujian.address.setText("预约地点："+data.get(position).getAddress());
		// The status text is shown as the bean supplies it.
		zujian.orderState.setText(data.get(position).getStatus_text());
		
		return convertView;
	}

	/**
	 * Holder cached as each row's tag.
	 */
	public final class Zujian {
		public ImageView imgHead;
		public TextView orderState;
		public TextView orderNo;
		public TextView timeStr1;
		public TextView timeStr2;
		public TextView title;
		public TextView address;
		public TextView distance;
		public Button grabOrderBtn;
		public Button order_baoxian;
		public Button order_hetong;
	}
}
