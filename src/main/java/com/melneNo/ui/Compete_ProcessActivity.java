/*
 * Shows the bidding-process web page from Communication.UrlHead in a WebView, with a progress bar
 * and in-page back navigation. Links are loaded inside the same WebView. SSL errors cancel the
 * load, and long presses are consumed. JavaScript is enabled so the page can call showToast
 * through a bridge registered as "demo". On SDK versions below KitKat, images are held back until
 * the first page finishes loading.
 */
package com.melneNo.ui;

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
 * 竞价流程
 */
public class Compete_ProcessActivity extends BaseActivity {

	private WebView WVH5;
	private ProgressBar PBH5;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_rule);
		findviewAll();
		// Needed for the "demo" bridge and for the init call that showToast injects.
		WVH5.getSettings().setJavaScriptEnabled(true);
		WVH5.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WVH5.requestFocus();
		WVH5.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		WVH5.getSettings().setAppCacheEnabled(true);
		WVH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WVH5.getSettings().setSupportZoom(true);
		// Page scripts reach the bridge as window.demo. Only methods marked @JavascriptInterface
		// are callable.
		WVH5.addJavascriptInterface(new JavaScriptInterface(this), "demo");

		// 解决图片不显示
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			WVH5.getSettings().setLoadsImagesAutomatically(true);
		else
			WVH5.getSettings().setLoadsImagesAutomatically(false);
		WVH5.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view,int newProgress){
				PBH5.setProgress(newProgress);
				// The bar is hidden once loading completes and is shown again in
				// shouldOverrideUrlLoading when the next link is followed.
				if (newProgress == 100) {

					PBH5.setVisibility(View.GONE);

				} else {
					PBH5.setProgress(newProgress);

				}

			}
		});
		WVH5.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url)
			{
				// Returning true after loadUrl keeps every followed link inside this WebView
				// instead of handing it to a browser.
				PBH5.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true ;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//解决图片不显示
				if(!WVH5.getSettings().getLoadsImagesAutomatically())
					WVH5.getSettings().setLoadsImagesAutomatically(true);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				//https证书错误时取消加载
				Toast.makeText(Compete_ProcessActivity.this, "" ,1);
				// Cancelling means pages with certificate errors are not shown.
				handler.cancel();
			}
		});
		WVH5.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				// Returning true consumes the long press, so the WebView's default long-press
				// handling does not run.
				return true ;
			}
		});



		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The Referer header goes only with this first request. Links followed through
		// loadUrl(url) in shouldOverrideUrlLoading do not carry it.
		extraHeaders.put("Referer", "http://www.google.com");
		WVH5.loadUrl(Communication.UrlHead+"wap.php?c=other&a=semProcess",extraHeaders);
	}
	public void findviewAll() {
		setTitle("竞价流程");
		WVH5 = (WebView) findViewById(R.id.WVH5);
		PBH5 = (ProgressBar) findViewById(R.id.PBH5);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press, with repeat count 0, walks the WebView history. With no
		// history, super handles the key.
		if (WVH5.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			WVH5.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	class JavaScriptInterface
	{
		
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(final String toast) {
			// The bridge thread is not the UI thread, so the WebView and the toast are used there.
			runOnUiThread(new Runnable() {
				public void run() {
					// Each showToast call first runs the page's init function with 'abc', then
					// shows the text passed from the page.
					WVH5.loadUrl("javascript:init('abc')");  
					Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
				}
			});
		}



	}
}
