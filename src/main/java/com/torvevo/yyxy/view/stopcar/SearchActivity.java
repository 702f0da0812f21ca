/*
 * Shows a list of parking lots handed over by the launching intent, filters it by a typed piece of
 * the lot name, and opens a route map for a tapped lot. initView reads the "parkIngs" extra and
 * gives it to SearchAdapter. The search button stores the text in word and starts SearchTask,
 * which reads parkIngs and word and passes the matches to the adapter on the UI thread. The cancel
 * button clears only the text box and leaves the list as last filtered.
 */
package com.torvevo.yyxy.view.stopcar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.CarParkIng;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseActivity;
import com.torvevo.yyxy.view.neighborhood.NeigRouteMapActivity;
import com.torvevo.yyxy.view.stopcar.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

/** 停车位查询 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Full list from the caller; it is never changed, so every search filters the original set
	 * rather than the previous result.
	 */
	private List<CarParkIng> parkIngs;
	private SearchAdapter adapter;
	private ListView listView;
	private SearchActivity mContext;
	private SearchTask searchTask;
	private Button Btn_search,Btn_canle;
	private EditText et_word;
	/**
	 * Text captured on each search click; SearchTask reads it, so it must be set before the task
	 * starts.
	 */
	private String word;
	private TextView title;
	private ImageButton btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		mContext=this;
		btn_back=(ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.activity_title_text_view);
		title.setText("停车位");
		Btn_search=(Button) findViewById(R.id.activity_search_iv_search);
		Btn_search.setOnClickListener(this);
		Btn_canle=(Button) findViewById(R.id.activity_search_iv_cancle);
		Btn_canle.setOnClickListener(this);
		et_word=(EditText) findViewById(R.id.activity_search_et_word);
		
		listView=(ListView) findViewById(R.id.activity_search_listview);
		listView.setOnItemClickListener(this);
		
		
		// The ArrayList cast matches StopCarMainActivity, which puts an ArrayList under this same
		// key.
		parkIngs=(ArrayList<CarParkIng>) getIntent().getSerializableExtra("parkIngs");
		adapter=new SearchAdapter(mContext,parkIngs);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		case R.id.activity_search_iv_search:
			word=et_word.getText().toString();
			// An empty box only shows a toast and starts no task.
			if ("".equals(word)||word==null) {
				showToast("您还没有输入检索内容");
			}else{
				Log.i("wh", "word=="+word);
				loadList();
			}
			break;
		case R.id.activity_search_iv_cancle:
			et_word.setText("");
			break;
		default:
			break;
		}
	}

	private void loadList() {
		searchTask=new SearchTask();
		searchTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the adapter, so the position refers to the currently filtered
		// list.
		CarParkIng p=(CarParkIng) parent.getItemAtPosition(position);
		Intent intent=new Intent(mContext,NeigRouteMapActivity.class);
		// flag 0 plus the PARKING extra is the same pair the map pop-up's go button sends.
		intent.putExtra("flag", 0);
		intent.putExtra("PARKING", p);
		startActivity(intent);
	}
	
	class SearchTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {

				reins.add(rein);
				final List<CarParkIng> list = new ArrayList<CarParkIng>();
				// Case-sensitive substring match: word "东" keeps every lot whose name contains
				// "东". A null name throws, the exception is printed, and the list stays unchanged.
				for (CarParkIng point : parkIngs) {
					if (point.getParkName().contains(word)) {
						list.add(point);
					}
				}
				// The adapter must be changed on the UI thread, so the filtered list is handed
				// over through runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setLists(list); 
						adapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
}
