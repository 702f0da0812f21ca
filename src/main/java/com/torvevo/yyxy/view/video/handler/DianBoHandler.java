/*
 * Drives the detail screen for an on-demand program: it fetches the program by detailID, shows its
 * title, thumbnail, favorite and download state, and hands its streams or play URL to the host
 * activity's player. handle starts VodDetailTask, whose completion builds a three-page pager of
 * PreFragment, IntroHeBeiFragment and CommentFragment and loads the main program without
 * auto-play. The past-episode page reports its list through OnPreLoadListener, which fills
 * VideoPlaylistHandler and marks the entry matching detailID. It reports taps through
 * OnPreSelectedListener, which switches detailID and runs ListVideoDetailTask to auto-play the
 * chosen entry. Both tasks write the shared content field that the download, favorite and share
 * actions later read.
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
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.base.BaseListAdapterInterface;
import com.torvevo.yyxy.view.main.MainActivity;
import com.torvevo.yyxy.view.share.ShareActivity;
import com.torvevo.yyxy.view.video.TVLiveActivity;
import com.torvevo.yyxy.view.video.fragment.CommentFragment;
import com.torvevo.yyxy.view.video.fragment.IntroHeBeiFragment;
import com.torvevo.yyxy.view.video.fragment.PreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播节目详情
 */
public class DianBoHandler extends BaseDetailHandler {
	/**
	 * Changed when an episode is selected, so pager fragments created after that receive the new
	 * value.
	 */
	private int detailID;// 节目详情id
	private int item_id;// 获取正点频道数据分类id
	private VodDetailTask task;// 点播节目详情
	private ListVideoDetailTask detailTask;// 正点频道节目详情
	private ZhengDangListAdapter adapter;
	private Content content;
	private boolean isFavourite = false;// 是否收藏
	private boolean isDownload = false;// 是否下载
	private DownloadDao downDao;// 数据库下载
	private HistoryService history;
	public DianBoHandler(TVLiveActivity pop) {
		super(pop);
	}
	

	@Override
	public void handle() {
		super.handle();
		// Created before the detail task starts, because setContentToPlayer queries downDao once
		// the detail arrives.
		downDao = DownloadDao.getInstance(getPop());
		history = new HistoryService(getPop());
		// A still-running detail task is cancelled, so repeated handle calls leave only one
		// request active.
		if(task != null){
			task.cancel();
		}
		task = new VodDetailTask();
		task.execute();
		
		
	}
	
	@Override
	public void setItem_id(int id) {
		this.item_id = id;
	}
	
	@Override
	public void setdetailID(int id) {
		this.detailID = id;
	}

	/**
	 * 设置主播放内容
	 * */
	private void setPlayMainContent(boolean isAutoPlay) {
		// The playlist index is set to -1 before the main program is shown; onPreLoaded or
		// onPreSelected later set a real position.
		VideoPlaylistHandler.setCurrentIndex(-1);
		setContentToPlayer(isAutoPlay);
	}
	
