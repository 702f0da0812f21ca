/*
 * Builds the home-screen section that previews ContentBaoliao items: an inflated layout with a
 * list and a "more" row. The constructor starts the first background load, and refresh replaces
 * any running Task with a new one. The Task fills the shared contentList and then updates the
 * adapter. Item taps open the tapped item's detail screen. The "more" row builds a section with
 * associated id "-100" so that ClickHandler.showMore opens BaoliaoMainActivity.
 */
package com.torvevo.yyxy.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.HomeMainSection;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.home.adapter.HomeBaoLiaoListAdapter;
import com.torvevo.yyxy.view.home.handler.ClickHandler;

import java.util.List;

public class HomeBaoLiaoManager implements ImageLoaderInterface{

	private Context context = null;
	private LayoutInflater inflater = null;
	private RelativeLayout moreLayout = null;
	private LinearLayout layout = null;
	private ListView listView = null;
	private HomeBaoLiaoListAdapter adapter = null;
	private Task task = null;
	/**
	 * Written by Task in doInBackground and read on the UI thread in onPostExecute.
	 */
	private List<ContentBaoliao> contentList = null;
	
	public HomeBaoLiaoManager(LayoutInflater inflater,Context context){
		this.context = context;
		this.inflater = inflater;
		layout = (LinearLayout) this.inflater.inflate(R.layout.home_list_baoliao_section, null);
		moreLayout = (RelativeLayout) layout.findViewById(R.id.home_list_baoliao_section_more_layout);
		moreLayout.setOnClickListener(new OnMoreClickListener());
		listView = (ListView) layout.findViewById(R.id.home_list_baoliao_section_listview);
		listView.setOnItemClickListener(new OnListItemClickListener());
		adapter = new HomeBaoLiaoListAdapter(this.inflater);
		listView.setAdapter(adapter);
		refresh();
	}
	
	public void refresh(){
		// The previous Task is cancelled before a new one takes its place in the field.
		if(task!=null){
			task.cancel();
		}
		task = new Task();
		task.execute();
	}
	
	/**
	 * Sums the measured height of a fresh view for each adapter item, adds the caller's extra
	 * bottom space and sets that as the list height, so the whole list shows inside the home page.
	 * Four items of 100 px plus 20 give 420 px.
	 */
	public LinearLayout getLayout(int product_heaght_boutom){
		System.out.println("HomeBaoLiaoManager getLayout listView = " + listView);
		if(listView!=null){
			
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				// A spec of 0 means UNSPECIFIED, so each item reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			listView.getLayoutParams().height = totalHeight+product_heaght_boutom;
			
			
			layout.measure(0, 0);
			System.out.println("HomeBaoLiaoManager getLayout listView.getLayoutParams().height = " + listView.getLayoutParams().height);
			System.out.println("HomeBaoLiaoManager getLayout layout.getHeight() = " + layout.getHeight());
		}
				
		
		return layout;
	}
	
	class OnListItemClickListener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("HomeBaoLiaoManager OnListItemClick view.getTag() = " + view.getTag());
			// The adapter must tag each row view with its ContentBaoliao; a null tag makes
			// showDetail do nothing.
			ClickHandler.showDetail((ContentBaoliao)view.getTag(), context);
		}
		
	}
	
	class OnMoreClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			HomeMainSection section = new HomeMainSection();
			// showMore maps associated id "-100" to BaoliaoMainActivity unless the section's item
			// type is 1, 5 or 6, and no item type is set here.
			section.setId("-100");
			section.setTitle("报料");
			section.setAssociatedId("-100");
			ClickHandler.showMore(section, context);
		}
		
	}
	
	class Task extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			// Asks for four items in category 0.
			String url = String.format("http://media.example:8080/mms4.4.3/disclose/listRecommendProgramByCategoryId.jspa?categoryId=%s&contentCount=%s", 0,4);
			String contentData = HttpUtils.getContent(url);
			// Fetching and parsing run off the UI thread; the adapter is only touched in
			// onPostExecute.
			contentList = JsonParser.parseRecommendedContentList(contentData);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			adapter.setContentList(contentList);			
			adapter.notifyDataSetChanged();
			// Sets the list height to the fixed news-item height times the item count, so 4 items
			// at 90 px give 360 px. A later getLayout call replaces this with measured heights.
			listView.getLayoutParams().height = (int)(context.getResources().getDimension(R.dimen.home_list_news_item_height)*adapter.getCount());
			super.onPostExecute(result);
		}
		
	}
}
