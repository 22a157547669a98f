/*
 * Covers three pages reached from the me tab: sharing the referral picture through the WeChat SDK,
 * sending feedback and calling the hotline, and the service contract. openFeedback opens the
 * feedback page and fills both of its fields, and messages counts the feedback stored on the
 * server, read under the server state's lock. The share test checks the request handed to the SDK,
 * and the call test checks the intent recorded in external.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.melneNo.ui.FeedBackActivity;
import com.melneNo.ui.Service_ContractActivity;
import com.melneNo.ui.ShareActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The me tab's share, feedback and contract pages. */
public class PersonPagesTest extends PersonHost {

	private FeedBackActivity openFeedback(String mobile, String message) {
		openMeTab();
		click(R.id.prosimiseBtn);
		FeedBackActivity feedback = waitForTop(FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.Mobile_edt)).setText(mobile);
		((EditText) feedback.findViewById(R.id.Mes_edt)).setText(message);
		return feedback;
	}

	private int messages() {
		synchronized (server.getState()) {
			return server.getState().getRoot().path("messages").size();
		}
	}

	@Test
	public void sharesTheReferralPictureToAFriendAndToMoments() {
		// lastRequest is static, so it is cleared first to make sure any request found later came
		// from this test.
		WXApiImpl.lastRequest = null;
		openMeTab();
		click(R.id.day_read_rl);
		ImageView picture = (ImageView) waitForTop(ShareActivity.class).findViewById(R.id.erweima_img);
		// showImages runs on each poll, so the picture is handed over whenever it arrives; a width
		// of 60 shows the server's picture is on screen.
		waitFor(() -> {
			showImages();
			return imageWidth(picture) == 60;
		});
		int[] buttons = { R.id.shareWXImg, R.id.shareWXPYImg };
		// scenes is parallel to buttons: the first button shares to a single chat, the second to
		// the timeline.
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(scenes[i], WXApiImpl.lastRequest.scene);
			assertEquals(server.getUrl() + "img/share_1.png",
					((WXWebpageObject) WXApiImpl.lastRequest.message.mediaObject).webpageUrl);
		}
	}

	@Test
	public void sendsFeedbackAndTheHotlinePlacesACall() {
		openFeedback("13900000000", "希望增加夜班订单");
		click(R.id.sub_phone_txt);
		waitFor(() -> !external.isEmpty());
		assertEquals(Intent.ACTION_CALL, external.get(0).intent.getAction());
		// The hotline places a direct call intent to the number shown.
		assertEquals("tel:4000000000", external.get(0).intent.getDataString());

		click(R.id.submit_btn);
		waitFor(() -> top() instanceof TechnicianActivity);
		waitFor(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
		// Submitting closes the page, shows the thanks toast and stores exactly one message.
		assertEquals(1, messages());
	}

	@Test
	public void anInvalidPhoneOrAnEmptyMessageIsRefused() {
		FeedBackActivity feedback = openFeedback("1390000", "希望增加夜班订单");
		click(R.id.submit_btn);
		// The seven-digit phone number is refused by the app.
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.Mobile_edt)).setText("13900000000");
		((EditText) feedback.findViewById(R.id.Mes_edt)).setText("");
		click(R.id.submit_btn);
		// An empty message is refused next.
		assertEquals("请输入你要提交的内容", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(top() == feedback);
		// After settling, the page is still open and nothing was stored.
		assertEquals(0, messages());
	}

	@Test
	public void theServiceContractOpens() {
		openMeTab();
		click(R.id.service_con_Rl);
		waitForTop(Service_ContractActivity.class);
		// The contract page opens with its title set.
		assertEquals("服务合同", text(R.id.title_text));
	}
}
