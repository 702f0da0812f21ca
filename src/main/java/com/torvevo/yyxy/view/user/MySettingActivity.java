/*
 * Settings screen with toggles for playback and download over the network and for push, plus cache
 * clearing, an update check and an about page. Toggle states live in the "YangYinCollege"
 * preferences under setting_playanddownload_type and setting_push_type, and both read as true when
 * unset. The push toggle also saves the flag on the User singleton through SharedUser and binds or
 * unbinds push through UtilPush. Cache clearing and the update check each show an ETDialog. A
 * worker thread then waits and posts to a Handler, which closes the dialog and shows a toast.
 */
package com.torvevo.yyxy.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ETDialog;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.utils.ToastUtil;
import com.torvevo.yyxy.utils.UtilPush;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.view.main.AboutActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity implements
		View.OnClickListener, ImageLoaderInterface {
	private MySettingActivity mContext;
	private TextView titleView;
	private ImageButton backBtn;
	private ImageView onNetwork;
	private ImageView onPush;
	private RelativeLayout cleanBtn;
	private RelativeLayout helpBtn;
	private RelativeLayout checkBtn;
	private RelativeLayout aboutUsBtn;
	private RelativeLayout downBtn;
	private RelativeLayout pustBtn;
	private String size;
	private SharedPreferencesHelper sp;
	private SharedUser mSharedUser;
	private File filepath;
	private User mUser;
	private boolean isPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_layout);
		mContext = this;
		sp = new SharedPreferencesHelper(mContext, "YangYinCollege");
		mSharedUser = new SharedUser(mContext);
		mUser = mSharedUser.readInfo();
		// The stored user's push flag picks the first push icon; false is used when no user is
		// stored.
		if (mUser != null) {
			isPush = mUser.isPushFlag();
		} else {
			isPush = false;
		}
		mSharedUser = new SharedUser(mContext);
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("设置");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		onNetwork = (ImageView) findViewById(R.id.activity_setting_image_download);
		onPush = (ImageView) findViewById(R.id.activity_setting_push);
		if (!isPush) {
			onPush.setBackgroundResource(R.drawable.toggle_bg_off);
		} else {
			onPush.setBackgroundResource(R.drawable.toggle_bg_on);
		}
		downBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_download);
		downBtn.setOnClickListener(this);
		if (sp.getBooleanValue("setting_playanddownload_type", true)) {
			onNetwork.setBackgroundResource(R.drawable.toggle_bg_on);
		} else {
			onNetwork.setBackgroundResource(R.drawable.toggle_bg_off);
		}
		pustBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_push);
		pustBtn.setOnClickListener(this);
		// This preference sets the push icon last, so it decides what the screen shows when it
		// opens.
		if (sp.getBooleanValue("setting_push_type", true)) {
			onPush.setBackgroundResource(R.drawable.toggle_bg_on);
		} else {
			onPush.setBackgroundResource(R.drawable.toggle_bg_off);
		}
		cleanBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_clean);
		cleanBtn.setOnClickListener(this);
		helpBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_help);
		helpBtn.setOnClickListener(this);
		checkBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_check);
		checkBtn.setOnClickListener(this);
		aboutUsBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_aboutus);
		aboutUsBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == downBtn) {
			Boolean isOpen = sp.getBooleanValue("setting_playanddownload_type",
					true);
			// Each toggle flips the stored value and the icon together, so the icon matches the
			// preference after a tap.
			if (isOpen) {
				onNetwork.setBackgroundResource(R.drawable.toggle_bg_off);
				sp.putValue("setting_playanddownload_type", false);
			} else {
				onNetwork.setBackgroundResource(R.drawable.toggle_bg_on);
				sp.putValue("setting_playanddownload_type", true);
			}
		} else if (v == pustBtn || v == onPush) {
			Boolean isOpen = sp.getBooleanValue("setting_push_type",
					true);
			if (isOpen) {
				onPush.setBackgroundResource(R.drawable.toggle_bg_off);
				sp.putValue("setting_push_type", false);
				// Writes the flag onto the current User.getInstance, not onto the mUser read in
				// onCreate, and saves it before the push binding changes.
				User mUser = User.getInstance();
				mUser.setPushFlag(false);
				mSharedUser.writeInfo(mUser);
				showToast("已关闭推送");
				// 注销推送
				UtilPush.setBind(mContext, false);
			} else {
				onPush.setBackgroundResource(R.drawable.toggle_bg_on);
				sp.putValue("setting_push_type", true);
				User mUser = User.getInstance();
				mUser.setPushFlag(true);
				mSharedUser.writeInfo(mUser);
				showToast("已开启推送");
				// 注册推送
				UtilPush.setBind(mContext, true);
			}
		} else if (v == cleanBtn) {
			size = Utils.byteToKbOrMb(imageLoader.getDiscCacheLength());
			// An empty size string from Utils.byteToKbOrMb is taken to mean there is nothing
			// cached.
			if (TextUtils.isEmpty(size)) {
				showToast("没有缓存，不需要清空");
			} else {
				ETDialog.showDialog(mContext, "正在清空…");
				// Clearing runs off the main thread. The 2-second sleep keeps the dialog up at
				// least that long, and the message goes to handler so the toast is shown on the
				// main thread.
				new Thread() {
					public void run() {
						try {

							imageLoader.clearDiscCache();
							sleep(2000);
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();

						}

					};
				}.start();
			}

		} else if (v == helpBtn) {

		} else if (v == checkBtn) {
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(final int updateStatus,
						final UpdateResponse updateInfo) {
					// The handler captures updateStatus and updateInfo and ignores the message
					// itself. A status outside 0 to 3 leaves the progress dialog open.
					handler2 = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							switch (updateStatus) {
							case 0: // has update
								ETDialog.dismissDialog();
								UmengUpdateAgent.showUpdateDialog(mContext,
										updateInfo);
								break;
							case 1: // has no update
								ETDialog.dismissDialog();
								ToastUtil.showShortToast(mContext, "已是最新版本");
								break;
							case 2: // none wifi
								ETDialog.dismissDialog();
								ToastUtil.showShortToast(mContext,
										"没有wifi连接， 只在wifi下更新");
								break;
							case 3: // time out
								ETDialog.dismissDialog();
								ToastUtil.showShortToast(mContext, "检查更新超时");
								break;
							}
						}
					};
				}

			});
			// Cleared after the listener is set and before update starts, so the waiting thread
			// below goes on only once this check's callback has built a new handler.
			handler2 = null;
			UmengUpdateAgent.update(this);
			ETDialog.showDialog(mContext, "正在检查更新…");
			new Thread() {
				public void run() {
					try {

						sleep(2000);
						// Sent after a fixed 2-second wait. If no update result has come in by
						// then, it waits until handler2 is set.
						while (handler2 == null) {
							sleep(100);
						}
						handler2.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();

					}

				};
			}.start();
		} else if (v == aboutUsBtn) {
			Intent intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Marked volatile so the polling worker thread sees the handler that the update callback
	 * writes.
	 */
	private volatile Handler handler2;
	/**
	 * Created when the activity is constructed, so its messages run on the main thread. It reads
	 * size, which the clean click sets just before starting the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			ETDialog.dismissDialog();
			ToastUtil.showShortToast(mContext, "已清空,共清理了" + size + "缓存");

		}
	};
}
