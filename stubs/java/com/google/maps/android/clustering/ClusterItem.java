package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for android-maps-utils' ClusterItem (the real library needs the real map): an item
 * that ClusterManager places on the map.
 */
public interface ClusterItem {
    LatLng getPosition();
}
