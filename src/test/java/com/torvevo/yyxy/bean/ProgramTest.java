package com.torvevo.yyxy.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torvevo.yyxy.handle.TimeHandler;
import com.torvevo.yyxy.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

	private static Program at(int secondOfDay, int durationSeconds) {
		Program p = new Program();
		p.setStartTime(TimeHandler.getHHMMSS(secondOfDay));
		p.setDuration(String.valueOf(durationSeconds));
		p.setProgramId("1");
		p.setVideoId("2");
		return p;
	}

	@Test
	public void aProgrammeIsPlayingComingOrPast() {
		// the schedule is one day, read by the minute: times around now, kept within today
		int now = LocalTime.now().toSecondOfDay() / 60 * 60, pastStart = Math.max(now - 3000, 0), comingStart = Math.min(now + 1800, 86399);
		Program playing = at(Math.max(now - 600, 0), 3600), coming = at(comingStart, 600), past = at(pastStart, Math.min(600, now - pastStart));
		assertTrue(playing.isPlaying());
		assertFalse(playing.isUnplayProgram());
		assertTrue(coming.isUnplayProgram());
		assertFalse(coming.isPlaying());
		assertFalse(past.isPlaying() || past.isUnplayProgram());
		assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + comingStart * 1000L,
				coming.getStartTimeFormatMS());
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
