package com.melneNo.common;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zaldero.MJmeihuJS.TechnicianApplication;

/**
 * Image loading through the app's Volley ImageLoader.
 */
public class imgCommon {

	/**
	 * Loads the picture at url (relative urls are under Communication.UrlHead) into view,
	 * showing defaultResId (0: none) meanwhile and on failure. w, h: the largest size to decode,
	 * 0 for the full size. Call on the main thread.
	 */
	public static void getImageLoader(String url, ImageView view, Context context,
			int defaultResId, int w, int h) {
		if (strCommon.isEmpty(url) || TechnicianApplication.imageLoader == null) {
			if (defaultResId != 0) {
				view.setImageResource(defaultResId);
			}
			return;
		}
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(view,
				defaultResId, defaultResId);
		TechnicianApplication.imageLoader.get(Communication.fullUrl(url), listener, w, h);
	}
}
