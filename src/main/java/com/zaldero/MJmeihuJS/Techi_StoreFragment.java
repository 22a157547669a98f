/*
 * Runs the technician points store screen: a pull-to-refresh grid of items, the current points
 * balance, and links to the exchange records and scoring rules screens. onActivityCreated installs
 * a Handler, binds the views and sends request type "1". startRequestUrl builds the parameters for
 * the current requestType and passes them to initData with a success code and a failure code.
 * handleMessage switches on those codes: it fills the balance and list, shows the exchange result
 * dialog, or clears the list and shows the server error. The fields listBeaan, postions and title
 * are shared by the click listener, exchange and the success dialog.
 */
package com.zaldero.MJmeihuJS;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melneNo.adapter.Store_Adapter;
import com.melneNo.bean.ListBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.ui.Exchange_RecordActivity;
import com.melneNo.ui.Score_RuleActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Techi_StoreFragment extends BaseFragment{
	private View rootView;
	private Button title_left_btn;
	private TextView title_text,store_score_tv;
	private AlertDialog dialog;
	private PullToRefreshGridView pull_refresh_grid_store;
	private Store_Adapter store_Adapter;
	/**
	 * Backing list shared with the adapter; it stays null until the first init_ok reply, which is
	 * why the handler checks store_Adapter before touching it.
	 */
	private List<ListBean> listBeaan;
	/**
	 * These codes and ResultNo are handled by one switch, so they must all differ.
	 */
	private final int exchange_ok = 2001;
	private final int exchange_No = 2002;
	private final int init_ok = 1001;
	private Button exchange_record_btn;
	/**
	 * Id sent as score_id with request type "2"; exchange sets it before each request.
	 */
	private String score_Id = "";
	/**
	 * Title of the last selected or exchanged item, read by the success dialog text.
	 */
	private String title=null;
	private TextView jifen_store_tv;
	/**
	 * Index into listBeaan of that same item; the success dialog opens the entry at this index.
	 */
	private int postions=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused. When the fragment's view is recreated, the same
		// rootView is returned, so it is first removed from its old parent, because a View can
		// have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.techi_store_nursing, null);
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A Handler built without a Looper binds to the current thread's looper, here the main
		// thread, so handleMessage may update views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Failure of the initial load: the list is emptied so that items from an earlier
				// load are not left on screen.
				case ResultNo:
					mProgressDialog.dismiss();
					if(store_Adapter!=null){
						listBeaan.clear();
						store_Adapter.notifyDataSetChanged();
					}
					Toast.makeText(getActivity(),baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				// On the first load the server's list object itself becomes the backing list and
				// the adapter is built around it. On later loads the contents are replaced in
				// place, because the adapter keeps that same list reference.
				case init_ok:
					fullData();
					if(store_Adapter!=null){
						listBeaan.clear();
						listBeaan.addAll(baseBean.getData().getList());
						store_Adapter.notifyDataSetChanged();
					}else{
						listBeaan=baseBean.getData().getList();
						adapterOrder();
					}
					mProgressDialog.dismiss();
					break;
				case exchange_ok:
					mProgressDialog.dismiss();
					// The reply carries the new balance.
					fullData();
					// Both result dialogs reuse the dialog_jifen layout and change only its texts
					// and buttons.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					View view = View.inflate(getActivity(), R.layout.dialog_jifen, null);
					Button dialog_address_btn = (Button) view.findViewById(R.id.dialog_address_btn);
					TextView resultTv = (TextView) view.findViewById(R.id.dialog_title);
					TextView dialog_intro = (TextView) view.findViewById(R.id.dialog_intro);
					Button dialog_exit_btn = (Button) view.findViewById(R.id.dialog_exit_btn);
					resultTv.setText("恭喜您，兑换成功啦！");
					// The used amount arrives with a minus sign, for example "-300", which is
					// shown as "300". The title is the exchanged item's.
					dialog_intro.setText("您已支付   "+ baseBean.getData().getUse().replace("-", "") +"  积分成功兑换   "+ title +"  ，详情请查看兑换记录");
					// 显示订单流水号
					TextView dialog_order_no = (TextView) view.findViewById(R.id.dialog_order_no);
					dialog_order_no.setText("订单流水号：" + baseBean.getData().getScore_no());
					dialog_address_btn.setText("查看上门取货地址");
					// dialog is assigned by builder.show() below; the listeners read it only when
					// clicked, after that assignment.
					dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}

					});
					dialog_address_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setAction(".Score_StoreDetailActivity");
							// The exchanged item's position.
							bundle.putSerializable("listBeaan", listBeaan.get(postions));
							intent.putExtras(bundle);
							// The result comes back to onActivityResult, which reloads the store.
							startActivityForResult(intent, Struts.base_next);
						}
					});
					builder.setView(view);
					dialog=builder.show();
					break;
				case exchange_No:
					mProgressDialog.dismiss();
					AlertDialog.Builder failBuilder = new AlertDialog.Builder(getActivity());
					View failView = View.inflate(getActivity(), R.layout.dialog_jifen, null);

					Button dialog_fail_address_btn = (Button) failView.findViewById(R.id.dialog_address_btn);
					TextView failResultTv = (TextView) failView.findViewById(R.id.dialog_title);
					TextView dialog_fail_intro = (TextView) failView.findViewById(R.id.dialog_intro);
					Button dialog_fail_exit_btn = (Button) failView.findViewById(R.id.dialog_exit_btn);
					failResultTv.setText("抱歉哦，兑换失败！");
					dialog_fail_intro.setText("您的积分不足，请积满商品所需积分后再来哦~ 或看看其他商品吧");
					// On failure both buttons only close the dialog.
					dialog_fail_address_btn.setText("返回查看其他商品");
					dialog_fail_exit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}

					});
					dialog_fail_address_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					failBuilder.setView(failView);
					dialog = failBuilder.show();
					break;
				}
				super.handleMessage(msg);
			}

		};
		// Views are looked up on the activity rather than rootView; onActivityCreated runs after
		// onCreateView, so the fragment's views are already in the activity's hierarchy.
		findviewAll();
		showTipMsg("数据加载中。。。。");
		requestType = "1";
		startRequestUrl();
	}
	
	public void findviewAll(){
		title_left_btn=(Button)getActivity().findViewById(R.id.title_left_btn);
		pull_refresh_grid_store=(PullToRefreshGridView)getActivity().findViewById(R.id.pull_refresh_grid_store);
		title_text=(TextView)getActivity().findViewById(R.id.title_text);
		jifen_store_tv=(TextView)getActivity().findViewById(R.id.jifen_store_tv);
		store_score_tv=(TextView)getActivity().findViewById(R.id.store_score_tv);
		exchange_record_btn=(Button)getActivity().findViewById(R.id.exchange_record_btn);
		pull_refresh_grid_store.scrollTo(0, 0);
		title_text.setText("积分商城");
		title_left_btn.setVisibility(View.GONE);
		exchange_record_btn.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity() ,Exchange_RecordActivity.class);
					startActivity(intent);
			}
		});
		jifen_store_tv.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity() ,Score_RuleActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		showTipMsg("数据加载中。。。。");
		requestType = "1";
		startRequestUrl();
	}
	
	/**
	 * Called only on the first successful load. The click listener reads listBeaan when clicked,
	 * so the in-place updates from later loads are seen.
	 */
	private void adapterOrder() {
		store_Adapter = new Store_Adapter(this, getActivity(), listBeaan);
		pull_refresh_grid_store.setAdapter(store_Adapter);
		pull_refresh_grid_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setAction(".Score_StoreDetailActivity");
				bundle.putSerializable("listBeaan", listBeaan.get(position));
				intent.putExtras(bundle);
				// Stored so that a later exchange_ok dialog refers to this item.
				postions=position;
				title = listBeaan.get(position).getTitle();
				startActivityForResult(intent, Struts.base_next);
			}
		});
	}
	
	/**
	 * Linear search by id. If several items share the id the last one wins; if none matches,
	 * postions and title keep their earlier values. Example: ids "7","9","7" and exchange("7")
	 * gives postions = 2.
	 */
	public void exchange(String Score_id) {
		showTipMsg("数据加载中。。。。");
		score_Id = Score_id;
		for (int i = 0; i < listBeaan.size(); i++) {
			if (listBeaan.get(i).getId().equals(Score_id)) {
				postions = i;
				title = listBeaan.get(i).getTitle();
			}
		}
		// The reply comes back as exchange_ok or exchange_No.
		requestType = "2";
		startRequestUrl();
	}
	
	public void fullData() {
		// baseBean holds the latest reply; both the load and the exchange replies are read for the
		// score here.
		store_score_tv.setText(baseBean.getData().getScore());
	}
	
	public void GoLogin() {
		Intent intent = new Intent();
		// Opens the login screen by action; its result also reaches onActivityResult and reloads
		// the store.
		intent.setAction(".Techi_LoginActivity");
		startActivityForResult(intent, Struts.user_login);
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// A switch on a String compares with equals; any other requestType sends no request.
		switch (requestType) {
		// 初始化数据
		case "1":
			List<NameValuePair> jiFenStore = new ArrayList<NameValuePair>();
			// Both requests identify the user by the id and token that loadUser restored at
			// application start.
			jiFenStore.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			jiFenStore.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead + "api.php?c=employee&a=shopIndex", jiFenStore,
					init_ok, ResultNo);
			break;
		case "2":
			List<NameValuePair> exchange = new ArrayList<NameValuePair>();
			exchange.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			exchange.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			// The only extra parameter of the exchange request, taken from score_Id.
			exchange.add(new BasicNameValuePair("score_id", score_Id));
			initData(Communication.UrlHead + "api.php?c=employee&a=convert", exchange,
					exchange_ok, exchange_No);
			break;
		}
	}
}
