/*
 * Tests the channel bar on the main screen and the channel editor fragment it leads to. The
 * editor's drag handling is driven by hand: drag long-presses a cell with touch, waits past the
 * press delay, then feeds ChannelMainFragment.onDrag the events built by event. The resulting
 * order is read by types from ChannelHandler's list of mine channels. The static
 * HomeMainChannel.videotype is shared between tests, so the test that sets it also resets it.
 */
package com.torvevo.yyxy.view.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.view.FrontTest;
import com.torvevo.yyxy.view.baoliao.BaoliaoMainActivity;
import com.torvevo.yyxy.view.channel.handler.ChannelHandler;
import com.torvevo.yyxy.view.channel.handler.ClickHandler;
import com.torvevo.yyxy.view.chat.ChatLiveListActivity;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.news.YyNewsListActivity;

public class ChannelTest extends FrontTest {

	@Test
	public void channelBarFoldsOpensChannelsAndLeadsToTheEditorWithItsGuideOnce() {
		MainActivity main = start(MainActivity.class);
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.home_channel_relativelayout);
		// Folded, the bar shows four children; unfolded, it shows the seven mine channels plus the
		// add cell at index 7.
		assertEquals(4, bar.getChildCount());
		main.findViewById(R.id.home_channel_layout_btn).performClick();
		assertEquals(7 + 1, bar.getChildCount());
		// The first channel is type 1 and opens the news list with that type.
		bar.getChildAt(0).findViewById(R.id.channel_item_imagebutton).performClick();
		Intent news = next();
		assertEquals(YyNewsListActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(1, news.getIntExtra("type", 0));

		// The add cell opens the editor, where the first guide button leads to the second.
		bar.getChildAt(7).findViewById(R.id.channel_item_addbutton).performClick();
		settle(500);
		assertTrue(main.findViewById(R.id.channel_main_mine_relativelayout).isShown());
		View guide1 = main.findViewById(R.id.main_channel_guide_imgBtn1), guide2 = main.findViewById(R.id.main_channel_guide_imgBtn2);
		assertEquals(View.VISIBLE, guide1.getVisibility());
		guide1.performClick();
		assertEquals(View.GONE, guide1.getVisibility());
		assertEquals(View.VISIBLE, guide2.getVisibility());
		guide2.performClick();
		assertEquals(View.GONE, guide2.getVisibility());

		// A second main screen that opens the editor shows no guide, so the guide having been seen
		// is kept beyond the first screen.
		MainActivity again = start(MainActivity.class);
		again.findViewById(R.id.main_channel_btn).performClick();
		settle(500);
		assertTrue(again.findViewById(R.id.channel_main_mine_relativelayout).isShown());
		assertEquals(View.GONE, again.findViewById(R.id.main_channel_guide_imgBtn1).getVisibility());
	}

