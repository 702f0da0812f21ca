/*
 * Stores TV programme reservations as rows of the LIVE_APPOINTMENT table, using the database
 * helper held by MyApplication. insert writes the channel id and name, the programme title and the
 * start time. All lookups go through the private query, which reads rows into Reservation objects
 * ordered by start time and then by _id. insert does not look for an existing row, so getCount is
 * the way to tell whether a channel and start time are already reserved.
 */
package com.torvevo.yyxy.appoint;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.database.SQLiteOpenHelper;
import com.torvevo.yyxy.database.Tables;

import java.util.ArrayList;
import java.util.List;

/**
 * Programme reservations in the liveAppointment table. A reservation is identified by its
 * channel id and start time (epoch ms).
 */
public class AppointDao {

	private SQLiteOpenHelper dbHelper;

	public AppointDao(Context context) {
		// The helper comes from the application's static field, so it is set only once
		// MyApplication.onCreate has run.
		dbHelper = MyApplication.getDatabaseHelper();
	}

	/** Returns the new row id. */
	public long insert(Reservation r) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("channel_id", r.getChannelId());
		values.put("channel_name", r.getChannelName());
		values.put("program_title", r.getTitle());
		values.put("program_start_time", r.getTime());
		// SQLiteDatabase.insert returns -1 when the row cannot be written.
		return db.insert(Tables.LIVE_APPOINTMENT, null, values);
	}

	/** Every reservation, earliest start first. */
	public List<Reservation> queryAll() {
		return query(null, null);
	}

	public int getCount(int channelId, long startTime) {
		return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), Tables.LIVE_APPOINTMENT,
				"channel_id=? and program_start_time=?",
				new String[] { String.valueOf(channelId), String.valueOf(startTime) });
	}

	/** The reservation of this channel and start time, or null. */
	public Reservation qull_Content(int channelId, long startTime) {
		// If a channel and start time were inserted twice, the ordering by _id makes the first
		// inserted row the one returned.
		List<Reservation> list = query(channelId, startTime);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The row id of that reservation, or -1. */
	public int qull_id(int channelId, long startTime) {
		Reservation r = qull_Content(channelId, startTime);
		return r == null ? -1 : r.getId();
	}

	public void deleteById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(Tables.LIVE_APPOINTMENT, "_id=?", new String[] { String.valueOf(id) });
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(Tables.LIVE_APPOINTMENT, null, null);
	}

	/**
	 * A null channelId means no filter. Otherwise both values go in as text arguments; for
	 * example, 5 and 1433910600000 become "5" and "1433910600000".
	 */
	private List<Reservation> query(Integer channelId, Long startTime) {
		List<Reservation> list = new ArrayList<Reservation>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String where = null;
		String[] args = null;
		if (channelId != null) {
			where = "channel_id=? and program_start_time=?";
			args = new String[] { String.valueOf(channelId), String.valueOf(startTime) };
		}
		Cursor c = db.query(Tables.LIVE_APPOINTMENT, null, where, args, null, null,
				"program_start_time, _id");
		// The finally block closes the cursor even when reading a column throws.
		try {
			while (c.moveToNext()) {
				Reservation r = new Reservation();
				r.setId(c.getInt(c.getColumnIndex("_id")));
				r.setChannelId(c.getInt(c.getColumnIndex("channel_id")));
				r.setChannelName(c.getString(c.getColumnIndex("channel_name")));
				r.setTitle(c.getString(c.getColumnIndex("program_title")));
				r.setTime(c.getLong(c.getColumnIndex("program_start_time")));
				list.add(r);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
