/*
 * Collects element text during SAX parsing: startElement records the element name and empties the
 * buffer, each characters call appends its chunk, and endElement only clears the name, so the
 * buffer keeps the text until the next element starts.
 */
package com.torvevo.yyxy.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 解析的基类：tag 为当前元素名，buffer 为它的文本。
 * 子类在 endElement 中先读 tag 和 buffer，再调用 super.endElement 清除 tag。
 */
public class BaseXmlDetailHandler extends DefaultHandler {
	protected String tag;
	protected StringBuffer buffer = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Parsers that report no local name fall back to the qualified name.
		tag = localName == null || localName.length() == 0 ? qName : localName;
		buffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// A parser may split one text run over several calls, so chunks are appended.
		buffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		tag = null;
	}
}
