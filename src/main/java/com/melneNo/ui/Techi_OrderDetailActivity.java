/*
 * Shows one order's details to the service worker and lets them start and end the service with the
 * single status button. onCreate installs a handler, reads orderId from the launching intent,
 * binds views, then sets requestType to 1 and calls startRequestUrl. startRequestUrl posts the
 * employee id, order id and token to one of three endpoints chosen by requestType. The handler
 * acts on the success code given to initData: the detail reply fills four beans and the screen,
 * while the start and end replies set orderState to 9 or 13. setOrderState turns orderState into
 * the button's text, colour and clickability, and orderClick reads the same field to choose the
 * next request.
 */
package com.melneNo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.bean.CommonBean;
import com.melneNo.common.Communication;
import com.melneNo.common.imgCommon;
import com.melneNo.common.strCommon;
import com.melneNo.common.timeCommon;
import com.melneNo.widget.CircleImageView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 *服务人员端订单详情
 */
@SuppressLint("ResourceAsColor")
public class Techi_OrderDetailActivity extends BaseActivity{
	/**
	 * Success codes handed to initData, one for each request type; each value selects one branch
	 * in the handler's switch.
	 */
	private final int init_ok=1001;//加载订单详情成功
	private final int start_server_ok=1002;//请求开始服务成功
	private final int end_server_ok=1003;//请求结束服务成功
	private View popupWindowView; //弹出框的上下文
	private PopupWindow popupWindow;	 //弹出框的类	
	private Intent intent;
	/**
	 * Parts of the order-detail reply, all set together in the init_ok branch. They stay null
	 * until that reply is handled, yet fullData, setOrderState, orderClick and doClick read them.
	 */
	private CommonBean OrderBean,EmployeeBean,ServiceBean,memberBean;
	private CircleImageView image_cicle;
	private Button order_baoxian,order_hetong,work_rizhi,payOrder,assessmentOrder;
	private LinearLayout serviceway_line;
	private View line_view;
	/**
	 * 订单状态说明
	 * 7:待开始服务
	 * 9:已开始服务
	 * 13：待评价
	 * 15:已完成
	 * */
	private TextView TvOrderNo,projectType,titleName,Technician,serverDate1,serverDate2,totalPrice,payTip;
	private TextView address,orderDate,name,mobile,mendian_id,mendian_address,service_way_text;
	private ImageView projectImg;
    /**
     * orderId comes from the launching intent and is sent with every request; orderState is the
     * status code string that setOrderState and orderClick switch on.
     */
    private String orderId="",orderState="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// Every branch dismisses mProgressDialog first, so the progress tip shown by
		// startRequestUrl closes on success and on failure alike.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
				case init_ok:
					mProgressDialog.dismiss();
					OrderBean=baseBean.getData().getOrderInfo();
					EmployeeBean=baseBean.getData().getEmployee();
					ServiceBean=baseBean.getData().getServiceInfo();
					memberBean=baseBean.getData().getMember();
					fullData();
					break;
				case start_server_ok:
					mProgressDialog.dismiss();
					// The state moves to 9 locally without reloading the order, and
					// setResult(RESULT_OK) gives the launching screen RESULT_OK when this one
					// finishes.
					orderState="9";
					setOrderState();
					setResult(RESULT_OK);
					break;			
				case end_server_ok:
					mProgressDialog.dismiss();
					// State 13 is awaiting review, which setOrderState shows as a disabled button.
					orderState="13";
					setOrderState();
					setResult(RESULT_OK);
					break;
				// ResultNo is the failure code that every request in startRequestUrl passes to
				// initData. It shows the server's errMsg and leaves orderState unchanged.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Techi_OrderDetailActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;			
				}
				super.handleMessage(msg);
			}
		};
		intent=getIntent();
		// Read before the first startRequestUrl call because all three request types send it.
		orderId = intent.getStringExtra("orderId");
		findAllView();
		// Type 1 loads the order detail; types 2 and 3 are set only by orderClick.
		requestType="1";
		startRequestUrl();
	}
	
	/************
	 * 功能描述：填充数据
	 * ***********/
	@SuppressLint("ResourceAsColor")
	private void fullData(){
		 if(baseBean==null) return;
         imgCommon.getImageLoader(ServiceBean.getFtitlepic(), image_cicle, this,R.drawable.photo1, 0, 0);
         // A null status falls back to 1, which setOrderState shows as a disabled button carrying
         // the server's status text.
         orderState=OrderBean.getStatus()==null?"1":OrderBean.getStatus();
         imgCommon.getImageLoader(ServiceBean.getFtitlepic(), projectImg, this, R.drawable.photo1,124, 124);
	        TvOrderNo.setText("订单号:"+OrderBean.getOrder_no());
	        projectType.setText(baseBean.getData().getServiceName());
	        titleName.setText(ServiceBean.getTitle());
	        // An empty employee id means no technician is assigned yet, and the label reads as
	        // pending assignment instead of showing a name.
	        Technician.setText(EmployeeBean.getId().equals("")?"技师：待分配":"技师："+EmployeeBean.getTitle());
	        // is_ma_item 0 is a day booking: it shows the start to the minute plus the spend time,
	        // and greys out the insurance and agreement buttons and makes them unclickable. Other
	        // values show only the start and end dates.
	        if(ServiceBean.getIs_ma_item().equals("0")){
	        	serverDate1.setText("起:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", OrderBean.getService_start_time()));
		        serverDate2.setText("耗时"+ServiceBean.getSpend_time());
		        order_baoxian.setClickable(false);
		        order_hetong.setClickable(false);
		        order_baoxian.setTextColor(getResources().getColor(R.color.RGB136_136_136));
		        order_hetong.setTextColor(getResources().getColor(R.color.RGB136_136_136));
	        }else{
	        	serverDate1.setText("起:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", OrderBean.getService_start_time()));
		        serverDate2.setText("至:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd", OrderBean.getService_end_time()));
	        }
	        totalPrice.setText("¥"+OrderBean.getPrice());
	        address.setText(OrderBean.getAddress());
	        orderDate.setText("下单时间："+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm:ss", OrderBean.getCreate_time()));
	        // A blank real name falls back to a generic form of address.
	        name.setText(strCommon.isEmpty(memberBean.getRealname())?"亲":memberBean.getRealname());
	        mobile.setText(memberBean.getMobile());
	        payTip.setText(OrderBean.getPay_tip());
	        // Store id 0 means home service, so the store row and its divider are hidden; any
	        // other id fills that row with the store title and address.
	        if(OrderBean.getStore_id().equals("0")){
	        	service_way_text.setText("上门服务");
	        	serviceway_line.setVisibility(View.GONE);
	        	line_view.setVisibility(View.GONE);
	        }else{
	        	mendian_id.setText(OrderBean.getStore_title());
	        	mendian_address.setText(OrderBean.getStore_address());
	        }
	        setOrderState();
		 
	}
	
	/**
	 * States 1, 3 and 5 show the server's status text, and 13 and 15 show fixed text; all five are
	 * grey and unclickable. States 7 and 9 show start or end service and are clickable in dark
	 * text only when an employee id is present. Any other value leaves the button unchanged.
	 */
	private void setOrderState(){
		switch (orderState) {
		case "1":
			payOrder.setText(OrderBean.getStatus_text());
			payOrder.setClickable(false);
			payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
			break;
		case "3":
			payOrder.setText(OrderBean.getStatus_text());
			payOrder.setClickable(false);
			payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
			break;
		case "5":
			payOrder.setText(OrderBean.getStatus_text());
			payOrder.setClickable(false);
			payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
			break;
		case "7":
			if(EmployeeBean.getId().equals("")){
				payOrder.setText("开始服务");
				payOrder.setClickable(false);
				payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));		
			}else{
				payOrder.setText("开始服务");
				payOrder.setClickable(true);
				payOrder.setTextColor(getResources().getColor(R.color.RGB8_8_8));		
			}
			break;
		case "9":
			if(EmployeeBean.getId().equals("")){
				payOrder.setText("结束服务");
				payOrder.setClickable(false);
				payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
			}else{
				payOrder.setText("结束服务");
				payOrder.setClickable(true);
				payOrder.setTextColor(getResources().getColor(R.color.RGB8_8_8));
			}
			break;
		case "13":
			payOrder.setText("待评价");
			payOrder.setClickable(false);
			payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));		
			break;
		case "15":
			payOrder.setText("已完成");
			payOrder.setClickable(false);
			payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));		
			break;
		}
	}
	/************
	 * 功能描述：关联xml
	 * ***********/
	private void findAllView(){
		// onCreate calls this before the first request, so every field that fullData and
		// setOrderState write to is bound before a reply arrives.
		setTitle("订单详情");
		 payOrder = (Button) findViewById(R.id.payOrder);
		 assessmentOrder=(Button) findViewById(R.id.assessmentOrder);
		 TvOrderNo=(TextView)findViewById(R.id.TvOrderNo);
		 projectType=(TextView)findViewById(R.id.projectType);
		 titleName=(TextView)findViewById(R.id.titleName);
		 Technician=(TextView)findViewById(R.id.Technician);
		 serverDate1=(TextView)findViewById(R.id.serverDate1);
		 serverDate2=(TextView)findViewById(R.id.serverDate2);
		 totalPrice=(TextView)findViewById(R.id.totalPrice);
		 address=(TextView)findViewById(R.id.address);
		 orderDate=(TextView)findViewById(R.id.orderDate);
		 projectImg=(ImageView)findViewById(R.id.projectImg);
		 name=(TextView)findViewById(R.id.name);
		 mobile=(TextView)findViewById(R.id.mobile);
		 payTip=(TextView)findViewById(R.id.payTip);
		 image_cicle=(CircleImageView)findViewById(R.id.image_cicle);
		 order_baoxian=(Button)findViewById(R.id.order_baoxian);
		 order_hetong=(Button)findViewById(R.id.order_hetong);
		 
		 mendian_id=(TextView)findViewById(R.id.mendian_id);
		 mendian_address=(TextView)findViewById(R.id.mendian_address);
		 service_way_text=(TextView)findViewById(R.id.service_way_text);
		 serviceway_line=(LinearLayout)findViewById(R.id.serviceway_line);
		 line_view=findViewById(R.id.line_view);
	}
	
	
	/************
	 * 功能描述：事件监听
	 * ***********/
	public void doClick(View view){
		// Dispatches on the tapped view's id.
		switch (view.getId()) {
		case R.id.payOrder://订单状态按钮
			orderClick();//订单状态点击事件
			break;
		case R.id.order_baoxian://事故险点击事件
			showAccidentInsurance();
			break;
		case R.id.order_hetong://服务协议点击事件
			// The agreement opens one of two contract screens by implicit action for is_ma_item 1
			// or 2, passing orderId; any other value does nothing.
			if(ServiceBean.getIs_ma_item().equals("1")){
				intent=new Intent();
				intent.setAction(".Techi_Contract_yuesaoActivity");
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}else if (ServiceBean.getIs_ma_item().equals("2")) {
				intent=new Intent();
				intent.setAction(".Techi_Contract_yuyingActivity");
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
			
			break;
		case R.id.work_rizhi://工作日志点击事件
			// Reuses the intent field, which holds either the launching intent or one built for a
			// contract screen, and retargets it at the work-log screen with orderId.
			intent.setClass(Techi_OrderDetailActivity.this, Home_SendRizhiActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		}
	}
	
	/******************************
	 * 功能描述：事故险一些页面展示
	 * 
	 ******************************/
	public void showAccidentInsurance(){
		// Inflates the insurance layout into a full-width popup at the bottom of the window,
		// anchored to the insurance button. The focusable flag and the background drawable let
		// PopupWindow close on an outside touch.
		popupWindowView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.accident_insurance, null); // 找到布局

		popupWindow = new PopupWindow(popupWindowView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true); // 高度为自适应
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(order_baoxian, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 ); // 出现在底部
	}
	
	/******************************
	 * 功能描述：订单状态点击事件
	 * 
	 ******************************/
	private void orderClick(){
		// Only states 7 and 9 send a request: 7 starts the service at once, and 9 sends the end
		// request only when its time check does not return a positive value. Every other state
		// ignores the click.
		switch (orderState) {
		case "7":
			requestType="2";
			startRequestUrl();

			break;
		case "9":
			//日约
			if(ServiceBean.getIs_ma_item().equals("0")){		
				// Day bookings (is_ma_item "0") compare the service end time, to the minute,
				// with the current time. A positive result means the time is not reached yet, so
				// only a toast shows and the break skips the end request.
				long second=timeCommon.getDateCutHour(timeCommon.getTimeFromMinmis("yyyyMMddHHmm", OrderBean.getService_end_time()),
						timeCommon.getYear()+(timeCommon.getMonth()+1>9?""+(timeCommon.getMonth()+1):("0"+(timeCommon.getMonth()+1)))+(timeCommon.getDay()>9?""+timeCommon.getDay():"0"+timeCommon.getDay())+(timeCommon.getHour()>9?""+timeCommon.getHour():"0"+timeCommon.getHour())+(timeCommon.getMinute()>9?""+timeCommon.getMinute():"0"+timeCommon.getMinute()), "yyyyMMddHHmm");
				if(second>0){
					Toast.makeText(Techi_OrderDetailActivity.this, "没到结束的时间", Toast.LENGTH_SHORT).show();
					break;
				}
			}else{//月约与月营
				// Monthly bookings compare whole days. The current date string joins getYear,
				// getMonth plus one and getDay, with values below 10 padded by a leading zero; for
				// example, getMonth 2 and getDay 5 give 03 and 05, so the string ends in 0305 and
				// matches the yyyyMMdd end date.
				long day=timeCommon.getDateCutDay(timeCommon.getTimeFromMinmis("yyyyMMdd", OrderBean.getService_end_time()),
						timeCommon.getYear()+(timeCommon.getMonth()+1>9?""+(timeCommon.getMonth()+1):("0"+(timeCommon.getMonth()+1)))+(timeCommon.getDay()>9?""+timeCommon.getDay():"0"+timeCommon.getDay()), "yyyyMMdd");
				// As in the hourly case, a positive difference shows the toast and breaks out of
				// the switch before the request is sent.
				if(day>0){
					Toast.makeText(Techi_OrderDetailActivity.this, "没到结束的时间", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Reached only when the time check passes; type 3 sends the end-service request.
			requestType="3";
			startRequestUrl();
			break;
		default:
			break;
		}
	}
	
	/******************************
	 * 功能描述：加载数据
	 * 
	 ******************************/
	@Override
	public void startRequestUrl() {
		// Every type sends the same three parameters, the employee id and token from the
		// application's userBean plus orderId. The types differ only in the tip text, the endpoint
		// action and the success code, and any other requestType sends nothing.
		super.startRequestUrl();
		List<NameValuePair> params;	
	
		switch (requestType) {
		case "1":
			showTipMsg("数据加载中...");
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("order_id",orderId));
			params.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead+"employee.php?c=employee&a=order", params,init_ok,ResultNo);
			break;	
		case "2":
			showTipMsg("开始服务。。。。");
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("order_id",orderId));
			params.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead+"employee.php?c=Employee&a=startService", params,start_server_ok,ResultNo);
			break;
		case "3":
			showTipMsg("结束服务。。。。");
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
			params.add(new BasicNameValuePair("order_id",orderId));
			params.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead+"employee.php?c=Employee&a=endService", params,end_server_ok,ResultNo);	
			break;
		}
	}
}
