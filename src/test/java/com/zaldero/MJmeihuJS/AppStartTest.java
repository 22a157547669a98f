/*
 * Drives the launcher screen from a cold start and from a saved session: the path from the welcome
 * screen through login, the home tab's figures and carousel, its shortcut rows and the four bottom
 * tabs. Before each test, firstStart resets the home fragment's static IsLoad flag. startLoggedIn
 * writes the session into the app's preferences and reruns the application's onCreate before
 * starting the launcher, so the app reads the session back as it would after a restart. Figures
 * such as the score of 500 come from the stub server's seed account.
 */
package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melneNo.ui.Busines_StatisActivity;
import com.melneNo.ui.Compete_ProcessActivity;
import com.melneNo.ui.GrabCompeteActivity;
import com.melneNo.ui.Home_SendRizhiActivity;
import com.melneNo.ui.Person_DataActivity;
import com.melneNo.ui.Score_RuleActivity;
import com.melneNo.ui.ShareActivity;
import com.melneNo.ui.Techi_LoginActivity;
import com.melneNo.ui.Techi_MyIntegralActivity;
import com.melneNo.ui.Techi_OrderActivity;
import com.melneNo.ui.Work_ScheduleActivity;

import java.util.concurrent.ScheduledExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app's start from its launcher: welcome, login, the home tab and the four tabs. */
public class AppStartTest extends AppHost {

	@Before
	public void firstStart() {
		// IsLoad is static, so a value left by an earlier test in the same JVM would carry into
		// this one unless it is set back to false here.
		ReflectionHelpers.setStaticField(Techi_HomeFragment_test.class, "IsLoad", false);
	}

	/** Starts with the seed account's saved session, as a phone that logged in before. */
	private void startLoggedIn() {
		// These are the same preference name and keys that LoginTest finds after a real login;
		// commit writes them synchronously, so the onCreate below already sees them.
		RuntimeEnvironment.getApplication().getSharedPreferences("login_melneNo", 0).edit()
				.putBoolean("IsLogin", true).putString("id", "1").putString("token", "seed-token-1")
				.putString("mobile", "13800000000").commit();
		// LoginTest shows this call restoring isLogin and userBean from these preferences; without
		// it the application keeps the state from its first creation.
		RuntimeEnvironment.getApplication().onCreate();
		start(TechnicianActivity.class);
		// Callers rely on this first home load being finished before they click or edit server
		// data.
		waitFor(() -> top() instanceof TechnicianActivity && "500".equals(text(R.id.home_score)));
	}

