/*
 * Tests the reservation list against AppointDao rows and AlarmManager alarms, set up the same way
 * the live screens do. A swipe to the left on a row shows its delete item, and deleting removes
 * both the row and its alarm. Clearing all, after a confirm dialog, empties the list, the table
 * and the alarms and shows the empty view.
 */
package com.torvevo.yyxy.view.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.Reservation;

public class ReservationActivityTest extends AppTest {

	/** Reserves a programme as the live screens do: a row of AppointDao and an alarm with its id. */
	private static PendingIntent reserve(AlarmManager am, String title, long start) {
		Context app = RuntimeEnvironment.getApplication();
		Reservation r = new Reservation();
		r.setChannelId(5);
		r.setChannelName("音乐频道");
		r.setTitle(title);
		r.setTime(start);
		// The row id from insert becomes the reservation id and the request code below.
		r.setId((int) new AppointDao(app).insert(r));
		// Using the reservation id as the request code gives each reservation its own
		// PendingIntent, which is how the second one can still be matched after the first is
		// cancelled.
		PendingIntent pi = PendingIntent.getBroadcast(app, r.getId(),
				new Intent("com.torvevo.yyxy.action.RESERVATION").putExtra("reservation", r), PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, start, pi);
		return pi;
	}

	private static void touch(View v, int action, float x) {
		// A single touch at height 10 with no meta state; only x changes between calls.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void swipeDeleteCancelsTheAlarmAndClearRemovesAll() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		// One and two hours ahead, so neither alarm fires during the test.
		reserve(am, "新年音乐会", now + 3600000);
		PendingIntent second = reserve(am, "钢琴独奏会", now + 7200000);
		ReservationActivity a = Robolectric.buildActivity(ReservationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// Lets the list lay out its rows before the first child is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		assertEquals("新年音乐会", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
		assertEquals("音乐频道", ((TextView) row.findViewById(R.id.channel_text)).getText().toString());
		// swipe the first row to the left, then tap the delete item it shows
		touch(list, MotionEvent.ACTION_DOWN, 300);
		// Fifteen moves of 20 pixels each, from 280 down to 0, make a swipe to the left.
		for (int x = 280; x >= 0; x -= 20) {
			touch(list, MotionEvent.ACTION_MOVE, x);
		}
		touch(list, MotionEvent.ACTION_UP, 0);
		// The row's second child holds the delete item.
		View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		// After the swipe the front view is moved left by exactly the width of the delete item.
		assertEquals(-delete.getWidth(), (int) row.getChildAt(0).getTranslationX());
		delete.performClick();
		assertEquals("已删除预约：新年音乐会", ShadowToast.getTextOfLatestToast());
		// Deleting the first reservation cancels only its alarm, so the second one is still
		// scheduled.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(second, shadowOf(am).getNextScheduledAlarm().operation);
		assertEquals(1, new AppointDao(a).queryAll().size());
		assertEquals(1, list.getAdapter().getCount());

		a.findViewById(R.id.clear).performClick();
		// Clearing waits for the confirm dialog, and only its positive button goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已清空全部预约", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		assertEquals(0, new AppointDao(a).queryAll().size());
		assertEquals(0, list.getAdapter().getCount());
		// With no rows left, the list shows its empty view with the text checked below.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals("没有预约节目", ((TextView) list.getEmptyView()).getText().toString());
	}
}
