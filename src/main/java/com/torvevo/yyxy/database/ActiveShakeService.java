/*
 * Stores and reads rows of the Taiactiveshake table, mapping Content objects to its userid,
 * activityid, codeid, ticketnumber, seatnumber and bound columns. Every method opens its own
 * database from the helper built in the constructor. All of them except getCountS close it before
 * returning. queryByBound and getCountS look rows up by user and activity, returning the first
 * match or the number of matches.
 */
package com.torvevo.yyxy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.yyxy.bean.Content;

public class ActiveShakeService {
	private SQLiteOpenHelper dbHelper;

	public ActiveShakeService(Context context) {
		this.dbHelper = new SQLiteOpenHelper(context);
	}

	public void insert(Content c) throws Exception {
		Log.d("insert", "数据库插入操作");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Content's getId is stored in codeid, and queryByBound reads codeid back into setId.
		values.put("userid", c.getUserId());
		values.put("activityid", c.getActivityId());
		values.put("codeid",c.getId());
		values.put("ticketnumber",c.getTickeNumber());
		values.put("seatnumber",c.getSeatNumber());
		values.put("bound",c.getFlagbound());
		db.insert("Taiactiveshake", null, values);
		Log.d("lala", "插入完毕了");
		db.close();
	}
	
	/** 删除所有数据 */
	public void deleteAll() throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from  Taiactiveshake";
		db.execSQL(sql);
		db.close();
	}

	
	/**
	 * Returns the first row matching both ids, or null when there is none; the cursor and the
	 * database are closed on both paths.
	 */
	public Content queryByBound(int userid,int activityid) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "SELECT * FROM Taiactiveshake WHERE userid = ? AND activityid = ?";
		String[] selectionArgs = { String.valueOf(userid),String.valueOf(activityid)};
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		Content content = new Content();
		// only read columns when a matching row exists
		if (cursor != null && cursor.moveToFirst()) {
			content.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
			content.setTickeNumber(cursor.getString(cursor.getColumnIndex("ticketnumber")));
			content.setId(cursor.getInt(cursor.getColumnIndex("codeid")));
			content.setActivityId(cursor.getInt(cursor.getColumnIndex("activityid")));
			content.setFlagbound(cursor.getInt(cursor.getColumnIndex("bound")));
			content.setSeatNumber(cursor.getString(cursor.getColumnIndex("seatnumber")));
			cursor.close();
			db.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			content = null;
		}
		return content;
	}
	
	
	public int getCount() {
		String sql = "select count(*) from Taiactiveshake";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always yields exactly one row, so moveToNext lands on it even for an empty
		// table, where the value is 0.
		cursor.moveToNext();
		// The SQL count arrives as a long and is cast down to int.
		int count = (int) cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
	
	public int getCountS(int userid,long activityid) { 
		int count = 0; 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The read runs inside a transaction, which the finally block ends whether or not the
		// query throws.
		db.beginTransaction(); 
		try { 
			String sql = "SELECT COUNT(*) FROM Taiactiveshake WHERE userid="+userid+" AND activityid="+activityid;
			Cursor cursor = db.rawQuery(sql,null); 
			cursor.moveToNext(); 
			count = (int)(cursor.getLong(0)); 
			cursor.close(); 
			db.setTransactionSuccessful(); 
			} catch(Exception ex) { 
				ex.printStackTrace(); 
				return count;
				} finally { 
					db.endTransaction(); 
					} 
		return count;
	}
}
