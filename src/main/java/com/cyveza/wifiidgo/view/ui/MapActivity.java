/*
 * Shows a map of nearby Wi-Fi hotspots and opens navigation to the one the user picks. onCreate
 * binds the views, asks for the map asynchronously and stores the fused provider's last known
 * location. onMapReady sets up the map, connects a Google API client for a single location update
 * that centers the camera, and installs the cluster manager with its renderer. Each hotspot tab
 * calls refreshCurrentLocation, clears the map and asks MapPresenter for hotspots around latitude
 * and longitude; the JSON reply becomes Markers that go into the cluster manager. The latitude and
 * longitude fields are written by refreshCurrentLocation and onLocationChanged and read by the
 * loads and openNavigation, so whichever wrote last wins.
 */
package com.cyveza.wifiidgo.view.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.GPSTracker;
import com.cyveza.wifiidgo.model.pojo.MapParameter;
import com.cyveza.wifiidgo.model.pojo.Markers;
import com.cyveza.wifiidgo.presenter.Implementations.MapPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapActivity extends Cyveza implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback {

    @BindView(R.id.hotspot_location_all_image)
    ImageView hotspotImageAll;
    @BindView(R.id.hotspot_location_wico_image)
    ImageView hotspotImageWico;
    @BindView(R.id.hotspot_location_wista_image)
    ImageView hotspotImageWista;

    @BindView(R.id.hotspot_location_all_text)
    TextView hotspotTextAll;
    @BindView(R.id.hotspot_location_wico_text)
    TextView hotspotTextWico;
    @BindView(R.id.hotspot_location_wista_text)
    TextView hotspotTextWista;

    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private GoogleMap googleMap;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private Marker hotspotMarker, locationMarker;
    private Location lastLocation;
    /**
     * Null until onMapReady. It holds every hotspot item on the map, groups them into clusters and
     * routes marker and info-window clicks.
     */
    private ClusterManager<Markers> mClusterManager;
    private GPSTracker gpsTracker;
    /**
     * latitude and longitude hold the position used for requests and navigation. The lastKnown
     * pair stays null until getLastLocation returns a non-null location.
     */
    private Double latitude, longitude, lastKnownLatitude, lastKnownLongitude;

    private MapPresenter mapPresenter;
    /**
     * Mirrors the items given to mClusterManager for the current tab and is emptied before each
     * load.
     */
    private List<Markers> markerList = new ArrayList<>();
    // The callback of the last tab's load; an older tab's reply that arrives after it is dropped.
    private RetrofitServerCallback markerLoad;

    // ============================================================
    // INITIALIZATION
    // ============================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_revamp);
        ButterKnife.bind(this);

        // Load map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map1);
        // onMapReady runs later, so googleMap stays null until then. The location client is only
        // built inside onMapReady, so onLocationChanged can't run before the map exists.
        mapFragment.getMapAsync(this);

        gpsTracker = new GPSTracker(this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mapPresenter = new MapPresenter();

        // getLastLocation can deliver null when the device has no cached fix. Only a non-null
        // result is stored, so refreshCurrentLocation's fallback stays off until then.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                onLastLocation((Location) o);
            }

            public void onLastLocation(Location location) {
                if (location != null) {
                    storeLastKnownLocation(location);
                }
            }
        });
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick({
            R.id.hotspot_location_all,
            R.id.hotspot_location_wico,
            R.id.hotspot_location_wista
    })
    public void onClickHotspot(View view) {
        // Each case starts that tab's load, then colors the tapped tab red and the other two grey,
        // in both text and icon tint. Any other id does nothing.
        switch (view.getId()) {
            case R.id.hotspot_location_all:
                loadAllHotspots();
                hotspotTextAll.setTextColor(getResources().getColor(R.color.goRed));
                hotspotTextWico.setTextColor(getResources().getColor(R.color.goGrey));
                hotspotTextWista.setTextColor(getResources().getColor(R.color.goGrey));
                hotspotImageAll.setImageTintList(getColorStateList(R.color.goRed));
                hotspotImageWico.setImageTintList(getColorStateList(R.color.goGrey));
                hotspotImageWista.setImageTintList(getColorStateList(R.color.goGrey));
                break;
            case R.id.hotspot_location_wico:
                loadWicoHotspots();
                hotspotTextAll.setTextColor(getResources().getColor(R.color.goGrey));
                hotspotTextWico.setTextColor(getResources().getColor(R.color.goRed));
                hotspotTextWista.setTextColor(getResources().getColor(R.color.goGrey));
                hotspotImageAll.setImageTintList(getColorStateList(R.color.goGrey));
                hotspotImageWico.setImageTintList(getColorStateList(R.color.goRed));
                hotspotImageWista.setImageTintList(getColorStateList(R.color.goGrey));
                break;
            case R.id.hotspot_location_wista:
                loadWistaHotspots();
                hotspotTextAll.setTextColor(getResources().getColor(R.color.goGrey));
                hotspotTextWico.setTextColor(getResources().getColor(R.color.goGrey));
                hotspotTextWista.setTextColor(getResources().getColor(R.color.goRed));
                hotspotImageAll.setImageTintList(getColorStateList(R.color.goGrey));
                hotspotImageWico.setImageTintList(getColorStateList(R.color.goGrey));
                hotspotImageWista.setImageTintList(getColorStateList(R.color.goRed));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Handler is created on the main thread and posts to its looper. loadAllHotspots runs
        // one second after every start, including a return from NavigasiActivity, so the full set
        // is reloaded each time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAllHotspots();
            }
        }, 1000);
    }

    // ============================================================
    // ACTION RELATED TO MAP
    // ============================================================
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Only the bottom padding is nonzero, so the controls and the camera center sit above a
        // band of 150 units scaled by toPixels. With an xdpi of 320 that band is 300 px.
        this.googleMap.setPadding(toPixels(0, getApplicationContext()), toPixels(0, getApplicationContext()), toPixels(0, getApplicationContext()), toPixels(150, getApplicationContext()));
        // The permission request with code 1 is asynchronous: until it is granted the my-location
        // layer stays off (it throws without the permission), and onRequestPermissionsResult turns
        // it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }

            // The client is built whether or not permission is granted. onConnected checks the
            // permission itself before it asks for updates.
            buildGoogleApiClient();
            this.googleMap.setMyLocationEnabled(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        } else {
            buildGoogleApiClient();
            this.googleMap.setMyLocationEnabled(true);
        }

        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        // With the map toolbar off, tapping a marker shows no built-in directions or open-in-maps
        // buttons; navigation goes through the info-window listener below.
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Fills latitude and longitude right away, so openNavigation has values even if
        // onLocationChanged never fires.
        refreshCurrentLocation();

        mClusterManager = new ClusterManager<>(this, this.googleMap);
        // The camera-idle hook lets the manager recluster after each zoom or pan. Marker and
        // info-window clicks must pass through the manager for the item listener below to fire.
        this.googleMap.setOnCameraIdleListener(mClusterManager);
        this.googleMap.setOnMarkerClickListener(mClusterManager);
        this.googleMap.setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setRenderer(new MarkerRenderer(this, this.googleMap, mClusterManager));
        // Tapping an item's info window, which shows the title set by MarkerRenderer, opens
        // navigation to that item.
        mClusterManager.setOnClusterItemInfoWindowClickListener(markers -> openNavigation(markers));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code 1 matches the one sent from onMapReady. A denial, or an empty result
        // from a cancelled dialog, leaves the my-location layer off.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Passes the marker's name and its coordinate strings as they came from the JSON, plus the
     * current latitude and longitude fields, so the next screen gets whichever position was
     * written last.
     */
    private void openNavigation(Markers markers) {
        Intent navigationIntent = new Intent(this, NavigasiActivity.class);
        navigationIntent.putExtra(getString(R.string.intentExtraMarkerNama), markers.getNama());
        navigationIntent.putExtra(getString(R.string.intentExtraMarkerLat), markers.getLat());
        navigationIntent.putExtra(getString(R.string.intentExtraMarkerLng), markers.getLng());
        navigationIntent.putExtra(getString(R.string.intentExtraLocLat), latitude);
        navigationIntent.putExtra(getString(R.string.intentExtraLocLng), longitude);
        startActivity(navigationIntent);
    }

    /**
     * Loads every hotspot within radius "5" of the current position. loadWistaHotspots and
     * loadWicoHotspots follow the same steps against different presenter calls.
     */
    private void loadAllHotspots() {
        setDialogLoading(getString(R.string.progressDialogMarker));

        try {
            refreshCurrentLocation();

            // The list and the map are emptied before the request, and a reply to an earlier tab
            // is dropped, so the previous tab's markers never mix with the new set. mClusterManager
            // is null until onMapReady, and the null check guards the map clear.
            markerList.clear();
            if (hotspotMarker != null || mClusterManager != null) {
                markerList.clear();
                googleMap.clear();
                mClusterManager.clearItems();
            }

            // Assigning markerLoad inline makes this callback the current one before the request
            // goes out. If latitude is null, toString throws, and the outer catch hides the dialog
            // and shows the no-hotspot toast.
            mapPresenter.getMarkerAll(new MapParameter(latitude.toString(), longitude.toString(), "5"), markerLoad = new RetrofitServerCallback() {
                @Override
                public void onSuccess(String responseServer) {
                    if (markerLoad != this) return;

                    try {
                        // The reply must be a JSON array of objects, each with
                        // geometry.coordinates and properties.name. A missing key throws into the
                        // catch below: the loop stops, items already added stay, and the dialog is
                        // still hidden.
                        JSONArray arr = new JSONArray(responseServer);
                        Log.d("MAP SUCCESS", String.valueOf(arr.length()));

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jObjWifi = arr.getJSONObject(i);
                            JSONObject jObjGeo = jObjWifi.getJSONObject("geometry");
                            JSONArray jArrWifi = jObjGeo.getJSONArray("coordinates");
                            // getString also returns a number as its text, so a coordinate of
                            // 106.8 arrives as "106.8".
                            String latitude = jArrWifi.getString(0);
                            String longitude = jArrWifi.getString(1);

                            JSONObject jObjName = jObjWifi.getJSONObject("properties");
                            String name = jObjName.getString("name");

                            // Entries with an empty coordinate string are skipped, but i still
                            // advances, so ids can have gaps: dropping element 1 of 3 leaves ids 0
                            // and 2.
                            if (latitude.length() > 0 && longitude.length() > 0) {
                                Log.d("MAP SUCCESS", ":) ===>" + i + latitude.isEmpty());
                                markerList.add(new Markers(i, capitalizeString(name), latitude, longitude, "", ""));
                                // The list and the cluster manager get two separate Markers
                                // objects built from the same values.
                                mClusterManager.addItem(new Markers(i, capitalizeString(name), latitude, longitude, "", ""));

                            }
                        }

                        // Items added to the cluster manager are only drawn once cluster() runs;
                        // without this call they would wait for the next camera idle.
                        mClusterManager.cluster();
                    } catch (Exception e) {
                        Log.d("MAP EXCEPTION", e.getMessage());
                        e.printStackTrace();
                    }

                    hideLoadingDialog();
                }

                @Override
                public void onFailed(String responseServer) {
                    // onFailed gets the server's reply text and onFailure a thrown error. Both end
                    // like an exception thrown while starting the request: dialog hidden, toast
                    // shown.
                    Log.d("MAP FAILED", responseServer);
                    hideLoadingDialog();
                    showNoHotspotMessage();
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d("MAP FAILURE", t.getMessage());
                    hideLoadingDialog();
                    showNoHotspotMessage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
            showNoHotspotMessage();
        }
    }

    /**
     * Loads the wista hotspot set, using the same steps as loadAllHotspots.
     */
    private void loadWistaHotspots() {
        setDialogLoading(getString(R.string.progressDialogMarker));

        try {
            refreshCurrentLocation();
            markerList.clear();
            if (hotspotMarker != null || mClusterManager != null) {
                markerList.clear();
                googleMap.clear();
                mClusterManager.clearItems();
            }

            // Only the presenter call and the missing logging differ from loadAllHotspots, so a
            // change to the parsing must be made in all three loaders.
            mapPresenter.getMarkerWista(new MapParameter(latitude.toString(), longitude.toString(), "5"), markerLoad = new RetrofitServerCallback() {
                @Override
                public void onSuccess(String responseServer) {
                    // Drops the reply if the user has switched tabs since this request was sent.
                    if (markerLoad != this) return;

                    try {
                        JSONArray arr = new JSONArray(responseServer);

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jObjWifi = arr.getJSONObject(i);
                            JSONObject jObjGeo = jObjWifi.getJSONObject("geometry");
                            JSONArray jArrWifi = jObjGeo.getJSONArray("coordinates");
                            String latitude = jArrWifi.getString(0);
                            String longitude = jArrWifi.getString(1);

                            JSONObject jObjName = jObjWifi.getJSONObject("properties");
                            String name = jObjName.getString("name");

                            if (latitude.length() > 0 && longitude.length() > 0) {
                                markerList.add(new Markers(i, capitalizeString(name), latitude, longitude, "", ""));
                                mClusterManager.addItem(new Markers(i, capitalizeString(name), latitude, longitude, "", ""));

                            }
                        }

                        mClusterManager.cluster();
                    } catch (Exception e) {
                        Log.d("MAP EXCEPTION", e.getMessage());
                        e.printStackTrace();
                    }

                    hideLoadingDialog();
                }

                @Override
                public void onFailed(String responseServer) {
                    hideLoadingDialog();
                    showNoHotspotMessage();
                }

                @Override
                public void onFailure(Throwable t) {
                    hideLoadingDialog();
                    showNoHotspotMessage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
            showNoHotspotMessage();
        }
    }

    /**
     * Loads the wico hotspot set, using the same steps as loadAllHotspots.
     */
    private void loadWicoHotspots() {
        setDialogLoading(getString(R.string.progressDialogMarker));

        try {
            refreshCurrentLocation();

            markerList.clear();
            if (hotspotMarker != null || mClusterManager != null) {
                markerList.clear();
                googleMap.clear();
                mClusterManager.clearItems();
            }

            // Same steps as the other two loaders, against the wico presenter call.
            mapPresenter.getMarkerWico(new MapParameter(latitude.toString(), longitude.toString(), "5"), markerLoad = new RetrofitServerCallback() {
                @Override
                public void onSuccess(String responseServer) {
                    if (markerLoad != this) return;

                    try {
                        JSONArray arr = new JSONArray(responseServer);

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jObjWifi = arr.getJSONObject(i);
                            JSONObject jObjGeo = jObjWifi.getJSONObject("geometry");
                            JSONArray jArrWifi = jObjGeo.getJSONArray("coordinates");
                            String latitude = jArrWifi.getString(0);
                            String longitude = jArrWifi.getString(1);

                            JSONObject jObjName = jObjWifi.getJSONObject("properties");
                            String name = jObjName.getString("name");

                            // The same empty-coordinate skip as in the other loaders, so ids can
                            // have gaps here too.
                            if (latitude.length() > 0 && longitude.length() > 0) {
                                markerList.add(new Markers(i, capitalizeString(name), latitude, longitude, "", ""));
                                mClusterManager.addItem(new Markers(i, capitalizeString(name), latitude, longitude, "", ""));

                            }
                        }

                        mClusterManager.cluster();
                    } catch (Exception e) {
                        Log.d("MAP EXCEPTION", e.getMessage());
                        e.printStackTrace();
                    }

                    hideLoadingDialog();
                }

                @Override
                public void onFailed(String responseServer) {
                    hideLoadingDialog();
                    showNoHotspotMessage();
                }

                @Override
                public void onFailure(Throwable t) {
                    hideLoadingDialog();
                    showNoHotspotMessage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
            showNoHotspotMessage();
        }
    }

    /**
     * Each call builds and connects a new client and replaces apiClient. onConnected follows
     * asynchronously on success, and onConnectionFailed on failure.
     */
    protected synchronized void buildGoogleApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for updates every 1000 ms at balanced accuracy. onLocationChanged removes the
        // updates after the first fix, so in effect one location arrives per connection.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Without fine-location permission no updates are requested, and latitude and longitude
        // then come only from refreshCurrentLocation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    /**
     * A suspended connection is ignored; no update arrives and the tracker values stay in use.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored in the same way.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        if (locationMarker != null) {
            locationMarker.remove();
        }

        // moveCamera acts at once. The two calls center on the fix and then set zoom 12, whatever
        // zoom the user had.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        if (apiClient != null) {
            // Removing updates here makes the camera jump once per connection; without it the map
            // would recenter every second and undo the user's panning.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }

        // These values last only until the next refreshCurrentLocation, which overwrites them with
        // the tracker's reading.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    // ============================================================
    // DEFAULT HANDLER
    // ============================================================
    private void hideLoadingDialog() {
        setDialogLoading(false);
    }

    // ============================================================
    // COMMONLY USED
    // ============================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button finishes the activity outright rather than going through
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Lowercases everything, then uppercases the first letter at the start or after whitespace, a
     * period or an apostrophe: "JL. o'BRIEN cafe" becomes "Jl. O'Brien Cafe". A digit doesn't
     * reset the flag, so "2nd floor" becomes "2Nd Floor". A null argument throws at toLowerCase.
     */
    public static String capitalizeString(String str) {
        char[] chars = str.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') {
                found = false;
            }
        }
        return String.valueOf(chars);
    }

    private void showNoHotspotMessage() {
        Toast.makeText(this, "We can't find any hotspot location near you", Toast.LENGTH_SHORT).show();
    }

    /**
     * GPSTracker reporting exactly (0.0, 0.0) is treated as no fix, and the stored last-known
     * values are used instead once getLastLocation has returned a non-null location; before that
     * the tracker's values stay.
     */
    private void refreshCurrentLocation() {
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();

        // Comparing the Doubles with 0.0 unboxes them. Only an exact (0.0, 0.0) counts as no fix;
        // a point with just one zero coordinate is kept.
        if (latitude == 0.0 && longitude == 0.0 && lastKnownLatitude != null) {
            Log.d("getLastLocation", "USE LAST KNOWN LOCATION");
            latitude = lastKnownLatitude;
            longitude = lastKnownLongitude;
        }
        Log.d("getLastLocation HASIL", "MAP LAT " + latitude + " LNG " + longitude);
    }

    /**
     * Writes only the last-known pair; latitude and longitude change at the next
     * refreshCurrentLocation.
     */
    private void storeLastKnownLocation(Location location) {
        lastKnownLatitude = location.getLatitude();
        lastKnownLongitude = location.getLongitude();
        Log.d("getLastLocation HASIL", "MAP LAT " + latitude + " LNG " + longitude);
    }

    /**
     * Draws each single item with the marker drawable and its name as the info-window title, and
     * paints every cluster bubble colorPrimary whatever its size; everything else comes from the
     * default renderer.
     */
    private class MarkerRenderer extends DefaultClusterRenderer<Markers> {

        MarkerRenderer(Context context, GoogleMap map, ClusterManager<Markers> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(@NonNull Markers item, MarkerOptions options) {
            applyMarkerStyle(item, options);
        }

        @Override
        protected int getColor(int clusterSize) {
            return getResources().getColor(R.color.colorPrimary);
        }

        @Override
        protected void onClusterRendered(@NonNull Cluster<Markers> cluster, @NonNull Marker marker) {
            super.onClusterRendered(cluster, marker);
        }

        /**
         * Runs for every unclustered item before its marker is added, so the icon and title are
         * set before the default step sees the options.
         */
        protected void applyMarkerStyle(Markers item, MarkerOptions options) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_img_marker));
            options.title(item.getNama());
            super.onBeforeClusterItemRendered(item, options);
        }
    }

    /**
     * Scales numPixels by the screen's physical horizontal dpi over 160. At an xdpi of 160 the
     * input comes back unchanged; at 480, 150 becomes 450.
     */
    private int toPixels(int numPixels, Context c) {
        // xdpi is the measured physical density rather than the density bucket, so the result
        // follows the real screen's dpi.
        final float scalingFactor = c.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(numPixels * scalingFactor);
    }
}
