/*
 * Persists an auto-connect flag in the preferences file named by sharePrefData, through one editor
 * created in the constructor and shared by both writers.
 */
package com.cyveza.wifiidgo.composer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyveza.wifiidgo.R;

public class AutoConnectManager {

    private final Context context;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    /**
     * Returns false when the flag was never set, or after endAutoConnect.
     */
    public final boolean isAutoConnect() {
        return sharedPref.getBoolean(context.getString(R.string.prefItemAutoConnect), false);
    }

    /**
     * Initialize AutoConnect Session
     */
    public final void startAutoConnect(){
        editor.putBoolean(context.getString(R.string.prefItemAutoConnect), true);
        editor.commit();
    }

    /**
     * Clear AutoConnect Session
     */
    public final void endAutoConnect(){
        // clear removes every key in this preferences file, not only the auto-connect flag.
        editor.clear();
        editor.commit();
    }

    /**
     * Constructor
     */
    public AutoConnectManager(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences(context.getString(R.string.sharePrefData), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }
}
