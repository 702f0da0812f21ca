/*
 * Drives a video detail screen hosted by a TVLiveActivity. handle() starts a background fetch of
 * the content for detailID; when it returns, the player controls are shown, a three-page ViewPager
 * is installed and the content is loaded into the player without autoplay. Picking an item in the
 * first page sets detailID to that item's id and runs a second fetch, whose result is loaded with
 * autoplay. Every fetch replaces the shared content field, which the download, favourite and share
 * actions then read, while isFavourite and isDownload track what the toolbar shows.
 */
package com.torvevo.yyxy.view.video.handler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.download.DownloadDao;
import com.torvevo.yyxy.handle.FavoriteHandler;
import com.torvevo.yyxy.handle.VideoPlaylistHandler;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseDetailHandler;
import com.torvevo.yyxy.view.base.BaseListAdapterInterface;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.TVLiveActivity;
import com.torvevo.yyxy.view.video.fragment.CommentFragment;
import com.torvevo.yyxy.view.video.fragment.IntroHeBeiFragment;
import com.torvevo.yyxy.view.video.fragment.PreFragment;

import java.util.ArrayList;
import java.util.List;

public class WangBoHandler extends BaseDetailHandler{

	/**
	 * Id sent with every detail request and handed to each page as it is created; onPreSelected
	 * overwrites it, so pages built afterwards use the newly selected id.
	 */
	private int detailID;
	/**
	 * Written into the content's section id before playing or favouriting, and passed to the list
	 * page.
	 */
	private int item_id;
	private VodDetailTask task;
	/**
	 * Starts as an empty Content, but each fetch replaces it with the parser's result, which may
	 * be null; the methods check for null before using it.
	 */
	private Content content = new Content();
	private DownloadDao downDao;
	private HistoryService history;
	private boolean isFavourite = false;// 节目是否已经在收藏
	/**
	 * Holds the negation of downDao.isHasInfors for the current download URL, and doDownload flips
	 * it after queuing.
	 */
	private boolean isDownload;
	private ListVideoDetailTask detailTask;
	private ZhengDangListAdapter adapter;
	
	public WangBoHandler(TVLiveActivity pop) {
		super(pop);
	}
	
	@Override
	public void handle() {
		super.handle();
		downDao = DownloadDao.getInstance(getPop());
		history = new HistoryService(getPop());
		// The earlier detail task is cancelled before a new one starts, since both write the
		// shared content field.
		if (task != null) {
			task.cancel();
		}
		task = new VodDetailTask();
		task.execute();
	}
	
	@Override
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	
	@Override
	public void setdetailID(int item_id) {
		this.detailID = item_id;
	}
	
