/*
 * Shows a splash screen that, after a short delay, downloads a list of start-page images and plays
 * them as a timed slideshow before moving on to the guide or the main screen. onCreate reads the
 * first-open preference and checks the network, and either way intoMainActivity posts a delayed
 * runnable that starts PictureTask. The task's result either builds the ScrollLayout pages or
 * skips straight ahead. The end of the slide-in animation starts nextImage, which advances one
 * page every two seconds through the main-thread handler and leaves once the pages run out. The
 * flag and flags fields are shared by the back key, the page click handlers and onResume, and they
 * decide whether that final hand-off still happens.
 */
package com.torvevo.yyxy.view.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.widget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements
		ImageLoaderInterface {

	private Handler mHandler = new Handler();
	private ScrollLayout scrollLayout;
	private static final int CHANGE_IMAG = 100;
	private int index = 0;
	private LayoutInflater mInflater;
	/**
	 * Delay in milliseconds between the network check and the start of the picture download.
	 */
	private int timeout = 2000;
	private List<Content> imgList;
	private boolean flags = false;
	/**
	 * Cleared by the back key or a link tap so that neither the slideshow's end nor an empty
	 * download result leaves for the next screen; onResume sets it back to true.
	 */
	private boolean flag = true;
	private boolean isFirstOpen = true;
	private SharedPreferences preferences;
	private PictureTask pictureTask;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// By the time this message is handled, nextImage has already incremented index on the
			// same thread, so the first snap goes to screen 1 rather than 0.
			if (msg.what == CHANGE_IMAG) {
				scrollLayout.snapToScreen(index);
			}
		}
	};
	private Runnable runnable = new Runnable() {
		public void run() {
			loadPictureTask();
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
			setContentView(R.layout.activity_welcome);
			mInflater = getLayoutInflater();
			scrollLayout = (ScrollLayout) findViewById(R.id.activity_welcome_scrollLayout);
			scrollLayout.setSlide(false);
			preferences = this.getSharedPreferences("app_config",
					Context.MODE_PRIVATE);
			// The value defaults to true when the key was never written, so a fresh install counts
			// as a first open.
			isFirstOpen = preferences.getBoolean("isFirstOpen", true);
			checkNetwork();
		} catch (Exception e) {
			// Any failure here, including running out of memory while inflating, is only printed,
			// and since checkNetwork then never runs, nothing is scheduled and the activity stays
			// on its layout.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * 开启延迟
	 * </p>
	 */
	private void intoMainActivity() {
		ps("开启延迟打开主页 " + timeout);
		// Posting the runnable rather than calling it directly gives the back key a chance to
		// remove it before the download starts; with the default timeout the task begins about two
		// seconds after the check.
		mHandler.postDelayed(runnable, timeout);
	}

	/**
	 * <p>
	 * 立即开启MainActivity
	 * </p>
	 */
	private void immediatelyOpenMainActivity() {
		ps("立即开启MainActivity");
		// On the first open the guide comes first; its last page clears isFirstOpen.
		startActivity(new Intent(WelcomeActivity.this, isFirstOpen ? StartGuideActivity.class : MainActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Drops the pending start of the picture task, the running picture task and the page timer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.removeCallbacks(runnable);
			cancelTask(pictureTask);
			handler.removeCallbacksAndMessages(null);
			flag = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean checkNetwork() {
		// Without a connection the user chooses: confirming still schedules the same delayed
		// download, while cancelling the dialog closes the splash.
		if (!HttpUtils.isNetworkConnected(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("当前网络不可用，请检查网络环境");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					intoMainActivity();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					finish();
				}
			});
			builder.create();
			builder.show();
			return false;
		} else {
			intoMainActivity();
		}
		return true;
	}

	/*
	 * 4.添加加载图片任务， 执行图片显示方法
	 */
	private void loadPictureTask() {
		// Any earlier task is cancelled before the field is pointed at the new one.
		cancelTask(pictureTask);
		pictureTask = new PictureTask();
		pictureTask.execute();
	}

	/*
	 * 5.ScrollLayout初始化，mimgList为启动页图片内容列表
	 */
	private void initScrollLayout(List<Content> mimgList) {

		for (int i = 0; i < mimgList.size(); i++) {
			RelativeLayout vg = (RelativeLayout) mInflater.inflate(
					R.layout.welcome_imageview, null);
			ImageView ivView = (ImageView) vg
					.findViewById(R.id.welcome_show_imageview);
			ivView.setAdjustViewBounds(true);
			// The Content item is kept as the view's tag so the click handler reads the link from
			// the view that was clicked.
			ivView.setTag(mimgList.get(i));
			ivView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Content content = (Content) arg0.getTag();
					if(content!=null&&!TextUtils.isEmpty(content.getLinkURL())){
						// Clearing flag stops the timer from leaving while the viewer app is in
						// front, and flags makes onResume open the next screen as soon as the user
						// comes back.
						flag = false;
						flags = true;
						String uriString = content.getLinkURL();
						Uri data = Uri.parse(uriString);
						Intent intent = new Intent();
						 intent.setAction("android.intent.action.VIEW");
						 intent.setData(data);
						 startActivity(intent);
					}
				}
			});

			ivView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(mimgList.get(i).getImg_url(), ivView);
			scrollLayout.addView(vg);
		}

		scrollLayout.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.base_slide_right_in);
		// The animation waits two seconds, and only its end starts the page timer, so the first
		// page change comes at least four seconds after the pages are built.
		animation.setStartOffset(2000);
		scrollLayout.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				nextImage();
			}
		});
	}

	/*
	 * 6.图片递归显示方法，每2秒切换一张，全部显示后打开主页
	 */
	private void nextImage() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With three images, the ticks two, four and six seconds after the animation ends
				// snap the layout forward and raise index to 3. The tick at eight seconds then
				// finds index equal to the size and hands off, unless flag was cleared.
				if (index < imgList.size()) {

					handler.sendEmptyMessage(CHANGE_IMAG);
					index++;
					nextImage();

				} else {
					if(flag){
						immediatelyOpenMainActivity();
					}
					
				}
			}
		}, 2000);
	}

	/*
	 * 7.图片显示任务
	 */
	class PictureTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			// 网络访问
			try {
				// 查看任务是否被取消
				if (isCancelled()) {
					// A task that is already cancelled clears the shared list and returns the
					// cancel marker instead of fetching.
					imgList = null;
					return TaskResult.CANCEL;
				}
				// 获取网络上的图片
				String json = CisApi.get_MobileHomePage(rein);
				// If the fetch or the parse throws, imgList keeps its earlier value, which is null
				// on the first run, and that value is returned.
				imgList = JsonParser.get_MobileHomePage(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imgList;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			ps("启动页数据加载完成");
			// With no images, the splash is skipped entirely, unless the user has left it.
			if (imgList != null && imgList.size() > 0) {

				initScrollLayout(imgList);
			} else if (flag) {
				immediatelyOpenMainActivity();
			}
		}
	}

	@Override
	protected void onResume() {
		// 统计时长
		MobclickAgent.onResume(this);
		// Coming back to the activity re-enables the hand-off that the back key or a link tap
		// turned off.
		flag = true;
		if(flags){
			// Pending page ticks are dropped before leaving, so a late tick cannot start the next
			// activity a second time.
			handler.removeCallbacksAndMessages(null);
			immediatelyOpenMainActivity();
			flags=false;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 统计时长
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
