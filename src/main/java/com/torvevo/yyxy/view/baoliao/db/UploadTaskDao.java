/*
 * Manages upload_task rows and assembles each task together with its files. The class holds its
 * own writable handle plus an UploadFileDao, which opens a second handle. Every task read goes
 * through getUploadTaskByCursor, which asks that DAO for the task's files, so each returned
 * UploadTask carries its file list. Deletes run inside a transaction and remove a task's file rows
 * before the task row.
 */
package com.torvevo.yyxy.view.baoliao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.yyxy.view.baoliao.bean.UploadTask;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskDao {

	private SQLiteDatabase db;
	private UploadFileDao fileDao;
	/**
	 * Used only to construct UploadTask objects in getUploadTaskByCursor.
	 */
	private Context context;

	public UploadTaskDao(Context context) {
		DBHelper helper = new DBHelper(context);
		db = helper.getWritableDatabase();
		fileDao = new UploadFileDao(context);
		this.context = context;
	}

	public void closeDB() {
		db.close();
	}

	/**
	 * 插入一个任务
	 * 
	 * @param task
	 * @return
	 */
	public long insert(UploadTask task) {
		// Stays 0 if the insert call throws; db.insert itself reports a rejected row as -1.
		long taskID = 0l;
		ContentValues cv = new ContentValues();
		cv.put("message", task.getMessage());
		cv.put("address", task.getAddress());
		cv.put("lon", task.getLongitude());
		cv.put("lat", task.getLatitude());
		cv.put("tags", task.getTags());
		cv.put("userid", task.getUserid());
		cv.put("useridentity", task.getUseridentity());
		cv.put("username", task.getUsername());
		cv.put("usernickname", task.getUsernickname());
		// The phone column exists from schema version 3; DBHelper.onUpgrade adds it to databases
		// at version 2.
		cv.put("phone", task.getPhone());
		cv.put("time", task.getTime());
		cv.put("status", task.getStatus());
		// endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
		// the insert back.
		db.beginTransaction();
		try {
			// 插入Task
			taskID = db.insert(DBHelper.TABLE_UPLOAD_TASK, null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return taskID;
	}

	/**
	 * 根据ID删除
	 * 
	 * @param id
	 * @return
	 */
	public int deleteById(int id) {
		int count = 0;
		db.beginTransaction();
		try {
			// The same id is bound both as the files' taskid and as the task's _id. The returned
			// count adds file rows and task rows, so a task with 3 files gives 4.
			String[] args = new String[] { String.valueOf(id) };
			// 删除文件
			count += db.delete(DBHelper.TABLE_UPLOAD_FILE, "taskid = ?", args);
			// 删除任务
			count += db.delete(DBHelper.TABLE_UPLOAD_TASK, "_id = ?", args);
			// If either delete throws, this call is skipped and endTransaction rolls back both
			// deletes, so the files are not left removed while the task remains.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/**
	 * 删除全部数据
	 * 
	 * @return
	 */
	public int deleteAll() {
		int count = 0;
		db.beginTransaction();
		try {
			// 删除文件
			count += db.delete(DBHelper.TABLE_UPLOAD_FILE, null, null);
			// 删除任务
			count += db.delete(DBHelper.TABLE_UPLOAD_TASK, null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/**
	 * 更新状态
	 * 
	 * @param id
	 * @param status
	 * @return
	 */
	public int updateStatusById(int id, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		// Changes only the task row; its files keep their own status values.
		return db.update(DBHelper.TABLE_UPLOAD_TASK, cv, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 查询全部
	 * 
	 * @return
	 */
	public List<UploadTask> queryAll() {
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try {
			// Each mapped task runs one further query for its files, so N tasks cost N+1 queries.
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_TASK, null);
			while (cursor.moveToNext()) {
				UploadTask task = getUploadTaskByCursor(cursor);
				list.add(task);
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

	/**
	 * 查询未归档的（状态不为4）
	 * 
	 * @return
	 */
	public List<UploadTask> queryUnArchived() {
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try {
			// Keeps rows whose status differs from 4. Rows with a NULL status are excluded as
			// well, because NULL compared with <> is never true in SQL.
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_TASK + " WHERE status <> ?", new String[] { String.valueOf(4) });
			while (cursor.moveToNext()) {
				UploadTask task = getUploadTaskByCursor(cursor);
				list.add(task);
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

	/**
	 * 根据状态查询
	 * 
	 * @param status
	 * @return
	 */
	public List<UploadTask> queryByStatus(int status) {
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_TASK + " WHERE status = ?", new String[] { String.valueOf(status) });
			while (cursor.moveToNext()) {
				UploadTask task = getUploadTaskByCursor(cursor);
				list.add(task);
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

	/**
	 * 根据状态和最后一条任务ID查询
	 * 
	 * @param status
	 * @param lastid
	 * @return
	 */
	public List<UploadTask> queryByStatusAndLastId(int status, int lastid) {
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try {
			// Matches the given status with _id strictly above lastid, so a lastid of 10 yields
			// ids from 11 on. There is no ORDER BY, so SQLite decides the row order.
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_TASK + " WHERE status = ? AND _id > ?", new String[] { String.valueOf(status), String.valueOf(lastid) });
			while (cursor.moveToNext()) {
				UploadTask task = getUploadTaskByCursor(cursor);
				list.add(task);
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

	/**
	 * 根据id查询上传任务
	 * 
	 * @param taskid
	 * @return
	 */
	public UploadTask queryById(int taskid) {
		Cursor cursor = null;
		UploadTask task = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_TASK + " WHERE _id = ?", new String[] { String.valueOf(taskid) });
			// On a fresh cursor, moveToNext lands on the first row. The method returns null when
			// no task has this id or the query fails.
			if (cursor.moveToNext()) {
				task = getUploadTaskByCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return task;
	}

	/**
	 * 通过查询结果获取上传任务
	 * 
	 * @param cursor
	 * @return
	 */
	private UploadTask getUploadTaskByCursor(Cursor cursor) {
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		String address = cursor.getString(cursor.getColumnIndex("address"));
		double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
		double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
		String tags = cursor.getString(cursor.getColumnIndex("tags"));
		String userid = cursor.getString(cursor.getColumnIndex("userid"));
		int useridentity = cursor.getInt(cursor.getColumnIndex("useridentity"));
		String username = cursor.getString(cursor.getColumnIndex("username"));
		String usernickname = cursor.getString(cursor.getColumnIndex("usernickname"));
		String phone = cursor.getString(cursor.getColumnIndex("phone"));
		String time = cursor.getString(cursor.getColumnIndex("time"));
		int status = cursor.getInt(cursor.getColumnIndex("status"));

		UploadTask task = new UploadTask(context);
		task.setId(_id);
		task.setMessage(message);
		task.setAddress(address);
		task.setLongitude(lon);
		task.setLatitude(lat);
		task.setTags(tags);
		task.setUserid(userid);
		task.setUseridentity(useridentity);
		task.setUsername(username);
		task.setUsernickname(usernickname);
		task.setPhone(phone);
		task.setTime(time);
		task.setStatus(status);
		// Uses the id set just above; a task with no files gets an empty list, not null.
		task.setUploadFileList(fileDao.queryByTaskId(task.getId()));
		return task;
	}

}
