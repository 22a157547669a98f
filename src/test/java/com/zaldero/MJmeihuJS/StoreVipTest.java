/*
 * Opens the member plans from the me tab, picks one, and tries both payment channels. It checks
 * the order the server records and the charge the app hands to the payment screen. charge reads
 * every activity start Robolectric has recorded and keeps the charge extra of the last one aimed
 * at the WXEntryActivity component, parsed as JSON. payment reads the first payment record from
 * the server state under its lock.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.melneNo.ui.MyVipActivity;
import com.melneNo.ui.TechiPayment_Activity;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Member plans and their payment, from the me tab. */
public class StoreVipTest extends StoreScreens {

	/** The charge last handed to the payment component, or null. */
	private JsonNode charge() throws Exception {
		String charge = null;
		Intent i;
		// The loop empties the queue of recorded starts, so a later call sees only starts made
		// after this one.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals("com.zaldero.MJmeihuJS.wxapi.WXEntryActivity")) {
				charge = i.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
			}
		}
		return charge == null ? null : new ObjectMapper().readTree(charge);
	}

	private JsonNode payment() {
		synchronized (server.getState()) {
			return server.getState().getRoot().get("payments").get(0);
		}
	}

	@Test
	public void aPlanGetsAnOrderAndAChargeAndThePaymentComponentAnswersUnpaid() throws Exception {
		launcher();
		tab(3);
		click(R.id.RlVip);
		MyVipActivity vip = waitForTop(MyVipActivity.class);
		ListView list = (ListView) vip.findViewById(R.id.vip_main_list);
		waitFor(() -> rows(list) == 3);
		assertEquals("季度会员", rowText(list, 1, R.id.mouth1_tv));
		assertEquals("¥80元", rowText(list, 1, R.id.pay1_btn));

		// The list has a header, so position 2 is the second plan, the one priced ¥80元.
		list.performItemClick(null, 2, 2);
		TechiPayment_Activity pay = waitForTop(TechiPayment_Activity.class);
		assertEquals("¥80元", text(pay, R.id.pay_money_text));
		Dialog loading = ShadowDialog.getLatestDialog();
		// Once the loading dialog closes, the server holds a payment with an order id and
		// leaguer_id "2".
		waitFor(() -> !loading.isShowing());
		String oid = payment().get("oid").getTextValue();
		assertEquals("2", payment().get("leaguer_id").getTextValue());

		click(R.id.RlWx);
		waitFor(() -> top() == pay && !ShadowDialog.getLatestDialog().isShowing());
		JsonNode charge = charge();
		assertEquals("wx", charge.get("channel").getTextValue());
		assertEquals(oid, charge.get("order_no").getTextValue());
		// amount 8000 is the ¥80 price in hundredths of a yuan, and the charge is still unpaid.
		assertEquals(8000, charge.get("amount").getIntValue());
		assertFalse(charge.get("paid").getBooleanValue());
		// Opening the payment component does not mark the server's payment as paid.
		assertEquals("0", payment().get("paid").getTextValue());

		click(R.id.Rl_Alpay);
		waitFor(() -> top() == pay && !ShadowDialog.getLatestDialog().isShowing());
		// The second channel produces a new charge with its own channel, and the payment stays
		// unpaid.
		assertEquals("alipay", charge().get("channel").getTextValue());
		assertEquals("0", payment().get("paid").getTextValue());
	}
}
