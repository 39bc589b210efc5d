/*
 * Gathers details of the host app, device and current network, and turns them into a server-issued
 * device ID cached in the library's private preferences file. getDeviceUID is the entry point: on
 * first use it builds a form body from the other getters plus the Wi-Fi SSID and BSSID, posts it
 * through HttpConnect, and stores the returned ID. Later calls read the ID back. The remaining
 * methods are standalone readers of build, telephony, clock and package data.
 */
package com.cyrezo.wifiidlibrary.helper;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.cyrezo.wifiidlibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTools {

    public static String getDeviceUID(Context context) throws JSONException {
        SharedPreferences sharedpref = context.getSharedPreferences(context.getString(R.string.pref_id), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();

        // Registration runs only while no ID is stored. If the post fails, HttpConnect.post
        // returns "", new JSONObject throws JSONException to the caller and nothing is saved, so
        // the next call tries again.
        if(!sharedpref.contains(context.getString(R.string.pref_deviceUID))){
            // Each value is percent-encoded so an '&' or '=' inside it cannot split the key=value
            // pairs.
            String params = "appsId="+Uri.encode(DeviceTools.getAppsId(context))+"&";
            params += "sdkId="+Uri.encode(DeviceTools.getSdkId())+"&";
            params += "osVersion="+Uri.encode(DeviceTools.getOsVersion())+"&";
            params += "hwManufacturer="+Uri.encode(DeviceTools.getHwManufacturer())+"&";
            params += "hwModel="+Uri.encode(DeviceTools.getHwModel())+"&";
            params += "provider="+Uri.encode(DeviceTools.getProvider(context))+"&";
            params += "connectedFromSsid="+ Uri.encode(WifiTools.getConnectedSsid(context))+"&";
            params += "connectedFromBssid="+Uri.encode(WifiTools.getConnectedBssid(context));
            String response = HttpConnect.post(context.getString(R.string.register_device_url), params, null);
            Log.d("wifi.idlib", "!response deviceUID: "+response);
            JSONObject json = new JSONObject(response);
            String deviceUID = json.getJSONObject("data").getString("deviceUID");
            Log.d("wifi.idlib", "!response deviceUID.val: "+deviceUID);
            // apply writes to disk in the background but updates the in-memory map at once, so the
            // read below already sees the new ID.
            editor.putString(context.getString(R.string.pref_deviceUID), deviceUID);
            editor.apply();
        }

        String deviceUID = sharedpref.getString(context.getString(R.string.pref_deviceUID), null);
        Log.d("wifi.idlib", "json deviceUID: "+deviceUID);
        return deviceUID;
    }

    /**
     * Uses the same "name;versionCode;versionName" layout that getAppsId builds for the host app.
     */
    public static String getSdkId(){
        return "com.cyrezo.wifiidlibrary;110;3.10";
    }

    public static String getProvider(Context c){
        TelephonyManager manager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * The result looks like "com.example.app;12;1.2". If the package lookup fails, only the
     * package name is returned.
     */
    public static String getAppsId(Context c){
        String appNameAndVersion = c.getPackageName();
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            final int versionCode = pInfo.versionCode;
            final String versionName = pInfo.versionName;
            appNameAndVersion += ";"+versionCode+";"+versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appNameAndVersion;
    }

    public static String getOsVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getHwManufacturer(){
        return Build.MANUFACTURER;
    }

    public static String getHwModel(){
        return Build.MODEL;
    }

    public static String getDeviceTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    /**
     * Pattern "Z" gives the default zone's RFC 822 offset, such as "+0700" or "-0500".
     */
    public static String getTimezone(){
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    public static String getPhoneNumber(Context c){
        TelephonyManager tMgr =(TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when both permissions are missing. With either one granted it asks the
        // telephony service, whose answer may still be empty or null.
        if (ActivityCompat.checkSelfPermission(c, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return tMgr.getLine1Number();
    }

    public static void languageTest(Context c){
        Toast.makeText(c,R.string.language_test,Toast.LENGTH_SHORT).show();
    }
}
