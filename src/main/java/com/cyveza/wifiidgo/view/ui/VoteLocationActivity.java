/*
 * A form screen for voting for a location: the user enters name, phone, address and email, and the
 * vote is posted through VoteLocationPresenter together with the device's position and device and
 * Wi-Fi details. The map loads asynchronously. onMapReady checks the fine-location permission and
 * builds the GoogleApiClient. onConnected then starts location updates and centres the map on the
 * last known position. onLocationChanged stores the fix in shared fields, centres the map and
 * stops further updates. onClick validates the form before submitVote sends it, and a failed send
 * offers a retry dialog.
 */
package com.cyveza.wifiidgo.view.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.presenter.Implementations.VoteLocationPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.CyvezaMenu;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.cyrezo.wifiidlibrary.helper.DeviceTools;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

public class VoteLocationActivity extends CyvezaMenu implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {
    /**
     * Set in onMapReady. It is null until getMapAsync calls back, and the location callbacks
     * dereference it.
     */
    private GoogleMap map;
    private LocationRequest locationRequest;
    /**
     * Created by buildGoogleApiClient, which runs only from onMapReady.
     */
    private GoogleApiClient googleApiClient;
    private Marker marker;

    private VoteLocationPresenter presenter;

    @BindView(R.id.editTextVoteName) AppCompatEditText editTextVoteName;
    @BindView(R.id.editTextVotePhone) AppCompatEditText editTextVotePhone;
    @BindView(R.id.addressInput) AppCompatEditText addressInput;
    @BindView(R.id.editTextVoteMail) AppCompatEditText editTextVoteMail;

    private Location currentLocation;