	@Test
	public void startsThroughWelcomeToLoginThenShowsHomeFigures() {
		// No session is saved here, so the launcher has to pass through the welcome screen before
		// login appears.
		start(TechnicianActivity.class);
		Techi_LoginActivity login = waitForTop(Techi_LoginActivity.class);
		((TextView) login.findViewById(R.id.UserName)).setText("13800000000");
		((TextView) login.findViewById(R.id.Password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// After login the launcher is on top again, and the score of 500 shows that the server's
		// figures were loaded.
		waitFor(() -> top() instanceof TechnicianActivity && "500".equals(text(R.id.home_score)));
		assertEquals("2", text(R.id.home_interview));
		ViewPager pager = (ViewPager) top().findViewById(R.id.VPAdvert);
		// The seed data gives the carousel three pages.
		assertEquals(3, pager.getAdapter().getCount());
		assertSame(RuntimeEnvironment.getApplication(), TechnicianApplication.getInstance());
		print(top());
	}

	@Test
	public void aLaterHomeTabLoadsWithoutTheWelcomeAndStopsItsCarouselTimerWhenLeft() {
		startLoggedIn();
		start(TechnicianActivity.class);
		waitFor(() -> "500".equals(text(R.id.home_score)));
		// Index 0 of the activity's tabs array is the home fragment.
		Fragment home = ReflectionHelpers.<Fragment[]>getField(top(), "tabs")[0];
		// The reference is taken before leaving, so the check below is on the executor the
		// fragment was running at that moment.
		ScheduledExecutorService timer = ReflectionHelpers.getField(home, "scheduledExecutorService");
		click(R.id.home_share);
		waitForTop(ShareActivity.class);
		// Opening ShareActivity moves the launcher to the background, and that must shut down the
		// carousel's timer.
		assertTrue(timer.isShutdown());
	}

	@Test
	public void savedLoginGoesStraightToTheHomeFigures() {
		startLoggedIn();
		assertEquals("3", text(R.id.home_needPay));
		// external stays empty, so the saved-login start sent no intent outside the app.
		assertTrue(external.isEmpty());
	}

	@Test
	public void pullDownReloadsAndTheCarouselPages() {
		startLoggedIn();
		// The server's state tree is read by the stub server as well, so edits are made while
		// holding its lock, as the host helpers do.
		synchronized (server.getState()) {
			((org.codehaus.jackson.node.ObjectNode) server.getState().getRoot().path("employees").get(0)).put("score", "650");
		}
		pull(top().findViewById(R.id.downScrollview));
		// Waiting for 650 proves that the pull-down fetched the figures from the server again.
		waitFor(() -> "650".equals(text(R.id.home_score)));

		ViewPager pager = (ViewPager) top().findViewById(R.id.VPAdvert);
		pager.setCurrentItem(2);
		// Page indexes start at zero, so page 2 is the third of three pages, and the dot indicator
		// must follow it.
		assertEquals(2, (int) ReflectionHelpers.getField(top().findViewById(R.id.home_dot), "seletion"));
	}

	@Test
	public void eachShortcutOpensItsScreen() {
		startLoggedIn();
		// Pairs each clickable id on the home tab with the activity it must open; five of them,
		// the four order rows and the interview image, all lead to Techi_OrderActivity.
		Object[][] shortcuts = { { R.id.home_share, ShareActivity.class },
				{ R.id.home_score_line, Techi_MyIntegralActivity.class },
				{ R.id.home_compete_line, GrabCompeteActivity.class },
				{ R.id.home_interview_line, Techi_OrderActivity.class },
				{ R.id.home_waitservice_line, Techi_OrderActivity.class },
				{ R.id.home_servicing_line, Techi_OrderActivity.class },
				{ R.id.home_finish_line, Techi_OrderActivity.class },
				{ R.id.home_compete_img, GrabCompeteActivity.class },
				{ R.id.home_yingye, Busines_StatisActivity.class },
				{ R.id.home_workrizhi, Home_SendRizhiActivity.class },
				{ R.id.home_workricheng, Work_ScheduleActivity.class },
				{ R.id.home_interview_img, Techi_OrderActivity.class },
				{ R.id.home_score_rule, Score_RuleActivity.class },
				{ R.id.home_Mypeson, Person_DataActivity.class },
				{ R.id.compete_lincheng, Compete_ProcessActivity.class } };
		for (Object[] s : shortcuts) {
			click((Integer) s[0]);
			@SuppressWarnings("unchecked")
			Activity screen = waitForTop((Class<Activity>) s[1]);
			// Finishing the screen and waiting for the launcher means each click in the loop
			// starts from the home tab.
			screen.finish();
			waitFor(() -> top() instanceof TechnicianActivity);
		}
	}

	@Test
	public void theFourTabsSwitchEachShowingItsOwnView() {
		startLoggedIn();
		Activity host = top();
		// tabs and views are parallel arrays: views[i] exists only while tabs[i] is showing.
		int[] tabs = { R.id.tab_order, R.id.tab_store, R.id.tab_person, R.id.tab_home };
		int[] views = { R.id.grabOrderBtn, R.id.exchange_record_btn, R.id.sign_img, R.id.home_score };
		for (int i = 0; i < tabs.length; i++) {
			host.findViewById(tabs[i]).performClick();
			settle();
			assertNotNull(host.findViewById(views[i]));
			// (i + 3) % 4 is the tab shown before this click: for i = 0 it gives 3, the home tab
			// open at start, and for i = 1 it gives 0; so each switch also proves the previous
			// tab's view is gone.
			assertNull(host.findViewById(views[(i + 3) % 4]));
		}
	}
}
