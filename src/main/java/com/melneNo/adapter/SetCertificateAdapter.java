package com.melneNo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melneNo.bean.RecordsBean;
import com.melneNo.common.imgCommon;

import java.util.List;

/**
 * Rows of the certificate list: one certificate picture per RecordsBean. The row is built in
 * code, 5:6 like the crop.
 */
public class SetCertificateAdapter extends BaseAdapter {

	private List<RecordsBean> data;
	private Context context;
	private int rowHeight;
	private int padding;

	public SetCertificateAdapter(Context context, List<RecordsBean> data) {
		this.context = context;
		this.data = data;
		float density = context.getResources().getDisplayMetrics().density;
		rowHeight = (int) (240 * density);
		padding = (int) (8 * density);
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		if (convertView == null) {
			zujian = new Zujian();
			zujian.certificate_img = new ImageView(context);
			zujian.certificate_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			zujian.certificate_img.setPadding(padding, padding, padding, padding);
			zujian.certificate_img.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
			convertView = zujian.certificate_img;
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.certificate_img, context, 0, 0, 0);
		return convertView;
	}

	public final class Zujian {
		public ImageView certificate_img;
	}
}
