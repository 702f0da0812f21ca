/*
 * Static helpers that format second counts as clock strings, compare program times with the
 * current local time, and convert schedule dates between yyyyMMdd numbers and "yyyy-MM-dd"
 * strings. Several checks measure time as milliseconds since local midnight truncated to whole
 * minutes, so the startTime and playTime arguments are expected in that unit. sortPlaylist orders
 * programs by start time through Utils.timeToSeconds.
 */
package com.torvevo.yyxy.handle;

import android.text.format.DateFormat;

import com.torvevo.yyxy.bean.Program;
import com.torvevo.yyxy.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class TimeHandler {
    public static String getHHMMSS(int duration) {
        String time;
        if (duration < 0) {
            time = "00:00:00";
        } else { // 以秒为单位，不足两位补0
            // Example: 3725 seconds gives hh 1, mm 2, ss 5, printed as "01:02:05"; hours are not
            // capped at 24, so 90000 gives "25:00:00".
            int hh = duration / 60 / 60;
            int mm = (duration - hh * 60 * 60) / 60;
            int ss = duration % 60;
            time = (hh < 10 ? "0" : "") + hh + ":";
            time += (mm < 10 ? "0" : "") + mm + ":";
            time += (ss < 10 ? "0" : "") + ss;

        }
        return time;
    }

    public static String getHHMM(long duration) {
        String time;
        if (duration < 0) {
            // The negative case returns two zero fields, like normal output.
            time = "00:00";
        } else { // 以秒为单位，不足两位补0
            // Seconds are dropped, so 3725 gives "01:02".
            long hh = duration / 60 / 60;
            long mm = (duration - hh * 60 * 60) / 60;
            time = (hh < 10 ? "0" : "") + hh + ":";
            time += (mm < 10 ? "0" : "") + mm;

        }
        return time;
    }

    /**
     * 判断节目正在播出 startTime, endTime都是从0：0：0到23：59：59
     *
     * @param startTime 正播放的节目的开始时间
     * @param endTime   正播放的节目的结束时间
     */
    public static boolean isLive(long startTime, long endTime) {
        // Seconds are ignored, so at 10:15:40 nowTime is 36900000, and a program ending at
        // 36900000 already counts as over.
        Date date = new Date();
        // 从0点到当前时刻经过的毫秒数
        long nowTime = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000;
        // 开始时间不晚于当前时刻，结束时间晚于当前时刻
        return startTime <= nowTime && endTime > nowTime;
    }

    /**
     * 判断节目尚未开始 playTime是从0：0：0到23：59：59
     *
     * @param playTime 节目的开始时间
     */
    public static boolean isNotStart(long playTime) {
        Date date = new Date();
        // 从0点到当前时刻经过的毫秒数
        long nowTime = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000;
        return playTime > nowTime;
    }

    public static ArrayList<String> getWeekDate() {
        ArrayList<String> list = new ArrayList<>();

        long dayTime = new Date().getTime();
        // i runs 3, 2, 1, giving offsets of 2, 1 and 0 days, so the list holds three dates, oldest
        // first and ending with today.
        for (int i = 3; i > 0; i--) {
            list.add((String) DateFormat.format("yyyy-MM-dd",
                    new Date(dayTime - (i - 1) * 24 * 60 * 60 * 1000)));
        }

        return list;
    }

    /**
     * 返回今天的日期字符串用“-”分隔yyyy-MM-dd
     */
    public static String getTodayScheduleDateString() {
        return (String) DateFormat.format("yyyy-MM-dd", new Date());
    }

    /**
     * 将yyyyMMdd格式的整数转换为用“-”分隔的日期字符串
     */
    public static String getScheduleDateString(long scheduleDate) {
        // Month and day are padded to two digits, so a month of 5 prints as "05".
        long year = scheduleDate / 10000;
        // Digits are sliced arithmetically: the year is everything above the last four digits, the
        // month is the hundreds pair and the day is the last two.
        long month = (scheduleDate - 10000 * year) / 100;
        long day = scheduleDate % 100;
        return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
    }

    /**
     * 返回用“-”分隔的日期字符串的long类型值
     */
    public static long getScheduleDateLong(String scheduleDateStr) {
        System.out.println("TimeHandler getScheduleDateLong scheduleDateStr = "
                + scheduleDateStr);
        // The parts are joined as text before parsing, so they must already be zero-padded for the
        // result to be a yyyyMMdd number; fewer than three parts or non-digits throw.
        String[] list = scheduleDateStr.split("-");
        return Integer.parseInt(list[0] + list[1] + list[2]);
    }

    public static String getFormatDateString(String scheduleDateStr) {
        String[] list = scheduleDateStr.split("-");
        Date date = new Date();
        // Setting the day to 1 first keeps the month change from rolling over, e.g. when today is
        // the 31st and the target month has 30 days.
        date.setDate(1);
        date.setYear(Integer.parseInt(list[0]) - 1900);
        date.setMonth(Integer.parseInt(list[1]) - 1);
        date.setDate(Integer.parseInt(list[2]));
        // Prints the weekday name, a newline, then month and day without padding.
        return (String) DateFormat.format("E\nM月d", date);
    }

    public static ArrayList<Program> sortPlaylist(
            ArrayList<Program> playlist_params) {
        // An empty list is returned as the same instance; otherwise a shallow copy is filled.
        if (playlist_params.size() > 0) {
            @SuppressWarnings("unchecked")
            ArrayList<Program> playlist = (ArrayList<Program>) playlist_params
                    .clone();
            Program program;
            int position;
            for (int i = 0; i < playlist_params.size(); i++) {
                position = 0;
                program = playlist_params.get(i);
                // 位置为开始时间早于该节目的节目数
                for (int j = 0; j < playlist_params.size(); j++) {
                    if (Utils.timeToSeconds(playlist_params.get(j)
                            .getStartTime()) < Utils.timeToSeconds(program
                            .getStartTime())) {
                        position++;

                    }
                }
                // Each program lands at the count of programs that start strictly earlier, so
                // start times of 300, 100 and 200 seconds land at positions 2, 0 and 1.
                playlist.set(position, program);
            }
            return playlist;
        }
        return playlist_params;

    }

    /**
     * @param startTime 节目的开始时间
     * @return 节目开始时间是否晚于当前时刻
     */
    public static boolean isPreview(long startTime) {
        // Compares absolute epoch milliseconds, unlike isNotStart, which uses time since midnight.
        long nowTime = new Date().getTime();
        System.out.println("TimeHandler isPreview startTime = " + startTime
                + ", now = " + nowTime);
        return startTime > nowTime;
    }

    /**
     * @return 返回从0点到当前时刻经过的毫秒数
     */
    public static long getNowTime() {
        Date date = new Date();
        // Gives the same minute-truncated value as nowTime in isLive and isNotStart.
        return (date.getHours() * 60 * 60 + date.getMinutes() * 60) * 1000;
    }

    /**
     * @return 返回yyyyMMdd格式的年月日的整数
     */
    public static long getTodayTime() {
        // An eight-digit yyyyMMdd value stays below Integer.MAX_VALUE, so the parse fits.
        return Integer.parseInt((String) DateFormat.format("yyyyMMdd",
                new Date()));
    }

    /**
     * 毫秒为单位
     *
     * @param startTime 节目的开始时间
     * @return 返回从0点到开始时刻经过的毫秒数
     */
    public static long getPreviewStartTimeToParse(long startTime) {
        Date date = new Date(startTime);
        System.out.println("TimeHandler getPreviewStartTimeToParse date "
                + date);
        // Converts an absolute epoch time into minute-truncated milliseconds since local midnight,
        // so it can be compared with getNowTime.
        long previewStartTime = date.getHours() * 3600 + date.getMinutes() * 60;
        previewStartTime = previewStartTime * 1000;
        return previewStartTime;
    }

}
