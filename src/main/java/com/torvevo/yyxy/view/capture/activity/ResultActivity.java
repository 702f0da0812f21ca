package com.torvevo.yyxy.view.capture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;

/**
 * 识别二维码之后的结果页面
 * 
 */
public class ResultActivity extends Activity implements OnClickListener {

	private TextView resultTextView;
	private Button copy_Button, webSizeButton, homeButton;
	private Context mContext;
	private String intent_code_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		findView();
		initView();
	}

	private void findView() {
		resultTextView = (TextView) findViewById(R.id.code_result_textView);
		webSizeButton = (Button) findViewById(R.id.zxing_link_button);
		copy_Button = (Button) findViewById(R.id.zxing_copy_button);
		homeButton = (Button) findViewById(R.id.btn_home); // 首页按钮
	}

	private void initView() {
		mContext = this;
		intent_code_str = getIntent().getStringExtra("result");
		// An empty result shows an apology and hides the copy button, so there is nothing to copy.
		if (!"".equals(intent_code_str)) {
			if (intent_code_str.toLowerCase().startsWith("http://")
					|| intent_code_str.toLowerCase().startsWith("https://")) {
				resultTextView.setText("网址：" + intent_code_str);
				webSizeButton.setVisibility(View.VISIBLE);
			} else {
				resultTextView.setText("文本:" + intent_code_str.toString());
			}
		} else {
			resultTextView.setText("对不起，二维码没有结果");
			copy_Button.setVisibility(View.GONE);
		}
		homeButton.setOnClickListener(this);
		copy_Button.setOnClickListener(this);
		webSizeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxing_copy_button: // 复制信息
			// Copies intent_code_str itself, without the label prefix added to the text view.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
			cmb.setText(intent_code_str);
			break;
		case R.id.zxing_link_button: // 点击链接
			Intent intent = new Intent();
			// This action string equals Intent.ACTION_VIEW, so the system picks an app, such as a
			// browser, that can open the parsed URI.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse(intent_code_str.toString());
			intent.setData(content_url);
			this.startActivity(intent);
			break;
		case R.id.btn_home: // 返回首页
			finish();
			break;
		default:
			break;
		}
	}

}
