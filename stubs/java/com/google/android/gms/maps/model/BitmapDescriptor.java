package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' BitmapDescriptor: a marker icon, either a drawable resource
 * or a default pin of a given hue.
 */
public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
