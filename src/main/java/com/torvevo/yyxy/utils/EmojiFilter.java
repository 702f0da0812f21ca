/*
 * Walks the string by code point and reports whether any falls in the listed symbol ranges.
 */
package com.torvevo.yyxy.utils;

/**
 * 表情字符检查
 */
public class EmojiFilter {

	/**
	 * 文本中是否含有表情字符
	 */
	public static boolean containsEmoji(String source) {
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
					|| (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F) {
				return true;
			}
			// Steps over both chars of a surrogate pair.
			i += Character.charCount(cp);
		}
		return false;
	}
}
