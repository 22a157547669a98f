/*
 * Drives the schedule screens under Robolectric and checks the result in the server's "notes"
 * array. It pages the list through its footer, adds a note with a date chosen in the dialog, then
 * edits an existing note's text. Assertions read both the screen and the server state, which is
 * always read under its lock. The second test starts the add screen directly and saves without a
 * date.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneNo.ui.Work_ScheduleActivity;
import com.melneNo.ui.Work_ScheduleBianjiActivity;
import com.melneNo.ui.Work_Schedule_resAddActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's schedule: the notes by date, paged; adding a note and changing one. */
public class WorkScheduleTest extends AppHost {

	/**
	 * Returns -1 before an adapter is set, so a wait for a count cannot match early. The count is
	 * that of the wrapped adapter, without the header and footer.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Assumes the row view is a ViewGroup whose children at these positions are TextViews.
	 */
	private static String text(View row, int child) {
		return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
	}

	/** The date of the server's note with this text, or null. */
	private LocalDate noteDay(String contact) {
		synchronized (server.getState()) {
			for (JsonNode n : server.getState().getRoot().get("notes")) {
				if (contact.equals(n.path("contact").getTextValue())) {
					// chose_time holds epoch seconds as text and is read in the system zone. This
					// matches the test's own LocalDate.now().
					return Instant.ofEpochSecond(Long.parseLong(n.path("chose_time").getTextValue()))
							.atZone(ZoneId.systemDefault()).toLocalDate();
				}
			}
			return null;
		}
	}

	private int notes() {
		synchronized (server.getState()) {
			return server.getState().getRoot().get("notes").size();
		}
	}

	private void save(String contact) {
		((TextView) top().findViewById(R.id.work_bianji_edt)).setText(contact);
		click(R.id.work_sche_btn);
	}

	@Test
	public void notesShowPagedThenOneIsAddedAndOneChanged() {
		launcher().findViewById(R.id.home_workricheng).performClick();
		Work_ScheduleActivity schedule = waitForTop(Work_ScheduleActivity.class);
		ListView list = (ListView) schedule.findViewById(R.id.work_schedlue_list);
		// The first page holds ten notes.
		waitFor(() -> rows(list) == 10);
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		// Position 1 of the wrapping adapter, past its header view, is the first note. The same
		// position is used for the click below.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("张丽家面试", text(first, 0));
		assertEquals(tomorrow, text(first, 1));
		// The footer asks for the next page, then for one that does not exist.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		// The second page adds one note, for 11 in all.
		waitFor(() -> rows(list) == 11);
		footer.performClick();
		waitFor(() -> ShadowToast.showedToast("没有更多数据了"));

		// Add a note: pick its date, type it, save.
		schedule.findViewById(R.id.title_right_btn).performClick();
		Work_ScheduleBianjiActivity add = waitForTop(Work_ScheduleBianjiActivity.class);
		add.findViewById(R.id.data_pick_rl).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LocalDate day = LocalDate.now().plusDays(20);
		((DatePicker) dialog.findViewById(R.id.new_act_date_picker)).updateDate(day.getYear(), day.getMonthValue() - 1,
				day.getDayOfMonth());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dialog's click handler run before the label is read.
		pump();
		assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
				((TextView) add.findViewById(R.id.data_pick_select)).getText().toString());
		save("家政公司年会");
		waitFor(() -> ShadowToast.showedToast("上传成功"));
		assertEquals(day, noteDay("家政公司年会"));
		add.findViewById(R.id.title_left_btn).performClick();
		waitForTop(Work_ScheduleActivity.class);

		// Change the first note's text only: it keeps its date.
		list.performItemClick(first, 1, 0);
		Work_Schedule_resAddActivity change = waitForTop(Work_Schedule_resAddActivity.class);
		// The edit screen shows the stored date with slashes instead of dashes.
		assertEquals(tomorrow.replace('-', '/'), ((TextView) change.findViewById(R.id.data_pick_select)).getText().toString());
		assertEquals("张丽家面试", ((TextView) change.findViewById(R.id.work_bianji_edt)).getText().toString());
		save("张丽家面试改到下午");
		waitFor(() -> ShadowToast.showedToast("修改成功"));
		assertEquals(LocalDate.now().plusDays(1), noteDay("张丽家面试改到下午"));
		assertEquals(null, noteDay("张丽家面试"));
		// 11 seeded notes plus the one added; editing replaced a note instead of adding one.
		assertEquals(12, notes());
	}

	@Test
	public void noteWithoutDateIsRefusedWithTheServersMessage() {
		// Logs in and opens the add screen without going through the launcher, so no date is ever
		// picked.
		login();
		start(Work_ScheduleBianjiActivity.class);
		save("没有日期的日程");
		waitFor(() -> ShadowToast.showedToast("请选择日期"));
		assertEquals(null, noteDay("没有日期的日程"));
		// The refused note left the server's 11 notes unchanged.
		assertEquals(11, notes());
	}
}
