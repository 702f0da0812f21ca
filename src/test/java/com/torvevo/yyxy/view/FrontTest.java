package com.torvevo.yyxy.view;

import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.yyxy.AppTest;

/** The host's part for the front screens: start a screen as its caller does, pull its lists. */
public abstract class FrontTest extends AppTest {

	private final Map<JSONArray, Integer> seeded = new IdentityHashMap<JSONArray, Integer>();

	/** A list of the server's cis.json to add items to; what a test adds goes when it ends. */
	protected JSONArray seed(String key) throws Exception {
		JSONArray list = server.json("cis.json").getJSONArray(key);
		if (!seeded.containsKey(list)) {
			seeded.put(list, list.length());
		}
		return list;
	}

	@After
	public void unseed() {
		for (Map.Entry<JSONArray, Integer> e : seeded.entrySet()) {
			while (e.getKey().length() > e.getValue()) {
				e.getKey().remove(e.getKey().length() - 1);
			}
		}
	}

	/** Starts the activity with extras given as name, value pairs, and lets its first loads finish. */
	protected static <T extends Activity> T start(Class<T> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) v);
			} else if (v instanceof String) {
				intent.putExtra((String) extras[i], (String) v);
			} else {
				intent.putExtra((String) extras[i], (Serializable) v);
			}
		}
		return start(cls, intent);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle(2500);
		awaitTasks();
		return activity;
	}

	/** The next activity the app started (null when none). */
	protected static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The list scrolled to its top and pulled down, or to its end and pulled up; then the load it starts. */
	protected static void pull(PullToRefreshBase<?> view, boolean down) {
		ListView list = (ListView) view.getRefreshableView();
		// rows that a load handed over during the last idle are laid out on the next frame only
		settle(200);
		for (int i = 0; i < 50 && list.canScrollVertically(down ? -1 : 1); i++) {
			list.scrollListBy(down ? -200 : 200);
		}
		settle(200);
		float y = 400, to = down ? 800 : 0;
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
		// the list shows its refreshing label row until the load is done
		until(() -> view.getChildAt(0).getVisibility() == View.GONE && view.getChildAt(2).getVisibility() == View.GONE);
	}
}
