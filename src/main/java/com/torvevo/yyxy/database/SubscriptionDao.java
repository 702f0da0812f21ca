/*
 * Obtains a writable database from the given helper once, at construction, and keeps it in a
 * private field.
 */
package com.torvevo.yyxy.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 订阅服务
 * 
 */
public class SubscriptionDao {

	private SQLiteDatabase db;

	/**
	 * 构造方法
	 * 
	 * @param dbHelper
	 */
	public SubscriptionDao(SQLiteOpenHelper dbHelper) {
		db = dbHelper.getWritableDatabase();
	}
}
