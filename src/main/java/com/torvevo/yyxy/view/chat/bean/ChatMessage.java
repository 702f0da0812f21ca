package com.torvevo.yyxy.view.chat.bean;

/**
 * A message of a chat room. msgType: 1 plain, 2 from a user (网友), 6 from the host.
 */
public class ChatMessage {

	private String id;
	private String content;
	private String nickname;
	private int msgType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
