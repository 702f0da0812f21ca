// Stand-in for the Baidu map SDK's MKLine: a bus or subway line of a transit plan. The MKSearch
// stand-in's transit plans have no lines, so none is ever made.
package com.baidu.mapapi.search;

public class MKLine {

	private MKLine() {
	}

	public String getTip() {
		return "";
	}
}
