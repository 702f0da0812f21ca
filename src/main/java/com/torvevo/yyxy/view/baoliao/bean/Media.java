package com.torvevo.yyxy.view.baoliao.bean;

import java.io.Serializable;

/**
 * A video or audio of a tip-off: its url and whether the server has finished transcoding it.
 */
public class Media implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private boolean available;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
