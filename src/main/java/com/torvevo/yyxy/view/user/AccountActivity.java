/*
 * Shows the signed-in user's login name, name and user type, read from the in-memory User
 * singleton, and handles logout. The fields are filled in onCreate and again on every onResume, so
 * changes made on other screens appear on return. Logout clears the singleton, then the stored
 * copy through SharedUser, returns RESULT_OK with the launching intent and closes the screen.
 */
package com.torvevo.yyxy.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.base.BaseActivity;

/**
 * 我的账号
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener,
		ImageLoaderInterface {

	private TextView titleLaout;
	private ImageButton backBtn;

	// 信息管理
	private TextView xxgl_username;
	private TextView xxgl_name;
	private TextView xxgl_identity;

	// 退出登录
	private Button logOutBtn;
	private SharedUser sharedUser;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// 查找
		findView();
		showLoadUser();
	}

	private void findView() {
		logOutBtn = (Button) findViewById(R.id.loginOutButton);
		logOutBtn.setOnClickListener(this);
		titleLaout = (TextView) findViewById(R.id.activity_title_text_view);
		titleLaout.setText("信息管理");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);

		// 信息管理
		xxgl_username = (TextView) findViewById(R.id.logincode);
		xxgl_name = (TextView) findViewById(R.id.name);
		// The view with id xxgl_username is the one that shows the user type.
		xxgl_identity = (TextView) findViewById(R.id.xxgl_username);
		sharedUser = new SharedUser(this);
	}

	// 监听OnResume事件。
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("jjjjjjj", "我来了哈哈acount");
		showLoadUser();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			// Back sends a broadcast with action cn.abel.action.broadcast before closing; the
			// logout path does not send it.
			Intent intent = new Intent();
			intent.setAction("cn.abel.action.broadcast");
			sendBroadcast(intent);
			finish();

		} else if (v == logOutBtn) {
			onLogoutSuccess();
		}
	}

	private void showLoadUser() {
		// Each call reads User.getInstance again instead of reusing the user field, so it picks up
		// the current singleton.
		user = User.getInstance();
		xxgl_username.setText(user.getUsername());
		xxgl_name.setText(user.getName());
		xxgl_identity.setText(user.getUserType());
	}

	private void onLogoutSuccess() {
		User.clear();// 清空内存中对象数据
		sharedUser.clearUserInfo();// 清除硬盘中存储的用户信息
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		showToast("退出成功");
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}

}