	/**
	 * 播放联播内容
	 */
	private void setPlayMainContent(boolean autoPlay) {
		// An index of -1 marks the main content as outside the playlist until onPreLoaded finds
		// its position.
		VideoPlaylistHandler.setCurrentIndex(-1);
		setContentToPlayer(autoPlay);
	}
	
	
	/**
	 * When getIsPlayNews is 1, both the download state and playback come from the first stream,
	 * and setPlayStreams starts at stream 0 honouring isAutoPlay. Otherwise the download state
	 * comes from the content's own Download_URL and only setCurrentPlay is called. If the first
	 * stream has an empty download URL, the download button is left as it was.
	 */
	private void setContentToPlayer(boolean isAutoPlay) {
		if (content != null) {
			try {
				resetCount();
				getPop().setTitleText(content.getTitle());
				getPop().getPlayer().setThumbnail(content.getImg_url());
				
				isFavourite = FavoriteHandler.isZDFavorite(content);
				getPop().showFavorite(isFavourite);
				if (content.getIsPlayNews() == 1) {
					if(content.getStreamList() != null && content.getStreamList().size() > 0){
						if(!TextUtils.isEmpty(content.getStreamList().get(0).getDownloadURL())){
							isDownload = !downDao.isHasInfors(content.getStreamList().get(0).getDownloadURL());							
							getPop().showDownLoad(isDownload);
						}
					}else{
						isDownload = false;
						getPop().showDownLoad(isDownload);
					}
					if(content.getStreamList() != null && content.getStreamList().size() > 0){
						// Section id and the two type fields are set on content before it is
						// handed to the player.
						content.setSection_id(String.valueOf(item_id));
						content.setType(3);
						content.setTypeid(1);
						getPop().getPlayer().setCurrentPlay(content);
						getPop().getPlayer().setPlayStreams(content.getStreamList(), 0, isAutoPlay, false);
					}else{
						getPop().showToast("无播放地址");
						// With no stream at all the player handler is reset, so it does not keep
						// the previous item.
						getPop().getPlayer().mpHandler.reset();
					}
				} else {
					if(!TextUtils.isEmpty(content.getDownload_URL())){
						isDownload = !downDao.isHasInfors(content.getDownload_URL());
						getPop().showDownLoad(isDownload);
					}else{
						isDownload = false;
						getPop().showDownLoad(isDownload);
					}
					if(content.getStreamList() != null && content.getStreamList().size() > 0
							&& !TextUtils.isEmpty(content.getStreamList().get(0).getPlayURL())){
						content.setSection_id(String.valueOf(item_id));
						content.setType(3);
						content.setTypeid(1);
						getPop().getPlayer().setCurrentPlay(content);
					}else{
						getPop().showToast("无播放地址");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	public void doDownload() {
		super.doDownload();
		try {
			if (content != null) {
				// In the news case the first stream's URL is copied into Download_URL, so both
				// branches leave the address in the same field before queuing.
				if (content.getIsPlayNews() == 1) {
					if (content.getStreamList() != null
							&& content.getStreamList().size() > 0
							&& !TextUtils.isEmpty(content.getStreamList().get(0).getDownloadURL())) {
						content.setDownload_URL(content.getStreamList().get(0).getDownloadURL());
					} else {
						getPop().showToast("无下载地址");
						return;
					}
				} else {
					if (TextUtils.isEmpty(content.getDownload_URL())) {
						getPop().showToast("无下载地址");
						return;
					}else{
						content.setDownload_URL(content.getDownload_URL());
					}
				}
				// Only when isDownload is false is a download queued; the flag is then set to
				// true, so a second press just shows the button again. For example, false on the
				// first press queues the download, and true on the second press queues nothing.
				if(isDownload){
					getPop().showDownLoad(true);
				}else{
					getPop().showDownLoad(true);
					isDownload = !isDownload;
					MainActivity.mDownloadService.loadNewsRadio(
							content, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doFavorite() {
		super.doFavorite();
		try {
			// Toggles the favourite; the section id is set only when adding, and the flag and icon
			// are flipped after the store call returns.
			if (isFavourite) {
				FavoriteHandler.removeZDFavorite(content);
				getPop().showToast("已取消收藏");					
				isFavourite = !isFavourite;
				getPop().showFavorite(isFavourite);
			} else {
				content.setSection_id(String.valueOf(item_id));
				FavoriteHandler.addZDFavourite(content);
				getPop().showToast("收藏成功");	
				isFavourite = !isFavourite;
				getPop().showFavorite(isFavourite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void doShare() {
		super.doShare();
		if (content != null) {
			Intent i = new Intent(getPop(), ShareActivity.class);
			// The whole Content is passed to the share screen under the extra key "content".
			i.putExtra("content", content);
			getPop().startActivity(i);
		}
	}
	
	
	
	// 获取播放内容
		class VodDetailTask extends MyAsyncTask {
			@Override
			protected Object doInBackground() {
				// The same rein is registered with the activity and passed to the request.
				getPop().getReins().add(rein);
				String jsionString = CisApi.getContentDetail(
						detailID, rein);
				// Uses parseGetContentDetail, unlike ListVideoDetailTask, and may leave content
				// null, which onPostExecute checks.
				content = JsonParser.parseGetContentDetail(jsionString);
				return null;
			}

			@Override
			protected void onPostExecute(Object object) {
				super.onPostExecute(object);
				if (content != null) {
					getPop().setTitleText(content.getTitle());
					getPop().getPlayer().setThumbnail(content.getImg_url());
					getPop().getPlayer().showSeekBar(true);
					getPop().getPlayer().showScreenBtn();
					getPop().getPlayer().showDownloadBtn();
					getPop().getPlayer().showShareBtn(true);
					
					getPop().getPlayer().setDownbtnShow(true);
					
					// A new adapter is built on every detail load, wired to this handler's select
					// and load listeners.
					adapter = new ZhengDangListAdapter(getPop().getSupportFragmentManager());
					adapter.setDetail(new OnPreSelectedListener(), new OnPreLoadListener());
					getPop().getViewPager().setAdapter(adapter);
					getPop().getIndicator().setViewPager(getPop().getViewPager());
					try {
						setPlayMainContent(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		
		class OnPreSelectedListener implements PreFragment.OnPreSelectedListener {

			@Override
			public void onPreSelected(Content selectContent, int index) {
				try {
					// The playlist index is set before the fetch, so the position follows the
					// selection even if the request fails.
					VideoPlaylistHandler.setCurrentIndex(index);
					if (selectContent != null) {

						detailID = selectContent.getId();
						if (detailTask != null) {
							detailTask.cancel();
						}
						detailTask = new ListVideoDetailTask();
						detailTask.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Pages are fixed at three by setDetail: 0 is the list, 1 the introduction, 2 comments.
		 * getCount is 0 until setDetail runs, and any other position yields a null fragment.
		 */
		class ZhengDangListAdapter extends FragmentStatePagerAdapter {

			private PreFragment.OnPreLoadedListener loadListener;
			private List<String> mStrList;
			private PreFragment.OnPreSelectedListener selectedListener;

			public ZhengDangListAdapter(FragmentManager fm) {
				super(fm);
			}

			public void setmStrList(List<String> mStrList) {
				if (mStrList != null) {
					this.mStrList = mStrList;
				}
			}
			
			/**
			 * 设置点播状态下的Fragment
			 */
			public void setDetail(PreFragment.OnPreSelectedListener onSelectedListener, PreFragment.OnPreLoadedListener onLoadListener){
				selectedListener = onSelectedListener;
				loadListener = onLoadListener;
				List<String> strList = new ArrayList<String>();
				strList.add("往期");
				strList.add("介绍");
				strList.add("评论");
				if(strList != null && strList.size() > 0){
					setmStrList(strList);
				}
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				if (position == 0) {
					System.out.println("点播PreFragment");
					fragment = new PreFragment();
					((PreFragment) fragment).setDetailID(detailID);
					((PreFragment) fragment).setItem_id(item_id);
					if(selectedListener != null){
						((PreFragment) fragment).setOnPreSelectedListener(selectedListener);
					}
					if(loadListener != null){
						((PreFragment) fragment).setOnPreLoadedListener(loadListener);
					}						
				} else if (1 == position) {
					System.out.println("点播IntroHeBeiFragment");
					fragment = new IntroHeBeiFragment();
					((IntroHeBeiFragment) fragment).setDetailID(detailID);					
				} else if (2 == position) {
					System.out.println("点播CommentFragment");
					fragment = new CommentFragment();
					((CommentFragment) fragment).setContentId(detailID);
					((CommentFragment) fragment).setContent(content);
				} 
				return fragment;
			}

			@Override
			public int getCount() {
				return mStrList != null ? mStrList.size() : 0;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Assumes setDetail has filled mStrList; a null list would throw here.
				return mStrList.get(position).toString();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			public void clearData() {
				if (mStrList != null) {
					mStrList.clear();
				}
			}
		}
		
		/**
		 * PreFragment列表加载完成后更新播放列表
		 * 
		 */
		class OnPreLoadListener implements PreFragment.OnPreLoadedListener {

			@Override
			public void onPreLoaded(ArrayList<Content> list,
					BaseListAdapterInterface adapter) {
				try {
					VideoPlaylistHandler.setList(list, adapter);
					if(list != null && list.size() > 0){
						int index = -1;
						// The loop keeps the last matching position: ids [5, 8, 5] with detailID 5
						// give index 2, and no match leaves -1.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getId() == detailID) {
								index = i;
							}
						}
						// An empty or null list still goes to setList, but the current index is
						// not changed.
						VideoPlaylistHandler.setCurrentIndex(index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		class ListVideoDetailTask extends MyAsyncTask {
			@Override
			protected Object doInBackground() {
				getPop().getReins().add(rein);
				String jsionString = CisApi.getContentDetail(
						detailID, rein);
				// Uses paseGetContentVideo, and loads the result with autoplay on, unlike the
				// first load.
				content = JsonParser.paseGetContentVideo(jsionString);
				return null;
			}

			@Override
			protected void onPostExecute(Object object) {
				super.onPostExecute(object);
				if (content != null) {
					try {
						setContentToPlayer(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

}
