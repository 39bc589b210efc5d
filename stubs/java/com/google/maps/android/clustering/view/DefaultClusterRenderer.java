package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for android-maps-utils' DefaultClusterRenderer (the real library needs the real map).
 * Clusters smaller than 4 are drawn as one marker per item, larger ones as one marker titled
 * with the count, in the hue of getColor(size). Each render replaces the previous markers.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();
    private final Map<Marker, T> markerItems = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Gives a default pin tinted by getColor and titled with the count, where the library draws a
     * bubble icon with the count inside and sets no title.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        float[] hsv = new float[3];
        Color.colorToHSV(getColor(cluster.getSize()), hsv);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hsv[0])).title(String.valueOf(cluster.getSize()));
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    protected int getColor(int clusterSize) {
        // Hue falls linearly here but quadratically in the library, over sizes 0 to 300 from 220
        // to 0; at size 150 this gives 110 where the library gives 55.
        return Color.HSVToColor(new float[]{220f - Math.min(clusterSize, 300) * 220f / 300f, 1f, .6f});
    }

    /**
     * Removes the markers of the previous render.
     */
    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        markerItems.clear();
    }

    public void render(List<Cluster<T>> clusters) {
        clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() < MIN_CLUSTER_SIZE) {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    markers.add(marker);
                    markerItems.put(marker, item);
                }
            } else {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                markers.add(marker);
                onClusterRendered(cluster, marker);
            }
        }
    }

    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }
}
