/*
 * Feeds the carousel ViewPager: instantiateItem builds a full-size, center-cropped ImageView for
 * the bean at the position, adds it to the container and returns the view itself as the page key,
 * so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.melneNo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneNo.bean.CarouselBean;
import com.melneNo.common.imgCommon;

import java.util.List;

/**
 * Pages of the home carousel: one ImageView per CarouselBean picture.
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
		// A null list gives zero pages, so the pager never asks for an item.
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CarouselBean bean = data.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A blank bean (no carousel from the server) has no picture and shows an empty page.
		if (bean.getTitlepic() != null && bean.getTitlepic().length() > 0) {
			imgCommon.getImageLoader(bean.getTitlepic(), imageView, context, 0, 0, 0);
		}
		// The page must be attached here, because the pager does not add it.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, so this detaches exactly that
		// page.
		container.removeView((View) object);
	}
}
