package com.torvevo.yyxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与 SharedPreferences 数据本地存储有关的类<br>
 * 
 */
public class SharedPreferencesHelper {

	/**
	 * Preferences file name and key under which the font size is kept.
	 */
	public static final String FILE_NAME_FONT = "font";
	public static final String FONT_SIZE = "fontSize";
	Context context;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	/**
	 * Opens a private preferences file with the given name. Each put takes a fresh editor and
	 * calls commit, which writes synchronously, so it returns only after the value is stored.
	 */
	public SharedPreferencesHelper(Context c, String name) {
		context = c;
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 往sharedPreference中K-V文件存放String类型的数据
	 * 
	 * @param key
	 *            String 类型的键
	 * @param value
	 *            String 类型的值
	 */
	public void putValue(String key, String value) {
		editor = sp.edit();

		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 往sharedPreference中K-V文件存放long类型的数据
	 * 
	 * @param key
	 *            String 类型的键
	 * @param value
	 *            long 类型的值
	 */
	public void putValue(String key, long value) {
		editor = sp.edit();

		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 往sharedPreference中K-V文件存放int类型的数据
	 * 
	 * @param key
	 *            String 类型的键
	 * @param value
	 *            int 类型的值
	 */
	public void putValue(String key, int value) {
		editor = sp.edit();

		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * 往sharedPreference中K-V文件存放boolean类型的数据
	 * 
	 * @param key
	 *            String 类型的键
	 * @param value
	 *            boolean 类型的值
	 */
	public void putValue(String key, Boolean value) {
		// The Boolean is unboxed, so a null value throws NullPointerException. The same applies to
		// the default in getBooleanValue.
		editor = sp.edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 在sharedPreferences文件中取出Strging类型的值
	 * 
	 * @param key
	 *            传入的键
	 * @return String 返回存入String类型的值
	 */
	public String getValue(String key) {

		// A missing key reads back as "" here and as 0 in getLongValue.
		return sp.getString(key, "");
	}

	/**
	 * 在sharedPreferences文件中取出long类型的值
	 * 
	 * @param key
	 *            传入的键
	 * @return 返回存入long类型的值
	 */
	public long getLongValue(String key) {

		long recent;
		recent = sp.getLong(key, 0);
		return recent;
	}

	/**
	 * 在sharedPreferences文件中取出int类型的值
	 * 
	 * @param key
	 *            传入的键
	 * @param defValue 默认值
	 * @return 返回存入int类型的值
	 */
	public int getIntValue(String key, int defValue) {

		int recent;
		recent = sp.getInt(key, defValue);
		return recent;
	}

	/**
	 * 在sharedPreferences文件中取出boolean类型的值
	 * 
	 * @param key
	 *            传入的键
	 * @param value 默认值
	 * @return 返回存入boolean类型的值
	 */
	public boolean getBooleanValue(String key, Boolean value) {

		boolean recent;
		recent = sp.getBoolean(key, value);
		return recent;
	}

}