	private void setContentToPlayer(boolean isAutoPlay) {
		if (content != null) {
			try {
				resetCount();
				getPop().setTitleText(content.getTitle()); // 设置标题
				getPop().getPlayer().setThumbnail(content.getImg_url());// 设置缩略图
				isFavourite = FavoriteHandler.isZDFavorite(content);// 是否收藏
				getPop().showFavorite(isFavourite);// 显示是否收藏
				// isPlayNews equal to 1 selects the stream-list path; any other value uses the
				// single play URL and download URL.
				if (content.getIsPlayNews() == 1) {
					if (content.getStreamList() != null
							&& content.getStreamList().size() > 0) {
						if (!TextUtils.isEmpty(content.getStreamList().get(0)
								.getDownloadURL())) {
							// isDownload becomes true when downDao has no record for the first
							// stream's download URL, and false when it has one; an empty
							// first-stream URL leaves the download button unchanged here.
							isDownload = downDao.isHasInfors(content
									.getStreamList().get(0).getDownloadURL()) ? false
									: true;
							getPop().showDownLoad(isDownload);// 显示是否下载
						}
					} else {
						isDownload = false;
						getPop().showDownLoad(isDownload);// 显示是否下载
					}
					if (content.getStreamList() != null
							&& content.getStreamList().size() > 0) {
						// Before the player gets the content, it is stamped with item_id as
						// section id and the fixed type 13 and typeid 1, the same as in the
						// play-URL branch.
						content.setSection_id(String.valueOf(item_id));
						content.setType(13);
						content.setTypeid(1);
						getPop().getPlayer().setReview(true);
						getPop().getPlayer().setCurrentPlay(content);
						// Playback starts at stream index 0, auto-playing only when isAutoPlay is
						// true.
						getPop()
								.getPlayer()
								.setPlayStreams(content.getStreamList(), 0,
										isAutoPlay, false);
					} else {
						getPop().showToast("无播放地址");
						// With no streams the player's handler is reset, whereas the play-URL
						// branch below only shows a toast.
						getPop().getPlayer().mpHandler.reset();
					}
				} else {
					if (!TextUtils.isEmpty(content.getDownload_URL())) {
						isDownload = downDao.isHasInfors(content
								.getDownload_URL()) ? false : true;
						getPop().showDownLoad(isDownload);// 显示是否下载
					} else {
						isDownload = false;
						getPop().showDownLoad(isDownload);// 显示是否下载
					}
					if (!TextUtils.isEmpty(content.getPlay_url())) {
						content.setSection_id(String.valueOf(item_id));
						content.setType(13);
						content.setTypeid(1);
						getPop().getPlayer().setCurrentPlay(content);
						getPop().getPlayer()
								.setPlay_Url(content.getPlay_url(), isAutoPlay,content.getDetailstartTime());
					} else {
						getPop().showToast("无播放地址");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 缓存
	 */
	@Override
	public void doDownload() {
		super.doDownload();
		try {
			if (content != null) {
				// A download needs a non-empty URL; for stream-list content the first stream's URL
				// is copied into download_URL, otherwise a toast is shown and the method returns.
				if (content.getIsPlayNews() == 1) {
					if (content.getStreamList() != null
							&& content.getStreamList().size() > 0
							&& !TextUtils.isEmpty(content.getStreamList().get(0).getDownloadURL())) {
						content.setDownload_URL(content.getStreamList().get(0)
								.getDownloadURL());
					} else {
						getPop().showToast("无下载地址");
						return;
					}
				} else {
					if (!TextUtils.isEmpty(content.getDownload_URL())) {
						content.setDownload_URL(content.getDownload_URL());
					} else {
						getPop().showToast("无下载地址");
						return;
					}
				}

				// The download service is called only while isDownload is false, and isDownload is
				// then set true, so a second tap does not call it again.
				if (isDownload) {
					getPop().showDownLoad(true);
				} else {
					getPop().showDownLoad(true);
					isDownload = !isDownload;
					MainActivity.mDownloadService.loadNewsRadio(content, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收藏
	 * */
	@Override
	public void doFavorite() {
		super.doFavorite();
		try {
			// The favorite state toggles; adding stamps the section id with item_id first,
			// matching what the player receives.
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
	
	/**
	 * 分享
	 * */
	@Override
	public void doShare() {
		super.doShare();
		// Nothing is shared until the detail has loaded.
		if (content != null) {
			Intent i = new Intent(getPop(), ShareActivity.class);
			i.putExtra("content", content);
			getPop().startActivity(i);
		}
	}
	
	/**
	 * 点播节目详情
	 * */
	class VodDetailTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getContentDetail(detailID, rein);
			// content is written on the background step and read in onPostExecute, and
			// ListVideoDetailTask overwrites the same field later.
			content = JsonParser.parseGetContentDetail(jsionString);
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (content != null) {
				getPop().setTitleText(content.getTitle());
				getPop().getPlayer().setThumbnail(content.getImg_url());// 设置缩略图
				getPop().getPlayer().showSeekBar(true);
				getPop().getPlayer().showScreenBtn();
				getPop().getPlayer().showDownloadBtn();
				getPop().getPlayer().showShareBtn(true);
				getPop().getPlayer().setDownbtnShow(true);
				// 初始化页面列表
				adapter = new ZhengDangListAdapter(getPop().getSupportFragmentManager());
				adapter.setDetail(new OnPreSelectedListener(),
						new OnPreLoadListener());
				getPop().getViewPager().setAdapter(adapter);
				getPop().getIndicator().setViewPager(getPop().getViewPager());
				try {
					// The main program loads without auto-play, while an entry picked from the
					// list auto-plays through ListVideoDetailTask.
					setPlayMainContent(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 正点频道列表 点播节目详情
	 * */
	class ListVideoDetailTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getContentDetail(detailID, rein);
			// Replaces the shared content; the pager is not rebuilt, and only the player and its
			// buttons are updated.
			content = JsonParser.parseGetContentDetail(jsionString);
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
	
	
	class ZhengDangListAdapter extends FragmentStatePagerAdapter {
		private List<String> mStrList;
		private PreFragment.OnPreSelectedListener selectedListener;// 选择数据回调监听
		private PreFragment.OnPreLoadedListener loadListener;// 数据加载回调

		public void setmStrList(List<String> mStrList) {
			if (null != mStrList)
				this.mStrList = mStrList;
		}
		/**
		 * Always supplies three titles, so getCount goes from 0 to 3 once this is called.
		 */
		public void setDetail(PreFragment.OnPreSelectedListener onSelectedListener,
				PreFragment.OnPreLoadedListener onLoadListener){
			this.selectedListener = onSelectedListener;
			this.loadListener = onLoadListener;
			List<String> strList = new ArrayList<String>();
				strList.add("往期");
				strList.add("介绍");
				strList.add("评论");
			if (null!=strList&&strList.size()>0) {
				setmStrList(strList);
			}
		}
		public ZhengDangListAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// With getCount at 3 only positions 0, 1 and 2 are requested, and each maps to one
			// fragment type.
			BaseFragment f=null;
			if (position == 0) {// 往期
				PreFragment fragment = new PreFragment();
				f = fragment;
				// Each new fragment copies detailID and item_id as they are when the pager creates
				// it.
				fragment.setDetailID(detailID);
				fragment.setItem_id(item_id);
				if (selectedListener != null) {
					fragment.setOnPreSelectedListener(selectedListener);
				}
				if(loadListener != null){
					fragment.setOnPreLoadedListener(loadListener);
				}
			} else if (1==position) {// 介绍
				IntroHeBeiFragment fragment = new IntroHeBeiFragment();
				f = fragment;
				fragment.setDetailID(detailID);
			} else if (2==position) {// 评论
				CommentFragment fragment=new CommentFragment();
				f = fragment;
				fragment.setContentId(detailID);
				// The comment page gets the content held at creation time, which may be a selected
				// episode rather than the main program.
				fragment.setContent(content);
			}
			return f;
		}
		@Override
		public int getCount() {
			// Returns 0 before setDetail, so the pager shows no pages until the titles are set.
			return mStrList != null ? mStrList.size() : 0;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Relies on setDetail having filled mStrList; the pager only asks for positions below
			// getCount.
			return mStrList.get(position).toString();
		}
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			super.destroyItem(container, position, object);
		}
		
		public void clearData(){
			if(mStrList != null){
				mStrList.clear();
			}
		}
	}
	
	/**
	 * 往期列表选择回调
	 */
	class OnPreSelectedListener implements PreFragment.OnPreSelectedListener {
		@Override
		public void onPreSelected(Content selectContent, int position) {
			try {
				// position already has the list header removed by PreFragment, and the index is
				// set before the detail fetch starts.
				VideoPlaylistHandler.setCurrentIndex(position);
				if (selectContent != null) {
					detailID = selectContent.getId();
					// A previous selection's task is cancelled and replaced, so quick taps end
					// with the last tapped entry's request.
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
	 * 往期播放列表加载 完成加载监听
	 * */
	class OnPreLoadListener implements PreFragment.OnPreLoadedListener {
		@Override
		public void onPreLoaded(ArrayList<Content> contentList,
				BaseListAdapterInterface adapter) {
			try {
				// The list and adapter are stored even when empty; the current index is only
				// recomputed for a non-empty list.
				VideoPlaylistHandler.setList(contentList, adapter);
				if (contentList != null && contentList.size() > 0) {
					int currentPosition = -1;
					// 寻找当前播放位置
					for (int i = 0; i < contentList.size(); i++) {
						if (contentList.get(i).getId() == detailID) {
							currentPosition = i;
						}
					}
					VideoPlaylistHandler.setCurrentIndex(currentPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	
	
	
}
