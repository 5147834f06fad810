package com.selnetec.chuangyingvso.app.util;

import com.cykjlibrary.util.ToastUtil;

/**
 * Short toast of a text.
 */
public class SmartToast {

    public static void showText(String text) {
        // Toast length and thread handling are left to ToastUtil.
        ToastUtil.show(text);
    }
}
