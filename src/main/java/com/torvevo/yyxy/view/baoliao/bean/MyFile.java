/*
 * A File that also carries an integer upload type, set by every constructor, so the server can be
 * told what kind of file is sent. The single-argument getFileType derives such a code from a file
 * name instead of returning the stored one.
 */
package com.torvevo.yyxy.view.baoliao.bean;

import java.io.File;
import java.net.URI;

/**
 * 本质是个File，附带文件类型，在文件上传时告诉后台该上传文件类型
 */
public class MyFile extends File {
	private static final long serialVersionUID = 1L;
	private int fileType;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * 包装一下，加上文件类型。
	 */
	public MyFile(File file, int type) {
		super(file.getAbsolutePath());
		this.fileType = type;
	}

	public MyFile(File dir, String name, int type) {
		super(dir, name);
		this.fileType = type;
	}

	public MyFile(String dirPath, String name, int type) {
		super(dirPath, name);
		this.fileType = type;
	}

	public MyFile(String path, int type) {
		super(path);
		this.fileType = type;
	}

	public MyFile(URI uri, int type) {
		super(uri);
		this.fileType = type;
	}

	/**
	 * 根据扩展名判断文件类型：图片1，音频2，视频3，其它-1
	 */
	public int getFileType(File file) {
		// Reads only the given file's name and ignores this object's stored type.
		String name = file.getName();
		// Matching is case-sensitive, so photo.JPG yields -1; the codes 1, 2 and 3 are the same
		// ones switched on in UploadTask.toArchiveXml.
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			return 1;
		}
		if (name.endsWith(".mp4")) {
			return 3;
		}
		if (name.endsWith(".amr")) {
			return 2;
		}
		return -1;
	}

}
