/*
 * Checks the launcher's me tab against the local server: the figures it shows, the once-a-day
 * sign-in, the address editor, and the rows that open other screens. Each test opens the tab with
 * openMeTab and waits for the points field to read 500, the seeded score, before acting. Server
 * records are read through employee and changed under a lock on server.getState().
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.melneNo.ui.GrabCompeteActivity;
import com.melneNo.ui.MyVipActivity;
import com.melneNo.ui.Person_DataActivity;
import com.melneNo.ui.Techi_MyIntegralActivity;
import com.melneNo.ui.Techi_New_AdrressActivity;
import com.melneNo.ui.Techi_OrderActivity;
import com.melneNo.ui.Techi_SettingActivity;
import com.melneNo.ui.Techi_StoreACtivity;

import java.time.LocalDate;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The me tab: the server's figures, the daily sign-in, the address and the rows' screens. */
public class PersonTabTest extends PersonHost {

	private int signImage() {
		// Tells the signed and unsigned images apart by the drawable resource id that
		// Robolectric's shadow records the image was created from.
		return shadowOf(((ImageView) top().findViewById(R.id.sign_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheFiguresAndSignsInOnceADay() {
		openMeTab();
		waitFor(() -> "500".equals(text(R.id.integral_tv)));
		assertEquals("王秀梅", text(R.id.TvUserName));
		assertEquals("持证月嫂，细心耐心", text(R.id.TvUserSign));
		assertEquals("上海市浦东新区张江路88号", text(R.id.address_person));
		assertEquals(R.drawable.sign, signImage());

		click(R.id.sign_img);
		// One sign-in adds 5 points, taking 500 to 505, and the image switches from sign to
		// is_sign.
		waitFor(() -> "505".equals(text(R.id.integral_tv)));
		assertEquals("签到成功，获得积分5", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.is_sign, signImage());

		// A second tap on the same day changes nothing, neither on screen nor in the server's
		// score.
		click(R.id.sign_img);
		settle();
		assertEquals("505", text(R.id.integral_tv));
		assertEquals("505", employee("score"));
	}

	@Test
	public void aSignInTheServerRefusesShowsItsMessage() {
		openMeTab();
		waitFor(() -> "500".equals(text(R.id.integral_tv)));
		synchronized (server.getState()) {
			// signed in from another phone after the tab loaded
			((ObjectNode) server.getState().getRoot().path("employees").get(0)).put("sign_date", LocalDate.now().toString());
		}
		// This tap still reaches the server, which now refuses because sign_date is today. Its
		// message becomes the toast, and the score stays 500.
		click(R.id.sign_img);
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("500", employee("score"));
	}

	@Test
	public void editedAddressShowsAfterAPull() {
		TechnicianActivity main = openMeTab();
		waitFor(() -> "500".equals(text(R.id.integral_tv)));
		click(R.id.RL_address);
		Techi_New_AdrressActivity edit = waitForTop(Techi_New_AdrressActivity.class);
		((EditText) edit.findViewById(R.id.Detailedadd_edt)).setText("上海市徐汇区漕溪北路1号");
		click(R.id.save_btn);
		waitFor(() -> top() == main);
		// The server holds the new address as soon as the editor closes. The tab shows it only
		// after a pull on its scroll view reloads the data.
		assertEquals("上海市徐汇区漕溪北路1号", employee("address"));
		pull(top().findViewById(R.id.downScrollview));
		waitFor(() -> "上海市徐汇区漕溪北路1号".equals(text(R.id.address_person)));
	}

	@Test
	public void rowsOpenTheirScreens() {
		TechnicianActivity main = openMeTab();
		waitFor(() -> "500".equals(text(R.id.integral_tv)));
		// The three arrays are parallel: row i must open screens[i]. Where extras[i] is given as
		// key=value, the opened intent must carry that string extra; for example, RlBackOrder must
		// pass OrderStatus "10".
		int[] rows = { R.id.imgHead, R.id.RlDiscount, R.id.settingBtn, R.id.RlWaitOrder, R.id.RlVip,
				R.id.RlMobile, R.id.RlBackOrder, R.id.RlServering, R.id.RlAssessmentOrder, R.id.RlAllOrder };
		Class<?>[] screens = { Person_DataActivity.class, Techi_StoreACtivity.class, Techi_SettingActivity.class,
				GrabCompeteActivity.class, MyVipActivity.class, Techi_MyIntegralActivity.class,
				Techi_OrderActivity.class, Techi_OrderActivity.class, Techi_OrderActivity.class,
				Techi_OrderActivity.class };
		String[] extras = { null, null, null, null, null, "Integral=500", "OrderStatus=10", "OrderStatus=7",
				"OrderStatus=9", "OrderStatus=0" };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			Class<?> screen = screens[i];
			waitFor(() -> screen.isInstance(top()));
			Activity opened = top();
			if (extras[i] != null) {
				// Splitting on "=" gives the extra's key at index 0 and its expected value at
				// index 1.
				String[] extra = extras[i].split("=");
				assertEquals(extra[1], opened.getIntent().getStringExtra(extra[0]));
			}
			// Each opened screen is finished and the tab awaited again, so the next click finds
			// the tab's views on top.
			opened.finish();
			waitFor(() -> top() == main);
		}
	}
}
