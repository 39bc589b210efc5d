/*
 * Thin static accessors over the same private preferences file, named by R.string.pref_id, that
 * DeviceTools uses for the device ID, so keys here and there share one namespace. Reads fall back
 * to null, false or 0 for absent keys. Writes use commit, which blocks until the value is saved.
 */
package com.cyrezo.wifiidlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrezo.wifiidlibrary.R;

public class SharedPrefHelper {

    /**
     * A missing key gives null, so callers can tell "never stored" from an empty string.
     */
    public static String getString(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        return (shared.getString(key, null));
    }

    /**
     * A stored false and a missing key both give false; use has to tell them apart.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        return shared.getBoolean(key, false);
    }

    /**
     * Likewise 0 means either a stored 0 or no value at all.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        return (shared.getLong(key,0));
    }

    /**
     * commit writes synchronously and returns a success flag, which is dropped here.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean has(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        return shared.contains(key);
    }

    /**
     * Commits only when the key exists, so removing an absent key does no disk write.
     */
    public static void removeVal(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.pref_id), context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        if (has(context, key))
        {
            editor.remove(key);
            editor.commit();
        }
    }

}
