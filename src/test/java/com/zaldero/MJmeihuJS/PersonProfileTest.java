/*
 * Drives the worker's profile screens through the UI against the local server and checks both the
 * screen and the server's stored employee and photo records. openProfile is the shared entry point
 * and every test starts from it. It opens the me tab, taps the profile row and returns only once
 * the real-name field holds the seeded name, so no test asserts against unloaded fields. The three
 * text editors share the set_intro_edt field and the set_ok_btn button. Every upload goes through
 * pickAndCrop and is judged by comparing the grid count or the server's photo list before and
 * after. Server state is read and changed only inside a synchronized block on server.getState().
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melneNo.ui.Person_DataActivity;
import com.melneNo.ui.Person_ShowActivity;
import com.melneNo.ui.SetBiaoqianActivity;
import com.melneNo.ui.SetCertificateActivity;
import com.melneNo.ui.SetID_card_Activity;
import com.melneNo.ui.SetJIguanActivity;
import com.melneNo.ui.SetNameActivity;
import com.melneNo.ui.Work_ShowActivity;

import java.util.Arrays;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile: the server's data, the head picture, the editors and the photo uploads. */
public class PersonProfileTest extends PersonHost {

	/** Opens the profile from the me tab and waits for its data. */
	private Person_DataActivity openProfile() {
		openMeTab();
		click(R.id.personal_data);
		Person_DataActivity profile = waitForTop(Person_DataActivity.class);
		// Waiting on the seeded name, not just on the activity, makes sure the server's reply has
		// filled the fields before callers read them.
		waitFor(() -> "王秀梅".equals(text(R.id.realname_text)));
		return profile;
	}

	private int gridCount() {
		// getRefreshableView unwraps the inner GridView of the pull-to-refresh wrapper. Its count
		// is the number of photos the screen shows, which the tests compare with the server's list
		// of that kind.
		return ((PullToRefreshGridView) top().findViewById(R.id.pull_refresh_grid)).getRefreshableView().getCount();
	}

	@Test
	public void showsTheServersDataAndChangesTheHeadPicture() {
		Person_DataActivity profile = openProfile();
		assertEquals("安徽合肥", text(R.id.nickname_text));
		assertEquals("持证月嫂，细心耐心", text(R.id.person_intro_tv));
		assertEquals("审核通过", text(R.id.person_id_card_tv));
		LinearLayout labels = (LinearLayout) profile.findViewById(R.id.hori_line);
		// The label strip holds three children, and the button checked is the one in the child at
		// index 1.
		assertEquals(3, labels.getChildCount());
		assertEquals("育婴师", ((Button) labels.getChildAt(1).findViewById(R.id.labelBtn)).getText().toString());

		click(R.id.imgUserHead);
		pickAndCrop();
		// The new head picture is judged first on the server: its titlepic field must point under
		// the server's upload/head_1 path.
		waitFor(() -> employee("titlepic").startsWith(server.getUrl() + "upload/head_1"));
		ImageView head = (ImageView) profile.findViewById(R.id.imgUserHead);
		// A width of 150 is the value this test uses to tell that the uploaded picture is drawn in
		// the head view.
		waitFor(() -> imageWidth(head) == 150);
		// after a reload the profile shows the server's new picture
		click(R.id.realname_linea);
		// Opening an editor and backing out makes the profile reload. The first wait sees the head
		// view drop the 150 width. The second keeps calling showImages until the server's picture
		// is back at 150.
		waitForTop(SetNameActivity.class);
		click(R.id.title_left_btn);
		waitFor(() -> top() == profile && imageWidth(head) != 150);
		waitFor(() -> {
			showImages();
			return imageWidth(head) == 150;
		});
	}

