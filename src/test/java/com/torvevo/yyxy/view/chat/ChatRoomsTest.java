/*
 * Robolectric tests for the chat live list and the chat detail screen, run against the local test
 * server at server.url(). They cover the list tabs, the year and type filters, the stream source,
 * the full-screen switch, the mobile-network banner, host messages, comments and pictures pushed
 * live, and sending comments. Every detail screen is opened through controller, which records it
 * in opened so that close can take it down after the test. The helpers page, fragment, list and
 * texts turn a pager tab into the plain strings of its adapter. Loads are asynchronous, so each
 * check first waits on a condition with until.
 */
package com.torvevo.yyxy.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatImage;
import com.torvevo.yyxy.view.chat.bean.ChatMessage;
import com.torvevo.yyxy.view.chat.fragment.CompereFragment;
import com.torvevo.yyxy.view.chat.fragment.NetfriendsCommentFragment;
import com.torvevo.yyxy.view.chat.fragment.PicFragment;
import com.torvevo.yyxy.view.video.PlayerHost;

public class ChatRoomsTest extends AppTest {

	/**
	 * Holds one entry per detail screen built by controller. JUnit makes a new instance for each
	 * test, so the list only ever holds the screens of the running test.
	 */
	private final List<ActivityController<ChatDetailActivity>> opened = new ArrayList<ActivityController<ChatDetailActivity>>();

	/**
	 * Runs before every test, so PlayerHost.media() is done before any activity is built.
	 */
	@Before
	public void media() {
		PlayerHost.media();
	}

