/*
 * Feeds a list widget with one row per CommonBean, inflating competing_item and reusing rows
 * through a Zujian holder kept in the view tag. Each getView call fills the holder's picture,
 * title, two time lines, address and distance from the bean at that position. The two time lines
 * depend on whether the service's Is_ma_item flag is "0". The inflater is built once from the
 * constructor's context and reused for every row.
 */
package com.melneNo.adapter;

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

public class CompetingAdapter extends BaseAdapter {
	Context context;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;
	private Long restTime;
	private OrderFragment fragment;

	public CompetingAdapter(OrderFragment fragment, Context context, List<CommonBean> data) {
		this.context = context;
		this.fragment = fragment;
		this.data = data;
		layoutInflater =  LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView index data directly, so they are
		// only reached for positions below this count.
		return data == null ?0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes whenever items are inserted or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		// Lookups run only for a freshly inflated row; a recycled row already carries its Zujian
		// in the tag, so findViewById is skipped.
		if (convertView == null) {
			zujian = new Zujian();
			// 获得布局
			convertView = layoutInflater.inflate(R.layout.competing_item,null);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.title = (TextView) convertView.findViewById(R.id.title);
			zujian.timeStr1 = (TextView) convertView.findViewById(R.id.timeStr1);
			zujian.timeStr2 = (TextView) convertView.findViewById(R.id.timeStr2);
			zujian.address = (TextView) convertView.findViewById(R.id.address);
			zujian.distance = (TextView) convertView.findViewById(R.id.distance);
			zujian.grabOrderBtn = (Button) convertView.findViewById(R.id.grabOrderBtn);
			zujian.RlCountDown = (RelativeLayout) convertView.findViewById(R.id.RlCountDown);
			zujian.countDown = (TextView) convertView.findViewById(R.id.countDown);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		//订单状态绿色正在进行状态
		if (zujian.order_status_img != null) {
			zujian.order_status_img.setBackgroundResource(R.drawable.succe);
		}
		//服务商家LOGO
		imgCommon.getImageLoader(data.get(position).getService().getTitlepic(), zujian.imgHead, context, R.drawable.photo1,100,100);
		//服务标题
		zujian.title.setText(data.get(position).getService().getTitle());
		//服务开始时间，服务时长
		if(data.get(position).getService().getIs_ma_item().equals("0")){
			zujian.timeStr1.setText("起:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("耗时:"+data.get(position).getService().getSpend_time());
		}else{
			zujian.timeStr1.setText("起:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_start_time()));
			zujian.timeStr2.setText("至:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_end_time()));
		}
		//订单中的服务地址
		zujian.address.setText(data.get(position).getAddress());
		//距离该订单地点距离
		zujian.distance.setText("距离"+(String.format("%.2f", Double.valueOf(data.get(position).getDistance()))+"km"));
		
		Date dt = new Date();
		Long time = dt.getTime();
		return convertView;
	}

	/**
	 * Holder caching a row's child views so rebinding a recycled row needs no lookups; only the
	 * fields assigned in the inflation block are non-null.
	 */
	public final class Zujian {
		public ImageView imgHead;//服务凑图片
		public TextView title;//订单标题
		public TextView timeStr1;
		public TextView timeStr2;
		public TextView address;//地址
		public TextView distance;//距离
		public Button grabOrderBtn;//抢单按钮
		public RelativeLayout RlCountDown ;//抢单倒计时布局倒计时显示
		public TextView countDown;
		public ImageView order_status_img;
	}

}
