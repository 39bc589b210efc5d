/*
 * A static entry point that forwards each connect and check call to the ConnectOpen, ConnectEap,
 * ConnectEapSim or ConnectWPA helper, returning their JSON result unchanged. Two methods add logic
 * of their own. connectDummy returns success at once and reports connection info on a background
 * thread. The array overload of connectOpen tries SSIDs in order until one connects.
 * isSsidAlreadySavedByOthers switches Wi-Fi on, removes saved configurations that match the SSID,
 * and then reports whether any match is still saved. isSSIDManagable simply negates that answer,
 * side effects included.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.cyrezo.wifiidlibrary.connect.CheckWMSCallback;
import com.cyrezo.wifiidlibrary.connect.ConnectEap;
import com.cyrezo.wifiidlibrary.connect.ConnectEapSim;
import com.cyrezo.wifiidlibrary.connect.ConnectOpen;
import com.cyrezo.wifiidlibrary.connect.ConnectWPA;
import com.cyrezo.wifiidlibrary.connect.ConnectionCallback;
import com.cyrezo.wifiidlibrary.connect.ConnectionInfo;
import com.cyrezo.wifiidlibrary.connect.FormWMSCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiIdConnect {
    //---library functions
    public static JSONObject connectDummy(final Context context) throws JSONException {
        // The result is built and returned without waiting for the thread below, so the caller
        // always gets isConnected true. It gets that even if grabbing or sending the connection
        // info later fails.
        JSONObject hasil = new JSONObject();
        hasil.put("isConnected",true);
        hasil.put("message","connect dummy success");
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject con = new JSONObject();
                    con.put("isConnected",true);
                    // Any exception from grab or send is caught and printed inside the thread, so
                    // it never reaches the caller.
                    ConnectionInfo.grab(context,con,true);
                    ConnectionInfo.send(context,con,context.getString(R.string.sdk_connect));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
        return hasil;
    }

    public static JSONObject checkConnectOpen(Context context,String target,int timeout, ConnectionCallback callback) throws JSONException, InterruptedException {
        return ConnectOpen.check(context,target,timeout,callback);
    }

    public static void disconnectOpen(Context context){
        ConnectOpen.disconnect(context);
    }

    public static JSONObject connectOpenNoAuth(Context context,String target,int timeout, CheckWMSCallback callback) throws Exception {
        return ConnectOpen.connectNoAuth(context,target,timeout,callback);
    }

    /**
     * Supplies a callback with empty methods and a null form callback, so progress messages from
     * ConnectOpen.connect are discarded.
     */
    public static JSONObject connectOpen(Context context,String target,String user,String pass,int timeout) throws Exception {
        return ConnectOpen.connect(context,target,user,pass,timeout, new ConnectionCallback() {
            @Override
            public void onProgressUpdate(String message) {

            }

            @Override
            public void onFinish() {

            }
        },null);
    }

    public static JSONObject connectOpen(Context context,String target,String user,String pass,int timeout,ConnectionCallback callback) throws Exception {
        return ConnectOpen.connect(context,target,user,pass,timeout,callback,null);
    }
    public static JSONObject connectOpen(Context context,String target,String user,String pass,int timeout,ConnectionCallback callback, FormWMSCallback formCallback) throws Exception {
        return ConnectOpen.connect(context,target,user,pass,timeout,callback,formCallback);
    }

    /**
     * Tries targets in array order and stops at the first result whose isConnected is true;
     * otherwise it returns the last target's result. targets must hold at least one element,
     * because targets[0] is read before any length check. For {"A","B","C"}, if A fails and B
     * connects, C is never tried and B's result is returned. A result lacking isConnected makes
     * getBoolean throw JSONException.
     */
    public static JSONObject connectOpen(Context context,String[] targets,String user,String pass,int timeout,ConnectionCallback callback) throws Exception {
        JSONObject connectResult;
        boolean isconnected;
        int i = 0;
        do{
                connectResult = ConnectOpen.connect(context,targets[i],user,pass,timeout,callback,null);
                isconnected = connectResult.getBoolean("isConnected");
                i++;
        }while(i < targets.length && !isconnected);

        return connectResult;
    }

    public static JSONObject connectEap(Context context,String target,String identity,String pass,int timeout,ConnectionCallback callback) throws JSONException, InterruptedException {
        return ConnectEap.connect(context,target,identity,pass,timeout,callback);
    }
    public static JSONObject connectEapSim(Context context,String target,int timeout,ConnectionCallback callback) throws JSONException, InterruptedException {
        return ConnectEapSim.connect(context,target,timeout,callback);
    }

    public static JSONObject connectOpenAndTest(Context context,String target,String username,String pass,int timeout,ConnectionCallback callback,String testUrl) throws Exception {
        return ConnectOpen.connectAndWaitResult(context,target,username,pass,timeout,callback,testUrl);
    }

    public static JSONObject connectEapAndTest(Context context,String target,String identity,String pass,int timeout,ConnectionCallback callback,String testUrl) throws JSONException, InterruptedException {
        return ConnectEap.connectAndWaitResult(context,target,identity,pass,timeout,callback,testUrl);
    }

    public static JSONObject connectEapSimAndTest(Context context,String target,int timeout,ConnectionCallback callback,String testUrl) throws JSONException, InterruptedException {
        return ConnectEapSim.connectAndWaitResult(context,target,timeout,callback,testUrl);
    }

    /**
     * Passes a null test URL to ConnectWPA.connectAndWaitResult; the overload below lets the
     * caller supply one.
     */
    public static JSONObject connectWpaAndTest(final Context context, final String target, final String pass, int timeout, ConnectionCallback callback) throws JSONException, InterruptedException {
        return ConnectWPA.connectAndWaitResult(context,target,pass,timeout,callback,null);
    }

    public static JSONObject connectWpaAndTest(final Context context, final String target, final String pass, int timeout, ConnectionCallback callback,String testUrl) throws JSONException, InterruptedException {
        return ConnectWPA.connectAndWaitResult(context,target,pass,timeout,callback,testUrl);
    }

    //---- library helper
    public static boolean isSsidAlreadySavedByOthers(Context ctx, String ssid) {
            // Despite its name, the method first asks WifiManager to remove every saved
            // configuration matching the SSID. It then reads the list again and returns true only
            // if a matching entry is still present, which happens only for entries removeNetwork
            // did not remove.
            boolean isalreadysaved = false;
            WifiManager wifiManager;
            wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> existingConfigs;
            // keep enabling wifi until the configured networks list is available, for at most 10 s;
            // if it never comes, the SSID counts as not saved by others
            int tries = 0;
            do {
                // Called on every attempt, so this check also switches Wi-Fi on as a side effect.
                wifiManager.setWifiEnabled(true);
                existingConfigs = wifiManager.getConfiguredNetworks();
                if (existingConfigs == null) SystemClock.sleep(100);
            } while (existingConfigs == null && ++tries < 100);
            if (existingConfigs == null) return false;
            if(existingConfigs != null){
                for (WifiConfiguration existingConfig : existingConfigs) {
                    // Saved SSIDs are usually stored in double quotes, so both forms are compared.
                    // The argument MyNet matches both MyNet and "MyNet".
                    if (existingConfig.SSID.equals(ssid) || existingConfig.SSID.equals("\"" + ssid + "\"")) {
                        // removeNetwork runs inside the log message, so deleting this log line
                        // would also stop the removal.
                        Log.d("isalready","try to remove: "+existingConfig.SSID+" : "+existingConfig.networkId+": "+wifiManager.removeNetwork(existingConfig.networkId));
                    }
                }
            }

            // Read again after the removals, so only entries that survived removal count as saved
            // by others.
            List<WifiConfiguration> wicoList = wifiManager.getConfiguredNetworks();
            if(wicoList != null)
                Log.d("isalready","is not null");
            for(WifiConfiguration i:wicoList){
                Log.d("isalready","i.SSID: "+i.SSID);
                if(i.SSID.equals(ssid) || i.SSID.equals("\""+ssid+"\"") ){
                    Log.d("isalready","already saved true");
                    isalreadysaved = true;
                    break;
                }
            }

            return isalreadysaved;
    }



    /**
     * Returns the negation of isSsidAlreadySavedByOthers, so it also enables Wi-Fi and removes
     * matching saved networks before answering.
     */
    public static boolean isSSIDManagable(Context ctx,String ssid){
        return !(isSsidAlreadySavedByOthers(ctx,ssid));
    }

}
