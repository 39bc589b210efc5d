/*
 * Formats the current time and buckets the current hour of day, both in the device's default time
 * zone.
 */
package com.cyveza.wifiidgo.composer.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    @SuppressLint("SimpleDateFormat")
    public static String getDatetime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static int getGreeting() {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        // Hours 4–11 give 1, 12–14 give 2, 15–17 give 3, and 18–23 or 0–3 give 4; for example,
        // 14:59 gives 2 and 03:30 gives 4.
        if (timeOfDay >= 4 && timeOfDay < 12) {
            return 1;
        } else if (timeOfDay >= 12 && timeOfDay < 15) {
            return 2;
        } else if (timeOfDay >= 15 && timeOfDay < 18) {
            return 3;
        } else {
            return 4;
        }
    }
}
