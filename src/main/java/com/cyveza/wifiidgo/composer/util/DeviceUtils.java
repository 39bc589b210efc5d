package com.cyveza.wifiidgo.composer.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The current time in milliseconds as upper-case hex, a short id for one purchase message.
     */
    public static String getTimeHexID() {
        return Long.toHexString(System.currentTimeMillis()).toUpperCase();
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
