/*
 * Keeps draft reports in a separate database, "baoliao_save_database", whose single table
 * tb_baoliao holds text, location, user and media URL columns keyed by the auto-increment column
 * named by KEY_ID. open() must run before any other method, because it builds the helper and the
 * writable handle that every insert, update, delete and query uses; close() releases them through
 * the helper.
 */
package com.torvevo.yyxy.view.baoliao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtil {
	public static final String KEY_TITLE = "title";
	public static final String KEY_TIME = "time";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_MESSAGE = "message";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String TAGS = "tags";
	public static final String USERID = "userid";
	public static final String USERNAME = "username";
	/**
	 * The column is stored under this string's spelling, not the constant's name. Databases
	 * created earlier already have a column with this spelling, so changing the string would break
	 * inserts and queries against them.
	 */
	public static final String USERNICKNAME = "usernikename";
	public static final String IMAGE_URL = "image_url";
	public static final String VIDEO_URL = "video_url";
	public static final String AUDIO_URL = "audio_url";
	public static final String REPLY = "reply";
	public static final String STATUS = "status";
	public static final String KEY_ID = "id";
	private static final String TAG = "DatabaseUtil";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	private static final String DATABASE_NAME = "baoliao_save_database";
	private static final String DATABASE_TABLE = "tb_baoliao";
	private static final int DATABASE_VERSION = 1;

	/**
	 * SQLite accepts any type name and derives each column's affinity from the text of that name.
	 * The lengths in parentheses therefore do not limit the values that can be stored.
	 */
	private static final String CREATE_STUDENT_TABLE = "create table "
			+ DATABASE_TABLE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_TITLE
			+ " VARCHAR(20), " + KEY_TIME + " VARCHAR(20), " + KEY_ADDRESS
			+ " VARCHAR(40), " + KEY_MESSAGE + " VARCHAR(40), " + LONGITUDE
			+ " DOUBLE(40), " + LATITUDE + " DOUBLE(40), " + TAGS
			+ " VARCHAR(20), " + USERID + " VARCHAR(20), " + USERNAME
			+ " VARCHAR(20), " + USERNICKNAME + " VARCHAR(20), " + IMAGE_URL
			+ " VARCHER(100), " + VIDEO_URL + " VARCHER(100), " + AUDIO_URL
			+ " VARCHER(100), " + REPLY + " VARCHER(20) );";

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "Creating DataBase: " + CREATE_STUDENT_TABLE);
			db.execSQL(CREATE_STUDENT_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
		}
	}

	public DatabaseUtil(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Builds a new helper on every call and opens the database for writing, which creates the file
	 * and runs onCreate on first use. It returns this so it can be chained after the constructor.
	 */
	public DatabaseUtil open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long createBaoLiao(String title, String time, String address,
			String message, double longitude, double latitude, String tags,
			String userid, String username, String usernikename,
			String image_url, String video_url, String audio_url, String reply) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_ADDRESS, address);
		initialValues.put(KEY_MESSAGE, message);
		initialValues.put(LONGITUDE, longitude);
		initialValues.put(LATITUDE, latitude);
		initialValues.put(TAGS, tags);
		initialValues.put(USERID, userid);
		initialValues.put(USERNAME, username);
		initialValues.put(USERNICKNAME, usernikename);
		initialValues.put(IMAGE_URL, image_url);
		initialValues.put(VIDEO_URL, video_url);
		initialValues.put(AUDIO_URL, audio_url);
		initialValues.put(REPLY, reply);
		// insert returns the new row id, or -1 when SQLite rejects the row.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteCBaoliao(long Id) {
		// The id is concatenated into the where clause. The method returns true when at least one
		// row matched.
		return mDb.delete(DATABASE_TABLE, KEY_ID + "=" + Id, null) > 0;
	}

	public boolean deleteAllCBaoliao() {
		// A null where clause removes every row, so this returns false only when the table was
		// already empty.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public Cursor fetchAllBaoliao() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_TITLE,
				KEY_TIME, KEY_ADDRESS, KEY_MESSAGE, LONGITUDE, LATITUDE, TAGS,
				USERID, USERNAME, USERNICKNAME, IMAGE_URL, VIDEO_URL,
				AUDIO_URL, REPLY }, null, null, null, null, null);
	}

	/**
	 * Only the id, title and time columns are fetched. When no row matches, moveToFirst fails and
	 * the caller gets an empty cursor.
	 */
	public Cursor fetchBaoliao(long id) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ID,
				KEY_TITLE, KEY_TIME, }, KEY_ID + "=" + id, null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Every data column of the matching row is overwritten, so callers must pass all values, not
	 * only the changed ones.
	 */
	public boolean updateBaoliao(int id, String title, String time,
			String address, String message, double longitude, double latitude,
			String tags, String userid, String username, String usernikename,
			String image_url, String video_url, String audio_url, String reply) {
		ContentValues args = new ContentValues();
		args.put(KEY_TITLE, title);
		args.put(KEY_TIME, time);
		args.put(KEY_ADDRESS, address);
		args.put(KEY_MESSAGE, message);
		args.put(LONGITUDE, longitude);
		args.put(LATITUDE, latitude);
		args.put(TAGS, tags);
		args.put(USERID, userid);
		args.put(USERNAME, username);
		args.put(USERNICKNAME, usernikename);
		args.put(IMAGE_URL, image_url);
		args.put(VIDEO_URL, video_url);
		args.put(AUDIO_URL, audio_url);
		args.put(REPLY, reply);
		return mDb.update(DATABASE_TABLE, args, KEY_ID + "=" + id, null) > 0;
	}

	/**
	 * Returns at most one row: the one with the lowest id, which is the draft inserted first
	 * because ids auto-increment. The caller owns the cursor and must close it.
	 */
	public Cursor fetchBaoliaolimit() {

		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE
				+ " order by id asc limit 1", null);

		return mCursor;
	}
}
