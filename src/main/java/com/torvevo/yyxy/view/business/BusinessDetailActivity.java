/*
 * Shows one business's details. A Content passed under "content" supplies the id, and a background
 * CustomTask fetches the full BusinessContent, then fills the text views, the thumbnail and the
 * image pager. The fetched businessContent is shared state: navigation, opening the comment list
 * and posting a comment all do nothing until it is non-null. Taps lead on to the dialer, the map
 * screen, the comment list, the login screen or the image gallery.
 */
package com.torvevo.yyxy.view.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.BusinessContent;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.business.adapter.BusinessDetailPagerAdapter;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;

/**
 * @类名: BusinessDetailActivity.java
 * @描述: 商家详情页
 */
public class BusinessDetailActivity extends BasePopActivity implements View.OnClickListener, ImageLoaderInterface {

	// 内容对象
	private Content content;
	// 商家内容
	private BusinessContent businessContent;
	// 提交评论按钮
	private TextView commentBtn;
	// 显示评论按钮
	private ImageButton commentShowBtn;
	// 评论编辑框
	private EditText commentText;
	// 导航按钮
	private ImageButton goBtn;
	// 缩略图
	private ImageView thumbView;
	// 标题
	private TextView contentTitleView;
	// 简介
	private TextView introView;
	// 联系电话
	private TextView telView;
	// 具体地址
	private TextView addrView;
	// 时间
	private TextView timeView;

	// 轮播
	private ViewPager viewPager;
	/**
	 * Created in init only when a Content extra is present; CustomTask later hands it the
	 * business's image URLs.
	 */
	private BusinessDetailPagerAdapter pageAdapter;

	// 加载层
	private RelativeLayout loading;

