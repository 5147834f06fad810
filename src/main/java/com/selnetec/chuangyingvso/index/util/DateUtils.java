package com.selnetec.chuangyingvso.index.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's timestamps (seconds) and local times for display.
 */
public class DateUtils {

    /**
     * seconds is a decimal count of seconds since the epoch. Text that does not parse, null
     * included, gives an empty string instead of throwing.
     */
    private static String format(String seconds, String pattern) {
        try {
            // A new formatter is made per call, so no SimpleDateFormat is shared between threads.
            // The 1000L keeps the product in long, and the device's default time zone applies.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Order times: 2024-05-01 13:20 */
    public static String timesOne(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /** Expiry dates: 2024-05-01 */
    public static String timesTwo(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** Date with the day of the week: 2024-05-01 星期三 */
    public static String changeweek(String seconds) {
        return format(seconds, "yyyy-MM-dd EEEE");
    }

    /** Upload folder from a local time in milliseconds: 20240501/132001123/ */
    public static String timesThree(String millis) {
        // Unlike format, text that does not parse throws NumberFormatException here.
        return new SimpleDateFormat("yyyyMMdd/HHmmssSSS/", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** Duration in seconds as mm:ss */
    public static String secondTFormat(int seconds) {
        // Minutes are not wrapped into hours: 3725 gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
