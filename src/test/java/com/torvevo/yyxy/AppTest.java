package com.torvevo.yyxy;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.torvevo.yyxy.stub.StubServer;

/** Base of the app's tests: one replacement server per test class, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(0);
		System.setProperty("yyxy.server", server.url());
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

	/**
	 * Waits (at most 20 s) until no MyAsyncTask thread of the app is running and the main looper has
	 * handled what they posted, which may start further tasks.
	 */
	protected static void awaitTasks() {
		for (int i = 0; i < 400; i++) {
			boolean busy = tasksRunning();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy && !tasksRunning()) {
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
