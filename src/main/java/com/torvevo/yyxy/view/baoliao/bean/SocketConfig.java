package com.torvevo.yyxy.view.baoliao.bean;

/**
 * Host and port of an upload socket server. The type is kept as given.
 */
public class SocketConfig {

	private String host;
	private int port;
	private int type;

	public SocketConfig(String host, int port, int type) {
		this.host = host;
		this.port = port;
		this.type = type;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
