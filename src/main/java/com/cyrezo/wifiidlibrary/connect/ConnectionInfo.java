package com.cyrezo.wifiidlibrary.connect;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import com.cyrezo.wifiidlibrary.R;
import com.cyrezo.wifiidlibrary.data.ConnectionFailureDB;
import com.cyrezo.wifiidlibrary.data.PurchaseDB;
import com.cyrezo.wifiidlibrary.data.model.ConnectionFailure;
import com.cyrezo.wifiidlibrary.data.model.Purchase;
import com.cyrezo.wifiidlibrary.helper.DeviceTools;
import com.cyrezo.wifiidlibrary.helper.HttpConnect;
import com.cyrezo.wifiidlibrary.helper.WifiTools;
import com.cyrezo.wifiidlibrary.helper.receiver.HotspotScannerReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a connect result with device and link details and reports it. A success is posted at once.
 * A failure is stored locally and sent in a batch after a later success.
 */
public class ConnectionInfo {
    /**
     * Same as the four-argument form with isDetailed set to true.
     */
    public static JSONObject grab(Context context, JSONObject info, boolean isPinged) throws JSONException, InterruptedException {
        return grab(context, info, isPinged, true);
    }

    /**
     * Writes into the given object and returns it, replacing any existing values for these keys.
     * Measurement fields get the string "-1", meaning not measured.
     */
    public static JSONObject grab(Context context, JSONObject info, boolean isPinged, boolean isDetailed) throws JSONException, InterruptedException {
        info.put("deviceUID", DeviceTools.getDeviceUID(context));
        info.put("ssid", WifiTools.getConnectedSsid(context));
        info.put("bssid", WifiTools.getConnectedBssid(context));
        info.put("macAddress", WifiTools.getConnectedMacAddress(context));
        info.put("rssi", WifiTools.getConnectedRssi(context));
        info.put("ipAddress", Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context)));
        info.put("osVersion", DeviceTools.getOsVersion());
        info.put("hwManufacturer", DeviceTools.getHwManufacturer());
        info.put("hwModel", DeviceTools.getHwModel());
        info.put("provider", DeviceTools.getProvider(context));
        info.put("appsId", DeviceTools.getAppsId(context));
        info.put("sdkId", DeviceTools.getSdkId());
        info.put("latency", "-1");
        info.put("jitter", "-1");
        info.put("packetloss", "-1");
        info.put("speedlink", "-1");
        info.put("download", "-1");
        info.put("upload", "-1");

        return info;
    }

    /**
     * Requires "isConnected" in info, because getBoolean throws if it is absent. The failure
     * branch also needs appsId, sdkId, osVersion, hwManufacturer, hwModel, provider, ssid, bssid
     * and errorCode.
     */
    public static void send(Context context, JSONObject info, String connectType) throws JSONException, InterruptedException {
        String params = "";

        // A null connectType leaves the field out.
        if (connectType != null) params += "connectType=" + connectType + "&";

        params += "deviceUID=" + getStringOrEmpty(info, "deviceUID") + "&";
        params += "connectTime=" + getStringOrEmpty(info, "connectTime") + "&";
        params += "associateTime=" + getStringOrEmpty(info, "associateTime") + "&";
        params += "ipTime=" + getStringOrEmpty(info, "ipTime") + "&";
        params += "apiTime=" + getStringOrEmpty(info, "apiTime") + "&";
        params += "loginTime=" + getStringOrEmpty(info, "loginTime") + "&";
        params += "username=" + getStringOrEmpty(info, "username") + "&";
        params += "ssid=" + getStringOrEmpty(info, "ssid") + "&";
        params += "bssid=" + getStringOrEmpty(info, "bssid") + "&";
        params += "macAddress=" + getStringOrEmpty(info, "macAddress") + "&";
        params += "rssi=" + getStringOrEmpty(info, "rssi") + "&";
        params += "ipAddress=" + getStringOrEmpty(info, "ipAddress") + "&";
        params += "osVersion=" + getStringOrEmpty(info, "osVersion") + "&";
        params += "hwManufacturer=" + getStringOrEmpty(info, "hwManufacturer") + "&";
        params += "hwModel=" + getStringOrEmpty(info, "hwModel") + "&";
        params += "provider=" + getStringOrEmpty(info, "provider") + "&";
        params += "appsId=" + getStringOrEmpty(info, "appsId") + "&";
        params += "sdkId=" + getStringOrEmpty(info, "sdkId") + "&";
        params += "latency=" + getStringOrEmpty(info, "latency") + "&";
        params += "jitter=" + getStringOrEmpty(info, "jitter") + "&";
        params += "packetloss=" + getStringOrEmpty(info, "packetloss") + "&";
        params += "speedlink=" + getStringOrEmpty(info, "speedlink") + "&";
        params += "download=" + getStringOrEmpty(info, "download") + "&";
        params += "upload=" + getStringOrEmpty(info, "upload") + "&";

        Log.d("wifi.idlib", "post data: " + params);

        // A readable copy of params: "a=1&b=2&" becomes "a: 1\nb: 2\n". Any '=' or '&' inside a
        // value is replaced as well.
        String postData = getStringOrEmpty(info, "messageLog") + "\n\n========";
        postData += "\nUser Info: ";
        postData += "\n" + params.replace("=", ": ").replace("&", "\n");

        Log.d("wifi.idlib", "connection status: " + info.getBoolean("isConnected"));


        // After a success the network works, so rows queued by earlier failures and purchases are
        // sent now.
        if (info.getBoolean("isConnected")) {
            String response = HttpConnect.post(context.getString(R.string.connect_success_log_url), params, null);

            Log.d("wifi.idlib", "log response: " + response);

            sendConnectionFailures(context);
            sendPurchaseLogs(context);

            HotspotScannerReceiver.set(context, 5);
        } else {
            // Local time without a zone. The offset is stored separately, for example "+0700".
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String timezone = new SimpleDateFormat("Z").format(new Date());
            ConnectionFailure confailed = new ConnectionFailure(info.getString("appsId"), info.getString("sdkId"), info.getString("osVersion"), info.getString("hwManufacturer"), info.getString("hwModel"), info.getString("provider"), info.getString("ssid"), info.optString("bssid"), timestamp, timezone, info.getString("errorCode"), postData);
            ConnectionFailureDB db = new ConnectionFailureDB(context);
            db.add(confailed);
        }
    }

    /**
     * Sends every unsent failure in one POST. The id span from the first to the last returned row
     * is marked sent only when the reply parses and "error" is false. Otherwise the rows wait for
     * the next success.
     */
    private static void sendConnectionFailures(Context context) throws JSONException {
        Log.d("wifi.idlib", "send data connection failure");

        String urlBase = context.getString(R.string.connect_failed_log_url);

        List<ConnectionFailure> confaileds;
        String json = "";

        ConnectionFailureDB db = new ConnectionFailureDB(context);

        confaileds = db.findUnsent();

        Log.d("wifi.idlib", "size: " + confaileds.size());

        if (confaileds.size() > 0) {
            int minId = 0, maxId = 0;
            for (int i = 0; i < confaileds.size(); i++) {
                ConnectionFailure confailed = confaileds.get(i);

                if (i == 0) minId = confailed.id;
                if (i == confaileds.size() - 1) maxId = confailed.id;

                // Bracket-indexed form keys such as failures[0][ssid]. Each row gets its own index
                // i.
                json += "&" + "failures" + "[" + i + "][" + "appsId" + "]" + "=" + confailed.appsId;
                json += "&" + "failures" + "[" + i + "][" + "sdkId" + "]" + "=" + confailed.sdkId;
                json += "&" + "failures" + "[" + i + "][" + "osVersion" + "]" + "=" + confailed.osVersion;
                json += "&" + "failures" + "[" + i + "][" + "hwManufacturer" + "]" + "=" + confailed.hwManufacturer;
                json += "&" + "failures" + "[" + i + "][" + "hwModel" + "]" + "=" + confailed.hwModel;
                json += "&" + "failures" + "[" + i + "][" + "provider" + "]" + "=" + confailed.provider;
                json += "&" + "failures" + "[" + i + "][" + "ssid" + "]" + "=" + confailed.ssid;
                json += "&" + "failures" + "[" + i + "][" + "bssid" + "]" + "=" + confailed.bssid;
                json += "&" + "failures" + "[" + i + "][" + "deviceTime" + "]" + "=" + confailed.deviceTime;
                json += "&" + "failures" + "[" + i + "][" + "timezone" + "]" + "=" + confailed.timezone;
                json += "&" + "failures" + "[" + i + "][" + "code" + "]" + "=" + confailed.code;
                try {
                    // The free-text log is URL-encoded so its newlines and any '&' or '=' do not
                    // split the body. Java always supports UTF-8.
                    json += "&" + "failures" + "[" + i + "][" + "log" + "]" + "=" + URLEncoder.encode(confailed.log, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    json += "&" + "failures" + "[" + i + "][" + "log" + "]" + "=" + "UnsupportedEncodingException";
                }
            }

            String params = "deviceUID" + "=" + DeviceTools.getDeviceUID(context) + "&";

            json = params + json;

            Log.d("wifi.idlib", "post data confailed: " + json);
            String result = HttpConnect.post(urlBase, json, null);
            Log.d("wifi.idlib", "response data confailed: " + result);

            try {
                JSONObject err = new JSONObject(result);
                if (!err.getBoolean("error")) {
                    db.updateSent(minId, maxId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same batching and marking as sendConnectionFailures. Here the deviceUID is repeated in every
     * entry instead of being sent once at the front.
     */
    private static void sendPurchaseLogs(Context context) throws JSONException {
        Log.d("wifi.idlib", "send data purchase log");

        String urlBase = context.getString(R.string.purchase_log_url);

        List<Purchase> purchases;
        String json = "";

        PurchaseDB db = new PurchaseDB(context);

        purchases = db.findUnsent();

        if (purchases.size() > 0) {
            int minId = 0, maxId = 0;
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);

                if (i == 0) minId = purchase.id;
                if (i == purchases.size() - 1) maxId = purchase.id;

                json += "&" + "purchases" + "[" + i + "][" + "deviceUID" + "]" + "=" + DeviceTools.getDeviceUID(context);
                json += "&" + "purchases" + "[" + i + "][" + "appsId" + "]" + "=" + purchase.appsId;
                json += "&" + "purchases" + "[" + i + "][" + "sdkId" + "]" + "=" + purchase.sdkId;
                json += "&" + "purchases" + "[" + i + "][" + "osVersion" + "]" + "=" + purchase.osVersion;
                json += "&" + "purchases" + "[" + i + "][" + "hwManufacturer" + "]" + "=" + purchase.hwManufacturer;
                json += "&" + "purchases" + "[" + i + "][" + "hwModel" + "]" + "=" + purchase.hwModel;
                json += "&" + "purchases" + "[" + i + "][" + "provider" + "]" + "=" + purchase.provider;
                json += "&" + "purchases" + "[" + i + "][" + "connectedFromSsid" + "]" + "=" + purchase.connectedFromSsid;
                json += "&" + "purchases" + "[" + i + "][" + "connectedFromBssid" + "]" + "=" + purchase.connectedFromBssid;
                json += "&" + "purchases" + "[" + i + "][" + "deviceTime" + "]" + "=" + purchase.deviceTime;
                json += "&" + "purchases" + "[" + i + "][" + "timezone" + "]" + "=" + purchase.timezone;
                json += "&" + "purchases" + "[" + i + "][" + "smsType" + "]" + "=" + purchase.smsType;
                json += "&" + "purchases" + "[" + i + "][" + "phoneNumber" + "]" + "=" + purchase.phoneNumber;
                json += "&" + "purchases" + "[" + i + "][" + "smsMessage" + "]" + "=" + purchase.smsMessage;
            }

            Log.d("wifi.idlib", "post data confailed: " + json);
            String result = HttpConnect.post(urlBase, json, null);

            try {
                JSONObject err = new JSONObject(result);
                if (!err.getBoolean("error")) {
                    db.updateSent(minId, maxId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
        // A missing key gives "". Non-string values come back as their text form.
        return json.has(key) ? json.getString(key) : "";
    }
}
