package com.zaldero.MJmeihuJS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melneNo.common.Communication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the stub server, points the app at it, and plays the part of the
 * Android task: activities the app starts are launched on a stack, and when one finishes its result
 * goes back to the activity (or fragment) that asked for it. Intents no activity of the app answers
 * (gallery, camera crop, phone, installer) are kept in {@link #external} for the test to answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected StubServer server;
	protected final List<IntentForResult> external = new ArrayList<IntentForResult>();
	private final List<Entry> stack = new ArrayList<Entry>();

	private static class Entry {
		ActivityController<? extends Activity> controller;
		int requestCode;
	}

	@Before
	public void startServer() {
		server = StubServer.start(0);
		Communication.UrlHead = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves a logged-in session as Techi_LoginActivity does, for tests that start behind the login. */
	protected void login() {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), com.melneNo.ui.Techi_LoginActivity.class));
		((TextView) login.findViewById(R.id.UserName)).setText("13800000000");
		((TextView) login.findViewById(R.id.Password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> stack.isEmpty());
	}

	/** Logs in and starts the launcher; returns once its home tab shows the server's figures. */
	protected TechnicianActivity launcher() {
		ReflectionHelpers.setStaticField(Techi_HomeFragment_test.class, "IsLoad", false);
		login();
		start(TechnicianActivity.class);
		waitFor(() -> top() instanceof TechnicianActivity && "500".equals(text(R.id.home_score)));
		return (TechnicianActivity) top();
	}

	/** The text of a view of the top screen, null when it has no such view. */
	protected String text(int id) {
		View v = top().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Drags the view down far enough to start a pull-to-refresh. */
	protected static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 600; y += 90) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/**
	 * Answers the gallery request with a new picture of the media store, then the crop with a
	 * bitmap of the asked output size in "data" (the screens ask for return-data).
	 */
	protected void pickAndCrop() {
		waitFor(() -> !external.isEmpty());
		IntentForResult gallery = external.get(0);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Activity screen = top();
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		File file;
		try (Cursor c = screen.getContentResolver().query(uri, null, null, null, null)) {
			c.moveToFirst();
			file = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		answer(gallery, Activity.RESULT_OK, new Intent().setData(uri));

		waitFor(() -> !external.isEmpty());
		IntentForResult crop = external.get(0);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// the crop reads its ratio as whole numbers; it must agree with the output size
		assertEquals(crop.intent.getIntExtra("outputX", 0) * crop.intent.getIntExtra("aspectY", 0),
				crop.intent.getIntExtra("outputY", 0) * crop.intent.getIntExtra("aspectX", 0));
		Bitmap cropped = Bitmap.createBitmap(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0),
				Bitmap.Config.ARGB_8888);
		answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** Calls the page's showToast bridge from a thread of its own, as a WebView does, then runs the looper. */
	protected void callShowToast(WebView web, String text) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("demo");
		Method showToast = bridge.getClass().getMethod("showToast", String.class);
		showToast.setAccessible(true);
		Thread page = new Thread(() -> {
			try {
				showToast.invoke(bridge, text);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		});
		page.start();
		page.join();
		pump();
	}

	protected Activity start(Class<? extends Activity> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected Activity start(Intent intent) {
		launch(intent, -1);
		pump();
		return top();
	}

	/** Clicks a view of the top screen and plays out what it starts. */
	protected void click(int id) {
		top().findViewById(id).performClick();
		pump();
	}

	protected Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T waitForTop(final Class<T> cls) {
		waitFor(() -> cls.isInstance(top()));
		return (T) top();
	}

	/** Runs the main looper and the task until the condition holds; fails after thirty seconds. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			pump();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; top is " + top());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets background requests finish and their replies reach the screens. */
	protected void settle() {
		for (int i = 0; i < 15; i++) {
			pump();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Delivers the answer to an intent in {@link #external} to the activity on top. */
	protected void answer(IntentForResult request, int resultCode, Intent data) {
		external.remove(request);
		shadowOf(top()).callOnActivityResult(request.requestCode, resultCode, data);
		pump();
	}

	protected void pump() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult next;
			while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
						.resolveActivity(next.intent, 0);
				if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
					external.add(next);
					continue;
				}
				Intent intent = new Intent(next.intent);
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				launch(intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry e = stack.get(i);
				if (e.controller.get().isFinishing()) {
					close(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void launch(Intent intent, int requestCode) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.pause().stop();
		}
		Entry e = new Entry();
		try {
			e.controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException ex) {
			throw new AssertionError(ex);
		}
		e.requestCode = requestCode;
		stack.add(e);
		e.controller.setup();
		print(e.controller.get());
	}

	private void close(int index) {
		Entry e = stack.remove(index);
		Activity done = e.controller.get();
		e.controller.pause().stop().destroy();
		if (index == stack.size() && !stack.isEmpty()) {
			ActivityController<? extends Activity> caller = stack.get(stack.size() - 1).controller;
			caller.restart();
			if (e.requestCode >= 0) {
				shadowOf(caller.get()).callOnActivityResult(e.requestCode,
						shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			caller.resume();
			print(caller.get());
		}
	}

	/** Prints a screen as it shows: the activity, its title and the texts a person sees. */
	protected static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		View title = activity.findViewById(R.id.title_text);
		System.out.println("[screen] " + activity.getClass().getSimpleName() + " | "
				+ (title instanceof TextView ? ((TextView) title).getText() : "") + " | " + texts);
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" / ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
