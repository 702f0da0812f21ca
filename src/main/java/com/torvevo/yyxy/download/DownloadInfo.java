package com.torvevo.yyxy.download;

import java.io.Serializable;

/**
 * One download, as kept in the downloadinfo table and sent with the service's progress
 * broadcasts. The state codes are the ones LoadAdapter and DownloadingFragment compare; the list
 * codes are the tab ids of MyDownLoadActivity, which DownloadDao.getInfos takes.
 */
public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int STATE_ERROR = 100;
	public static final int STATE_WAITING = 200;
	public static final int STATE_DOWNLOADING = 300;
	public static final int STATE_PAUSED = 400;
	public static final int STATE_FINISHED = 500;

	/** Downloads not finished yet (the downloading tab). */
	public static final int LIST_DOWNLOADING = 10000;
	/** Finished downloads (the downloaded tab). */
	public static final int LIST_DOWNLOADED = 20000;

	private long taskId;
	private String name;
	private String loadUrl;
	private String fileUrl;
	private String localName;
	private long startPos;
	private long endPos;
	private int loadType;
	private int state;
	private int programId;
	private String pImgUrl;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	/** The local file the download is written to. */
	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	/** Bytes written so far. */
	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	/** Total length of the file, 0 while unknown. */
	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public String getpImgUrl() {
		return pImgUrl;
	}

	public void setpImgUrl(String pImgUrl) {
		this.pImgUrl = pImgUrl;
	}

	/** Percent done, 0 while the length is unknown. */
	public int getProgress() {
		return endPos > 0 ? (int) (startPos * 100 / endPos) : 0;
	}

	/** Two infos are the same download when their task ids match. */
	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadInfo && ((DownloadInfo) o).taskId == taskId;
	}

	@Override
	public int hashCode() {
		return (int) (taskId ^ (taskId >>> 32));
	}
}
