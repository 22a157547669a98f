/*
 * Covers the points store, reached from the store tab or from the me tab's discount row. It tests
 * exchanging from an item's detail, the grid row's exchange button, an exchange beyond the
 * balance, the redirect to login, and the paged exchange history. grid returns only once the four
 * seeded items are laid out. exchangeRow taps one item's button and waits for the result dialog.
 * serverScore reads the first employee's score under the state lock, so each exchange is checked
 * both on screen and on the server.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melneNo.ui.Exchange_RecordActivity;
import com.melneNo.ui.Score_StoreDetailActivity;
import com.melneNo.ui.Techi_LoginActivity;
import com.melneNo.ui.Techi_StoreACtivity;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points store: the store tab, the store screen from the me tab, exchanges and their history. */
public class StoreTest extends StoreScreens {

	/** The store grid once its four items show. */
	private GridView grid() {
		GridView grid = ((PullToRefreshGridView) top().findViewById(R.id.pull_refresh_grid_store)).getRefreshableView();
		// Waits on laid-out child views rather than the adapter, because callers reach item
		// buttons through getChildAt.
		waitFor(() -> grid.getChildCount() == 4);
		return grid;
	}

	/** Taps the 兑换 button of a grid item and waits for the result dialog. */
	private void exchangeRow(int position) {
		grid().getChildAt(position).findViewById(R.id.duihuan_btn_item).performClick();
		// A dialog title that can be read marks the result dialog as showing.
		waitFor(() -> dialogText(R.id.dialog_title) != null);
	}

	private String serverScore() {
		synchronized (server.getState()) {
			return server.getState().getRoot().get("employees").get(0).get("score").getTextValue();
		}
	}

	@Test
	public void storeTabExchangesAnItemFromItsDetailAndLowersTheBalance() {
		launcher();
		tab(2);
		GridView grid = grid();
		assertEquals("积分商城", text(top(), R.id.title_text));
		assertEquals("500", text(top(), R.id.store_score_tv));
		assertEquals("围裙套装", ((TextView) grid.getChildAt(1).findViewById(R.id.jifen_title_tv)).getText().toString());

		// Item 1 is the 300-point item.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Score_StoreDetailActivity detail = waitForTop(Score_StoreDetailActivity.class);
		assertEquals("围裙套装", text(detail, R.id.score_store_title));
		assertEquals("300", text(detail, R.id.detail_score_tv));
		click(R.id.store_score_btn);
		// Waits on the order number, which the assertions below match against the DH pattern.
		waitFor(() -> dialogText(R.id.dialog_order_no) != null);
		assertEquals("恭喜您，兑换成功啦！", dialogText(R.id.dialog_title));
		assertTrue(dialogText(R.id.dialog_intro).startsWith("您已支付   300  积分成功兑换   围裙套装"));
		assertTrue(dialogText(R.id.dialog_order_no).matches("订单流水号：DH\\d+"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_btn).performClick();

		click(R.id.title_left_btn);
		// 500 minus 300 leaves 200, both on the store tab after returning and in the server's
		// score.
		waitFor(() -> top() instanceof TechnicianActivity && "200".equals(text(top(), R.id.store_score_tv)));
		assertEquals("200", serverScore());
	}

	@Test
	public void storeScreenFromTheMeTabExchangesWithTheRowButton() {
		launcher();
		tab(3);
		click(R.id.RlDiscount);
		Techi_StoreACtivity store = waitForTop(Techi_StoreACtivity.class);
		grid();
		assertEquals("500", text(store, R.id.store_score_tv));

		// Item 0 costs 100, so 500 becomes 400 on the open store screen and on the server.
		exchangeRow(0);
		assertTrue(dialogText(R.id.dialog_intro).startsWith("您已支付   100  积分成功兑换   保温杯"));
		assertTrue(dialogText(R.id.dialog_order_no).matches("订单流水号：DH\\d+"));
		assertEquals("400", text(store, R.id.store_score_tv));
		assertEquals("400", serverScore());
	}

	@Test
	public void anExchangeBeyondTheBalanceIsRefused() {
		launcher();
		tab(2);
		// Item 3 costs more than the 500 balance. The dialog reports failure, and neither the
		// screen nor the server's score changes.
		exchangeRow(3);
		assertEquals("抱歉哦，兑换失败！", dialogText(R.id.dialog_title));
		assertEquals("500", text(top(), R.id.store_score_tv));
		assertEquals("500", serverScore());
	}

	@Test
	public void aLoggedOutUserIsSentToLoginAndTheStoreReloads() {
		launcher();
		// Clearing the flag after launch makes the exchange button send the user to login.
		TechnicianApplication.isLogin = false;
		tab(2);
		grid().getChildAt(0).findViewById(R.id.duihuan_btn_item).performClick();
		Techi_LoginActivity login = waitForTop(Techi_LoginActivity.class);
		((TextView) login.findViewById(R.id.UserName)).setText("13800000000");
		((TextView) login.findViewById(R.id.Password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// After login the launcher is back on top with the four items reloaded, and no points were
		// spent.
		waitForTop(TechnicianActivity.class);
		grid();
		assertTrue(TechnicianApplication.isLogin);
		assertEquals("500", serverScore());
	}

	@Test
	public void exchangeHistoryListsTheExchangesPaged() {
		// Eleven copies of the first seeded exchange are appended with score_no DH0 to DH10,
		// giving twelve records in all.
		synchronized (server.getState()) {
			ArrayNode exchanges = (ArrayNode) server.getState().getRoot().get("exchanges");
			ObjectNode seed = (ObjectNode) exchanges.get(0);
			for (int i = 0; i < 11; i++) {
				exchanges.addObject().putAll(seed);
				((ObjectNode) exchanges.get(i + 1)).put("score_no", "DH" + i);
			}
		}
		launcher();
		tab(2);
		click(R.id.exchange_record_btn);
		Exchange_RecordActivity history = waitForTop(Exchange_RecordActivity.class);
		assertEquals("兑换记录", text(history, R.id.title_text));
		ListView list = (ListView) history.findViewById(R.id.integraal_detail_list);
		// The first page holds ten rows, and row 0 is DH10, the last copy appended.
		waitFor(() -> rows(list) == 10);
		assertEquals("DH10", rowText(list, 0, R.id.balance_tv));
		assertEquals("-100", rowText(list, 0, R.id.integral_detail_tv));
		more(list);
		// more brings the remaining two rows, and the last is the original seeded record.
		waitFor(() -> rows(list) == 12);
		assertEquals("DH20250301120000123", rowText(list, 11, R.id.balance_tv));
		// A further more only raises the no-more-data toast and leaves twelve rows.
		more(list);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));
	}
}
