/*
 * Lists the network connection states: Wi-Fi, mobile data, or none.
 */
package com.torvevo.yyxy.utils;

/**
 * 网络类型
 * 
 */
public enum NetworkType {
	WIFI, MOBILE, NONE
}
