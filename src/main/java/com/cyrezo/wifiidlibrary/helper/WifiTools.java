package com.cyrezo.wifiidlibrary.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cyrezo.wifiidlibrary.WifiIdConnect;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi state and saved-network helpers for the connectors. An SSID argument matches the
 * connected or saved SSID with or without the quotes Android puts around it.
 * The connect loops see three stages: associated (supplicant COMPLETED on that SSID, no IP yet),
 * IP obtained (that SSID with an IP) and connected (both).
 */
public class WifiTools {

    // Host of the WISPr login URL in ConnectOpen; a failed lookup is reported as no login URL.
    private static final String DNS_LOOKUP_HOST = "login.hotspot.example";

    private static WifiInfo info(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    private static boolean isSame(String saved, String ssid) {
        return ssid.equals(saved) || ("\"" + ssid + "\"").equals(saved);
    }

    /** The SSID in quotes as WifiInfo gives it, or "<unknown ssid>". */
    public static String getConnectedSsid(Context context) {
        return info(context).getSSID();
    }

    public static String getConnectedBssid(Context context) {
        return info(context).getBSSID();
    }

    public static String getConnectedMacAddress(Context context) {
        return info(context).getMacAddress();
    }

    public static int getConnectedRssi(Context context) {
        return info(context).getRssi();
    }

    /** For Formatter.formatIpAddress; 0 when there is none. */
    public static int getConnectedIpAddress(Context context) {
        return info(context).getIpAddress();
    }

    public static String getState(Context context) {
        return String.valueOf(info(context).getSupplicantState());
    }

    public static boolean isAssociateComplete(Context context, String ssid) {
        WifiInfo info = info(context);
        return isSame(info.getSSID(), ssid) && info.getSupplicantState() == SupplicantState.COMPLETED && info.getIpAddress() == 0;
    }

    public static boolean isIpObtained(Context context, String ssid) {
        WifiInfo info = info(context);
        return isSame(info.getSSID(), ssid) && info.getIpAddress() != 0;
    }

    public static boolean isConnectedToSsid(Context context, String ssid) {
        return isIpObtained(context, ssid) && info(context).getSupplicantState() == SupplicantState.COMPLETED;
    }

    /** Blocking: the body of internet_check_url must be "OK" (see HttpConnect.isConnected). */
    public static boolean isConnectedToInternet(Context context) {
        return HttpConnect.isConnected(context);
    }

    public static boolean isConnectedToInternetWithMobile(Context context) {
        NetworkInfo mobile = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnected();
    }

    /** The address of the login host, or "NOK" when it does not resolve. */
    public static String dnsLookup() {
        try {
            return InetAddress.getByName(DNS_LOOKUP_HOST).getHostAddress();
        } catch (Exception e) {
            return "NOK";
        }
    }

    /** Removes every saved network named ssid (WifiIdConnect's loop); true when none is left. */
    public static boolean removeSsid(Context context, String ssid) {
        return WifiIdConnect.isSSIDManagable(context, ssid);
    }

    public static WifiConfiguration getNetwork(Context context, String ssid) {
        List<WifiConfiguration> configs = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (isSame(config.SSID, ssid)) return config;
            }
        }
        return null;
    }

    public static WifiConfiguration getEapSimNetwork(Context context, String ssid) {
        List<WifiConfiguration> configs = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (isSame(config.SSID, ssid) && config.enterpriseConfig != null
                        && config.enterpriseConfig.getEapMethod() == WifiEnterpriseConfig.Eap.SIM) return config;
            }
        }
        return null;
    }

    /** The latest scan results as they are (never null); no scan is started, nothing is waited for. */
    public static List<ScanResult> getDetectedHotspot(Context context) {
        List<ScanResult> results = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults();
        return results != null ? results : new ArrayList<ScanResult>();
    }

    public static void turnOff(Context context) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }
}
