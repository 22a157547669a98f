/*
 * Shows the user's work-record list and uploads a picked and cropped photo as a new record.
 * Tapping one of two rows sets type to 0 or 1 and opens an image picker. The picked image is
 * cropped, and the cropped bitmap is saved to a file and uploaded on a background thread. The
 * result is posted to the handler, which deletes the file and, on success, reloads the list
 * through startRequestUrl and initData.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.adapter.WorkRizhiAdapter;
import com.melneNo.bean.InfoBean;
import com.melneNo.bean.RecordsBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.fileCommon;
import com.melneNo.widget.AutoRefreshListView;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传日志界面
 */

public class Home_SendRizhiActivity extends BaseActivity implements
		View.OnClickListener {
	private AutoRefreshListView orderStateList;
	private InfoBean infoBean;
	/**
	 * cut_Img is also the request code of the crop activity, so its result is matched in
	 * onActivityResult.
	 */
	private final int init_ok = 1001, cut_Img = 1004, Upload_Ok = 1002,
			Upload_No = 1003;
	private List<RecordsBean> recordsBean;
	private WorkRizhiAdapter workRizhiAdapter;
	private Bitmap bitmap;
	private File file;
	private String picturePath;
	private Uri selectedImage;
	private LinearLayout rizhi_line2, rizhi_line1;
	/**
	 * Set to 0 by rizhi_line1 and 1 by rizhi_line2 before picking, and sent with the upload as a
	 * string.
	 */
	private int type = 0;
	private TextView show_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_send_workrizhi);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// 初始化
					mProgressDialog.dismiss();
					// As in the list pattern elsewhere, the first reply supplies the list object
					// and later replies refill that same list for the existing adapter.
					if (workRizhiAdapter != null) {
						recordsBean.clear();
						recordsBean.addAll(baseBean.getData().getRecords());
						workRizhiAdapter.notifyDataSetChanged();
					} else {
						recordsBean = baseBean.getData().getRecords();
						adapterSendRizhi();
					}
					break;
				// The temporary file is deleted and the list reloaded only if the file still
				// exists.
				case Upload_Ok:
					if (file.exists()) {
						file.delete();
						showTipMsg("加载中。。。。");
						requestType="1";
						startRequestUrl();
					}
					break;
				// The temporary file is removed on failure too, so failed uploads leave no saved
				// bitmap behind.
				case Upload_No:
					Toast.makeText(Home_SendRizhiActivity.this,
							"可能由于网络原因  上传头像失败", Toast.LENGTH_LONG).show();
					if (file.exists()) {
						file.delete();
					}
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// 初始化异常
					if (workRizhiAdapter != null) {
						recordsBean.clear();
						workRizhiAdapter.notifyDataSetChanged();
					}
					Toast.makeText(Home_SendRizhiActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		findViewAll();
		showTipMsg("加载中。。。。");
		requestType = "1";
		startRequestUrl();
	}

	public void findViewAll() {
		setTitle("上传工作日志");
		orderStateList = (AutoRefreshListView) findViewById(R.id.orderStateList);
		rizhi_line2 = (LinearLayout) findViewById(R.id.rizhi_line2);
		rizhi_line1 = (LinearLayout) findViewById(R.id.rizhi_line1);
		rizhi_line2.setOnClickListener(this);
		rizhi_line1.setOnClickListener(this);
	}

	public void adapterSendRizhi() {
		workRizhiAdapter = new WorkRizhiAdapter(
				Home_SendRizhiActivity.this, recordsBean);
		orderStateList.setAdapter(workRizhiAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rizhi_line1:
			type = 0;
			selectPicFromLocal();
			break;
		case R.id.rizhi_line2:
			type = 1;
			selectPicFromLocal();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled picker or crop results are ignored.
		if (resultCode == RESULT_OK) {
			// Struts.REQUEST_CODE_LOCAL is the picker's request code from selectPicFromLocal. cut_Img
			// is the crop result.
			if (requestCode == Struts.REQUEST_CODE_LOCAL) {
				if (intent != null) {
					selectedImage = intent.getData();
					modifyImg(selectedImage);
				}
			} else if (requestCode == 1002) {
				showTipMsg("数据加载中.....");
				adapterSendRizhi();
			} else if (requestCode == cut_Img) {
				// Because the crop was started with return-data true, the cropped bitmap comes
				// back in the "data" extra rather than as a file.
				bitmap = intent.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				file = fileCommon.saveBitmap(bitmap);
				// The upload runs off the UI thread, since network I/O on the main thread throws
				// NetworkOnMainThreadException; only the message code is posted back.
				new Thread(new Runnable() {
					public void run() {
						if (Communication.loadFile_rizhi(file,
								TechnicianApplication.getInstance().userBean
										.getId(), type + "", "10","3")) {
							handler.sendEmptyMessage(Upload_Ok);
						} else {
							handler.sendEmptyMessage(Upload_No);
						}
					}
				}).start();
			}
		}
	}

	private void modifyImg(Uri modifyImageUri) {
		// Reads the image's file path from the DATA column into picturePath; the crop starts only
		// if the query returned a cursor.
		Cursor cursor = getContentResolver().query(modifyImageUri, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			picturePath = cursor.getString(idx);
			cursor.close();
			Intent cropIntent = new Intent();
			cropIntent.setAction("com.android.camera.action.CROP");// 开启一个相机动作
			cropIntent.setDataAndType(modifyImageUri, "image/*");// 设置要操作的图片。
			cropIntent.putExtra("crop", "true");// 设置要开启裁剪动作
			cropIntent.putExtra("aspectX", 5);// 裁剪的宽高比，这是按1：1.2的宽高比来裁剪
			cropIntent.putExtra("aspectY", 6);
			// The ratio is read as whole numbers, so 1:1.2 is 5:6; 300 × 1.2 = 360, so the output
			// size keeps it.
			cropIntent.putExtra("outputX", 300);// 返回数据的时候的大小。不然有可能会出现OOM
			cropIntent.putExtra("outputY", 360);
			// With return-data true, the 300×360 result is small enough to pass as an intent
			// extra.
			cropIntent.putExtra("return-data", true);// 当此属性设置成flase的时候，URL生效；为true的时候该属性无效，因为会将Bitmap数据返回。
			startActivityForResult(cropIntent, cut_Img);
		}
	}

	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19, ACTION_GET_CONTENT with an image type is used; from 19 on, ACTION_PICK on
		// external media. Both return under REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, Struts.REQUEST_CODE_LOCAL);
	}
	@Override
	public void startRequestUrl() {
		// The base class runs first, and then only request type "1" (load records, reply init_ok
		// or ResultNo) is handled here.
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("employee_id", TechnicianApplication
					.getInstance().userBean.getId()));
			pairs.add(new BasicNameValuePair("token", TechnicianApplication
					.getInstance().userBean.getToken()));
			initData(
					Communication.UrlHead + "api.php?c=employee&a=workRecord",
					pairs, init_ok, ResultNo);
			break;
		}
	}
}
