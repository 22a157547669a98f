/*
 * Lists the technician's schedule notes and loads more pages on demand. onCreate builds a Handler,
 * finds the views and runs request "1", which fetches the first list from noteList. A footer tap
 * runs request "2" with a growing page number, and its reply is appended through more_ok or
 * reported through MoreResultNo. Tapping a row opens Work_Schedule_resAddActivity with that note's
 * contact and chosen time, and the title-bar edit button opens Work_ScheduleBianjiActivity.
 * requestType and page are shared state that must be set before startRequestUrl runs.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.melneNo.adapter.Work_scheduleAdapter;
import com.melneNo.bean.ListBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 工作日程主页面
 */
public class Work_ScheduleActivity extends BaseActivity implements View.OnClickListener{

	private final int more_ok = 1002;
	private final int init_ok = 1001;
	private AutoRefreshListView work_schedlue_list;
	private List<ListBean> listBean;
	private Work_scheduleAdapter work_scheduleAdapter;
	private Button title_right_btn; //编辑
	/**
	 * Starts at 0 and goes up by one before each more-data request, so the first footer tap sends
	 * p=1 and the second p=2; a reload through init_ok does not reset it.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_schedule);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// The first success creates the adapter, which also registers the row and
					// footer listeners; later loads replace the list contents in place.
					if(work_scheduleAdapter != null){
						listBean.clear();
						listBean.addAll(baseBean.getData().getList());
						work_scheduleAdapter.notifyDataSetChanged();
					}
					else{
						listBean = baseBean.getData().getList();
						adapterWork();
						
					}
					mProgressDialog.dismiss();
					break;
	                case ResultNo:
	                	
	                	mProgressDialog.dismiss();
	                	Toast.makeText(Work_ScheduleActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
	                    break;
	                // This can only follow a footer tap, and that listener exists only after
	                // adapterWork has built the adapter, so work_scheduleAdapter is set here.
	                case more_ok:
	                	 mProgressDialog.dismiss();
	                	 listBean.addAll(baseBean.getData().getList());
	                	 work_scheduleAdapter.notifyDataSetChanged();
	                	 // Ends the footer's loading state so another tap can be made.
	                	 work_schedlue_list.onRefreshFinished(true);
	                	
	                	break;
	                // page is not rolled back on failure, so if p=3 returns nothing, the next tap
	                // sends p=4.
	                case MoreResultNo:
	                	mProgressDialog.dismiss();
	                	work_schedlue_list.onRefreshFinished(true);
	                	Toast.makeText(Work_ScheduleActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
	                	break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		findViewAll();
		showTipMsg("数据加载中.....");
		this.requestType = "1";
		startRequestUrl();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViewAll(){
		setTitle("工作日程");
		work_schedlue_list = (AutoRefreshListView) findViewById(R.id.work_schedlue_list);
		// The shared title-bar button is made visible here with an edit icon, and its clicks go to
		// this activity's onClick.
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setBackgroundResource(R.drawable.bianji);
		title_right_btn.setOnClickListener(this);
	}
	
	

	//适配器
	private void adapterWork(){
		work_scheduleAdapter = new Work_scheduleAdapter(Work_ScheduleActivity.this, listBean);
		work_schedlue_list.setAdapter(work_scheduleAdapter);
		work_schedlue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Work_ScheduleActivity.this, Work_Schedule_resAddActivity.class);
				intent.putExtra("title",listBean.get(position-1).getContact());
				intent.putExtra("Chose_time",listBean.get(position-1).getChose_time());
				startActivityForResult(intent, Struts.base_next);
				
			}
		});
		
		//刷新事件
		work_schedlue_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
			//下拉刷新触发
			public void toHeadRefresh() {
			}
			//点击列表底部触发
			public void toFooterRefresh() {
				// Pull-down (toHeadRefresh) does nothing; only a footer tap loads more, by
				// switching to request "2" and moving to the next page.
				requestType = "2";
				page ++;
				startRequestUrl();
			}
		});
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> params_Work = new ArrayList<NameValuePair>();
			
			// The first load sends no page number.
			params_Work.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_Work.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead+"api.php?c=employee&a=noteList", params_Work, init_ok, ResultNo); 
			break;
		case "2":
			List<NameValuePair> params_More = new ArrayList<NameValuePair>();
			
			params_More.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_More.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			params_More.add(new BasicNameValuePair("p", page+""));
			// The same endpoint as the first load, with the page number added. Success appends
			// through more_ok, and MoreResultNo means no more data.
			initData(Communication.UrlHead+"api.php?c=employee&a=noteList", params_More, more_ok, MoreResultNo);
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the edit button is handled here; other views do nothing.
		Intent intent=new Intent();
			switch (v.getId()) {
			//编辑
			case R.id.title_right_btn:
				intent.setClass(Work_ScheduleActivity.this, Work_ScheduleBianjiActivity.class);
				startActivity(intent);
				break;
		}
	}
}
