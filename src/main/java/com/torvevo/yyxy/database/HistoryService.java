/*
 * Stores and reads news browsing records in the history table, mapping each Content to a row. The
 * newsid, section_id, title, type, type_id, imageurl, time and location columns are read and
 * written by those exact names. Every method gets its database from one helper created in the
 * constructor, and building that helper already opens the database, which creates the tables on
 * first use. insert appends a row without checking for an existing newsid, so one item can be
 * stored several times. getCountByNewsId counts such duplicates, and queryByContentID reads only
 * the first of them.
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

public class HistoryService {

	/**
	 * Shared by every method; getWritableDatabase and getReadableDatabase on it hand back the
	 * database the helper opened.
	 */
	private SQLiteOpenHelper dbHelper;

	public HistoryService(Context contxt) {
		dbHelper = new SQLiteOpenHelper(contxt);
	}

	public void insert(Content re) throws Exception {
		Log.d("insert", "数据库插入操作");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The _id column is not set here, so SQLite assigns the next autoincrement value, which
		// queryAll sorts by.
		ContentValues values = new ContentValues();
		values.put("newsid", re.getId());
		values.put("section_id", re.getSection_id());
		values.put("title", re.getTitle());
		values.put("type", re.getType());
		values.put("type_id", re.getTypeid());
		values.put("imageurl", re.getImg_url());
		values.put("time", re.getReleaseTime());
		values.put("location", re.getLocation());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, instead of throwing;
		// that value is not used here.
		db.insert(Tables.TABLE_HISTROY, null, values);
		Log.d("lala", "插入完毕了");
		db.close();
	}

	public void deleteByContentID(Integer id) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches newsid, not the _id primary key, so every duplicate row stored for that item is
		// removed at once.
		String sql = "delete from " + Tables.TABLE_HISTROY + " where newsid = ?";
		Object[] obj = new Object[] { id };
		db.execSQL(sql, obj);
	}

	public void deleteAll() throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from " + Tables.TABLE_HISTROY;
		db.execSQL(sql);
		db.close();
	}

	public Content queryByContentID(Integer id) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from " + Tables.TABLE_HISTROY + " where newsid = ?";
		// A null id throws at toString before any query runs.
		String[] strArr = new String[] { id.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		Content re = null;
		// Only the first matching row is read; with no match the method returns null rather than
		// an empty Content.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			re = new Content();
			re.setId(cursor.getInt(cursor
					.getColumnIndex("newsid")));
			re.setSection_id(cursor.getInt(cursor
					.getColumnIndex("section_id")));
			re.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			re.setType(cursor.getInt(cursor
					.getColumnIndex("type")));
			re.setTypeid(cursor.getInt(cursor
					.getColumnIndex("type_id")));
			re.setImg_url(cursor.getString(cursor
					.getColumnIndex("imageurl")));

			re.setReleaseTime(cursor.getString(cursor
					.getColumnIndex("time")));
			re.setLocation(cursor.getString(cursor
					.getColumnIndex("location")));
		}
		cursor.close();
		db.close();
		return re;
	}

	public List<Content> queryAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Sorting by the autoincrement _id descending puts the newest records first, capped at 20;
		// e.g. with ids 1 to 25 stored, ids 25 down to 6 are returned.
		String sql = "select * from " + Tables.TABLE_HISTROY + " order by "
				+ Tables.FIELD_ID + " desc limit 20";
		Cursor cursor = db.rawQuery(sql, null);
		List<Content> mlist = new ArrayList<Content>();
		// The cursor starts before the first row, so an empty table simply yields an empty list.
		while (cursor.moveToNext()) {
			Content re = new Content();
			re.setId(cursor.getInt(cursor
					.getColumnIndex("newsid")));
			re.setSection_id(cursor.getInt(cursor
					.getColumnIndex("section_id")));
			re.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			re.setType(cursor.getInt(cursor
					.getColumnIndex("type")));
			re.setTypeid(cursor.getInt(cursor
					.getColumnIndex("type_id")));
			re.setImg_url(cursor.getString(cursor
					.getColumnIndex("imageurl")));
			re.setReleaseTime(cursor.getString(cursor
					.getColumnIndex("time")));
			re.setLocation(cursor.getString(cursor
					.getColumnIndex("location")));

			mlist.add(re);
		}
		cursor.close();
		db.close();
		return mlist;
	}

	public long getCountByNewsId(Integer newsId) {
		String sql = "select count(*) from " + Tables.TABLE_HISTROY + " where newsid=?";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { newsId.toString() });
		// count(*) always yields exactly one row, so moveToNext succeeds and column 0 holds the
		// count, which is 0 when nothing matches.
		cursor.moveToNext();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}

	public List<Content> queryByListContentByType(Integer typeId)
			throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Filters on the type column; queryByListContentByTypeId below filters on type_id instead.
		String sql = "select * from " + Tables.TABLE_HISTROY + " where type = ?";
		String[] strArr = new String[] { typeId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		Content mContent = null;
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mContent = new Content();
				mContent.setId(cursor.getInt(cursor
						.getColumnIndex("newsid")));
				mContent.setSection_id(cursor.getInt(cursor
						.getColumnIndex("section_id")));
				mContent.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				mContent.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
				mContent.setTypeid(cursor.getInt(cursor
						.getColumnIndex("type_id")));
				mContent.setImg_url(cursor.getString(cursor
						.getColumnIndex("imageurl")));
				mContent.setReleaseTime(cursor.getString(cursor
						.getColumnIndex("time")));
				mContent.setLocation(cursor.getString(cursor
						.getColumnIndex("location")));

				mLits.add(mContent);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}

	public List<Content> queryByListContentByTypeId(Integer typeId)
			throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from " + Tables.TABLE_HISTROY + " where type_id = ?";
		String[] strArr = new String[] { typeId.toString() };
		Cursor cursor = db.rawQuery(sql, strArr);
		Content mContent = null;
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mContent = new Content();
				mContent.setId(cursor.getInt(cursor
						.getColumnIndex("newsid")));
				mContent.setSection_id(cursor.getInt(cursor
						.getColumnIndex("section_id")));
				mContent.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				mContent.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
				mContent.setTypeid(cursor.getInt(cursor
						.getColumnIndex("type_id")));
				mContent.setImg_url(cursor.getString(cursor
						.getColumnIndex("imageurl")));

				mContent.setReleaseTime(cursor.getString(cursor
						.getColumnIndex("time")));
				mContent.setLocation(cursor.getString(cursor
						.getColumnIndex("location")));

				mLits.add(mContent);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}

	/**
	 * The argument is compared with the type column.
	 */
	public void deleteByContentType(Integer type) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The value is bound through the execSQL arguments, so it is compared as a value and not
		// spliced into the SQL text.
		String sql = "delete from " + Tables.TABLE_HISTROY + " where type = ?";
		Object[] obj = new Object[] { type };
		db.execSQL(sql, obj);
	}

	public void deleteByContentTypeId(Integer typeId) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Same as deleteByContentType, but compares against the type_id column.
		String sql = "delete from " + Tables.TABLE_HISTROY + " where type_id = ?";
		Object[] obj = new Object[] { typeId };
		db.execSQL(sql, obj);
	}

	public long getCount() {
		// Counts all history rows regardless of newsid, so the 20-row cap of queryAll does not
		// apply.
		String sql = "select count(*) from " + Tables.TABLE_HISTROY + "";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}

}
