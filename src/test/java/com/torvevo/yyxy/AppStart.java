package com.torvevo.yyxy;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.torvevo.yyxy.stub.StubServer;

/**
 * The start: does the host's part that Android does on a device. It starts the replacement server,
 * points the app at it (yyxy.server), starts the manifest's launcher activity (or, like
 * {@code am start -n}, the activity named by the first argument, with key=value string extras and
 * key:int=N int extras),
 * follows the activities the app starts, runs the main looper and the app's threads for a bounded
 * time and prints the screen that shows.
 * Run: mvn -q -B test-compile exec:java -Dexec.args="[activity [key=value|key:int=N ...]]"
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		System.setProperty("yyxy.start.args", String.join("\u0001", args));
		Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(0);
		System.setProperty("yyxy.server", server.url());
		String[] args = System.getProperty("yyxy.start.args", "").isEmpty() ? new String[0]
				: System.getProperty("yyxy.start.args").split("\u0001");
		Application app = RuntimeEnvironment.getApplication();
		AppTest.bindDownloadService();
		AppTest.bindUploadService();
		// every media address plays as a 60 s stream (the device would fetch and decode it)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = args.length == 0 ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, args[0].startsWith(".") ? app.getPackageName() + args[0] : args[0]);
		for (int i = 1; i < args.length; i++) {
			String key = args[i].substring(0, args[i].indexOf('=')), value = args[i].substring(args[i].indexOf('=') + 1);
			if (key.endsWith(":int")) {
				intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
		stack.add(launch(intent));
		long seconds = Long.getLong("yyxy.start.seconds", 15);
		for (int tick = 0; tick < seconds * 10; tick++) {
			AppTest.settle(100);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				stack.get(stack.size() - 1).pause().stop();
				stack.add(launch(next));
			} else if (next != null) {
				System.out.println("(opens outside the app: " + next.getAction() + " " + next.getData() + ")");
			}
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			if (top.get().isFinishing() && stack.size() > 1) {
				top.pause().stop().destroy();
				stack.remove(stack.size() - 1);
				stack.get(stack.size() - 1).restart().resume();
			}
		}
		print(stack.get(stack.size() - 1).get());
		server.stop();
	}

	static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		System.out.println("start " + intent.getComponent().getClassName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
		surfaces(c.get().getWindow().getDecorView());
		c.visible();
		// a device's TabHost selects its first tab when the tab is added; Robolectric's does not
		TabHost tabs = (TabHost) c.get().findViewById(android.R.id.tabhost);
		if (tabs != null && c.get() instanceof FragmentActivity
				&& ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments() == null) {
			tabs.setCurrentTab(0);
		}
		return c;
	}

	/** The players' surfaces come up as the window shows, as the device reports them. */
	static void surfaces(View v) {
		if (v instanceof SurfaceView) {
			for (SurfaceHolder.Callback c : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
				c.surfaceCreated(((SurfaceView) v).getHolder());
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			surfaces(((ViewGroup) v).getChildAt(i));
		}
	}

	static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		if (activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				if (f != null && f.isAdded()) {
					System.out.println("   fragment: " + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
				}
			}
		}
		Set<String> texts = new LinkedHashSet<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("   texts: " + texts);
	}

	static void collect(View v, Set<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			texts.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
