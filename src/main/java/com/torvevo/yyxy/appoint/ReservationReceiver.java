package com.torvevo.yyxy.appoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.view.user.ReservationActivity;
import com.torvevo.yyxy.view.video.TVLiveActivity;
import com.torvevo.yyxy.view.video.liveaudio.LiveTVAudioActivity;

/**
 * Receives a reservation's alarm and opens the reserved channel: the radio for reservations of
 * type 1, live TV for the others.
 */
public class ReservationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Reservation r = (Reservation) intent.getSerializableExtra(ReservationActivity.EXTRA_RESERVATION);
		// the alarm's intent goes on, with its action and reservation, to the reserved channel's screen
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (r.getType() == 1) {
			Channel channel = new Channel();
			channel.setChannelId(r.getChannelId());
			channel.setChannelName(r.getChannelName());
			channel.setPlayName(r.getChannelName());
			intent.setClass(context, LiveTVAudioActivity.class).putExtra("channelId", r.getChannelId())
					.putExtra("audioname", r.getChannelName()).putExtra("channel", channel);
		} else {
			intent.setClass(context, TVLiveActivity.class).putExtra("detailType", TVLiveActivity.LIVE_CHANNEL);
		}
		context.startActivity(intent);
	}
}
