/*
 * Static typed get and put pairs over the default SharedPreferences of the given context. Each
 * getter returns defValue when the key is absent. Each put opens its own editor and commits it
 * with apply(): the in-memory value changes at once, so an immediately following get sees it,
 * while the disk write happens later with no result reported.
 */
package com.lanvafen.locker.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context) {
        // SharedPreferences throws ClassCastException when a key was stored under another type,
        // for example getInt on a key written by putString.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, so getString then returns its defValue.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
