package com.torvevo.yyxy.appoint;

import static com.torvevo.yyxy.view.video.PlayerHost.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.view.video.AudioChannelListActivity;
import com.torvevo.yyxy.view.video.PlayerHost;
import com.torvevo.yyxy.view.video.TVLiveActivity;
import com.torvevo.yyxy.view.video.liveaudio.LiveTVAudioActivity;

/** A reservation's alarm, set by live TV or the radio, opens the reserved channel. */
public class ReservationReceiverTest extends AppTest {

	/** Reserves the first programme to come on the screen's schedule page, fires its alarm and returns the screen it starts. */
	private static Intent reserveAndFire(FragmentActivity screen, int page) {
		ListView day = PlayerHost.list(screen.getSupportFragmentManager().getFragments().get(page).getView());
		PlayerHost.row(day, PlayerHost.first(day, 2)).findViewById(R.id.live_channel_playlist_qppoint_button).performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void alarmsOpenTheReservedTvAndRadioChannels() throws Exception {
		PlayerHost.media();
		PlayerHost.dayAroundNow(server, 2);
		PlayerHost.dayAroundNow(server, 12);
		TVLiveActivity tv = Robolectric.buildActivity(TVLiveActivity.class, new Intent().putExtra("detailType", 1)).setup().get();
		settle(2500);
		tv.getIndicator().setCurrentItem(1);
		settle(1500);
		Intent alarm = reserveAndFire(tv, 1);
		assertEquals(TVLiveActivity.class.getName(), alarm.getComponent().getClassName());
		TVLiveActivity reserved = Robolectric.buildActivity(TVLiveActivity.class, alarm).setup().get();
		settle(2500);
		assertEquals(1, reserved.getViewPager().getCurrentItem());
		assertTrue(plays(reserved.getPlayer().mpHandler.getMediaPlayer(), server.url() + "/media/live2_bq.m3u8"));

		AudioChannelListActivity list = Robolectric.buildActivity(AudioChannelListActivity.class).setup().get();
		settle(1000);
		PlayerHost.find(list.findViewById(R.id.audio_channel_list), GridView.class).performItemClick(null, 1, 0);
		LiveTVAudioActivity radio = Robolectric.buildActivity(LiveTVAudioActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		settle(2000);
		alarm = reserveAndFire(radio, 0);
		assertEquals(LiveTVAudioActivity.class.getName(), alarm.getComponent().getClassName());
		LiveTVAudioActivity reservedRadio = Robolectric.buildActivity(LiveTVAudioActivity.class, alarm).setup().get();
		settle(2000);
		assertEquals("古典之夜", text(reservedRadio, R.id.audio_name));
		ListView today = PlayerHost.list(reservedRadio.getSupportFragmentManager().getFragments().get(0).getView());
		assertEquals("交响时光", ((Program) today.getAdapter().getItem(0)).getTitle());
	}
}
