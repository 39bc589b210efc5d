/*
 * Application subclass that exposes itself and its application Context through static fields.
 */
package com.cyveza.wifiidgo.composer.config;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class EnableMultiDex extends MultiDexApplication {
    public static Context context;
    private static EnableMultiDex instance;
    public EnableMultiDex() {
        instance = this;
    }

    public static EnableMultiDex getEnableMultiDexApp(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so context stays null until onCreate has run, while instance is already
        // set by the constructor.
        context = getApplicationContext();
    }
}
