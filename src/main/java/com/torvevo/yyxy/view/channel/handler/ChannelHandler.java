/*
 * Reads and writes channel rows in the channelInfo table through the application's shared database
 * helper, keyed by the numeric type column. Both list readers first run checkChannel, which passes
 * a fixed set of default channels to insertChannel so each one exists before the query.
 * insertChannel works as an upsert by type: a new type is inserted as given, and an existing one
 * keeps its stored mineSort. The mineSort column decides membership: a positive value puts a
 * channel in the user's list in that order, a negative value puts it in the not-added list, and
 * zero puts it in neither.
 */
package com.torvevo.yyxy.view.channel.handler;

import android.database.Cursor;

import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.HomeMainChannel;
import com.torvevo.yyxy.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class ChannelHandler {
	
	/**
	 * 取出已添加的频道
	 */
	public static ArrayList<HomeMainChannel> getMineChannelList(){
		checkChannel();
		ArrayList<HomeMainChannel> myList = new ArrayList<HomeMainChannel>();
		// Only rows with a positive mineSort count as added, returned in ascending mineSort order;
		// rows with mineSort 0 are skipped here and by the not-added query too.
		String str = "select * from channelInfo where mineSort > 0 order by mineSort";
		SQLiteOpenHelper databseHelper = MyApplication.getDatabaseHelper();
		Cursor cursor = databseHelper.getDatabase().rawQuery(str, null);
		while (cursor.moveToNext()) {
			HomeMainChannel channel = new HomeMainChannel();
			channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
			channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
			channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
			channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
			myList.add(channel);
		}
		cursor.close();
		
		return myList;
	}
	
	/**
	 * 取出未添加的频道
	 */
	public static ArrayList<HomeMainChannel> getUnregistedChannelList(){
		checkChannel();
		ArrayList<HomeMainChannel> channelList = new ArrayList<HomeMainChannel>();
		String str = "select * from channelInfo order by type";
		SQLiteOpenHelper databseHelper = MyApplication.getDatabaseHelper();
		Cursor cursor = databseHelper.getDatabase().rawQuery(str, null);
		if (cursor !=null) {
			while(cursor.moveToNext()){
				int mineSort = cursor.getInt(cursor.getColumnIndex("mineSort"));
				// Only negative mineSort values count as not added, and results keep the query's
				// ascending type order.
				if (mineSort<0) {
					HomeMainChannel channel = new HomeMainChannel();
					channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
					channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
					channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
					channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
					channelList.add(channel);
				}
			}
			cursor.close();
		}
		return channelList;
	}
	
	/**
	 * 插入默认频道
	 */
	private static void checkChannel() {
		String str = "select * from channelInfo";
		SQLiteOpenHelper databseHelper = MyApplication.getDatabaseHelper();
		Cursor cursor = databseHelper.getDatabase().rawQuery(str, null);
		// Every default is passed to insertChannel whenever the query returns a cursor, whether or
		// not any rows exist yet, so this runs on every list read.
		if (cursor!=null) {
			HomeMainChannel newsChannel = new HomeMainChannel(1,1,0);
			insertChannel(newsChannel);
			HomeMainChannel liveChannel = new HomeMainChannel(2, 2, 0);
			insertChannel(liveChannel);
			HomeMainChannel vodChannel = new HomeMainChannel(3, 3, 0);
			insertChannel(vodChannel);
			HomeMainChannel baoliaoChannel = new HomeMainChannel(4, 4, 0);
			insertChannel(baoliaoChannel);
			HomeMainChannel ztyChannel = new HomeMainChannel(5, 5, 0);
			insertChannel(ztyChannel);
			HomeMainChannel weatherChannel = new HomeMainChannel(6, 6, 0);
			insertChannel(weatherChannel);
			HomeMainChannel strChannel = new HomeMainChannel(7, 7, 0);
			insertChannel(strChannel);
			// The type 11 channel is ensured only while the shared videotype value is non-zero.
			if(HomeMainChannel.videotype != 0){
			    HomeMainChannel videoChannel = new HomeMainChannel(11);
			    insertChannel(videoChannel);
			}
			HomeMainChannel deliChannel = new HomeMainChannel(8);
			insertChannel(deliChannel);
			HomeMainChannel yypxChannel = new HomeMainChannel(9);
			insertChannel(yypxChannel);
			HomeMainChannel yydbChannel = new HomeMainChannel(10);
			insertChannel(yydbChannel);
			cursor.close();
		}
	}

	
	/**
	 * 插入频道
	 */
	public static HomeMainChannel insertChannel(HomeMainChannel channel){
		// Returns a fresh object for an existing type and the argument itself for a new one; a
		// null argument returns null.
		HomeMainChannel temp = null;
		if (channel!=null) {
			SQLiteOpenHelper databseHelper = MyApplication.getDatabaseHelper();
			//取出本地是否存在该频道，根据type判断
			String strSql = "select * from channelInfo where type="+channel.getType();
			Cursor cursor = databseHelper.getDatabase().rawQuery(strSql, null);
			if (cursor.moveToNext()) {
				temp = new HomeMainChannel();
				temp.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
				temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
				// The stored mineSort and type are kept while editable and sortable come from the
				// argument, so repeated default checks do not undo the user's ordering;
				// updateChannel persists mineSort and editable but not sortable.
				temp.setEditable(channel.getEditable());
				temp.setSortable(channel.getSortable());
				updateChannel(temp);
				cursor.close();
				return temp;
			}else {
				String str = "insert into channelInfo(mineSort,type,editable,sortable) values("
					+ channel.getMineSort() + "," + channel.getType() + ","
					+ channel.getEditable() + "," + channel.getSortable() + ")";
				cursor.close();
				databseHelper.getDatabase().execSQL(str);
				return channel;
			}
			
		}
		return temp;
	}
	
	/**
	 * 删除频道
	 */
	public static void deleteChannel(HomeMainChannel channel){
		if (channel!=null) {
			// Removes every row with this type; for a default type, the next list read inserts it
			// again through checkChannel.
			String strSql = "delete from channelInfo where type=" + channel.getType();
			SQLiteOpenHelper databseHelper = MyApplication.getDatabaseHelper();
			databseHelper.getDatabase().execSQL(strSql);
		}
	}
	
	/**
	 * 更新频道
	 */
	public static void updateChannel(HomeMainChannel channel){
		if (channel!=null) {
			// Writes only mineSort and editable, for all rows of this type; sortable stays as
			// stored.
			String strSql = "update channelInfo set mineSort="
				+ channel.getMineSort() + " , editable="
				+ channel.getEditable()
				+ " where type=" +channel.getType();
			
			SQLiteOpenHelper databseHelper = MyApplication.getDatabaseHelper();
			databseHelper.getDatabase().execSQL(strSql);
		}
	}
}
