/*
 * Edits the technician's address. When the field is not empty, the text is posted with the
 * session's id and token to the edit-address endpoint. On success the text is copied into the
 * application's user bean and the screen finishes with RESULT_OK so the caller can refresh; on
 * failure the server's errMsg is shown.
 */
package com.melneNo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melneNo.bean.AddressBean;
import com.melneNo.common.Communication;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改地址
 * 
 * 
 */

public class Techi_New_AdrressActivity extends BaseActivity {

	private Button save_btn;// 保存

	private EditText Detailedadd_edt;

	/**
	 * Success code passed to initData and matched in handler; ResultNo is inherited.
	 */
	private final int init_ok = 1001;

	private AddressBean addressBean;

	private boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_address);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:// 请求成功

					mProgressDialog.dismiss();

					// The stored value is read from the field when the reply arrives, not kept
					// from the request.
					TechnicianApplication.getInstance().userBean
							.setAddress(Detailedadd_edt.getText().toString());

					setResult(RESULT_OK);
					finish();

					break;

				case ResultNo:
					mProgressDialog.dismiss();

					Toast.makeText(Techi_New_AdrressActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();

					break;
				}
				super.handleMessage(msg);
			}

		};

		findviewall();
	}

	public void findviewall() {
		setTitle("修改地址");
		save_btn = (Button) findViewById(R.id.save_btn);
		Detailedadd_edt = (EditText) findViewById(R.id.Detailedadd_edt);

	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.save_btn: // 保存

			// Only an exactly empty string is refused; a field holding just spaces is sent.
			if (Detailedadd_edt.getText().toString().equals("")) {

				Toast.makeText(Techi_New_AdrressActivity.this, "请填写详细地址",
						Toast.LENGTH_SHORT).show();

			} else {

				List<NameValuePair> params_my = new ArrayList<NameValuePair>();

				// The progress dialog is dismissed in handler on both the success and the failure
				// code.
				showTipMsg("修改中....");

				/**
				 * 详细地址
				 */
				params_my.add(new BasicNameValuePair("address",
						Detailedadd_edt.getText().toString()));

				/**
				 * 技师ID
				 */
				params_my.add(new BasicNameValuePair("employee_id",
						TechnicianApplication.getInstance().userBean.getId()));

				/**
				 * 登录标识
				 */
				params_my.add(new BasicNameValuePair("token",
						TechnicianApplication.getInstance().userBean.getToken()));
				// Success returns init_ok, which stores the address and closes; failure returns
				// ResultNo.
				initData(Communication.UrlHead + "employee.php?c=Employee&a=editAddress",
						params_my, init_ok, ResultNo);
			}
			break;

		}
	}

}
