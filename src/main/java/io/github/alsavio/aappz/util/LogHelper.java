/*
 * Writes debug logs tagged "LogZ ", with the activity's simple class name appended when an
 * activity is given.
 */
package io.github.alsavio.aappz.util;

import android.app.Activity;
import android.util.Log;

class LogHelper {

    void log(String s) {
        Log.d("LogZ ", s);
    }

    void log(Activity activity, String message) {
        Log.d("LogZ " + activity.getClass().getSimpleName(), message);
    }

}
