package com.torvevo.yyxy.view;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

import com.torvevo.yyxy.AppTest;

/** The host's part for the front screens: seed the server's lists, start a screen as its caller does. */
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
}
