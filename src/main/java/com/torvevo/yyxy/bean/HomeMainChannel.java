/*
 * Describes one home-page channel column. It holds a type taken from the numbered constants, a
 * user sort position, a list sort that follows the type, and editable/sortable flags stored as 0
 * or 1. Each constructor with arguments routes through init, which defaults mineSort to -1 and
 * both flags to 1 when they are not given. The no-argument constructor skips init, so type and
 * listSort stay 0.
 */
package com.torvevo.yyxy.bean;

/***
 * 首页主频道
 * 
 */
public class HomeMainChannel {
	public final static int YINYUEJIE = 1;
	public final static int CLASSROOM = 2;// 微微教室
	public final static int MUSICACTION = 3;// 视时:微微活动
	public final static int RESEARCH = 4;// 视时:微微研究
	public final static int BIYEYANCHU = 5;// 视时:微微演出
	public final static int ARTPRACTICE = 6;// 视时:微微大赛/教育资源
	public final static int MUSICCOMPETITION= 7;// 视时:微微课程
	public final static int GUOJIJIAOLIU= 8;// 视时:微微榜上
	public final static int CHAT = 9;// 聊天竞猜
	public final static int MUSICSHOOT = 10;// 音悦拍摄
	public final static int VIDEO = 11;// 视时界
	/**
	 * 栏目所属类型
	 */
	private int type;
	/**
	 * 排序
	 */
	private int mineSort = -1;
	/**
	 * 列表排序 默认和type值一样
	 */
	private int listSort;
	/**
	 * 0 不可编辑 1 可编辑
	 */
	private int editable = 1;
	
	/**
	 * 0 不可排序 1 可排序
	 */
	private int sortable = 1;
	/**
	 * Static, so a single value is shared by all instances and read the same way everywhere.
	 */
	public  static int videotype = 0;//1表示视时首页视频列表  0为区分视时首页的过度列表，还 是搜索页面的列表
	public HomeMainChannel()
	{
		
	}
	/**
	 * Defaults: mineSort -1, editable 1 and sortable 1.
	 */
	public HomeMainChannel(int channelType) {
		init(channelType, -1, 1, 1);
	}

	public HomeMainChannel(int channelType, int channelMineSort) {
		init(channelType, channelMineSort, 1, 1);
	}

	public HomeMainChannel(int channelType, int channelMineSort,
			int channelEditable) {
		init(channelType, channelMineSort, channelEditable, 1);
	}

	public HomeMainChannel(int channelType, int channelMineSort,
			int channelEditable, int channelSortable) {
		init(channelType, channelMineSort, channelEditable, channelSortable);
	}

	private void init(int channelType, int channelMineSort,
			int channelEditable, int channelSortable) {
		this.setType(channelType);
		this.mineSort = channelMineSort;
		this.setEditable(channelEditable);
		this.setSortable(channelSortable);
	}

	/**
	 * Also overwrites listSort, so setType(5) leaves listSort at 5. No separate listSort setter
	 * exists.
	 */
	public void setType(int value) {
		type = value;
		listSort = type;
	}

	public int getType() {
		return type;
	}

	public void setMineSort(int value) {
		mineSort = value;
	}

	public int getMineSort() {
		return mineSort;
	}

	public int getListSort() {
		return listSort;
	}
	public void setEditable(int editable) {
		this.editable = editable;
	}
	public int getEditable() {
		return editable;
	}
	
	public void setSortable(int sortable) {
		this.sortable = sortable;
	}
	
	public int getSortable() {
		return sortable;
	}

}
