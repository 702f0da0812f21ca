/*
 * Converts a "yyyy年MM月dd日" date with the platform ChineseCalendar and spells the cycle year,
 * optional leap marker, month and day in Chinese characters.
 */
package com.torvevo.yyxy.utils;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 农历
 */
public class Lunar {
	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * 公历 "yyyy年MM月dd日" 转为农历，如 "农历乙未年五月初八"（前5个字为 "农历" 和干支年）
	 */
	public static String exchangeNl(String date) {
		ChineseCalendar c = new ChineseCalendar(
				new SimpleDateFormat("yyyy年MM月dd日").parse(date, new ParsePosition(0)));
		// Cycle year 32 gives index 31: 31 % 10 = 1 picks 乙 and 31 % 12 = 7 picks 未.
		int year = c.get(Calendar.YEAR) - 1; // 六十年周期中的序号，从0起
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		String dayName;
		// Multiples of ten need their own names because day % 10 - 1 would be -1; other days
		// combine, e.g. 8 → 初八, 15 → 十五, 21 → 廿一.
		if (day == 10) {
			dayName = "初十";
		} else if (day == 20) {
			dayName = "二十";
		} else if (day == 30) {
			dayName = "三十";
		} else {
			dayName = TENS[day / 10] + DIGITS[day % 10 - 1];
		}
		return "农历" + GAN.charAt(year % 10) + ZHI.charAt(year % 12) + "年"
				+ (c.get(Calendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month] + "月" + dayName;
	}
}
