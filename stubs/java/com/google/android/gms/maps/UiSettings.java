package com.google.android.gms.maps;

/**
 * Stand-in for Play services maps' UiSettings: the switches the code sets change nothing on the
 * stand-in map.
 */
public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
