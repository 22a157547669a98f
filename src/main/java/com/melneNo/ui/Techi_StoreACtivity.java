/*
 * Shows the technician's points shop as a grid and handles exchanging points for an item. onCreate
 * builds a Handler, finds the views, shows a loading tip and runs request "1", which sends the
 * employee id and token to the shopIndex endpoint. exchange(id) records which item is being
 * bought, then runs request "2" against the convert endpoint. Each reply arrives as a message code
 * in handleMessage, which reads the parsed reply from baseBean to refill the grid, update the
 * score or build a result dialog. requestType must be set before startRequestUrl, because it picks
 * the endpoint; listBeaan, postions and title are shared by the grid, exchange() and the dialogs.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melneNo.adapter.Store_ActivityAdapter;
import com.melneNo.bean.ListBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 技师端的积分商城
 */
public class Techi_StoreACtivity extends BaseActivity{
	
	/**
	 * Holds whichever result dialog is showing, so the buttons built inside the handler can
	 * dismiss it; each exchange reply replaces it.
	 */
	private AlertDialog dialog; //兑换结果对话框
	private PullToRefreshGridView pull_refresh_grid;  //下拉刷新GridView
	private TextView store_score_tv; //积分
	private Button exchange_record_btn;  //兑换记录
	private Store_ActivityAdapter  store_Adapter; //商城适配器
	/**
	 * After the first load the adapter is built on this same list object, so later loads clear and
	 * refill it in place instead of assigning a new list the adapter would not see.
	 */
	private List<ListBean> listBeaan; 
	/**
	 * Message codes handed to initData. A shop list load reports init_ok on success and ResultNo on
	 * failure; an exchange reports exchange_ok or exchange_No.
	 */
	private final int exchange_ok = 2001;
	private final int exchange_No = 2002;
	private final int init_ok = 1001;
	/**
	 * Written by exchange() and sent as the score_id parameter by request "2".
	 */
	private String score_Id = "";  //商品ID
	private String title = null;//商品标题
	/**
	 * Set together with title when an item is opened or exchanged. The success dialog reports
	 * that title and links back to the item at this index.
	 */
	private int postions = 0;  //位置
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.techi_store_nursing);
		
		// Built in onCreate, so its messages are handled on the UI thread, where views and dialogs
		// may be touched; every branch below dismisses the progress dialog opened by showTipMsg.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The first successful load takes the reply's list, sets the score label and
				// creates the adapter and click listener; later loads only swap the list contents,
				// and the score label is filled only on that first path.
				case init_ok:
					if(store_Adapter != null){
						listBeaan.clear();
						listBeaan.addAll(baseBean.getData().getList());
						store_Adapter.notifyDataSetChanged();
					}
					else{
						listBeaan = baseBean.getData().getList();
						fullData();
						adapterOrder();
						
					}
					mProgressDialog.dismiss();
					break;
				case exchange_ok:
					mProgressDialog.dismiss();
					// The reply carries the new balance.
					fullData();
					
					final AlertDialog.Builder builder_success = new AlertDialog.Builder(Techi_StoreACtivity.this);
					View view_success = View.inflate(Techi_StoreACtivity.this, R.layout.dialog_jifen, null);
					Button success_address_btn = (Button) view_success.findViewById(R.id.dialog_address_btn);
					TextView  success_title = (TextView) view_success.findViewById(R.id.dialog_title);
					TextView  success_intro = (TextView) view_success.findViewById(R.id.dialog_intro);
					Button success_exit_btn = (Button) view_success.findViewById(R.id.dialog_exit_btn);
					success_title.setText("恭喜您，兑换成功啦！");
					// getUse() has its minus signs stripped, so a reply use of "-200" reads as
					// paying 200 points; title is the item chosen in exchange() or last clicked in
					// the grid.
					success_intro.setText("您已支付   "+baseBean.getData().getUse().replace("-", "")+"  积分成功兑换   "+title+"  ，详情请查看兑换记录");
					TextView dialog_order_no = (TextView) view_success.findViewById(R.id.dialog_order_no);
					dialog_order_no.setText("订单流水号："+baseBean.getData().getScore_no());
					success_address_btn.setText("查看上门取货地址");
					success_exit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}
					});
					// Reopens the detail screen for the item at postions, with the same extras and
					// request code as a grid click.
					success_address_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent();
		                	Bundle bundle = new Bundle();
		                	intent.setAction(".Score_StoreDetailActivity");
		                	bundle.putSerializable("listBeaan", (Serializable) listBeaan.get(postions));
		                	intent.putExtras(bundle);
		                	startActivityForResult(intent,Struts.base_next);
						}
					});
					builder_success.setView(view_success);
	                dialog = builder_success.show();
					break;
				// The failure text is fixed and does not read the reply; both buttons only close
				// the dialog.
				case exchange_No:
					mProgressDialog.dismiss();
					final AlertDialog.Builder builder_fail = new AlertDialog.Builder(Techi_StoreACtivity.this);
					View view_fail = View.inflate(Techi_StoreACtivity.this, R.layout.dialog_jifen, null);
					Button fail_address_btn = (Button) view_fail.findViewById(R.id.dialog_address_btn);
					TextView  fail_title = (TextView) view_fail.findViewById(R.id.dialog_title);
					TextView  fail_intro = (TextView) view_fail.findViewById(R.id.dialog_intro);
					Button fail_exit_btn = (Button) view_fail.findViewById(R.id.dialog_exit_btn);
					fail_title.setText("抱歉哦，兑换失败！");
					fail_intro.setText("您的积分不足，请积满商品所需积分后再来哦~ 或看看其他商品吧");
					fail_address_btn.setText("返回查看其他商品");
					fail_exit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}
					});
					fail_address_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}
					});
					builder_fail.setView(view_fail);
	                dialog = builder_fail.show();
					break;
				// A failed shop load empties an existing grid before showing the server's errMsg;
				// before the first success there is no adapter, and the list is left alone.
				case ResultNo:
					mProgressDialog.dismiss();
					if(store_Adapter != null){
                		listBeaan.clear();
                		store_Adapter.notifyDataSetChanged();
                		
                	}
					Toast.makeText(Techi_StoreACtivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	
		findviewAll();
		showTipMsg("数据加载中。。。。");
		// "1" selects the shop list load in startRequestUrl.
		requestType="1";
		startRequestUrl();
	}
	
