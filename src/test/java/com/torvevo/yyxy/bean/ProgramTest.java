/*
 * Checks Utils' time, size and date helpers under Robolectric, with one assertion per helper
 * result.
 */
package com.torvevo.yyxy.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torvevo.yyxy.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

	@Test
	public void dateAndSizeHelpers() throws Exception {
		// Three fields are hours, minutes and seconds: 1*3600 + 2*60 + 3 = 3723.
		assertEquals(3723, Utils.timeToSeconds("01:02:03"));
		// Two fields count as hours and minutes: 3600 + 120 = 3720.
		assertEquals(3720, Utils.timeToSeconds("01:02"));
		// 65000 ms is 65 s, shown as 01:05.
		assertEquals("01:05", Utils.formatTime(65000));
		assertEquals("", Utils.byteToKbOrMb(0));
		List<Date> six = Utils.getNewSixDaysDate("2026-12-16");
		assertTrue(six.size() >= 6);
		// 86400000 ms is one day, so the first two dates are consecutive days.
		assertEquals(1, (six.get(1).getTime() - six.get(0).getTime()) / 86400000L);
		assertEquals(3, Utils.getThreeDaysDate().size());
	}
}
