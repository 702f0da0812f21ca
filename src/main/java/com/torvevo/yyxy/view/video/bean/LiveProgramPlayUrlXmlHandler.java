/*
 * SAX handler that reads the playback streams for a program, plus two document-level values: an ad
 * strategy id and a count-parameters string. Each stream element becomes a Stream that collects
 * its name, play URL and default flag, and is added to streamList when it closes. countParams and
 * adStrategyId are kept on the handler and read through their getters after parsing.
 */
package com.torvevo.yyxy.view.video.bean;

import android.text.TextUtils;

import com.torvevo.yyxy.bean.Stream;
import com.torvevo.yyxy.utils.BaseXmlDetailHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveProgramPlayUrlXmlHandler extends BaseXmlDetailHandler {
	private Stream stream;
	private List<Stream> streamList;
	private int adStrategyId;
	private String mcountParams;

	public int getAdStrategyId() {
		return adStrategyId;
	}

	public Stream getStream() {
		return stream;
	}

	public List<Stream> getStreamList() {
		return streamList;
	}

	public String getCountParams() {
		return mcountParams;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		streamList = new ArrayList<Stream>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try {
			if ("stream".equals(localName)) {
				stream = new Stream();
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
				// Surrounding single quotes are stripped before the value is used: "'abc'" becomes
				// "abc".
				if (data.startsWith("'") && data.endsWith("'")) {
					data = data.substring(1, data.length() - 1);
				}
				if ("displayName".equals(tag)) {
					stream.setStreamName(data);
				} else if ("streamURL".equals(tag)) {
					stream.setPlayURL(data);
				} else if ("countParams".equals(tag)) {
					mcountParams = data;
				} else if ("isdefault".equals(tag)) {
					stream.setIsdefault(data);
				} else if ("adStrategyId".equals(tag)) {
					// Empty text or the literal word null yields 0; otherwise the text must parse
					// as an int, and a parse failure is caught below, leaving the previous value.
					if (TextUtils.isEmpty(data)||data.equals("null")) {
						adStrategyId = 0;
					} else {
						adStrategyId = Integer.parseInt(data.trim());
					}

				}

			}
			if ("stream".equals(localName)) {
				streamList.add(stream);
				stream = null;
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
