package com.torvevo.yyxy.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.database.SQLiteOpenHelper;
import com.torvevo.yyxy.database.Tables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the downloadinfo table (Tables.getTableLoadSQL). One instance is shared by the
 * service and the screens.
 */
public class DownloadDao {

	private static DownloadDao instance;
	private SQLiteOpenHelper dbHelper;

	private DownloadDao(Context context) {
		dbHelper = MyApplication.getDatabaseHelper();
	}

	public static synchronized DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	private ContentValues toValues(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put(Tables.TABLE_LOAD_TITLE, info.getName());
		values.put(Tables.TABLE_LOAD_LOADURL, info.getLoadUrl());
		values.put(Tables.TABLE_LOAD_FILEURL, info.getFileUrl());
		values.put(Tables.TABLE_LOAD_LOCALName, info.getLocalName());
		values.put(Tables.TABLE_LOAD_STARTPOS, info.getStartPos());
		values.put(Tables.TABLE_LOAD_ENDPOS, info.getEndPos());
		values.put(Tables.TABLE_LOAD_TYPE, info.getLoadType());
		values.put(Tables.TABLE_LOAD_STATE, info.getState());
		values.put(Tables.TABLE_LOAD_PID, info.getProgramId());
		values.put(Tables.TABLE_LOAD_PIC, info.getpImgUrl());
		return values;
	}

	/** Adds the row and returns its task id (-1 on failure). */
	public synchronized long insert(DownloadInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.insert(Tables.TABLE_LOAD_NAME, null, toValues(info));
	}

	public synchronized void update(DownloadInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update(Tables.TABLE_LOAD_NAME, toValues(info), Tables.TABLE_LOAD_ID + "=?",
				new String[] { String.valueOf(info.getTaskId()) });
	}

	/**
	 * kind is DownloadInfo.LIST_DOWNLOADING (every unfinished row) or LIST_DOWNLOADED (the
	 * finished ones), oldest first.
	 */
	public synchronized List<DownloadInfo> getInfos(int kind) {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String op = kind == DownloadInfo.LIST_DOWNLOADED ? "=?" : "<>?";
		Cursor c = db.query(Tables.TABLE_LOAD_NAME, null, Tables.TABLE_LOAD_STATE + op,
				new String[] { String.valueOf(DownloadInfo.STATE_FINISHED) }, null, null,
				Tables.TABLE_LOAD_ID);
		try {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.setTaskId(c.getLong(c.getColumnIndex(Tables.TABLE_LOAD_ID)));
				info.setName(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_TITLE)));
				info.setLoadUrl(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_LOADURL)));
				info.setFileUrl(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_FILEURL)));
				info.setLocalName(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_LOCALName)));
				info.setStartPos(c.getLong(c.getColumnIndex(Tables.TABLE_LOAD_STARTPOS)));
				info.setEndPos(c.getLong(c.getColumnIndex(Tables.TABLE_LOAD_ENDPOS)));
				info.setLoadType(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_TYPE)));
				info.setState(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_STATE)));
				info.setProgramId(c.getInt(c.getColumnIndex(Tables.TABLE_LOAD_PID)));
				info.setpImgUrl(c.getString(c.getColumnIndex(Tables.TABLE_LOAD_PIC)));
				infos.add(info);
			}
		} finally {
			c.close();
		}
		return infos;
	}

	/** Removes the row and its local file. */
	public synchronized void delete(long taskId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = new String[] { String.valueOf(taskId) };
		Cursor c = db.query(Tables.TABLE_LOAD_NAME, new String[] { Tables.TABLE_LOAD_FILEURL },
				Tables.TABLE_LOAD_ID + "=?", args, null, null, null);
		try {
			while (c.moveToNext()) {
				deleteFile(c.getString(0));
			}
		} finally {
			c.close();
		}
		db.delete(Tables.TABLE_LOAD_NAME, Tables.TABLE_LOAD_ID + "=?", args);
	}

	/** Removes every row of the list kind (see getInfos) with its files. */
	public synchronized void deleteAll(int kind) {
		for (DownloadInfo info : getInfos(kind)) {
			delete(info.getTaskId());
		}
	}

	/**
	 * True while no row has this download URL yet: the players show the download button as not
	 * yet used (isDownload = false) when this answers true.
	 */
	public synchronized boolean isHasInfors(String url) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select count(*) from " + Tables.TABLE_LOAD_NAME + " where "
				+ Tables.TABLE_LOAD_LOADURL + "=?", new String[] { String.valueOf(url) });
		try {
			return !c.moveToFirst() || c.getInt(0) == 0;
		} finally {
			c.close();
		}
	}

	private void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
