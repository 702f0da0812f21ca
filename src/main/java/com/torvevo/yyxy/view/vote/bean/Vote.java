/*
 * Serializable bean for one vote: identifiers, title, question and content text, image URL, mode,
 * participant count, ended flag and its option list, with plain getters and setters. The int
 * constants are not tied to any field here, and the setters accept any value.
 */
package com.torvevo.yyxy.view.vote.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Description： 用户投票实体类
 */
public class Vote implements Serializable {
	/**
	 * Fixed at 1, so serialized data still reads back after compatible field changes; new fields
	 * then get default values.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Per the comments, 0 and 1 are the values for over. Nothing in the class checks that.
	 */
	public static final int VOTE_GOING_ON = 0; // 投票未结束
	public static final int VOTE_ENDED = 1; // 投票已结束
	public static final int SINGLE = 1;
	public static final int MUTIL = 2;

	private String imgURL;
	private int id;
	private String content;
	private String question;

	private String voteid;
	private String title;
	private int voteType; // 投票模式
	private int total; // 投票人数
	private int over; // 是否已经结束

	/**
	 * Null until set. The getter returns this same list, so callers that change it change the
	 * bean. Serializing a Vote also needs VoteOption to be serializable.
	 */
	private ArrayList<VoteOption> optionList;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getVoteid() {
		return voteid;
	}

	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getVoteType() {
		return voteType;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getOver() {
		return over;
	}

	public void setOver(int over) {
		this.over = over;
	}

	public ArrayList<VoteOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(ArrayList<VoteOption> optionList) {
		this.optionList = optionList;
	}
}
