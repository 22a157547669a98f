/*
 * Binds CommonBean orders into grab_order_item rows and decides, from each order's grab state and
 * elapsed seconds, whether the row shows a countdown and what its action button says. getView
 * fills picture, due date, budget range, service time and distance, then compares the current time
 * in seconds with the order's grab or creation timestamp against limits read from the
 * OrderFragment. Rows are recycled through the Zujian holder, so every branch sets visibility
 * explicitly to clear the previous order's state.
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

public class GrabCompeteAdapter extends BaseAdapter {
	Context context;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;
	/**
	 * Scratch value for elapsed seconds; each branch assigns it before reading it, so it carries
	 * nothing from one row to the next.
	 */
	private Long restTime;
	private OrderFragment fragment;

	public GrabCompeteAdapter(OrderFragment fragment, Context context, List<CommonBean> data) {
		this.context = context;
		this.fragment = fragment;
		this.data = data;
		layoutInflater =  LayoutInflater.from(context);
	}

	/**
	 * Leaves fragment unset, while getView reads limits from it whenever grab status is "0", or
	 * "1" with status "1" or "3".
	 */
	public GrabCompeteAdapter(Context context, List<CommonBean> data) {
		this.context = context;
		this.data = data;
		layoutInflater =  LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ?0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		if (convertView == null) {
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.grab_order_item,null);
			zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			zujian.title = (TextView) convertView.findViewById(R.id.title);
			zujian.timeStr1 = (TextView) convertView.findViewById(R.id.timeStr1);
			zujian.timeStr2 = (TextView) convertView.findViewById(R.id.timeStr2);
			zujian.address = (TextView) convertView.findViewById(R.id.address);
			zujian.distance = (TextView) convertView.findViewById(R.id.distance);
			zujian.jingjia_img = (ImageView) convertView.findViewById(R.id.jingjia_img);
			zujian.grabOrderBtn = (Button) convertView.findViewById(R.id.grabOrderBtn);
			zujian.RlCountDown = (RelativeLayout) convertView.findViewById(R.id.RlCountDown);
			zujian.countDown = (TextView) convertView.findViewById(R.id.countDown);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		//服务商家LOGO
		imgCommon.getImageLoader(data.get(position).getService().getTitlepic(), zujian.imgHead, context, R.drawable.photo1,100,100);
		//预产期
		zujian.title.setText("预产期:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time()));
		//订单预算
		zujian.timeStr1.setText("订单预算：¥"+data.get(position).getStart_price()+"-¥"+data.get(position).getEnd_price());
		//竞价按钮，点击暂无操作
		zujian.jingjia_img.setTag(data.get(position).getOrder_id());
		// A new listener object is attached on every bind, replacing the one left by the row's
		// previous order.
		zujian.jingjia_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
			
		});
		// Both branches write timeStr2, so the budget text above stays on timeStr1.
		if(data.get(position).getService().getIs_ma_item().equals("0")){
			// With flag "0" the start carries hours and minutes and is followed by the spend time;
			// any other value joins start and end as dates only.
			zujian.timeStr2.setText("起:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getService_start_time())
					+"  耗时:"+data.get(position).getService().getSpend_time());
		}else{
			zujian.timeStr2.setText("起:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_start_time())
					+"  至:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_end_time()));
		}
		//订单中的服务地址
		zujian.address.setText(data.get(position).getAddress());
		//距离该订单地点距离
		zujian.distance.setText("距离"+(String.format("%.2f", Double.valueOf(data.get(position).getDistance()))+"km"));
		
		Date dt = new Date();
		// time is epoch milliseconds; it is divided by 1000 below because the grab and creation
		// timestamps are compared in seconds.
		Long time = dt.getTime();
		//如果是已抢单状态
		if(data.get(position).getGrab_status().equals("1")){
			//只有状态为1或3的订单显示倒计时
			if(data.get(position).getStatus().equals("1")||data.get(position).getStatus().equals("3")){
				// Elapsed seconds since the grab: now 1,000,600 s and grab_time "1000000" give
				// 600; a null or non-numeric grab_time makes Long.valueOf throw.
				restTime = time/1000-Long.valueOf(data.get(position).getGrab_time());
				//cancel_time_limit为取消时限（秒）
				if(restTime>=fragment.getCancel_time_limit()){
					// Reaching the limit exactly already counts as expired, so with a 600-second
					// limit the controls vanish at 600 s.
					zujian.RlCountDown.setVisibility(View.GONE);
					zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB198_198_198));
					zujian.grabOrderBtn.setVisibility(View.GONE);
					zujian.grabOrderBtn.setText("订单生成");
					zujian.grabOrderBtn.setClickable(false);
				}else{
					//显示倒计时布局
					zujian.RlCountDown.setVisibility(View.VISIBLE);
					zujian.grabOrderBtn.setVisibility(View.VISIBLE);
					zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB8_8_8));
					zujian.grabOrderBtn.setClickable(true);
					//倒计时显示剩余秒数
					zujian.countDown.setText(String.valueOf(fragment.getCancel_time_limit()-restTime));
					zujian.grabOrderBtn.setText("竞价");
					// Stores the id as the plain tag, whereas the ungrabbed branch below uses the
					// keyed tag R.id.service_id.
					zujian.grabOrderBtn.setTag(data.get(position).getId());
					final Button grabOrderBtn =zujian.grabOrderBtn;
					zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
						}
					});
				}
				
			}else{
				//其他订单状态隐藏倒计时和按钮
				zujian.RlCountDown.setVisibility(View.GONE);
				// Hidden explicitly so a recycled row from a counting-down order does not keep its
				// countdown.
				zujian.grabOrderBtn.setVisibility(View.GONE);
			}
			
		//订单状态为未抢
		}else if(data.get(position).getGrab_status().equals("0")){
			//判断该订单抢单是否超时
			restTime = time/1000-Long.valueOf(data.get(position).getCreate_time());
			//grab_time_limit为抢单时限（秒）
			if(restTime>=fragment.getGrab_time_limit()){
				// Unlike an expired grab, the button stays visible, greyed and unclickable.
				zujian.RlCountDown.setVisibility(View.GONE);
				zujian.grabOrderBtn.setVisibility(View.VISIBLE);
				zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB198_198_198));
				zujian.grabOrderBtn.setText("订单失效");
				// The listener from an earlier bind stays attached; setClickable(false) is what
				// stops taps from reaching it.
				zujian.grabOrderBtn.setClickable(false);
			}else{
				//显示倒计时布局
				zujian.RlCountDown.setVisibility(View.VISIBLE);
				zujian.grabOrderBtn.setVisibility(View.VISIBLE);
				zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB8_8_8));
				zujian.grabOrderBtn.setClickable(true);
				zujian.grabOrderBtn.setText("开始抢单");
				// Keyed tag: reading it back needs getTag(R.id.service_id), not getTag().
				zujian.grabOrderBtn.setTag(R.id.service_id, data.get(position).getId());
				final Button grabOrderBtn =zujian.grabOrderBtn;
				zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});
			}
		}else{
			//其他抢单状态隐藏倒计时和按钮
			zujian.RlCountDown.setVisibility(View.GONE);
			// Any grab status other than "0" or "1" lands here; a null grab status throws at the
			// first equals above.
			zujian.grabOrderBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views, including the bid image, so rebinding skips findViewById.
	 */
	public final class Zujian {
		public ImageView imgHead;//服务凑图片
		public TextView title;//订单标题
		public TextView timeStr1;
		public TextView timeStr2;
		public TextView address;//地址
		public TextView distance;//距离
		public ImageView jingjia_img;//竞价按钮
		public Button grabOrderBtn;//抢单按钮
		public RelativeLayout RlCountDown ;//抢单倒计时布局倒计时显示
		public TextView countDown;
	}

}
