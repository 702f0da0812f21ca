package com.torvevo.yyxy.bean;

import java.io.Serializable;

/***
 * 接口返回的状态码与提示信息
 * 
 */
public class Result implements Serializable{
	private static final long serialVersionUID = 1L;
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
