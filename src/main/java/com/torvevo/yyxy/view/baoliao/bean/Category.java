package com.torvevo.yyxy.view.baoliao.bean;

/**
 * A tip-off category: a text id and its name (one tab of the tip-off home).
 */
public class Category {

	private String id;
	private String name;

	public Category(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
