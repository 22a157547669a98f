/*
 * Shows the employee's share picture and lets it be sent to WeChat as a web page link. onCreate
 * registers the WeChat API, builds the handler and at once requests the share endpoint with
 * employee_id and token. On success the handler keeps the returned data, stores its titlepic value
 * in TitlePic and loads that picture into erweima_img. doClick handles the two share buttons by id
 * and passes TitlePic to shareUrlToWx as the page URL, sending it to a chat (0) or the timeline
 * (1). Until the request succeeds TitlePic is still null, so a share sent before then carries no
 * URL.
 */
package com.melneNo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melneNo.bean.DataBean;
import com.melneNo.common.Communication;
import com.melneNo.common.imgCommon;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareActivity extends BaseActivity {
	private ImageView erweima_img;
	private String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private Button shareWXImg;
	private Button shareWXPYImg;
	private final int init_ok = 1001;
	private DataBean dataBean;
	/**
	 * Set only in the init_ok case and used as the shared page URL.
	 */
	private String TitlePic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					TitlePic = baseBean.getData().getTitlepic();
					// fullData reads dataBean, so dataBean must be assigned before that call.
					dataBean = baseBean.getData();
					fullData();
					mProgressDialog.dismiss();
					break;

				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(ShareActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findViewAll();
		showTipMsg("数据加载中。。。");
		requestType = "1";
		// The request is sent after findViewAll, so erweima_img is already found when the handler
		// fills it.
		startRequestUrl();
	}

	/**
	 * 初始化View
	 */
	public void findViewAll() {
		setTitle("我的推荐");
		erweima_img = (ImageView) findViewById(R.id.erweima_img);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.shareWXImg:
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			shareUrlToWx(0, TitlePic, null, null, null);
			break;
		case R.id.shareWXPYImg:
			Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			shareUrlToWx(1, TitlePic, null, null, null);
			break;

		}
	}

	public void fullData() {
		// Loads the picture named by the returned titlepic into erweima_img.
		imgCommon.getImageLoader(dataBean.getTitlepic(), erweima_img,
				ShareActivity.this, 0, 0, 0);

	}

	// 分享到好友或者朋友圈0:好友1朋友圈
	private void shareUrlToWx(int shareType, String url, String title,
			String content, Bitmap Thumb) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// doClick passes null for title and content, so the message carries only the URL.
		msg.title = title;
		msg.description = content;
		msg.thumbData = null;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// Any shareType other than 0 goes to the timeline. For example, 1 and 5 both select
		// WXSceneTimeline.
		req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * 发送消息到微信要申请成功的参数
	 */
	private String buildTransaction(String type) {
		// Appends the current time in milliseconds to the type. buildTransaction("webpage")
		// therefore gives "webpage" followed by the millisecond count, and two calls in the same
		// millisecond get the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String employee_id = TechnicianApplication.getInstance().userBean.getId();

			params.add(new BasicNameValuePair("employee_id", employee_id));
			String token = TechnicianApplication.getInstance().userBean.getToken();
			params.add(new BasicNameValuePair("token", token));
			initData(Communication.UrlHead + "api.php?c=employee&a=share",
					params, init_ok, ResultNo);
			break;

		default:
			break;
		}
	}
}
