/*
 * Keeps a first-launch flag in a private SharedPreferences file. Until setFirstTimeLaunch writes
 * the key, isFirstTimeLaunch returns true.
 */
package com.cyveza.wifiidgo.composer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    // shared pref mode
    int PRIVATE_MODE = 0;

    public Session(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("snow-intro-slider", PRIVATE_MODE);
        editor = preferences.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit writes synchronously and returns only after the write ends.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean("IsFirstTimeLaunch", true);
    }
}
