/*
 * Shows, checks and removes one ongoing notification (id 0) whose tap opens MainActivity and whose
 * action button sends a TURN_OFF broadcast. showNotification builds it with two PendingIntents.
 * hideNotification cancels the notification and the activity PendingIntent. isNotificationVisible
 * asks whether that PendingIntent still exists. All three build the activity Intent with the same
 * component and request code 0, since the PendingIntent lookup matches on them.
 */
package com.cyveza.wifiidgo.composer.util;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.view.ui.MainActivity;

public class NotificationManager {

    private static final String logTag = "HASIL " + NotificationManager.class.getSimpleName();

    Context context;

    public NotificationManager(Context context){
        this.context = context;
    }

    /**
     * Uses FLAG_NO_CREATE, so nothing is created. The result is non-null while the activity
     * PendingIntent from showNotification exists, which hideNotification ends.
     */
    public final boolean isNotificationVisible(){
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingForActivity = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        return pendingForActivity != null;
    }

    public final void hideNotification() {
        android.app.NotificationManager mNotificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the id passed to notify in showNotification.
        mNotificationManager.cancel(0);
        // Its activity PendingIntent goes too, so isNotificationVisible reports it gone.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingForActivity = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        if (pendingForActivity != null) {
            pendingForActivity.cancel();
        }
    }

    public final void showNotification(String title, String subtitle, String message, String ssidConnected) {
        Log.d(logTag, "Create Notification");

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT makes repeat calls reuse the existing PendingIntent and refresh its
        // extras instead of making a second one.
        PendingIntent pendingForActivity = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent switchIntent = new Intent();
        switchIntent.setAction("TURN_OFF");
        // Request code 1 keeps this broadcast PendingIntent apart from the activity one, which
        // uses 0.
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 1, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NOTIFICATION");

        // When expanded, the notification shows title over ssidConnected; when collapsed, it shows
        // title and subtitle.
        builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(ssidConnected).setBigContentTitle(title));
        builder.addAction(R.drawable.ic_vect_power,"Turn Off AutoConnect",pendingSwitchIntent);
        // It is ongoing and not auto-cancelled, so neither a swipe nor a tap removes it; cancel(0)
        // in hideNotification does.
        builder.setContentTitle(title).setContentText(subtitle)
                .setSound(notifSound)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(32)
                .setContentIntent(pendingForActivity);

        android.app.NotificationManager mNotificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification whose channel does not exist is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must equal the one given to the builder; the channel's name comes
            // from title.
            mNotificationManager.createNotificationChannel(new NotificationChannel("NOTIFICATION", title, android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Reusing id 0 replaces any notification shown by an earlier call.
        mNotificationManager.notify(0, builder.build());
    }

}
