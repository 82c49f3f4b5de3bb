/*
 * Each call opens the named file in private mode; putString saves through apply, so later reads in
 * the same process see the value at once while the disk write happens in the background.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * String values kept in a named private SharedPreferences file.
 */
public class PreferenceUtils {

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
