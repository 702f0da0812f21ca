/*
 * Shows the title, presenters, air time and introduction of the Content passed in through setC.
 */
package com.torvevo.yyxy.view.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.view.base.BaseFragment;

public class IntroFragment extends BaseFragment{
	private TextView studio_people;
	//节目播出时间
	private TextView play_time;
	//标题
	private TextView section_title;
	//节目介绍
	private TextView introduce;
	private Content c;
	public void setC(Content c) {
		this.c = c;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_intro,null);
		studio_people = (TextView) v.findViewById(R.id.play_people);
		play_time = (TextView) v.findViewById(R.id.play_time);
		section_title = (TextView) v.findViewById(R.id.section_title);
		introduce = (TextView) v.findViewById(R.id.content_detail);
		init();
		return v;
	}
	/**
	 * setC must be called before the view is created. With c null, the text views keep what the
	 * layout defines.
	 */
	private void init() {
		if(c!=null){
			section_title.setText(c.getSection_title());
			studio_people.setText(c.getStudio_people());
			play_time.setText(c.getPlay_time());
			introduce.setText(c.getIntroduce());
		}
	}
	
}