public void findviewAll(){
		setTitle("积分商城");
		pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_store);
		store_score_tv = (TextView) findViewById(R.id.store_score_tv);
		exchange_record_btn = (Button) findViewById(R.id.exchange_record_btn);
		// Opens the exchange record screen directly by class, with no extras.
		exchange_record_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Techi_StoreACtivity.this, Exchange_RecordActivity.class);
				startActivity(intent);
				
			}
		});
	}

	//适配器
	private void adapterOrder(){
		store_Adapter = new Store_ActivityAdapter(Techi_StoreACtivity.this, listBeaan);
		pull_refresh_grid.setAdapter(store_Adapter);
		// position indexes listBeaan directly; the item is passed whole as a Serializable under
		// "listBeaan", and its index and title are saved for a later exchange dialog.
		pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setAction(".Score_StoreDetailActivity");
				bundle.putSerializable("listBeaan", (Serializable) listBeaan.get(position));
				intent.putExtras(bundle);
				postions = position;
				title = listBeaan.get(position).getTitle();
				startActivityForResult(intent,Struts.base_next);
			}
		});
	}
//----------------------------------------- 兑换 ------------------------------------------
	public void exchange(String Score_id){
		
		showTipMsg("数据加载中。。。。");
		this.score_Id = Score_id;
		// Scans the whole list, so with duplicate ids the last match wins; if no id matches,
		// postions and title keep their previous values.
		for (int i = 0; i < listBeaan.size(); i++) {
			if (listBeaan.get(i).getId().equals(Score_id)) {
				postions = i;
				title = listBeaan.get(i).getTitle();
			}
		}
		// "2" selects the convert request, which reads score_Id set just above.
		requestType = "2";
	    startRequestUrl();
		
	}
	
	
	public void fullData(){
		
		// Reads the score from whatever reply baseBean holds at the time, which is the shop list
		// or the convert reply.
		store_score_tv.setText(baseBean.getData().getScore());
	
	}
	
	//未登陆时做跳转的动作
	public void GoLogin(){
		// The login screen is started by action name, and its result comes back under
		// Struts.user_login.
		Intent  intent=new Intent();
		intent.setAction(".Techi_LoginActivity");
		startActivityForResult(intent, Struts.user_login);
	}
	 @Override
	 public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		/**
		 * 积分商城
		 */
		case "1":
			List<NameValuePair> params_store = new ArrayList<NameValuePair>();
			
			// Both requests identify the technician with the id and token held in the
			// application's userBean.
			params_store.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_store.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			// Success posts init_ok and failure posts the inherited ResultNo, which the handler
			// above turns into grid updates or a toast.
			initData(Communication.UrlHead+"api.php?c=employee&a=shopIndex", params_store, init_ok, ResultNo);	
			break;
		/**
		 * 兑换
		 */
		case "2":
			List<NameValuePair> params_exchange = new ArrayList<NameValuePair>();
			
			params_exchange.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			params_exchange.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			params_exchange.add(new BasicNameValuePair("score_id", score_Id));
			// The reply comes back as exchange_ok or exchange_No, and the handler shows the
			// matching dialog.
			initData(Communication.UrlHead+"api.php?c=employee&a=convert", params_exchange, exchange_ok, exchange_No);	
			break;
		default:
			break;
		}
		
		
	}

	 
	
}
