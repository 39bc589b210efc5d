/*
 * Holds the lat, lng and radius strings of one query, fixed by the constructor, matching the three
 * query values of the marker calls.
 */
package com.cyveza.wifiidgo.model.pojo;

/**
 * The point and radius of a nearby-sites query (MapPresenter).
 */
public class MapParameter {

    private String lat;
    private String lng;
    private String radius;

    public MapParameter(String lat, String lng, String radius) {
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRadius() {
        return radius;
    }
}
