/*
 * Holds the upload state of one file: its local and server paths, its uuid and md5, its type, and
 * how many of its bytes have been sent. Whether it is done is read only from status, through the
 * Status interface, not from the byte counts.
 */
package com.torvevo.yyxy.view.baoliao.bean;

import java.io.Serializable;

/**
 * 上传文件: one file of an UploadTask, a row of the upload_file table. fileType is 1 image,
 * 2 audio, 3 video (as MyFile.getFileType); status is STATUS_INITIAL or STATUS_COMPLETED.
 */
public class UploadFile implements Status, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int taskId;
	private String filePath;
	private String serverPath;
	private String uuid;
	private String md5;
	private int fileType;
	/**
	 * totalBytes and currentBytes are not linked to status: a file whose currentBytes has reached
	 * totalBytes still reports not completed until status is set to STATUS_COMPLETED.
	 */
	private long totalBytes;
	private long currentBytes;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean isCompleted() {
		// Any status other than STATUS_COMPLETED, including STATUS_INITIAL or an unknown value,
		// answers false.
		return status == STATUS_COMPLETED;
	}

	/**
	 * 是否图片. Audio and video both go to the video upload server.
	 */
	public boolean isImage() {
		// Only fileType 1 counts, so 2, 3 and any other value answer false.
		return fileType == 1;
	}
}
