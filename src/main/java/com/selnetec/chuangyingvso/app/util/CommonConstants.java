package com.selnetec.chuangyingvso.app.util;

/**
 * Values shared across screens.
 */
public class CommonConstants {
    /** SharedPreferences key of the search history list. */
    public static final String TAB_SEARCH = "tab_search";
    /** Price of the order being paid, for the purchase report. */
    public static String REAL_MONEY;
    /** 0: the WeChat order is a plan or record payment, 1: a single work. */
    public static int VIP_RECHANGE;
    /** Order number of the WeChat payment in progress. */
    public static String out_no_trade;
    /** Length in seconds of the template being edited. */
    public static int MUSIC_DURATION;
}
