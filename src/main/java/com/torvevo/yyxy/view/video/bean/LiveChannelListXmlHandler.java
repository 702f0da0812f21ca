/*
 * SAX handler that turns a channel list document into Channel objects, each carrying the BitStream
 * entries read inside it. startDocument creates the lists, and startElement opens a new Channel or
 * BitStream. endElement copies the trimmed text held in the inherited buffer into whichever field
 * the inherited tag names, then files a finished bitStream into the current channel and a finished
 * channel into channelList. getChannelList returns the result once parsing ends.
 */
package com.torvevo.yyxy.view.video.bean;

import com.torvevo.yyxy.bean.BitStream;
import com.torvevo.yyxy.bean.Channel;
import com.torvevo.yyxy.utils.BaseXmlDetailHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveChannelListXmlHandler extends BaseXmlDetailHandler {
	private Channel channel;
	private List<Channel> channelList;
	/** 码流 */
	private List<BitStream> bitStreamList;
	private BitStream bitStream;
	
	public List<Channel> getChannelList() {
		return channelList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		channelList = new ArrayList<Channel>();
		bitStreamList = new ArrayList<BitStream>();
	}

	/**
	 * Element names are matched on localName, so a prefixed qName still opens a channel or bit
	 * stream.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		try {
			if ("channel".equals(localName)) {
				// A new bit stream list is started when each new channel starts.
				if(bitStreamList!=null && bitStreamList.size()>0){
					bitStreamList = new ArrayList<BitStream>();
				}
				channel = new Channel();
			}
			if ("bitStream".equals(localName)) {
				bitStream = new BitStream();
			}
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {
			// Any exception is printed and dropped, so one bad element does not stop the parse;
			// the super call for that element is then skipped.
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			String data = buffer.toString();
			if (data != null) {
				data = data.trim();
				if ("id".equals(tag)) {
					// A non-numeric id throws here and is caught below, leaving the channel id
					// unset and skipping the rest of this call.
					channel.setChannelId(Integer.parseInt(data));
				} else if ("channelName".equals(tag)) {
					channel.setChannelName(data);
				} else if ("avType".equals(tag)) {
					channel.setAudioVideo(data);
				} else if ("playName".equals(tag)) {
				    // Only the part after the first colon is kept: "x:y" gives "y", and "a:b:c"
				    // gives "b".
				    if(data.contains(":")){
				    	String [] cplay = data.split(":");
				    	channel.setPlayName(cplay[1]);
				    }else
					channel.setPlayName(data);
				} else if ("displayName".equals(tag)) {
					bitStream.setDisplayName(data);
				} else if ("bitStreamType".equals(tag)) {
					bitStream.setBitStreamType(Integer.parseInt(data));
				}else if("shareLiveUrl".equals(tag)){
					channel.setShareURL(data);
				}
			}

			if ("bitStream".equals(localName)) {
				// The same list object is handed to the channel after each bitStream, so the
				// channel holds the full list once its last bitStream closes.
				bitStreamList.add(bitStream);
				channel.setBitStreams(bitStreamList);
				bitStream = null;
			}
			if ("channel".equals(localName)) {
				channelList.add(channel);
				channel = null;
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
