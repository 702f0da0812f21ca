/*
 * Serializable bean holding one program's details: id, category id, title, small and large image
 * addresses, creation time, introduction, play address, full text, hit count and category name.
 * Every field has a plain getter and setter with no checks. All fields but the id are strings, so
 * the creation time and hit count stay unparsed text. The nine-argument constructor fills
 * everything except the full text and hit count, which stay null until their setters are called.
 */
package com.torvevo.yyxy.view.video.bean;

import java.io.Serializable;

/**
 * 节目信息实体类
 */
public class Content implements Serializable {
	/**
	 * A fixed version number lets serialized instances be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 节目id */
    private int ID;
    /** 类型id */
    private String CID;
    /** 节目名称 */
    private String TITLE;
    /** 节目图片地址 */
    private String IMG;
    /** 节目图片地址(大图) */
    private String PRIIMG;
    /** 创建时间 */
    private String CREATE_TIME;
    /** 简介 */
    private String INTRO;
    /** 播放地址 */
    private String PLAY_URL;
    /** 内容  */
    private String FULLTEXT;
    /** 点击数  */
    private String HITS;
    /** 分类名称  */
    private String CAT_NAME;
    
    
    
	public Content() {
		super();
	}

	/**
	 * Arguments follow the field order, minus FULLTEXT and HITS; ID is the only int.
	 */
	public Content(int iD, String cID, String tITLE, String iMG,
			String pRIIMG, String cREATE_TIME, String iNTRO, String pLAY_URL,
			String cAT_NAME) {
		super();
		ID = iD;
		CID = cID;
		TITLE = tITLE;
		IMG = iMG;
		PRIIMG = pRIIMG;
		CREATE_TIME = cREATE_TIME;
		INTRO = iNTRO;
		PLAY_URL = pLAY_URL;
		CAT_NAME = cAT_NAME;
	}

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getIMG() {
		return IMG;
	}
	public void setIMG(String iMG) {
		IMG = iMG;
	}
	public String getPRIIMG() {
		return PRIIMG;
	}
	public void setPRIIMG(String pRIIMG) {
		PRIIMG = pRIIMG;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
	public String getINTRO() {
		return INTRO;
	}
	public void setINTRO(String iNTRO) {
		INTRO = iNTRO;
	}
	public String getPLAY_URL() {
		return PLAY_URL;
	}
	public void setPLAY_URL(String pLAY_URL) {
		PLAY_URL = pLAY_URL;
	}
	public String getHITS() {
		return HITS;
	}
	public void setHITS(String hITS) {
		HITS = hITS;
	}
	public String getCAT_NAME() {
		return CAT_NAME;
	}
	public void setCAT_NAME(String cAT_NAME) {
		CAT_NAME = cAT_NAME;
	}
	public String getFULLTEXT() {
		return FULLTEXT;
	}
	public void setFULLTEXT(String fULLTEXT) {
		FULLTEXT = fULLTEXT;
	}
    
    
    
}
