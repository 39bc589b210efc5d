/*
 * Obtains a device location for a caller-supplied context. It is used through its constructor
 * rather than as a running service, and every system call goes through the stored context.
 * Construction calls getLocation, which uses the network provider when it is enabled and the GPS
 * provider otherwise, seeds the fields from that provider's last known fix and registers this
 * object for updates. The first update replaces the stored fix and unregisters the listener, and
 * the getters read whatever fix is stored. stopUsingGPS removes the listener early.
 */
package com.cyveza.wifiidgo.composer.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class GPSTracker extends Service implements LocationListener {

    private final Context context;

    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // flag for whether a location can be obtained
    boolean canGetLocation = false;

    /**
     * Holds the latest fix, from getLastKnownLocation or from onLocationChanged; it is null until
     * one arrives.
     */
    Location location; // location
    double latitude; // latitude
    double longitude; // longitude

    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * Because updates are registered here, the constructor must run on a thread with a Looper.
     * Otherwise requestLocationUpdates throws, the helper's catch only prints the error, and the
     * fields stay unset.
     */
    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * Also refreshes both provider flags on each call; returns null when no fix has been found
     * yet.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Network is preferred whenever it is enabled; the GPS branch runs whenever network is
            // off, without checking isGPSEnabled.
            if (isNetworkEnabled) {
                getNetworkLocation();
            } else {
                getGpsLocation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    @SuppressLint("MissingPermission")
    private void getNetworkLocation() {

        // First get location from Network Provider
        try {
            // Updates are requested at most every 1000 ms and every 1 metre.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,
                    1, this);

            if (locationManager != null) {
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    canGetLocation = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }

            // Latitude and longitude print as 0.0 when the provider has no last known fix.
            Log.d("HASIL", "NET LAT "+latitude+" LNG "+longitude);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("MissingPermission")
    private void getGpsLocation() {

        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    1000,
                    1, this);

            if (locationManager != null) {
                location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    canGetLocation = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unregisters this listener; the stored fix is kept, so the getters still return the last one
     * afterwards.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            // Removal is skipped when neither fine nor coarse location permission is granted for
            // the context given to the constructor.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(GPSTracker.this);
        }
    }


    /**
     * Returns 0.0 until a fix has been stored, and the stored fix's latitude after that.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }


        // return latitude
        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        // return longitude
        return longitude;
    }

    /**
     * True once a location has been obtained, from a last known fix or an update.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * The builder uses the stored context, so an Activity context is needed for the dialog window
     * to show.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", this::openLocationSettings);

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", GPSTracker::cancelDialog);

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Opens the system location-source settings screen through the stored context.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onLocationChanged(Location location) {


        try {
            if (location.getAccuracy() != 0.0f) {
                if (location.getAccuracy() < (float) -1.0) {

                }
                else if (location.getAccuracy() == (float) -1.0) {

                }
                else {

                }
            }

            // The listener is removed after the first update, so only one fix is taken. It is
            // stored, so the getters return it.
            this.location = location;
            canGetLocation = true;
            locationManager.removeUpdates(GPSTracker.this);
            location.getAccuracy();

        }
        catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Requires a stored fix: call this only after canGetLocation returns true, because location is
     * null before then.
     */
    public float getAccurecy(){
        return location.getAccuracy();
    }

    /**
     * The provider callbacks are empty, so isGPSEnabled and isNetworkEnabled reflect only the last
     * getLocation call.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported.
        return null;
    }

}
