/*
 * Shows short toasts and a one-button dialog that closes its activity. The static toast field
 * keeps the last toast, so each new show cancels it instead of letting toasts queue up.
 */
package com.cyveza.wifiidgo.composer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Alert {

    private static Toast toast;


    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showDialogAndFinish(Activity activity, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Only the OK button finishes the activity; closing the dialog another way, such as with
        // back, leaves the activity open.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dismissAndFinish(activity,dialog, which));
        alertDialog.show();
    }

    public static void hide() {
    }

    private static void dismissAndFinish(Activity activity, DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.finish();
    }
}
