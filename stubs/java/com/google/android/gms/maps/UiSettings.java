package com.google.android.gms.maps;

/**
 * Stand-in for Play services maps' UiSettings: keeps the switches the code sets.
 */
public final class UiSettings {
    public boolean zoomControlsEnabled;
    public boolean allGesturesEnabled = true;
    public boolean myLocationButtonEnabled = true;
    public boolean compassEnabled = true;
    public boolean mapToolbarEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
