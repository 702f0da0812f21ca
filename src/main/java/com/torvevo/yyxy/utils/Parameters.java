/*
 * Keeps request parameters in insertion order in one list, which getList hands out directly, so
 * callers see and can change that same list; duplicate names are kept.
 */
package com.torvevo.yyxy.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按加入顺序保存的请求参数
 */
public class Parameters {
	private List<Parameter> list = new ArrayList<Parameter>();

	public void add(String name, String value) {
		list.add(new Parameter(name, value));
	}

	public void add(String name, int value) {
		list.add(new Parameter(name, value));
	}

	/**
	 * 文件参数（值为本地路径）。没有被调用的上传路径，所以它和普通参数一样以路径文本发送
	 */
	public void add(String name, String path, boolean isFile) {
		add(name, path);
	}

	public List<Parameter> getList() {
		return list;
	}
}
