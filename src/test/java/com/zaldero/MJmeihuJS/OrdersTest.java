/*
 * Checks the orders tab's status filters and paging, the order lists opened from the home
 * shortcuts, the order detail's start-service and end-service actions, and the two contract pages.
 * Statuses are compared as the numeric codes the server stores. states joins a list's codes with
 * spaces, so one string comparison checks both their order and their count. setServerOrder changes
 * orders on the server between steps, as the customer or the passing of time would, and
 * serverOrder reads them back to confirm what the app sent.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.melneNo.ui.Techi_Contract_yuesaoActivity;
import com.melneNo.ui.Techi_Contract_yuyingActivity;
import com.melneNo.ui.Techi_OrderActivity;
import com.melneNo.ui.Techi_OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The orders tab, the order lists from the home shortcuts, the order detail and the contracts. */
public class OrdersTest extends OrdersHost {

	@Test
	public void ordersTabFiltersByStateAndPages() throws Exception {
		ordersTab();
		// The orders button is the one checked when the tab first opens.
		assertTrue(((RadioButton) top().findViewById(R.id.orderBtn)).isChecked());
		tapFooter(R.id.orderFragment_list);
		// The footer loads the next page, adding three rows for 13 in all.
		waitFor(() -> rows(R.id.orderFragment_list).size() == 13);
		click(R.id.grabOrderBtn);
		waitFor(() -> rows(R.id.grabFragment_list).size() == 11);
		click(R.id.orderBtn);
		// Coming back from the grab panel reloads the first page: 10 rows starting with 101, so
		// the 13 loaded before are not kept.
		waitFor(() -> rows(R.id.orderFragment_list).size() == 10
				&& "101".equals(rows(R.id.orderFragment_list).get(0).getId()));

		click(R.id.post_care_moods_btn);
		// Each filter button must show only orders of one status: three with 7, three with 9, and
		// two with 10.
		waitFor(() -> states(R.id.orderFragment_list).equals("7 7 7"));
		click(R.id.post_care_choose_btn);
		waitFor(() -> states(R.id.orderFragment_list).equals("9 9 9"));
		click(R.id.post_care_volume_btn);
		waitFor(() -> states(R.id.orderFragment_list).equals("10 10"));
		click(R.id.post_care_price_btn);
		// This button's list mixes status 13 and 15: one 13 followed by four 15s.
		waitFor(() -> states(R.id.orderFragment_list).equals("13 15 15 15 15"));
		click(R.id.post_care_all_btn);
		waitFor(() -> rows(R.id.orderFragment_list).size() == 10);

		tapRow(R.id.orderFragment_list, "104");
		waitForTop(Techi_OrderDetailActivity.class);
		// The detail screen fills in its order number after loading from the server.
		waitFor(() -> "订单号:MJ20250101004".equals(text(R.id.TvOrderNo)));
	}

