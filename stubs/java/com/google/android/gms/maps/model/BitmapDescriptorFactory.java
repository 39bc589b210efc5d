package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' BitmapDescriptorFactory.
 */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }
}
