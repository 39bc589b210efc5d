/*
 * Performs rate-limited reporting calls through WiconApiClient each time the service is started.
 * For each report kind, the worker thread reads a last-hit timestamp and a period in seconds from
 * the main shared preferences. When the period has elapsed, it stamps the current time and, for
 * most kinds, calls the matching client method. All stamps go through one editor and are written
 * by a single commit at the end of the pass, after which the thread releases the wakeful intent
 * and stops this start. The next alarm is scheduled on the calling thread, which does not wait for
 * the pass.
 */
package com.cyveza.wifiidgo.composer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.core.WiconApiClient;
import com.cyveza.wifiidgo.composer.receiver.AlarmReceiver;

/**
 * Runs one pass of periodic API hits, re-arms the alarm through AlarmReceiver and stops itself
 * once the pass is done.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logs both boot-relative and wall-clock time; only the wall clock feeds the period checks
        // below.
        Log.d("elapsed_clock", String.valueOf(SystemClock.elapsedRealtime()));
        Log.d("real_clock", String.valueOf(System.currentTimeMillis()));

        // The checks run on their own thread; it releases the wake lock and stops the service
        // when they are done, so the device stays awake and the service alive until then.
        new Thread() {
            public void run() {
                WiconApiClient client = new WiconApiClient();
                SharedPreferences sharedPrefMain = getSharedPreferences(getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefMain.edit();

                // One wall-clock reading is shared by every check, so all kinds that fire in a
                // pass get the same stamp.
                long curCal = System.currentTimeMillis();

                /*hitAPIOnline*/
                long lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_online), curCal);
                // Periods are stored in seconds and scaled to milliseconds, so the default of 300
                // gives 300000 ms. With a last hit at 10:00:00, a pass at 10:04:00 gives a
                // difference of 240000 and skips, while one at 10:06:00 gives 360000 and hits.
                long periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_online), 300) * 1000;
                long difference = curCal - lastLoggedToday;
                // A missing stamp defaults to curCal, which makes the difference 0, so a kind with
                // no record fires on its first pass. A difference exactly equal to the period does
                // not fire. A stamp later than the current time gives a negative difference, which
                // also skips.
                if (difference == 0 || difference > periodeAPI) {
                    // The stamp is queued before the call, so it is recorded whatever the call
                    // does; it is only persisted by the commit at the end of the pass.
                    editor.putLong(getString(R.string.last_hit_online), curCal);
                    client.online(AlarmService.this);
                    Log.d("HIT_API_ONLINE", "hit api online");
                }

                /*hitAPIDevice*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_device), curCal);
                // The daily default is 60 * 60 * 24 = 86400 seconds, or 86400000 ms.
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_device), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_device), curCal);
                    client.device(AlarmService.this, true);
                    Log.d("HIT_API_DEVICE", "hit api device");
                }

                /*hitAPIHotspot*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_hotspot), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_hotspot), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_hotspot), curCal);
                    client.hotspot(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api hotspot");
                }

                /*hitAPIPageVisit*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_pageVisit), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_pageVisit), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_pageVisit), curCal);
                    client.visit(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api pageVisit");
                }

                /*hitAPIPurchase*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_purchase), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_purchase), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_purchase), curCal);
                    Log.d("HIT_API_DEVICE", "hit api purchase");
                }

                /*hitAPIApp*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_app), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_app), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_app), curCal);
                    client.app(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api app");
                }

                /*hitAPICrash*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_crash), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_crash), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_crash), curCal);
                    client.crash(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api crash");
                }

                /*hitAPIConnectionFailed*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_connectionFailed), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_connectionFailed), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_connectionFailed), curCal);
                    client.connectionFailed(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api connectionFailed");
                }

                /*hitAPIConfig*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_config), curCal);
                // Config and broadcast default to an hourly period of 3600 seconds instead of a
                // day.
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_config), 60 * 60) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_config), curCal);
                    client.config(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api config");
                }

                /*hitAPIBroadcast*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_broadcast), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_broadcast), 60 * 60) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_broadcast), curCal);
                    client.broadcast(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api broadcast");
                }

                /*hitAPITargetedAds*/
                lastLoggedToday = sharedPrefMain.getLong(getString(R.string.last_hit_targetedAds), curCal);
                periodeAPI = sharedPrefMain.getLong(getString(R.string.setting_attr_hitPeriode_targetedAds), 60 * 60 * 24) * 1000;
                difference = curCal - lastLoggedToday;
                if (difference == 0 || difference > periodeAPI) {
                    editor.putLong(getString(R.string.last_hit_targetedAds), curCal);
                    client.targetedAds(AlarmService.this);
                    Log.d("HIT_API_DEVICE", "hit api targetedAds");
                }

                // commit writes synchronously on this worker thread. If the thread ends before
                // reaching it, none of this pass's stamps are saved, and every kind that fired
                // will fire again on the next pass.
                editor.commit();

                AlarmReceiver.completeWakefulIntent(intent);
                // stopSelf with a start id stops the service only if this was the latest start, so
                // a newer start whose pass is still running keeps the service alive.
                stopSelf(startId);
            }
        }.start();

        // This runs on the main thread right after the worker starts, so the next alarm is armed
        // before this pass finishes. The period comes from a string resource parsed as an int,
        // which throws NumberFormatException if the resource is not a plain integer.
        AlarmReceiver.set(this, Integer.parseInt(getString(R.string.periode_alarm_receiver)));

        // START_STICKY asks the system to recreate the service if its process is killed; a
        // recreated start may deliver a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }
}