    /**
     * Position of the latest fix, read by submitVote. Both stay 0.0 until a location arrives, and
     * that value is then sent as "0.0".
     */
    private double latitude;
    private double longitude;
    /**
     * Set only in onLocationChanged. A map centred from the cached last location in onConnected
     * leaves these at their previous values.
     */
    private double accuracy;
    private double speed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_revamp);
        // Binding must follow setContentView, because ButterKnife looks the fields up in the
        // inflated layout.
        ButterKnife.bind(this);
        presenter = new VoteLocationPresenter();

        //LOAD MAPS
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map1);
        // onMapReady is called later on this activity. Nothing here touches the map directly.
        mapFragment.getMapAsync(this);
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Runtime permission prompts exist only from Android M. On older versions the permission
        // is granted at install, so the else branch enables the my-location layer directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the code onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            // The client is built even without the permission. onConnected checks the permission
            // again before reading any location.
            buildGoogleApiClient();
            // Off until the asynchronous request is granted (it throws without the permission);
            // onRequestPermissionsResult turns it on.
            map.setMyLocationEnabled(ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        } else {
            buildGoogleApiClient();
            map.setMyLocationEnabled(true);
        }
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        // Hides the map toolbar that normally appears when a marker is tapped.
        map.getUiSettings().setMapToolbarEnabled(false);
    }

    /**
     * connect() is asynchronous. The result arrives later through onConnected or
     * onConnectionFailed on this activity.
     */
    protected synchronized void buildGoogleApiClient(){
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        locationRequest = new LocationRequest();
        // Asks for an update every 1000 ms at balanced accuracy. onLocationChanged stops updates
        // after the first fix, so the interval mostly matters until that fix arrives.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {
            // Without the permission no location can be read; onRequestPermissionsResult comes
            // back here once it is granted.
            return;
        }

        // getLastLocation returns null when no fix is cached, for example just after location
        // services start.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (lastLocation == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {

            // Only the camera and latitude/longitude are updated here. The camera is centred first
            // and then zoomed to level 15 as a separate step.
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            LatLng current = new LatLng(latitude,longitude);
            map.moveCamera(CameraUpdateFactory.newLatLng(current));
            map.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 1 when the first result is a grant. An interrupted request can
        // arrive with an empty grantResults array, which the length check covers.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            if (googleApiClient.isConnected()) {
                // Replays onConnected so that location updates start after it returned early for
                // lack of permission. If the client is not yet connected, onConnected will run on
                // its own when the connection completes.
                onConnected(null);
            }
        }
    }

    /**
     * A suspended or failed connection is ignored. The stored coordinates keep whatever values
     * they last had.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix moves the camera and overwrites the shared position fields that submitVote
        // reads.
        currentLocation = location;
        if (marker != null){
            marker.remove();
        }

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        speed = location.getSpeed();

        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
        map.moveCamera(CameraUpdateFactory.zoomTo(15));

        if(googleApiClient != null) {
            // Removing updates after the first fix means one reading per connection. Later
            // movement changes neither the map nor the fields.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }

    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, so the method then returns 0
     * instead of a height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's home/up button closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of calling the superclass.
        finish();
    }

    @OnClick(R.id.sendButton)
    public void onClick() {
        String address = addressInput.getText().toString();
        String addressDetail = addressInput.getText().toString();
        String name = editTextVoteName.getText().toString();
        String phone = editTextVotePhone.getText().toString();
        String email = editTextVoteMail.getText().toString();

        if (!name.isEmpty() && !phone.isEmpty() && !address.isEmpty() && !email.isEmpty()) {
            if (!TextUtils.isEmailValid(email)) {
                setToast("Email address is invalid");
            } else if(phone.length() >= 8 && phone.length() <= 13) {
                submitVote(address, addressDetail, name, phone, email);
            } else {
                setToast(R.string.toast_fillphone_correctly);
            }

        } else {
            setToast(R.string.toast_fill_correctly);
        }
    }

    private void submitVote(final String address, final String addressDetail, final String name, final String phone, final String email) {
        // The loading dialog stays up until one of the three callbacks below dismisses it.
        setDialogLoading(getString(R.string.progressDialogBodySend));
        String deviceId;

        try {
            deviceId = DeviceTools.getDeviceUID(this);
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "1";
        }

        String appID = DeviceTools.getAppsId(this);
        String sdkID = DeviceTools.getSdkId();
        String os = DeviceTools.getOsVersion();
        String hwName = DeviceTools.getHwManufacturer();
        String hwModel = DeviceTools.getHwModel();
        String provider = DeviceTools.getProvider(this);
        String ssid = WifiTools.getConnectedSsid(this);
        String bssid = WifiTools.getConnectedBssid(this);

        String phoneNumber;
        // The prefix from the votePhone string resource is added after validation, so the 8 to 13
        // length check applies to the number without the prefix.
        phoneNumber = this.getString(R.string.votePhone) + phone;

       // Coordinates, accuracy and speed are sent as text, for example 0.0 becomes "0.0".
       presenter.postVoteLocation(this, address, addressDetail, name,
                phoneNumber, email, Double.toString(latitude), Double.toString(longitude),
                accuracy + "", speed + "", deviceId, appID, sdkID, os, hwName, hwModel, provider, ssid, bssid,
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // On success an information dialog is shown and the screen stays open.
                        setDialogLoading(false);
                        setDialogInformation(
                                getString(R.string.alert_dialog_title_information),
                                getString(R.string.alert_dialog_body_success_vote)
                        );
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // onFailed and onFailure show the same dialog. Yes calls submitVote again
                        // with the same form values, which shows the loading dialog again and
                        // re-reads the device details. Cancel closes the screen.
                        setDialogLoading(false);
                        setDialog(
                                getString(R.string.alert_dialog_title_information),
                                getString(R.string.alert_dialog_body_failed_vote),
                                getString(R.string.alert_dialog_button_yes),
                                getString(R.string.alert_dialog_button_cancel),
                                new DialogMain.DialogCallback() {
                                    @Override
                                    public void onPositiveClicked() {
                                        submitVote(address, addressDetail, name, phone, email);
                                    }

                                    @Override
                                    public void onNegativeClicked() {
                                        finish();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setDialogLoading(false);
                        setDialog(
                                getString(R.string.alert_dialog_title_information),
                                getString(R.string.alert_dialog_body_failed_vote),
                                getString(R.string.alert_dialog_button_yes),
                                getString(R.string.alert_dialog_button_cancel),
                                new DialogMain.DialogCallback() {
                                    @Override
                                    public void onPositiveClicked() {
                                        submitVote(address, addressDetail, name, phone, email);
                                    }

                                    @Override
                                    public void onNegativeClicked() {
                                        finish();
                                    }
                                }
                        );
                    }
                });
    }
}
