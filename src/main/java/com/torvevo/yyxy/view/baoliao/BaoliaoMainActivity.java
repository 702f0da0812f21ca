/*
 * Shows four tabs in a TabHost whose own tab views are empty placeholders, while the visible
 * content is one fragment per tab, added to the tab content area and then hidden or shown as the
 * user switches. The baoliao, my-baoliao and drafts tabs need a logged-in user; otherwise the
 * login screen opens with a request code for that tab, the tab switches back, and a successful
 * result in onActivityResult selects the wanted tab again. currentTabTag records which fragment is
 * on screen, and savecontent is handed to each fragment when it is first created. An intent with
 * action "action_show_progress" opens on the my-baoliao tab.
 */
package com.torvevo.yyxy.view.baoliao;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.view.baoliao.bean.SaveContentModle;
import com.torvevo.yyxy.view.baoliao.db.DatabaseUtil;
import com.torvevo.yyxy.view.baoliao.fragment.BaoLiaoFragment;
import com.torvevo.yyxy.view.baoliao.fragment.DraftsFragment;
import com.torvevo.yyxy.view.baoliao.fragment.HomeFragment;
import com.torvevo.yyxy.view.baoliao.fragment.MyBaoLiaoFragment;
import com.torvevo.yyxy.view.base.BasePopActivity;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;

public class BaoliaoMainActivity extends BasePopActivity implements TabHost.OnTabChangeListener {
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Tag of the fragment now on screen. onTabChanged hides the fragment with this tag and
	 * switches back to it when login is missing.
	 */
	private String currentTabTag = TAB_TAG_HOME;
	/**
	 * Put into the arguments of each tab fragment under "savecontent" when that fragment is
	 * created, so a fragment created before setSavecontent keeps the earlier value.
	 */
	protected SaveContentModle savecontent;

	public static final String TAB_TAG_HOME = "home";
	public static final String TAB_TAG_BAOLIAO = "baoliao";
	public static final String TAB_TAG_MYBAOLIAO = "mybaoliao";
	public static final String TAB_TAG_DRAFTS = "drafts";

	/**
	 * One login request code per protected tab, so onActivityResult knows which tab to select
	 * after a successful login.
	 */
	public static final int LOAD_CODE_BAOLIAO  = 12;
	public static final int LOAD_CODE_MYBAOLIAO = 13;
	public static final int LOAD_CODE_DRAFTS = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate " + savedInstanceState);
		setContentView(R.layout.activity_baoliao_main);
		findView();
		// findTabHost must run before initTab: setup() has to be called before tabs are added, and
		// the listener must be set before addTab so the first tab's selection reaches
		// onTabChanged.
		findTabHost();
		initTab();
		init();
		
