/*
 * Shows the activity_waitting layout in the BasePopActivity frame and sets its title to an
 * under-construction notice after the base findView and init calls.
 */
package com.torvevo.yyxy.view.channel;

import android.os.Bundle;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BasePopActivity;

/**
 * 建设中
 * 
 */
public class WaittingActivity extends BasePopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitting);
		findView();
		init();
		
		setTitleText("栏目建设中……");
	}
}
