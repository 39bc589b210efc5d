package io.github.alsavio.aappz.permission;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/** Result of PermissionZ.check. Overrides of onDenied may call super for the default log. */
public abstract class PermissionHandler {

    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.d("LogZ PermissionZ", "denied: " + deniedPermissions);
    }
}
