/*
 * Reads and writes typed values in one private SharedPreferences file reached through the
 * application context. put picks the setter from the value's runtime type, and setObject and
 * getObject store objects as Gson JSON strings through put and getString.
 */
package cn.com.gallelia.shangxia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.gallelia.shangxia.globle.MyApplication;

import com.google.gson.Gson;

/**
 * The app's settings and session, kept in one SharedPreferences file; objects are kept as JSON.
 */
public class SPUtil {

    private static final String NAME = "gallelia";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply changes the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    public static void setObject(String key, Object value) {
        put(key, new Gson().toJson(value));
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        return new Gson().fromJson(getString(key, ""), clazz);
    }
}
