/*
 * Lists ListBean exchange items in store_adapter_item rows for the Techi_StoreACtivity screen.
 * getView reuses rows via a Zujian holder kept in the view tag. It fills the title, intro and
 * score text, loads an image through imgCommon, and stores the item id on the exchange button. A
 * click reads that id back and passes it to the activity's exchange method when the application
 * reports a login; otherwise it calls the activity's GoLogin.
 */
package com.melneNo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneNo.bean.ListBean;
import com.melneNo.common.imgCommon;
import com.melneNo.ui.Techi_StoreACtivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.List;

public class Store_ActivityAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ListBean> data;
	private Techi_StoreACtivity context;

	public Store_ActivityAdapter(Activity context, List<ListBean> data) {
		// Only a Techi_StoreACtivity works here; any other Activity throws ClassCastException. The
		// same object serves as the inflater's context, the image loader's context and the click
		// target.
		this.context = (Techi_StoreACtivity) context;
		this.data = data;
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
			convertView = layoutInflater.inflate(R.layout.store_adapter_item,
					null);
			zujian.jifen_title_tv = (TextView) convertView
					.findViewById(R.id.jifen_title_tv);
			zujian.jifen_intro_tv = (TextView)

			convertView.findViewById(R.id.jifen_intro_tv);
			zujian.jifen_score_tv = (TextView) convertView
					.findViewById(R.id.jifen_score_tv);
			zujian.duihuan_btn_item = (Button) convertView
					.findViewById(R.id.duihuan_btn_item);

			zujian.jifen_img_item = (ImageView) convertView
					.findViewById(R.id.jifen_img_item);

			zujian.store_score_item = (LinearLayout) convertView
					.findViewById(R.id.store_score_item);

			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}

		zujian.jifen_title_tv.setText(data.get(position).getTitle());
		zujian.jifen_intro_tv.setText(data.get(position).getIntro());
		// replaceAll takes a regex, and "-" matches each hyphen, so a use value of "-50" shows as
		// "50". A null use value throws NullPointerException.
		zujian.jifen_score_tv.setText(data.get(position).getUse()
				.replaceAll("-", ""));
		imgCommon.getImageLoader(data.get(position).getTitlepic(),
				zujian.jifen_img_item, context, 0, 0, 0);

		// The id is stored on the button under the service_id key instead of being captured from
		// position. The click handler therefore reads whatever id the row holds at click time, and
		// each bind of a recycled row overwrites it.
		zujian.duihuan_btn_item.setTag(R.id.service_id, data.get(position)
				.getId());
		// The final local lets the anonymous listener reach this row's button.
		final Button duihuan_btn_item = zujian.duihuan_btn_item;
		zujian.duihuan_btn_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Login state is read when the button is clicked, not when the row is bound, so
				// logging in while the list is shown takes effect without rebinding.
				if (TechnicianApplication.getInstance().isLogin) {
					context.exchange(duihuan_btn_item.getTag(R.id.service_id)
							.toString());
				} else {
					context.GoLogin();
				}
			}
		});

		return convertView;
	}

	public final class Zujian {
		public TextView jifen_title_tv;
		public TextView jifen_intro_tv;
		public TextView jifen_score_tv;
		public Button duihuan_btn_item;
		public ImageView jifen_img_item;
		public LinearLayout store_score_item;
	}
}
