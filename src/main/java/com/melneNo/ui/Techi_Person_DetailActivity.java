/*
 * Shows the logged-in technician's profile from the application-wide userBean, and offers an
 * update check, an address editor and logout. onCreate installs a Handler that turns the result
 * codes of network work (update_ok, ResultNo, downloadApk_ok, downloadApk_no) into dialogs, toasts
 * or an install on the main thread. An update runs in steps: doClick sends the version query,
 * update_ok shows a confirm dialog, downLoadApk fetches the file on a worker thread, and
 * installApk hands the file to the system installer. Logout clears the "login_melneNo" preferences
 * and userBean, then opens the login screen; onActivityResult either redraws the profile or closes
 * this screen.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.common;
import com.melneNo.common.imgCommon;
import com.melneNo.common.strCommon;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.File;

public class Techi_Person_DetailActivity extends BaseActivity {
	private ImageView imgUserHead;
	private TextView TVAliasName;
	private TextView age_text;
	private TextView exp_text;
	private TextView region_text;
	private TextView address_text;

	private Intent intent;
	private SharedPreferences sp = null; // 存放登录信息
	private SharedPreferences.Editor editor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_details);

		// Created on the main thread, so every dialog, toast and install started here runs on the
		// main thread, not on the worker threads that post these codes.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The server reported a newer version, so the loading tip is closed and the user
				// chooses whether downLoadApk starts.
				case update_ok:
					mProgressDialog.dismiss();
					AlertDialog.Builder builer = new AlertDialog.Builder(
							Techi_Person_DetailActivity.this);
					builer.setTitle("版本升级");
					builer.setMessage("检测到新版本，请及时更新");
					// 确定升级
					builer.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									downLoadApk();
									dialog.dismiss();
								}
							});
					// 不升级
					builer.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 此处无需作操作，只需覆写方法关闭对话框即可
									dialog.dismiss();
								}
							});

					AlertDialog dialog = builer.create();
					dialog.show();
					break;
				// The request failed, so the server's error text from baseBean is shown in a long
				// toast.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Techi_Person_DetailActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// The download thread sets apkFile before it posts this code, so the file is ready
				// by the time this case runs.
				case downloadApk_ok:
					pd.dismiss(); // 结束掉进度条对话框
					installApk(apkFile);
					break;
				case downloadApk_no:
					pd.dismiss();
					Toast.makeText(Techi_Person_DetailActivity.this, "下载失败",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The tip stays up until init finishes, because init dismisses it as its last step.
		showTipMsg("数据加载中。。。");
		sp = getSharedPreferences("login_melneNo", MODE_PRIVATE); // 存放登录的信息
		editor = sp.edit(); // 更改sp里面的值
		// findviewall must run before init, because init writes into the views that findviewall
		// looks up.
		findviewall();
		init();
	}

	/**
	 * Message codes for handler; doClick passes update_ok to initData as the success code.
	 */
	private final int update_ok = 1003;
	private final int downloadApk_ok = 1004;
	private final int downloadApk_no = 1005;

	/**
	 * Replaces the loading tip with a horizontal progress dialog, then downloads from the
	 * new_version_url held in baseBean; pd is handed to the download call.
	 */
	private void downLoadApk() {
		mProgressDialog.dismiss();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();

		// The download runs off the main thread and reports back only through a message code, so
		// the dialogs are only touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// 联网下载

					apkFile = Communication.downLoadAPKFromServer(
							baseBean.getData().getNew_version_url(), pd);

					// 通知界面安装apk
					handler.sendEmptyMessage(downloadApk_ok);
				} catch (Exception e) {
					// Any exception during the download leads to downloadApk_no, which closes pd
					// and shows a failure toast.
					handler.sendEmptyMessage(downloadApk_no);
					e.printStackTrace();
				}
			}
		}).start();

	}

	private ProgressDialog pd;
	private File apkFile; // 所要安装的apk文件的对象

	/**
	 * 安装下载好的apk
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		// The VIEW action with the package-archive MIME type on a file URI opens the system
		// package installer for that file.
		Intent intent = new Intent();
		// 通过隐式意图打开系统的安装界面
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Fills the profile from userBean: the head image first, with photo1 as the placeholder, then
	 * name, age, experience, region and address.
	 */
	private void init() {
		imgCommon.getImageLoader(TechnicianApplication.getInstance().userBean
				.getTitlepic(), imgUserHead, Techi_Person_DetailActivity.this,
				R.drawable.photo1, 0, 0);

		TVAliasName.setText(TechnicianApplication.getInstance().userBean
				.getTitle());
		// An empty field shows as blank text; otherwise a unit is appended, e.g. age 28 shows as
		// "28岁" and job_year 5 as "5年经验".
		age_text
				.setText(strCommon.isEmpty(TechnicianApplication.getInstance().userBean
						.getAge()) ? "" : (String
						.valueOf(TechnicianApplication.getInstance().userBean
								.getAge()) + "岁"));
		exp_text
				.setText(strCommon
						.isEmpty(TechnicianApplication.getInstance().userBean
								.getJob_year()) ? "" : (String
						.valueOf(TechnicianApplication.getInstance().userBean
								.getJob_year()) + "年经验"));
		region_text
				.setText(strCommon
						.isEmpty(TechnicianApplication.getInstance().userBean
								.getLocation()) ? "" : TechnicianApplication
						.getInstance().userBean.getLocation());
		address_text
				.setText(strCommon
						.isEmpty(TechnicianApplication.getInstance().userBean
								.getAddress()) ? "" : TechnicianApplication
						.getInstance().userBean.getAddress());
		// Closes the tip opened in onCreate; init also runs after a successful login, so the
		// refresh and this dismissal happen again then.
		mProgressDialog.dismiss();
	}

	public void findviewall() {
		setTitle("个人资料");
		imgUserHead = (ImageView) findViewById(R.id.imgUserHead);
		TVAliasName = (TextView) findViewById(R.id.name_text);
		age_text = (TextView) findViewById(R.id.age_text);
		exp_text = (TextView) findViewById(R.id.exp_text);
		region_text = (TextView) findViewById(R.id.region_text);
		address_text = (TextView) findViewById(R.id.address_text);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.updateBtn:
			try {
				showTipMsg("检查更新中。。。");

				PackageManager packageManager = getPackageManager();
				// 第一个参数传入应用程序的包名
				PackageInfo packInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				// The installed versionCode goes into the query, e.g. versionCode 12 gives
				// "...&type=android&v=12", so the server can compare it with its latest version.
				int curVersionCode = packInfo.versionCode;// 获取当前安装在手机上的版本的版本号
				initData(Communication.UrlHead + "employee.php?c=Public&a=version&type=android"+"&v="+curVersionCode,
						update_ok, ResultNo);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			break;
		// The address editor returns with use_address, and onActivityResult then copies userBean's
		// address into the view.
		case R.id.address_linea:
			intent = new Intent(Techi_Person_DetailActivity.this,
					Techi_New_AdrressActivity.class);
			startActivityForResult(intent, Struts.use_address);
			break;
		case R.id.outBtn:
			logoutser();
			break;
		default:
			break;
		}
	}

	private void logoutser() {
		// Asks for confirmation first; cancelling only closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("退出账号").setMessage("您确定要退出吗？");// 弹框提示是否退出
		dialog.setPositiveButton("确定",// 确定退出，并且跳转到登录界面
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TechnicianApplication.getInstance().isLogin = false;
						// 退出账号时，清空保存的登录信息
						editor.putBoolean("IsLogin", false);
						editor.putString("mobile", "");
						editor.putString("token", "");
						editor.putString("id", "");
						editor.putString("title", "");
						editor.putString("titlepic", "");
						editor.putString("sex", "");
						editor.putString("address", "");
						editor.putString("age", "");
						editor.putString("jobAge", "");
						editor.putString("region", "");
						editor.putString("Nickname", "");
						editor.putString("Realname", "");
						editor.commit();
						// Opens the login screen for user_login; its result decides in
						// onActivityResult whether the profile is redrawn or this screen closes.
						common.startActivityWithResult(Techi_Person_DetailActivity.this,".Techi_LoginActivity",Struts.user_login );
					// Reads back the keys that were just cleared, so these userBean fields become
					// empty strings instead of keeping the old user's data.
					TechnicianApplication.getInstance().userBean.setMobile(sp
								.getString("mobile", ""));
					TechnicianApplication.getInstance().userBean.setToken(sp
								.getString("token", ""));
					TechnicianApplication.getInstance().userBean.setId(sp
								.getString("id", ""));
					TechnicianApplication.getInstance().userBean.setTitle(sp
								.getString("title", ""));
					TechnicianApplication.getInstance().userBean.setTitlepic(sp
								.getString("titlepic", ""));
					TechnicianApplication.getInstance().userBean.setSex(sp
								.getString("sex", ""));
					TechnicianApplication.getInstance().userBean.setAddress(sp
								.getString("address", ""));
					TechnicianApplication.getInstance().userBean.setAge(sp
								.getString("age", ""));
					TechnicianApplication.getInstance().userBean.setJob_year(sp
								.getString("jobAge", ""));
					TechnicianApplication.getInstance().userBean.setLocation(sp
								.getString("region", ""));
					}
				}).setNegativeButton("取消", null).create().show();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.user_login:
			// After a new login userBean holds the new user, so init redraws the views; any other
			// result closes this screen because no user is logged in.
			if (resultCode == RESULT_OK) {
				init();
			}else
			{
				finish();
			}
			break;
		case Struts.use_address:
			if (resultCode == RESULT_OK) {
				address_text.setText(TechnicianApplication.getInstance().userBean
						.getAddress());
			}
		default:
			break;
		}
	}

}
