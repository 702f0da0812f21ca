/*
 * Contract for objects that report whether their work is finished, with two integer state codes.
 */
package com.torvevo.yyxy.view.baoliao.bean;

/**
 * 完成状态：STATUS_INITIAL 初始，STATUS_COMPLETED 已完成
 */
public interface Status {

	public static final int STATUS_INITIAL = 0;
	public static final int STATUS_COMPLETED = 1;


	public boolean isCompleted();


};
