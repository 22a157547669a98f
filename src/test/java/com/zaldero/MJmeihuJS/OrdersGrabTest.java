/*
 * Covers bidding on open orders: from the grab hall reached through the home tab, from the grab
 * panel inside the orders tab, and on the bidding-process web page. openBid finds an order's row
 * by id, taps that row's bid image and fills in the bid screen. myBid then reads the seed
 * technician's bid back from the server's state, and waitForBidDialog waits for the confirmation,
 * so each bid is checked both on screen and on the server. Tests also change server orders in
 * mid-flow, as another technician would.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneNo.ui.Compete_ProcessActivity;
import com.melneNo.ui.GrabCompeteActivity;
import com.melneNo.ui.Send_competeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The grab hall, bids from the hall and from the orders tab's grab panel, the bidding-process page. */
public class OrdersGrabTest extends OrdersHost {

	/** Taps the bid image of the order's row and fills in the bid screen. */
	private Send_competeActivity openBid(int listId, String orderId, String price) {
		// The list view itself is needed so that getView can build a row inside it.
		ListView list = (ListView) top().findViewById(listId);
		int i = 0;
		// There is no bound on the scan: an id missing from the list makes get throw once i passes
		// the last row, which fails the test.
		while (!orderId.equals(rows(listId).get(i).getOrder_id())) {
			i++;
		}
		// i + 1 skips the header row that rows() leaves out; getView builds a fresh row whose bid
		// image carries the adapter's click handler.
		list.getAdapter().getView(i + 1, null, list).findViewById(R.id.jingjia_img).performClick();
		Send_competeActivity bid = waitForTop(Send_competeActivity.class);
		((TextView) bid.findViewById(R.id.compete_price_edt)).setText(price);
		((TextView) bid.findViewById(R.id.compete_intro_edt)).setText("持证上岗");
		return bid;
	}

	private String myBid(String orderId) {
		for (JsonNode b : serverOrder(orderId).path("bids")) {
			// Employee id 1 is the seed technician.
			if ("1".equals(b.path("employee_id").getTextValue())) {
				return b.path("price").getTextValue();
			}
		}
		// null means the seed technician has no bid on this order.
		return null;
	}

	private void waitForBidDialog(String text) {
		waitFor(() -> {
			// The latest dialog may be missing or may be another dialog without the price view,
			// hence both null checks.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			TextView tv = d == null ? null : (TextView) d.findViewById(R.id.compete_price_tv);
			return tv != null && d.isShowing() && text.equals(tv.getText().toString());
		});
	}

	@Test
	public void grabHallListsCompetingAndGrabbedOrdersPagesAndTakesABid() throws Exception {
		launcher();
		click(R.id.home_compete_line);
		waitForTop(GrabCompeteActivity.class);
		// The first page holds 10 rows, and the footer adds one more, order 211, for 11 in all.
		waitFor(() -> rows(R.id.grab_compet_list).size() == 10);
		tapFooter(R.id.grab_compet_list);
		waitFor(() -> rows(R.id.grab_compet_list).size() == 11);
		assertEquals("211", rows(R.id.grab_compet_list).get(10).getOrder_id());

		click(R.id.allGrab_ing);
		// The grabbed filter shows two orders, 201 and 303, in that order.
		waitFor(() -> rows(R.id.grab_compet_list).size() == 2);
		assertEquals("201", rows(R.id.grab_compet_list).get(0).getOrder_id());
		assertEquals("303", rows(R.id.grab_compet_list).get(1).getOrder_id());
		click(R.id.allGrab);
		waitFor(() -> rows(R.id.grab_compet_list).size() == 10);

		// The bid is sent right away, and the dialog must show the price after the yen sign.
		openBid(R.id.grab_compet_list, "203", "9800").findViewById(R.id.send_copete_btn).performClick();
		waitForBidDialog("成功提交竞价\u00a59800");
		// The same price must also be saved on the server under the seed technician.
		assertEquals("9800", myBid("203"));
	}

	@Test
	public void grabPanelBidRefusesAnEmptyPriceAndShowsTheServersRefusal() throws Exception {
		ordersTab();
		click(R.id.grabOrderBtn);
		// The grab panel shows 11 rows on its first load.
		waitFor(() -> rows(R.id.grabFragment_list).size() == 11);

		Send_competeActivity bid = openBid(R.id.grabFragment_list, "204", "");
		bid.findViewById(R.id.send_copete_btn).performClick();
		// The empty price is refused at once, before any request, so the toast can be checked
		// without settling.
		assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		// Settling first proves that no bid reached the server later on.
		assertEquals(null, myBid("204"));
		((TextView) bid.findViewById(R.id.compete_price_edt)).setText("6000");
		bid.findViewById(R.id.send_copete_btn).performClick();
		waitForBidDialog("成功提交竞价\u00a56000");
		assertEquals("6000", myBid("204"));
		back();
		waitForTop(TechnicianActivity.class);

		// another technician got the order before the bid was sent
		bid = openBid(R.id.grabFragment_list, "205", "7500");
		// The order is changed after the bid screen opened, so the app only learns of it from the
		// server's reply.
		setServerOrder("205", "employee_id", "2");
		bid.findViewById(R.id.send_copete_btn).performClick();
		// The server's refusal appears as a toast, and no bid is stored.
		waitFor(() -> "该订单已结束竞价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, myBid("205"));
		back();
		waitForTop(TechnicianActivity.class);
		click(R.id.allGrab_ing);
		waitFor(() -> rows(R.id.grabFragment_list).size() == 3);
		// The grabbed filter now has three rows, with 204, just bid on, second.
		assertEquals("204", rows(R.id.grabFragment_list).get(1).getOrder_id());
		// back on the full list, its next page comes from all open orders (eleven with these
		// eight), not from the grabbed ones, which have no second page
		synchronized (server.getState()) {
			ArrayNode orders = (ArrayNode) server.getState().getRoot().get("orders");
			for (int i = 0; i < 8; i++) {
				ObjectNode copy = orders.addObject();
				copy.putAll((ObjectNode) serverOrder("302"));
				// "40" + i gives ids 400 to 407, each a copy of order 302.
				copy.put("id", "40" + i);
			}
		}
		click(R.id.allGrab);
		waitFor(() -> rows(R.id.grabFragment_list).size() == 10);
		tapFooter(R.id.grabFragment_list);
		// The footer brings the 11th row.
		waitFor(() -> rows(R.id.grabFragment_list).size() == 11);
	}

	@Test
	public void biddingProcessPageLoadsFromTheServer() throws Exception {
		ordersTab();
		click(R.id.grabOrderBtn);
		click(R.id.liucheng_tv);
		Compete_ProcessActivity page = waitForTop(Compete_ProcessActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.WVH5)).getLastLoadedUrl();
		// The WebView must load the stub server's process page.
		assertEquals(server.getUrl() + "wap.php?c=other&a=semProcess", url);
		// The same URL is fetched directly to check the page's content.
		InputStream in = new URL(url).openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(html.contains("<h3>竞价流程</h3>"));
		// A call to the page's toast hook with a text must produce a toast with that same text.
		callShowToast((WebView) page.findViewById(R.id.WVH5), "已阅读");
		assertEquals("已阅读", ShadowToast.getTextOfLatestToast());
	}
}