	/** Closes the chat rooms, and with them their RTMP connections. */
	@After
	public void close() {
		// The controllers are driven in lifecycle order, pause then stop then destroy, on screens
		// that setup() left resumed.
		for (ActivityController<ChatDetailActivity> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/**
	 * Page 0 is the live tab: two chats are listed, and tapping the last row starts the detail
	 * screen with cotgryType 0 and the chat id in the extras.
	 */
	@Test
	public void liveListShowsTheChatsAndATapOpensOne() {
		ChatLiveListActivity a = Robolectric.buildActivity(ChatLiveListActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.base_viewpager);
		assertEquals("直播回顾", pager.getAdapter().getPageTitle(2));
		// The tab's fragment holds a pull-to-refresh view, and the assertions need the AdapterView
		// inside it.
		AdapterView<?> list = ((PullToRefreshListView) page(pager, 0).getView().findViewById(R.id.my_listview_base)).getRefreshableView();
		// The list fills asynchronously, so texts is polled until both chats are in; texts skips
		// null items, which keeps the header out of the count.
		until(() -> texts(list.getAdapter()).size() == 2);
		assertEquals("[作曲家访谈直播, 新生入学答疑]", texts(list.getAdapter()).toString());
		// getCount() includes the header row, so position getCount() - 1 is the second chat,
		// 新生入学答疑, which is why the extra is "302".
		list.performItemClick(null, list.getCount() - 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("cotgryType", -1));
		assertEquals("302", next.getStringExtra("chatId"));
	}

	/**
	 * The past tab (page 2) starts with three chats. The year and type spinners narrow the list,
	 * and both filters apply at once.
	 */
	@Test
	public void pastListIsFilteredByYearAndType() {
		ChatLiveListActivity a = Robolectric.buildActivity(ChatLiveListActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.base_viewpager);
		pager.setCurrentItem(2);
		View view = page(pager, 2).getView();
		AdapterView<?> list = ((PullToRefreshListView) view.findViewById(R.id.my_listview_base)).getRefreshableView();
		AdapterView<?> years = (AdapterView<?>) view.findViewById(R.id.condition_years);
		AdapterView<?> types = (AdapterView<?>) view.findViewById(R.id.condition_type);
		// The list and the type filter fill separately, so the test waits for both before it reads
		// either adapter.
		until(() -> texts(list.getAdapter()).size() == 3 && types.getAdapter().getCount() > 0);
		assertEquals("[全部, 2014, 2013]", texts(years.getAdapter()).toString());
		assertEquals("[全部, 教育, 文化]", texts(types.getAdapter()).toString());
		// Year position 2 is 2013 in [全部, 2014, 2013], which leaves one chat.
		years.performItemClick(null, 2, 2);
		until(() -> texts(list.getAdapter()).size() == 1);
		assertEquals("[歌剧排演幕后]", texts(list.getAdapter()).toString());
		// Type position 1 is 教育 while 2013 is still selected; no chat matches, and the empty
		// result shows the "no more data" toast.
		types.performItemClick(null, 1, 1);
		until(() -> texts(list.getAdapter()).isEmpty());
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// Year back to 全部 (position 0) with type still 教育 gives the one education chat across all
		// years.
		years.performItemClick(null, 0, 0);
		until(() -> texts(list.getAdapter()).size() == 1);
		assertEquals("[教学改革座谈]", texts(list.getAdapter()).toString());
	}

	/**
	 * Live detail (type 0, room 301): four tabs, an m3u8 stream from the test server, and a screen
	 * button that switches to landscape, with back returning to portrait.
	 */
	@Test
	public void liveDetailPlaysTheStreamShowsTheDetailAndGoesFullScreen() {
		ActivityController<ChatDetailActivity> c = controller(0, "301");
		ChatDetailActivity a = c.get();
		until(() -> a.getViewPager().getAdapter() != null && a.getViewPager().getAdapter().getCount() == 4);
		assertEquals("图片", a.getViewPager().getAdapter().getPageTitle(3));
		// The stream URL set on the player is compared through Robolectric's shadow MediaPlayer
		// data source.
		assertEquals(DataSource.toDataSource(server.url() + "/media/chat301.m3u8"),
				shadowOf(a.getPlayer().mpHandler.getMediaPlayer()).getDataSource());
		View detail = page(a.getViewPager(), 0).getView();
		assertEquals("作曲家访谈直播", ((TextView) detail.findViewById(R.id.detail_text_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.detail_text_description)).getText().toString().endsWith("作曲家谈新作交响曲的创作。"));
		// The button only requests landscape; Robolectric does not change the configuration on its
		// own.
		a.getPlayer().findViewById(R.id.page_player_screen_button).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		// The qualifiers are switched and configurationChange is replayed so that the activity
		// handles a real landscape configuration, where the tab indicator is hidden.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertEquals(View.GONE, a.getIndicator().getVisibility());
		// In landscape, back is consumed (onKeyDown returns true) and asks for portrait instead of
		// leaving the screen.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
	}

	/**
	 * Preview detail (type 1): two tabs, the still image shown and the player hidden. The guest
	 * tab lists two guests, and its first row is built through getView to read the name and the
	 * description.
	 */
	@Test
	public void previewDetailShowsTheImageAndTheGuests() {
		ChatDetailActivity a = open(1, "311");
		until(() -> a.getViewPager().getAdapter() != null && a.getViewPager().getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.chat_detail_image).getVisibility());
		assertEquals(View.GONE, a.getPlayer().getVisibility());
		a.getViewPager().setCurrentItem(1);
		AdapterView<?> guests = (AdapterView<?>) page(a.getViewPager(), 1).getView().findViewById(R.id.foreshow_chat_list);
		assertEquals(2, guests.getAdapter().getCount());
		View row = guests.getAdapter().getView(0, null, guests);
		assertEquals("赵敏", ((TextView) row.findViewById(R.id.guestname)).getText().toString());
		assertEquals("简介 : 女高音歌唱家", ((TextView) row.findViewById(R.id.foreshow_works)).getText().toString());
	}

	/**
	 * With a mobile connection active and the preference set to false, the detail screen shows the
	 * close banner rather than the open one, and closebtn2 hides it.
	 */
	@Test
	public void mobileNetworkShowsItsBanner() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
		// Written before the screen is opened, since the banner state is read when the activity is
		// set up.
		app.getSharedPreferences("YangYinCollege", 0).edit().putBoolean("setting_playanddownload_type", false).commit();
		ChatDetailActivity a = open(2, "321");
		assertEquals(View.VISIBLE, a.findViewById(R.id.close).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.open).getVisibility());
		a.findViewById(R.id.closebtn2).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.close).getVisibility());
	}

	/**
	 * The host tab first loads two history messages. Events pushed through the console then add,
	 * skip or withdraw rows while the screen is open.
	 */
	@Test
	public void compereShowsTheHostsHistoryThenWhatArrivesOverRtmp() throws Exception {
		ChatDetailActivity a = open(0, "301");
		Adapter list = list(a, 1, CompereFragment.class);
		until(() -> list.getCount() == 2);
		assertEquals("[各位网友下午好，欢迎来到访谈现场。, 这部交响曲写了三年。]", texts(list).toString());
		// msgType 2 is the host message that the host tab adds; the msgType 1 message that follows
		// is sent too, yet the count below only rises by one.
		console("message?room=301&msgType=2&msgFrom=%E4%B8%BB%E6%8C%81%E4%BA%BA&content=new");
		console("message?room=301&msgType=1&msgFrom=x&content=netizen");
		// Count 3 proves that only the msgType 2 message landed in the host tab.
		until(() -> list.getCount() == 3);
		// The status change for message id 1 takes the first history message out, leaving the
		// second history message followed by "new".
		console("message?id=1&currentStatus=2");
		until(() -> list.getCount() == 2);
		assertEquals("[这部交响曲写了三年。, new]", texts(list).toString());
	}

	/**
	 * Past room (type 2, room 321): host messages, comments and pictures all come from HTTP, and
	 * the player gets the mp4 file.
	 */
	@Test
	public void pastRoomReadsMessagesAndPicturesOverHttp() {
		ChatDetailActivity a = open(2, "321");
		Adapter hosts = list(a, 1, CompereFragment.class);
		until(() -> hosts.getCount() == 1);
		assertEquals("[今天请来了三位老校友。]", texts(hosts).toString());
		assertEquals(DataSource.toDataSource(server.url() + "/media/m321.mp4"),
				shadowOf(a.getPlayer().mpHandler.getMediaPlayer()).getDataSource());
		Adapter comments = list(a, 2, NetfriendsCommentFragment.class);
		until(() -> comments.getCount() == 1);
		assertEquals("[还记得当年的小礼堂。]", texts(comments).toString());
		// In a past room the comment input row is hidden on the comment tab.
		assertEquals(View.GONE, fragment(a, 2).getView().findViewById(R.id.chat_msg_edit_layout).getVisibility());
		Adapter pictures = list(a, 3, PicFragment.class);
		assertEquals("[" + server.url() + "/img/p3.png, " + server.url() + "/img/p4.png]", texts(pictures).toString());
	}

	/**
	 * Two screens on room 301 act as two clients. A comment sent from one appears at the top of
	 * both lists, carries the anonymous nickname and is stored on the server.
	 */
	@Test
	public void aSentCommentIsKeptAndReachesTheOtherClients() {
		ChatDetailActivity other = open(0, "301");
		Adapter seen = list(other, 2, NetfriendsCommentFragment.class);
		ChatDetailActivity a = open(0, "301");
		Adapter mine = list(a, 2, NetfriendsCommentFragment.class);
		until(() -> texts(seen).contains("什么时候首演？") && texts(mine).contains("什么时候首演？"));
		// Of the room's comments, the one under review and the deleted one are not shown to the
		// other client.
		assertTrue(!texts(seen).contains("这条还在审核") && !texts(seen).contains("这条已被删除"));
		// Gives the freshly loaded comment tab time to finish before the send is triggered.
		settle(300);
		View view = fragment(a, 2).getView();
		((EditText) view.findViewById(R.id.chat_comment_edit)).setText("首演在哪里？");
		view.findViewById(R.id.chat_msg_send_btn).performClick();
		// Index 0 in both lists shows that a new comment is put at the top of the list.
		until(() -> "已成功发送,待审核".equals(ShadowToast.getTextOfLatestToast()) && "首演在哪里？".equals(texts(seen).get(0))
				&& "首演在哪里？".equals(texts(mine).get(0)));
		assertEquals("[匿名网友](来自Android)", ((ChatMessage) seen.getItem(0)).getNickname());
		// The server's message list for room 301 is read directly to prove the comment was stored,
		// not only shown.
		assertTrue(HttpUtils.getContent(server.url() + "/chat/portal/listMessageServlet?materialid=301").contains("首演在哪里？"));
	}

	@Test
	public void anEmptyCommentIsRefusedAndAFailedOneKeepsItsText() {
		// room 302's red5Url names another host and no port: yyxy.rtmp routes it to the RTMP stub
		ChatDetailActivity a = open(0, "302");
		Adapter hosts = list(a, 1, CompereFragment.class);
		Adapter comments = list(a, 2, NetfriendsCommentFragment.class);
		// Both tabs must have loaded their single item before the input is used.
		until(() -> hosts.getCount() == 1 && comments.getCount() == 1);
		View view = fragment(a, 2).getView();
		EditText edit = (EditText) view.findViewById(R.id.chat_comment_edit);
		// A text of spaces only counts as empty and is refused without sending.
		edit.setText("  ");
		view.findViewById(R.id.chat_msg_send_btn).performClick();
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("代开发票");
		view.findViewById(R.id.chat_msg_send_btn).performClick();
		// The failure toast quotes the sent text, and the edit box keeps it afterwards.
		until(() -> "\"代开发票\" 发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("代开发票", edit.getText().toString());
	}

	/**
	 * Room 301's picture tab starts with p1 and p2. A console push appends new.png and a delete of
	 * p1 removes it, leaving [p2, new] in that order.
	 */
	@Test
	public void picturesAreListedThenAddedAndRemovedLive() throws Exception {
		ChatDetailActivity a = open(0, "301");
		Adapter pictures = list(a, 3, PicFragment.class);
		until(() -> pictures.getCount() == 2);
		console("picture?room=301&src=" + server.url() + "/img/new.png");
		until(() -> pictures.getCount() == 3);
		console("picture?resourceid=p1&operation=delete");
		until(() -> pictures.getCount() == 2);
		assertEquals("[" + server.url() + "/img/p2.png, " + server.url() + "/img/new.png]", texts(pictures).toString());
	}

	/**
	 * Builds a detail screen for a category and chat id, runs it through setup(), records the
	 * controller in opened for close, and returns that same controller.
	 */
	private ActivityController<ChatDetailActivity> controller(int type, String chatId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtra("cotgryType", type)
				.putExtra("chatId", chatId);
		opened.add(Robolectric.buildActivity(ChatDetailActivity.class, intent).setup());
		return opened.get(opened.size() - 1);
	}

	private ChatDetailActivity open(int type, String chatId) {
		return controller(type, chatId).get();
	}

	/** The fragment of that page, once the pager shows it. */
	private static Fragment page(ViewPager pager, int position) {
		// The current item is set first so that the pager creates the page's fragment before it is
		// looked up.
		pager.setCurrentItem(position);
		until(() -> pager.getAdapter().getCount() > position);
		settle(200);
		return (Fragment) pager.getAdapter().instantiateItem(pager, position);
	}

	private static Fragment fragment(ChatDetailActivity a, int position) {
		return page(a.getViewPager(), position);
	}

	/** The adapter of the list of that tab of the chat detail, whose fragment must be of that type. */
	private static Adapter list(ChatDetailActivity a, int position, Class<? extends Fragment> type) {
		// Waits until the adapter exists and has a page at that position; otherwise fragment would
		// look up a tab that is not there yet.
		until(() -> a.getViewPager().getAdapter() != null && a.getViewPager().getAdapter().getCount() > position);
		Fragment f = fragment(a, position);
		assertEquals(type, f.getClass());
		// Position 3 is the picture tab with its own list id; the other tabs use chat_msg_list.
		View list = f.getView().findViewById(position == 3 ? R.id.chat_pic_list : R.id.chat_msg_list);
		return ((AdapterView<?>) list).getAdapter();
	}

	/** The items of a list (its header left out), by their text or URL. */
	private static List<String> texts(Adapter adapter) {
		// Builds one string per item, in adapter order, so whole lists can be compared through
		// toString().
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Null items, such as the header of a pull-to-refresh list, are skipped.
			if (item != null) {
				// A message gives its content, an image its URL and a chat its name. Anything
				// else, like the year or type filter entries, gives String.valueOf, for example
				// "2014".
				out.add(item instanceof ChatMessage ? ((ChatMessage) item).getContent()
					: item instanceof ChatImage ? ((ChatImage) item).getImgUrl()
						: item instanceof Chat ? ((Chat) item).getChatName() : String.valueOf(item));
			}
		}
		return out;
	}

	/** Calls the room host's console of the replacement server. */
	private static void console(String call) {
		// Fails the test unless the server answers with "code":0, so a rejected console call is
		// never mistaken for a push.
		assertTrue(HttpUtils.getContent(server.url() + "/chat/console/" + call).contains("\"code\":0"));
	}

}
