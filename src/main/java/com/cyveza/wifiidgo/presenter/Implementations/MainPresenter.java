/*
 * Presenter behind the main screen: it answers checks on permissions, GPS, connectivity, first-run
 * state and the saved user profile, sends requests to the backend through Retrofit clients, and
 * runs a background auto-connect loop. Profile data is reread from the main SharedPreferences file
 * on every call through parsingProfilAndReturnAsObject, and the seamless mode, target SSID and EAP
 * identity are all derived from that object. Every enqueued Retrofit request reports through
 * RetrofitServerCallback: onSuccess with the body of a 2xx response, onFailed with the error body
 * or an exception's text, and onFailure with a transport error. Auto-connect runs
 * startAutoConnectTask, which on each offline pass calls reconnectIfMismatched and then
 * connectForProfile, and that picks one of three connect helpers. The shared connectionAttempted
 * flag and the auto-connect manager's state govern that loop.
 */
package com.cyveza.wifiidgo.presenter.Implementations;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.core.WiconApiClient;
import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.composer.util.AutoConnectManager;
import com.cyveza.wifiidgo.composer.util.GPSTracker;
import com.cyveza.wifiidgo.composer.util.NotificationManager;
import com.cyveza.wifiidgo.composer.util.PermissionUtils;
import com.cyveza.wifiidgo.composer.util.WifiSSID;
import com.cyveza.wifiidgo.model.database.ProfileCampusDB;
import com.cyveza.wifiidgo.model.database.ProfileDB;
import com.cyveza.wifiidgo.model.pojo.SharedProfil;
import com.cyveza.wifiidgo.presenter.Interfaces.MainInterface;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.cyrezo.wifiidlibrary.WifiIdConnect;
import com.cyrezo.wifiidlibrary.connect.ConnectionCallback;
import com.cyrezo.wifiidlibrary.helper.DeviceTools;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every system service, resource and preference lookup goes through the context given to the
 * constructor, so the presenter is only usable while that context is.
 */
public class MainPresenter implements MainInterface
{
    /*_____________________CONSTRUCTORS____________________*/

    private static final String TAG = String.format("HASIL %s", MainPresenter.class.getSimpleName());
    private GPSTracker gpsTracker;
    private Context    context;
    private WiconApiClient wiconApiClient;
    private           AutoConnectManager autoConnectManager;
    private           NotificationManager notificationManager;
    /**
     * Guard for the auto-connect loop. It is set before a reconnection check and cleared after it,
     * and each of the three connect helpers also clears it when it returns.
     */
    private           boolean             connectionAttempted = false;
    private static int  connectTimeout;
    private static int  eapSimTimeout;

    /**
     * Both timeouts are fixed at 30 and passed unchanged to WifiIdConnect. connectTimeout is used
     * for open-network connections, and eapSimTimeout for both EAP-SIM and EAP connections.
     */
    static
    {
        connectTimeout = 30;
        eapSimTimeout = 30;
    }

    /**
     * Each construction creates its own GPSTracker, WiconApiClient, AutoConnectManager and
     * NotificationManager. connectForProfile and the connect helpers build throwaway presenters
     * only to reread the profile, so these helpers are created again each time.
     */
    public MainPresenter(Context context)
    {
        this.context = context;
        this.gpsTracker = new GPSTracker(this.context);
        this.wiconApiClient = new WiconApiClient();
        this.autoConnectManager = new AutoConnectManager(this.context);
        this.notificationManager = new NotificationManager(this.context);
    }

