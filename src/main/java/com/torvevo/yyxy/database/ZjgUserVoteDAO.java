/*
 * Saves and lists vote ids in the user_vote table. Callers must call OpenDB before insert or
 * query, because until then db is null. OpenDB builds a new helper and opens a writable database.
 * Callers then call closeDB when done.
 */
package com.torvevo.yyxy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.yyxy.view.vote.bean.Vote;

import java.util.ArrayList;

public class ZjgUserVoteDAO {

	private Context mContext;
	private SQLiteDatabase db;
	private SQLiteOpenHelper dbHelper;
	
	public ZjgUserVoteDAO(Context ctx) {
		this.mContext = ctx;
	}
	
	/**
	 * Returns this so creating and opening can be chained, as in new ZjgUserVoteDAO(ctx).OpenDB().
	 */
	public ZjgUserVoteDAO OpenDB(){
       this.dbHelper = new SQLiteOpenHelper(this.mContext);
       this.db = this.dbHelper.getWritableDatabase();
       return this;
	}
	
	public void closeDB(){
	    // The null checks let closeDB run even if OpenDB was never called.
	    if (this.db != null)
        this.db.close();
	      if (this.dbHelper != null)
	        this.dbHelper.close();
	}
	
	public void insert(Vote user)
    {
       this.db.execSQL("insert into user_vote(voteid) values(?)", new Object[] { user.getVoteid()});
    }
	
	public ArrayList<Vote> query()
    {
      ArrayList<Vote> votelists = new ArrayList<Vote>();
      // The null arguments select every column and row, in no specified order, but only voteid is
      // copied into each Vote.
      Cursor cursor = this.db.query("user_vote", null, null, null, null, null, null);
      while (cursor.moveToNext())
      {
    	Vote c = new Vote();
        String cid=cursor.getString(cursor.getColumnIndex("voteid"));
        c.setVoteid(cid);
        votelists.add(c);
      }
      cursor.close();
      return votelists;
    }
}
