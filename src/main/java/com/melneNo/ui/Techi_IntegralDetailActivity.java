/*
 * Shows the logged-in technician's score history as a paged list, filtered by a type code taken
 * from the launching intent or from three radio buttons. Each load sets page, status and
 * requestType, then startRequestUrl posts the id, token, page and type to the score history
 * endpoint, passing initData the success and failure codes that handler switches on. A first-page
 * result replaces the list; a load-more result appends to it. The adapter and footer listener are
 * built only when a list is first created. requestType, handler, baseBean and mProgressDialog come
 * from BaseActivity.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melneNo.adapter.IntegralAdapter;
import com.melneNo.bean.LogsBean;
import com.melneNo.common.Communication;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分明细
 *
 */
public class Techi_IntegralDetailActivity extends BaseActivity {

	private AutoRefreshListView integraal_detail_list;

	private RadioButton integral_income;// 收入

	private RadioButton integral_all;// 全部

	private RadioButton integral_expend;// 支出

	/**
	 * Set to null on each tab click, so the next result for that tab starts a new list instead of
	 * adding to the previous tab's rows.
	 */
	private List<LogsBean> LogBeans;

	private IntegralAdapter integralAdapter;

	/**
	 * Message codes for handler; they must differ from each other and from the inherited ResultNo
	 * and MoreResultNo, or the switch would not compile.
	 */
	private final int init_ok = 1001;// 初次加载

	private final int refresh_ok = 1003;// 下拉刷新成功

	/**
	 * Zero-based page sent as "p": reset to 0 on every first load, raised before each load-more
	 * request and lowered again on MoreResultNo, so after pages 0 and 1 load and page 2 fails,
	 * page returns to 1 and the next pull asks for 2 again.
	 */
	private int page = 0;

	private final int more_ok = 1002;// 加载更多成功

