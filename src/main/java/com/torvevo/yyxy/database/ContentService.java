/*
 * Keeps news items in the yyxynews table, converting between Content objects and the newsid,
 * title, type, type_id and imageurl columns. Rows are inserted one at a time and removed by news
 * id, by type, by type id or all at once. They are read back singly, as lists filtered by type or
 * type_id, or as at most 20 rows. Every method gets its own database from the helper built in the
 * constructor. insert, deleteAll and the read methods close it before returning.
 */
package com.torvevo.yyxy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.yyxy.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class ContentService {

	private SQLiteOpenHelper dbHelper;

	public ContentService(Context context) {
		this.dbHelper = new SQLiteOpenHelper(context);
	}

	public void insert(Content c) throws Exception {
		Log.d("insert", "数据库插入操作");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("newsid", c.getId());
		values.put("title", c.getTitle());
		values.put("type",c.getType());
		values.put("type_id",c.getTypeid());
		values.put("imageurl",c.getImg_url());
		db.insert("yyxynews", null, values);
		Log.d("lala", "插入完毕了");
		db.close();
	}

	/**
	 * Removes every row with that news id; the id is bound as a parameter through the Object
	 * array.
	 */
	public void deleteByContentID(Integer newsId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from yyxynews where newsid = ?";
		Object obj[] = { newsId };
		db.execSQL(sql, obj);
	}
	/** 根据类型删除新闻信息 */
	public void deleteByContentType(Integer type) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from yyxynews where type = ?";
		Object obj[] = { type };
		db.execSQL(sql, obj);
	}
	/** 根据分类ID删除新闻信息 */
	public void deleteByContentTypeId(Integer typeId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from yyxynews where type_id = ?";
		Object obj[] = { typeId };
		db.execSQL(sql, obj);
	}
	
	
	/** 删除所有数据 */
	public void deleteAll() throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from  yyxynews";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Reads only the first row when several share the news id, and returns null when the query
	 * matches nothing.
	 */
	public Content queryByContentID(Integer newsId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from  yyxynews  where newsid = ?";
		String[] strArr = { newsId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		Content content;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			content = new Content();
			content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			content.setType(cursor.getInt(cursor.getColumnIndex("type")));
			content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
			content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
		} else {
			content = null;
		}
		cursor.close();
		db.close();
		return content;
	}
	
	
	/**
	 * This filters on the type column even though the parameter is named typeId;
	 * queryByListContentByTypeId filters on type_id. It returns an empty list, never null, when
	 * nothing matches. A null argument throws NullPointerException at toString.
	 */
	public List<Content> queryByListContentByType(Integer typeId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from  yyxynews where type = ?";
		String[] strArr = { typeId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		Content content;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				content = new Content();
				content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				content.setType(cursor.getInt(cursor.getColumnIndex("type")));
				content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
				content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
				mLits.add(content);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}
	/**
	 * Uses the same row mapping as the type query, but matches on type_id.
	 */
	public List<Content> queryByListContentByTypeId(Integer typeId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from yyxynews where type_id = ?";
		String[] strArr = { typeId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		Content content;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				content = new Content();
				content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				content.setType(cursor.getInt(cursor.getColumnIndex("type")));
				content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
				content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
				mLits.add(content);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}
	/** 最多显示前20 */
	public List<Content> queryAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns rows with the highest _id values first, at most 20. For example, with 25 rows
		// stored, the 5 with the lowest _id are left out.
		String sql = "select * from  yyxynews  order by _id desc limit 20";
		Cursor cursor = db.rawQuery(sql, null);
		List<Content> contentList = new ArrayList<Content>();
		while (cursor.moveToNext()) {
			Content content = new Content();
			content.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			content.setType(cursor.getInt(cursor.getColumnIndex("type")));
			content.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
			content.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
			contentList.add(content);
		}
		cursor.close();
		db.close();
		return contentList;
	}

	public long getCount() {
		String sql = "select count(*) from yyxynews";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) returns one row even on an empty table, so moveToNext always positions on it.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * Counts the rows for one news id: 0 means the id is absent, and a value above 1 means several
	 * rows share it.
	 */
	public long getCountByNewsId(Integer newsId) {
		String sql = "select count(*) from yyxynews where newsid=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null newsId throws NullPointerException at toString before the query runs.
		Cursor cursor = db.rawQuery(sql,new String[] { newsId.toString() });
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
}
