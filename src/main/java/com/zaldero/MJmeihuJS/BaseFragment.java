/*
 * Applies the activity base class's request and login-retry scheme to support-library fragments:
 * requests run on a new thread, results land in baseBean and go to the subclass's handler, and a
 * session error opens login. Unlike the activity version, the progress dialog is dismissed before
 * login opens. Both cancelling the dialog and a cancelled login finish the host activity.
 * requestType is static, so every instance shares one value.
 */
package com.zaldero.MJmeihuJS;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.melneNo.bean.BaseBean;
import com.melneNo.bean.DataBean;
import com.melneNo.common.Struts;
import com.melneNo.server.ServerInterface;
import com.melneNo.ui.Techi_LoginActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseFragment extends Fragment {
	protected BaseBean baseBean;// 用于数据接收的Bean类

	protected Handler handler;// 用于handler
	protected Thread thread;// 数据请求线程

	protected ProgressDialog mProgressDialog;

	/**
	 * Static here, unlike the activity's instance field; the initData parameter of the same name
	 * shadows it.
	 */
	protected static final int ResultNo = 100001;// 数据请求失败
	protected final int MoreResultNo = 100003;// 数据分页加载失败

	protected static String requestType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Cancelling interrupts the current request thread and finishes the host activity, not
		// just this fragment.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				thread.interrupt();
				BaseFragment.this.getActivity().finish();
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
		// Each call overwrites thread, so the dialog can cancel only the latest request.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				baseBean = new ServerInterface<BaseBean>(BaseBean.class).getServerDataWithGet(url);
				// Thread.interrupted() tests and clears the worker's own flag, which the dialog's
				// cancel listener sets; a cancelled request sends nothing.
				if (!thread.interrupted()) {
					// A null response is turned into an error bean with a network-failure message,
					// so the status and message checks below have values to read.
					if (baseBean == null) {
						baseBean = new BaseBean();
						DataBean dataBean = new DataBean();
						dataBean.setErrMsg("网络问题！请求失败");
						baseBean.setStatus("error");
						baseBean.setData(dataBean);

					}
					if (!baseBean.getStatus().equals("ok")) {
						// The session is invalid. The progress dialog is dismissed and login opens
						// with request code Struts.base_login; no handler message is sent.
						if (baseBean.getData().getErrMsg().equals("用户ID错误") || baseBean.getData().getErrMsg().equals("验证出错")) {
							mProgressDialog.dismiss();
							Intent intent = new Intent(getActivity(), Techi_LoginActivity.class);
							startActivityForResult(intent, Struts.base_login);
						} else {
							// Sends the caller's failure code for any other error, including the
							// network case built above.
							handler.sendEmptyMessage(ResultNo);
						}
					}
					// 请求成功传递对象
					else {
						// Within this branch the status is "ok", so ResultOk is the message sent.
						if (baseBean.getStatus().equals("ok")) {
							handler.sendEmptyMessage(ResultOk);
						} else {
							handler.sendEmptyMessage(ResultNo);
						}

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
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				baseBean = new ServerInterface<BaseBean>(BaseBean.class).getServerDataWithPost(url, paramList);
				// Same interrupt check as the GET version: a request cancelled from the dialog
				// posts no message.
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

							mProgressDialog.dismiss();
							Intent intent = new Intent(getActivity(), Techi_LoginActivity.class);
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
	 * Hook that subclasses override to reissue their request once login succeeds; it is empty
	 * here.
	 */
	public void startRequestUrl() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.base_login:
			// The dialog is dismissed whatever the result; on RESULT_OK it reopens with a new
			// message before startRequestUrl reissues the request.
			mProgressDialog.dismiss();
			if (resultCode == getActivity().RESULT_OK) {
				showTipMsg("继续加载中。。.");
				startRequestUrl();
			} else {
				// Any result other than OK or CANCELED leaves the host activity open with the
				// dialog dismissed.
				if (resultCode == getActivity().RESULT_CANCELED) {
					getActivity().finish();
				}
			}
			break;

		}
	}
}
