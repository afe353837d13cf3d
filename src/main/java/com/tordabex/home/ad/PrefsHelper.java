/*
 * Static typed read and write helpers over the app's default SharedPreferences, with one accessor
 * pair per value type.
 */
package com.tordabex.home.ad;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Default shared preferences. Unset values read as null, 0 or false; writing a null string
 * removes the key.
 */
public class PrefsHelper {

    /**
     * Looked up on every call, so all the helpers share one preference file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String readString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void writeString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key must be read with the type it was written with; reading a key stored as an int through
     * readLong throws ClassCastException.
     */
    public static long readLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void writeLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int readInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void writeInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
