package com.torvevo.yyxy.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SAXParserUtils {
	
	/**
	 * One factory serves every call, but each call builds its own parser.
	 */
	private static final SAXParserFactory factory = SAXParserFactory.newInstance();
	static { factory.setNamespaceAware(true); } // the handlers match on localName
	
	public static void parser(DefaultHandler handler, String xml)throws SAXException, IOException, ParserConfigurationException{
		// The text is encoded as UTF-8, which has to match the encoding the XML
		// declares.
		InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		parser(handler, is);
	}
	
	public static void parser(DefaultHandler handler, InputStream is)throws SAXException, IOException, ParserConfigurationException{
		SAXParser saxParser = factory.newSAXParser();
		XMLReader reader = saxParser.getXMLReader();
		// do not resolve external entities
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// feature not supported by this parser
		}
		// The stream is closed only after a parse that completes. If parsing throws, it stays
		// open.
		saxParser.parse(is, handler);
		is.close();
	}
}
