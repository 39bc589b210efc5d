package com.cyveza.wifiidgo.model.pojo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One hotspot site on the map, as a cluster item.
 */
public class Markers implements ClusterItem {

    private String nama;
    private String lat;
    private String lng;

    // The id, title and snippet that MapActivity passes are read by nothing.
    public Markers(int id, String nama, String lat, String lng, String title, String snippet) {
        this.nama = nama;
        this.lat = lat;
        this.lng = lng;
    }

    public String getNama() {
        return nama;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }
}
