package io.github.alsavio.aappz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.github.alsavio.aappz.util.LogZ;
import io.github.alsavio.aappz.util.PrefZ;
import io.github.alsavio.aappz.util.ToastZ;

public class AappZ extends AppCompatActivity {

    private static Thread.UncaughtExceptionHandler systemHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefZ.init(getApplicationContext());
    }

    public void setLog(String message) {
        LogZ.log(this, message);
    }

    public void setToast(String text) {
        ToastZ.show(this, text);
    }

    public void setToast(int stringRes) {
        ToastZ.show(this, getString(stringRes));
    }

    public void setActivity(Class<?> toActivity) {
        startActivity(new Intent(this, toActivity));
    }

    // The value is read back under this key, e.g. by UserTopUpResultActivity.
    public void setActivity(Class<?> toActivity, String value) {
        startActivity(new Intent(this, toActivity).putExtra("CONSTANT_INTENT", value));
    }

    public void setActivityClear(Class<?> toActivity) {
        startActivity(new Intent(this, toActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * On an uncaught exception the restart activity is started in a new task, then the handler
     * that was installed before the first call runs (on a device it ends the process; where there
     * is none, the trace is printed). Calling this again only replaces the restart activity.
     */
    public void setDefaultUncaughtException(final Class<?> restart) {
        if (systemHandler == null) systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Context context = getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            context.startActivity(new Intent(context, restart).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            if (systemHandler != null) systemHandler.uncaughtException(thread, throwable);
            else throwable.printStackTrace();
        });
    }
}
