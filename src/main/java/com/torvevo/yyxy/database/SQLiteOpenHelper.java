/*
 * Subclasses the platform SQLiteOpenHelper to open the app database under a fixed file name and
 * version. It creates the tables through Tables when the file is new and rebuilds them when the
 * version rises. The constructor opens a writable database right away and keeps it for
 * getDatabase.
 */
package com.torvevo.yyxy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper{

	 public static String DATABASE_NAME = "yyxy_2015_database.db";

	    public static int DATABASE_VERSION = 1;
	    
	    private SQLiteDatabase database;

	    public SQLiteDatabase getDatabase()
	    {
	        return this.database;
	    }
	    
	    public SQLiteOpenHelper(Context context)
	    {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        
	        try {
	            // Opening here runs onCreate on a new file; if opening fails, the error is printed
	            // and database stays null.
	            database = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db)
	    {
	    	Tables.createTable(db);
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	    {
	    	 // Runs when DATABASE_VERSION exceeds the stored version, and the rows in these tables
	    	 // are lost. Tables not dropped keep their data, because their create statements use
	    	 // IF NOT EXISTS.
	    	 db.execSQL("drop table if exists " + Tables.TABLE_VOTE);
	    	 db.execSQL("drop table if exists "+ Tables.TABLE_WEATHER);
	    	 db.execSQL("drop table if exists " +  Tables.TABLE_NEWS); 
	    	 db.execSQL("drop table if exists " +  Tables.TABLE_HISTROY); 
	    	 db.execSQL("DROP TABLE IF EXISTS " +  Tables.TABLE_NAME_HOUSE);
	    	 db.execSQL("DROP TABLE IF EXISTS " +  Tables.TABLE_ZD_FAVORITE);
	    	 db.execSQL("drop table if exists " +  Tables.TABLE_HOUSE_HISTROY); 
	    	 db.execSQL("drop table if exists " +  Tables.LIVE_APPOINTMENT); 
	    	 onCreate(db);
	    }
}
