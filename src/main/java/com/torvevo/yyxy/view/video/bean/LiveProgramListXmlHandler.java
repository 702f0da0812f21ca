/*
 * SAX handler that builds a list of Program objects from a program schedule document.
 * startDocument resets programList, and a program start element opens a new Program. endElement
 * writes the trimmed text from the inherited buffer into the field the inherited tag names, and
 * adds the Program to programList when its element closes. getProgramList returns the finished
 * list, while getProgram exposes the program being built, which is null between program elements.
 */
package com.torvevo.yyxy.view.video.bean;

import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.utils.BaseXmlDetailHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveProgramListXmlHandler extends BaseXmlDetailHandler {
	private Program program;
	private List<Program> programList;

	public Program getProgram() {
		return program;
	}

	public List<Program> getProgramList() {
		return programList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		programList = new ArrayList<Program>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		try {
			// Matched on qName rather than localName, so a prefixed element name does not open a
			// program.
			if (qName.equals("program")) {
				program = new Program();
			}
			super.startElement(uri, localName, qName, attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		try {
			String data = buffer.toString();
			String[] datas = null;
			if (data != null) {
				data = data.trim();
				if ("mobileParams".equals(tag)) {
					// mobileParams and params use the same '#'-separated layout: "a#b#c#d#e"
					// splits into five parts, and the first four become program id, video type,
					// video id and terminal type. The fifth part is not used, and any other part
					// count leaves these fields unchanged.
					datas = data.split("#");
					if (datas != null && datas.length == 5) {
						program.setProgramId(datas[0]);
						program.setVideType(datas[1]);
						program.setVideoId(datas[2]);
						program.setTerminalType(datas[3]);
					}
				} else if ("params".equals(tag)) {
					if (data != null) {
						datas = data.split("#");
						if (datas != null && datas.length == 5) {
							program.setProgramId(datas[0]);
							program.setVideType(datas[1]);
							program.setVideoId(datas[2]);
							program.setTerminalType(datas[3]);
						}
					}

				} else if ("localProgramID".equals(tag)) {
					program.setLocalProgramID(data);
				} else if ("programName".equals(tag)) {
					program.setTitle(data);
				} else if ("startTime".equals(tag)) {
					program.setStartTime(data);
				} else if ("duration".equals(tag)) {
					program.setDuration(data);
				}
			}
			if ("program".equals(qName)) {
				programList.add(program);
				program = null;
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			// Exceptions are printed and dropped, so parsing continues, but the super call for
			// that element is skipped.
			e.printStackTrace();
		}
	}
}
