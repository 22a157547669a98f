/*
 * Shows the user's show photos in a pull-to-refresh grid and lets them add one. The button opens
 * the picker; the pick is cropped to 2:3, saved to a file and uploaded on a worker thread together
 * with a running count. The handler receives the list reply, the upload outcome and errors. A
 * successful upload deletes the file and requests the list again through startRequestUrl, which
 * refills the grid. The fields type, file and bitmap carry state between onActivityResult, the
 * upload thread and the handler.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melneNo.adapter.Person_ShowAdapter;
import com.melneNo.bean.RecordsBean;
import com.melneNo.common.Communication;
import com.melneNo.common.fileCommon;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Person_ShowActivity extends BaseActivity implements View.OnClickListener{
	/**
	 *图片
	 */
	private List<RecordsBean> recordsBean;
	private PullToRefreshGridView pull_refresh_grid;
	private final int init_ok = 1001;
	private final int cut_Img = 1004;
	private final int Upload_Ok = 1002;
	private final int Upload_No = 1003;
	private Button person_show_btn;
	private Person_ShowAdapter person_ShowAdapter;
	/**
	 * Number of records from the last reply, plus one for each cropped picture, sent with the
	 * upload as text; e.g. 3 records give 3, a crop raises it to 4, and "4" is sent.
	 */
	private int type=0;
	private String picturePath;
	private TextView show_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_show);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// After the first load, the list object passed to the adapter is cleared and
					// refilled in place and the adapter is notified; the first load takes the
					// reply list and builds the adapter.
					if(person_ShowAdapter!=null){
						recordsBean.clear();
						recordsBean.addAll(baseBean.getData().getRecords());
						type=recordsBean.size();
						person_ShowAdapter.notifyDataSetChanged();
					}else{
						recordsBean = baseBean.getData().getRecords();
						type=recordsBean.size();
						adapterOrder();
					}

					break;
				case Upload_Ok:
					
					// On success, the temporary file is removed and the list is requested again,
					// so the new photo appears through the init_ok path.
					if (file.exists()) {
						file.delete();
						showTipMsg("加载中。。。。");
						requestType = "1";
						startRequestUrl();
					}
					break;
				case Upload_No:
					Toast.makeText(Person_ShowActivity.this, "可能由于网络原因  上传头像失败",
							Toast.LENGTH_LONG).show();
					if (file.exists()) {
						file.delete();
					}
					break;
				// On failure, the grid is emptied if it has been built, and the error message in
				// baseBean is shown.
				case ResultNo:
					mProgressDialog.dismiss();
					if(person_ShowAdapter!=null){
						recordsBean.clear();
						person_ShowAdapter.notifyDataSetChanged();
					}
					Toast.makeText(Person_ShowActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findviewAll();
		
		showTipMsg("加载中。。。。");
		requestType = "1";
		startRequestUrl();
	}
	private void findviewAll() {
		setTitle("上传风采照片");
		pull_refresh_grid=(PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
		person_show_btn=(Button)findViewById(R.id.person_show_btn);
		show_tv=(TextView)findViewById(R.id.show_tv);
		show_tv.setText("个人风采");
		person_show_btn.setOnClickListener(this);
	}
	/**
	 * Builds a new adapter over recordsBean each time it runs and attaches it to the grid.
	 */
	private void adapterOrder() {
		person_ShowAdapter=new Person_ShowAdapter(this, recordsBean);
		pull_refresh_grid.setAdapter(person_ShowAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_show_btn:
		     selectPicFromLocal();
			break;
		default:
			break;
		}
		
	}
	private Uri selectedImage;
	
	private File file;

	private Bitmap bitmap;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO ) {
				if (data != null) {
					selectedImage = data.getData();
					modifyImg(selectedImage);
				}
			}
			else if (requestCode==1002) {
				
				// Shows the loading tip and rebuilds the adapter over the current recordsBean.
				showTipMsg("数据加载中.....");
				adapterOrder();
					
			} 
			else if (requestCode == cut_Img) {
				// Raised only for a cropped picture, so a cancelled pick or crop leaves it.
				type+=1;
				// The return-data extra set in modifyImg makes the cropped bitmap arrive in the
				// "data" extra.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // (0 -
																		// 100)压缩文件
				file = fileCommon.saveBitmap(bitmap);

				// type is read when the thread runs and is sent as a string with the user id and
				// the file; the outcome goes to the handler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (Communication.loadFile_per_show(file,
								TechnicianApplication.userBean.getId(),type+"")) {
							handler.sendEmptyMessage(Upload_Ok);
						} else {
							handler.sendEmptyMessage(Upload_No);
						}
					}
				}).start();
			}
		}
	}
	private void modifyImg(Uri selectedImage) {
		// The DATA column gives picturePath; the crop is handed the URI itself.
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
			Intent intent = new Intent();
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(selectedImage, "image/*");
			intent.putExtra("crop", "true");
			// 1:1.5 as whole numbers, which the crop reads.
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 3);
			// 200 by 300 keeps the 2:3 ratio given by aspectX and aspectY.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, cut_Img);
		}
	}
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2500;

	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19, the image-filtered content chooser is used; from 19, the external image
		// store is picked from directly. Both return under SELECT_PIC_BY_PICK_PHOTO.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Only requestType "1" sends a request, so callers set it first.
		switch (requestType) {
		case "1":
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String employee_id = TechnicianApplication.userBean.getId();
			nameValuePairs
					.add(new BasicNameValuePair("employee_id", employee_id));

			String token = TechnicianApplication.userBean.getToken();
			nameValuePairs.add(new BasicNameValuePair("token", token));

			// Same id and token as the profile screen, but sent to the show endpoint; init_ok
			// brings the record list and ResultNo the error.
			initData(Communication.UrlHead
					+ "api.php?c=employee&a=show", nameValuePairs, init_ok,
					ResultNo);
			break;
		default:
			break;
		}

	}
}
