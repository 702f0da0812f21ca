package com.torvevo.yyxy.view.search;

/**
 * A searched word and when it was last searched (a row of the table "search").
 */
public class Keyword {

	private int _id;
	private String word;
	private long time;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
