/*
 * Walks the app's start-up path in Robolectric: the splash screen with and without start images,
 * the first-open guide, and the main screen. The shared "app_config" flag isFirstOpen selects
 * between guide and main, so each splash test sets it first through firstOpen, and settle advances
 * time past the splash delays. The last test binds the download service before MainActivity
 * starts. It then checks the weather header, the home-tab links, the top buttons and the two-press
 * back exit.
 */
package com.torvevo.yyxy.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.news.NewsDetailActivity;
import com.torvevo.yyxy.view.search.SearchMainActivity;
import com.torvevo.yyxy.widget.ScrollLayout;

/** The start: splash, guide, main screen and its home tab, against the replacement server. */
public class StartTest extends AppTest {

	/**
	 * commit() writes synchronously, so the flag is stored before the activity under test is built
	 * and reads it.
	 */
	private static void firstOpen(boolean first) {
		RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstOpen", first).commit();
	}

	private static String next(Activity a) {
		// Takes the intent off the shadow's started queue; when nothing was started it returns
		// null and the chained call throws, which fails the test.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashPagesThroughTheStartImagesThenOpensMain() {
		firstOpen(false);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		settle(3000);
		ScrollLayout pages = (ScrollLayout) welcome.findViewById(R.id.activity_welcome_scrollLayout);
		// Two pages are expected, and a tap on the second page's image must start an ACTION_VIEW
		// intent whose address ends in /page/campus.html.
		assertEquals(2, pages.getChildCount());
		pages.getChildAt(1).findViewById(R.id.welcome_show_imageview).performClick();
		Intent link = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().endsWith("/page/campus.html"));
		// A fresh splash left alone for 10000 ms must move on to MainActivity by itself.
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		settle(10000);
		assertEquals(MainActivity.class.getName(), next(welcome));
	}

	@Test
	public void firstOpenWithoutImagesGoesThroughTheGuide() throws Exception {
		firstOpen(true);
		// The home_page array of the served cis.json is emptied here and restored in the finally
		// block, so later tests see the original images.
		JSONObject cis = server.json("cis.json");
		JSONArray images = cis.getJSONArray("home_page");
		cis.put("home_page", new JSONArray());
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			settle(2500);
			// With isFirstOpen true and no images, 2500 ms is enough for the splash to start the
			// guide.
			assertEquals(StartGuideActivity.class.getName(), next(welcome));
		} finally {
			cis.put("home_page", images);
		}
		StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3, false);
		// After a jump straight to the fourth page (index 3) with no animation, a short settle
		// lets that page lay out before its button is found by its text.
		settle(100);
		tapText(guide.getWindow().getDecorView(), "立即体验");
		assertEquals(MainActivity.class.getName(), next(guide));
		// Leaving the guide must store isFirstOpen as false; the read defaults to true, so a
		// missing key also fails the assert.
		assertFalse(guide.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("isFirstOpen", true));
	}

	@Test
	public void mainShowsHomeTabBindsDownloadsAndLeavesOnSecondBack() {
		// The service is bound before the activity is built, so the static
		// MainActivity.mDownloadService can be asserted non-null after 1500 ms.
		bindDownloadService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(1500);
		assertNotNull(MainActivity.mDownloadService);
		// the weather header of the city the header asks for (seeded 14~22 °C)
		assertEquals("14°C~22°C", ((TextView) main.findViewById(R.id.main_weather_tem_textview)).getText().toString());
		// home tab: banner, channel bar and the sections of the home data
		assertNotNull(findText(main.getWindow().getDecorView(), "管弦乐团冬季巡演"));
		tapText(main.getWindow().getDecorView(), "作曲家访谈直播");
		assertEquals("com.torvevo.yyxy.view.chat.ChatDetailActivity", next(main));
		tapText(main.getWindow().getDecorView(), "新学期开学典礼举行");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("contentId", 0));

		main.findViewById(R.id.main_search_button).performClick();
		assertEquals(SearchMainActivity.class.getName(), next(main));
		main.findViewById(R.id.main_weather_layout).performClick();
		assertEquals("com.torvevo.yyxy.view.weather.NewWeatherActivity", next(main));
		main.findViewById(R.id.main_user_btn).performClick();
		settle(300);
		// The user button puts a fragment into main_framelayout, and 300 ms lets that transaction
		// run before the check.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout) != null);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns with a toast and leaves the activity open; the second,
		// after a 100 ms settle, finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		settle(100);
		assertTrue(main.isFinishing());
	}
}
