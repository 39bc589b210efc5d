/*
 * Shows a picked hotspot on a map and draws the route to it from the user's position. The intent
 * carries the hotspot's name and coordinates as strings and the origin as doubles. The map is
 * requested asynchronously. Once it is ready, the marker is placed and a background thread fetches
 * Directions JSON, parses it with DirectionsJSONParser, and posts the drawing back to the UI
 * thread.
 */
package com.cyveza.wifiidgo.view.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.DirectionsJSONParser;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Route from the user's position to a hotspot picked on the map (MapActivity's info window). The
 * route comes from the Directions service and is read by DirectionsJSONParser.
 */
public class NavigasiActivity extends Cyveza implements OnMapReadyCallback {

    /**
     * Set only in onMapReady. showRoute relies on it, which works because the route thread is
     * started from there.
     */
    private GoogleMap googleMap;
    private String name;
    private LatLng origin, destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigasi);

        name = getIntent().getStringExtra(getString(R.string.intentExtraMarkerNama));
        // The marker coordinates arrive as strings and are parsed here. A missing or non-numeric
        // extra throws during onCreate.
        destination = new LatLng(Double.parseDouble(getIntent().getStringExtra(getString(R.string.intentExtraMarkerLat))),
                Double.parseDouble(getIntent().getStringExtra(getString(R.string.intentExtraMarkerLng))));
        // The origin falls back to 0,0 when these extras are absent.
        origin = new LatLng(getIntent().getDoubleExtra(getString(R.string.intentExtraLocLat), 0),
                getIntent().getDoubleExtra(getString(R.string.intentExtraLocLng), 0));

        ((TextView) findViewById(R.id.navigasi_name)).setText(name);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.navigasi_map);
        // getMapAsync calls onMapReady on this activity once the map can be used.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.addMarker(new MarkerOptions().position(destination).title(name));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(destination));
        // Zoom level 15 is applied after the camera is centered on the hotspot.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        // Network access runs on its own thread because Android does not allow it on the main
        // thread.
        new Thread(this::loadRoute).start();
    }

    private void loadRoute() {
        try {
            // The request carries only the origin and destination, each as a lat,lng pair.
            URL url = new URL("https://maps.googleapis.com/maps/api/directions/json?origin="
                    + origin.latitude + "," + origin.longitude
                    + "&destination=" + destination.latitude + "," + destination.longitude);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();

            // The parser returns one list per path, and each point is a map holding "lat" and
            // "lng" strings, which is how showRoute reads them.
            List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(new JSONObject(body.toString()));
            // Map drawing must happen on the UI thread, so the parsed routes are posted there.
            runOnUiThread(() -> showRoute(routes));
        } catch (IOException | JSONException e) {
            // Network and JSON errors are only logged, which leaves the marker on the map with no
            // route.
            setLog("loadRoute: " + e.getMessage());
        }
    }

    private void showRoute(List<List<HashMap<String, String>>> routes) {
        for (List<HashMap<String, String>> path : routes) {
            // Each path becomes its own blue polyline, 8 pixels wide.
            PolylineOptions polyline = new PolylineOptions().width(8).color(Color.BLUE);
            for (HashMap<String, String> point : path) {
                // Every point needs both keys holding numeric text, or parseDouble throws on the
                // UI thread.
                polyline.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
            }
            googleMap.addPolyline(polyline);
        }
    }
}
