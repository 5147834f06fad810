/*
 * Shows toasts through the instance that ChuangYingApplication stores in onCreate. Callers pass no
 * Context, so these work only once the application has been created.
 */
package com.cykjlibrary.util;

import android.view.Gravity;
import android.widget.Toast;

import com.cykjlibrary.ChuangYingApplication;

/**
 * Toasts on the application context; called on the main thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(ChuangYingApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(ChuangYingApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(ChuangYingApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showCenter(String msg) {
        Toast toast = Toast.makeText(ChuangYingApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        // Offsets of 0 place the toast exactly at the screen centre instead of its default
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
