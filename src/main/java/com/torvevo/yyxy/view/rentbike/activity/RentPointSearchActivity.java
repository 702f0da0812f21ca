/*
 * Shows the rent points passed in the "pointList" extra and narrows them by a name keyword,
 * returning the tapped point to the caller under "rentPoint". Each edit of the text field, and
 * each press of the search button, trims the text into keyword and starts a SearchTask that
 * filters the full pointList in the background. An empty keyword or the cancel button restores the
 * full list. Each task remembers the keyword it started with and, on the UI thread, drops its
 * result if keyword has changed since, so only the latest filter reaches the adapter. Touching the
 * list hides the soft keyboard.
 */
package com.torvevo.yyxy.view.rentbike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.view.rentbike.adapter.RentPointSearchListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RentPointSearchActivity extends BaseActivity implements
		View.OnClickListener,View.OnTouchListener, TextWatcher, AdapterView.OnItemClickListener {
	private TextView title;
	private ImageButton btn_back,btn_search,btn_near;

	private EditText editText;
	private ListView listView;
	private Button search, cancel;
	/**
	 * Full list from the intent; this class never modifies it, and filtering builds new lists that
	 * are handed to the adapter.
	 */
	private ArrayList<BikePoint> pointList;
	private String keyword;
	private InputMethodManager imm;
	
	//搜索结果适配器
	private RentPointSearchListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		initContext();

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
	
	/**
	 * 初始化控件设置监听器，初始化要显示result的列表
	 */
	private void initContext() {
		try{
			imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

			btn_back = (ImageButton) findViewById(R.id.activity_back_button);
			title = (TextView) findViewById(R.id.activity_title_text_view);
			title.setText("计算最近距离");
			search = (Button) findViewById(R.id.activity_search_iv_search);
			cancel = (Button) findViewById(R.id.activity_search_iv_cancle);
			btn_search = (ImageButton) findViewById(R.id.main_search_button);
			btn_search.setVisibility(View.VISIBLE);
			btn_near = (ImageButton)findViewById(R.id.rent_near);
			btn_near.setVisibility(View.VISIBLE);
			
			editText = (EditText) findViewById(R.id.activity_search_et_word);
			listView = (ListView) findViewById(R.id.activity_search_listview);
			listView.setOnTouchListener(this);
			listView.setOnItemClickListener(this);
			editText.addTextChangedListener(this);
			pointList = (ArrayList<BikePoint>) this.getIntent().getSerializableExtra("pointList");
			adapter = new RentPointSearchListAdapter(this,pointList);
			listView.setAdapter(adapter);
			// 设置监听
			btn_back.setOnClickListener(this);
			search.setOnClickListener(this);
			cancel.setOnClickListener(this);
			btn_near.setOnClickListener(this);
			btn_search.setOnClickListener(this);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * OnClickListener
	 */
	@Override
	public void onClick(View v) {
		try{
			if (v == search) {
				keyword = null;
				keyword = editText.getText().toString();
				// The assignment inside the condition stores the trimmed text in keyword, so the
				// task started below captures the trimmed word.
				if(keyword == null || "".equals(keyword = keyword.trim())){
					Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
				}else{
					new SearchTask().execute();
				}
			} else if(v == cancel){
				// Clearing the field also fires afterTextChanged, which restores the full list as
				// well.
				editText.setText("");
				adapter.setPointList(pointList);
				adapter.notifyDataSetChanged();
			}else if(v == btn_back){
				this.finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles item
		// clicks.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		try{
			keyword = editText.getText().toString();
			// Runs on every edit, so typing starts one background task per keystroke. For example,
			// typing "ab" then "abc" quickly may run two tasks, and the "ab" result is discarded
			// if it arrives after keyword became "abc".
			if(keyword == null || "".equals(keyword = keyword.trim())){
				adapter.setPointList(pointList);
				adapter.notifyDataSetChanged();
			}else{
				new SearchTask().execute();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The adapter item is the BikePoint itself, sent back under "rentPoint" with
			// RESULT_OK.
			BikePoint rentPoint = (BikePoint) parent.getItemAtPosition(position);
			Intent data = new Intent();
			data.putExtra("rentPoint", rentPoint);
			this.setResult(RESULT_OK, data);
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class SearchTask extends MyAsyncTask{
		/**
		 * Captured when the task is constructed on the UI thread; the keyword field itself may
		 * change while doInBackground runs.
		 */
		private final String word = keyword;

		@Override
		protected Object doInBackground() {
			try{
				reins.add(rein);
				final List<BikePoint> list = new ArrayList<BikePoint>();
				for(BikePoint rentPoint:pointList){
					// Case-sensitive substring match. It uses the keyword as it was when this task
					// was created.
					if(rentPoint.getName().contains(word)){
						list.add(rentPoint);
					}
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A task whose word no longer equals the current trimmed keyword leaves
						// the adapter untouched.
						if(!word.equals(keyword)){
							return;
						}
						adapter.setPointList(list);
						adapter.notifyDataSetChanged();
					}
				});
			}catch(Exception e){
				// A failure is only printed, and the list keeps its previous contents.
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
}
