/*
 * Loads and shows the introduction of one video program, from the same intro layout that
 * IntroFragment uses. The caller sets item_id, detailID and type before the view is created.
 * onCreateView then binds the four text views, makes a new Page and starts ZhengDangListIntroTask.
 * That task requests the video list with those values, parses an intro Content from the response,
 * and fills the views on the UI thread.
 */
package com.torvevo.yyxy.view.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseFragment;

public class IntroHeBeiFragment extends BaseFragment{
	//栏目id
	private int item_id;
	//直播单个栏目id
	private int detailID;
	//分页
	private Page page;
	//列表数据类型判断
	private int type;
	private TextView studio_people;
	//节目播出时间
	private TextView play_time;
	//标题
	private TextView section_title;
	//节目介绍
	private TextView introduce;
	private Content c;
	private ZhengDangListIntroTask task;
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setType(int type) {
		this.type = type;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_intro,null);
		studio_people = (TextView) v.findViewById(R.id.play_people);
		play_time = (TextView) v.findViewById(R.id.play_time);
		section_title = (TextView) v.findViewById(R.id.section_title);
		introduce = (TextView) v.findViewById(R.id.content_detail);
		// A new Page per view creation, so each request starts from whatever a new Page holds.
		page = new Page();
		getdata();
		return v;
	}

	private void getdata() {
		// Cancels an earlier load so only the latest result fills the views.
		cancelTask(task);
		task = new ZhengDangListIntroTask();
		task.execute();
	}
	
	class ZhengDangListIntroTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				System.out.println("正当ZhengDangListIntroTask");
				String jsionString = CisApi.getVideoList(rein, item_id, page, type, detailID);
				// If the request or parse throws, c keeps its previous value; on the first load
				// that is null, so the views stay unchanged.
				c = JsonParser.parseZhengDangVideoListIntro(jsionString);
			} catch (Exception e) {	
				e.printStackTrace();
			}
			return null;
		}
		
       @Override
    	protected void onPostExecute(Object result) {
    		super.onPostExecute(result);
    		try {
    			if(c!=null){
    				section_title.setText(c.getSection_title());
    				studio_people.setText(c.getStudio_people());
    				play_time.setText(c.getPlay_time());
    				introduce.setText(c.getIntroduce());
    			}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "获取视频介绍失败", Toast.LENGTH_LONG).show();
			}
    	}
		
	}

}
