/*
 * Shows the technician's ID card photos, one slot per side, and uploads a side that is missing. It
 * loads the records from the identify endpoint. fullData puts each record's picture in the slot
 * matching its type, "0" for the first slot and "1" for the second, and leaves a tappable
 * placeholder where no picture exists. Tapping a placeholder stores that side in type and runs the
 * same gallery, crop, save and background upload chain as the certificate screen, sending type
 * with the file. The upload thread reports to the handler, which removes the temporary file and
 * reloads on success.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melneNo.bean.RecordsBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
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

/**
 * 上传身份证照片
 */
public class SetID_card_Activity extends BaseActivity {

	private LinearLayout Id_card_line1;// 没有正面照片，显示默认图片
	private LinearLayout Id_card_line2;
	private ImageView Id_card_image2;
	private ImageView Id_card_image1;
	private final int init_ok = 1001;
	private Uri selectedImage;// 从相册中读取到的图片地址
	private String picturePath;// 从相册中读取到的文件路径
	/**
	 * Holds the side chosen by the last placeholder tap, "0" or "1"; the upload thread reads it
	 * when it runs and sends it unchanged.
	 */
	private String type = "0";
	private List<RecordsBean> recordsBean;
	/**
	 * Set by fullData to the number of records; only the values 1 and 2 change the views.
	 */
	private int listSize = 0;
	private final int cut_Img = 1004;
	private Bitmap bitmap;
	private File file;
	private final int Upload_Ok = 1002;
	private final int Upload_No = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_idcard);
		// Created in onCreate, so load results and the messages posted by the upload thread are
		// handled on the main thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// Each successful load replaces the list and repaints the slots from it.
					recordsBean = baseBean.getData().getRecords();
					fullData();
					mProgressDialog.dismiss();
					break;
				case Upload_Ok:// 上传身份证照片到服务器成功
					// On success the temporary file is removed and the records reloaded, so the
					// new side shows.
					if (file.exists()) {
						file.delete();
					}
					showTipMsg("加载中。。。。");
					requestType = "1";
					startRequestUrl();
					break;
				case Upload_No:// 上传身份证照片到服务器失败
					// After a failed upload the temporary file is removed and no reload happens,
					// so the placeholder stays for another try.
					Toast.makeText(SetID_card_Activity.this, "可能由于网络原因  上传头像失败", Toast.LENGTH_LONG).show();
					if (file.exists()) {
						file.delete();
					}
					break;
				case ResultNo:// 失败
					mProgressDialog.dismiss();
					Toast.makeText(SetID_card_Activity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		findViewAll();
		showTipMsg("数据加载中。。。");
		requestType = "1";
		startRequestUrl();
	}

	public void findViewAll() {
		setTitle("上传身份证照");
		Id_card_line1 = (LinearLayout) findViewById(R.id.Id_card_line1);
		Id_card_line2 = (LinearLayout) findViewById(R.id.Id_card_line2);
		Id_card_image1 = (ImageView) findViewById(R.id.Id_card_image1);
		Id_card_image2 = (ImageView) findViewById(R.id.Id_card_image2);
	}

	public void fullData() {
		// A null list, an empty one or one with more than two records leaves the slots as they
		// were.
		if (recordsBean != null) {
			listSize = recordsBean.size();
			// With one record, its type picks the slot to fill and the other slot is reset to its
			// placeholder; for example, a single type "1" record fills the second image and shows
			// the first placeholder.
			if (listSize == 1) {
				if (recordsBean.get(listSize - 1).getType().equals("0")) {
					Id_card_image1.setVisibility(View.VISIBLE);
					Id_card_line1.setVisibility(View.GONE);
					imgCommon.getImageLoader(recordsBean.get(listSize - 1).getTitlepic(), Id_card_image1, this, 0, 0, 0);
					Id_card_line2.setVisibility(View.VISIBLE);
					Id_card_image2.setVisibility(View.GONE);
				} else if (recordsBean.get(listSize - 1).getType().equals("1")) {
					Id_card_line2.setVisibility(View.GONE);
					Id_card_image2.setVisibility(View.VISIBLE);
					imgCommon.getImageLoader(recordsBean.get(listSize - 1).getTitlepic(), Id_card_image2, this, 0, 0, 0);
					Id_card_image1.setVisibility(View.GONE);
					Id_card_line1.setVisibility(View.VISIBLE);
				}

			} else if (listSize == 2) {
				if (recordsBean.get(listSize - 2).getType().equals("0")) {
					Id_card_image1.setVisibility(View.VISIBLE);
					Id_card_line1.setVisibility(View.GONE);
					imgCommon.getImageLoader(recordsBean.get(listSize - 2).getTitlepic(), Id_card_image1, this, 0, 0, 0);
				} else if (recordsBean.get(listSize - 2).getType().equals("1")) {
					Id_card_line2.setVisibility(View.GONE);
					Id_card_image2.setVisibility(View.VISIBLE);
					imgCommon.getImageLoader(recordsBean.get(listSize - 2).getTitlepic(), Id_card_image2, this, 0, 0, 0);
				}
				if (recordsBean.get(listSize - 1).getType().equals("0")) {
					Id_card_image1.setVisibility(View.VISIBLE);
					Id_card_line1.setVisibility(View.GONE);
					imgCommon.getImageLoader(recordsBean.get(listSize - 1).getTitlepic(), Id_card_image1, this, 0, 0, 0);
				} else if (recordsBean.get(listSize - 1).getType().equals("1")) {
					Id_card_line2.setVisibility(View.GONE);
					Id_card_image2.setVisibility(View.VISIBLE);
					imgCommon.getImageLoader(recordsBean.get(listSize - 1).getTitlepic(), Id_card_image2, this, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * Maps each placeholder to its side; the picture flow started here ends in the cut_Img branch
	 * of onActivityResult.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.Id_card_line1:// 点击过后选择图片上传
			type = "0";
			selectPicFromLocal();
			break;
		case R.id.Id_card_line2:// 点击过后选择图片上传
			type = "1";
			selectPicFromLocal();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Struts.REQUEST_CODE_LOCAL:// 处理选择相册操作
				if (data != null) {
					selectedImage = data.getData();
					modifyImg(selectedImage);
				}
				break;
			case Upload_Ok:// 重新更新数据
				showTipMsg("数据加载中.....");
				fullData();
				break;
			case cut_Img:// 图片处理后将图片转换格式
				// The cropper returns the 300×360 bitmap in the "data" extra because modifyImg
				// asks for return-data.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩
				// (质量等级，目的地);
				file = fileCommon.saveBitmap(bitmap);
				new Thread(new Runnable() {
					public void run() {
						// The file, the user id and the chosen side go to the upload on a
						// background thread, and only a success or failure code comes back.
						boolean loadFilenRuselt = Communication.loadFile_SetID(file, TechnicianApplication.getInstance().userBean.getId(), type);
						if (loadFilenRuselt) {
							handler.sendEmptyMessage(Upload_Ok);
						} else {
							handler.sendEmptyMessage(Upload_No);
						}
					}
				}).start();
				break;
			}
		}
	}

	/**
	 * 改变图片
	 */
	private void modifyImg(Uri selectedImage) {
		// 加载图片的过程
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		// With no cursor, the crop never starts and no upload follows.
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();
		// picturePath is filled from the "_data" column, while the cropper is given the original
		// URI.
		int columnIndex = cursor.getColumnIndex("_data");
		picturePath = cursor.getString(columnIndex);
		cursor.close();
		Intent intent = new Intent();
		// 开启Android内置剪切功能 Action:"com.android.camera.action.CROP"
		intent.setAction("com.android.camera.action.CROP");
		// 指定图片位置和参数的类型
		intent.setDataAndType(selectedImage, "image/*");
		// crop="true"交给系统裁剪
		intent.putExtra("crop", "true");
		// 1:1.2裁剪 宽高比例
		// Given as 5:6, since the crop reads whole numbers; 300 × 1.2 = 360, so the output size
		// keeps the 1:1.2 crop ratio.
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 6);
		// 指定裁剪后生成图片的大小 outputX,outputY生成图片的宽高度 ，
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 360);
		// 返回裁剪后的Bitmap数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, cut_Img);
	}

	public void selectPicFromLocal() {
		Intent intent;
		// 检测API
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, Struts.REQUEST_CODE_LOCAL);
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only "1" is handled: it sends the user id and token, and initData is given init_ok and
		// ResultNo as the codes the handler switches on.
		switch (requestType) {
		case "1":// 刷新加载
			nameValuePairs.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nameValuePairs.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead + "api.php?c=employee&a=indentify", nameValuePairs, init_ok, ResultNo);
			break;
		}
	}

}
