/*
 * Joins a WPA-EAP PEAP hotspot with a username and password and reports how far the attempt got as
 * a JSON status. Both public entry points call process, which writes the network configuration,
 * polls the Wi-Fi state every 100 ms, then checks DNS and internet access and records timings.
 * They differ in whether ConnectionInfo.grab runs on a background thread or before returning. The
 * static lastResult is shared by both entry points and by the threads they start. Progress is
 * reported through callback.onProgressUpdate, and onFinish fires once per call.
 */
package com.cyrezo.wifiidlibrary.connect;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.cyrezo.wifiidlibrary.R;
import com.cyrezo.wifiidlibrary.helper.HttpConnect;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectEap {

    /**
     * Latest status object. It is set by either entry point and reassigned from connect's
     * background thread once grab returns.
     */
    static JSONObject lastResult;

    /**
     * Returns at once with EAP00 when the device is already on ssid and online; in that case
     * nothing is reconfigured or sent. Otherwise it returns the blocking result of process, with
     * the username added, while grab and send run on a new thread.
     */
    static public JSONObject connect(final Context context, final String ssid, final String username, final String password, int timeout, ConnectionCallback callback) throws InterruptedException, JSONException {
        if (WifiTools.isConnectedToSsid(context, ssid) && WifiTools.isConnectedToInternet(context)) {
            lastResult = new JSONObject();
            lastResult.put("isConnected", true);
            lastResult.put("errorCode", "EAP00");
            lastResult.put("message", context.getString(R.string.already_connected));
            callback.onFinish();
        } else {
            lastResult = process(context, ssid, username, password, timeout, callback,null);
            lastResult.put("username", username);
            new Thread() {
                public void run() {
                    try {
                        // grab gets a copy built through toString, so it works on an object
                        // separate from the one process produced.
                        lastResult = ConnectionInfo.grab(context, new JSONObject(lastResult.toString()), false, false);
                        ConnectionInfo.send(context, lastResult, context.getString(R.string.sdk_connect));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        }
        return lastResult;
    }


    /**
     * Works like connect but has no already-connected shortcut. grab runs on the calling thread
     * with its last flag true, so the returned object already holds grab's output. Only send is
     * left to the background thread.
     */
    static public JSONObject connectAndWaitResult(final Context context, final String ssid, final String username, final String password, int timeout, ConnectionCallback callback, String bssid) throws InterruptedException, JSONException {

        lastResult = process(context, ssid, username, password, timeout, callback,bssid);
        lastResult = ConnectionInfo.grab(context, lastResult, false, true);
        lastResult.put("username",username);
        new Thread() {
            public void run() {
                try {
                    ConnectionInfo.send(context, lastResult, context.getString(R.string.sdk_connect));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();


        return lastResult;
    }


    /**
     * Blocks the calling thread for up to timeout seconds of polling, plus about seven more for
     * the internet check. The returned status holds isConnected, errorCode, message, the timings
     * (-1 when a step was not reached), connectTime in whole seconds, dnsLookup, both logs and
     * failedOnStep.
     */
    static public JSONObject process(final Context context, final String ssid, final String username, final String password, int timeout, ConnectionCallback callback, String bssid) throws InterruptedException, JSONException
    {
        Log.d("wifi.idlib","EAP Connect: ("+ssid+", "+username+")");

        boolean is_hs_connected = false;
        boolean is_ss_probed = false;
        boolean is_ip_obtained = false;

        // t_apicall is never assigned here, so apiTime is always -1; the t_browsing formula still
        // subtracts it.
        long t_apicall = -1;
        long t_gethtml = -1;
        long t_browsing = -1;
        String dns_lookup = "";
        String test_log = "";
        String failed_step = "";

        String log = "";
        long tt = System.currentTimeMillis();

        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
        WifiConfiguration configuration = new WifiConfiguration();

        JSONObject status = new JSONObject();
        log = "connectEap("+ssid+","+ username +","+timeout+")";

        callback.onProgressUpdate(context.getString(R.string.connect_to) + " " + ssid);

        // Wi-Fi is switched on and given one second before the network is added; whether it is
        // actually on by then is not checked.
        if(!(mWifiManager.isWifiEnabled()))
        {
            mWifiManager.setWifiEnabled(true);
            Thread.sleep(1000);
        }

        WifiTools.removeSsid(context, ssid);


        //set hotspot credential
        configuration.SSID = "\"" + ssid + "\"";
        // A non-null bssid limits the configuration to that access point; null lets any access
        // point broadcasting the SSID match.
        if(bssid!=null)
        {
            Log.d("bssidcon",bssid);
            configuration.BSSID = bssid;
        }

        // After clearing, only the two EAP key-management schemes remain allowed, and PEAP carries
        // the identity and password set below.
        configuration.allowedKeyManagement.clear();
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        enterpriseConfig.setIdentity(username);
        enterpriseConfig.setPassword(password);
        configuration.enterpriseConfig = enterpriseConfig;

        // addNetwork returns -1 when Android rejects the configuration; the polling loop then runs
        // to its timeout and the result is EAP01.
        int netId = mWifiManager.addNetwork(configuration);

        // switch over to the newly added network
        mWifiManager.disconnect();
        // With attemptConnect true, enableNetwork disables the other saved networks so the device
        // moves to netId.
        mWifiManager.enableNetwork(netId, true);
        mWifiManager.reconnect();

        //is hotspot connected

        long delta_assoc = -1;
        long delta_ip = -1;

        is_hs_connected = false;
        // timeout counts seconds: there are timeout*10 polls with 100 ms sleeps, so 30 gives 300
        // polls, about 30 s plus the time spent in WifiTools calls. The loop ends early once
        // isConnectedToSsid is true.
        for (int i=0; i < timeout*10; i++) {
            String connected_ssid = WifiTools.getConnectedSsid(context);

            String ss = WifiTools.getState(context);
            int ip = WifiTools.getConnectedIpAddress(context);

            Log.d("wifi.idlib", "connected to(" + i + "): " + connected_ssid + " : " + ss + " : " + ip);

            // re-issue the move only once the device has settled on another network; an
            // association in progress is left to finish
            if(!connected_ssid.equals("\"" + ssid + "\"") && ss.equals("COMPLETED"))
            {
                mWifiManager.disconnect();
                mWifiManager.enableNetwork(netId, true);
                mWifiManager.reconnect();
            }

            if(WifiTools.isAssociateComplete(context, ssid) && delta_assoc==-1)
            {
                delta_assoc = System.currentTimeMillis()-tt;
                is_ss_probed=true;
                callback.onProgressUpdate(context.getString(R.string.obtain_ip_address));
            }
            // delta_ip is the gap between association and IP. For example, association first seen
            // at 2000 ms and IP at 3500 ms give delta_assoc 2000 and delta_ip 1500. If an IP shows
            // up before any association was recorded, that moment becomes delta_assoc and delta_ip
            // is 0.
            if(WifiTools.isIpObtained(context, ssid) && delta_ip== -1)
            {
                is_ip_obtained = true;
                if(delta_assoc== -1)
                {
                    delta_assoc = System.currentTimeMillis() - tt;
                    delta_ip=0;
                    is_ss_probed = true;
                }
                else
                {
                    delta_ip = System.currentTimeMillis() - (tt + delta_assoc);
                }
            }

            if (WifiTools.isConnectedToSsid(context, ssid)) {
                is_hs_connected = true;
                break;
            }

            Thread.sleep(100);
        }

        Log.d("wifi.idlib", "is hotspot connected: " + is_hs_connected);


        // Both lines re-read the SSID and IP after the loop, so they show the current values, not
        // the ones seen while polling.
        test_log += "SSID Probing: " + (is_ss_probed ? "Success (" + WifiTools.getConnectedSsid(context) + ")" : "Failed") + "\n\n";
        test_log += "Obtaining IP: " + (is_ip_obtained ? "Success (" + Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context)) + ")" : "Failed") + "\n\n";

        if(is_hs_connected)
        {
            test_log+= "Connected to correct SSID: Success\n\n";
            callback.onProgressUpdate(context.getString(R.string.dns_lookup));
            // dnsLookup returns "NOK" on failure; any other value counts as success and is stored
            // as the dnsLookup field.
            dns_lookup = WifiTools.dnsLookup();
            test_log+= "DNS Lookup: " + (dns_lookup.equals("NOK") ? "Failed" : "Success") + "\n\n";

            //is internet connected
            boolean isInternetConnected;
            int counter=0;

            callback.onProgressUpdate(context.getString(R.string.checking_internet));
            // Makes up to seven checks and sleeps one second after each failure, including the
            // seventh, so a hotspot with no internet adds about 7 s.
            do {
                isInternetConnected = WifiTools.isConnectedToInternet(context);
                counter++;
                Log.d("wifi.idlib","check internet counter (step1): "+counter + " " + isInternetConnected);
                if(!isInternetConnected) Thread.sleep(1000);
            } while (!isInternetConnected && counter < 7);
            if(isInternetConnected)
            {
                test_log+= "Connect Status: Success\n\n";
                // This is the time from getting an IP to confirming internet. With delta_assoc
                // 2000, delta_ip 1500 and internet seen 6000 ms after tt, loginTime is 2500.
                t_gethtml = System.currentTimeMillis() - (delta_assoc + delta_ip + tt);


                // The response is ignored; only the duration of the request feeds browsingTime.
                HttpConnect.post("http://connectivitycheck.gstatic.com/generate_204",null,null);

                t_browsing = System.currentTimeMillis() - (tt + t_apicall + t_gethtml + delta_assoc + delta_ip);

                status.put("isConnected", true);
                status.put("errorCode","EAP00");
                status.put("message",context.getString(R.string.connect_success));
                Log.d("wifi.idlib", "successfully connected to EAP ");
            }
            else
            {
                test_log+= "Connect Status: Connected. But no internet\n\n";
                failed_step = dns_lookup.equals("NOK") ? "DNS_LOOKUP" : "NO_INTERNET";
                status.put("isConnected", false);
                status.put("errorCode","EAP02");
                status.put("message",context.getString(R.string.connected_but_no_internet));
                Log.d("wifi.idlib", "failed to connect EAP ");
            }
        }
        else
        {
            test_log+="Connected to corect SSID: Failed\n\n";
            // If association and IP both succeeded but the SSID check never passed, failedOnStep
            // stays empty.
            if(!is_ss_probed) {
                failed_step = "SSID_CONNECT";
            }
            else if(!is_ip_obtained)
            {
                failed_step = "IP_ALLOCATION";
            }
            status.put("isConnected", false);
            status.put("errorCode","EAP01");
            status.put("message",context.getString(R.string.failed_to_connect_hotspot_seamless));
            // "-1" marks the DNS lookup as not attempted.
            dns_lookup = "-1";
        }


        // onFinish fires before the timing fields are filled in and before the caller receives the
        // status.
        callback.onFinish();

        // connectTime is truncated to whole seconds, so 4999 ms gives 4.
        long tt2 = System.currentTimeMillis();

        //useTime in seconds
        long useTime = (tt2-tt)/1000;

        log+="\nstatus message: "+status.getString("message");

        status.put("connectTime",useTime);
        status.put("associateTime",delta_assoc);
        status.put("ipTime",delta_ip);
        status.put("dnsLookup",dns_lookup);
        status.put("apiTime",t_apicall);
        status.put("loginTime",t_gethtml);
        status.put("browsingTime",t_browsing);
        status.put("messageLog",log);
        status.put("testLog",test_log);
        status.put("failedOnStep",failed_step);

        return status;
    }
}
