/*
 * Groups Android runtime permission names into arrays that are requested together: location,
 * camera, and both.
 */
package com.cyveza.wifiidgo.composer.util;

import android.Manifest;

public class PermissionUtils {
    /**
     * Union of LocationPermissions and CameraPermissions, in that order.
     */
    public static String[] AllPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    public static String[] LocationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static String[] CameraPermissions = {
            Manifest.permission.CAMERA
    };
}
