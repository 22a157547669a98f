/*
 * Runs a settings screen that links to information pages, checks for app updates and logs the user
 * out. An update check sends the installed versionCode through initData; on update_ok a dialog
 * offers a download, which runs on a background thread and posts its outcome back to the Handler.
 * The downloaded APK is passed to the system installer only when its package name and signatures
 * match the installed app. Logout blanks the stored login preferences, opens the login screen for
 * a result, and closes this screen when that login returns RESULT_OK.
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
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.common;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.File;
import java.util.Arrays;

public class Techi_SettingActivity extends BaseActivity {

	/**
	 * Message codes for this screen's Handler: update_ok and ResultNo are passed to initData,
	 * while the download thread posts downloadApk_ok or downloadApk_no.
	 */
	private final int about_ok = 1001;
	private final int pre_ok = 1002;
	private final int update_ok = 1003;
	private final int downloadApk_ok = 1004;
	private final int downloadApk_no = 1005;
	/**
	 * Shared between doClick and the about_ok and pre_ok handler cases, which start whatever
	 * Intent was stored here last.
	 */
	private Intent intent;// 定义一个Intent
	private File apkFile;
	private ProgressDialog pd;
	/**
	 * Both point at the private login_melneNo preferences opened in onCreate; logoutser writes and
	 * reads through them, so onCreate must have run first.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_nursing);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case about_ok:
					mProgressDialog.dismiss();
					startActivity(intent);
					break;
				case pre_ok:
					mProgressDialog.dismiss();
					startActivity(intent);
					break;
				case update_ok:
					mProgressDialog.dismiss();
					// 创建对话框
					AlertDialog.Builder builer = new AlertDialog.Builder(
							Techi_SettingActivity.this);
					builer.setTitle("版本升级");
					builer.setMessage("检测到新版本，请及时更新");
					builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// downLoadApk reads the download URL from baseBean, the response this
							// dialog was shown for, as long as no other request has replaced it
							// since.
							downLoadApk();
							dialog.dismiss();
						}
					});
					builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builer.create();
					dialog.show();
					break;
				case downloadApk_ok:
					pd.dismiss();
					// Installs only when the download produced a file whose package and signatures
					// match the installed app; otherwise it reports the same failure as a thrown
					// download error.
					if (apkFile != null && isSignedLikeThisApp(apkFile)) {
						installApk(apkFile);
					} else {
						Toast.makeText(Techi_SettingActivity.this, "下载失败",
								Toast.LENGTH_LONG).show();
					}
					break;
				case downloadApk_no:
					pd.dismiss();
					Toast.makeText(Techi_SettingActivity.this, "下载失败",
							Toast.LENGTH_LONG).show();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Techi_SettingActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		sp = getSharedPreferences("login_melneNo", MODE_PRIVATE);
		editor = sp.edit();
		findAllView();
	}

	/**
	 * Runs the download off the main thread and passes pd to the download call. It then posts
	 * downloadApk_ok or downloadApk_no to handler, whose handleMessage runs on the main thread
	 * where dialogs and the install may be shown.
	 */
	private void downLoadApk() {

		mProgressDialog.dismiss();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					apkFile = Communication.downLoadAPKFromServer(baseBean
							.getData().getNew_version_url(), pd);
					handler.sendEmptyMessage(downloadApk_ok);
				} catch (Exception e) {
					handler.sendEmptyMessage(downloadApk_no);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and its signature array equals the installed one element by element in
	 * the same order; any other case, including the installed package not being found, yields
	 * false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Views the file with the APK MIME type, which hands it to the system package installer where
	 * the user confirms the install.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	private void findAllView() {
		setTitle("设置");
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RlUpdate:
			try {
				showTipMsg("检查更新中。。。");
				PackageManager packageManager = getPackageManager();

				// 获取当前应用的版本号
				PackageInfo packInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				// The current versionCode goes to the server as the v parameter; a success answer
				// leads to the update_ok case and its upgrade dialog.
				int curVersionCode = packInfo.versionCode;

				initData(Communication.UrlHead
						+ "employee.php?c=Public&a=version&type=android"
						+ "&v=" + curVersionCode, update_ok, ResultNo);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			break;
		case R.id.RlAboutMe:
			intent = new Intent(Techi_SettingActivity.this,
					AboutTechiActivity.class);
			startActivity(intent);
			break;
		case R.id.RlPromise:
			intent = new Intent(Techi_SettingActivity.this,
					PromiseActivity.class);
			startActivity(intent);
			break;
		case R.id.RlWaiver:
			intent = new Intent(Techi_SettingActivity.this, DutyActivity.class);
			startActivity(intent);
			break;
		case R.id.submit_rlayout:
			intent = new Intent(Techi_SettingActivity.this,
					FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.outLogin:
			logoutser();
			break;
		}
	}

	private void logoutser() {
		// On confirm, every stored login key is overwritten with false or an empty string and
		// committed synchronously, the login screen is started for a result, and the in-memory
		// userBean is refilled from the now-blank preferences.
		new AlertDialog.Builder(Techi_SettingActivity.this)
				.setTitle("退出账号")
				.setMessage("您确定要退出吗？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TechnicianApplication.isLogin = false;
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

								// Request code Struts.user_login is matched in onActivityResult, which
								// closes this screen once login returns RESULT_OK.
								common.startActivityWithResult(
										Techi_SettingActivity.this,
										".Techi_LoginActivity", Struts.user_login);

								// Each read returns the empty string just committed, so these
								// userBean fields are blanked; Nickname and Realname are cleared
								// in preferences but not copied here.
								TechnicianApplication.userBean.setMobile(sp
										.getString("mobile", ""));
								TechnicianApplication.userBean.setToken(sp
										.getString("token", ""));
								TechnicianApplication.userBean.setId(sp
										.getString("id", ""));
								TechnicianApplication.userBean.setTitle(sp
										.getString("title", ""));
								TechnicianApplication.userBean.setTitlepic(sp
										.getString("titlepic", ""));
								TechnicianApplication.userBean.setSex(sp
										.getString("sex", ""));
								TechnicianApplication.userBean.setAddress(sp
										.getString("address", ""));
								TechnicianApplication.userBean.setAge(sp
										.getString("age", ""));
								TechnicianApplication.userBean.setJob_year(sp
										.getString("jobAge", ""));
								TechnicianApplication.userBean.setLocation(sp
										.getString("region", ""));
							}
						})
				.setNegativeButton("取消", null).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes RESULT_OK on to this screen's own caller before closing, once the login screen
		// opened by logoutser succeeds.
		if (resultCode == RESULT_OK && requestCode == Struts.user_login) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
