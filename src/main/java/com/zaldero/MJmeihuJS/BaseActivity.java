/*
 * Gives activities a shared title bar, a progress dialog and background JSON requests whose
 * outcome reaches the subclass as empty handler messages. initData runs the GET or POST call on a
 * new thread, stores the parsed result in baseBean, and sends the caller's success or failure code
 * to handler, which the subclass must assign before any request finishes. A session error instead
 * opens the login screen, and onActivityResult then either reruns the request through
 * startRequestUrl or closes the activity. Cancelling the progress dialog interrupts the current
 * request thread and finishes the activity.
 */
package com.zaldero.MJmeihuJS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melneNo.bean.BaseBean;
import com.melneNo.bean.DataBean;
import com.melneNo.common.Struts;
import com.melneNo.server.ServerInterface;
import com.melneNo.ui.Techi_LoginActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseActivity extends Activity {
	/**
	 * Default failure code a subclass can pass to initData; the parameter of the same name in
	 * initData shadows this field, so the value the caller passes is the one sent.
	 */
	protected final int ResultNo = 100001;

	private TextView titleName;
	private Button titleReturn;

	/**
	 * Written by the request thread and read by the subclass once its handler message arrives;
	 * each new request replaces it.
	 */
	protected BaseBean baseBean;// 用于数据接收的Bean类
	protected BaseBean tempBean;

	protected Handler handler;// 用于handler
	protected Thread thread;// 数据请求线程

	protected ProgressDialog mProgressDialog;

	protected final int MoreResultNo = 100003;

	protected String requestType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog = new ProgressDialog(BaseActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Outside touches no longer cancel, so this runs on the back key; it interrupts the last
		// started request thread so its run method sends nothing, then closes the screen.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				thread.interrupt();
				BaseActivity.this.finish();
			}
		});
	}

	/**
	 * 主要用于设置标题栏
	 * 
	 * @param title
	 */
	protected void setTitle(String title) {
		// The layout must contain title_text and title_left_btn, so call this after
		// setContentView. The back button finishes with RESULT_CANCELED.
		titleName = (TextView) findViewById(R.id.title_text);
		titleName.setText(title);

		titleReturn = (Button) findViewById(R.id.title_left_btn);
		titleReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				BaseActivity.this.finish();
			}
		});
	}

	/**
	 * 主要用于设置进度框内容和弹出进度
	 * 
	 * @param Msg
	 */
	protected void showTipMsg(String Msg) {
		mProgressDialog.setMessage(Msg);
		mProgressDialog.show();
	}

	/**
	 * Get方式请求Json数据
	 * 
	 * 子类调用时initData(Server.XXX_URL, 成功的handler标识., Fail的handler标识.)
	 * 
	 * @param url
	 *            ,接口路径
	 * @param ResultOk
	 *            成功的handler标识
	 * @param ResultNo
	 *            Fail的handler标识
	 */
	protected void initData(final String url, final int ResultOk, final int ResultNo) {
		// Each call replaces thread, so a dialog cancel reaches only the most recent request.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				baseBean = new ServerInterface<BaseBean>(BaseBean.class).getServerDataWithGet(url);
				// As with POST, a request cancelled from the dialog sends no message.
				if (!thread.interrupted()) {
				// A null result from ServerInterface becomes an error bean with a network-failure
				// message, so the checks below always have a status and a message to read.
				if (baseBean == null) {
					baseBean = new BaseBean();
					DataBean dataBean = new DataBean();
					dataBean.setErrMsg("网络问题！请求失败");
					baseBean.setStatus("error");
					baseBean.setData(dataBean);

				}
				// Only the exact status "ok" counts as success; any other value takes the failure
				// path.
				if (!baseBean.getStatus().equals("ok")) {
					// These two server messages mean the session is invalid. The login screen
					// opens with request code Struts.base_login, and no handler message is sent.
					if (baseBean.getData().getErrMsg().equals("用户ID错误") || baseBean.getData().getErrMsg().equals("验证出错")) {
						Intent intent = new Intent(BaseActivity.this, Techi_LoginActivity.class);
						startActivityForResult(intent, Struts.base_login);
					} else {
						// Sends the caller's failure code; the subclass can read the message from
						// baseBean, for example the network message set above.
						handler.sendEmptyMessage(ResultNo);
					}
				}
				// 请求成功传递对象
				else {
					handler.sendEmptyMessage(ResultOk);
				}
				}
			}
		});
		thread.start();
	}

	/**
	 * Post方式请求Json数据
	 * 
	 * 子类调用时initData(Server.XXX_URL, paramList, 成功的handler标识., Fail的handler标识.)
	 * 
	 * @param url
	 *            ,接口路径
	 * @param paramList
	 *            ,请求参数
	 * @param ResultOk
	 *            成功的handler标识
	 * @param ResultNo
	 *            Fail的handler标识
	 */
	protected void initData(final String url, final List<NameValuePair> paramList, final int ResultOk, final int ResultNo) {
		// Same flow as the GET version, except that paramList is sent through
		// getServerDataWithPost.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				baseBean = new ServerInterface<BaseBean>(BaseBean.class).getServerDataWithPost(url, paramList);
				// Thread.interrupted() is static: it tests and clears the flag of the running
				// worker, which is the thread onCancel interrupts.
				if (!thread.interrupted()) {
					if (baseBean == null) {
						baseBean = new BaseBean();
						DataBean dataBean = new DataBean();
						dataBean.setErrMsg("网络问题！请求失败");
						baseBean.setStatus("error");
						baseBean.setData(dataBean);
					}
					if (!baseBean.getStatus().equals("ok")) {
						if (baseBean.getData().getErrMsg().equals("用户ID错误") || baseBean.getData().getErrMsg().equals("验证出错")) {
							Intent intent = new Intent(BaseActivity.this, Techi_LoginActivity.class);
							startActivityForResult(intent, Struts.base_login);
						} else {
							handler.sendEmptyMessage(ResultNo);
						}
					}
					// 请求成功传递对象
					else {
						handler.sendEmptyMessage(ResultOk);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Hook a subclass overrides to repeat its request after a successful login; it is empty here,
	 * so a subclass without a retry does nothing.
	 */
	public void startRequestUrl() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request code is handled: RESULT_OK shows the dialog and reissues the
		// request, RESULT_CANCELED closes the screen, and any other result code leaves it open.
		switch (requestCode) {
		case Struts.base_login:
			if (resultCode == RESULT_OK) {
				showTipMsg("数据加载中。。。。");
				startRequestUrl();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}

			break;

		}
	}

}
