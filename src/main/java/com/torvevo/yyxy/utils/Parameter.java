/*
 * Holds one name-value pair, never reassigned after construction; the value stays an Object until
 * the HTTP helpers turn it into text.
 */
package com.torvevo.yyxy.utils;

/**
 * 请求参数（名称与值）
 */
public class Parameter {
	private String name;
	private Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
