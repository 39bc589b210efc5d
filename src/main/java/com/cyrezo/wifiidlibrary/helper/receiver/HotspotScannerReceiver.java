package com.cyrezo.wifiidlibrary.helper.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

/**
 * Armed after each successful connection report (ConnectionInfo.send). Every period it starts a
 * Wi-Fi scan, which keeps the scan results fresh; nothing in the tree names anything it reports.
 */
public class HotspotScannerReceiver extends BroadcastReceiver {

    /** Arms a repeating alarm to this receiver every {@code minutes}; a new call replaces it. */
    public static void set(Context context, int minutes) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, HotspotScannerReceiver.class), 0);
        long interval = minutes * 60 * 1000L;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
    }
}
