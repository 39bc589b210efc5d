package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services location's SettingsApi. The answer comes from Android's
 * LocationManager: high accuracy needs the GPS provider on, other priorities GPS or network.
 * If not satisfied, the resolution opens the system location settings.
 */
public final class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.requests) {
            satisfied &= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : gps || network;
        }
        Status status = satisfied ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
