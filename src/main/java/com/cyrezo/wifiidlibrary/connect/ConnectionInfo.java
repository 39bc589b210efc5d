/*
 * Adds device and Wi-Fi details to a connection result and reports it. grab writes the fields.
 * send turns them into a form-encoded body. A successful result is posted to the success log URL,
 * and then stored ConnectionFailure and Purchase rows are uploaded in batches. A failed result is
 * instead saved to ConnectionFailureDB, so it waits for the next success to be uploaded. Batches
 * are marked sent by an id range, and only when the server reply parses and has error false.
 */
package com.cyrezo.wifiidlibrary.connect;

import android.content.Context;
import android.net.Uri;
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

public class ConnectionInfo {
    /**
     * Forwards with isDetailed set to true.
     */
    public static JSONObject grab(Context context, JSONObject info, boolean isPinged) throws JSONException, InterruptedException {
        return grab(context, info, isPinged, true);
    }

    /**
     * Neither flag is read here, so both overloads write the same keys. Existing keys such as ssid
     * are overwritten with the current connection's values.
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
        // Quality metrics are not measured here and are sent as "-1".
        info.put("latency", "-1");
        info.put("jitter", "-1");
        info.put("packetloss", "-1");
        info.put("speedlink", "-1");
        info.put("download", "-1");
        info.put("upload", "-1");

        return info;
    }

    /**
     * Every field goes through getStringOrEmpty, so missing keys are sent as empty values rather
     * than failing. isConnected must be present, though: getBoolean throws JSONException without
     * it.
     */
    public static void send(Context context, JSONObject info, String connectType) throws JSONException, InterruptedException {
        String params = "";

        // A null connectType leaves the key out entirely; each pair, including the last, ends with
        // "&".
        if (connectType != null) params += "connectType=" + Uri.encode(connectType) + "&";

        params += "deviceUID=" + Uri.encode(getStringOrEmpty(info, "deviceUID")) + "&";
        params += "connectTime=" + Uri.encode(getStringOrEmpty(info, "connectTime")) + "&";
        params += "associateTime=" + Uri.encode(getStringOrEmpty(info, "associateTime")) + "&";
        params += "ipTime=" + Uri.encode(getStringOrEmpty(info, "ipTime")) + "&";
        params += "apiTime=" + Uri.encode(getStringOrEmpty(info, "apiTime")) + "&";
        params += "loginTime=" + Uri.encode(getStringOrEmpty(info, "loginTime")) + "&";
        params += "username=" + Uri.encode(getStringOrEmpty(info, "username")) + "&";
        params += "ssid=" + Uri.encode(getStringOrEmpty(info, "ssid")) + "&";
        params += "bssid=" + Uri.encode(getStringOrEmpty(info, "bssid")) + "&";
        params += "macAddress=" + Uri.encode(getStringOrEmpty(info, "macAddress")) + "&";
        params += "rssi=" + Uri.encode(getStringOrEmpty(info, "rssi")) + "&";
        params += "ipAddress=" + Uri.encode(getStringOrEmpty(info, "ipAddress")) + "&";
        params += "osVersion=" + Uri.encode(getStringOrEmpty(info, "osVersion")) + "&";
        params += "hwManufacturer=" + Uri.encode(getStringOrEmpty(info, "hwManufacturer")) + "&";
        params += "hwModel=" + Uri.encode(getStringOrEmpty(info, "hwModel")) + "&";
        params += "provider=" + Uri.encode(getStringOrEmpty(info, "provider")) + "&";
        params += "appsId=" + Uri.encode(getStringOrEmpty(info, "appsId")) + "&";
        params += "sdkId=" + Uri.encode(getStringOrEmpty(info, "sdkId")) + "&";
        params += "latency=" + Uri.encode(getStringOrEmpty(info, "latency")) + "&";
        params += "jitter=" + Uri.encode(getStringOrEmpty(info, "jitter")) + "&";
        params += "packetloss=" + Uri.encode(getStringOrEmpty(info, "packetloss")) + "&";
        params += "speedlink=" + Uri.encode(getStringOrEmpty(info, "speedlink")) + "&";
        params += "download=" + Uri.encode(getStringOrEmpty(info, "download")) + "&";
        params += "upload=" + Uri.encode(getStringOrEmpty(info, "upload")) + "&";

        Log.d("wifi.idlib", "post data: " + params);

        // A readable copy of params: "a=1&b=2&" becomes "a: 1\nb: 2\n", with the values decoded
        // again.
        String postData = getStringOrEmpty(info, "messageLog") + "\n\n========";
        postData += "\nUser Info: ";
        postData += "\n" + Uri.decode(params.replace("=", ": ").replace("&", "\n"));

        Log.d("wifi.idlib", "connection status: " + info.getBoolean("isConnected"));


        // Queued uploads run only after a successful connection, when the network has just been
        // shown to reach the internet.
        if (info.getBoolean("isConnected")) {
            String response = HttpConnect.post(context.getString(R.string.connect_success_log_url), params, null);

            Log.d("wifi.idlib", "log response: " + response);

            sendConnectionFailures(context);
            sendPurchaseLogs(context);

            HotspotScannerReceiver.set(context, 5);
        } else {
            // Local device time plus its RFC 822 offset, for example "+0700", so the server can
            // place the failure in time.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String timezone = new SimpleDateFormat("Z").format(new Date());
            // appsId, sdkId, osVersion, hwManufacturer, hwModel, provider, ssid and errorCode must
            // be present or getString throws. bssid uses optString and falls back to an empty
            // string. postData, the readable log, is stored as the failure's log.
            ConnectionFailure confailed = new ConnectionFailure(info.getString("appsId"), info.getString("sdkId"), info.getString("osVersion"), info.getString("hwManufacturer"), info.getString("hwModel"), info.getString("provider"), info.getString("ssid"), info.optString("bssid"), timestamp, timezone, info.getString("errorCode"), postData);
            ConnectionFailureDB db = new ConnectionFailureDB(context);
            db.add(confailed);
        }
    }

