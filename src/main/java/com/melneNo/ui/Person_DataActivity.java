/*
 * Shows and edits the logged-in technician's profile. On create and on every restart, it posts the
 * user's id and token to the personal endpoint. The handler then fills the head image, name,
 * origin, intro, review status and a row of labels, one per FoodBean, from the reply. Tapping a
 * row opens an editor screen. Tapping the head image runs a chain of steps: pick, then a square
 * crop, then saving the crop to a file and uploading it on a worker thread. The fields bitmap and
 * file link that thread to the handler, which shows the bitmap and deletes the file.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.bean.FoodBean;
import com.melneNo.bean.InfoBean;
import com.melneNo.common.Communication;
import com.melneNo.common.fileCommon;
import com.melneNo.common.imgCommon;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Person_DataActivity extends BaseActivity {

	/**
	 * Message codes for the handler; cut_Img is instead the request code of the crop activity,
	 * whose result arrives in onActivityResult.
	 */
	private final int init_ok = 1001;
	private final int cut_Img = 1004;
	private final int Upload_Ok = 1002;
	private final int Upload_No = 1003;
	private LinearLayout realname_linea,hori_line;
	private TextView realname_text,nickname_text,person_id_card_tv
	,person_intro_tv;
	private String picturePath;
	private ImageView imgUserHead;


	/**
	 * Profile section of the last reply; fullData reads it, so fullData needs init_ok to have set
	 * it first.
	 */
	private InfoBean infoBean;

	/**
	 * Label entries of the last reply; may be null, which adapterProjectListHori treats as no
	 * labels.
	 */
	private List<FoodBean> foodBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_data);
		// All results arrive here on the main thread: init_ok/ResultNo from initData and
		// Upload_Ok/Upload_No from the upload thread. Views are only touched in this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// Both values are taken from baseBean, the reply object inherited from
					// BaseActivity, before the views are filled.
					infoBean=baseBean.getData().getInfo();
					foodBeans=baseBean.getData().getFoods();
					fullData();
					adapterProjectListHori();
					// mProgressDialog is dismissed on both the success and the ResultNo path, so
					// neither outcome leaves the loading dialog up.
					mProgressDialog.dismiss();
					break;
				case Upload_Ok:
					// bitmap is the cropped image set in onActivityResult before the upload thread
					// started, so the head image changes only after the upload reported success;
					// the temporary JPEG is then removed.
					imgUserHead.setImageBitmap(bitmap);
					if (file.exists()) {
						file.delete();
					}
					break;
				case Upload_No:
					// The temporary file is deleted on failure too, so another try goes through
					// the picker and crop again.
					Toast.makeText(Person_DataActivity.this, "可能由于网络原因  上传头像失败",
							Toast.LENGTH_LONG).show();
					if (file.exists()) {
						file.delete();
					}
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findviewAll();
		showTipMsg("数据加载中。。。。");
		// startRequestUrl dispatches on requestType, so it must be set before the call; only "1"
		// sends a request.
		requestType = "1";
		startRequestUrl();

	}
    private void adapterProjectListHori() {
		// Cleared first because onRestart reloads the data and this runs again; without it, each
		// return to the screen would append a second set of labels.
		hori_line.removeAllViews();
		if(foodBeans!=null){
			// Each FoodBean inflates one label_item whose button shows the entry title; the item's
			// click listener does nothing.
			for(FoodBean foodBean: foodBeans){
				View converView = View.inflate(Person_DataActivity.this,
						R.layout.label_item, null);
				converView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				Button concernbtn=(Button)converView.findViewById(R.id.labelBtn);
				concernbtn.setText(foodBean.getTitle());
				hori_line.addView(converView);
			}
			
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads after returning from any editor opened by doClick, so a changed name, origin,
		// intro or status shows up; the loading dialog appears again meanwhile.
		showTipMsg("数据加载中。。。。");
		requestType = "1";
		startRequestUrl();

	}

	public void findviewAll() {
		setTitle("我的资料");
		realname_linea=(LinearLayout)findViewById(R.id.realname_linea);
		realname_text=(TextView)findViewById(R.id.realname_text);
		imgUserHead=(ImageView)findViewById(R.id.imgUserHead);
		nickname_text=(TextView)findViewById(R.id.nickname_text);
		person_id_card_tv=(TextView)findViewById(R.id.person_id_card_tv);
		person_intro_tv=(TextView)findViewById(R.id.person_intro_tv);
		hori_line=(LinearLayout)findViewById(R.id.hori_line);
		
	}
	/**
	 * Dispatches by view id: the head image starts the picker, and each other row opens its editor
	 * with the shared Intent; an unknown id does nothing and the Intent is dropped.
	 */
	public void doClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgUserHead:
			selectPicFromLocal();
			break;
		case R.id.realname_linea:
			intent.setClass(Person_DataActivity.this, SetNameActivity.class);
			startActivity(intent);
			break;
		case R.id.nickname_linea:
			intent.setClass(Person_DataActivity.this, SetJIguanActivity.class);
			startActivity(intent);
			break;
		case R.id.person_intro_line:
			intent.setClass(Person_DataActivity.this, SetBiaoqianActivity.class);
			startActivity(intent);
			break;
		case R.id.ID_card_line:
			intent.setClass(Person_DataActivity.this, SetID_card_Activity.class);
			startActivity(intent);
			break;
		case R.id.certificate_line:
			intent.setClass(Person_DataActivity.this, SetCertificateActivity.class);
			startActivity(intent);
			break;
		case R.id.person_show_line:
			intent.setClass(Person_DataActivity.this, Person_ShowActivity.class);
			startActivity(intent);
			break;
		case R.id.work_show_line:
			intent.setClass(Person_DataActivity.this, Work_ShowActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	public void fullData() {

		// Hands the titlepic address, the target view and R.drawable.photo1 to imgCommon, which
		// loads the head image.
		imgCommon.getImageLoader(infoBean.getTitlepic(),imgUserHead, Person_DataActivity.this, R.drawable.photo1, 0, 0);
		realname_text.setText(infoBean.getTitle()); 
		nickname_text.setText(infoBean.getOrigin());
		person_intro_tv.setText(infoBean.getIntro());
		// Only "0" and "1" change the status text; any other value leaves what the view already
		// showed, such as the text from an earlier load.
		if(infoBean.getIs_checked().equals("0")){
			person_id_card_tv.setText("未审核通过");
		}else if(infoBean.getIs_checked().equals("1")){
			person_id_card_tv.setText("审核通过");
		}
	}

	private Uri selectedImage;

	/**
	 * Temporary JPEG of the crop; written on the main thread, read by the upload thread and
	 * deleted by the handler.
	 */
	private File file;

	/**
	 * Cropped bitmap, put into imgUserHead once Upload_Ok arrives.
	 */
	private Bitmap bitmap;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop returns another result code and ends the chain with nothing
		// changed.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				if (data != null) {
					selectedImage = data.getData();
					// The picked URI goes straight into the crop step, whose result comes back
					// below as cut_Img.
					modifyImg(selectedImage);
				}
			} 
			else if (requestCode==1002) {
				showTipMsg("数据加载中.....");
				fullData();
					
			} 
			else if (requestCode == cut_Img) {
				// Because modifyImg sets return-data, the crop hands back the bitmap in the "data"
				// extra rather than as a file.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // (0 -
																		// 100)压缩文件
				file = fileCommon.saveBitmap(bitmap);

				// The upload does network work, so it runs off the main thread; it sends file
				// under the user's id and reports Upload_Ok or Upload_No to the handler, which
				// does the view update and cleanup.
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (Communication.loadFile(file,
								TechnicianApplication.userBean.getId())) {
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
		// Reads the picked image's path from the DATA column into picturePath; the crop itself is
		// given the URI, not that path.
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
			// Asks for a 1:1 aspect and a 150 by 150 output, so the head image comes back square.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, cut_Img);
		}
	}

	private static final int SELECT_PIC_BY_PICK_PHOTO = 2500;

	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19, the generic content chooser filtered to images is used; from 19, the
		// picker opens the external image store directly. Both report back under
		// SELECT_PIC_BY_PICK_PHOTO.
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

	public void onBackPressed() {
		// Set before super so that the activity which started this one receives RESULT_OK when the
		// user leaves with back.
		setResult(RESULT_OK);
		super.onBackPressed();
		Person_DataActivity.this.finish();
	};
	@SuppressWarnings("unchecked")
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String employee_id = TechnicianApplication.userBean.getId();
			nameValuePairs
					.add(new BasicNameValuePair("employee_id", employee_id));

			String token = TechnicianApplication.userBean.getToken();
			nameValuePairs.add(new BasicNameValuePair("token", token));

			// Sends employee_id and token to the personal endpoint; initData reports through the
			// handler with init_ok on success and ResultNo on failure.
			initData(Communication.UrlHead
					+ "api.php?c=employee&a=personal", nameValuePairs,
					init_ok, ResultNo);
			break;
		default:
			break;
		}
	}
}
