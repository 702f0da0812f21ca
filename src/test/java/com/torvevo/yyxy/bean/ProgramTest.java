package com.torvevo.yyxy.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torvevo.yyxy.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

	private static Program at(long offsetMinutes, String durationSeconds) {
		Program p = new Program();
		p.setStartTime(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMinutes * 60000)));
		p.setDuration(durationSeconds);
		p.setProgramId("1");
		p.setVideoId("2");
		return p;
	}

	@Test
	public void aProgrammeIsPlayingComingOrPast() {
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.HOUR_OF_DAY) == 0 || now.get(Calendar.HOUR_OF_DAY) == 23) {
			return; // the schedule is one day: a programme around midnight belongs to the next day's list
		}
		Program playing = at(-10, "3600"), coming = at(30, "600"), past = at(-50, "600");
		assertTrue(playing.isPlaying());
		assertFalse(playing.isUnplayProgram());
		assertTrue(coming.isUnplayProgram());
		assertFalse(coming.isPlaying());
		assertFalse(past.isPlaying() || past.isUnplayProgram());
		assertEquals(30, (coming.getStartTimeFormatMS() - System.currentTimeMillis()) / 60000, 1);
		past.setVideoId("");
		assertTrue(past.isEmptyProgram());
		assertFalse(coming.isEmptyProgram());
	}

	@Test
	public void dateAndSizeHelpers() throws Exception {
		assertEquals(3723, Utils.timeToSeconds("01:02:03"));
		assertEquals(3720, Utils.timeToSeconds("01:02"));
		assertEquals("01:05", Utils.formatTime(65000));
		assertEquals("", Utils.byteToKbOrMb(0));
		List<Date> six = Utils.getNewSixDaysDate("2026-12-16");
		assertTrue(six.size() >= 6);
		assertEquals(1, (six.get(1).getTime() - six.get(0).getTime()) / 86400000L);
		assertEquals(3, Utils.getThreeDaysDate().size());
	}
}
