/*
 * Throttles a tracking service. Each broadcast starts a worker thread, and when the device is
 * online that thread starts WifiTrackerService unless the stored last-tracking time is less than a
 * minute old.
 */
package com.cyrezo.wifiidlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrezo.wifiidlibrary.helper.SharedPrefHelper;
import com.cyrezo.wifiidlibrary.helper.WifiTools;
import com.cyrezo.wifiidlibrary.helper.service.WifiTrackerService;

public class WifiIdTrackerReceiver extends BroadcastReceiver {
    long trackingIntervalMillis = 60000; // 1 minute

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The check and the service start run on a new thread rather than directly in onReceive.
        new Thread() {
            @Override
            public void run() {
                // only track while connected to the internet
                if (WifiTools.isConnectedToInternet(context)) {
                    long lastTrackingMillis = SharedPrefHelper.getLong(context, context.getString(R.string.last_tracking_time));
                    long currentTime = System.currentTimeMillis();

                    // Example: if the last run was stored at 100000 ms and now is 145000 ms, the
                    // gap is 45000, which is under 60000, so the service is not started.
                    if (currentTime - lastTrackingMillis < trackingIntervalMillis) {
                        Log.d("wifi.idlib","is ap tracking running");
                    }
                    else {
                        Log.d("wifi.idlib", "is ap tracking not running");
                        // The time is saved before the service starts, so broadcasts that arrive
                        // within the next minute are skipped.
                        SharedPrefHelper.putLong(context, context.getString(R.string.last_tracking_time), currentTime);
                        Log.d("wifi.idlib", "call service");
                        Intent trackerIntent = new Intent(context, WifiTrackerService.class);
                        context.startService(trackerIntent);
                    }
                }
            }
        }.start();
    }
}
