/*
 * Stores search keywords, each with a last-used time, in a SQLite table named search. The database
 * is opened writable once per instance and stays open until close. insertOrUpdate looks a word up
 * with queryOne and then either refreshes that row's time through update or inserts a new row.
 * Queries return rows newest first, and getOneByCursor maps each row to a Keyword. Each write and
 * count runs in its own transaction, prints any exception and returns 0 or whatever was counted
 * before the failure.
 */
package com.torvevo.yyxy.view.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {
	
	private SQLiteDatabase db;

	public SearchDao(Context context) {
		SearchDBHelper helper = new SearchDBHelper(context);
		db = helper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}
	
	/**
	 * Returns the new row id after an insert, -1 if SQLite's insert fails, and 0 when an existing
	 * row was updated, because the update branch never sets result.
	 */
	public long insertOrUpdate(Keyword k){
		long result = 0;
		Keyword k2 = queryOne(k.getWord());
		if(k2 != null) {
			// Only the time is copied onto the stored Keyword, so the row keeps its _id and the
			// update matches it by that id.
			k2.setTime(k.getTime());
			update(k2);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("word", k.getWord());
			cv.put("time", k.getTime());
			try {
				db.beginTransaction();
				result = db.insert("search", null, cv);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached; after an
				// exception the insert is rolled back.
				db.endTransaction();
			}
		}
		return result;
	}
	
	public int deleteById(int _id) {
		int result = 0;
		try {
			db.beginTransaction();
			String whereClause = "_id = ?";
			String[] whereArgs = { String.valueOf(_id) };
			result += db.delete("search", whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	public int deleteAll() {
		int result = 0;
		try {
			db.beginTransaction();
			result += db.delete("search", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	public long update(Keyword k) {
		long result = 0;
		ContentValues cv = new ContentValues();
		cv.put("time", k.getTime());
		try {
			db.beginTransaction();
			String whereClause = "_id = ?";
			String[] whereArgs = { String.valueOf(k.get_id()) };
			result += db.update("search", cv, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	public Keyword queryOne(String word) {
		Cursor cursor = null;
		Keyword k = null;
		try {
			String sql = "SELECT * FROM search where word = ?";
			cursor = db.rawQuery(sql, new String[] { word });
			// Only the first matching row is read, even if the word is stored more than once.
			if (cursor.moveToNext()) {
				k = getOneByCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return k;
	}
	
	public List<Keyword> queryAll(int limit) {
		List<Keyword> list = new ArrayList<Keyword>();
		Cursor cursor = null;
		try {
			// limit is concatenated into the SQL as an int, so 7 gives LIMIT 7; in SQLite a
			// negative limit means no upper bound.
			String sql = "SELECT * FROM search ORDER BY time DESC LIMIT " + limit;
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Keyword k = getOneByCursor(cursor);
				list.add(k);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public List<Keyword> queryAll() {
		List<Keyword> list = new ArrayList<Keyword>();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM search ORDER BY time DESC ";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Keyword k = getOneByCursor(cursor);
				list.add(k);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	private Keyword getOneByCursor(Cursor cursor) {
		// Columns are looked up by name, so the column order of SELECT * does not matter.
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String word = cursor.getString(cursor.getColumnIndex("word"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		Keyword k = new Keyword();
		k.set_id(_id);
		k.setWord(word);
		k.setTime(time);
		return k;
	}
	
	public int getCount(String word) {
		int count = 0;
		try {
			db.beginTransaction();
			String sql;
			sql = "SELECT COUNT(*) FROM search WHERE word = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { word });
			// COUNT(*) always yields exactly one row, so the result of moveToNext is not checked
			// before reading column 0.
			cursor.moveToNext();
			count = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return count;
	}
	
	public int getCount() {
		int count = 0;
		try {
			db.beginTransaction();
			String sql;
			sql = "SELECT COUNT(*) FROM search";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
			count = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return count;
	}
}
