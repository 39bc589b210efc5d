/*
 * Fixes come straight from the enabled LocationManager providers (the passive one excepted) with
 * no minimum distance, and only the interval of a LocationRequest is read, so its priority,
 * fastest interval and update count have no effect, unlike Play services, which honours them for
 * its fused fixes.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services location's FusedLocationProviderApi. Fixes come from Android's
 * LocationManager (which a Robolectric run can set): the last location is the newest last-known
 * fix of the enabled providers; updates are the enabled providers' updates, starting with that
 * fix when there is one. Like the real one, it needs a connected client and a location
 * permission.
 */
public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static void checkPermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission.");
        }
    }

    static Location lastLocation(Context context) {
        checkPermission(context);
        Location best = null;
        LocationManager manager = manager(context);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        return lastLocation(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        checkConnected(client);
        checkPermission(client.getContext());
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager manager = manager(client.getContext());
        Location last = lastLocation(client.getContext());
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
            }
        }
        listeners.put(listener, forward);
        if (last != null) {
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (listeners.get(listener) == forward) {
                    listener.onLocationChanged(last);
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager(client.getContext()).removeUpdates(forward);
        }
    }
}
