/*
 * Shows the technician's uploaded qualification certificates in a list and lets them add new ones.
 * On start it posts the user id and token to the certificate endpoint, and the handler fills the
 * list from the response. Tapping the add button raises the certificate count, opens the gallery
 * and then the system cropper. The cropped bitmap is saved to a file and uploaded on a background
 * thread, which reports back through the handler. The handler then deletes the temporary file and,
 * on success, reloads the list.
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
import android.widget.Toast;

import com.melneNo.adapter.SetCertificateAdapter;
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
 * 上传资质证书
 */
public class SetCertificateActivity extends BaseActivity implements View.OnClickListener {

	private List<RecordsBean> recordsBean;
	private SetCertificateAdapter setCertificateAdapter;
	private AutoRefreshListView set_certificate_list;
	private Uri selectedImage;// 从相册中读取到的图片地址
	private String picturePath;// 从相册中读取到的文件路径
	private final int init_ok = 1001;
	private Button add_certificate_btn;// 从相册中获取证书图片
	private Bitmap bitmap;
	private File file;
	private final int cut_Img = 1004;
	private final int Upload_Ok = 1002;
	private final int Upload_No = 1003;
	private InfoBean infoBean;
	/**
	 * Seeded from the record count on the first successful load only, then raised on each
	 * add-button tap and sent as a string with the upload; for example 2 loaded records give 2, a
	 * tap makes it 3 and the upload carries "3".
	 */
	private int type = 0;// 当前证书个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_certificate);
		// Created in onCreate, so every message, including those posted by the upload thread, is
		// handled on the main thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:// 获取信息正常
					mProgressDialog.dismiss();
					// Later reloads refill the same list object the adapter was built with, so
					// notifyDataSetChanged shows the new rows; type is not recomputed on this
					// path.
					if (setCertificateAdapter != null) {
						recordsBean.clear();
						recordsBean.addAll(baseBean.getData().getRecords());
						setCertificateAdapter.notifyDataSetChanged();
					} else {
						// On the first load, the list taken from the response becomes the
						// adapter's backing list.
						recordsBean = baseBean.getData().getRecords();
						// 获取当前个数
						type = recordsBean.size();
						adapterOrder();
					}
					break;
				case Upload_Ok:// 上传证书到服务器成功
					// The reload runs only when the saved temporary file is still present at this
					// point.
					if (file.exists()) {
						file.delete();
						showTipMsg("加载中。。。。");
						requestType = "1";
						startRequestUrl();
					}
					break;
				case Upload_No:// 上传证书到服务器失败
					Toast.makeText(SetCertificateActivity.this, "可能由于网络原因  上传头像失败", Toast.LENGTH_LONG).show();
					if (file.exists()) {
						file.delete();
					}
					break;
				case ResultNo:// 失败
					mProgressDialog.dismiss();
					// On error, any rows already shown are cleared before the server's error
					// message is toasted.
					if (setCertificateAdapter != null) {
						recordsBean.clear();
						setCertificateAdapter.notifyDataSetChanged();
					}
					Toast.makeText(SetCertificateActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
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

	public void findviewAll() {
		setTitle("上传资质证书");
		set_certificate_list = (AutoRefreshListView) findViewById(R.id.set_certificate_list);
		add_certificate_btn = (Button) findViewById(R.id.add_certificate_btn);
		add_certificate_btn.setOnClickListener(this);
	}

	private void adapterOrder() {
		setCertificateAdapter = new SetCertificateAdapter(this, recordsBean);
		set_certificate_list.setAdapter(setCertificateAdapter);
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only "1" builds parameters and calls initData, which is given init_ok and ResultNo as
		// the codes the handler switches on.
		switch (requestType) {
		case "1":// 刷新加载
			nameValuePairs.add(new BasicNameValuePair("employee_id", TechnicianApplication.getInstance().userBean.getId()));
			nameValuePairs.add(new BasicNameValuePair("token", TechnicianApplication.getInstance().userBean.getToken()));
			initData(Communication.UrlHead + "api.php?c=employee&a=certificate", nameValuePairs, init_ok, ResultNo);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or cropper returns a non-OK result and is ignored.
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
				adapterOrder();
				break;
			case cut_Img:// 图片处理后将图片转换格式
				// Because modifyImg sets return-data, the cropped 300×360 bitmap arrives in the
				// "data" extra.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩
				// (质量等级，目的地);
				file = fileCommon.saveBitmap(bitmap);
				// The network upload runs off the main thread and only posts a success or failure
				// code back.
				new Thread(new Runnable() {
					public void run() {
						boolean loadFilenRuselt = Communication.loadFile_cer(file, TechnicianApplication.getInstance().userBean.getId(), type + "");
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
		// If the resolver returns no cursor, the crop step is skipped and nothing is uploaded.
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();
		// The path from the "_data" column is kept in picturePath, while the cropper is given the
		// original URI.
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
		// The crop reads the ratio as whole numbers, so 1:1.2 is given as 5:6. It agrees with the
		// output size: 300 × 1.2 = 360, so the crop is 300×360.
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 6);
		// 指定裁剪后生成图片的大小 outputX,outputY生成图片的宽高度 ，
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 360);
		// 返回裁剪后的Bitmap数据
		intent.putExtra("return-data", true);
		// The crop result comes back to onActivityResult under cut_Img.
		startActivityForResult(intent, cut_Img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_certificate_btn:// 添加资质证书
			// The count is raised before the gallery opens, so the upload that follows sends the
			// new value.
			type++;
			selectPicFromLocal();
			break;
		}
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
}
