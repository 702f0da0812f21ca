/*
 * Reads a single text line byte by byte from a pushback stream, leaving the stream just after the
 * line end.
 */
package com.torvevo.yyxy.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public class StreamTool {

	/**
	 * 读一行（以 \n、\r 或 \r\n 结束，不含行尾），UTF-8；流已结束且未读到内容时返回 null
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c = in.read();
		if (c == -1) {
			return null;
		}
		while (c != -1 && c != '\n' && c != '\r') {
			line.write(c);
			c = in.read();
		}
		// A lone "\r" pushes the following byte back so the next read sees it; an empty line
		// returns "", not null.
		if (c == '\r') {
			int next = in.read();
			if (next != '\n' && next != -1) {
				in.unread(next);
			}
		}
		return line.toString("UTF-8");
	}
}
