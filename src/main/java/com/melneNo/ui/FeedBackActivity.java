/*
 * Collects a contact phone number and a feedback message and posts them, as mb and mes, to the
 * setMessage API. Input is checked in order: the phone must pass common.isMobileNO, then the
 * message must be non-empty. On success the handler closes the screen and toasts the server's
 * Message. On failure it toasts ErrMsg and leaves the form for another try. Tapping the phone text
 * starts a direct call to a fixed number.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.common;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈界面 点击提交调用提交方法
 */
public class FeedBackActivity extends BaseActivity {

	private EditText Mes_edt,Mobile_edt;
    private TextView sub_phone_txt;
	private Button submit_btn;
	/**
	 * Filled from the text fields by submit and also read by startRequestUrl, so a later resend
	 * reuses the last entered values.
	 */
	private String Mes,mobile;
	private final int submit_ok=1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_nursing);

		

			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case submit_ok:
						mProgressDialog.dismiss();
						// On success the activity finishes, and the toast shows data.Message
						// rather than ErrMsg.
						FeedBackActivity.this.finish();
						Toast.makeText(FeedBackActivity.this,
								baseBean.getData().getMessage(), Toast.LENGTH_LONG)
								.show();
						break;
					case ResultNo:
						mProgressDialog.dismiss();
						Toast.makeText(FeedBackActivity.this,
								baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
								.show();
						break;

					default:
						break;
					}
					super.handleMessage(msg);
				}

			};
		

		findviewAll();
	}

	public void findviewAll() {
		setTitle("意见反馈");
		Mes_edt = (EditText) findViewById(R.id.Mes_edt);
		Mobile_edt= (EditText) findViewById(R.id.Mobile_edt);
		sub_phone_txt=(TextView)findViewById(R.id.sub_phone_txt);
		
		sub_phone_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately without a confirmation screen, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));	
				startActivity(intent);

			}
		});
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		mobile=Mobile_edt.getText().toString();
		Mes = Mes_edt.getText().toString();
		
		
		// The phone is checked first. An empty phone with an empty message only produces the
		// phone-format toast.
		if(!common.isMobileNO(mobile)){
			Toast.makeText(FeedBackActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		}else if (Mes_edt.getText().toString().equals("")) {
			Toast.makeText(FeedBackActivity.this, "请输入你要提交的内容", Toast.LENGTH_LONG)
					.show();
		} else {
				// The dialog is shown only after both checks pass, so the validation toasts never
				// leave a dialog open.
				showTipMsg("意见提交中.....");
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mb", mobile));
			params.add(new BasicNameValuePair("mes", Mes));
			initData(Communication.UrlHead + "api.php?c=Other&a=setMessage", params,
					submit_ok, ResultNo);

		}

	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mb", mobile));
			params.add(new BasicNameValuePair("mes", Mes));
			initData(Communication.UrlHead + "api.php?c=Other&a=setMessage", params,
					submit_ok, ResultNo);

			break;
		default:
			break;
		}
	}

}
