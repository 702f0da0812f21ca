package com.torvevo.yyxy.view.vote.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Description： 投票选项. The same class serves two levels: a question of a Vote (id, total,
 * voteType, question, content and its choices in oplist) and one choice of a question (oid,
 * title, percent and whether the user has checked it).
 */
public class VoteOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int total; // 投票人数
	private int voteType; // 0 单选, 1 多选
	private String question;
	private String content;
	private ArrayList<VoteOption> oplist;

	private String oid;
	private String title;
	private String percent;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getVoteType() {
		return voteType;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<VoteOption> getOplist() {
		return oplist;
	}

	public void setOplist(ArrayList<VoteOption> oplist) {
		this.oplist = oplist;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
