/*
 * Shows one gallery as a swipeable pager with a page counter, caption and comment count, plus
 * buttons to comment, share, favorite and download the current picture. onCreate reads the intent
 * extras and finds the views, starts GetGalleryDetailTask, wires the listeners, then reads the
 * favorite state from the local ContentService. The task parses the server reply into the shared
 * contentlist field, which the comment, share and push-favorite actions then use, and on the UI
 * thread it fills the adapter and sets position. The position field is the current page index: it
 * stays -1 until data arrives, and initDownLoadStatus and the download button both depend on it.
 * onResume starts the same load again, and a posted comment refetches the detail to refresh the
 * count.
 */
package com.torvevo.yyxy.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.IsLookedUtil;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.comment.CommentMainActivity;
import com.torvevo.yyxy.view.comment.view.CommentAddLayout;
import com.torvevo.yyxy.view.gallery.adapter.GalleryDetailViewPagerAdapter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集详情
 */
public class GalleryDetailActivity extends BasePopActivity {
	private ImageButton commentShowBtn;
	private TextView picNumText;
	private TextView picAllNumText;
	private TextView titleTextView;
	private TextView introduceView;
	private ImageButton shareBtn;
	private ImageButton favoriteBtn;
	private ImageButton commentEdit;
	private CommentAddLayout commentAddLayout;
	/**
	 * Mirrors whether the local store has a row for content's id; set by initCollectStatus and
	 * flipped by the favorite button only after the store call returns.
	 */
	private boolean isCollected;
	private ImageButton downloadBtn;
	private ImageButton commentBtn;
	
