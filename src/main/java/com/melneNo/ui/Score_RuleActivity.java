/*
 * Displays the score-rule web page from Communication.UrlHead in a WebView with JavaScript on. It
 * adds a progress bar, in-app link following and back navigation through the page history. Page
 * scripts can call the object registered as demo, whose showToast work runs on the UI thread. The
 * WebChromeClient hides the bar at 100 percent, and the WebViewClient shows it again for each link
 * followed.
 */
package com.melneNo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分规则
 *
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Score_RuleActivity extends BaseActivity {
	private WebView WVH5;
	private ProgressBar PBH5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_rule);
		findviewAll();
		WVH5.getSettings().setJavaScriptEnabled(true);
		// 支持通过JS打开新窗口
		WVH5.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WVH5.requestFocus();
		WVH5.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		WVH5.getSettings().setAppCacheEnabled(true);
		// 设置 缓存模式
		WVH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WVH5.getSettings().setSupportZoom(true);
		// Exposes JavaScriptInterface to page scripts as demo; on API 17 and up, only its
		// @JavascriptInterface methods can be called from the page.
		WVH5.addJavascriptInterface(new JavaScriptInterface(this), "demo");
		// Before KitKat, images start off and onPageFinished turns them on, so the first page's
		// text loads before its images; later versions load images at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WVH5.getSettings().setLoadsImagesAutomatically(true);
		} else {
			WVH5.getSettings().setLoadsImagesAutomatically(false);
		}
		WVH5.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// Activity和Webview根据加载程度决定进度条的进度大小
				// 当加载到100%的时候 进度条自动消失
				PBH5.setProgress(progress);
				if (progress == 100) {
					PBH5.setVisibility(View.GONE);
				} else
					PBH5.setProgress(progress);
			}

		});
		WVH5.setWebViewClient(new WebViewClient() {
			// 对于在Webview中打开的链接全部在App自己本身即可

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Shows the bar again and loads the link in this same WebView; returning true
				// keeps the system from opening it elsewhere.
				PBH5.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				boolean images = WVH5.getSettings()
						.getLoadsImagesAutomatically();
				if (!images) {
					WVH5.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Toast.makeText(Score_RuleActivity.this, "", Toast.LENGTH_LONG);
				// Cancelling stops loading any page whose certificate check fails, so such a page
				// is not shown.
				handler.cancel();  

			}

		});
		WVH5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press stops the WebView's own long-press handling, such as
				// text selection.
				return true;
			}
		});
		// These headers go only with this first request; links followed later are loaded without
		// them.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", "http://www.google.com");
		WVH5.loadUrl(Communication.UrlHead + "wap.php?c=other&a=scoreRule",
				extraHeaders);

	}
	public void findviewAll() {
		setTitle("积分规则");
		WVH5=(WebView)findViewById(R.id.WVH5);
		PBH5=(ProgressBar)findViewById(R.id.PBH5);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isgoxia = false;
		// Back steps through the page history while there is any; a repeat count of 0 means a held
		// key moves back only once. Otherwise the key goes to BaseActivity's onKeyDown.
		if ((WVH5.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			WVH5.goBack();
			isgoxia = true;
		} else {
			isgoxia = super.onKeyDown(keyCode, event);
		}
		return isgoxia;
	}
	class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * This is not called on the UI thread, so the work is posted to it.
		 */

		@JavascriptInterface
		public void showToast(final String toast) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Calls the page's init function with 'abc', then shows the text the page
					// passed in.
					WVH5.loadUrl("javascript:init('abc')");
					Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
}
