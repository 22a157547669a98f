/*
 * Builds one workrizhi_item row per RecordsBean. Each row shows the day number as text, an image
 * loaded through imgCommon from the title picture, and an OrderStateOneView marked first only for
 * the top row. Rows are reused through a Zujian holder in the view tag. Only the first image, the
 * day text and the state view are written on each bind.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneNo.bean.RecordsBean;
import com.melneNo.common.imgCommon;
import com.melneNo.widget.OrderStateOneView;
import com.zaldero.MJmeihuJS.R;

import java.util.List;

public class WorkRizhiAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<RecordsBean> data;
	private Context context;

	public WorkRizhiAdapter(Context context, List<RecordsBean> data) {
		this.data = data;
		this.context = context;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		if (convertView == null) {
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.workrizhi_item, null);
			zujian.rizhi_item_line2 = (LinearLayout) convertView
					.findViewById(R.id.rizhi_item_line2);

			zujian.rizhi_item_line1 = (LinearLayout) convertView
					.findViewById(R.id.rizhi_item_line1);

			zujian.rizhi_item_imge2 = (ImageView) convertView
					.findViewById(R.id.rizhi_item_imge2);
			zujian.rizhi_item_imge1 = (ImageView) convertView
					.findViewById(R.id.rizhi_item_imge1);
			zujian.rizhi_day_tv = (TextView) convertView
					.findViewById(R.id.rizhi_day_tv);

			// The cast requires the view with id orderStateView in workrizhi_item to be an
			// OrderStateOneView, or it throws ClassCastException.
			zujian.orderStateView = (OrderStateOneView) convertView.findViewById(R.id.orderStateView);


			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}

		imgCommon.getImageLoader(data.get(position).getTitlepic(),
				zujian.rizhi_item_imge1, context, 0, 0, 0);
		// getDay is concatenated between the literals, so a day of 3 shows as "第3天".
		zujian.rizhi_day_tv.setText("第" + data.get(position).getDay() + "天");


		// Both branches set the flag explicitly because a recycled view that once held the top row
		// must be reset. Position 0 gets true, and positions 1, 2 and onward get false.
		if (position==0){
			zujian.orderStateView.setFirst(true);
		}else {
			zujian.orderStateView.setFirst(false);
		}
		// Every row passes a count of 1, whatever its position or data.
		zujian.orderStateView.setCount(1);
		return convertView;
	}

	public final class Zujian {
		public LinearLayout rizhi_item_line2;
		public LinearLayout rizhi_item_line1;
		public ImageView rizhi_item_imge2;
		public ImageView rizhi_item_imge1;
		public TextView rizhi_day_tv;

		public OrderStateOneView orderStateView;
	}
}
