/*
 * Reads and writes rows of the upload_file table through a writable handle opened in the
 * constructor, and every method depends on that handle until closeDB() is called. Inserts and full
 * updates copy every field of an UploadFile bean, while narrower updates change only status, byte
 * progress, or server path and uuid. Queries find rows by _id, by uuid, or by the taskid that ties
 * them to an upload_task row, and rebuild beans through getUploadFileByCursor.
 */
package com.torvevo.yyxy.view.baoliao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.yyxy.view.baoliao.bean.UploadFile;

import java.util.ArrayList;
import java.util.List;

public class UploadFileDao {

	private SQLiteDatabase db;
	
	/**
	 * Each instance opens its own DBHelper, and the first open creates or upgrades upload.db.
	 */
	public UploadFileDao(Context context){
		DBHelper helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public void closeDB(){
		db.close();
	}
	
	/**
	 * 文件信息插入
	 * @param uploadFile
	 * @return -1 失败
	 */
	public long insert(UploadFile uploadFile){
		ContentValues cv = new ContentValues();
		cv.put("taskid", uploadFile.getTaskId());
		cv.put("filePath", uploadFile.getFilePath());
		cv.put("serverPath", uploadFile.getServerPath());
		cv.put("uuid", uploadFile.getUuid());
		cv.put("md5", uploadFile.getMd5());
		cv.put("fileType", uploadFile.getFileType());
		cv.put("totalBytes", uploadFile.getTotalBytes());
		cv.put("currentBytes", uploadFile.getCurrentBytes());
		cv.put("status", uploadFile.getStatus());
		return db.insert(DBHelper.TABLE_UPLOAD_FILE, null, cv);
	}

	/**
	 * 更新文件状态
	 * 
	 * @param id
	 * @param status
	 * @return
	 */
	public int updateStatusById(int id, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		// Returns the number of rows changed, which is 0 when no row has this id.
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, "_id = ?", new String[] { String.valueOf(id) });
	}
	
	/**
	 * 更新文件状态
	 * @param uuid
	 * @param status
	 * @return
	 */
	public int updateStatusByUUID(String uuid, int status){
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		// uuid is not declared unique, so every row sharing the value is updated and the returned
		// count can exceed 1.
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, "uuid = ?", new String[] { uuid });
	}

	/**
	 * 更新当前字节数
	 * 
	 * @param id
	 * @param currentBytes
	 * @return
	 */
	public int updateCurrentBytesById(int id, long currentBytes) {
		ContentValues cv = new ContentValues();
		cv.put("currentBytes", currentBytes);
		// Only currentBytes changes; totalBytes keeps the value written at insert.
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 更新文件
	 * 
	 * @param id
	 * @param uploadFile
	 * @return
	 */
	public int updateById(int id, UploadFile uploadFile) {
		// The bean's own id is ignored, and the row keeps the _id given by the id argument.
		ContentValues cv = new ContentValues();
		cv.put("taskid", uploadFile.getTaskId());
		cv.put("filePath", uploadFile.getFilePath());
		cv.put("serverPath", uploadFile.getServerPath());
		cv.put("uuid", uploadFile.getUuid());
		cv.put("md5", uploadFile.getMd5());
		cv.put("fileType", uploadFile.getFileType());
		cv.put("totalBytes", uploadFile.getTotalBytes());
		cv.put("currentBytes", uploadFile.getCurrentBytes());
		cv.put("status", uploadFile.getStatus());
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 更新文件的上传路径和uuid
	 * @param id
	 * @param serverPath
	 * @param uuid
	 * @return
	 */
	public int updateServerPathAndUUIDById(int id, String serverPath, String uuid) {
		ContentValues cv = new ContentValues();
		cv.put("serverPath", serverPath);
		cv.put("uuid", uuid);
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 按task id删除
	 * 
	 * @param taskId
	 */
	public void deleteByTaskId(int taskId) {
		// taskId is bound as a parameter. execSQL returns nothing, so callers cannot learn how
		// many rows were removed.
		db.execSQL("DELETE FROM " + DBHelper.TABLE_UPLOAD_FILE + " WHERE taskid = ?", new Object[] { taskId });
	}

	/**
	 * 按文件id删除
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		db.execSQL("DELETE FROM " + DBHelper.TABLE_UPLOAD_FILE + " WHERE _id = ?", new Object[] { id });
	}
	
	/**
	 * 根据文件id查询uuid
	 * @param id
	 */
	public String queryUUIDById(int id){
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT uuid FROM " + DBHelper.TABLE_UPLOAD_FILE + " WHERE _id=?", new String[]{String.valueOf(id)});
			if(cursor.moveToFirst()){
				return cursor.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * 文件根据uuid查询
	 * @param uuid
	 * @return
	 */
	public UploadFile queryByUUID(String uuid){
		Cursor cursor = null;
		UploadFile uFile = null;
		try{
			// If several rows share the uuid, only the row the cursor returns first is mapped.
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_FILE + " WHERE uuid = ?", new String[]{uuid});
			if(cursor.moveToFirst()){
				uFile = getUploadFileByCursor(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return uFile;
	}

	/**
	 * 查询一个任务下的所有文件
	 * @param taskId
	 * @return
	 */
	public List<UploadFile> queryByTaskId(int taskId){
		// Always returns a list and never null: the list is empty when the task has no files or
		// the query fails.
		List<UploadFile> fileList = new ArrayList<UploadFile>();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_FILE + " WHERE taskid = ?", new String[]{String.valueOf(taskId)});
			while(cursor.moveToNext()){
				UploadFile uFile = getUploadFileByCursor(cursor);
				fileList.add(uFile);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return fileList;
	}

	/**
	 * 根据id查询文件
	 * @param id
	 * @return
	 */
	public UploadFile queryById(int id){
		Cursor cursor = null;
		UploadFile uFile = null;
		try{
			// Returns null when no row has this id or the query throws.
			cursor = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_UPLOAD_FILE + " WHERE _id = ?", new String[]{String.valueOf(id)});
			if(cursor.moveToFirst()){
				uFile = getUploadFileByCursor(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return uFile;
	}
	

	/**
	 * 通过查询结果获取上传文件
	 * @param cursor
	 * @return
	 */
	private UploadFile getUploadFileByCursor(Cursor cursor) {
		// The cursor must already sit on a row. Columns are looked up by name, so the mapping
		// works for SELECT * whatever the column order.
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		int taskid = cursor.getInt(cursor.getColumnIndex("taskid"));
		String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
		String serverPath = cursor.getString(cursor.getColumnIndex("serverPath"));
		String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
		String md5 = cursor.getString(cursor.getColumnIndex("md5"));
		int fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
		long totalBytes = cursor.getLong(cursor.getColumnIndex("totalBytes"));
		long currentBytes = cursor.getLong(cursor.getColumnIndex("currentBytes"));
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		
		UploadFile uFile = new UploadFile();
		uFile.setId(id);
		uFile.setTaskId(taskid);
		uFile.setFilePath(filePath);
		uFile.setServerPath(serverPath);
		uFile.setUuid(uuid);
		uFile.setMd5(md5);
		uFile.setFileType(fileType);
		uFile.setTotalBytes(totalBytes);
		uFile.setCurrentBytes(currentBytes);
		uFile.setStatus(status);
		return uFile;
	}

}
