/*
 * Checks the schedule helpers in TimeHandler and Utils under Robolectric. The first test builds a
 * schedule of three programmes placed around the current time of day. It parses that schedule
 * through SAXParserUtils into LiveProgramListXmlHandler, then checks each Program's over, live or
 * coming state, its ids and its start in milliseconds. The second test checks time formatting, the
 * order of the day tabs against getWeekDate, and that sortPlaylist orders a copy while its input
 * keeps its order.
 */
package com.torvevo.yyxy.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.video.bean.LiveProgramListXmlHandler;

/** The schedule rules the live TV and radio rows rest on: a programme's state by the time of day. */
@RunWith(RobolectricTestRunner.class)
public class TimeHandlerTest {

	/**
	 * Builds one program element. The start is given in seconds since midnight and written as
	 * HH:MM:SS through getHHMMSS, so the first test also relies on that method. The duration is
	 * written in seconds, the same unit the times around now are reckoned in.
	 */
	private static String program(String params, String name, int startSecond, int duration) {
		return "<program><mobileParams>" + params + "</mobileParams><programName>" + name + "</programName><startTime>"
				+ TimeHandler.getHHMMSS(startSecond) + "</startTime><duration>" + duration + "</duration></program>";
	}

	@Test
	public void aProgrammeIsOverLiveOrComingByTheTimeOfDay() throws Exception {
		Calendar now = Calendar.getInstance();
		// Seconds since midnight at the current minute, with the seconds of the minute dropped.
		// The final assertion mirrors this by clearing SECOND and MILLISECOND. For example, 14:25
		// gives 14*3600 + 25*60 = 51900.
		int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60;
		// times around now, kept within today (over at midnight: the programme of no length that began then)
		int overStart = Math.max(second - 7200, 0), comingStart = Math.min(second + 3600, 86399);
		LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
		// At 51900, the over programme runs 44700 to 48300, which is min(3600, 7200) seconds, so
		// it ends before now. The live one starts ten minutes ago for half an hour, and the coming
		// one starts an hour ahead.
		SAXParserUtils.parser(handler, "<schedules>" + program("p1#MOBILE#v1#1113161759#0", "over", overStart, Math.min(3600, second - overStart))
				+ program("####", "live", Math.max(second - 600, 0), 1800) + program("p3#MOBILE#v3#1113161759", "coming", comingStart, 1800) + "</schedules>");
		List<Program> list = handler.getProgramList();
		assertEquals(3, list.size());
		Program over = list.get(0), live = list.get(1), coming = list.get(2);
		// Five #-separated fields in mobileParams give ids: the programme id is the first field
		// and the video id is the third.
		assertFalse(over.isPlaying() || over.isUnplayProgram() || over.isEmptyProgram());
		assertEquals("p1", over.getProgramId());
		assertEquals("v1", over.getVideoId());
		// The live programme is playing and still counts as empty, so its live state does not
		// depend on having ids.
		assertTrue(live.isPlaying() && !live.isUnplayProgram() && live.isEmptyProgram());
		assertTrue(coming.isUnplayProgram() && !coming.isPlaying());
		// four fields are not a recording's ids
		assertTrue(coming.isEmptyProgram());
		// The expected start is now's clock moved by comingStart - second seconds, with seconds
		// and milliseconds cleared. It can only match if getStartTimeFormatMS puts the HH:MM:SS
		// start on today's date.
		Calendar start = (Calendar) now.clone();
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		start.add(Calendar.SECOND, comingStart - second);
		assertEquals(start.getTimeInMillis(), coming.getStartTimeFormatMS());
	}

	@Test
	public void timesDaysAndOrder() {
		// 3725 seconds is 1 h 2 min 5 s; a negative count comes out as all zeros.
		assertEquals("01:02:05", TimeHandler.getHHMMSS(3725));
		assertEquals("00:00:00", TimeHandler.getHHMMSS(-1));
		// cutDate keeps hours and minutes and drops the seconds.
		assertEquals("19:30", Utils.cutDate("19:30:00"));

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<Date> tabs = Utils.getThreeDaysDate();
		ArrayList<String> week = TimeHandler.getWeekDate();
		// the radio's tabs are today, yesterday, the day before; getWeekDate runs the other way
		assertEquals(day.format(new Date()), day.format(tabs.get(0)));
		// getWeekDate starts with the oldest of the three days, so its first entry is the last tab
		// and its third entry is today.
		assertEquals(day.format(tabs.get(2)), week.get(0));
		assertEquals(day.format(tabs.get(0)), week.get(2));

		ArrayList<Program> playlist = new ArrayList<Program>();
		for (String t : new String[] {"20:00:00", "08:30:00", "12:00:00"}) {
			Program p = new Program();
			p.setStartTime(t);
			playlist.add(p);
		}
		// The returned list is ordered earliest first. The last assertion shows the list passed in
		// still begins with 20:00:00.
		ArrayList<Program> sorted = TimeHandler.sortPlaylist(playlist);
		assertEquals("08:30:00", sorted.get(0).getStartTime());
		assertEquals("20:00:00", sorted.get(2).getStartTime());
		assertEquals("20:00:00", playlist.get(0).getStartTime());
	}
}
