/*
 * Fills vip_main_item rows from leaguerListBean entries for MyVipActivity. Each row has a title, a
 * description, and a price button labelled with the original price.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melneNo.bean.leaguerListBean;
import com.melneNo.ui.MyVipActivity;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class MyVipAdapter extends BaseAdapter{
	
	private List<leaguerListBean> data;
	private LayoutInflater layoutInflater;
	private MyVipActivity activity;
	
	public MyVipAdapter(Context context,List<leaguerListBean> data){
		
		this.data = data;
		// The context must be a MyVipActivity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (MyVipActivity) context;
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
	public  View getView(int position,View convertView,ViewGroup parent){
		Zujian zujian;
		// Row views are found once per inflated row and cached in the holder kept as the row's
		// tag.
		if (convertView == null) {
			
			zujian = new Zujian();
			convertView = this.layoutInflater
					.inflate(R.layout.vip_main_item, null);	
			zujian.mouth1_tv = (TextView) convertView.findViewById(R.id.mouth1_tv);	
			zujian.specil1_tv = (TextView) convertView.findViewById(R.id.specil1_tv);	
			zujian.pay1_btn = (Button) convertView.findViewById(R.id.pay1_btn);	
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		zujian.mouth1_tv.setText(data.get(position).getTitle());
		zujian.specil1_tv.setText(data.get(position).getContent());
		// The entry's id rides on the button as its tag; this adapter attaches no listener to it.
		zujian.pay1_btn.setTag(data.get(position).getId());
		// An original_price of 98 gives the label ¥98元.
		zujian.pay1_btn.setText("\u00a5"+data.get(position).getOriginal_price()+"元");
		
		return convertView;
		
		
	}
	
	public final class Zujian{
		public TextView mouth1_tv;
		public TextView specil1_tv;
		public Button pay1_btn;
	}

}
