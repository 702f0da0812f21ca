/*
 * Opens the database that stores search history and creates its one table, with auto-numbered rows
 * of word and time.
 */
package com.torvevo.yyxy.view.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history database with its single table "search" (see SearchDao).
 */
public class SearchDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "yyxy_search.db";
	private static final int DATABASE_VERSION = 1;

	public SearchDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS search (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all saved searches with it, then recreates it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS search");
		onCreate(db);
	}
}
