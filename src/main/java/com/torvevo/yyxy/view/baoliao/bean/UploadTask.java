/*
 * An upload job for one report: it holds the report fields inherited from BaseContent, the list of
 * files to send and a state code that can be saved to the database. Size and progress figures are
 * summed over the file list, and toArchiveXml builds the report's XML from the files' server paths
 * and the escaped text fields. Two tasks are equal when their ids match, and hashCode returns that
 * id, so equality and hashing stay consistent in hash collections.
 */
package com.torvevo.yyxy.view.baoliao.bean;

import android.content.Context;

import com.torvevo.yyxy.view.baoliao.db.UploadTaskDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传任务
 */
public class UploadTask extends BaseContent implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int STATE_WAITING = 0;// 等待上传
	public static final int STATE_UPLOADING = 1;// 上传中
	public static final int STATE_PAUSE = 2;// 暂停上传
	public static final int STATE_FINISH = 3;// 上传完成，成功
	public static final int STATE_ARCHIVED = 4;// 稿件已发至服务端
	public static final int STATE_ERROR = -1;// 上传失败

	private int status;// 任务状态
	private List<UploadFile> uploadFileList;// 需要上传的文件
	/**
	 * Created per task from the constructor's context; within this class only setStatusAndUpdateDB
	 * writes through it.
	 */
	private UploadTaskDao taskDao;// 数据库操作，用来保存状态

	public UploadTask(Context mContext) {
		super();
		this.taskDao = new UploadTaskDao(mContext);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Changes the in-memory state only; use setStatusAndUpdateDB when the stored row must follow.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Writes the new state to the row keyed by this task's id, so the id must already be set when
	 * this is called.
	 */
	public void setStatusAndUpdateDB(int status) {
		this.status = status;
		taskDao.updateStatusById(getId(), status);
	}

	public List<UploadFile> getUploadFileList() {
		return uploadFileList;
	}

	public void setUploadFileList(List<UploadFile> uploadFileList) {
		this.uploadFileList = uploadFileList;
	}

	/**
	 * 判断当前稿件是否已经完成，在服务端归档了
	 * 
	 * @return
	 */
	public boolean isArchived() {
		return this.getStatus() == STATE_ARCHIVED;
	}

	@Override
	public String toString() {
		return "UploadTask [status=" + status + ", getId()=" + getId() + ", getMessage()=" + getMessage()
				+ ", getAddress()=" + getAddress() + ", getLongitude()=" + getLongitude() + ", getLatitude()="
				+ getLatitude() + ", getUserid()=" + getUserid() + ", getTags()=" + getTags() + ", getUsername()="
				+ getUsername() + ", getUsernickname()=" + getUsernickname() + ", getPhone()=" + getPhone()
				+ ", getTime()=" + getTime() + "]";
	}

	/**
	 * 根据任务的ID来判断两个任务是否一致
	 */
	@Override
	public boolean equals(Object task) {
		// Only ids are compared, so two tasks with different files or text but the same id are
		// equal.
		if (task != null && task instanceof UploadTask) {
			return this.getId() == ((UploadTask) task).getId();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getId();
	}

	/**
	 * 获取所有文件总大小
	 * 
	 * @return
	 */
	public long getAllFileTotalSize() {
		// A missing list counts as zero bytes instead of failing.
		if (this.getUploadFileList() != null) {
			long l = 0;
			for (UploadFile uFile : this.getUploadFileList()) {
				l += uFile.getTotalBytes();
			}
			return l;
		}
		return 0;
	}

	/**
	 * 获取所有已上传字节
	 * 
	 * @return
	 */
	public long getAllFileCompleteSize() {
		if (this.getUploadFileList() != null) {
			long l = 0;
			for (UploadFile uFile : this.getUploadFileList()) {
				l += uFile.getCurrentBytes();
			}
			return l;
		}
		return 0;
	}

	/**
	 * 判断所有文件是否上传完成
	 * 
	 * @return
	 */
	public boolean isAllFileCompleted() {
		if (this.getUploadFileList() != null) {
			for (UploadFile uFile : this.getUploadFileList()) {
				if (!uFile.isCompleted()) {
					return false;
				}
			}
			return true;
		}
		// A null list, like an empty one, counts as every file being done.
		return true;
	}

	/**
	 * 获取任务进度
	 * 
	 * @return
	 */
	public int getProgress() {
		// An archived task reports 100 regardless of the byte counts.
		if (this.isArchived()) {
			return 100;
		}
		if (this.getUploadFileList() != null) {
			long totalSize = 0;// 所有文件总大小
			long completeSize = 0;// 所有文件总上传大小
			for (UploadFile uFile : this.getUploadFileList()) {
				totalSize += uFile.getTotalBytes();
				completeSize += uFile.getCurrentBytes();
			}
			// Example: 300 of 1200 bytes gives 0.25 times 100, truncated to 25; the float cast
			// keeps the division from rounding down to zero.
			return (int) ((float) completeSize / totalSize * 100);
		}
		return 0;
	}

	/**
	 * 所有文件都上传完成了，拼稿件的里面的XML
	 * 
	 * @return
	 */
	public String toArchiveXml() {
		String audioUrl = "";
		String submit_body = "";
		List<String> images = new ArrayList<String>();
		List<UploadFile> ufList = this.getUploadFileList();
		if (ufList != null) {
			for (int i = 0; i < ufList.size(); i++) {
				UploadFile file = ufList.get(i);
				// Every image path is kept, but for video and audio a later file overwrites an
				// earlier one, so only the last of each is used; other type codes are dropped.
				switch (file.getFileType()) {
				case 1:// 图片
					images.add(file.getServerPath());
					break;
				case 3:// 视频
					submit_body = file.getServerPath();
					break;
				case 2:// 音频
					audioUrl = file.getServerPath();
					break;
				}
			}
		}
		StringBuffer imgXml = new StringBuffer("");
		for (String img : images) {
			imgXml.append("<picture>").append(img).append("</picture>");
		}
		String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<program><content>%s</content><source>2</source><video>%s</video>"
				+ "<audio>%s</audio><pictureList>%s</pictureList><keyword>%s</keyword>"
				+ "<site>%s</site><longitude>%s</longitude><latitude>%s</latitude></program>";
		// Message, tags and address are escaped, and a null one comes out as the text null through
		// String.format; longitude and latitude are inserted in their string form.
		xmlString = String.format(xmlString, escapeXml(this.getMessage()), submit_body, audioUrl, imgXml,
				escapeXml(this.getTags()), escapeXml(this.getAddress()), this.getLongitude(), this.getLatitude());
		return xmlString;
	}

	/**
	 * 转义用户输入中的XML特殊字符
	 */
	private static String escapeXml(Object value) {
		if (value == null) {
			return null;
		}
		// Ampersands are replaced first so the entities added next are not escaped again: a<b&c
		// becomes a&lt;b&amp;c.
		return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
