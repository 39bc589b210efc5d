package io.github.alsavio.aappz.util;

import android.app.Activity;

/** Public entry to LogHelper for the classes outside this package. */
public class LogZ {

    public static void log(Activity activity, String message) {
        new LogHelper().log(activity, message);
    }
}