	@Test
	public void editorAddsReordersAndRemovesChannelsButRefusesFixedOnes() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_channel_btn).performClick();
		settle(500);
		// The editor is the main screen's second fragment.
		ChannelMainFragment editor = (ChannelMainFragment) main.getSupportFragmentManager().getFragments().get(1);
		ViewGroup mine = (ViewGroup) main.findViewById(R.id.channel_main_mine_relativelayout);
		ViewGroup all = (ViewGroup) main.findViewById(R.id.channel_main_all_relativelayout);
		assertEquals(7, mine.getChildCount());
		// 8, 9, 10 and 11 (the home page gave the video type)
		assertEquals(4, all.getChildCount());

		// a tap opens the channel
		touch(mine.getChildAt(4), MotionEvent.ACTION_DOWN);
		touch(mine.getChildAt(4), MotionEvent.ACTION_UP);
		assertEquals(5, next().getIntExtra("type", 0));

		// long press on channel 8 and drop it on "mine": it joins at the end
		drag(editor, mine, all.getChildAt(0), mine.getWidth() - 1, mine.getHeight() - 1, true);
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", types());
		assertEquals(3, all.getChildCount());
		// channel 3 dropped on the first cell moves to the front
		drag(editor, mine, mine.getChildAt(2), 5, 5, true);
		assertEquals("[3, 1, 2, 4, 5, 6, 7, 8]", types());
		// channel 8 dragged out of "mine" is removed, fixed channel 3 is refused
		drag(editor, mine, mine.getChildAt(7), 0, 0, false);
		assertEquals("[3, 1, 2, 4, 5, 6, 7]", types());
		assertEquals(4, all.getChildCount());
		// Fixed channel 3 is refused with a toast, and its hidden cell shows again.
		drag(editor, mine, mine.getChildAt(0), 0, 0, false);
		assertEquals("该频道为固定频道，不可删除", ShadowToast.getTextOfLatestToast());
		assertEquals("[3, 1, 2, 4, 5, 6, 7]", types());
		assertEquals(View.VISIBLE, mine.getChildAt(0).getVisibility());
		// channel 2 dropped near the right edge of the first row takes its fourth cell
		drag(editor, mine, mine.getChildAt(2), ((View) editor.getView().getParent()).getWidth() - 20, 5, true);
		assertEquals("[3, 1, 4, 2, 5, 6, 7]", types());
	}

	@Test
	public void waittingScreenSaysItIsUnderConstruction() {
		WaittingActivity a = Robolectric.buildActivity(WaittingActivity.class).setup().get();
		assertEquals("栏目建设中……", ((TextView) a.findViewById(R.id.activity_title_text_view)).getText().toString());
	}

	@Test
	public void channelTypesOpenTheirScreens() {
		android.app.Activity a = Robolectric.buildActivity(WaittingActivity.class).setup().get();
		// Type 11 opens the list of this video type.
		HomeMainChannel.videotype = 31;
		Class<?>[] screens = {ChatLiveListActivity.class, BaoliaoMainActivity.class, YyNewsListActivity.class};
		// Types 9, 10 and 11 open the chat, tip-off and news screens, indexed by type minus 9.
		for (int type = 9; type <= 11; type++) {
			ClickHandler.openChannel(new HomeMainChannel(type), a);
			Intent intent = next();
			assertEquals(screens[type - 9].getName(), intent.getComponent().getClassName());
		}
		// 11 is the video channel: the list of the video type, with its own title
		ClickHandler.openChannel(new HomeMainChannel(11), a);
		Intent video = next();
		assertEquals(31, video.getIntExtra("type", 0));
		assertEquals("点播推荐", video.getStringExtra("title"));
		// Type 12 and a null channel start nothing.
		ClickHandler.openChannel(new HomeMainChannel(12), a);
		ClickHandler.openChannel(null, a);
		assertNull(next());
		// Resets the shared static for the other tests.
		HomeMainChannel.videotype = 0;
	}

	/** The channel types of "mine", in their order. */
	private static String types() {
		ArrayList<Integer> types = new ArrayList<Integer>();
		for (HomeMainChannel c : ChannelHandler.getMineChannelList()) {
			types.add(c.getType());
		}
		return types.toString();
	}

	private static void touch(View cell, int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the point 10, 10 lies inside the cell's image
		// button.
		cell.findViewById(R.id.channel_item_imagebutton).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	/**
	 * A long press on the cell (the drag starts after 800 ms), then the drag events the system
	 * sends to the "mine" grid: a drop at x, y on it, or an end outside it.
	 */
	private static void drag(ChannelMainFragment editor, ViewGroup mine, View cell, float x, float y, boolean drop)
			throws InterruptedException {
		touch(cell, MotionEvent.ACTION_DOWN);
		// One second passes the 800 ms long-press delay, and settle lets the drag start, which
		// hides the cell.
		Thread.sleep(1000);
		settle(100);
		assertEquals(View.GONE, cell.getVisibility());
		ClipDescription description = new ClipDescription("channel", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN});
		// onDrag is called directly with the mine grid as the target, since these events are built
		// and no real drag delivers them.
		editor.onDrag(mine, event(DragEvent.ACTION_DRAG_STARTED, 0, 0, description));
		if (drop) {
			editor.onDrag(mine, event(DragEvent.ACTION_DROP, x, y, description));
		}
		editor.onDrag(mine, event(DragEvent.ACTION_DRAG_ENDED, 0, 0, description));
		// Cancel ends the touch sequence that the down began on the cell.
		touch(cell, MotionEvent.ACTION_CANCEL);
	}

	private static DragEvent event(int action, float x, float y, ClipDescription description) {
		return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setClipDescription(description)
				.setClipData(ClipData.newPlainText("channel", "channel")).build();
	}
}
