package com.zaldero.MJmeihuJS;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/** Opens the me tab and answers the gallery and the crop as the system does. */
public abstract class PersonHost extends AppHost {

	/** Logs in, opens the launcher and checks the me tab. */
	protected TechnicianActivity openMeTab() {
		TechnicianActivity main = launcher();
		((RadioGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
		waitFor(() -> top() == main && main.findViewById(R.id.TvUserName) != null);
		return main;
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
}
