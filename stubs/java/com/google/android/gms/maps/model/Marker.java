package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Play services maps' Marker: a marker placed on the stand-in GoogleMap, which it
 * leaves again on remove().
 */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private final Runnable onChange;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.options = options;
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public int getIconResource() {
        return options.icon.resourceId;
    }

    public float getIconHue() {
        return options.icon.hue;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
