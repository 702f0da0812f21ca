/*
 * Shows one content item's detail in a WebView that loads a local HTML page and exposes this
 * activity to the page's scripts as "news". onCreate runs findView, init and initCollectStatus in
 * that order. The detail fetch starts only when the page finishes loading. GetDetailContentTask
 * then parses the item, and showContent pushes its title, time, intro and video button into the
 * page through javascript: URLs, while the stored text size and comment count are applied. The
 * bottom bar handles comments, composing, text size, favorites kept through ContentService, and
 * sharing. Adding a comment, or any resume after the first, reloads the detail.
 */
package com.torvevo.yyxy.view.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.IsLookedUtil;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.comment.CommentMainActivity;
import com.torvevo.yyxy.view.comment.view.CommentAddLayout;
import com.torvevo.yyxy.widget.CustomWebView;

import java.net.URLEncoder;

@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
public class NewsDetailActivity extends BasePopActivity implements ImageLoaderInterface{
	// The sizes 1 to 3 are passed straight to the page's setTextSize and stored under "textSize".
	public static int TEXT_SIZE_BIG=3;
	public static int TEXT_SIZE_MIDDLE=2;
	public static int TEXT_SIZE_SMALL=1;
	private CustomWebView webView;
	private int contentId;
	private Content content;
	private GetDetailContentTask task;
	private ImageButton commentShowBtn,commentEdit,textSizeBtn,favoriteBtn,shareBtn;
	private CommentAddLayout commentAddLayout;
	private OnClickListener listener;
	private boolean isCollected;
	private LinearLayout textSizeLayout,btnLayout;
	private Button bigBtn,middleBtn,smallBtn;
	private ContentService contentService;
	// The first onResume only sets this flag, so the detail is refetched on later resumes but not
	// at creation.
	private boolean flagR;
	private TextView commentNumText;
	private RelativeLayout loading;
	private String title;
	private boolean ifPushInfo;
	private int contentType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		findView();
		init();
		initCollectStatus();
	}
	
	@Override
	public void findView() {
		super.findView();
		// A missing extra gives 0, which makes initCollectStatus skip the favorite lookup.
		contentId=this.getIntent().getIntExtra("contentId", 0);
		webView = (CustomWebView) this.findViewById(R.id.news_detail_introduce_webview);
		flagR = false;
		btnLayout = (LinearLayout) findViewById(R.id.news_detail_btn_layout);
		commentNumText = (TextView)findViewById(R.id.activity_comment_textview);
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentEdit = (ImageButton) findViewById(R.id.news_detail_comment_edit_btn);
		textSizeBtn = (ImageButton) findViewById(R.id.news_detail_size_btn);
		favoriteBtn = (ImageButton) findViewById(R.id.news_detail_favorite_btn);
		shareBtn = (ImageButton) findViewById(R.id.news_detail_share_btn);
		commentAddLayout = (CommentAddLayout) findViewById(R.id.news_detail_comment_add_layout);
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
		
		textSizeLayout = (LinearLayout) findViewById(R.id.news_detail_size_layout);
		bigBtn = (Button) findViewById(R.id.news_detail_size_big_btn);
		middleBtn = (Button) findViewById(R.id.news_detail_size_middle_btn);
		smallBtn = (Button) findViewById(R.id.news_detail_size_small_btn);
		contentService = new ContentService(NewsDetailActivity.this);
		loading = (RelativeLayout)this.findViewById(R.id.loading_layout);
		loading.setVisibility(View.VISIBLE);
		ifPushInfo= getIntent().getBooleanExtra("isPushNews", false);
		
		this.setPushFlag(ifPushInfo);
	}
	
	private void loadDate(){
		new GetDetailContentTask().execute();
	}
	
	@Override
	public void init() {
		super.init();
		// Defaults to 1; only 14 and 15 override the parsed type when onPostExecute sets typeid.
		contentType=this.getIntent().getIntExtra("contentType",1);
		title=this.getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			setTitleText("新闻详细");
		}else{
			
			setTitleText(title);
		}
		commentNumText.setVisibility(View.VISIBLE);
		commentShowBtn.setVisibility(View.VISIBLE);
		listener = new OnClickListener(); 
		commentShowBtn.setOnClickListener(listener);
		commentEdit.setOnClickListener(listener);
		textSizeBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
		bigBtn.setOnClickListener(listener);
		middleBtn.setOnClickListener(listener);
		smallBtn.setOnClickListener(listener);
		
		// Scripts in the page can call the methods marked JavascriptInterface: showContent,
		// playVideo, showBigImg and getIntro.
		webView.addJavascriptInterface(this, "news");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new NewsWebChromeClient());
		// The detail fetch waits for onPageFinished, so the page's setTitle, setIntro and other
		// functions exist before showContent calls them.
		webView.loadUrl("file:///android_asset/shownews.html");
		webView.setWebChromeClient(new NewsWebChromeClient());
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("NewsDetailActivity onPageStarted");
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("NewsDetailActivity onPageFinished");
				super.onPageFinished(view, url);
				contentId=NewsDetailActivity.this.getIntent().getIntExtra("contentId", 0);
				task = new GetDetailContentTask();
				task.execute();
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				String imagePath = null;
				super.onLoadResource(view, imagePath);
			}
		});
		// Scrolling down (top growing) hides the bar and scrolling up shows it. At the bottom it
		// stays visible: with contentHeight 1000 and scale 2 the content is 2000, and a height of
		// 800 plus a scrollY of 1200 also gives 2000, so the bar shows.
		webView.setOnWebViewScrollListener(new CustomWebView.OnWebViewScrollListener(){

			@Override
			public void onScrollChange(int currentTop, int oldTop) {
				if(currentTop > oldTop){ btnLayout.setVisibility(View.GONE); }
				if(currentTop < oldTop){ btnLayout.setVisibility(View.VISIBLE); }
				float contenth = webView.getContentHeight() * webView.getScale();
				float viewh = webView.getHeight() + webView.getScrollY();
				if((int) contenth <= viewh){ btnLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value){
		if(value==null){
			return "null";
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@JavascriptInterface
	public void showContent(){
		try {
			if(content!=null){
				IsLookedUtil.isLookedStatus(content, getApplicationContext());
				
				// The script calls are queued through a Handler on the calling thread's looper
				// instead of running inline.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						try {
							webView.loadUrl("javascript:setTitle('"+escapeJs(content.getTitle())+"')");
							webView.loadUrl("javascript:setCreated('"+escapeJs(String.valueOf(content.getTime()))+"')");
							// The intro is URL-encoded rather than escaped, so the page gets
							// percent-encoded UTF-8 where a space arrives as +, and it must decode
							// it.
							webView.loadUrl("javascript:setIntro('"+URLEncoder.encode(content.getFullText(),"UTF-8")+"')");
							// The video button appears only for types 2 and 3, with the image URL
							// when one is set.
							if(content.getType()==2 || content.getType()==3){
								if(!"".equals(content.getImg_url())  && content.getImg_url()!=null ) {
									webView.loadUrl("javascript:showVideoBtn('"+escapeJs(content.getImg_url())+"')");
								}else{
									webView.loadUrl("javascript:showVideoBtn()");
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void setTextSize(int width){
		textSizeLayout.setVisibility(View.GONE);
		SharedPreferences sharedPreferences
		= this.getSharedPreferences("shareTextSize",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A negative width means "reapply the stored size", with middle as the default when
		// nothing is stored.
		if(width<0){
			width=sharedPreferences.getInt("textSize", TEXT_SIZE_MIDDLE);
		}
		// Clearing before the put leaves "textSize" as the only entry in this preferences file.
		editor.clear();
		editor.commit();
		editor.putInt("textSize", width);
		editor.commit();
		webView.loadUrl("javascript:setTextSize("+width+");");
		bigBtn.setBackgroundDrawable(getResources().getDrawable(width==TEXT_SIZE_BIG?R.drawable.icon_size_item_bg_s:R.drawable.icon_size_item_bg));
		middleBtn.setBackgroundDrawable(getResources().getDrawable(width==TEXT_SIZE_MIDDLE?R.drawable.icon_size_item_bg_s:R.drawable.icon_size_item_bg));
		smallBtn.setBackgroundDrawable(getResources().getDrawable(width==TEXT_SIZE_SMALL?R.drawable.icon_size_item_bg_s:R.drawable.icon_size_item_bg));
	}
	
	@JavascriptInterface
	public void  playVideo(){
		// A play-news item needs a non-empty stream list; any other item needs a non-empty play
		// URL on its first stream.
		if(content.getIsPlayNews() == 1){
			if(content.getStreamList()==null || content.getStreamList().size()<=0){
				showToast("暂无播放地址");
				return;
			}
		}else{
			if(TextUtils.isEmpty(content.getStreamList().get(0).getPlayURL())){
				showToast("暂无播放地址");
				return ;
			}
		}
		DetailHandler.openVideoPlayActivity(content, this);
	}
	
	@JavascriptInterface
	public void showBigImg(String imgUrl){
		Intent intent = new Intent(this,NewsImageDetailActivity.class);
		intent.putExtra("imgURL", imgUrl);
		startActivity(intent);
		
	}
	
	
	@JavascriptInterface
	public String getIntro(){
		// Returns an empty string until the detail has been fetched.
		return content == null ? "" : content.getFullText();
	}
	
	
	
	class GetDetailContentTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			String jsonString = CisApi.getContentDetail(contentId, rein);
			content = JsonParser.parseGetContentDetail(jsonString);
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			// Content types 14 and 15 passed in by the caller win over the type in the reply.
			if(contentType==15 || contentType==14){
				content.setTypeid(contentType);
			}else{
				content.setTypeid(content.getType());
			}
			showContent();
			setTextSize(-1);
			commentNumText.setText(content.getCommentNum()+"");
			super.onPostExecute(result);
		}
	}
	
	class OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId()==commentShowBtn.getId()){
				if(content!=null){
					DetailHandler.openCommentActivity(content, NewsDetailActivity.this);
				}else{
					NewsDetailActivity.this.showToast("暂无获取内容信息");
				}
			}
			
			if(v.getId()==commentEdit.getId()){
				// Content may still be null here if the fetch has not finished.
				commentAddLayout.checkCommentLayoutShow(NewsDetailActivity.this, content, reins);
			}
			if(v.getId()==favoriteBtn.getId()){
				Log.d("collect", "点击了我确认收藏");
				try {
					// The toggle trusts `isCollected` as set by initCollectStatus. It removes the
					// item by contentId and adds it as the full Content.
					if(isCollected){
						contentService.deleteByContentID(contentId);
						showToast("已取消收藏");
						isCollected = false;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
						}else if(!isCollected){
							contentService.insert(content);
							showToast("收藏成功");
							isCollected=true;
							favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			if(v.getId()==shareBtn.getId()){
				
				// Sharing is only attempted while a network connection is reported; otherwise a
				// long toast is shown.
				if (HttpUtils.isNetworkConnected(NewsDetailActivity.this)) {
					DetailHandler.shareContent(content,getApplicationContext());
				}else{
					Toast.makeText(NewsDetailActivity.this, "网络无连接状态下，无法分享！", Toast.LENGTH_LONG).show();
				}
			}
			
			if(v.getId()==textSizeBtn.getId()){
				textSizeLayout.setVisibility(View.VISIBLE);
			}
			if(v.getId()==bigBtn.getId()){
				setTextSize(TEXT_SIZE_BIG);
			}
			if(v.getId()==middleBtn.getId()){
				setTextSize(TEXT_SIZE_MIDDLE);
			}
			if(v.getId()==smallBtn.getId()){
				setTextSize(TEXT_SIZE_SMALL);
			}
		}
		
	}
	class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener{

		@Override
		public void onAdded() {
			// The detail is refetched so the comment count shown reflects the new comment.
			loadDate();
		}
	}
	
	class OnCommentBtnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NewsDetailActivity.this, CommentMainActivity.class);
			startActivity(intent);
		}
	}
	
	class NewsWebChromeClient extends WebChromeClient{
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Returning false after the toast lets the WebView apply its default alert handling
			// too.
			NewsDetailActivity.this.showToast(message);
			return false;
		}
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			// The detail and text size are pushed again to the page when a new window is
			// requested.
			showContent();
			setTextSize(-1);
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
	}
	private void initCollectStatus() {
		if(contentId==0){return;}
		try {
			// Any stored row for this id counts as collected.
			boolean isCollectContent = !(contentService.getCountByNewsId(contentId)==0);
			if (isCollectContent) {
				isCollected=true;
				favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
			}else{
				isCollected=false;
				favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onResume() {
		if(flagR){
			loadDate();
		}else{
			flagR = true;
		}
		super.onResume();
	}
}