    /**
     * Posts all unsent failures in one request and marks them sent on success. An empty list sends
     * nothing.
     */
    private static void sendConnectionFailures(Context context) throws JSONException {
        Log.d("wifi.idlib", "send data connection failure");

        String urlBase = context.getString(R.string.connect_failed_log_url);

        List<ConnectionFailure> confaileds;
        String body = "";

        ConnectionFailureDB db = new ConnectionFailureDB(context);

        confaileds = db.findUnsent();

        Log.d("wifi.idlib", "size: " + confaileds.size());

        if (confaileds.size() > 0) {
            int minId = 0, maxId = 0;
            for (int i = 0; i < confaileds.size(); i++) {
                ConnectionFailure confailed = confaileds.get(i);

                // The range for updateSent comes from the first and last rows in findUnsent's list
                // order. It covers the sent rows only if that order runs by ascending id.
                if (i == 0) minId = confailed.id;
                if (i == confaileds.size() - 1) maxId = confailed.id;

                // Keys are indexed in bracket form, for example failures[0][ssid]=...,
                // failures[1][ssid]=..., so the server can rebuild the list.
                body += "&" + "failures" + "[" + i + "][" + "appsId" + "]" + "=" + Uri.encode(confailed.appsId);
                body += "&" + "failures" + "[" + i + "][" + "sdkId" + "]" + "=" + Uri.encode(confailed.sdkId);
                body += "&" + "failures" + "[" + i + "][" + "osVersion" + "]" + "=" + Uri.encode(confailed.osVersion);
                body += "&" + "failures" + "[" + i + "][" + "hwManufacturer" + "]" + "=" + Uri.encode(confailed.hwManufacturer);
                body += "&" + "failures" + "[" + i + "][" + "hwModel" + "]" + "=" + Uri.encode(confailed.hwModel);
                body += "&" + "failures" + "[" + i + "][" + "provider" + "]" + "=" + Uri.encode(confailed.provider);
                body += "&" + "failures" + "[" + i + "][" + "ssid" + "]" + "=" + Uri.encode(confailed.ssid);
                body += "&" + "failures" + "[" + i + "][" + "bssid" + "]" + "=" + Uri.encode(confailed.bssid);
                body += "&" + "failures" + "[" + i + "][" + "deviceTime" + "]" + "=" + Uri.encode(confailed.deviceTime);
                body += "&" + "failures" + "[" + i + "][" + "timezone" + "]" + "=" + Uri.encode(confailed.timezone);
                body += "&" + "failures" + "[" + i + "][" + "code" + "]" + "=" + Uri.encode(confailed.code);
                try {
                    // The log is encoded with URLEncoder, which writes spaces as "+", unlike
                    // Uri.encode's "%20". If UTF-8 is unavailable, a marker text is sent in place
                    // of the log.
                    body += "&" + "failures" + "[" + i + "][" + "log" + "]" + "=" + URLEncoder.encode(confailed.log, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    body += "&" + "failures" + "[" + i + "][" + "log" + "]" + "=" + "UnsupportedEncodingException";
                }
            }

            // deviceUID is sent once for the whole batch, ahead of the indexed entries.
            String params = "deviceUID" + "=" + Uri.encode(DeviceTools.getDeviceUID(context)) + "&";

            body = params + body;

            Log.d("wifi.idlib", "post data confailed: " + body);
            String result = HttpConnect.post(urlBase, body, null);
            Log.d("wifi.idlib", "response data confailed: " + result);

            // A reply that doesn't parse, lacks error, or has error true leaves the rows unsent,
            // so they are tried again after the next success.
            try {
                JSONObject reply = new JSONObject(result);
                if (!reply.getBoolean("error")) {
                    db.updateSent(minId, maxId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works like sendConnectionFailures for Purchase rows. Here deviceUID is repeated inside each
     * entry rather than sent once. The body therefore starts with "&", as each entry's pairs are
     * prefixed with it.
     */
    private static void sendPurchaseLogs(Context context) throws JSONException {
        Log.d("wifi.idlib", "send data purchase log");

        String urlBase = context.getString(R.string.purchase_log_url);

        List<Purchase> purchases;
        String body = "";

        PurchaseDB db = new PurchaseDB(context);

        purchases = db.findUnsent();

        if (purchases.size() > 0) {
            int minId = 0, maxId = 0;
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);

                if (i == 0) minId = purchase.id;
                if (i == purchases.size() - 1) maxId = purchase.id;

                body += "&" + "purchases" + "[" + i + "][" + "deviceUID" + "]" + "=" + Uri.encode(DeviceTools.getDeviceUID(context));
                body += "&" + "purchases" + "[" + i + "][" + "appsId" + "]" + "=" + Uri.encode(purchase.appsId);
                body += "&" + "purchases" + "[" + i + "][" + "sdkId" + "]" + "=" + Uri.encode(purchase.sdkId);
                body += "&" + "purchases" + "[" + i + "][" + "osVersion" + "]" + "=" + Uri.encode(purchase.osVersion);
                body += "&" + "purchases" + "[" + i + "][" + "hwManufacturer" + "]" + "=" + Uri.encode(purchase.hwManufacturer);
                body += "&" + "purchases" + "[" + i + "][" + "hwModel" + "]" + "=" + Uri.encode(purchase.hwModel);
                body += "&" + "purchases" + "[" + i + "][" + "provider" + "]" + "=" + Uri.encode(purchase.provider);
                body += "&" + "purchases" + "[" + i + "][" + "connectedFromSsid" + "]" + "=" + Uri.encode(purchase.connectedFromSsid);
                body += "&" + "purchases" + "[" + i + "][" + "connectedFromBssid" + "]" + "=" + Uri.encode(purchase.connectedFromBssid);
                body += "&" + "purchases" + "[" + i + "][" + "deviceTime" + "]" + "=" + Uri.encode(purchase.deviceTime);
                body += "&" + "purchases" + "[" + i + "][" + "timezone" + "]" + "=" + Uri.encode(purchase.timezone);
                body += "&" + "purchases" + "[" + i + "][" + "smsType" + "]" + "=" + Uri.encode(purchase.smsType);
                body += "&" + "purchases" + "[" + i + "][" + "phoneNumber" + "]" + "=" + Uri.encode(purchase.phoneNumber);
                body += "&" + "purchases" + "[" + i + "][" + "smsMessage" + "]" + "=" + Uri.encode(purchase.smsMessage);
            }

            Log.d("wifi.idlib", "post data confailed: " + body);
            String result = HttpConnect.post(urlBase, body, null);

            try {
                JSONObject reply = new JSONObject(result);
                if (!reply.getBoolean("error")) {
                    db.updateSent(minId, maxId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Missing keys give "". On Android, getString also turns numbers and booleans, such as
     * connectTime, into their text form.
     */
    private static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getString(key) : "";
    }
}
