/*
 * Opens the SQLite file "upload.db" at schema version 3 with two tables: upload tasks, and the
 * files that belong to them, linked through each file row's taskid column. The DAO classes in this
 * package each build their own instance of this helper and address the tables through the name
 * constants below.
 */
package com.torvevo.yyxy.view.baoliao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库名称
	public static final String DB_NAME = "upload.db";
	// 数据库版本
	public static final int DB_VERSION = 3;
	// 任务表
	public static final String TABLE_UPLOAD_TASK = "upload_task";
	// 文件表
	public static final String TABLE_UPLOAD_FILE = "upload_file";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableUploadTask = "CREATE TABLE " + TABLE_UPLOAD_TASK + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "message VARCHAR(100), " + "address VARCHAR(10)," + " lon DOUBLE," + " lat DOUBLE," + " tags VARCHAR(10),"
				+ " userid VARCHAR(10)," + " useridentity VARCHAR(10)," + " username VARCHAR(10)," + "usernickname VARCHAR(10)," + " phone VARCHAR(11)," + " time VARCHAR(20)," + " status INTEGER)";
		String createTableUploadFile = "CREATE TABLE " + TABLE_UPLOAD_FILE + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "taskid INTEGER, " + "filePath VARCHAR(100), " + "serverPath VARCHAR(100), "
				+ "uuid VARCHAR(10)," + " md5 VARCHAR(20)," + " fileType INTEGER," + " totalBytes INTEGER," + " currentBytes INTEGER," + " status INTEGER)";
		db.execSQL(createTableUploadTask);
		db.execSQL(createTableUploadFile);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a step from version 2 to 3 keeps stored data, by adding the phone column that the
		// version 3 schema has. Any other step, such as 1 to 3, drops both tables and recreates
		// them, which discards every stored task and file.
		if(oldVersion == 2 && newVersion == 3){
			db.execSQL("ALTER TABLE [upload_task] ADD [phone] VARCHAR(11)");
			System.out.println("upgrad database [upload] alter table [" + TABLE_UPLOAD_TASK + "] add [phone] field");
		}else{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_TASK);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_FILE);
			onCreate(db);
		}
	}

}
