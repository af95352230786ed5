/*
 * Reads and writes values in one private SharedPreferences file named "windpower", looked up again
 * on each call through App.instance(); writes use apply, so they reach disk in the background but
 * can be read back at once.
 */
package com.zf.windpower.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zf.windpower.App;

/**
 * The app's stored values, in one SharedPreferences file.
 */
public class SPUtil {

    private static SharedPreferences preferences() {
        return App.instance().getSharedPreferences("windpower", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
