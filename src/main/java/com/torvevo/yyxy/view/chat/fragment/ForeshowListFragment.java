/*
 * Shows a list of chat images through ForeshowListAdapter, using the list stored by setGuestList.
 */
package com.torvevo.yyxy.view.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.chat.adatper.ForeshowListAdapter;
import com.torvevo.yyxy.view.chat.bean.ChatImage;

import java.util.List;

public class ForeshowListFragment extends BaseFragment {
	/**
	 * Null until setGuestList is called.
	 */
	private List<ChatImage> imageList;
	private ListView listview;
	private Context mContext;
	private ForeshowListAdapter adapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_chat_foreshow, null);
		mContext = getActivity();
		listview = (ListView) view.findViewById(R.id.foreshow_chat_list);
		adapter = new ForeshowListAdapter(mContext);
		listview.setAdapter(adapter);
		// The list is passed to the adapter only here, so setGuestList must be called before the
		// view is created; a later call does not reach the adapter.
		adapter.setGuestImageList(imageList);
		return view;
	}

	public void setGuestList(List<ChatImage> list) {
		this.imageList = list;
	}

}
