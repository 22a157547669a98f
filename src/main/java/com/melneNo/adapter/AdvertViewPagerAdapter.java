package com.melneNo.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneNo.bean.CarouselBean;
import com.melneNo.common.imgCommon;

import java.util.List;

/**
 * Pages of the home carousel: one ImageView per CarouselBean picture. A tap opens the advert's
 * link, if it has one, in the browser.
 */
public class AdvertViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<CarouselBean> data;
	private Activity activity;

	public AdvertViewPagerAdapter(Context context, List<CarouselBean> data, Activity activity) {
		this.context = context;
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final CarouselBean bean = data.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A blank bean (no carousel from the server) has no picture and shows an empty page.
		if (bean.getTitlepic() != null && bean.getTitlepic().length() > 0) {
			imgCommon.getImageLoader(bean.getTitlepic(), imageView, context, 0, 0, 0);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = bean.getUrl();
				if (url == null || url.length() == 0) {
					return;
				}
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// No browser: the tap does nothing.
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
