/*
 * Drives VideoPlayerActivity under Robolectric with a "playUrl" extra and checks it through the
 * ShadowVideoView. The address must be set, playback started and a loading dialog shown. The
 * listeners the activity registers are then fired by hand with a fresh MediaPlayer. Completion, an
 * empty address, and a back key on the loading dialog each finish the activity, while an error
 * only dismisses the dialog.
 */
package com.torvevo.yyxy.view.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.R;

/** The plain player that the tip-off screens open with "playUrl". */
public class VideoPlayerActivityTest extends AppTest {

	/**
	 * Every call builds and sets up a new activity, and the tests read
	 * ShadowDialog.getLatestDialog() right after it to reach that instance's loading dialog.
	 */
	private VideoPlayerActivity open(String url) {
		return Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("playUrl", url)).setup().get();
	}

	@Test
	public void playsItsAddressAndFinishesAtTheEnd() {
		String url = server.url() + "/media/baoliao.mp4";
		VideoPlayerActivity player = open(url);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		MediaPlayer mp = new MediaPlayer();
		// Preparing alone must not end the activity; only the completion callback that follows
		// does.
		video.getOnPreparedListener().onPrepared(mp);
		assertFalse(player.isFinishing());
		video.getOnCompletionListener().onCompletion(mp);
		assertTrue(player.isFinishing());
	}

	@Test
	public void anEmptyAddressAnErrorAndBackWhileLoading() {
		// An empty string is rejected during setup: the activity is already finishing when it is
		// returned.
		assertTrue(open("").isFinishing());
		assertEquals("播放地址错误", ShadowToast.getTextOfLatestToast());

		VideoPlayerActivity player = open(server.url() + "/media/broken.mp4");
		Dialog loading = ShadowDialog.getLatestDialog();
		// An error reported as MEDIA_ERROR_UNKNOWN with extra 0 must dismiss the loading dialog.
		shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(loading.isShowing());

		player = open(server.url() + "/media/slow.mp4");
		loading = ShadowDialog.getLatestDialog();
		// Back on the dialog, before any prepare callback, finishes the player with RESULT_OK.
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
	}
}
