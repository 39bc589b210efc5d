/*
 * Joins a WPA network with a pre-shared key, then checks DNS and internet access, and returns a
 * JSON status with the outcome, error code, timings and readable logs. process does the connection
 * work and calls back with progress messages. connectAndWaitResult runs process, adds device and
 * Wi-Fi details through ConnectionInfo.grab, then starts a background thread that posts the result
 * while the same object is returned. The static connectResult is the state shared between the
 * caller and that thread.
 */
package com.cyrezo.wifiidlibrary.connect;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.cyrezo.wifiidlibrary.R;
import com.cyrezo.wifiidlibrary.helper.HttpConnect;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectWPA {
    /**
     * Latest result, read by the sending thread when it runs.
     */
    static JSONObject connectResult;
    /**
     * Blocks the calling thread for the whole attempt, which is up to about timeout seconds of
     * polling plus up to 7 internet checks. The upload happens off this thread, and any exception
     * it throws is only printed.
     */
    public static JSONObject connectAndWaitResult(final Context context, String ssid, String password, int timeout, ConnectionCallback callback, String bssid) throws InterruptedException, JSONException {
        connectResult = process(context, ssid, password, timeout, callback, bssid);
        connectResult = ConnectionInfo.grab(context, connectResult, false, true);
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    ConnectionInfo.send(context, connectResult, context.getString(R.string.sdk_connect));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        return connectResult;
    }

    /**
     * Fills status with the keys isConnected, errorCode, message, connectTime, associateTime,
     * ipTime, dnsLookup, apiTime, loginTime, browsingTime, messageLog, testLog and failedOnStep.
     * The first three depend on the outcome. A time of -1 means that step was not reached or not
     * measured.
     */
    public static JSONObject process(Context context, String ssid, String password, int timeout, ConnectionCallback callback, String bssid) throws InterruptedException, JSONException {
        Log.d("wifi.idlib", "WPA Connect: (" + ssid + ", ***)");

        JSONObject status = new JSONObject();

        // Each step time is in milliseconds since startTime, except connectTime, which is in whole
        // seconds. apiTime stays at -1 because nothing here measures it.
        long startTime = System.currentTimeMillis(), connectTime, associateTime, ipTime, apiTime = -1, loginTime, browsingTime;
        String testLog = "", messageLog, dnsLookup;
        boolean isAssociated = false, isIpObtained = false;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration wifiConfig = new WifiConfiguration();

        messageLog = "connectWPA(" + ssid + "," + timeout + ")";

        String failedOnStep = "";

        callback.onProgressUpdate(context.getString(R.string.connect_to) + " " + ssid);

        // Gives the radio a second to come up before networks are configured.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            Thread.sleep(1000);
        }

        WifiTools.removeSsid(context, ssid);

        // WifiConfiguration expects a text SSID and key in double quotes; unquoted values are read
        // as hex.
        wifiConfig.SSID = "\"" + ssid + "\"";

        // A non-null BSSID limits the configuration to that one access point.
        if(bssid!=null){
            Log.d("bssidcon",bssid);
            wifiConfig.BSSID = bssid;
        }

        wifiConfig.preSharedKey = "\"" + password + "\"";

        int networkId = wifiManager.addNetwork(wifiConfig);
        // Disconnecting, enabling with disableOthers set to true, then reconnecting pushes the
        // device off its current network and onto the new entry.
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();

        associateTime = -1;
        ipTime = -1;

        boolean isHotspotConnected = false;

        int counter = 0;
        // Polls every 100 ms, so timeout is in seconds. For example, timeout 20 gives up to 200
        // passes, about 20 s plus the time the checks take. The loop stops early once the device
        // is connected to ssid.
        while (counter < timeout * 10) {
            String ssidTemp = WifiTools.getConnectedSsid(context);

            WifiTools.getConnectedBssid(context);

            Log.d("wifi.idlib", "connected to(" + counter + "): " + ssidTemp + " : " + WifiTools.getState(context) + " : " + WifiTools.getConnectedIpAddress(context));

            // The connected SSID comes back quoted, so it is compared with the quoted form. Once
            // the device has settled on another network, the move sequence is repeated; an
            // association in progress is left to finish.
            if (!ssidTemp.equals("\"" + ssid + "\"") && WifiTools.getState(context).equals("COMPLETED")) {
                Log.d("wifi.idlib", "reconnect");
                wifiManager.disconnect();
                wifiManager.enableNetwork(networkId, true);
                wifiManager.reconnect();
            }

            // Each time is recorded once. IP arrival is also checked on the pass that first
            // records association.
            if (WifiTools.isAssociateComplete(context, ssid) && associateTime == -1) {
                associateTime = System.currentTimeMillis() - startTime;
                callback.onProgressUpdate(context.getString(R.string.obtain_ip_address));
                isAssociated = true;
            }
            // If an IP shows up before association was recorded, both are taken as the same
            // moment, so ipTime is 0. Otherwise ipTime is measured from the moment of association.
            if (WifiTools.isIpObtained(context, ssid) && ipTime == -1) {
                if(associateTime == -1){
                    associateTime = System.currentTimeMillis() - startTime;
                    ipTime = 0;
                    isAssociated = true;
                } else {
                    ipTime = System.currentTimeMillis() - (startTime + associateTime);
                }

                isIpObtained = true;
            }

            if (WifiTools.isConnectedToSsid(context, ssid)) {
                isHotspotConnected = true;
                break;
            }

            Thread.sleep(100);

            counter++;
        }

        Log.d("wifi.idlib", "is hotspot connected: " + isHotspotConnected);

        // The current connected SSID and IP are written, which may not be the target network if
        // the loop timed out.
        testLog += "SSID Probing: " + (isAssociated ? "Success (" + WifiTools.getConnectedSsid(context) + ")" : "Failed") + "\n\n";
        testLog += "Obtaining IP: " + (isIpObtained ? "Success (" + Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context)) + ")" : "Failed") + "\n\n";

        if (isHotspotConnected) {
            testLog += "Connected to correct SSID: Success\n\n";

            callback.onProgressUpdate(context.getString(R.string.dns_lookup));
            // WifiTools.dnsLookup marks failure with "NOK". Any other value counts as success and
            // is stored as the dnsLookup field.
            dnsLookup = WifiTools.dnsLookup();
            testLog += "DNS Lookup: " + (dnsLookup.equals("NOK") ? "Failed" : "Success") + "\n\n";

            callback.onProgressUpdate(context.getString(R.string.checking_internet));
            int internetChecks = 0;
            boolean isConnected;
            // At most 7 checks with a 1 s pause after each failure, so about 7 s of waiting before
            // "connected but no internet" is reported.
            do {
                isConnected = WifiTools.isConnectedToInternet(context);
                internetChecks++;
                Log.d("wifi.idlib", "check internet counter (step1): " + internetChecks + " " + isConnected);
                if (!isConnected) Thread.sleep(1000);
            } while (!isConnected && internetChecks < 7);
            if (isConnected) {
                testLog += "Connect Status: Success\n\n";

                // Time from getting the IP to confirmed internet.
                loginTime = (System.currentTimeMillis() - (associateTime + ipTime + startTime));
                HttpConnect.post("http://connectivitycheck.gstatic.com/generate_204", null, null);
                browsingTime = (System.currentTimeMillis() - (associateTime + ipTime + startTime + loginTime + apiTime));

                status.put("isConnected", true);
                status.put("errorCode", "EAP00");
                status.put("message", context.getString(R.string.connect_success));

                Log.d("wifi.idlib", "successfully connected to EAP ");
            } else {
                testLog += "Connect Status: Connected. But no internet\n\n";

                loginTime = browsingTime = -1;

                // Failing DNS is reported as the cause ahead of the plain lack of internet.
                failedOnStep = (dnsLookup.equals("NOK") ? "DNS_LOOKUP" : "NO_INTERNET");

                status.put("isConnected", false);
                status.put("errorCode", "EAP02");
                status.put("message", context.getString(R.string.connected_but_no_internet));

                Log.d("wifi.idlib", "failed to connect EAP ");
            }
        } else {
            loginTime = browsingTime = -1;
            testLog += "Connected to corect SSID: Failed\n\n";

            // If both association and IP were seen but the SSID match never came, failedOnStep
            // stays empty.
            if (!isAssociated) failedOnStep = "SSID_CONNECT";
            else if (!isIpObtained) failedOnStep = "IP_ALLOCATION";

            status.put("isConnected", false);
            status.put("errorCode", "EAP01");
            status.put("message", context.getString(R.string.failed_to_connect_hotspot_seamless));

            // "-1" marks that no DNS lookup was tried.
            dnsLookup = "-1";
        }

        // Runs before the timing fields are added, so the callback fires while status is still
        // being filled.
        callback.onFinish();

        // Integer division drops the remainder: 12 345 ms gives 12.
        connectTime = (System.currentTimeMillis() - startTime) / 1000;

        messageLog += "\nstatus message: " + status.getString("message");

        status.put("connectTime", connectTime);
        status.put("associateTime", associateTime);
        status.put("ipTime", ipTime);
        status.put("dnsLookup", dnsLookup);
        status.put("apiTime", apiTime);
        status.put("loginTime", loginTime);
        status.put("browsingTime", browsingTime);
        status.put("messageLog", messageLog);
        status.put("testLog", testLog);
        status.put("failedOnStep", failedOnStep);

        return status;
    }
}
