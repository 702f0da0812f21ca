// Stand-in for the Tencent open SDK's Util: the string check the app borrows from it.
package com.tencent.utils;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