    /**
     * ****************************************************
     * Method Name      : getIntentIsBuyPackageFailed
     * Use              : Check whether the activity intent reports a failed package purchase
     * Parameter        : 1. Activity activity
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean getIntentIsBuyPackageFailed(Activity activity)
    {
        // Reads the boolean extra keyed by the buy_package_failed string resource. A missing extra
        // yields false.
        return activity.getIntent().getBooleanExtra(activity.getString(R.string.buy_package_failed), false);
    }

    /**
     * ****************************************************
     * Method Name      : getLatitudeAsDouble
     * Use              : Get Latitude Value
     * Parameter        : 1. none
     * Return           : Latitude value as double
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public double getLatitudeAsDouble()
    {
        // Returns whatever the GPSTracker built in the constructor currently holds. No new
        // location is requested here.
        return this.gpsTracker.getLatitude();
    }

    /**
     * ****************************************************
     * Method Name      : getLongitudeAsDouble
     * Use              : Get Longitude Value
     * Parameter        : 1. none
     * Return           : Longitude value as double
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public double getLongitudeAsDouble()
    {
        return this.gpsTracker.getLongitude();
    }

    /**
     * ****************************************************
     * Method Name      : getStatusBarHeight
     * Use              : Returns Status Bar Height
     * Parameter        : none
     * Return           : int
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public int getStatusBarHeight()
    {
        int result    = 0;
        // getIdentifier returns 0 when the platform has no dimen named status_bar_height. In that
        // case the result stays 0 rather than throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("HASIL", "RESULT " + result);
        return result;
    }

    /**
     * ****************************************************
     * Method Name      : listContains
     * Use              : check string list contains string value
     * Parameter        : 1. List<String> stringList - list of string
     *                    2. String item - string value
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    boolean listContains(List<String> stringList, String item)
    {
        // Linear scan that calls equals on item. Null entries in the list are tolerated, but a
        // null item throws NullPointerException.
        for (int i = 0; i < stringList.size(); i++)
        {
            if (item.equals(stringList.get(i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * ****************************************************
     * Method Name      : getWifiIdSSIDForProfileId27
     * Use              : get ssid that contains wifi.id / flashzone
     * Parameter        : none
     * Return           : String[]
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public String[] getWifiIdSSIDForProfileId27()
    {
        List<String> list = new ArrayList<>();
        Log.d(TAG, "GPS : " + this.isGPSActivated());
        // Scan results are read only while the GPS provider is on. Otherwise the result is just
        // the regular SSID.
        if (this.isGPSActivated())
        {
            int i = 0;
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // getScanResults returns the results of the last completed scan and does not start a
            // new one, so the list may be stale or empty.
            List<ScanResult> scanResults = wifiManager.getScanResults();
            Log.d(TAG, "SSID : " + scanResults);
            while (i < scanResults.size())
            {
                // Only SSIDs equal to the HOME_WIFI_ID or REGULAR_WIFI_ID strings are kept,
                // without duplicates and in scan order. Example: scan SSIDs [REGULAR, other,
                // REGULAR, HOME] give [REGULAR, HOME].
                if (scanResults.get(i).SSID.equals(WifiSSID.HOME_WIFI_ID.getWifiSSIDType()) || scanResults.get(i).SSID.equals(WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType()))
                {
                    if (!this.listContains(list, scanResults.get(i).SSID))
                    {
                        list.add(scanResults.get(i).SSID);
                    }
                    Log.d(TAG, "INNER2 : " + list);
                }
                i++;
            }
            // With this fallback the returned array is never empty: it holds one or two entries,
            // and the regular SSID is present whenever no match was found.
            if (list.isEmpty())
            {
                list.add(WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType());
            }
        }
        else
        {
            list.add(WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType());
        }
        Log.d(TAG, "PARSING TO ARRAY : " + list.toArray(new String[0]).length);
        return list.toArray(new String[list.size()]);
    }

    /**
     * ****************************************************
     * Method Name      : getConnection
     * Use              : Check connection to server
     * Parameter        : 1. RetrofitServerCallback callback - for async issue
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void getConnection(final RetrofitServerCallback callback)
    {
        // The server's answer reaches the caller only through callback. A 2xx response gives
        // onSuccess with the body text, any other response gives onFailed with the error-body
        // text, and a failed request gives onFailure with the Throwable. isConnectionOk can then
        // test the body text.
        UtilsApi.getConnectionClient().performGetCheckConnection()
                .enqueue(new Callback<ResponseBody>()
                {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                    {
                        try
                        {
                            if (response.isSuccessful())
                            {
                                // string() consumes and closes the body, so it can be read only
                                // once. A null body throws here and ends in onFailed with the
                                // exception's text.
                                callback.onSuccess(response.body().string());
                            }
                            else
                            {
                                callback.onFailed(response.errorBody().string());
                            }
                        }
                        catch (Exception e)
                        {
                            // An exception thrown inside callback.onSuccess or onFailed also lands
                            // here and triggers onFailed, so a throwing onSuccess is followed by
                            // an onFailed call for the same response.
                            callback.onFailed(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t)
                    {
                        callback.onFailure(t);
                    }
                });
    }

    /**
     * ****************************************************
     * Method Name      : isAllPermissionsGrantedByUser
     * Use              : check all permissions granted by user
     * Parameter        : 1. int[] grantResults - granting result
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isAllPermissionsGrantedByUser(@NonNull int[] grantResults)
    {
        boolean granted = true;
        for (int grantResult : grantResults)
        {
            // An empty result array, as delivered when the request is interrupted, counts as all
            // granted.
            if (grantResult == PackageManager.PERMISSION_DENIED)
            {
                granted = false;
                // Stops at the first denial. Any value other than PERMISSION_DENIED counts as
                // granted.
                break;
            }
        }
        return granted;
    }

    /**
     * ****************************************************
     * Method Name      : isConnectionOk
     * Use              : Check Connection string response
     * Parameter        : 1. String connection - string response
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isConnectionOk(String connection)
    {
        // Exact, case-sensitive match: "OK" passes, while "ok" or "OK" followed by a newline fail.
        // A null argument throws NullPointerException.
        return connection.equals("OK");
    }

    /**
     * ****************************************************
     * Method Name      : isGPSActivated
     * Use              : Check GPS Connection (is GPS Activated or not)
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isGPSActivated()
    {
        // Checks only the GPS provider. A location available from the network provider alone still
        // returns false.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * ****************************************************
     * Method Name      : isFirstOpenAndNotHasProfile
     * Use              : Check first open and not has profile
     * Parameter        : 1. Activity activity
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isFirstOpenAndNotHasProfile(Activity activity)
    {
        // The profile is reread from preferences on every call, so the result reflects the latest
        // saved profile.
        SharedProfil sharedProfil = parsingProfilAndReturnAsObject();
        boolean seamless = sharedProfil.isSeamless();
        String profileName = sharedProfil.getProfile();
        // True only when the saved profile name is empty, the profile is not seamless, and the
        // activity was not started with the buy-package-failed flag. Example: a fresh install
        // opened normally yields true, while the same state after a failed purchase yields false.
        return ((profileName.equals("") || profileName.equals(null)) && !seamless && !getIntentIsBuyPackageFailed(activity));
    }

    /**
     * ****************************************************
     * Method Name      : isOnline
     * Use              : Check is Online (Internet)
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isOnline()
    {
        Runtime runtime = Runtime.getRuntime();
        try
        {
            // Runs the system ping with one packet to a fixed host and blocks until the process
            // exits. It must therefore run off the main thread, as it does from the auto-connect
            // loop.
            Process exec = runtime.exec("ping -c 1 www.vendor-site.example");
            int mExitValue = exec.waitFor();
            // Exit code 0 means a reply arrived. Any other code, or any exception while starting
            // or waiting for the process, gives false.
            return (mExitValue == 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * ****************************************************
     * Method Name      : isUserProfileEmptyAndFlashZoneSeamlessNotActivated
     * Use              : Check is Flashzone Seamless not activated and user profile empty
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isUserProfileEmptyAndFlashZoneSeamlessNotActivated()
    {
        SharedProfil sharedProfil = parsingProfilAndReturnAsObject();
        boolean flashzoneSeamless = sharedProfil.isSeamless();
        String profileName = sharedProfil.getProfile();
        // Same test as isFirstOpenAndNotHasProfile without the purchase-intent check, so it needs
        // no Activity.
        return ((profileName.equals("") || profileName.equals(null)) && !flashzoneSeamless);
    }

    /**
     * ****************************************************
     * Method Name      : isUserHasAllowedThisPermissions
     * Use              : Check permission type available for user, if not, will return false
     * Parameter        : 1. int permissionType - 1 for location, 2 for camera
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isUserHasAllowedThisPermissions(int permissionType)
    {
        String[] permissions = null;
        // Type 1 selects the location permissions and type 2 the camera permissions. Any other
        // type leaves permissions null, and the method then returns true.
        switch (permissionType)
        {
            case 1:
                permissions = PermissionUtils.LocationPermissions;
                break;
            case 2:
                permissions = PermissionUtils.CameraPermissions;
                break;
        }
        // Before Android M there are no runtime permissions, so the method returns true there. A
        // null context also skips the check and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                // Returns false at the first permission that is not granted. True requires every
                // permission of the group.
                if (ActivityCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ****************************************************
     * Method Name      : isFirstRun
     * Use              : Check is first run
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isFirstRun()
    {
        // A missing key reads as true, so the app counts as on its first run until
        // performAlreadyFirstRun stores false under the same file and key.
        return context.getSharedPreferences(context.getString(R.string.sharedPrefSession), Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.prefSessionIntro), true);
    }

    /**
     * ****************************************************
     * Method Name      : isInternetAvailable
     * Use              : Check is Internet Available
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isInternetAvailable()
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean available = false;
        // The HTTP probe runs only when an active network reports connected. Otherwise the method
        // returns false without making any request.
        if (networkInfo != null && networkInfo.isConnected())
        {
            try
            {
                // Makes a blocking request, so the caller must be off the main thread. There
                // Android throws NetworkOnMainThreadException, which is not an IOException and so
                // escapes this method.
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android Application");
                urlc.setRequestProperty("Connection", "close");
                // Only the connect timeout is set, to 3000 ms. getResponseCode waits for the reply
                // under the default read timeout.
                urlc.setConnectTimeout(3000);
                urlc.connect();
                // Only status 200 counts as available. Any other status gives false, and any
                // IOException leaves available at false.
                available = (urlc.getResponseCode() == 200);
            }
            catch (IOException ignore) {}
        }
        return available;
    }

    /**
     * ****************************************************
     * Method Name      : isSSIDEquals
     * Use              : Check SSID Network
     * Parameter        : 1. String mWifiSSID
     *                    2. String mConfigSSID
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isSSIDEquals(String mWifiSSID, String mConfigSSID)
    {
        // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so either side may carry quotes.
        // Example: a current SSID of abc in quotes matches a configured abc through the second
        // test. If either argument is null the result is false.
        if (mWifiSSID != null && mConfigSSID != null)
        {
            return (mWifiSSID.equals(mConfigSSID)) || (mWifiSSID.equals("\"" + mConfigSSID + "\"")) ||
                    (mConfigSSID.equals("\"" + mWifiSSID + "\"")) || (Objects.equals(mWifiSSID, mConfigSSID));
        }
        return false;
    }

    /**
     * ****************************************************
     * Method Name      : isSignalAndWifiNetworkAvailable
     * Use              : Check is signal and wifi network available
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isSignalAndWifiNetworkAvailable()
    {
        ConnectivityManager connMgr;

        connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True when either the mobile or the Wi-Fi network reports CONNECTED. A network type the
        // device lacks returns null and counts as not connected.
        return ((connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                        connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * ****************************************************
     * Method Name      : isWifiNetworkAvailable
     * Use              : Check is Wifi Network available
     * Parameter        : none
     * Return           : boolean
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public boolean isWifiNetworkAvailable()
    {
        ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi only: a connected mobile network alone gives false, unlike
        // isSignalAndWifiNetworkAvailable.
        return connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * ****************************************************
     * Method Name      : saveStatus
     * Use              : Remove the new voucher flag from Shared Preference when status is true
     * Parameter        : 1. String mResult - string status
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void saveStatus(String mResult)
    {
        try
        {
            // Expects a JSON object with a boolean status field, for example {"status":true}.
            // Invalid JSON or a missing field throws JSONException, which is caught, and nothing
            // is removed.
            JSONObject jsonObject = new JSONObject(mResult);
            boolean status = jsonObject.getBoolean("status");
            if (status)
            {
                // Once the new-voucher key is removed, parsingProfilAndReturnAsObject reads its
                // default of false on later calls.
                SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(context.getString(R.string.prefProfileIsNewVoucherId));
                // apply writes to disk asynchronously, but the in-memory preferences already
                // reflect the removal when this returns.
                editor.apply();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * ****************************************************
     * Method Name      : sendRate
     * Use              : Send Rate to Server
     * Parameter        : 1. String rating
     *                    2. RetrofitServerCallback callback - for async issue
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void sendRate(String rating, final RetrofitServerCallback callback)
    {

        try
        {
            // If reading the device UID or building the request throws, the outer catch only logs
            // it and callback is never called. Callers must not rely on always getting a reply.
            String uid = DeviceTools.getDeviceUID(context);

            // The device UID and the rating string go out together. The reply follows the same
            // onSuccess, onFailed and onFailure split as getConnection.
            UtilsApi.getQNSClient().performGetConnection(uid, rating).enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    try
                    {
                        if (response.isSuccessful())
                        {
                            callback.onSuccess(response.body().string());
                        }
                        else
                        {
                            callback.onFailed(response.errorBody().string());
                        }
                    }
                    catch (Exception e)
                    {
                        callback.onFailed(e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    callback.onFailure(t);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * ****************************************************
     * Method Name      : sendStatus
     * Use              : Send status to API
     * Parameter        : 1. String status
     *                    2. RetrofitServerCallback
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void sendStatus(String status, final RetrofitServerCallback callback)
    {
        // Posts the status text as given. The reply is routed like getConnection's, and an
        // exception raised inside a callback also leads to onFailed.
        UtilsApi.getQNSClient()
                .performPostStatus(status).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {
                        callback.onSuccess(response.body().string());
                    }
                    else
                    {
                        callback.onFailed(response.errorBody().string());
                    }
                }
                catch (Exception e)
                {
                    callback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                callback.onFailure(t);
            }
        });
    }

    /**
     * ****************************************************
     * Method Name      : showIntentDialog
     * Use              : Show Intent Dialog on Start
     * Parameter        : 1. Intent intent
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void showIntentDialog(Intent intent)
    {
        // Success is checked first, so an intent carrying both purchase flags shows only the
        // success dialog. An intent carrying neither shows nothing.
        if (intent.getBooleanExtra(context.getString(R.string.buy_package_success), false))
        {
            // The presenter's own context hosts the dialog, so it must be an Activity context with
            // an AppCompat theme. An application context cannot show this dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.alert_dialog_title_package_purchase));
            builder.setMessage(context.getString(R.string.alert_dialog_body_purcase_success));
            builder.setPositiveButton(context.getString(R.string.alert_dialog_button_yes), (dialog, which) ->
            {
                dismissSuccessDialog(dialog, which);
            });
            builder.show();
        }
        else if (intent.getBooleanExtra(context.getString(R.string.buy_package_failed), false))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.alert_dialog_title_package_purchase));
            builder.setMessage(context.getString(R.string.alert_dialog_body_purchase_failed));
            builder.setPositiveButton(context.getString(R.string.alert_dialog_button_yes), (dialog, which) ->
            {
                dismissFailureDialog(dialog, which);
            });
            builder.show();
        }
    }

    /**
     * ****************************************************
     * Method Name      : dismissSuccessDialog
     * Use              : Dismiss alert dialog success
     * Parameter        : 1. DialogInterface dialog
     *                    2. int id
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private static void dismissSuccessDialog(DialogInterface dialog, int id)
    {
        // Uses cancel rather than dismiss, so any OnCancelListener on the dialog also runs. The
        // button id is ignored.
        dialog.cancel();
    }

    /**
     * ****************************************************
     * Method Name      : dismissFailureDialog
     * Use              : dismiss alert dialog for failure
     * Parameter        : 1. DialogInterface dialog
     *                    2. int id
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private static void dismissFailureDialog(DialogInterface dialog, int id)
    {
        // Same behaviour as dismissSuccessDialog. It is kept separate so the failure button's
        // lambda has its own target.
        dialog.cancel();
    }

    /**
     * ****************************************************
     * Method Name      : checkPointSms
     * Use              : Check point SMS
     * Parameter        : 1. String idTmoney
     *                    2. String phone
     *                    3. String amount
     *                    4. RetrofitServerCallback callback - for async issue
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void checkPointSms(String idTmoney, String phone, String amount, final RetrofitServerCallback callback)
    {
        // Sends the three values unchanged. The reply is routed like getConnection's: the body
        // text goes to onSuccess, the error text to onFailed, and a transport error to onFailure.
        UtilsApi.getQNSClient().checkPointSms(idTmoney, phone, amount).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {

                        callback.onSuccess(response.body().string());
                    }
                    else
                    {
                        callback.onFailed(response.errorBody().string());
                    }
                }
                catch (Exception e)
                {
                    callback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                callback.onFailure(t);
            }
        });
    }

    /**
     * ****************************************************
     * Method Name      : showSettingLocationAlertDialogToUser
     * Use              : Show setting location alert dialog to user
     * Parameter        : 1. Activity activity
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void showSettingLocationAlertDialogToUser(Activity activity)
    {
        // A new GoogleApiClient is built for every call. connect() returns at once, and the
        // connection proceeds in the background.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy, a 10000 ms interval, a 5000 ms fastest interval and a single update. Here
        // the request only serves to ask whether the device settings allow it; no locations are
        // received in this code.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setNumUpdates(1);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks Play services to show the enable-location dialog without the
        // option to refuse it permanently.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The settings check completes asynchronously. The lambda captures the activity and hands
        // it, together with the result, to handleLocationSettingsResult.
        result.setResultCallback(locationSettingsResult -> MainPresenter.handleLocationSettingsResult(activity, locationSettingsResult));
    }

    /**
     * ****************************************************
     * Method Name      : handleLocationSettingsResult
     * Use              : Handle location settings from user
     * Parameter        : 1. Activity activity
     *                    2. LocationSettingsResult locationSettingsResult
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private static void handleLocationSettingsResult(Activity activity, LocationSettingsResult locationSettingsResult)
    {
        final Status status = locationSettingsResult.getStatus();
        // Only the three listed codes are handled. Any other status code falls through without a
        // log.
        switch (status.getStatusCode())
        {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("HASIL", "All location settings are satisfied.");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("HASIL", "Location settings are not satisfied. Show the user a dialog to " +
                        "upgrade location settings ");
                try
                {
                    // The user's answer arrives in the activity's onActivityResult with request
                    // code REQUEST_CHECK_SETTINGS. That code must match the one checked there.
                    status.startResolutionForResult(activity, APIConfig.REQUEST_CHECK_SETTINGS);
                }
                catch (IntentSender.SendIntentException e)
                {
                    Log.i("HASIL", "PendingIntent unable to execute request.");
                }
                break;
            // Settings cannot be changed from a dialog in this case, so the user gets no prompt
            // and only a log line is written.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("HASIL", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }

    /**
     * ****************************************************
     * Method Name      : parsingProfilAndReturnAsObject
     * Use              : pharse object profile to local
     * Parameter        : none
     * Return           : SharedProfil
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public SharedProfil parsingProfilAndReturnAsObject()
    {
        // Every preference value defaults to an empty string or false when its key is missing. A
        // device without a saved profile therefore yields empty strings rather than nulls for
        // these fields.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);
        ProfileDB dbProfile = new ProfileDB(context);
        String userOfProfile = preferences.getString(context.getString(R.string.prefProfileUsername), "");
        String passOfProfile = preferences.getString(context.getString(R.string.prefProfilePassword), "");
        // The profile name is read again below from the same key. profileOfProfile and
        // profileName therefore always hold the same value.
        String profileOfProfile = preferences.getString(context.getString(R.string.prefProfileName), "");
        String ssidOfProfile = preferences.getString(context.getString(R.string.prefProfileSSID), "");
        String voucherOfProfile = preferences.getString(context.getString(R.string.prefProfileVoucherId), "");
        // Seamless mode is inferred only from the profile name equalling "100" exactly, not from a
        // separately stored flag. An empty name gives false.
        boolean seamlessOfProfile = profileOfProfile.equals("100");
        boolean newVoucherOfProfile = preferences.getBoolean(context.getString(R.string.prefProfileIsNewVoucherId), false);
        String profileName = preferences.getString(context.getString(R.string.prefProfileName), "");
        // The realm comes from ProfileDB, looked up by profile name. A new ProfileDB is created on
        // each call.
        String realmOfProfile = dbProfile.findRealm(profileOfProfile);
        return new SharedProfil(userOfProfile, passOfProfile, profileOfProfile, ssidOfProfile, voucherOfProfile, seamlessOfProfile, newVoucherOfProfile, realmOfProfile, profileName);
    }

    /**
     * ****************************************************
     * Method Name      : parsingSSIDEapAndReturnAsString
     * Use              : Pharsing SSID Eap and return as string
     * Parameter        : 1. String profileID
     *                    2. SharedProfil sharedProfil
     * Return           : String
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public String parsingSSIDEapAndReturnAsString(String profileID, SharedProfil sharedProfil)
    {
        // The default "@wifi.id" is returned for every profile ID except 33 and 200, which use the
        // profile's stored SSID. The decision reads sharedProfil's own getProfileID(). Example: ID
        // 40 gives the default, while ID 33 gives getProfileSsid().
        String realmParsed = "@wifi.id";
        if (sharedProfil.getProfileID().equals("33"))
        {
            realmParsed = sharedProfil.getProfileSsid();
        }
        else if (sharedProfil.getProfileID().equals("200"))
        {
            realmParsed = sharedProfil.getProfileSsid();
        }
        return realmParsed;
    }

    /**
     * ****************************************************
     * Method Name      : parsingUserEapAndReturnAsString
     * Use              : Pharsing User EAP and return as string
     * Parameter        : 1. String profileID
     *                    2. String identity
     *                    3. String realm
     * Return           : String
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public String parsingUserEapAndReturnAsString(String profileID, String identity, String realm)
    {
        String userToSend = identity;
        ProfileCampusDB dbProfileCampus = new ProfileCampusDB(context);
        // Profile 29 rewrites the domain part through ProfileCampusDB: identity "user@abc" becomes
        // "user" plus findConverted("@abc"). Only the first two pieces of the split are used, so
        // "a@b@c" becomes "a" plus findConverted("@b").
        if (profileID.equals("29"))
        {
            String[] separated = identity.split("@");
            if (separated.length >= 2)
            {
                userToSend = separated[0].concat(dbProfileCampus.findConverted("@" + separated[1]));
            }
            else
            {
                // When the identity has no @, profile 29 falls back to appending the realm, as
                // other profiles do.
                userToSend = identity.concat(realm);
            }
        }
        else if (!identity.contains("@violet"))
        {
            // Example: identity "user" with realm "@x" gives "user@x". For any profile other than
            // 29, an identity that already contains "@violet" is returned unchanged.
            userToSend = identity.concat(realm);
        }
        return userToSend;
    }

    /**
     * ****************************************************
     * Method Name      : performAlreadyFirstRun
     * Use              : Set Already First Run = false
     * Parameter        : none
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void performAlreadyFirstRun()
    {
        // Writes false to the same file and key that isFirstRun reads, so isFirstRun returns false
        // from then on. apply persists the change asynchronously.
        SharedPreferences prefs = this.context.getSharedPreferences(context.getString(R.string.sharedPrefSession), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(this.context.getString(R.string.prefSessionIntro), false);
        editor.apply();
    }

    /**
     * ****************************************************
     * Method Name      : performCheckAllPermissionForUser
     * Use              : Perform Check all permission for user
     * Parameter        : 1. Activity activity
     *                    2. int permissionType - 1 for location, 2 for camera
     *                    3. int requestCode
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void performCheckAllPermissionForUser(Activity activity, int permissionType, int requestCode)
    {
        String[] permissions = null;
        switch (permissionType)
        {
            case 1:
                permissions = PermissionUtils.LocationPermissions;
                break;
            case 2:
                permissions = PermissionUtils.CameraPermissions;
                break;
        }
        // Requests only on Android M and later, and only when some permission of the type is
        // missing. For a type other than 1 or 2, isUserHasAllowedThisPermissions returns true, so
        // requestPermissions is never reached with a null array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!(isUserHasAllowedThisPermissions(permissionType)))
            {
                // The answer arrives in the activity's onRequestPermissionsResult with this
                // requestCode, where isAllPermissionsGrantedByUser can check the grant results.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }

    /**
     * ****************************************************
     * Method Name      : performStartAutoScanningAndConnectToWifi
     * Use              : perform start AutoScanning and Connect to WiFi?
     * Parameter        : 1. boolean need - only start when auto connect is enabled
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void performStartAutoScanningAndConnectToWifi(boolean need)
    {
        // With need true, the loop starts only if the auto-connect manager already reports
        // auto-connect on. With need false it starts unconditionally. Each call that reaches
        // startAutoConnectTask starts its own background loop.
        if (need)
        {
            if (autoConnectManager.isAutoConnect())
            {
                startAutoConnectTask();
            }
        }
        else
        {
            startAutoConnectTask();
        }
    }

    /**
     * ****************************************************
     * Method Name      : performEndAutoScanningAndConnectToWifi
     * Use              : perform end AutoScanning and Connect to Wifi
     * Parameter        : none
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void performEndAutoScanningAndConnectToWifi()
    {
        // Ending the manager's auto-connect state is what stops the loop. The loop exits at its
        // next isAutoConnect check, which comes only after the current sleep and any reconnection
        // finish.
        this.autoConnectManager.endAutoConnect();
        this.notificationManager.hideNotification();
    }

    /**
     * ****************************************************
     * Method Name      : startAutoConnectTask
     * Use              : Start Auto Connect Task
     * Parameter        : none
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private void startAutoConnectTask()
    {
        // The loop below runs only while the manager's isAutoConnect reports true, and it checks
        // this before every pass. The manager is therefore switched on first.
        this.autoConnectManager.startAutoConnect();
        // The notification stays shown until performEndAutoScanningAndConnectToWifi hides it.
        this.notificationManager.showNotification("Wifi.id GO", "AutoConnect Service is Active", "@wifi.id", "AutoConnect Service is Active");
        // AsyncTask.execute runs the Runnable on AsyncTask's shared serial executor. Other work
        // submitted the same way waits until this loop ends.
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                while (autoConnectManager.isAutoConnect())
                {
                    try
                    {

                        // Each pass sleeps 10000 ms first, so the first offline check happens
                        // about 10 s after start. An interrupt only skips to the next pass and
                        // does not end the loop.
                        Thread.sleep(10000);
                        //execute the task
                        if (!isOnline())
                        {
                            // The flag is true only while a check and its reconnection run, so
                            // every later pass checks again. It is read and written from the
                            // background thread without synchronization.
                            if (!connectionAttempted)
                            {
                                connectionAttempted = true;
                                // reconnectIfMismatched catches any Exception itself, so a failure
                                // there does not skip clearing the flag on the next line.
                                reconnectIfMismatched();
                                connectionAttempted = false;
                            }
                        }

                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * ****************************************************
     * Method Name      : reconnectIfMismatched
     * Use              : Reconnect when SSID is Mismatched
     * Parameter        : none
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private void reconnectIfMismatched()
    {
        boolean status = false;
        try
        {
            // getSSID may return the name in double quotes, which isSSIDEquals accepts on either
            // side.
            String currSSID = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();

            SharedProfil sharedProfil = parsingProfilAndReturnAsObject();
            // Connected means WifiTools reports internet access. A matching SSID without internet
            // access still counts as a mismatch.
            boolean connected = WifiTools.isConnectedToInternet(context);

            boolean seamless = sharedProfil.isSeamless();
            // Expected network per profile: seamless profiles use FLASHZONE_SEAMLESS, IDs 33 and
            // 200 use the profile's stored SSID, and 40 accepts SEAMLESS_AND_INDIOME or
            // REGULAR_WIFI_ID. ID 50 uses SEAMLESS_AND_INDIOME, and any other ID uses
            // REGULAR_WIFI_ID.
            if (seamless)
            {
                if (isSSIDEquals(currSSID, WifiSSID.FLASHZONE_SEAMLESS.getWifiSSIDType()) && connected)
                    status = true;
            }
            else
            {
                if (sharedProfil.getProfileID().equals("33"))
                {
                    if ((isSSIDEquals(currSSID, sharedProfil.getProfileSsid())) & connected)
                        status = true;
                }
                else if (sharedProfil.getProfileID().equals("40"))
                {
                    if ((isSSIDEquals(currSSID, WifiSSID.SEAMLESS_AND_INDIOME.getWifiSSIDType()) || isSSIDEquals(currSSID, WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType())) && connected)
                        status = true;
                }
                else if (sharedProfil.getProfileID().equals("50"))
                {
                    if (isSSIDEquals(currSSID, WifiSSID.SEAMLESS_AND_INDIOME.getWifiSSIDType()) && connected)
                        status = true;
                }
                else if (sharedProfil.getProfileID().equals("200"))
                {
                    if ((isSSIDEquals(currSSID, sharedProfil.getProfileSsid())) & connected)
                        status = true;
                }
                else
                {
                    if (isSSIDEquals(currSSID, WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType()) && connected)
                        status = true;
                }
            }

            // status stays false on any SSID mismatch or lost internet access, and only then is a
            // connection attempted. An exception anywhere above is logged and skips the attempt.
            if (!status)
            {
                connectForProfile(this.context);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }

    }

    /**
     * ****************************************************
     * Method Name      : connectForProfile
     * Use              : try to connect with profile when offline
     * Parameter        : 1. Context context
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private void connectForProfile(Context context)
    {
        // A separate presenter rereads the profile and repeats the ping, so the state may have
        // changed since reconnectIfMismatched decided to reconnect.
        MainPresenter presenter = new MainPresenter(context);
        SharedProfil sharedProfil = presenter.parsingProfilAndReturnAsObject();

        boolean seamless = sharedProfil.isSeamless();
        // profileID here holds getProfile(), the saved profile name, while the branches below
        // compare getProfileID().
        String profileID = sharedProfil.getProfile();
        String username = sharedProfil.getIdentity();

        // Nothing happens when the device is back online, or when there is no saved profile name
        // and the profile is not seamless.
        if (!presenter.isOnline() && ((!profileID.equals("") && !profileID.equals(null)) || seamless))
        {
            if (seamless)
            {
                // Seamless profiles use EAP-SIM, which is passed no username or password.
                connectEapSimNetwork(context, WifiSSID.FLASHZONE_SEAMLESS.getWifiSSIDType());
            }
            else if (Objects.equals(sharedProfil.getProfileID(), "40"))
            {
                // Profile 40 picks the method from the username. If it contains the
                // REGULAR_WIFI_ID string, EAP is used on SEAMLESS_AND_INDIOME. Otherwise an open
                // connection to REGULAR_WIFI_ID is made with the username plus a fixed suffix
                // holding a [mac_address] placeholder.
                if (username.contains(WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType()))
                {
                    connectEapNetwork(context, WifiSSID.SEAMLESS_AND_INDIOME.getWifiSSIDType());
                }
                else
                {
                    connectOpenNetwork(context, true, WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType(), username + "|[mac_address]@telkom.net");
                    Log.d("togglepressed", "indhihome biasa");
                }
            }
            else if (Objects.equals(sharedProfil.getProfileID(), "50"))
            {
                // Profile 50 always uses EAP on SEAMLESS_AND_INDIOME, whatever the username holds.
                connectEapNetwork(context, WifiSSID.SEAMLESS_AND_INDIOME.getWifiSSIDType());
            }
            else
            {
                // All other profiles, including 33 and 200, go through connectOpenNetwork with
                // isEapFiOnline false, so the SSID and identity are derived from the profile.
                connectOpenNetwork(context, false, WifiSSID.REGULAR_WIFI_ID.getWifiSSIDType(), "");
            }
        }
    }

    /**
     * ****************************************************
     * Method Name      : connectOpenNetwork
     * Use              : connect to open network
     * Parameter        : 1. Context context
     *                    2. boolean isEapFiOnline - use the given ssid and identity
     *                    3. String newSsid
     *                    4. String newIdentity
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private void connectOpenNetwork(Context context, boolean isEapFiOnline, String newSsid, String newIdentity)
    {
        MainPresenter presenter = new MainPresenter(context);
        SharedProfil sharedProfil = presenter.parsingProfilAndReturnAsObject();
        String ssidToConnect;
        String identityToConnect;
        // With isEapFiOnline false, newSsid and newIdentity are ignored and both values come from
        // the profile: the identity through parsingUserEapAndReturnAsString and the SSID through
        // parsingSSIDEapAndReturnAsString.
        if (!isEapFiOnline)
        {
            identityToConnect = presenter.parsingUserEapAndReturnAsString(sharedProfil.getProfileID(), sharedProfil.getIdentity(), sharedProfil.getRealm());
            ssidToConnect = presenter.parsingSSIDEapAndReturnAsString(sharedProfil.getProfileID(), sharedProfil);
        }
        else
        {
            ssidToConnect = newSsid;
            identityToConnect = newIdentity;
        }
        String password = sharedProfil.getPassword();
        try
        {
            // Both callbacks are empty, so the outcome of the attempt is not observed here. The
            // next loop pass learns it only through the ping and SSID checks.
            WifiIdConnect.connectOpen(context, ssidToConnect, identityToConnect, password, connectTimeout, new ConnectionCallback()
            {
                @Override
                public void onFinish()
                {

                }

                @Override
                public void onProgressUpdate(String s)
                {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Clears the loop guard on this presenter. startAutoConnectTask clears it again once
        // reconnectIfMismatched returns.
        connectionAttempted = false;

    }

    /**
     * ****************************************************
     * Method Name      : connectEapSimNetwork
     * Use              : connect to EAP SIM Network
     * Parameter        : 1. Context context
     *                    2. String ssid
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private void connectEapSimNetwork(Context context, String ssid)
    {
        try
        {
            // Only the SSID and eapSimTimeout are passed, with no stored credentials. The empty
            // callbacks leave the outcome unobserved, as in connectOpenNetwork.
            WifiIdConnect.connectEapSim(context, ssid, eapSimTimeout, new ConnectionCallback()
            {
                @Override
                public void onFinish()
                {

                }

                @Override
                public void onProgressUpdate(String s)
                {

                }
            });
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        connectionAttempted = false;
    }

    /**
     * ****************************************************
     * Method Name      : connectEapNetwork
     * Use              : connect to EAP Network
     * Parameter        : 1. Context context
     *                    2. String ssid
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    private void connectEapNetwork(Context context, String ssid)
    {
        // The username and password come from a fresh profile read. This EAP call uses
        // eapSimTimeout, not connectTimeout.
        SharedProfil sharedProfil = new MainPresenter(context).parsingProfilAndReturnAsObject();
        String username = sharedProfil.getIdentity();
        String password = sharedProfil.getPassword();
        try
        {
            WifiIdConnect.connectEap(context, ssid, username, password, eapSimTimeout, new ConnectionCallback()
            {
                @Override
                public void onFinish()
                {

                }

                @Override
                public void onProgressUpdate(String s)
                {

                }
            });
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        connectionAttempted = false;
    }

    /**
     * ****************************************************
     * Method Name      : getUpdates
     * Use              : Get Updates, Rewards or Event on Wifi.id GO server
     * Parameter        : 1. RetrofitServerCallback
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void getUpdates(final RetrofitServerCallback callback)
    {
        // Fetches the update feed. The body text is handed to onSuccess unparsed, and errors
        // follow the same onFailed and onFailure split as getConnection.
        UtilsApi.getQNSClient().performGetUpdates().enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {

                        callback.onSuccess(response.body().string());
                    }
                    else
                    {
                        callback.onFailed(response.errorBody().string());
                    }
                }
                catch (Exception e)
                {
                    callback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                callback.onFailure(t);
            }
        });
    }

    /**
     * ****************************************************
     * Method Name      : getFeedback
     * Use              : Get Feedback
     * Parameter        : 1. RetrofitServerCallback
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void getFeedback(final RetrofitServerCallback callback)
    {
        // Fetches the feedback question. Reply routing matches getConnection, including onFailed
        // when a callback itself throws.
        UtilsApi.getQNSClient().getFeedbackQuestion().enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {

                        callback.onSuccess(response.body().string());
                    }
                    else
                    {
                        callback.onFailed(response.errorBody().string());
                    }
                }
                catch (Exception e)
                {
                    callback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                callback.onFailure(t);
            }
        });
    }

    /**
     * ****************************************************
     * Method Name      : sendFeedback
     * Use              : Send Feedback to Server
     * Parameter        : 1. String idTmoney
     *                    2. String question
     *                    3. String answer
     *                    4. RetrofitServerCallback
     * Return           : void
     * JAVADOC          :
     * *****************************************************
     */
    @Override
    public void sendFeedback(String idTmoney, String question, String answer, final RetrofitServerCallback callback)
    {
        // Sends the answer with its question and id unchanged. A 2xx reply reaches onSuccess,
        // other replies or read errors reach onFailed, and transport errors reach onFailure.
        UtilsApi.getQNSClient()
                .sendFeedbackAnswer(idTmoney, question, answer).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {
                        callback.onSuccess(response.body().string());
                    }
                    else
                    {
                        callback.onFailed(response.errorBody().string());
                    }
                }
                catch (Exception e)
                {
                    callback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                callback.onFailure(t);
            }
        });
    }

}
