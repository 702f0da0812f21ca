/*
 * Backs a list of baoliao entries, showing each row's image, title, username and time plus video,
 * audio and picture icons. The adapter holds no list until data arrives. setContentList and
 * setMoreContentList adopt or append to the caller's list, while addData copies items into a list
 * of its own. clear drops the list and clearData empties it in place. getView reuses a recycled
 * row when given one and tags it with its entry.
 */
package com.torvevo.yyxy.view.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;

import java.util.ArrayList;
import java.util.List;

public class HomeBaoLiaoListAdapter extends BaseAdapter implements ImageLoaderInterface {
	
	private List<ContentBaoliao> list;
	private LayoutInflater inflater;
	
	/**
	 * Starts with no list, so getCount reports 0 until data is supplied.
	 */
	public HomeBaoLiaoListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		clear();
	}
	
	/**
	 * Keeps the caller's list object itself, so later setMoreContentList or addData calls write
	 * into that same list.
	 */
	public void setContentList(List<ContentBaoliao> contentlist){
		this.list = contentlist;
	}
	/**
	 * With no list held, adopts the given list as is; otherwise appends its items to the held one.
	 */
	public void setMoreContentList(ArrayList<ContentBaoliao> contentList){
		if(list==null) {
			this.list = contentList;
		}else {
			this.list.addAll(contentList);
		}
	}
	/**
	 * Drops the reference; the next addData then starts a fresh ArrayList.
	 */
	public void clear(){
		list = null;
	}
	/**
	 * Null input is ignored; items are copied one by one, creating the list on first use.
	 */
	public void addData(List<ContentBaoliao> c) {
		if (c != null) {
			if (list == null) {
				list = new ArrayList<ContentBaoliao>();
			}
			for (ContentBaoliao data: c) {
				list.add(data);
			}
		}
	}
	
	/**
	 * Unlike clear, empties the held list in place, so anyone sharing that list sees it emptied
	 * too.
	 */
	public void clearData() {
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			// Any exception while binding is caught below and logged, and the view is returned
			// filled only as far as binding got.
			ContentBaoliao cbl = list.get(position);
			if(view==null){
				view = inflater.inflate(R.layout.home_list_baoliao_item, null);
			}
			// The tag carries the entry so the row's data can be read back from the view.
			view.setTag(cbl);
			
			ImageView img = (ImageView)view.findViewById(R.id.home_list_baoliao_item_imageview);
			TextView title = (TextView)view.findViewById(R.id.home_list_baoliao_item_titleview);
			TextView member = (TextView)view.findViewById(R.id.home_list_baoliao_item_disclosememberview);
			TextView created = (TextView)view.findViewById(R.id.home_list_baoliao_item_createdview);
			
			imageLoader.displayImage(cbl.getImgUrl(), img,options);
			
			title.setText(cbl.getTitle());
			member.setText(cbl.getUsername());
			created.setText(cbl.getTime());
			
			// The video field is parsed as a number: empty or 0 hides the icon (8 is View.GONE),
			// and any other number shows it (0 is View.VISIBLE). A non-numeric value makes
			// parseInt throw into the catch.
			if(TextUtils.isEmpty(cbl.getVideoUrl())||Integer.parseInt(cbl.getVideoUrl())==0){
				((ImageView)view.findViewById(R.id.home_list_baoliao_item_videoicon)).setVisibility(8);
			}else{
				((ImageView)view.findViewById(R.id.home_list_baoliao_item_videoicon)).setVisibility(0);
			}
			
			// Same numeric rule as the video icon, applied to the audio field.
			if(TextUtils.isEmpty(cbl.getAudioUrl())||Integer.parseInt(cbl.getAudioUrl())==0){
				((ImageView)view.findViewById(R.id.home_list_baoliao_item_audioicon)).setVisibility(8);
			}else{
				((ImageView)view.findViewById(R.id.home_list_baoliao_item_audioicon)).setVisibility(0);
			}
			
			if(cbl.haspicFile()){
				((ImageView)view.findViewById(R.id.home_list_baoliao_item_imgicon)).setVisibility(0);
			}else{
				((ImageView)view.findViewById(R.id.home_list_baoliao_item_imgicon)).setVisibility(8);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
