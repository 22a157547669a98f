/*
 * Follows the home tab into the points screens and the business statistics, checking each value
 * against the seeded server data. List checks use the StoreScreens helpers. rows counts only data
 * rows, rowText renders one row through the wrapped adapter, and more taps the load-more footer.
 * The points history comes ten rows at a time, so an eleventh record appears only after more.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.melneNo.common.Communication;
import com.melneNo.ui.Busines_StatisActivity;
import com.melneNo.ui.OrderRecordActivity;
import com.melneNo.ui.OrderSelectActivity;
import com.melneNo.ui.Score_RuleActivity;
import com.melneNo.ui.Techi_IntegralDetailActivity;
import com.melneNo.ui.Techi_MyIntegralActivity;
import com.melneNo.ui.Techi_OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My points with its history and rules, and the business statistics, both from the home tab. */
public class StorePointsTest extends StoreScreens {

	@Test
	public void myPointsShowsTheBalanceTheHistoryTabsAndTheRules() throws Exception {
		launcher();
		click(R.id.home_score_line);
		Techi_MyIntegralActivity mine = waitForTop(Techi_MyIntegralActivity.class);
		assertEquals("500", text(mine, R.id.integral_tv));

		click(R.id.add_integral_rl);
		Techi_IntegralDetailActivity detail = waitForTop(Techi_IntegralDetailActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.integraal_detail_list);
		// The opening tab shows ten entries, each a gain starting with a plus sign, and row 0
		// shows the balance of 500.
		waitFor(() -> rows(list) == 10);
		for (int i = 0; i < 10; i++) {
			assertTrue(rowText(list, i, R.id.integral_detail_tv).startsWith("+"));
		}
		assertEquals("余额：500", rowText(list, 0, R.id.balance_tv));
		// The opening tab has no second page, so more brings only the no-more-data toast.
		more(list);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The spending tab holds a single entry, the 100-point exchange, shown as -100.
		click(R.id.integral_expend);
		waitFor(() -> rows(list) == 1);
		assertEquals("兑换保温杯", rowText(list, 0, R.id.integral_tv));
		assertEquals("-100", rowText(list, 0, R.id.integral_detail_tv));
		// The all tab first shows ten rows; more adds the eleventh, the 注册奖励 entry.
		click(R.id.integral_all);
		waitFor(() -> rows(list) == 10);
		more(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("注册奖励", rowText(list, 10, R.id.integral_tv));
		// a tab whose first page fails (no server), then a pull of the footer that succeeds
		click(R.id.integral_expend);
		waitFor(() -> rows(list) == 1);
		// Port 1 on loopback makes the all tab's first request fail with the network toast. Once
		// UrlHead is restored, the footer's request returns only the 注册奖励 row, and the list then
		// holds just that one row.
		Communication.UrlHead = "http://127.0.0.1:1/";
		click(R.id.integral_all);
		waitFor(() -> "网络问题!请求失败".equals(ShadowToast.getTextOfLatestToast()));
		Communication.UrlHead = server.getUrl();
		more(list);
		waitFor(() -> "注册奖励".equals(rowText(list, 0, R.id.integral_tv)));
		assertEquals(1, rows(list));

		click(R.id.RlNextBtn);
		waitForTop(Techi_MyIntegralActivity.class);
		click(R.id.integral_rule_rl);
		Score_RuleActivity rule = waitForTop(Score_RuleActivity.class);
		// The rules page loads a URL built from the server's base URL.
		assertEquals(server.getUrl() + "wap.php?c=other&a=scoreRule",
				shadowOf((WebView) rule.findViewById(R.id.WVH5)).getLastLoadedUrl());
		// The toast raised through the rules page's web view must carry the given text.
		callShowToast((WebView) rule.findViewById(R.id.WVH5), "积分规则");
		assertEquals("积分规则", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void businessStatisticsShowTheTotalIncomeOrderRecordsAndPoints() {
		launcher();
		click(R.id.home_yingye);
		Busines_StatisActivity stats = waitForTop(Busines_StatisActivity.class);
		// The statistics screen's total income is 15300.00.
		waitFor(() -> "15300.00".equals(text(stats, R.id.busines_sum_tv)));

		click(R.id.busines_orderSelect_line);
		OrderSelectActivity income = waitForTop(OrderSelectActivity.class);
		ListView bills = (ListView) income.findViewById(R.id.integraal_detail_list);
		// The income list holds five rows; the first is 小儿推拿 with an amount starting +200.00.
		waitFor(() -> rows(bills) == 5);
		assertEquals("小儿推拿", rowText(bills, 0, R.id.integral_tv));
		assertTrue(rowText(bills, 0, R.id.order_select_tv).startsWith("+200.00"));
		click(R.id.title_left_btn);

		waitForTop(Busines_StatisActivity.class);
		click(R.id.busines_servicing_order_line);
		OrderRecordActivity records = waitForTop(OrderRecordActivity.class);
		ListView orders = (ListView) records.findViewById(R.id.order_record_list);
		// The in-service tab holds three orders; okGrab switches to a list of five whose last row
		// is 已完成.
		waitFor(() -> rows(orders) == 3);
		assertEquals("服务中", rowText(orders, 0, R.id.order_record_status));
		click(R.id.okGrab);
		waitFor(() -> rows(orders) == 5);
		assertEquals("已完成", rowText(orders, 4, R.id.order_record_status));
		// Clicking position 1 with id 1 opens the order detail, and backing out twice returns to
		// the statistics screen.
		orders.performItemClick(null, 1, 1);
		waitForTop(Techi_OrderDetailActivity.class);
		click(R.id.title_left_btn);
		waitForTop(OrderRecordActivity.class);
		click(R.id.title_left_btn);

		waitForTop(Busines_StatisActivity.class);
		click(R.id.busines_myInter_line);
		// The statistics screen's points row opens my points, which shows the same balance of 500.
		assertEquals("500", text(waitForTop(Techi_MyIntegralActivity.class), R.id.integral_tv));
	}
}
