/*
 * Drives the work-log screen under Robolectric against the server state that AppHost holds. Each
 * test waits until the list adapter exists and has the expected row count, reads each row's day
 * label, then taps a photo line and waits for the count to change. The first test opens the screen
 * from the launcher. The second puts today's photos into the server state before the screen
 * starts, so the next upload of that type fails and the list stays the same.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneNo.adapter.WorkRizhiAdapter;
import com.melneNo.bean.RecordsBean;
import com.melneNo.ui.Home_SendRizhiActivity;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab's work log: the records by day, and the photo upload of each type. */
public class WorkLogTest extends AppHost {

	/**
	 * Gives null until the screen sets an adapter, so every wait checks for null before counting.
	 * The cast assumes the list has header or footer views, which is why its adapter is a
	 * HeaderViewListAdapter around the WorkRizhiAdapter.
	 */
	private static WorkRizhiAdapter rows(ListView list) {
		return list.getAdapter() == null ? null
				: (WorkRizhiAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String day(ListView list, int row) {
		// Builds a fresh row view with a null convertView instead of reading one on screen, so
		// rows that are not laid out can still be read.
		return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.rizhi_day_tv)).getText().toString();
	}

	/** Taps the line, answers the gallery with an image of the media store and the crop with its bitmap. */
	private void pickPhoto(Activity log, int line) {
		log.findViewById(line).performClick();
		pickAndCrop();
	}

	@Test
	public void showsRecordsAndUploadsAPhotoOfEachType() {
		launcher().findViewById(R.id.home_workrizhi).performClick();
		Home_SendRizhiActivity log = waitForTop(Home_SendRizhiActivity.class);
		ListView list = (ListView) log.findViewById(R.id.orderStateList);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
		assertEquals("第1天", day(list, 0));
		assertEquals("第2天", day(list, 1));

		pickPhoto(log, R.id.rizhi_line1);
		waitFor(() -> rows(list).getCount() == 3);
		pickPhoto(log, R.id.rizhi_line2);
		waitFor(() -> rows(list).getCount() == 4);
		// Rows 2 and 3 are the two uploads: line1 gives type "0" and line2 gives type "1", which
		// is i - 2.
		for (int i = 2; i < 4; i++) {
			RecordsBean r = (RecordsBean) rows(list).getItem(i);
			assertEquals(String.valueOf(i - 2), r.getType());
			// The message is the actual URL, so a failure shows it; the prefix is the stored file
			// name, kind then employee id.
			assertTrue(r.getTitlepic(), r.getTitlepic().startsWith(server.getUrl() + "upload/rizhi_1_"));
			assertEquals("第3天", day(list, i));
		}
		print(log);
	}

	/** The app sends its limit of 3 photos of a type a day; the server refuses the 4th. */
	@Test
	public void fourthPhotoOfATypeInADayIsRefused() {
		// Holds the state's lock while editing, as every other read of the state here does.
		synchronized (server.getState()) {
			for (int i = 0; i < 3; i++) {
				ObjectNode p = ((ArrayNode) server.getState().getRoot().get("photos")).addObject();
				p.put("id", "10" + i);
				p.put("employee_id", "1");
				p.put("kind", "rizhi");
				p.put("type", "0");
				p.put("titlepic", server.getUrl() + "img/rizhi_today.png");
				// Seconds since the epoch, now, so the server counts these photos as today's.
				p.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
			}
		}
		login();
		Home_SendRizhiActivity log = (Home_SendRizhiActivity) start(Home_SendRizhiActivity.class);
		ListView list = (ListView) log.findViewById(R.id.orderStateList);
		// Five rows: the two seeded records plus the three photos added above.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 5);
		pickPhoto(log, R.id.rizhi_line1);
		waitFor(() -> ShadowToast.showedToast("可能由于网络原因  上传头像失败"));
		settle();
		// The refused upload added no row.
		assertEquals(5, rows(list).getCount());
	}
}
