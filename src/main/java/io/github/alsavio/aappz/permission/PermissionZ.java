/*
 * Checks Android runtime permissions and asks for missing ones. hasPermission and check both rely
 * on denied, which lists every permission that ContextCompat does not report as granted. When some
 * are missing, check attaches a retained, view-less RequestFragment to the activity and asks
 * through it. The fragment removes itself once the answer comes in, then checks again and calls
 * the handler. The context passed to check must be a FragmentActivity whenever a request is
 * needed.
 */
package io.github.alsavio.aappz.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class PermissionZ {

    public static boolean hasPermission(Context context, String[] permissions) {
        // An empty array yields an empty list, so this is true and check calls onGranted at once.
        return denied(context, permissions).isEmpty();
    }

    /**
     * Calls onGranted at once when every permission is held. Otherwise the context (an activity)
     * asks for them through a headless fragment, which calls onGranted or onDenied with the ones
     * still missing after the answer.
     */
    public static void check(Context context, String[] permissions, PermissionHandler handler) {
        if (hasPermission(context, permissions)) {
            handler.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.handler = handler;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "PermissionZ").commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    private static ArrayList<String> denied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionHandler handler;

        public RequestFragment() {
            // A retained instance survives activity recreation, so the permissions and handler set
            // by check are still there when the result arrives.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
            // The activity is taken before the fragment is removed, because the checks and
            // onDenied below need it.
            FragmentActivity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The outcome comes from the current grant state, not from grantResults or
            // requestCode.
            ArrayList<String> missing = denied(activity, permissions);
            if (missing.isEmpty()) handler.onGranted(); else handler.onDenied(activity, missing);
        }
    }
}