	/**
	 * Keeps the latest submission so that a new tap on the comment button cancels it before
	 * starting another.
	 */
	private CommentTask commentTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findView, since every lookup there searches it.
		setContentView(R.layout.activity_business_detail);
		findView();
		checkNetworkToInit();
	}

	@Override
	protected void findView() {
		try {
			backBtn = (ImageButton) findViewById(R.id.business_detail_back_button);
			// 评论相关
			commentText = (EditText) findViewById(R.id.business_comment_Text);
			commentShowBtn = (ImageButton) findViewById(R.id.business_comment_show_button);
			commentBtn = (TextView) findViewById(R.id.business_comment_button);
			// 商家相关
			goBtn = (ImageButton) findViewById(R.id.business_go_button);
			thumbView = (ImageView) findViewById(R.id.business_detail_recommend_image_view);
			contentTitleView = (TextView) findViewById(R.id.business_detail_title);
			introView = (TextView) findViewById(R.id.business_detail_description_text_view);
			telView = (TextView) findViewById(R.id.business_telephone_text);
			addrView = (TextView) findViewById(R.id.business_address_text);
			timeView = (TextView) findViewById(R.id.business_time_text);
			viewPager = (ViewPager) findViewById(R.id.business_detail_viewpager);
			// 加载层
			loading = (RelativeLayout) findViewById(R.id.loading_layout);

			// The phone number is handled by this activity's own onClick; the other buttons get
			// inner listener classes in init.
			telView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		try {
			backBtn.setOnClickListener(new OnBackButtonClickListener());
			goBtn.setOnClickListener(new OnGoClickListener());
			commentShowBtn.setOnClickListener(new OnCommentOpenClickListener());
			commentBtn.setOnClickListener(new OnCommentClickListener());

			// Focus is placed on the title text rather than on the comment box.
			contentTitleView.setFocusable(true);
			contentTitleView.setFocusableInTouchMode(true);
			contentTitleView.requestFocus();
			contentTitleView.requestFocusFromTouch();

			// Without this extra no adapter is made and nothing is fetched, so businessContent
			// stays null and the buttons that check it do nothing.
			content = (Content) getIntent().getSerializableExtra("content");
			if (null != content) {
				pageAdapter = new BusinessDetailPagerAdapter(getLayoutInflater(),new OnDetailImageClickListener());
				viewPager.setAdapter(pageAdapter);
				CustomTask task = new CustomTask();
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}// end try{}catch(){}
	}// end protected void init(){}

	@Override
	public void onClick(View v) {
		try {
			if (v == telView) {
				// ACTION_DIAL opens the dialer with the number filled in but places no call; the
				// number is whatever telView shows, which is the telephone from the loaded detail.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + telView.getText().toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击导航
	 * 
	 */
	private void startMapActivity() {
		try {
			if (null != businessContent) {
				// A latitude or longitude of exactly 0 counts as missing; for example, latitude 0
				// with longitude 113.2 gives the toast and no map.
				if ((double) 0 != businessContent.getLatitude()
						&&
						(double) 0 != businessContent.getLongitude()) {
					Intent intent = new Intent(this, BusinessMapActivity.class);
					// The map screen is asked for the POSITION task and gets the coordinates and
					// contact fields under its own key constants. The thumbnail URL goes under a
					// plain string key.
					intent.putExtra(BusinessMapActivity.MAP_TASK, BusinessMapActivity.POSITION);
					intent.putExtra(BusinessMapActivity.LONGITUDE, businessContent.getLongitude());
					intent.putExtra(BusinessMapActivity.LATITUDE, businessContent.getLatitude());
					intent.putExtra(BusinessMapActivity.BUSINESS_ADDRESS, businessContent.getAddress());
					intent.putExtra(BusinessMapActivity.BUSINESS_ID, businessContent.getId());
					intent.putExtra(BusinessMapActivity.BUSINESS_TELEPHONE, businessContent.getTelephone());
					intent.putExtra(BusinessMapActivity.BUSINESS_TITLE, businessContent.getTitle());
					intent.putExtra("thumbURL", businessContent.getImg_url());
					startActivity(intent);
				} else {
					showToast("经纬度数据不明，无法定位");
				}
			}// end if(null != businessContent){}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end private void startMapActivity(){}

	/**
	 * 提交评论
	 * 
	 */
	private void addCommit() {
		if (null != businessContent) {
			User user = User.getInstance();
			// A guest gets a toast and is sent to the login screen; the typed comment stays in the
			// box.
			if (user.isLogined()) {
				if (null != commentTask) {
					commentTask.cancel();
				}
				commentTask = new CommentTask();
				commentTask.execute();
			} else {
				showToast("登录后才可以发表评论");
				Intent intent = new Intent(this, UserLoginRegisterActivity.class);
				startActivity(intent);
			}
		}
	}// end private void addCommit(){}

	/**
	 * 点击评论按钮
	 * 
	 */
	private void startCommitShowActivity() {
		if (null != businessContent) {
			// The comment list reads this id under "contentId", with a default of 0.
			Intent intent = new Intent(this, BusinessDetailCommentListActivity.class);
			intent.putExtra("contentId", businessContent.getId());
			startActivity(intent);
		}
	}// end private void startCommitShowActivity(){}

	/**
	 * 设置缩略图的高度为宽度的9/16
	 * 
	 * @param view 缩略图
	 */
	public void setHeight(ImageView view) {
		try {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = this.getWindowManager().getDefaultDisplay().getWidth();
			// The division happens before the multiplication, so the integer result is truncated
			// early: width 720 gives 45 × 9 = 405, but width 1080 gives 67 × 9 = 603 instead of
			// 607.5.
			params.height = (params.width / 16) * 9;
			view.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		
		}
	}

	/**
	 * Posts the typed comment for the loaded business and reports the outcome with a toast.
	 */
	class CommentTask extends MyAsyncTask {

		ProgressDialog dialog = null;
		User user = User.getInstance();
		String resultCode = null;

		@Override
		protected void onPreExecute() {
			// The progress dialog is shown before the background work starts and is dismissed in
			// onPostExecute.
			dialog = ProgressDialog.show(BusinessDetailActivity.this, "", "正在提交评论...");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				String text = commentText.getText().toString();
				// Blank or whitespace-only input is not sent, and the toast is posted through
				// runOnUiThread.
				if ("".equals(text.trim())) {
					commentText.setFocusable(true);
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("评论内容不能为空");
						}
					});
				} else {
					// The untrimmed text is sent; trimming is used only for the emptiness check.
					String comment = text;
					String jsonString = CisApi.addComment(businessContent.getId(), user.getUserId(), comment,
							rein);
					resultCode = JsonParser.getResult(jsonString).getStatus();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An empty code makes onPostExecute report failure.
				resultCode = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {

				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Only status "000" counts as success. On success the keyboard is hidden and the
				// box is cleared, and any other code shows the failure toast.
				if (resultCode.equals("000")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(commentText.getWindowToken(),0); 
					commentText.setText("");
					showToast("评论成功");;
				} else {
					showToast("评论失败");;
				}// end else{}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}// end protected void onPostExecute(Object result){}
	}// end class CommentTask extends MyAsyncTask{}

	/**
	 * Loads the business detail with the id of the passed Content and fills the page with it.
	 */
	class CustomTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				// If the request or parsing throws, businessContent keeps its previous value,
				// which is null on the first load.
				String jsonString = CisApi.getBusinessDetail(content.getId(), rein);
				businessContent = JsonParser.parseBusinessDetailContent(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}// end try{}catch(){}

			return null;
		}// end protected Object doInBackground(){}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			// 加载失败时没有商家数据
			if (businessContent == null) {
				return;
			}
			addrView.setText(businessContent.getAddress());
			telView.setText(businessContent.getTelephone());
			timeView.setText(businessContent.getBusinessHour());
			contentTitleView.setText(businessContent.getTitle());
			introView.setText(businessContent.getIntroduce());
			// The thumbnail is sized to the screen before its image is requested.
			setHeight(thumbView);
			if (!TextUtils.isEmpty(businessContent.getImg_url())) {
				imageLoader.displayImage(businessContent.getImg_url(), thumbView, options, new AnimateFirstDisplayListener());
			}
			// The pager gets the image URL list, and taps on its pages go to
			// OnDetailImageClickListener.
			pageAdapter.setStringList(businessContent.getImgUrlList());
			pageAdapter.notifyDataSetChanged();

		}// end protected void onPostExecute(Object result){}
	}// end class CustomTask extends MyAsyncTask{}

	class OnCommentOpenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			startCommitShowActivity();
		}// end public void onClick(View view){}
	}// end class OnCommentOpenClickListener implements OnClickListener{}

	class OnCommentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			addCommit();
		}// end public void onClick(View view){}
	}// end class OnCommentClickListener implements OnClickListener{}

	class OnDetailImageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The clicked view's tag is read as the image position and passed as "imgIndex" so
			// that the gallery opens on that image. The whole BusinessContent goes along so the
			// gallery has every URL.
			int imgIndex = (Integer) view.getTag();
			Intent intent = new Intent(BusinessDetailActivity.this, BusinessDetailImageActivity.class);
			intent.putExtra("content", businessContent);
			intent.putExtra("imgIndex", imgIndex);
			startActivity(intent);
		}// end public void onClick(View view){}
	}// end class OnDetailImageClickListener implements OnClickListener{}

	class OnGoClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			startMapActivity();
		}// end public void onClick(View view){}
	}
}// end public class BusinessDetailActivity extends BasePopActivity{}
