package com.google.android.gms.location;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services location's FusedLocationProviderClient: the last location comes from
 * Android's LocationManager, as in FusedLocationProviderApi.
 */
public final class FusedLocationProviderClient {
    private final Activity activity;

    FusedLocationProviderClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Without a location permission the task fails, as the real one does.
     */
    public Task<Location> getLastLocation() {
        try {
            return new Task<>(FusedLocationProviderApi.lastLocation(activity), null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }
}
