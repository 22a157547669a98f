/*
 * Shows rob_order_item rows from a list of maps, each map keyed by the same strings as the row's
 * view ids. getView reuses rows through a Zujian holder in the view tag, sets a fresh click
 * listener on the row's button each time, and fills the image and both texts from the map. Every
 * button opens the same dialog, whichever row it sits in.
 */
package com.melneNo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneNo.ui.MycustomDialog;
import com.zaldero.MJmeihuJS.R;

import java.util.List;
import java.util.Map;

public class Rob_OrdeAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	private List<Map<String, Object>> data;
	private Context context;

	public Rob_OrdeAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView =layoutInflater.inflate(R.layout.rob_order_item, null);
			
			zujian.rob_order_img = (ImageView) convertView
					.findViewById(R.id.rob_order_img);
			zujian.rob_order_prote = (TextView) convertView
					.findViewById(R.id.rob_order_prote);
			zujian.rob_order_pricete = (TextView) convertView
					.findViewById(R.id.rob_order_pricete);
			zujian.rob_order_btn = (Button) convertView
					.findViewById(R.id.rob_order_btn);
			
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
				
		// The listener is replaced on each bind, so a recycled row never keeps a handler from its
		// earlier item. It captures only the context, not the position.
		zujian.rob_order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MycustomDialog dialog=new MycustomDialog(context);
				// Window features have to be requested before the dialog's content is set, which
				// is why this call comes before show().
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});	
		
		// The map value must be an Integer drawable resource id. A missing key unboxes null and
		// throws NullPointerException, and a value of another type throws ClassCastException. The
		// two text values are cast to String in the same way.
		zujian.rob_order_img.setBackgroundResource(
				(Integer)data.get(position).get("rob_order_img"));
		zujian.rob_order_prote.setText((String)data.get(position).get("rob_order_prote"));
		zujian.rob_order_pricete.setText((String)data.get(position).get("rob_order_pricete"));
		
		return convertView;
	}

	public final class Zujian {
		public ImageView rob_order_img;
		public TextView rob_order_prote;
		public TextView rob_order_pricete;
		public Button rob_order_btn;
	}
}
