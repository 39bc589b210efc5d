package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * Stand-in for android-maps-utils' Cluster: items drawn as one marker at their mean position.
 */
public final class Cluster<T extends ClusterItem> {
    private final LatLng position;
    private final Collection<T> items;

    Cluster(LatLng position, Collection<T> items) {
        this.position = position;
        this.items = items;
    }

    public LatLng getPosition() {
        return position;
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