	/**
	 * Sent as "type": "1" for the income tab, "0" for all, "2" for expense.
	 */
	private String status = "1";// 加载类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.integral_detail);
		Intent intent = getIntent();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Codes pair with startRequestUrl: first page reports init_ok or ResultNo, load-more
				// reports more_ok or MoreResultNo.
				switch (msg.what) {
				case init_ok:// 获取数据成功

					mProgressDialog.dismiss();
					// The list from the response becomes the shown list, and a new adapter is
					// built over it.
					LogBeans = baseBean.getData().getLogs();
					adapterIntegral();

					break;

				case ResultNo:// 失败

					mProgressDialog.dismiss();

					// Both are null when a failure arrives before any list exists, for example the
					// first load or the first load after a tab click.
					if (integralAdapter != null && LogBeans != null) {
						LogBeans.clear();
						integralAdapter.notifyDataSetChanged();
					}

					Toast.makeText(Techi_IntegralDetailActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();

					break;

				case more_ok:// 上拉加载更多
					mProgressDialog.dismiss();

					// Appends to the list from the first load. After a tab click whose first page
					// failed the list is null, and these rows start the tab's list.
					if (LogBeans == null) {
						LogBeans = baseBean.getData().getLogs();
						adapterIntegral();
					} else {
						LogBeans.addAll(baseBean.getData().getLogs());

						integralAdapter.notifyDataSetChanged();
					}

					integraal_detail_list.onRefreshFinished(true);

					break;

				// Failure code of the load-more request, shown as no more data. The page goes
				// back, so the next pull asks for the same page again.
				case MoreResultNo:// 没有更多数据

					mProgressDialog.dismiss();
					page--;

					Toast.makeText(Techi_IntegralDetailActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;

				case refresh_ok:// 刷新成功

					mProgressDialog.dismiss();

					// Refills in place, so the adapter already set keeps its list; both the list
					// and the adapter must already exist.
					LogBeans.clear();
					LogBeans.addAll(baseBean.getData().getLogs());
					integralAdapter.notifyDataSetChanged();

					integraal_detail_list.onRefreshFinished(true);

					break;

				}

				super.handleMessage(msg);
			}

		};
		findAllView();
		// The "integraState" extra must be present, since setOrderState calls equals on it.
		setOrderState(intent.getStringExtra("integraState"));
	}

	/**
	 * 按积分类型加载明细
	 * 
	 * @param integraState
	 */
	private void setOrderState(String integraState) {

		// Values other than "0", "1" and "2" check no button and start no request. page and status
		// are set before startRequestUrl because it reads them.
		if (integraState.equals("1")) {// 收入
			showTipMsg("数据加载中.....");
			integral_income.setChecked(true);

			page = 0;
			status = "1";// 加载类型
			requestType = "1";
			startRequestUrl();

		} else if (integraState.equals("0")) {// 全部

			showTipMsg("数据加载中.....");
			integral_all.setChecked(true);

			page = 0;
			status = "0";// 加载类型
			requestType = "1";
			startRequestUrl();

		} else if (integraState.equals("2")) {// 支出

			showTipMsg("数据加载中.....");
			integral_expend.setChecked(true);

			page = 0;
			status = "2";// 加载类型
			requestType = "1";
			startRequestUrl();

		}
	}

	/**
	 * 初始化View
	 */
	private void findAllView() {

		integraal_detail_list = (AutoRefreshListView) findViewById(R.id.integraal_detail_list);

		integral_income = (RadioButton) findViewById(R.id.integral_income);
		integral_all = (RadioButton) findViewById(R.id.integral_all);
		integral_expend = (RadioButton) findViewById(R.id.integral_expend);

		// The footer must be visible for pull-up loading to reach toFooterRefresh.
		integraal_detail_list.setIsFooterVisible(true);
	}

	/**
	 * 适配积分
	 */
	private void adapterIntegral() {
		// Every call builds a new adapter and registers the listener again, replacing any earlier
		// adapter.
		integralAdapter = new IntegralAdapter(this, LogBeans);

		integraal_detail_list.setAdapter(integralAdapter);

		integraal_detail_list
				.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

					@Override
					public void toHeadRefresh() {

					}

					@Override
					public void toFooterRefresh() {
						// 上拉加载

						requestType = "2";
						// Raised before the request so it asks for the next page; MoreResultNo
						// lowers it if nothing comes back.
						page++;

						startRequestUrl();

					}
				});
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RlNextBtn:// 返回
			finish();
			break;
		case R.id.integral_income:// 收入

			showTipMsg("数据加载中.....");
			// Unlike setOrderState, the clicks do not check the button themselves; the
			// RadioButton's own click handles that.
			LogBeans = null;

			page = 0;
			status = "1";// 加载类型
			requestType = "1";
			startRequestUrl();

			break;
		case R.id.integral_all:// 全部
			LogBeans = null;

			showTipMsg("数据加载中.....");
			page = 0;
			status = "0";// 加载类型
			requestType = "1";
			startRequestUrl();

			break;
		case R.id.integral_expend:// 支出
			LogBeans = null;
			showTipMsg("数据加载中.....");
			page = 0;
			status = "2";// 加载类型
			requestType = "1";
			startRequestUrl();

			break;
		}
	}

	/**
	 * 请求地址
	 */
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Types "1" and "2" send the same four parameters and differ only in the message codes;
		// any other value sends nothing.
		switch (requestType) {

		case "1":// 初始化

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			/**
			 * 技师id
			 */
			params.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));

			/**
			 * 技师登录后返回的签名
			 */
			params.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));

			/**
			 * 页码
			 */
			params.add(new BasicNameValuePair("p",
					String.valueOf(page)));
			params.add(new BasicNameValuePair("type", status));

			initData(Communication.UrlHead + "api.php?c=employee&a=scoreHistory",
					params, init_ok, ResultNo);

			break;
		case "2":// 上拉加载更多

			List<NameValuePair> params_more = new ArrayList<NameValuePair>();

			/**
			 * 技师id
			 */
			params_more.add(new BasicNameValuePair("employee_id",
					TechnicianApplication.getInstance().userBean.getId()));

			/**
			 * 技师登录后返回的签名
			 */
			params_more.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));

			/**
			 * 页码
			 */
			params_more.add(new BasicNameValuePair("p",
					String.valueOf(page)));
			params_more.add(new BasicNameValuePair("type", status));

			initData(Communication.UrlHead + "api.php?c=employee&a=scoreHistory",
					params_more, more_ok, MoreResultNo);

			break;
		}
	}

}
