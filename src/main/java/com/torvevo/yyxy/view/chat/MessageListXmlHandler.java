/*
 * Builds a list of ChatMessage objects from MessageList XML with SAX. startElement creates the
 * list when MessageList opens and a new message when each Message opens. endElement trims the
 * inherited text buffer and routes it into the current message by the inherited tag, then appends
 * the message when Message closes. A Message that opens before any MessageList leaves the list
 * null, so adding that message throws and the catch drops it.
 */
package com.torvevo.yyxy.view.chat;

import com.torvevo.yyxy.utils.BaseXmlDetailHandler;
import com.torvevo.yyxy.view.chat.bean.ChatMessage;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/***
 * Description: 解析消息列表 XML
 */
public class MessageListXmlHandler extends BaseXmlDetailHandler {
	/**
	 * Created anew each time MessageList opens and null before that, so read it with
	 * getMessageList only after parsing ends.
	 */
	private ArrayList<ChatMessage> messageList ;
	/**
	 * The message being filled; it is null between a closing Message and the next opening one.
	 */
	private ChatMessage message;
	
	public ArrayList<ChatMessage> getMessageList(){
		return messageList;
	}

	public ChatMessage getMessage() {
		return message;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try {
			if (localName.equals("MessageList")) {
				messageList = new ArrayList<ChatMessage>() ;
			} 
			else if(localName.equals("Message")) {
				message =  new ChatMessage();
			}
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		try {
			String data = buffer.toString();
			if (null != data) {
				data = data.trim();
				// Text under a field tag such as content outside any Message reaches a null
				// message, and the catch drops it.
				if ("content".equals(tag)) {
					message.setContent(data);
				} else if("userName".equals(tag)){
					message.setNickname(data);
				} else if("role".equals(tag)){
					// 网友消息类型为 2，其余为 6
					if("网友".equals(data)){
						message.setMsgType(2);
					}else{
						message.setMsgType(6);
					}
				}
			}
			// Clearing the reference makes each later field need its own opening Message before it
			// is stored.
			if (localName.equals("Message")) {
				messageList.add(message);
				message = null;
				System.out.println("mesageList size is :" + messageList.size());
			}
			super.endElement(uri, localName, qName);// 调父类
		} catch (Exception e) {
		}

	}
}
