package com.zaldero.MJmeihuJS;

import android.app.Activity;
import android.widget.TextView;

import java.lang.reflect.Field;

/** Opens the launcher's home tab, where the work log and schedule shortcuts are. */
public abstract class WorkHost extends AppHost {

	/** Logs in, then starts the launcher; its home tab shows after the welcome screen. */
	protected Activity home() {
		try {
			Field isLoad = Techi_HomeFragment_test.class.getDeclaredField("IsLoad");
			isLoad.setAccessible(true);
			isLoad.set(null, false);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		login();
		start(TechnicianActivity.class);
		waitFor(() -> top() instanceof TechnicianActivity
				&& "500".equals(((TextView) top().findViewById(R.id.home_score)).getText().toString()));
		return top();
	}
}