		Intent intent = getIntent();
		if (intent != null) {
			if ("action_show_progress".equals(intent.getAction())) {
				// The literal is the same string as TAB_TAG_MYBAOLIAO; if the user is not logged
				// in, onTabChanged sends them to login instead.
				setCurrentTab("mybaoliao");
			}
		}
	}

	@Override
	public void findView() {
		super.findView();
	}

	private void findTabHost() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// A TabHost found by id, outside a TabActivity, needs setup() before addTab.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
	}

	private void initTab() {
		TabHost.TabSpec tSpec1 = tabHost.newTabSpec(TAB_TAG_HOME);
		tSpec1.setIndicator(createIndicator(R.string.home));
		// The factory returns an empty View; the real content is the fragment that onTabChanged
		// puts into android.R.id.tabcontent.
		tSpec1.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpec1);

		TabHost.TabSpec tSpec3 = tabHost.newTabSpec(TAB_TAG_BAOLIAO);
		tSpec3.setIndicator(createIndicator(R.string.baoliao));
		tSpec3.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpec3);

		TabHost.TabSpec tSpec2 = tabHost.newTabSpec(TAB_TAG_MYBAOLIAO);
		tSpec2.setIndicator(createIndicator(R.string.mybaoliao));
		tSpec2.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpec2);

		TabHost.TabSpec tSpec4 = tabHost.newTabSpec(TAB_TAG_DRAFTS);
		tSpec4.setIndicator(createIndicator(R.string.drafts));
		tSpec4.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpec4);
	}

	/**
	 * Inflated with tabWidget as parent for layout params but not attached. The label id also
	 * picks the icon, so a label outside the four cases leaves the icon without a background.
	 */
	private View createIndicator(int labelResId) {
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabWidget, false);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
		TextView tvTab = (TextView) tabIndicator.findViewById(R.id.tab_title);
		tvTab.setText(labelResId);

		switch (labelResId) {
		case R.string.home:
			icon.setBackgroundResource(R.drawable.tab_indicator_home);
			break;
		case R.string.baoliao:
			icon.setBackgroundResource(R.drawable.tab_indicator_baoliao);
			break;
		case R.string.mybaoliao:
			icon.setBackgroundResource(R.drawable.tab_indicator_mybaoliao);
			break;
		case R.string.drafts:
			icon.setBackgroundResource(R.drawable.tab_indicator_drafts);
			break;
		default:
			break;
		}
		return tabIndicator;
	}

	@Override
	public void init() {
		super.init();
	}

	public void setCurrentTab(String tag) {
		this.tabHost.setCurrentTabByTag(tag);
		
		// The tab's fragment is committed at once so a new my-baoliao fragment gets the request
		// too; it selects the uploading sub-tab when its view is made.
		if (TAB_TAG_MYBAOLIAO.equals(tag)) {
			getSupportFragmentManager().executePendingTransactions();
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAG_MYBAOLIAO);
			if (fragment != null && fragment instanceof MyBaoLiaoFragment) {
				((MyBaoLiaoFragment)fragment).showUploadingTab();
			}
		}
	}

	@Override
	public void onTabChanged(String tag) {
		// Home is open to everyone; the other three tabs go through the login check.
		if (TAB_TAG_MYBAOLIAO.equals(tag) || TAB_TAG_DRAFTS.equals(tag) || TAB_TAG_BAOLIAO.equals(tag)) {
			User user = User.getInstance();
			if (!user.isLogined()) {
				showToast("请先登录");
				Intent intent = new Intent(this, UserLoginRegisterActivity.class);
				if (TAB_TAG_MYBAOLIAO.equals(tag)) {
					startActivityForResult(intent, LOAD_CODE_MYBAOLIAO);
				} else if (TAB_TAG_DRAFTS.equals(tag)) {
					startActivityForResult(intent, LOAD_CODE_DRAFTS);
				} else if (TAB_TAG_BAOLIAO.equals(tag)) {
					startActivityForResult(intent, LOAD_CODE_BAOLIAO);
				}
				// This re-enters onTabChanged with the previous tag, which hides and re-shows that
				// same fragment in one transaction, so it stays on screen.
				tabHost.setCurrentTabByTag(currentTabTag);
				return;
			}
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Fragments are hidden, not removed, so each tab keeps its fragment and state between
		// switches.
		Fragment fragment = fm.findFragmentByTag(currentTabTag);
		if (fragment != null) {
			ft.hide(fragment);
		}

		Fragment frag = fm.findFragmentByTag(tag);
		// First visit to a tab creates its fragment with the savecontent argument; later visits
		// only show the existing one.
		if (frag == null) {
			Fragment f = createFragmentByTag(tag);
			Bundle data = new Bundle();
			data.putSerializable("savecontent", savecontent);
			f.setArguments(data);
			ft.add(android.R.id.tabcontent, f, tag);
		} else {
			ft.show(frag);
		}

		// commitAllowingStateLoss avoids the exception a plain commit throws if the activity's
		// state has already been saved.
		ft.commitAllowingStateLoss();
		// Updated only after the commit so the next change hides this fragment.
		currentTabTag = tag;
	}

	public void setSavecontent(SaveContentModle savecontent) {
		this.savecontent = savecontent;
	}

	public SaveContentModle getSavecontent() {
		return savecontent;
	}

	/**
	 * Matches tags ignoring case; an unknown tag throws IllegalArgumentException, so each tag
	 * added in initTab must have a case here.
	 */
	public Fragment createFragmentByTag(String tag) {
		Fragment fragment;
		if (TAB_TAG_HOME.equalsIgnoreCase(tag)) {
			fragment = new HomeFragment();
		} else if (TAB_TAG_BAOLIAO.equalsIgnoreCase(tag)) {
			fragment = new BaoLiaoFragment();
		} else if (TAB_TAG_MYBAOLIAO.equalsIgnoreCase(tag)) {
			fragment = new MyBaoLiaoFragment();
		} else if (TAB_TAG_DRAFTS.equalsIgnoreCase(tag)) {
			fragment = new DraftsFragment();
		} else {
			throw new IllegalArgumentException("Invalid Argument Tag : " + tag);
		}
		return fragment;
	}

	/**
	 * Set to the saved-draft count after a login for the drafts tab.
	 */
	int nums = 0;

	// 显示保存数量
	private int showSaveContent() {
		// Opens the database, counts the rows of the cursor from fetchAllBaoliao, and closes both
		// cursor and database before returning the count.
		DatabaseUtil dbUtil = new DatabaseUtil(this);
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllBaoliao();
		int num = cursor.getCount();
		cursor.close();
		dbUtil.close();
		return num;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled login leaves the tab that onTabChanged switched
		// back to.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOAD_CODE_BAOLIAO:
				// The user is now logged in, so this tab change passes the check in onTabChanged
				// and creates or shows the fragment.
				this.tabHost.setCurrentTabByTag(TAB_TAG_BAOLIAO);
				break;
			case LOAD_CODE_MYBAOLIAO:
				this.tabHost.setCurrentTabByTag(TAB_TAG_MYBAOLIAO);
				break;
			case LOAD_CODE_DRAFTS:
				this.tabHost.setCurrentTabByTag(TAB_TAG_DRAFTS);
				nums = showSaveContent();
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void log(String msg) {
		Log.d("BaoliaoMainActivity", msg);
	}

	/**
	 * Supplies the empty placeholder views that TabHost requires for each tab.
	 */
	class DummyTabContent implements TabHost.TabContentFactory {

		private Context mContext;

		public DummyTabContent(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			return new View(mContext);
		}

	}
}