	@Test
	public void homeShortcutsOpenOrdersOfTheirStateAndRowsOpenTheDetail() throws Exception {
		launcher();
		click(R.id.home_servicing_line);
		waitForTop(Techi_OrderActivity.class);
		waitFor(() -> states(R.id.orderList).equals("9 9 9"));
		// The servicing shortcut opens the list with its own radio button already checked.
		assertTrue(((RadioButton) top().findViewById(R.id.order_servicing_rb)).isChecked());
		// past the last page the app says so and keeps the rows
		tapFooter(R.id.orderList);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The three rows survive a failed page load.
		assertEquals(3, rows(R.id.orderList).size());
		back();

		click(R.id.home_interview_line);
		waitForTop(Techi_OrderActivity.class);
		// The interview shortcut shows the status-10 orders.
		waitFor(() -> states(R.id.orderList).equals("10 10"));
		tapRow(R.id.orderList, "102");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "订单号:MJ20250101002".equals(text(R.id.TvOrderNo)));
		// The detail shows both the technician's and the customer's names.
		assertEquals("技师：王秀梅", text(R.id.Technician));
		assertEquals("陈静", text(R.id.name));
	}

	@Test
	public void detailStartsServiceAndEndsItOnlyOnceItsTimeIsOver() throws Exception {
		launcher();
		click(R.id.home_waitservice_line);
		waitForTop(Techi_OrderActivity.class);
		waitFor(() -> states(R.id.orderList).equals("7 7 7"));
		tapRow(R.id.orderList, "103");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "开始服务".equals(text(R.id.payOrder)));
		// A status-7 order offers start service, and the button can be clicked.
		assertTrue(top().findViewById(R.id.payOrder).isClickable());

		click(R.id.payOrder);
		waitFor(() -> "结束服务".equals(text(R.id.payOrder)));
		// Starting service moves the server's status from 7 to 9 and switches the button to end
		// service.
		assertEquals("9", serverOrder("103").path("status").getTextValue());
		// the booked end is four weeks away
		click(R.id.payOrder);
		// The end-time check happens in the app before any request, so the toast is there at once.
		assertEquals("没到结束的时间", ShadowToast.getTextOfLatestToast());
		settle();
		// After settling, the status is still 9, so no end request reached the server.
		assertEquals("9", serverOrder("103").path("status").getTextValue());

		// The end time is in seconds: the current time divided by 1000, minus 2 × 86400, which is
		// two days ago.
		setServerOrder("103", "service_end_time", String.valueOf(System.currentTimeMillis() / 1000 - 2 * 86400));
		// the device's Back keeps the detail's result; its title button reports a cancel
		top().onBackPressed();
		pump();
		// The waiting list refreshes from the result and drops 103, leaving two status-7 rows.
		assertEquals("7 7", states(R.id.orderList));
		click(R.id.order_servicing_rb);
		// 103 now appears among four status-9 orders.
		waitFor(() -> states(R.id.orderList).equals("9 9 9 9"));
		tapRow(R.id.orderList, "103");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "结束服务".equals(text(R.id.payOrder)));
		click(R.id.payOrder);
		waitFor(() -> "待评价".equals(text(R.id.payOrder)));
		// Ending the service moves the status to 13, and the button shows the text for that
		// status.
		assertEquals("13", serverOrder("103").path("status").getTextValue());

		top().onBackPressed();
		pump();
		// With 103 ended, the servicing list falls back to three rows.
		assertEquals("9 9 9", states(R.id.orderList));
		back();
		waitForTop(TechnicianActivity.class);
		pull(top().findViewById(R.id.downScrollview));
		// Reloaded home figures: needPay goes from the 3 seen at start to 2, matching the one
		// status-7 order that has moved on.
		waitFor(() -> "2".equals(text(R.id.home_needPay)) && "6".equals(text(R.id.home_finish)));
		assertEquals("3", text(R.id.home_needComment));
	}

	@Test
	public void insurancePopupAndContractsWithPriceInCapitals() throws Exception {
		ordersTab();
		tapRow(R.id.orderFragment_list, "101");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "订单号:MJ20250101001".equals(text(R.id.TvOrderNo)));
		click(R.id.order_baoxian);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup is dismissed before moving on to the contract.
		popup.dismiss();

		click(R.id.order_hetong);
		waitForTop(Techi_Contract_yuesaoActivity.class);
		// The amount appears in Chinese capital numerals and as a figure with two decimals.
		waitFor(() -> text(R.id.pay_money_tv).contains("玖仟捌佰  元整，¥  9800.00"));
		assertEquals("MJ20250101001", text(R.id.yuesao_con_orderid_tv));
		assertEquals("张丽", text(R.id.jiaf_name_tv));
		assertEquals("王秀梅", text(R.id.yif_name_tv));
		assertEquals("上海市浦东新区世纪大道100号", text(R.id.yuesao_address_tv));
		// The contract gives the total service length as 26 days.
		assertTrue(text(R.id.time_tv).contains("共计26天"));
		back();
		// Two backs close the contract and then the detail, returning to the orders tab.
		back();

		tapRow(R.id.orderFragment_list, "102");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "订单号:MJ20250101002".equals(text(R.id.TvOrderNo)));
		click(R.id.order_hetong);
		// Order 102 opens the other kind of contract.
		waitForTop(Techi_Contract_yuyingActivity.class);
		waitFor(() -> text(R.id.pay_money_tv).contains("陆仟伍佰  元整，¥  6500.00"));
		assertEquals("陈静", text(R.id.jiaf_name_tv));
		assertEquals("上海市静安区南京西路1000号", text(R.id.address_name));
	}

	@Test
	public void dayBookingHasNoContractAndAServerRefusalIsShown() throws Exception {
		ordersTab();
		click(R.id.post_care_choose_btn);
		waitFor(() -> states(R.id.orderFragment_list).equals("9 9 9"));
		// started three hours ago, booked to end in an hour
		setServerOrder("108", "service_end_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
		tapRow(R.id.orderFragment_list, "108");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "结束服务".equals(text(R.id.payOrder)));
		click(R.id.payOrder);
		assertEquals("没到结束的时间", ShadowToast.getTextOfLatestToast());
		settle();
		// The refused end leaves the server's status at 9.
		assertEquals("9", serverOrder("108").path("status").getTextValue());
		back();
		// With the end time an hour past, the end button can now go through.
		setServerOrder("108", "service_end_time", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
		tapRow(R.id.orderFragment_list, "108");
		waitForTop(Techi_OrderDetailActivity.class);
		waitFor(() -> "结束服务".equals(text(R.id.payOrder)));
		Activity detail = top();
		assertEquals("上门服务", text(R.id.service_way_text));
		assertTrue(detail.findViewById(R.id.service_way_text).isShown());
		// This is a home-visit order, so its service way shows and the store view is hidden.
		assertFalse(detail.findViewById(R.id.mendian_id).isShown());
		// The contract button cannot be clicked for this order.
		assertEquals(false, detail.findViewById(R.id.order_hetong).isClickable());
		click(R.id.order_hetong);
		pump();
		// The click on the contract opens nothing, and the detail stays on top.
		assertTrue(top() == detail);

		// the customer ended it meanwhile: the server's refusal reaches the technician
		setServerOrder("108", "status", "15");
		click(R.id.payOrder);
		waitFor(() -> "订单状态已改变，请刷新".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses, the button keeps its end-service text.
		assertEquals("结束服务", text(R.id.payOrder));
	}
}
