/*
 * Base for secondary screens with a back button and a title bar. init() looks up both views and
 * wires the back button to finish(), and checkNetworkToInit runs init only when a network is
 * connected, showing a toast otherwise. It declares its own reins list, which hides the inherited
 * one: onDestroy stops the entries in this list, then super.onDestroy stops those added through
 * addRein, which go into the inherited list.
 */
package com.torvevo.yyxy.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.Rein;

import java.util.ArrayList;
import java.util.List;

public class BasePopActivity extends BaseActivity implements ImageLoaderInterface {
	protected List<Rein> reins = new ArrayList<Rein>();
	protected DetailHandler handler = new DetailHandler();
	protected ImageButton backBtn;
	protected boolean isPushFlag;
	protected TextView titleView;


	@Override
	public void onDestroy() {
		if (reins != null) {
			for (int i = 0; i < reins.size(); i++) {
				reins.get(i).stop();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Looks up the same two views as init but attaches no listener.
	 */
	protected void findView() {
		backBtn = (ImageButton) this.findViewById(R.id.activity_back_button);
		titleView = (TextView) this.findViewById(R.id.activity_title_text_view);
	}

	protected void checkNetworkToInit() {
		try{
			if (HttpUtils.isNetworkConnected(this)) {
				init();
			} else {
				showToast("当前网络不可用");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	protected void init() {
		try{
			backBtn = (ImageButton) this
					.findViewById(R.id.activity_back_button);
			if (backBtn != null) {
				backBtn.setOnClickListener(new OnBackButtonClickListener());
			}
			titleView = (TextView) this
					.findViewById(R.id.activity_title_text_view);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public class OnBackButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The id check stops the listener from finishing the activity if it is set on some
			// other view.
			if (backBtn != null && v.getId() == backBtn.getId()) {
				finish();
			}
		}
	}

	public void setTitleText(String activityTitle) {
		// Does nothing until titleView has been found by findView or init, and ignores a null
		// title.
		if (titleView != null && activityTitle != null) {
			System.out.println("Call BasePopActivity setTitleText activityTitle = " + activityTitle);
			titleView.setText(activityTitle);
		}
	}
	
	public void setPushFlag(boolean isPush) {
		this.isPushFlag = isPush;
	}

	public void initDownLoadStatus() {
		
	}

}
