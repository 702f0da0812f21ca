/*
 * Holds one process-wide playlist of Content items and a cursor in static fields. setList installs
 * the list and adapter. getNextItem and getLastItem move the cursor one step. setCurrentIndex
 * keeps the selected item and previous index in step and refreshes the adapter, and clear resets
 * everything.
 */
package com.torvevo.yyxy.handle;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

public class VideoPlaylistHandler {

	private static ArrayList<Content> list = null;
	
	private static int currentIndex = -1;

	private static Content selectedContent;

	private static BaseListAdapterInterface adapter;

	private static int lastIndex = -1;

	public static ArrayList<Content> getList() {
		return list;
	}
	/**
	 * Null arguments leave the old state, and the cursor is not reset.
	 */
	public static void setList(ArrayList<Content> list_param, BaseListAdapterInterface adapter_param) {
		if(list_param == null || adapter_param == null){
			return;
		}
		adapter = adapter_param;
		list = list_param;
		
	}

	public static int getSize() {
		return list == null ? 0 : list.size();
	}
	public static Content getItem(int position) {
		return list == null || position >= list.size() ? null : list.get(position);
	}
	
	public static Object getNextItem() {

		System.out.println(" 联播节目列表  获取下一条数据 ");
		Object item = null;
		if(list == null) {
			setSelectedContent(null);

		}else if(currentIndex >= (list.size()-1)) {
			setSelectedContent(null);

		}else{
			setCurrentIndex(currentIndex+1);
			item = list.get(currentIndex);
		}
		return item;
	}
	
	public static Object getLastItem() {
		System.out.println(" 联播节目列表  获取上一条数据 ");
		Object item = null;
		if(list == null) {
			setSelectedContent(null);

		}else if(currentIndex < 1) {
			setSelectedContent(null);

		}else{
			setCurrentIndex(currentIndex-1);
			item = list.get(currentIndex);
		}
		return item;
	}
	public static void clear() {
		System.out.println("清空联播列表。");
		lastIndex = -1;
		currentIndex = -1;
		list = null;
		if(adapter != null) {
			adapter.clearList();
		}
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}

	public static void setCurrentIndex(int currentIndex) {
		lastIndex = VideoPlaylistHandler.currentIndex;
		VideoPlaylistHandler.currentIndex = currentIndex;
		System.out.println("currentIndex======"+currentIndex);
		// The selection and adapter refresh happen only when the index is below the list size;
		// lastIndex is recorded regardless.
		if(list != null && list.size() > currentIndex){
			if(currentIndex > -1) {
				setSelectedContent(list.get(currentIndex));
			}else {
				setSelectedContent(null);
			}
			adapter.resetSelected();
		}
	}

	public static Content getSelectedContent() {
		return selectedContent;
	}

	private static void setSelectedContent(Content selectedContent) {
		VideoPlaylistHandler.selectedContent = selectedContent;
	}

	public static int getLastIndex() {
		return lastIndex;
	}
}
