/*
 * Drives the live TV channel detail screen: ChannelTask loads the channel list in the background,
 * keeps the video channels as pager tabs and picks the starting page from a reservation or a
 * favourite channel id. Building page 0 or selecting any page starts a LiveTask, which fetches
 * that channel's streams, caches them per page in streamsMap and plays them only if that page is
 * still current. Playlist taps go to LiveListener (replay the cached live streams), ReviewListener
 * (ReviewTask fetches on-demand streams) and AppointListener (stores a reservation and sets an
 * alarm). Background tasks and UI callbacks share currentChannelPosition, favouriteChannel,
 * isFavorite and adStrategyId. setReservation, setFlag and setChannelId only affect the start page
 * if called before ChannelTask's onPostExecute runs.
 */
package com.torvevo.yyxy.view.video.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.BitStream;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseDetailAdapter;
import com.torvevo.yyxy.view.base.BaseDetailHandler;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.PageVideoPlayer;
import com.torvevo.yyxy.view.video.TVLiveActivity;
import com.torvevo.yyxy.view.video.adapter.LiveChannelPlaylistAdapter;
import com.torvevo.yyxy.view.video.bean.LiveChannelListXmlHandler;
import com.torvevo.yyxy.view.video.bean.LiveProgramPlayUrlXmlHandler;
import com.torvevo.yyxy.view.video.fragment.LiveChannelPlaylistFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelDetailHandler extends BaseDetailHandler implements PageVideoPlayer.OnGotoPlayListener {
	private Channel channel;
	private List<Stream> liveStreamsList;
	/**
	 * Full parsed channel list; it stays null if ChannelTask's fetch or parse throws, and
	 * onPostExecute then stops early.
	 */
	private List<Channel> liveChannelList;
	private LiveTask task;
	private LiveChannelDetailAdapter adapter;
	/**
	 * Channels whose audioVideo is "video"; an index here is also the pager position, tab title
	 * index and streamsMap key.
	 */
	private List<Channel> liveVideolList = new ArrayList<Channel>();
	private List<Channel> liveAudiolList = new ArrayList<Channel>();
	/**
	 * Page whose streams may play; LiveTask results for any other position are cached but not
	 * played.
	 */
	private int currentChannelPosition = 0;
	/**
	 * Overwritten by getItem with the first bit stream type of the page built last, then passed to
	 * the LiveTask started from onPageSelected.
	 */
	private int mbitStreamType;
	private ChannelTask chanTask;

	private ContentService contentService;
	/**
	 * One Channel object reused for the current page, rewritten on each selection; doFavorite and
	 * doShare read it.
	 */
	private Channel favouriteChannel = new Channel();
	private boolean isFavorite;
	private AlarmManager am ;
	private AppointDao dao;
	private boolean isLivePlay = true;

	/**
	 * Stream lists keyed by pager position; a refetch for the same position overwrites the entry.
	 */
	private SparseArray<List<Stream>> streamsMap = new SparseArray<List<Stream>>(
			5);

	/**
	 * Holds the value from whichever LiveTask or ReviewTask finished last.
	 */
	private int adStrategyId;
	/**
	 * Changed only in onPageSelected, unlike currentChannelPosition, which is also moved by
	 * reservation or favourite matching.
	 */
	private int currentViewPagerPosition = 0;
	/**
	 * Fragments built by getItem keyed by position; a rebuilt page replaces its entry.
	 */
	private SparseArray<LiveChannelPlaylistFragment> fragmentMap = new SparseArray<LiveChannelPlaylistFragment>();
	private LiveChannelPlaylistAdapter currentLiveChannelPlaylistAdapter;
	/**
	 * Program index to highlight in onGotoPlay; reset to 0 on page change.
	 */
	private int index;
	private boolean isShowplayBtn;
	private boolean isAutoPlay;
	private Reservation r;
	/**
	 * A value of 1 makes ChannelTask select the page whose channel id equals channelIdFav.
	 */
	private int flag;
	private int channelIdFav;

	public LiveChannelDetailHandler(TVLiveActivity detailPopActivity) {
		super(detailPopActivity);
		contentService = new ContentService(detailPopActivity);

	}

	/**
	 * dao is created before ChannelTask runs because AppointListener clicks use it, and
	 * showFavorite here sees isFavorite's default false.
	 */
	@Override
	public void handle() {
		super.handle();
		am = (AlarmManager) getPop()
				.getSystemService(Context.ALARM_SERVICE);

		getPop().showFavorite(isFavorite);
		dao = new AppointDao(getPop());
		isAutoPlay = true;
		chanTask = new ChannelTask();
		chanTask.execute();
	}

	@Override
	public void setReservation(Reservation r) {
		this.r = r;

	}

	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void setChannelId(int channelIdFav) {
		this.channelIdFav = channelIdFav;
	}

	/**
	 * Any stored row for the channel id marks it favourite; favouriteChannel's id must be set
	 * first.
	 */
	private void initfavourite() {
		if (this.contentService.getCountByNewsId(this.favouriteChannel
				.getChannelId()) > 0L) {
			this.isFavorite = true;
		} else {
			this.isFavorite = false;
		}
	}
	/**
	 * Plays nothing when streamsMap has no list for the current page, e.g. while its LiveTask is
	 * still running or after it threw. Playback starts at stream index 0, and player exceptions
	 * are printed and swallowed.
	 */
	private void playLive(boolean isPlay) {
		System.out.println("LiveChannelDetailHandler playLive channel = "+this.liveStreamsList);

		// The list played comes from streamsMap. liveStreamsList holds the result of the most
		// recent LiveTask fetch, whichever page it was for.
		List<Stream> streams = streamsMap.get(this.currentChannelPosition);
		if (streams != null) {
			try {
				resetCount();
				getPop().getPlayer().showSeekBar(false);
				getPop().getPlayer().setLive(true);
				getPop().getPlayer().setLiveOrReviewADSId(adStrategyId);
				getPop().getPlayer().setPlayStreams(streams, 0, isPlay,
						isShowplayBtn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the live and review marks on every built page's adapter, then marks only the visible
	 * page, choosing the live or review flag from isLivePlay. It relies on getItem having built
	 * the fragment at currentViewPagerPosition.
	 */
	@Override
	public void onGotoPlay() {
		int count = fragmentMap.size();
		for (int i = 0; i < count; i++) {
			LiveChannelPlaylistFragment f = fragmentMap.valueAt(i);
			f.getAdapter().setFlag(0);
			f.getAdapter().setFlagreview(0);
			f.getAdapter().notifyDataSetChanged();
		}

		LiveChannelPlaylistFragment f = fragmentMap
				.get(currentViewPagerPosition);
		LiveChannelPlaylistAdapter currentLiveChannelPlaylistAdapter = f
				.getAdapter();

		if (isLivePlay) {

			currentLiveChannelPlaylistAdapter.setFlag(1);
		} else {
			currentLiveChannelPlaylistAdapter.setFlagreview(1);
		}

		currentLiveChannelPlaylistAdapter.setCurrentPosition(index);
		currentLiveChannelPlaylistAdapter.notifyDataSetChanged();
	}

	/**
	 * The position given at construction lets a late result be matched against the page then
	 * current.
	 */
	class LiveTask extends MyAsyncTask {
		private int channelId;
		private int bitStreamType;
		private int position = 0;

		public LiveTask(int channelId, int bitStreamType, int position) {
			this.channelId = channelId;
			this.bitStreamType = bitStreamType;
			this.position = position;
		}

		@Override
		protected Object doInBackground() {
			try {
				getPop().getReins().add(rein);
				// The report request and the stream fetch share one try block, so an exception
				// from the report also skips the stream fetch and leaves streamsMap unchanged.
				String sendLiveProgramDataUrl = "http://203.0.113.37:8080"
						+ "/mms4/reportDataCollectInterfaceMgr"
						+ "/sendLiveProgramData.jspa?channelId=" + channelId
						+ "&channelType=1" + "&terminalType="
						+ "1113161759" + "&videoType="
						+ "MOBILE";
				HttpUtils.getContent2(sendLiveProgramDataUrl);

				String playerUrl = "http://203.0.113.37:8080"
				+ "/mms4/videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa?&id"
				+ "=" + channelId + "&channelType=tvlive&&terminalType=1113161759";
				String liveStreamsXml = HttpUtils.getContent2(playerUrl);
				
				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, liveStreamsXml);
				liveStreamsList = handler.getStreamList();
				adStrategyId = handler.getAdStrategyId(); // 广告ID

				// Keyed by the task's own position, so a page the user has already left still gets
				// its result cached.
				streamsMap.put(position, liveStreamsList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			System.out.println("LiveChannelDetailHandler LiveTask channel = "+channel);
			// Example: page 0's task A is running when the user swipes to page 2 (task B); A
			// finishes with currentChannelPosition 2, so its streams stay cached under 0 and
			// nothing plays. super.onPostExecute runs only in this branch.
			if (position == currentChannelPosition && streamsMap.get(position) != null) {
				super.onPostExecute(result);
				getPop().showFavorite(isFavorite);
				getPop().getPlayer().showScreenBtn();
				playLive(isAutoPlay);
			}
		}
	}

	class LiveChannelDetailAdapter extends BaseDetailAdapter {
		private List<String> tabList;
		private View.OnClickListener liveListener;
		private View.OnClickListener reviewListener;
		AppointListener appointListener;

		public LiveChannelDetailAdapter(FragmentManager fm,
				AppointListener appointListener, View.OnClickListener liveListener,
				View.OnClickListener reviewListener) {
			super(fm);
			this.liveListener = liveListener;
			this.reviewListener = reviewListener;
			this.appointListener = appointListener;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabList == null ? null : tabList.get(position);
		}

		@Override
		public void setTabTitleList(List<String> tabList) {
			this.tabList = tabList;
		}

		@Override
		public int getCount() {
			return tabList == null ? 0 : tabList.size();
		}

		/**
		 * Passes the channel id, name and current live date to the fragment as arguments. It
		 * assumes each video channel has at least one bit stream, because get(0) throws on an
		 * empty list.
		 */
		@Override
		public Fragment getItem(int position) {
			LiveChannelPlaylistFragment fragment = null;
			if (tabList != null) {
				Log.d("tabListfff", tabList.get(position));
				Channel mmchannel = liveVideolList.get(position);
				int channelId = liveVideolList.get(position).getChannelId();
				mbitStreamType = liveVideolList.get(position).getBitStreams()
						.get(0).getBitStreamType();

				String channelName = liveVideolList.get(position)
						.getChannelName();
				String scheduleDate = Utils.getLiveDate();

				Bundle bundle = new Bundle();
				bundle.putInt("channelId", channelId);
				bundle.putString("channelName", channelName);
				bundle.putString("scheduleDate", scheduleDate);
				fragment = new LiveChannelPlaylistFragment(appointListener,
						liveListener, reviewListener);
				fragment.setChannel(mmchannel);
				fragment.setArguments(bundle);

				// Only page 0, when it is the selected page, starts a LiveTask when its fragment
				// is created. The other pages start one from onPageSelected. isShowplayBtn is set
				// false only here; it is set true on a channel switch while the player is playing.
				if (position == 0 && currentChannelPosition == 0) {
					favouriteChannel.setChannelId(channelId);
					favouriteChannel.setChannelName(channelName);
					favouriteChannel.setShareURL(liveVideolList.get(
							currentChannelPosition).getShareURL());
					initfavourite();
					isShowplayBtn = false;
					task = new LiveTask(channelId, mbitStreamType, position);
					task.execute();
				}
				fragmentMap.put(position, fragment);
			}
			return fragment;
		}

		/**
		 * The empty body does nothing when the pager drops a page, so fragmentMap keeps that
		 * page's entry.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	class ChannelTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				getPop().getReins().add(rein);

				// 获取所有频道列表
				String channelXml = HttpUtils
						.getContent("http://203.0.113.37:8080/mms4/videoPlayInterface/mobileGetChannels.jspa"
								+ "?channelType=tvlive"
								+ "&terminalType=1113161759");
				LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
				SAXParserUtils.parser(handler, channelXml);
				// Assigned only after a successful parse; a failure leaves the previous value,
				// null on first load.
				liveChannelList = handler.getChannelList();
				Log.d("liveChannelList1111", liveChannelList.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (liveChannelList == null) {
				return;
			}
			// Appends to the video and audio lists without clearing them, so this runs once per
			// successful ChannelTask.
			addFalseData();
			adapter = new LiveChannelDetailAdapter(getPop()
					.getSupportFragmentManager(), new AppointListener(),
					new LiveListener(), new ReviewListener());
			List<String> tabList = new ArrayList<String>();
			for (int i = 0; i < liveVideolList.size(); i++) {
				tabList.add(liveVideolList.get(i).getChannelName());
			}

			adapter.setTabTitleList(tabList);
			getPop().getPlayer().showShareBtn(true);
			// ViewPager treats an offscreen limit below 1 as 1, so neighbouring pages are still
			// built.
			getPop().getViewPager().setOffscreenPageLimit(0);
			getPop().getViewPager().setAdapter(adapter);

			// The player calls back onGotoPlay, which marks the playing item in the current
			// playlist.
			getPop().getPlayer().setGotoPlayListener(
					LiveChannelDetailHandler.this);
			getPop().getIndicator().setViewPager(getPop().getViewPager());
			getPop().getIndicator().setOnPageChangeListener(
					new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// isShowplayBtn becomes true only when the page really changes while
							// the player is playing; it is never reset to false here. The player
							// is reset before the new channel's LiveTask starts.
							currentViewPagerPosition = position;
							if (currentChannelPosition != position) {
								if (getPop().getPlayer().mpHandler.isPlaying()) {
									isShowplayBtn = true;
								}
							}
							currentChannelPosition = position;
							index = 0;
							isLivePlay = true;
							favouriteChannel
									.setChannelId(liveVideolList.get(
											currentChannelPosition)
											.getChannelId());
							favouriteChannel
									.setChannelName(liveVideolList.get(
											currentChannelPosition)
											.getChannelName());
							favouriteChannel
									.setShareURL(liveVideolList.get(
											currentChannelPosition)
											.getShareURL());
							initfavourite();
							getPop().getPlayer().mpHandler.reset();
							task = new LiveTask(liveVideolList.get(
									currentChannelPosition).getChannelId(),
									mbitStreamType, position);
							task.execute();
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
			// If several channels match, the last index wins; no match leaves the position
			// unchanged.
			if (r != null) {
				for (int i = 0; i < liveVideolList.size(); i++) {
					if (r.getChannelId() == liveVideolList.get(i)
							.getChannelId()) {
						currentChannelPosition = i;
					}
				}
			}
			// Runs after the reservation match, so a favourite match overrides it: reservation on
			// index 1 and favourite on index 3 end on 3.
			if (flag == 1) {
				for (int i = 0; i < liveVideolList.size(); i++) {
					if (channelIdFav == liveVideolList.get(i).getChannelId()) {
						currentChannelPosition = i;

					}
				}
			}
			// Once a match has moved currentChannelPosition off 0, building page 0 no longer
			// starts a LiveTask, because getItem checks currentChannelPosition == 0.
			getPop().getIndicator().setCurrentItem(currentChannelPosition);
			super.onPostExecute(result);
		}
	}

	/**
	 * Anything not exactly "video" goes to the audio list. A null audioVideo throws here, which
	 * onPostExecute does not catch.
	 */
	private void addFalseData() {

		for (int i = 0; i < liveChannelList.size(); i++) {
			if (liveChannelList.get(i).getAudioVideo().equals("video")) {
				liveVideolList.add(liveChannelList.get(i));
			} else
				liveAudiolList.add(liveChannelList.get(i));

		}

	}

	/**
	 * Saves or removes the current page's channel by id. With defaultFavorite false, the ternary
	 * flips the flag: true becomes false, false becomes true. If the database call throws, the
	 * flag is unchanged but showFavorite still refreshes the icon.
	 */
	@Override
	public void doFavorite() {
		boolean defaultFavorite = false;
		super.doFavorite();
		Content mContent = new Content();
		mContent.setId(this.favouriteChannel.getChannelId());
		mContent.setTitle(this.favouriteChannel.getChannelName());
		if (!TextUtils.isEmpty(this.favouriteChannel.getImgUrl()))
			mContent.setImg_url(this.favouriteChannel.getImgUrl());
		else {
			mContent.setImg_url("");
		}

		mContent.setmChannel(this.favouriteChannel);
		if (this.favouriteChannel != null) {
			if (this.isFavorite) {
				try {
					this.contentService.deleteByContentID(this.favouriteChannel
							.getChannelId());
					getPop().showToast("取消当前直播频道收藏");
					isFavorite = (!isFavorite ? true : defaultFavorite);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					this.contentService.insert(mContent);
					getPop().showToast("直播频道收藏成功");
					isFavorite = (!isFavorite ? true : defaultFavorite);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			getPop().showFavorite(isFavorite);
		}
	}

	/**
	 * Sends the current page's channel name, image and share URL to ShareActivity under the
	 * "content" extra.
	 */
	@Override
	public void doShare() {
		super.doShare();
		if (this.favouriteChannel != null) {
			Content shareContent = new Content();
			shareContent.setTitle(this.favouriteChannel.getChannelName());
			shareContent.setImg_url(this.favouriteChannel.getImgUrl());
			shareContent.setRefUrl(this.favouriteChannel.getShareURL());

			Intent i = new Intent(getPop(), ShareActivity.class);
			i.putExtra("content", shareContent);
			getPop().startActivity(i);
		}

	}

	/**
	 * Replays the streams already cached for the current page with autoplay on; index records the
	 * tapped program for onGotoPlay's highlight.
	 */
	class LiveListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Program program = (Program) v.getTag();
			index = program.getIndex();
			isLivePlay = true;
			playLive(true);

		}

	}

	/**
	 * isLivePlay is cleared before the fetch so a later onGotoPlay sets the review mark rather
	 * than the live mark.
	 */
	class ReviewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isLivePlay = false;
			Program program = (Program) v.getTag();
			index = program.getIndex();
			ReviewTask rt = new ReviewTask(program);
			rt.execute();
		}
	}

	class ReviewTask extends MyAsyncTask {

		private Program program;
		private List<Stream> streams;

		public ReviewTask(Program program) {
			this.program = program;
		}

		@Override
		protected Object doInBackground() {
			try {
				getPop().getReins().add(rein);
				String id = program.getProgramId();
				String videoId = program.getVideoId();
				program.getTerminalType();

				String playUrl = "http://203.0.113.37:8080" + "/mms4/videoPlay/MobileGetVodPlayURL.jspa?&id="
				+ id + "&videoId=" + videoId 
				+ "&videoType=MOBILE" + "&MobileType=" + "android";
				

				String reviewXml = HttpUtils.getContent(playUrl);

				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, reviewXml);
				// Streams and ad id are assigned before the count report, so a failure in the
				// report still leaves them for onPostExecute to play.
				streams = handler.getStreamList();
				adStrategyId = handler.getAdStrategyId(); // 广告ID

				// 回看访问数据统计
				String paream = handler.getCountParams();
				String url = "http://203.0.113.37:8080"+"/mms4/reportDataCollectInterfaceMgr/sendVodProgramData.jspa?param=";
				HttpUtils.getContent2(url+paream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// This return leaves the try, so super.onPostExecute is skipped when there is
				// nothing to play.
				if (streams == null || streams.size() <= 0) {
					getPop().showToast("无回顾地址");
					return;
				}
				getPop().getPlayer().setReview(true);
				getPop().getPlayer().setLiveOrReviewADSId(adStrategyId);
				getPop().getPlayer().setPlayStreams(streams, 0, true,
						isShowplayBtn);
				// Review playback shows the seek bar, which playLive hides for live streams.
				getPop().getPlayer().showSeekBar(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	public class AppointListener implements View.OnClickListener {

		private Channel currentChannel;

		public void setCurrentChannel(Channel channel) {
			this.currentChannel = channel;
		}

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			Program program = (Program) v.getTag();
			long million = program.getStartTimeFormatMS();
			// A program counts as booked when a reservation exists for the same channel id and
			// start time in milliseconds, and the tapped view is then shown as booked.
			if (dao.getCount(program.getChannelId(), million) > 0) {
				tv.setText("已预约");
				tv.setBackgroundResource(R.drawable.live_appointed);
				getPop().showToast(
						"已预约过" + Utils.cutDate(program.getStartTime())+ " 《" + program.getTitle() + "》 不能重复预约");
			} else {
				// 添加预约
				Reservation r = new Reservation();
				r.setTitle(program.getTitle());
				r.setTime(million);
				r.setChannelId(program.getChannelId());
				r.setChannelName(program.getChannelName());
				// The new row id, cast to int, becomes the PendingIntent request code, so each
				// reservation gets its own alarm; FLAG_UPDATE_CURRENT replaces the extras if that
				// code is reused.
				int _id = (int) dao.insert(r);
				r.setId(_id);
				tv.setText("已预约");
				tv.setBackgroundResource(R.drawable.live_appointed);
				Intent intent = new Intent("com.torvevo.yyxy.action.RESERVATION");
				intent.putExtra("reservation", r);
				PendingIntent pi = PendingIntent.getBroadcast(getPop(),
						r.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP fires at the program's wall-clock start time and wakes the device to
				// deliver the broadcast.
				am.set(AlarmManager.RTC_WAKEUP, million, pi); // 设置预约提醒
				getPop().showToast(
						Utils.cutDate(program.getStartTime()) + " 《"
								+ program.getTitle() + "》 预约成功");

			}

		}
	}
}
