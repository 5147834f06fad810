/*
 * Every method opens the same private preferences file through sp() and writes with apply, which
 * updates memory at once and reaches disk later. Unset keys read as fixed defaults: "" for
 * strings, 0 for floats, null for objects, false from getBoolean2 and true from getElem2sp. The
 * same unset key therefore answers differently through the two boolean getters. getObjFromSp
 * reverses saveObj2SP, and both clearSp and saving a null object remove the key.
 */
package com.selnetec.chuangyingvso.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences helpers; in every save the value comes before the key. Objects are kept as
 * Base64 of their Java serialisation.
 */
public class SPUtils {
    public static final String BAIDU_TOKEN = "baidu_token";
    public static final String EDITOR_W = "editor_w";
    public static final String EDITOR_H = "editor_h";
    public static final String FEN_BIAN_LV_W = "fen_bian_lv_w";
    public static final String FEN_BIAN_LV_H = "fen_bian_lv_h";
    public static final String DING_WEI = "ding_wei";
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves null as a removal; an object that cannot be serialised is not saved.
     */
    public static void saveObj2SP(Context context, Object obj, String key) {
        if (obj == null) {
            sp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Closing flushes the object stream's buffer into bos; taking the bytes before that
            // could cut off the end of the object.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            // not serialisable: nothing is saved
        }
    }

    public static Object getObjFromSp(Context context, String key) {
        String value = sp(context).getString(key, null);
        if (value == null) return null;
        // Both sides use Base64.DEFAULT, so the line breaks that encodeToString inserts are
        // accepted on decode. Any failure, such as a class that changed since saving, gives null
        // just like a missing key.
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)))) {
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True while the flag was never saved (e.g. the privacy policy not yet agreed).
     */
    public static boolean getElem2sp(Context context, String key) {
        return sp(context).getBoolean(key, true);
    }

    public static void saveElem2sp(Context context, boolean value, String key) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void saveString(Context context, String value, String key) {
        sp(context).edit().putString(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        // Returns 0f both for an unset key and for a saved 0.
        return sp(context).getFloat(key, 0f);
    }

    public static void saveFloat(Context context, float value, String key) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static void clearSp(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
