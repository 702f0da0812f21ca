/*
 * Starts VideoMainActivity with no extras and checks what setup lays out: the title text, the tab
 * indicator and the view pager. It also checks that the back button finishes the activity.
 */
package com.torvevo.yyxy.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;

/** The video screen, started by name: its title and tab frame. */
public class VideoMainActivityTest extends AppTest {

	@Test
	public void showsItsTitleAndTabFrame() {
		VideoMainActivity video = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		assertEquals("视频", ((TextView) video.findViewById(R.id.activity_title_text_view)).getText().toString());
		assertNotNull(video.findViewById(R.id.base_tabpageindicator));
		assertNotNull(video.findViewById(R.id.base_viewpager));
		// Back finishes the activity itself instead of starting another screen.
		video.findViewById(R.id.activity_back_button).performClick();
		assertTrue(video.isFinishing());
	}
}
