/*
 * Gathers rough network quality figures. test runs a 20-packet ping through the shell and reads
 * the current Wi-Fi link speed. It returns latency, jitter and packet loss as the strings parsed
 * from the ping summary, plus speedlink as a number. checkInternetConnection is a separate
 * instance method that asks ConnectivityManager whether an active network is available and
 * connected.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiIdNetworkTest {

    private boolean active = false;

    public static JSONObject test(Context context){
        JSONObject result = new JSONObject();
        Log.d("wifi.idlib","speedtest js");
        // Blocks until the ping process ends, which takes about 20 seconds at ping's default
        // one-second interval.
        String[] pingResult = runPing();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifi.idlib","linkspeed;;"+wifiInfo.getSSID()+wifiInfo.getSSID());
        // WifiInfo reports the link speed in Mbps.
        float speed = wifiInfo.getLinkSpeed();
        try {
            // Any figure that runPing could not parse is stored as an empty string.
            result.put("latency",pingResult[0]);
            result.put("jitter",pingResult[1]);
            result.put("packetloss",pingResult[2]);
            result.put("speedlink",speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }




    //--- non static function
    public boolean checkInternetConnection(Context context) {
        // Returns false when there is no active network, or when it is not available or not
        // connected.
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected()) {
            //No internet Connection

            return false;
        }

        return true;
    }

    private static String[] runPing(){
        String delay = "";
        String jitter = "";
        String lost = "";

        Process p = null;
        try {
            // If the process cannot be started, all three results are returned as empty strings.
            p = Runtime.getRuntime().exec("ping -c 20 devel2.vendor.example");
        } catch (IOException e) {
            e.printStackTrace();
            return new String[]{delay, jitter, lost};
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String str = new String();
        try {
            // Reads until the process closes its output, which is when ping exits.
            while ((str = bufferedReader.readLine()) != null) {

                Log.d("wifi.idlib","ping:" + str);


                if(str.contains("packet loss")) {
                    // For a line such as "20 packets transmitted, 20 received, 0% packet loss", i
                    // points at "received". Skipping 10 characters passes "received, ", and the
                    // text up to '%' gives "0".
                    int i = str.contains("duplicates") ? str.indexOf("duplicates") : str.indexOf("received");
                    int j = str.indexOf("%");
                    Log.d("wifi.idlib","j:" + j);
                    lost = str.substring(i + 10, j);
                    Log.d("wifi.idlib","lost:" + lost);
                }

                if (str.contains("avg")) {
                    Log.d("wifi.idlib","printing delay");
                    Log.d("wifi.idlib","str:" + str);
                    // Starting the search at index 20 skips the slashes in the "min/avg/max/mdev"
                    // label. For "rtt min/avg/max/mdev = 10.123/12.456/15.789/1.234 ms", delay
                    // becomes the avg field 12.456. jitter becomes the mdev field 1.234, which
                    // runs up to the following space.
                    int i = str.indexOf("/", 20);
                    Log.d("wifi.idlib","i:" + i);
                    int j = str.indexOf("/", i + 1);
                    Log.d("wifi.idlib","j:" + i);
                    delay = str.substring(i + 1, j);
                    Log.d("wifi.idlib","delay:" + delay);
                    i = str.indexOf("/", j +1);
                    Log.d("wifi.idlib","i:" + i);
                    j = str.indexOf(" ", i + 1);
                    Log.d("wifi.idlib","j:" + j);
                    jitter = str.substring(i + 1, j);
                    Log.d("wifi.idlib","jitter:: " + jitter);
                }
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
        Log.d("wifi.idlib","ping delay: " + delay);
        Log.d("wifi.idlib","ping jitter: "+ jitter);
        Log.d("wifi.idlib","ping lost: "+ lost);

        return new String[]{delay, jitter, lost};
    }
}
