/*
 * Shows a paged list of the technician's exchange records from the convertHistory API. The first
 * load uses requestType "1" with init_ok/ResultNo and builds the adapter and refresh listener.
 * Footer pulls set requestType "2", increment page, and append results through
 * more_ok/MoreResultNo. Both requests send employee_id, token and the current page number "p".
 * Every handler branch dismisses the progress dialog shown in onCreate.
 */
package com.melneNo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melneNo.adapter.ExchangeRecordAdapter;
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
 * 兑换记录
 */
public class Exchange_RecordActivity extends BaseActivity {
	private final int init_ok = 1001;

	private AutoRefreshListView integraal_detail_list;

	/**
	 * On first load this becomes the server's own list, which the adapter then holds. Later loads
	 * clear and refill that same object, so notifyDataSetChanged shows the changes.
	 */
	private List<LogsBean> LogBeans;

	private ExchangeRecordAdapter integralAdapter;

	/**
	 * Starts at 0 and never resets. For example, after page 0 loads a footer pull asks for 1, and
	 * if that fails page drops back to 0.
	 */
	private int page = 0;

	/**
	 * Must differ from init_ok so the handler can tell appended pages from the first load.
	 */
	private final int more_ok = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_record);

		getIntent();

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// A non-null list means the adapter already exists, so the list is refilled
					// rather than rebuilt.
					if (LogBeans != null) {
						LogBeans.clear();
						LogBeans.addAll(baseBean.getData().getLogs());
						integralAdapter.notifyDataSetChanged();
						integraal_detail_list.onRefreshFinished(true);
					} else {
						LogBeans = baseBean.getData().getLogs();

						// The refresh listener is attached only here. Footer paging is therefore
						// unavailable until a first load succeeds.
						adapterIntegral();
					}

					integraal_detail_list.onRefreshFinished(false);
					mProgressDialog.dismiss();
					break;
				case more_ok:
					mProgressDialog.dismiss();
					// LogBeans is non-null here because more_ok only follows a footer pull, which
					// requires adapterIntegral to have run.
					LogBeans.addAll(baseBean.getData().getLogs());
					integralAdapter.notifyDataSetChanged();
					integraal_detail_list.onRefreshFinished(true);
					break;
				// MoreResultNo is the failure code for load-more. Any failure there is shown as "no more
				// data" instead of the server message.
				case MoreResultNo:
					mProgressDialog.dismiss();
					// The next pull asks for the same page again.
					page--;
					integraal_detail_list.onRefreshFinished(false);
					
					Toast.makeText(Exchange_RecordActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// The adapter is null when the very first load failed, since it is created
					// only on success.
					if (integralAdapter != null) {
						integralAdapter.notifyDataSetChanged();
					}
					Toast.makeText(Exchange_RecordActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();

					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		showTipMsg("数据加载中.....");
		findAllView();
		requestType="1";
		startRequestUrl();
	}

	private void findAllView() {
		setTitle("兑换记录");
		integraal_detail_list = (AutoRefreshListView) findViewById(R.id.integraal_detail_list);
		// Enabling the footer is what lets toFooterRefresh trigger load-more.
		integraal_detail_list.setIsFooterVisible(true);
	}

	private void adapterIntegral() {
		integralAdapter = new ExchangeRecordAdapter(Exchange_RecordActivity.this,
				LogBeans);
		integraal_detail_list.setAdapter(integralAdapter);
		integraal_detail_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {

			}

			@Override
			public void toFooterRefresh() {
				requestType="2";
				page++;

				startRequestUrl();
			}
		});
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("token",
					TechnicianApplication.getInstance().userBean.getToken()));
			// On start page is 0, so the first request asks for page 0.
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			initData(Communication.UrlHead + "api.php?c=employee&a=convertHistory",
					params, init_ok, ResultNo);

			break;
		case "2":
			List<NameValuePair> paramMore = new ArrayList<NameValuePair>();

			paramMore.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			paramMore.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			paramMore.add(new BasicNameValuePair("p", String.valueOf(page)));
			initData(Communication.UrlHead + "api.php?c=employee&a=convertHistory",
					paramMore, more_ok, MoreResultNo);

			break;

		default:
			break;
		}
	}

}
