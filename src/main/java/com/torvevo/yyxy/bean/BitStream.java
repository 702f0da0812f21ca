/*
 * Serializable pair of a stream's display name and its type number; only the type can be read back
 * through this class.
 */
package com.torvevo.yyxy.bean;

import java.io.Serializable;

/***
 * 频道码流
 * 
 */
public class BitStream implements Serializable{
	private static final long serialVersionUID = 1L;
	private String displayName;
	private int bitStreamType;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public int getBitStreamType() {
		return bitStreamType;
	}
	public void setBitStreamType(int bitStreamType) {
		this.bitStreamType = bitStreamType;
	}
}
