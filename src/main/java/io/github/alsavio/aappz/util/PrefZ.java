package io.github.alsavio.aappz.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static key/value store in its own preference file "PrefZ", apart from the app's session files.
 * AappZ hands it the application context in onCreate.
 */
public class PrefZ {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("PrefZ", Context.MODE_PRIVATE);
    }

    public static void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
