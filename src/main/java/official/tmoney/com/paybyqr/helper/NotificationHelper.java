/*
 * Static helpers for user feedback: a single shared progress dialog, HTML-formatted alert dialogs,
 * and toasts. TMoneySDK.statusTransaction calls dismissProgressDialog before opening the result
 * screen, so a progress dialog started earlier is closed at that point.
 */
package official.tmoney.com.paybyqr.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.Toast;

public class NotificationHelper {

    /**
     * Throwing here means the class cannot be created, even through reflection; use only the
     * static methods.
     */
    private NotificationHelper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Holds only the latest dialog: showing one dismisses the one before, and
     * dismissProgressDialog dismisses and drops it.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message, boolean isCancelable) {
        // The cast requires an Activity; any other Context throws ClassCastException, and a
        // finishing Activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }

        // Dismissing first keeps the static field from dropping its reference to a dialog that is
        // still showing.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // One flag controls both the back button and touches outside the dialog.
        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(isCancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showNotificationDialog(Context context, String message) {
        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return;
        }

        // The message is parsed as HTML, so text containing "<" or "&" may render differently from
        // the raw string.
        new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showNotificationDialogWithTitle(Context context, String message, String title) {
        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showNotificationDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("OK", onClickListener)
                .show();
    }

    /**
     * showTime goes straight to Toast as its duration, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message, int showTime, boolean islong) {
        Toast.makeText(context, message, showTime).show();
    }

}