	/**
	 * Resolves the target file for the current page into the file field and swaps the download
	 * icon to pressed when that file already exists; any exception while building the path is
	 * printed and the icon is left as it was.
	 */
	@Override
	public void initDownLoadStatus() {
		try {
			file = initDownLoadState();
			if (file.exists()) {
				downloadBtn.setImageResource(R.drawable.icon_download_pressed);
			}else{
				downloadBtn.setImageResource(R.drawable.icon_download);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ViewPager viewPager;
	private GalleryDetailViewPagerAdapter adapter;
	private Context mContext;
	private int contentId;
	private Content content;
	private ArrayList<Content> mcontentList;
	private TextView commentNumText;
	private ContentService contentService;
	private boolean isPushInfo = false;
	private Content contentlist;
	private OnClickListener listener;
	/**
	 * Target file for the current picture, refreshed on each page change; the download click reads
	 * it rather than recomputing it.
	 */
	private File file;
	private RelativeLayout loading;
	private RelativeLayout topbar;
	private RelativeLayout bottomtext;
    private Animation animation1, animation2, animation3, animation4;
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		findView();		
		loadDate();		
		init();
		initCollectStatus();
	}

	@Override
	public void findView() {
		super.findView();
		mContext = this;
		// contentId defaults to 0 when the extra is absent, and that id is what both load tasks
		// send to the server.
		isPushInfo = getIntent().getBooleanExtra("isPushNews", false);
		content = (Content) getIntent().getExtras().getSerializable("content");
		contentId = getIntent().getIntExtra("contentId", 0);
		// 图集页数目
		picNumText = (TextView) findViewById(R.id.gallery_detail_num_textview);
		// 图集总页数
		picAllNumText = (TextView) findViewById(R.id.gallery_detail_allnum_textview);
		// 标题
		titleTextView = (TextView) findViewById(R.id.gallery_detail_title_textview);
		introduceView = (TextView) findViewById(R.id.gallery_detail_introduce_textview);
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentBtn.setVisibility(View.VISIBLE);

		viewPager = (ViewPager) findViewById(R.id.gallery_detail_viewpager);
		commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
		// Same view id as commentBtn, so both fields hold the same button.
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		// 写评论
		commentEdit = (ImageButton) findViewById(R.id.gallery_detail_comment_edit_btn);
		downloadBtn = (ImageButton) findViewById(R.id.gallery_detail_download_btn);
		favoriteBtn = (ImageButton) findViewById(R.id.gallery_detail_favorite_btn);
		shareBtn = (ImageButton) findViewById(R.id.gallery_detail_share_btn);
		commentAddLayout = (CommentAddLayout) findViewById(R.id.gallery_detail_comment_add_layout);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		bottomtext = (RelativeLayout) findViewById(R.id.bottomtext);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		// Empty placeholder so the click handlers have an object before the first load; each load
		// task replaces it with whatever the parser returns.
		contentlist = new Content();
		mcontentList = new ArrayList<Content>();
		// viewpager
		adapter = new GalleryDetailViewPagerAdapter(mContext, new OnImageViewClickListener(), new OnViewPagerListener());
	}
	private void loadDate() {
		GetGalleryDetailTask task = new GetGalleryDetailTask();
		task.execute();
		
	}
	/**
	 * -1 means no page is known yet; the download click checks this before touching the adapter.
	 */
	private int position = -1;
	@Override
	public void init() {
		super.init();
		// The bars start visible, so the first photo tap hides them.
		isShow=true;
		commentNumText.setVisibility(View.VISIBLE);
		commentShowBtn.setVisibility(View.VISIBLE);
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
		listener = new OnClickListener();
		// Must be created here before onCreate calls initCollectStatus, which queries it.
		contentService = new ContentService(this);
		commentShowBtn.setOnClickListener(listener);
		commentEdit.setOnClickListener(listener);
		downloadBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListeners());
		// Animations 1 and 2 slide the bottom text in and out, and 3 and 4 do the same for the top
		// bar.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.gallery_push_bottom_in);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.gallery_push_bottom_out);

		animation3 = AnimationUtils.loadAnimation(this, R.anim.gallery_push_top_in);
		animation4 = AnimationUtils.loadAnimation(this, R.anim.gallery_push_top_out);
	}

	// 重新加载评论条数
	private void loadDateComment() {
		GetGalleryTask task = new GetGalleryTask();
		task.execute();
	}

	/**
	 * Builds external-storage/YangYinCollege/download/<name>, creating the folder if needed. For a
	 * URL ending /a/b/pic.jpg, getFile gives /a/b/pic.jpg and the name becomes /pic.jpg;
	 * File(parent, child) joins it under the folder. A URL with no path gives no slash, so a
	 * timestamp name is used, which differs on every call.
	 */
	private File initDownLoadState() throws MalformedURLException {
		URL u = new URL(adapter.getItem(position).getImg_url());
		String file = u.getFile();
		String filename = "";
		if(file.indexOf("/")!=-1){
			filename = file.substring(file.lastIndexOf("/"), file.length());
		}else{
			filename = System.currentTimeMillis()+".jpg";
		}
		File download = new File(Environment.getExternalStorageDirectory().getPath() + "/YangYinCollege/" + "download/");
		if (!download.exists()) {
			download.mkdirs();
		}
		return new File(download, filename);
	}

	private void initCollectStatus() {
		// An id of 0 skips the lookup, leaving isCollected false and the icon as laid out.
		if (content.getId() != 0) {
			try {
				if (contentService.getCountByNewsId(content.getId()) == 0
						) {
					isCollected = false;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
				} else {
					isCollected = true;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class OnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Each branch compares ids separately, so exactly one matches a given button.
			if (view.getId() == commentShowBtn.getId()) {

				if (contentlist != null) {
					DetailHandler.openCommentActivity(contentlist, GalleryDetailActivity.this);
				} else {
					showToast("暂无获取内容信息");
				}

			}
			if (view.getId() == commentEdit.getId()) {
				commentAddLayout.checkCommentLayoutShow(GalleryDetailActivity.this, contentlist, reins);

			}
			if (view.getId() == favoriteBtn.getId()) {
				Log.d("collect", "点击了我确认收藏");
				try {
					// Removal goes by content's id, the object passed in through the intent.
					if (isCollected == true) {
						contentService.deleteByContentID(content.getId());
						showToast("已取消收藏");
						isCollected = false;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
					} else {
						if (isCollected == false) {
							// isPushFlag selects the fetched detail, stored with type and typeid 1
							// and its first image as the cover; otherwise the intent's content is
							// stored with typeid 1.
							if (isPushFlag) {
								contentlist.setType(1);
								contentlist.setTypeid(1);
								contentlist.setImg_url(contentlist.getImgUrlList().get(0));
								contentService.insert(contentlist);
							} else {
								content.setTypeid(1);
								IsLookedUtil.isLookedStatus(content, getApplicationContext());
								contentService.insert(content);
							}
							showToast("收藏成功");
							isCollected = true;
							favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("操作失败");
				}
			}
			if (view.getId() == shareBtn.getId()) {
				DetailHandler.shareContent(contentlist, GalleryDetailActivity.this);
			}
			if (view.getId() == downloadBtn.getId()) {
				// Only acts after a load has set position; the download is skipped when the file
				// for this page already exists.
				if(position > -1){
					 System.out.println("GalleryDetailActivity onClickListener position = "+position+", url = "+adapter.getItem(position).getImg_url());
					try {
						if (!file.exists()) {
							DetailHandler.downloadImage(adapter.getItem(position).getImg_url(), GalleryDetailActivity.this, file);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	class OnCommentAddedListener implements com.torvevo.yyxy.view.comment.view.CommentAddLayout.OnCommentAddedListener {

		@Override
		public void onAdded() {
			// Refetches the detail so the comment count includes the new comment.
			loadDateComment();
		}

	}

	class OnCommentBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GalleryDetailActivity.this, CommentMainActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 异步加载评论条数
	 */
	class GetGalleryTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {

			try {
				String str = CisApi.getPictureDetail(contentId, rein);
				contentlist = JsonParser.parseGetGalleryDetail(str);

			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
			if (contentlist != null) {
				commentNumText.setText(contentlist.getCommentNum() + "");
			}
			super.onPostExecute(result);

		}
	}

	/**
	 * 异步加载图集详情
	 */
	class GetGalleryDetailTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				String str = CisApi.getPictureDetail(contentId, rein);
				contentlist = JsonParser.parseGetGalleryDetail(str);

			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			try {
				if (contentlist != null) {
					mcontentList = contentlist.getPicContentList();

					String title = contentlist.getTitle();
					if (!TextUtils.isEmpty(title)) {
						titleTextView.setText(title);
					} else {
						// A missing title falls back to a fixed heading in the base bar instead of
						// the title view.
						setTitleText("图集详细");
					}
					if (mcontentList == null) {
						showToast("获取数据失败");
						return;
					}
					if (mcontentList.size() > 0) {
						// position must match the pager's current page before initDownLoadStatus,
						// which resolves the file from the current item.
						adapter.setContentList(mcontentList);
						adapter.notifyDataSetChanged();
						// On a first load currentItem is 0, so position is 0 and the counter reads
						// 1. On a reload in onResume with the pager on index 4 and only 3 pictures
						// returned, min(4, 2) gives 2.
						position = Math.min(viewPager.getCurrentItem(), mcontentList.size() - 1);
						introduceView.setText(adapter.getItem(position).getIntroduce());
						picNumText.setText((position + 1) + "");
						picAllNumText.setText(adapter.getCount() + "");
						initDownLoadStatus();
					}

					commentNumText.setText(contentlist.getCommentNum() + "");
					// A push entry has no intent-supplied list item, so the fetched detail is
					// marked with type 6 and its first image; an empty image list throws here and
					// the outer catch ends the update.
					if (isPushFlag == true) {
						contentlist.setType(6);
						contentlist.setTypeid(6);
						contentlist.setImg_url(contentlist.getImgUrlList().get(0));
						IsLookedUtil.isLookedStatus(contentlist, getApplicationContext());
					} else {
						
						content.setTypeid(6);
						IsLookedUtil.isLookedStatus(content, getApplicationContext());
					}
				}
			} catch (Exception e) {
			}

			super.onPostExecute(result);

		}
	}

	class OnViewPagerListener implements PhotoViewAttacher.OnPhotoTapListener {

		/**
		 * Visibility is set right after the slide animation starts, so the bars end in the new
		 * state; isShow records which way the next tap goes.
		 */
		@Override
		public void onPhotoTap(View view, float x, float y) {
			if(isShow){
				topbar.startAnimation(animation4);
				bottomtext.startAnimation(animation2);
				topbar.setVisibility(View.INVISIBLE);
				bottomtext.setVisibility(View.INVISIBLE);
				isShow = !isShow;
			}else{
				topbar.startAnimation(animation3);
				bottomtext.startAnimation(animation1);
				topbar.setVisibility(View.VISIBLE);
				bottomtext.setVisibility(View.VISIBLE);
				isShow = !isShow;
			}
			
		}
	}

	class OnImageViewClickListener implements View.OnLongClickListener {

		/**
		 * The title's visibility decides whether all three views hide or show; returning false
		 * lets the long press reach other handlers.
		 */
		@Override
		public boolean onLongClick(View v) {
			if (titleTextView.getVisibility() == View.VISIBLE) {
				titleTextView.setVisibility(View.GONE);
				introduceView.setVisibility(View.GONE);
				picNumText.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				introduceView.setVisibility(View.VISIBLE);
				picNumText.setVisibility(View.VISIBLE);
			}
			return false;
		}
	}

	class OnPageChangeListeners implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position + 1 == adapter.getCount()) {
				showToast("已经是最后一张了");
			}
		}

		@Override
		public void onPageSelected(int position) {
			
			GalleryDetailActivity.this.position = position;
			initDownLoadStatus();
			Content item = adapter.getItem(position);
			if (item != null) {
				introduceView.setText(item.getIntroduce());
				picNumText.setText((position + 1) + "");
				picAllNumText.setText(adapter.getCount() + "");
			}
		}
	}

	@Override
	protected void onResume() {
		loadDate();
		super.onResume();
	}

}
