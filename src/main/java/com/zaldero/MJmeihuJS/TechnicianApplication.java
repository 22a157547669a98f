/*
 * Sets up process-wide state when the app starts: it restores the logged-in user from
 * SharedPreferences, builds a Volley image loader, starts JPush and keeps its registration id,
 * creates an OkHttp client and starts Bugly crash reporting. The results are kept in public static
 * fields, such as userBean, which the store requests read through getInstance().
 */
package com.zaldero.MJmeihuJS;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melneNo.bean.DataBean;
import com.melneNo.common.BitmapCache;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.bugly.crashreport.CrashReport;

public class TechnicianApplication extends Application {
	/**
	 * These statics are set in onCreate, which runs before any activity of the process is created.
	 */
	public static boolean isLogin = false;
	public static DataBean userBean = null;
	public static ImageLoader imageLoader = null;

	/**
	 * Returns the instance stored in onCreate; before that it is null.
	 */
	public static TechnicianApplication getInstance() {
		return NursingApp.mInstance;
	}

	// 极光推送的注册ID
	public static String JPushId = "";

	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	
	public static OkHttpClient mOkHttpClient;   

	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so that code run by the later steps can already reach getInstance.
		NursingApp.mInstance = this;
		loadUser();
		initImageLoader();
		/**
		 * 极光推送
		 */
		JPushInterface.setDebugMode(true); 	// 设置开启日志
		JPushInterface.init(this);     		// 初始化 JPush
		JPushId=JPushInterface.getRegistrationID(this);
		initCer();     //初始化okhttp
		/**
		 * 
		 * 腾讯bugly
		 */
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
	}
	/**
	 * 初始化okhttp
	 */
	private void initCer() {
		try {
			mOkHttpClient=new OkHttpClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initImageLoader() {
		RequestQueue mQueue = Volley.newRequestQueue(this);
		// One request queue per process, shared through the static imageLoader.
		imageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	/**
	 * Holds the running application, set in onCreate.
	 */
	private static class NursingApp {
		protected static TechnicianApplication mInstance;
	}

	private void loadUser(){
		// userBean is never null after this call; when not logged in its fields are left unset.
		userBean = new DataBean();
		// The stored keys "jobAge" and "region" fill job_year and
		// location. Missing keys become "".
		sp = getSharedPreferences("login_melneNo", MODE_PRIVATE);
		editor = sp.edit();
		isLogin = sp.getBoolean("IsLogin", false);
		// Each field is read only when the stored IsLogin flag is true; the flag defaults to
		// false.
		if (isLogin) {
			userBean.setMobile(sp.getString("mobile", ""));
			userBean.setToken(sp.getString("token", ""));
			userBean.setId(sp.getString("id", ""));
			userBean.setTitle(sp.getString("title", ""));
			userBean.setTitlepic(sp.getString("titlepic", ""));
			userBean.setSex(sp.getString("sex", ""));
			userBean.setAddress(sp.getString("address", ""));
			userBean.setAge(sp.getString("age", ""));
			userBean.setJob_year(sp.getString("jobAge", ""));
			userBean.setLocation(sp.getString("region", ""));
		}	
	}
}
