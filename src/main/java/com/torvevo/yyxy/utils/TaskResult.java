/*
 * Results a task can report: success, no data, failure, network failure, no default city set, or
 * cancellation.
 */
package com.torvevo.yyxy.utils;

/**
 * Task执行的结果
 * 
 */
public enum TaskResult {
	OK,NO_DATA,FAILED,NETWORK_FAILED,NOT_SET_DEFAULT_CITY,CANCEL
}