	@Test
	public void editsNameOriginAndIntro() {
		Person_DataActivity profile = openProfile();
		// The four arrays are parallel: row i opens editor i, and value i must then show in view
		// i.
		int[] rows = { R.id.realname_linea, R.id.nickname_linea, R.id.person_intro_line };
		Class<?>[] editors = { SetNameActivity.class, SetJIguanActivity.class, SetBiaoqianActivity.class };
		int[] shown = { R.id.realname_text, R.id.nickname_text, R.id.person_intro_tv };
		String[] values = { "李春兰", "江苏南京", "十年育婴经验" };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			Class<?> editor = editors[i];
			waitFor(() -> editor.isInstance(top()));
			((EditText) top().findViewById(R.id.set_intro_edt)).setText(values[i]);
			click(R.id.set_ok_btn);
			// Copied into effectively final locals because the lambda below cannot capture the
			// changing loop index.
			String value = values[i];
			int view = shown[i];
			waitFor(() -> top() == profile && value.equals(text(view)));
			assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		}
		// Only the intro is checked on the server; the name and origin are checked on screen only.
		assertEquals("十年育婴经验", employee("intro"));
	}

	@Test
	public void anEmptyEntryIsRefusedByTheAppAndABlankOneByTheServer() {
		openProfile();
		click(R.id.realname_linea);
		SetNameActivity edit = waitForTop(SetNameActivity.class);
		// An empty field is refused before any request, so the toast is already there and no wait
		// is needed.
		click(R.id.set_ok_btn);
		assertEquals("请输入内容再提交", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.set_intro_edt)).setText("  ");
		// Two spaces pass the app's emptiness check but are refused by the server. Its message
		// arrives later, so this toast must be awaited.
		click(R.id.set_ok_btn);
		waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// On refusal the editor stays on top and the server keeps the original title.
		assertEquals(edit, top());
		assertEquals("王秀梅", employee("title"));
	}

	@Test
	public void uploadsBothSidesOfTheIdCard() {
		// Every seeded idcard photo is removed first so the counts below start from zero. The
		// iterator's remove deletes entries from the JSON array while it is walked, under the
		// state lock.
		synchronized (server.getState()) {
			for (Iterator<JsonNode> it = server.getState().getRoot().path("photos").iterator(); it.hasNext();) {
				if ("idcard".equals(it.next().path("kind").getTextValue())) {
					it.remove();
				}
			}
		}
		Person_DataActivity profile = openProfile();
		click(R.id.ID_card_line);
		waitForTop(SetID_card_Activity.class);
		settle();
		click(R.id.Id_card_line1);
		pickAndCrop();
		// After the first side uploads, the server holds one idcard photo and that side's pick row
		// is hidden.
		waitFor(() -> photos("idcard").size() == 1);
		waitFor(() -> top().findViewById(R.id.Id_card_line1).getVisibility() == View.GONE);
		click(R.id.Id_card_line2);
		pickAndCrop();
		waitFor(() -> photos("idcard").size() == 2);
		// The server prefixes each side with its index: "0=" for the first side and "1=" for the
		// second, each followed by a URL under upload/idcard_1.
		assertTrue(photos("idcard").get(0).startsWith("0=" + server.getUrl() + "upload/idcard_1"));
		assertTrue(photos("idcard").get(1).startsWith("1=" + server.getUrl() + "upload/idcard_1"));

		// Reopening the screen must load both stored sides from the server. Each image reaches
		// width 300 and both pick rows stay hidden.
		click(R.id.title_left_btn);
		waitFor(() -> top() == profile);
		click(R.id.ID_card_line);
		SetID_card_Activity screen = waitForTop(SetID_card_Activity.class);
		waitFor(() -> {
			showImages();
			return imageWidth((ImageView) screen.findViewById(R.id.Id_card_image1)) == 300
					&& imageWidth((ImageView) screen.findViewById(R.id.Id_card_image2)) == 300;
		});
		assertEquals(View.GONE, screen.findViewById(R.id.Id_card_line1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.Id_card_line2).getVisibility());
	}

	@Test
	public void addsACertificate() {
		openProfile();
		click(R.id.certificate_line);
		SetCertificateActivity screen = waitForTop(SetCertificateActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.set_certificate_list);
		// Header and footer views are counted out, so the waits compare data rows only: one seeded
		// certificate, then two after the upload.
		int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
		waitFor(() -> list.getCount() == rows + 1);
		click(R.id.add_certificate_btn);
		pickAndCrop();
		waitFor(() -> list.getCount() == rows + 2);
		assertEquals(2, photos("certificate").size());
	}

	@Test
	public void addsAPersonalAndAWorkPhoto() {
		Person_DataActivity profile = openProfile();
		// The arrays are parallel, and both photo screens use the same person_show_btn id for
		// their add button.
		int[] rows = { R.id.person_show_line, R.id.work_show_line };
		Class<?>[] screens = { Person_ShowActivity.class, Work_ShowActivity.class };
		String[] kinds = { "show", "work" };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			Class<?> screen = screens[i];
			// The count is read from the server before the screen's load is awaited, so the grid
			// must match the server's number. After the upload, both the grid and the server must
			// be one higher.
			int before = photos(kinds[i]).size();
			waitFor(() -> screen.isInstance(top()) && gridCount() == before);
			click(R.id.person_show_btn);
			pickAndCrop();
			waitFor(() -> gridCount() == before + 1);
			assertEquals(before + 1, photos(kinds[i]).size());
			click(R.id.title_left_btn);
			waitFor(() -> top() == profile);
		}
	}

	@Test
	public void aRefusedUploadIsReported() {
		openProfile();
		click(R.id.person_show_line);
		waitForTop(Person_ShowActivity.class);
		// Two photos are shown before the server is changed.
		waitFor(() -> gridCount() == 2);
		// Giving the stored employee a different token makes the server refuse the next upload
		// from the app.
		synchronized (server.getState()) {
			((ObjectNode) server.getState().getRoot().path("employees").get(0)).put("token", "other");
		}
		click(R.id.person_show_btn);
		pickAndCrop();
		waitFor(() -> "可能由于网络原因  上传头像失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal neither the grid nor the server's list grows; both stay at 2.
		assertEquals(Arrays.asList(2, 2), Arrays.asList(gridCount(), photos("show").size()));
	}
}
