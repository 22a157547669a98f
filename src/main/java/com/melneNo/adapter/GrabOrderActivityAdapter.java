/*
 * Binds CommonBean orders into grab_order_item rows for a GrabOrderActivity, turning each row's
 * button into a grab or cancel-grab action while its time window is open. getView fills picture,
 * title, service times and distance, then measures seconds since the grab (grab status "1") or
 * since creation (grab status "0") against limits read from the activity. Clicks pass the order
 * id, stored as the button's tag, to the activity's startGrabOrder or cancelGrabOrder. The context
 * must be that activity, since it is cast to it on every time check and click.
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
import com.melneNo.ui.GrabOrderActivity;
import com.zaldero.MJmeihuJS.R;

import java.util.Date;
import java.util.List;

public class GrabOrderActivityAdapter extends BaseAdapter {
	Context context;
	private List<CommonBean> data;
	private LayoutInflater layoutInflater;
	/**
	 * Scratch value for elapsed seconds, assigned before every read, so it holds nothing between
	 * rows.
	 */
	private Long restTime;

	public GrabOrderActivityAdapter(Context context, List<CommonBean> data) {
		this.context = context;
		this.data = data;
		layoutInflater =  LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
			zujian.grabOrderBtn = (Button) convertView.findViewById(R.id.grabOrderBtn);
			zujian.RlCountDown = (RelativeLayout) convertView.findViewById(R.id.RlCountDown);
			zujian.countDown = (TextView) convertView.findViewById(R.id.countDown);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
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
			zujian.timeStr2.setText("止:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getService_end_time()));
		}
		//订单中的服务地址
		zujian.address.setText(data.get(position).getAddress());
		//距离该订单地点距离
		zujian.distance.setText("距离"+(String.format("%.2f", Double.valueOf(data.get(position).getDistance()))+"km"));
		
		Date dt = new Date();
		// Epoch milliseconds, divided by 1000 below to match the second-based timestamps and
		// limits.
		Long time = dt.getTime();
		//如果是已抢单状态
		if(data.get(position).getGrab_status().equals("1")){
			//只有状态为1或3的订单才能取消抢单
			if(data.get(position).getStatus().equals("1")||data.get(position).getStatus().equals("3")){
				// Seconds since the grab: now 1,000,120 s and grab_time "1000000" give 120; a
				// non-numeric grab_time makes Long.valueOf throw.
				restTime = time/1000-Long.valueOf(data.get(position).getGrab_time());
				//cancel_time_limit为取消时限（秒）
				if(restTime>=((GrabOrderActivity)context).getCancel_time_limit()){
					// At or past the cancel limit the button and countdown are both hidden, so the
					// order can no longer be cancelled from this row.
					zujian.RlCountDown.setVisibility(View.GONE);
					zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB198_198_198));
					zujian.grabOrderBtn.setVisibility(View.GONE);
				}else{
					//显示倒计时布局
					zujian.RlCountDown.setVisibility(View.VISIBLE);
					zujian.grabOrderBtn.setVisibility(View.VISIBLE);
					zujian.grabOrderBtn.setTextColor(context.getResources().getColor(R.color.RGB8_8_8));
					zujian.grabOrderBtn.setClickable(true);
					//倒计时显示剩余秒数
					zujian.countDown.setText(String.valueOf(((GrabOrderActivity)context).getCancel_time_limit()-restTime));
					zujian.grabOrderBtn.setText("取消抢单");
					// The tag, not the position, carries the id to the click handler, so a
					// recycled button always sends the id of the order it was last bound to.
					zujian.grabOrderBtn.setTag(data.get(position).getId());
					// Captured by the listener below, which reads the id from it at click time.
					final Button grabOrderBtn =zujian.grabOrderBtn;
					zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							//调用取消抢单
							((GrabOrderActivity)context).cancelGrabOrder(grabOrderBtn.getTag().toString());
						}
					});
				}
				
			}else{
				//其他订单状态隐藏倒计时和按钮
				zujian.RlCountDown.setVisibility(View.GONE);
				// Hidden explicitly so a recycled row does not keep a previous order's countdown
				// or cancel button.
				zujian.grabOrderBtn.setVisibility(View.GONE);
			}
			
		//订单状态为未抢
		}else if(data.get(position).getGrab_status().equals("0")){
			//判断该订单抢单是否超时
			restTime = time/1000-Long.valueOf(data.get(position).getCreate_time());
			//grab_time_limit为抢单时限（秒）
			if(restTime>=((GrabOrderActivity)context).getGrab_time_limit()){
				// Expired ungrabbed orders keep a visible greyed button, unlike expired grabs,
				// where it is hidden.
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
				//倒计时显示剩余秒数
				zujian.countDown.setText(String.valueOf(((GrabOrderActivity)context).getGrab_time_limit()-restTime));
				zujian.grabOrderBtn.setText("开始抢单");
				zujian.grabOrderBtn.setTag(data.get(position).getId());
				final Button grabOrderBtn =zujian.grabOrderBtn;
				zujian.grabOrderBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						//调用开始抢单功能
						((GrabOrderActivity)context).startGrabOrder(grabOrderBtn.getTag().toString());
					}
				});
			}
		}else{
			//其他抢单状态隐藏倒计时和按钮
			zujian.RlCountDown.setVisibility(View.GONE);
			// Any grab status other than "0" or "1" hides both controls; a null grab status throws
			// at the first equals above.
			zujian.grabOrderBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows are rebound without findViewById.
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
	}

}
