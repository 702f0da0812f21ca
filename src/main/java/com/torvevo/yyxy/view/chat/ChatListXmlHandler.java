/*
 * SAX handler for chat info and review play info XML. Each chatInfo becomes a Chat appended to
 * chatList, and picInfo entries inside chatPicList become ChatImage objects attached to that chat.
 * Text is trimmed and routed by the inherited tag field. The material-named tags fill the same id,
 * name and subject fields as the chat-named ones, so one handler serves both feeds.
 */
package com.torvevo.yyxy.view.chat;

import com.torvevo.yyxy.utils.BaseXmlDetailHandler;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChatListXmlHandler extends BaseXmlDetailHandler {
	private List<Chat> chatList;
	private Chat chat;
	private ArrayList<ChatImage> imgList;
	private ChatImage image;

	public Chat getChat() {
		return chat;
	}
	
	public List<Chat> getChatList() {
		return chatList;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try {
			if(localName.equals("chatList")){
				chatList = new ArrayList<Chat>();
			}else if(localName.equals("chatInfo")){
				chat = new Chat();
				// Reset for each chat, so a chat without its own chatPicList gets a null list
				// instead of the previous chat's pictures.
				imgList = null;
			}else if(localName.equals("picInfo")){
				image = new ChatImage();
			}else if(localName.equals("chatPicList")){
				imgList = new ArrayList<ChatImage>();
			}
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		try {
			String data = buffer.toString();
			if (data != null) {
				data = data.trim();
				
				if ("chatID".equals(tag)) {
					chat.setChatid(data);
				} else if ("chatName".equals(tag)) {
					chat.setChatName(data);
				}else if ("chatSubject".equals(tag)) {
					chat.setChatSubject(data);
				}else if ("picSrc".equals(tag)) {
					chat.setImgUrl(data);
				}else if ("startTime".equals(tag)) {
					chat.setStartTime(data);
				}else if ("guests".equals(tag)) {
					chat.setGuests(data);
				}else if ("guestName".equals(tag)) {
					chat.setGuests(data);
				}else if ("address".equals(tag)) {
					chat.setAddress(data);
				}else if ("liveUrl".equals(tag)) {
					chat.setLiveUrl(data);
				}else if ("red5Url".equals(tag)) {
					chat.setRed5Url(data);
				}else if ("roomId".equals(tag)) {
					chat.setRoomid(data);
				}else if ("playUrl".equals(tag)) {
					chat.setPlayUrl(data);
				}else if ("materialId".equals(tag)) {
					chat.setChatid(data);
				}else if ("materialName".equals(tag)) {
					chat.setChatName(data);
				}else if ("materialSubject".equals(tag)) {
					chat.setChatSubject(data);
				}else if ("roomAlias".equals(tag)) {
					chat.setRoomAlias(data);
				}else if ("roomId".equals(tag)) {
					chat.setRoomId(Integer.parseInt(data));
				}else if ("roomName".equals(tag)) {
					chat.setRoomName(data);
				}else if ("src".equals(tag)) {
					// Fills the image opened by the current picInfo; outside one, image is null,
					// the call throws, and the exception is printed and skipped.
					image.setImgUrl(data);
				}
			}
			// chat stays the last stored one, which getChat() returns after a full parse.
			if (localName.equals("chatInfo")) {
				// The image list is set before the chat is added, so if no chatList element opened
				// the list, the add throws but chat still carries its pictures.
				chat.setImageList(imgList);
				chatList.add(chat);
			}else if(localName.equals("picInfo")){
				imgList.add(image);
				image = null;
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
