package com.zaldero.MJmeihuJS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Opens the me tab and answers the gallery and the crop as the system does. */
public abstract class PersonHost extends AppHost {

	/** Logs in, opens the launcher and checks the me tab. */
	protected TechnicianActivity openMeTab() {
		login();
		start(TechnicianActivity.class);
		TechnicianActivity main = waitForTop(TechnicianActivity.class);
		((RadioGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
		waitFor(() -> top() == main && main.findViewById(R.id.TvUserName) != null);
		return main;
	}

	protected void tap(int id) {
		top().findViewById(id).performClick();
	}

	protected String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	/** Drags the view down far enough to start a pull-to-refresh. */
	protected void pull(int id) {
		View v = top().findViewById(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 600; y += 90) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Lets the image loader hand over its pictures: it does so 100 ms after they arrive. */
	protected void showImages() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The width of the picture an ImageView shows, 0 if none. */
	protected static int imageWidth(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** A field of the seed technician (id 1) on the server. */
	protected String employee(String field) {
		synchronized (server.getState()) {
			for (JsonNode e : server.getState().getRoot().path("employees")) {
				if ("1".equals(e.path("id").getTextValue())) {
					return e.path(field).getTextValue();
				}
			}
		}
		return null;
	}

	/** The seed technician's photos of a kind on the server, as "type=url" texts. */
	protected List<String> photos(String kind) {
		List<String> out = new ArrayList<String>();
		synchronized (server.getState()) {
			for (JsonNode p : server.getState().getRoot().path("photos")) {
				if ("1".equals(p.path("employee_id").getTextValue()) && kind.equals(p.path("kind").getTextValue())) {
					out.add(p.path("type").getTextValue() + "=" + p.path("titlepic").getTextValue());
				}
			}
		}
		return out;
	}

	/**
	 * Waits for the gallery request and answers it with a new picture of the media store, then
	 * answers the crop with a bitmap of the asked output size in "data" (the screens ask for
	 * return-data).
	 */
	protected void pickAndCrop() {
		waitFor(() -> !external.isEmpty());
		IntentForResult gallery = external.get(0);
		if (!Intent.ACTION_PICK.equals(gallery.intent.getAction())) {
			throw new AssertionError("no gallery request: " + gallery.intent);
		}
		Activity screen = top();
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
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
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		answer(gallery, Activity.RESULT_OK, new Intent().setData(uri));

		waitFor(() -> !external.isEmpty());
		IntentForResult crop = external.get(0);
		if (!"com.android.camera.action.CROP".equals(crop.intent.getAction())) {
			throw new AssertionError("no crop request: " + crop.intent);
		}
		Bitmap cropped = Bitmap.createBitmap(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0),
				Bitmap.Config.ARGB_8888);
		answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}
}
