/*
 * SAX handler for preview chat XML. chatInfo opens a Chat, guestList opens a list, and each
 * guestInfo opens a ChatImage that collects the guest's name, image and description before being
 * appended. Closing chatInfo attaches the guest list to the chat that getChat returns. Element
 * text is read from the inherited buffer and routed by the inherited tag field.
 */
package com.torvevo.yyxy.view.chat;

import com.torvevo.yyxy.utils.BaseXmlDetailHandler;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChatImageListXmlHandler extends BaseXmlDetailHandler {
	private ArrayList<ChatImage> guestImgList;
	private ChatImage guestImage;
	private Chat chat;
	public Chat getChat() {
		return chat;
	}
	public ChatImage getChatImageMethod() {
		return guestImage;
	}

	public List<ChatImage> getChatImageList() {
		return guestImgList;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Every exception here and in endElement is caught and dropped without output, so a
		// malformed element is skipped and parsing goes on.
		try {
			if(localName.equals("chatInfo")){
				chat = new Chat();
			}else if (localName.equals("guestList")) {
				guestImgList = new ArrayList<ChatImage>();
			} else if (localName.equals("guestInfo")) {
				guestImage = new ChatImage();
			}
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {
			
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		try {
			// The text is trimmed; chat-level fields go to chat, guest fields to the ChatImage
			// opened by the latest guestInfo.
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
				}else if ("guestName".equals(tag)) {
					guestImage.setGuestName(data);
				}else if ("guestImage".equals(tag)) {
					guestImage.setImgUrl(data);
				} else if ("guestDescription".equals(tag)) {
					guestImage.setDescription(data);
				}
			}
			if (localName.equals("guestInfo")) {
				guestImgList.add(guestImage);
				// Cleared after adding, so a stray guest field outside a guestInfo throws and is
				// dropped instead of changing a guest already in the list.
				guestImage = null;
			} else if(localName.equals("chatInfo")){
				// If no guestList appeared, the chat's image list is set to null.
				chat.setImageList(guestImgList);
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			
		}
	}

}
