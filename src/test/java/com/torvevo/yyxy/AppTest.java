package com.torvevo.yyxy;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.download.DownloadService;
import com.torvevo.yyxy.stub.StubServer;
import com.torvevo.yyxy.view.baoliao.service.UploadService;

/** Base of the app's tests: one replacement server per test class, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(0);
		System.setProperty("yyxy.server", server.url());
	}

	/** The app keeps its user in a static; a test starts logged out, whatever ran before it. */
	@Before
	public void startLoggedOut() {
		User.clear();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("yyxy.server");
	}

	/**
	 * Lets the app's threads run and the main looper handle what they post, for {@code millis} of
	 * looper time (real time passes too, a third of it).
	 */
	protected static void settle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(35);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app run (at least 100 ms) until the condition holds, for at most 30 s of real time. */
	protected static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		do {
			settle(100);
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	/** Android creates a bound service and hands its binder to the client; Robolectric needs to be told. */
	protected static void bindDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		DownloadService service = Robolectric.setupService(DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent(app, DownloadService.class)));
	}

	/** Android hands the bound service's binder to its clients; Robolectric needs to be told. */
	protected static UploadService bindUploadService() {
		Application app = RuntimeEnvironment.getApplication();
		UploadService service = Robolectric.setupService(UploadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), service.onBind(null));
		return service;
	}

	/** The next activity the app started (null when none). */
	protected static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text of the TextView of that id under v. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the activity's TextView of that id. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A long press on the list's row at position, then a tap on that item of the menu it opens. */
	protected static void longPress(ListView list, int position, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The list scrolled to its top and pulled down, or to its end and pulled up; then the load it starts. */
	protected static void pull(PullToRefreshBase<?> view, boolean down) {
		ListView list = (ListView) view.getRefreshableView();
		View label = view.getChildAt(down ? 0 : 2);
		// rows that a load handed over lately may not be laid out yet, so the list may not be at its
		// edge: scroll and pull again until the list takes the pull and shows its label row
		for (int tries = 0; tries < 10 && label.getVisibility() != View.VISIBLE; tries++) {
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
		}
		// the list shows its refreshing label row until the load is done
		until(() -> view.getChildAt(0).getVisibility() == View.GONE && view.getChildAt(2).getVisibility() == View.GONE);
	}

	/** The first visible TextView under {@code root} whose text is {@code text}, or null. */
	protected static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the text as a finger would: the list row that holds it, or its nearest clickable parent. */
	protected static void tapText(View root, String text) {
		View v = findText(root, text);
		while (v != null && !(v.getParent() instanceof AdapterView) && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError("nothing to tap for " + text);
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
	}

	/**
	 * Waits (at most 20 s) until no MyAsyncTask thread of the app is running and the main looper has
	 * handled what they posted, which may start further tasks.
	 */
	protected static void awaitTasks() {
		for (int i = 0; i < 400; i++) {
			boolean busy = tasksRunning();
			shadowOf(Looper.getMainLooper()).idle();
			// a task started by idle() may already have ended and posted its result
			if (!busy && !tasksRunning() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static boolean tasksRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getName().startsWith("MyAsyncTask")) {
				return true;
			}
		}
		return false;
	}
}
