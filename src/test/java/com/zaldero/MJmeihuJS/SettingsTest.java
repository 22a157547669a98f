/*
 * Exercises the settings screen reached from the me tab: the update check and download, the about
 * and static pages, and log out. openSettings logs in, starts the launcher, presses the fourth tab
 * and then the settings button. downloadUpdate accepts the offered version and returns where the
 * download should land: update.apk in the app's external files directory. The download tests
 * compare that file with the progress dialog. They also check whether the external list stays
 * empty or receives an install intent.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneNo.ui.AboutTechiActivity;
import com.melneNo.ui.DutyActivity;
import com.melneNo.ui.FeedBackActivity;
import com.melneNo.ui.PromiseActivity;
import com.melneNo.ui.Techi_LoginActivity;
import com.melneNo.ui.Techi_SettingActivity;

import com.melneNo.common.Communication;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: update check and download, the static pages, feedback and log out. */
public class SettingsTest extends AppHost {

	/** Logs in, opens the launcher, the me tab and its settings button. */
	private Techi_SettingActivity openSettings() {
		login();
		start(TechnicianActivity.class);
		TechnicianActivity main = waitForTop(TechnicianActivity.class);
		((RadioGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
		// The tab switch is awaited until the settings button exists in the top activity's views.
		waitFor(() -> top().findViewById(R.id.settingBtn) != null);
		click(R.id.settingBtn);
		return waitForTop(Techi_SettingActivity.class);
	}

	private void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks update, accepts the offered version and waits for the download to end in a toast. */
	private File downloadUpdate(Activity settings) {
		settings.findViewById(R.id.RlUpdate).performClick();
		// ProgressDialog is excluded because it is an AlertDialog subclass too; only the confirm
		// dialog with the new-version message may be taken.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("检测到新版本，请及时更新",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Pressing the positive button starts the download. The returned file is only the expected
		// path and is not checked to exist here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return new File(settings.getExternalFilesDir(null), "update.apk");
	}

	@Test
	public void updateCheckSaysWhenThereIsNoNewerVersion() {
		// With version_code 1 on the server, which matches the code the about page shows for the
		// app, no newer version is offered.
		synchronized (server.getState()) {
			((ObjectNode) server.getState().getRoot().path("version")).put("version_code", "1");
		}
		Techi_SettingActivity settings = openSettings();
		settings.findViewById(R.id.RlUpdate).performClick();
		waitForToast("已是最新版本");
	}

	@Test
	public void cancellingTheUpdateCheckClosesTheScreenAndDropsTheLateReply() throws Exception {
		Techi_SettingActivity settings = openSettings();
		int toasts = ShadowToast.shownToastCount();
		// A loopback ServerSocket with a backlog of 1 accepts the update request without
		// answering. Pointing Communication.UrlHead at it keeps the check open until the test
		// chooses to reply.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Communication.UrlHead = "http://127.0.0.1:" + slow.getLocalPort() + "/";
			settings.findViewById(R.id.RlUpdate).performClick();
			try (Socket call = slow.accept()) {
				// Cancelling the progress dialog while the request is pending must finish the
				// settings screen.
				settings.mProgressDialog.cancel();
				pump();
				assertTrue(settings.isFinishing());
				// The reply is written by hand as a minimal HTTP response whose Content-Length is
				// the body's UTF-8 byte count. The request thread is then joined for up to 10
				// seconds, so the reply is handled before the toast count is compared.
				String body = "{\"status\":\"error\",\"data\":{\"ErrMsg\":\"版本查询失败\"}}";
				call.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
						+ body.getBytes("UTF-8").length + "\r\n\r\n" + body).getBytes("UTF-8"));
				settings.thread.join(10000);
			}
		}
		settle();
		// The late error reply must raise no toast, so the count is unchanged.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void newerVersionDownloadsAndAFileNotSignedLikeTheAppIsRefused() {
		Techi_SettingActivity settings = openSettings();
		// The server's file downloads in full but is refused. It is over 32 KiB, the dialog's max
		// and progress both equal its length, the dialog is closed, and nothing is handed on.
		File file = downloadUpdate(settings);
		waitForToast("下载失败");
		ProgressDialog pd = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(file.length() > 32 * 1024);
		assertEquals(file.length(), pd.getMax());
		assertEquals(file.length(), pd.getProgress());
		assertFalse(pd.isShowing());
		assertTrue(external.isEmpty());
	}

	@Test
	public void onlyAPackageSignedLikeTheAppGoesToTheInstaller() {
		Techi_SettingActivity settings = openSettings();
		String path = new File(settings.getExternalFilesDir(null), "update.apk").getAbsolutePath();
		// The installed package gets one signature and the archive at the download path another.
		// Robolectric's package manager shadow then answers archive lookups for that path with
		// this PackageInfo.
		Signature own = new Signature("0102030405");
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).signatures =
				new Signature[] { own };
		PackageInfo archive = new PackageInfo();
		archive.packageName = settings.getPackageName();
		archive.signatures = new Signature[] { new Signature("0a0b0c0d0e") };
		shadowOf(settings.getPackageManager()).setPackageArchiveInfo(path, archive);

		// With signatures that differ, the download ends in the failure toast and no install
		// intent is started.
		downloadUpdate(settings);
		waitForToast("下载失败");
		assertTrue(external.isEmpty());

		// With the app's own signature on the archive, an ACTION_VIEW intent carrying the
		// package-archive MIME type and the download path is started.
		archive.signatures = new Signature[] { own };
		shadowOf(settings.getPackageManager()).setPackageArchiveInfo(path, archive);
		downloadUpdate(settings);
		waitFor(() -> !external.isEmpty());
		Intent install = external.get(0).intent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(path, install.getData().getPath());
	}

	@Test
	public void aboutShowsTheVersionAndTheOtherRowsOpenTheirPages() {
		openSettings();
		click(R.id.RlAboutMe);
		AboutTechiActivity about = waitForTop(AboutTechiActivity.class);
		// The about screen shows the version as 1.0(1).
		assertEquals("1.0(1)", ((TextView) about.findViewById(R.id.code)).getText().toString());
		// The arrays are parallel. Each pass first backs out to settings, leaving the about page
		// on the first pass and the previous static page after that.
		int[] rows = { R.id.RlPromise, R.id.RlWaiver, R.id.submit_rlayout };
		Class<?>[] pages = { PromiseActivity.class, DutyActivity.class, FeedBackActivity.class };
		String[] titles = { "服务承诺", "责任免除", "意见反馈" };
		for (int i = 0; i < rows.length; i++) {
			click(R.id.title_left_btn);
			waitForTop(Techi_SettingActivity.class).findViewById(rows[i]).performClick();
			waitForTop(pages[i].asSubclass(Activity.class));
			assertEquals(titles[i], ((TextView) top().findViewById(R.id.title_text)).getText().toString());
		}
	}

	@Test
	public void logOutOpensLoginAndAfterARestartNobodyIsLoggedIn() {
		Techi_SettingActivity settings = openSettings();
		// Log out asks for confirmation, and the positive button accepts it.
		settings.findViewById(R.id.outLogin).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForTop(Techi_LoginActivity.class);
		assertFalse(TechnicianApplication.isLogin);

		// The saved token in the login_melneNo preferences is cleared to an empty string.
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("login_melneNo", 0);
		assertEquals("", sp.getString("token", ""));
		// Setting isLogin back to true and rerunning the application's onCreate shows that startup
		// reads the cleared preferences. isLogin turns false and the user bean has no token.
		TechnicianApplication.isLogin = true;
		RuntimeEnvironment.getApplication().onCreate();
		assertFalse(TechnicianApplication.isLogin);
		assertNull(TechnicianApplication.userBean.getToken());
	}
}
