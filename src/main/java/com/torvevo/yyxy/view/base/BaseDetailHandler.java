/*
 * SAX handler base that also wires the player of a TVLiveActivity to overridable hooks. handle()
 * registers download, favourite, share and playing listeners on the player returned by
 * getPlayer(), and each listener forwards to a do* method that is empty here. The playing listener
 * calls doCount only while the counted flag is clear, so repeated playing events count once until
 * resetCount runs. The set* methods and addHistory have empty bodies in this class.
 */
package com.torvevo.yyxy.view.base;

import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.view.video.PageVideoPlayer;
import com.torvevo.yyxy.view.video.TVLiveActivity;

import org.xml.sax.helpers.DefaultHandler;

public class BaseDetailHandler extends DefaultHandler {

	public BaseDetailHandler(TVLiveActivity pop) {
		super();
		this.pop = pop;
	}

	public StringBuilder buffer = new StringBuilder();
	public String tag;
	private boolean isCounted = false;
	protected TVLiveActivity getPop(){
		return pop;
	}
	private TVLiveActivity pop;

	public void setFlag(int flagID) {
	}

	public void setItem_id(int item_id) {
	}

	public void setType(int type) {
	}
	
	public void setdetailID(int detailID) {
	}
	
	public void setReservation(Reservation r) {
	}

	public void setChannelId(int pos) {
	}

	public void handle() {
		pop.getPlayer().setOnPageVideoDownloadListener(new PageVideoPlayer.OnPageVideoDownloadListener() {

			@Override
			public void onDownload() {
				doDownload();
			}
		});
		pop.getPlayer().setOnPageVideoFavoriteListener(
				new PageVideoPlayer.OnPageVideoFavoriteListener() {

					@Override
					public void onFavorite() {
						doFavorite();
					}
				});
		pop.getPlayer().setOnPageVideoShareListener(new PageVideoPlayer.OnPageVideoShareListener() {

			@Override
			public void onShare() {
				doShare();
			}
		});
		pop.getPlayer().setOnPlayingListener(new PageVideoPlayer.OnPlayingListener() {

			@Override
			public void onPlaying() {
				// 每次播放只统计一次
				if (!isCounted) {
					isCounted = true;
					doCount();
				}
			}
		});
		// Clearing the flag at the end of handle means each call to handle opens a new window in
		// which one count can happen.
		resetCount();
	}
	
	public void doFavorite(){
		
	}
	
	public void doShare() {
		
	}
	
	public void doDownload() {
		
	}

	public void doCount() {
		
	}
	
	public final void resetCount() {
		isCounted = false;
	}
	
	public void addHistory() {

	}

}
