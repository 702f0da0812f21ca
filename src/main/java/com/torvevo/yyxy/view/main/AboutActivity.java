/*
 * Shows an about screen with a title, the app's version name and its build number, and closes when
 * the back button is pressed. Resume and pause are reported to the analytics agent.
 */
package com.torvevo.yyxy.view.main;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements OnClickListener {

	private TextView versions;
	private TextView versionCode;
	private View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		back  = findViewById(R.id.activity_back_button);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title_text_view)).setText("关于我们");
		versions = (TextView)findViewById(R.id.about_versions);
		versionCode = (TextView)findViewById(R.id.about_versionCode);
		// The version name comes from Utils and the build number from this package's own
		// PackageInfo. If the lookup fails, only the app label is set and the build text stays as
		// the layout has it.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versions.setText("中央音乐学院手机客户端" + Utils.getVersionName(this));
			versionCode.setText("更新序号：Build " + info.versionCode);
		} catch (NameNotFoundException e) {
			versions.setText("中央音乐学院手机客户端");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Compares ids rather than the view itself, so any clicked view carrying the back button's
		// id finishes the screen.
		if (v.getId() == back.getId()) {
			finish();
		}
	}
}
