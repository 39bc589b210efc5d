package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' LatLng (the real library needs the Play services runtime):
 * an immutable latitude/longitude pair.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
