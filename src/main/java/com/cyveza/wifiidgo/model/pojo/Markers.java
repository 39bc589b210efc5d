package com.cyveza.wifiidgo.model.pojo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One hotspot site on the map, as a cluster item.
 */
public class Markers implements ClusterItem {

    private int id;
    private String nama;
    private String lat;
    private String lng;
    private String title;
    private String snippet;

    public Markers(int id, String nama, String lat, String lng, String title, String snippet) {
        this.id = id;
        this.nama = nama;
        this.lat = lat;
        this.lng = lng;
        this.title = title;
        this.snippet = snippet;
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

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }
}
