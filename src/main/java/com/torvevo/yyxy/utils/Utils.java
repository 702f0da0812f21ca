/*
 * Stateless helpers for text cleanup, date and time formatting, unit conversion, screen metrics,
 * input checks and map coordinates; each date method builds its own SimpleDateFormat in the
 * default locale and time zone.
 */
package com.torvevo.yyxy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用的静态工具方法
 * 
 */
public class Utils {

	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

	/**
	 * null、空串或 "null" 时返回 def
	 */
	public static String verifyString(String s, String def) {
		if (TextUtils.isEmpty(s) || "null".equals(s)) {
			return def;
		}
		return s;
	}

	/**
	 * 去掉图集说明中的 html 标签和 &nbsp;
	 */
	public static String replaceStr(String str) {
		// Removes everything from a '<' to the next '>', so "<p>a&nbsp;b</p>" becomes "a b".
		return str.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}

	/**
	 * 去掉时间的秒，如 "2015-06-10 12:30:00" 得 "2015-06-10 12:30"；null 得 ""
	 */
	public static String getCutTimeS(String time) {
		if (time == null) {
			return "";
		}
		// Strings of 16 characters or fewer are returned unchanged.
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	/**
	 * 节目开始时间 "HH:mm:ss" 取 "HH:mm"
	 */
	public static String cutDate(String startTime) {
		return startTime.length() > 5 ? startTime.substring(0, 5) : startTime;
	}

	/**
	 * "HH:mm" 或 "HH:mm:ss" 转为从0点起的秒数
	 */
	public static int timeToSeconds(String time) {
		// At least two fields are needed; "01:30:15" gives 3600 + 1800 + 15 = 5415.
		String[] parts = time.trim().split(":");
		int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
		if (parts.length > 2) {
			seconds += Integer.parseInt(parts[2]);
		}
		return seconds;
	}

	public static String formatData(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatData(long time, String pattern) {
		return formatData(new Date(time), pattern);
	}

	public static String formatDataM(Date date, String pattern) {
		return formatData(date, pattern);
	}

	/**
	 * 时间戳转为 "yyyy-MM-dd HH:mm:ss"，可交给 getHumanizationTime
	 */
	public static String formatData2(long time) {
		return formatData(new Date(time), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 天气预报的日期，如 "06月10日"
	 */
	public static String formatDate(Date date) {
		return formatData(date, "MM月dd日");
	}

	/**
	 * 毫秒转为 "mm:ss"
	 */
	public static String formatTime(int ms) {
		int seconds = ms / 1000;
		// Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives
		// "62:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 "刚刚"、"n分钟前"、"n小时前"、"n天前"，一月以上显示日期
	 */
	public static String getHumanizationTime(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			// Unparsable text is returned unchanged.
			return time;
		}
		// Whole minutes by integer division; a time in the future gives a negative count and so
		// "刚刚", while 90 minutes gives "1小时前".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			// The cut-off is a fixed 30 days, not a calendar month.
			return minutes / (24 * 60) + "天前";
		}
		return formatData(date, "yyyy-MM-dd");
	}

	/**
	 * 今天的节目单日期 yyyyMMdd
	 */
	public static String getLiveDate() {
		return formatData(new Date(), "yyyyMMdd");
	}

	/**
	 * 今天、昨天、前天，与节目单的页签顺序一致
	 */
	public static List<Date> getThreeDaysDate() {
		List<Date> list = new ArrayList<Date>();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			// Fixed 24-hour steps back from now, so every entry keeps the current time of day.
			list.add(new Date(now - i * ONE_DAY));
		}
		return list;
	}

	/**
	 * 从 date ("yyyy-MM-dd") 当天起的六天
	 */
	public static List<Date> getNewSixDaysDate(String date) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		List<Date> list = new ArrayList<Date>();
		for (int i = 0; i < 6; i++) {
			list.add(c.getTime());
			// Calendar.add rolls past month ends, so starting on the 29th of a 30-day month gives
			// 29, 30, 1, 2, 3, 4.
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * 字节数转为 KB 或 MB，0 返回 ""
	 */
	public static String byteToKbOrMb(long size) {
		// Negative sizes also give an empty string.
		if (size <= 0) {
			return "";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024 * 1024) {
			// 1536 gives "1.50KB"; 1048576 is the first size shown as "1.00MB".
			return df.format(size / 1024.0) + "KB";
		}
		return df.format(size / (1024.0 * 1024.0)) + "MB";
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 11 dp at
		// density 1.5 gives 16.5 + 0.5 → 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 状态栏高度(像素)
	 */
	public static int getStatusHeight(Activity activity) {
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is absent, which yields a height of 0.
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 按屏幕宽度给出字号
	 */
	public static int adjustFontSize(int screenWidth) {
		// Never below 12: a 480-pixel width gives 12, 720 gives 18.
		return Math.max(12, screenWidth / 40);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 媒体库 Uri 对应的文件路径，查不到时用 Uri 的路径
	 */
	public static String getRealPathFromURI(Activity activity, Uri uri) {
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// A cursor without rows falls back to the Uri path; the finally block closes the
			// cursor on every way out.
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 11位、以1开头的手机号
	 */
	public static boolean isAllMobileNumber(String number) {
		// matches needs the whole string to fit, so only exactly eleven digits with a leading 1
		// pass.
		return number != null && number.matches("1\\d{10}");
	}

	/**
	 * 长度在 min 到 max 之间，只含字母、数字、下划线或汉字
	 */
	public static boolean isValidUserName(String name, int min, int max) {
		// \w covers ASCII letters, digits and underscore; min and max are both inclusive bounds on
		// the character count.
		return name != null && name.matches("[\\w\\u4e00-\\u9fa5]{" + min + "," + max + "}");
	}

	/**
	 * 经纬度(度)转为百度 GeoPoint(微度)
	 */
	public static GeoPoint getParkPoint(double lat, double lng) {
		// The casts truncate rather than round, so a product just below a whole number loses one
		// microdegree.
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}
}
