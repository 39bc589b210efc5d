/*
 * Joins an open Wi‑Fi hotspot, optionally logs in through its captive portal, and returns a
 * JSONObject of step results, error codes and timings. connect and connectAndWaitResult both run
 * connectHotspot, which cycles Wi‑Fi, re-adds an open network configuration, polls the link every
 * 100 ms, checks DNS and posts the credentials. A returned logoff URL is saved to
 * SharedPreferences, where disconnect reads it later. check and connectNoAuth repeat the
 * join-and-poll sequence but only look up the portal's login or redirect URL. getLoginUrl also
 * fills the static clientMac that connectHotspot reads right after calling it.
 */
package com.cyrezo.wifiidlibrary.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.cyrezo.wifiidlibrary.R;
import com.cyrezo.wifiidlibrary.helper.HttpConnect;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class untuk melakukan koneksi ke jaringan @wifi.id / Hotspot.
 *
 * Cara Menggunakan:
 * Akses class ini dengan memanggil:
 * {@link #connect(Context, String, String, String, int, ConnectionCallback, FormWMSCallback)}
 * Melakukan check hotspot (mencari URL login hotspot tanpa melakukan login):
 * {@link #check(Context, String, int, ConnectionCallback)}
 * Untuk melakukan disconnect dari jaringan wifi setelah berhasil melakukan login:
 * {@link #disconnect(Context)}
 *
 */

public class ConnectOpen {
    /**
     * Shared by connect, connectAndWaitResult and the background threads they start. Each call to
     * either method overwrites it, and the thread started by connect reassigns it again.
     */
    static JSONObject result;
    /**
     * Placeholder that a caller may put inside the username. connectHotspot replaces it with
     * clientMac before logging in.
     */
    private static String macAddressTag = "[mac_address]";
    /**
     * Name of the query parameter that getLoginUrl reads from the portal's redirect URL to fill
     * clientMac.
     */
    private static String clientMacParam = "client_mac";
    /**
     * Written only by getLoginUrl and kept across calls. It is null until a redirect URL has been
     * seen, and is set back to null when a later redirect URL lacks the parameter.
     */
    private static String clientMac;

    /**
     * Runs the blocking hotspot login and returns its result with the username added. Gathering
     * and sending the connection report happens on a separate thread, so the caller does not wait
     * for it. A null bssid is passed, so the network is not pinned to one access point.
     */
    public static JSONObject connect(final Context context, final String ssid, final String username, final String password, final int timeout, final ConnectionCallback cb, FormWMSCallback formCallback) throws Exception {
        result = connectHotspot(context, ssid, username, password, timeout, cb,null,formCallback);
        result.put("username",username);
        new Thread() {
            @Override
            public void run() {
                try {
                    // grab receives a copy made by a toString/parse round trip, and its return
                    // value replaces the static result. Any exception here is only printed and
                    // never reaches the caller.
                    result = ConnectionInfo.grab(context, new JSONObject(result.toString()),false,false);
                    ConnectionInfo.send(context, result,context.getString(R.string.sdk_connect));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return result;
    }

    /**
     * Unlike connect, this calls grab on the calling thread before returning and can pin the
     * network to a BSSID. No form callback is passed, so connectHotspot falls back to a default
     * FormWMSCallback. Only the send step runs in the background.
     */
    public static JSONObject connectAndWaitResult(final Context context, final String ssid, final String username, final String password, final int timeout, final ConnectionCallback cb,String bssid) throws Exception {
        result = connectHotspot(context,ssid, username, password, timeout, cb,bssid,null);
        result = ConnectionInfo.grab(context,result,false,true);
        // The username is added after grab, so grab sees the result without it.
        result.put("username",username);
        new Thread() {
            @Override
            public void run() {
                try {
                    ConnectionInfo.send(context, result,context.getString(R.string.sdk_connect));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return result;
    }

    /**
     * Putuskan koneksi dari wifi: kirim logoff ke URL logoff yang tersimpan, lalu matikan wifi.
     * Tidak melakukan apa-apa bila koneksi berada di walled garden.
     * @param context Context, umumnya berisikan class Activity
     */
    public static void disconnect(Context context) {

        Log.d("wifi.idlib", "disconnect open start");
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_id),Context.MODE_PRIVATE);
        String last = pref.getString(context.getString(R.string.pref_logoffURL),null);
        // Inside a walled garden the method returns at once, leaving Wi‑Fi on and sending no
        // logoff.
        boolean isWalledGarden = HttpConnect.isWalledGardenConnection();
        if(isWalledGarden){
            return;
        } else if(last!= null) {
            // The ipc query value is the client address the portal put into the stored logoff URL.
            String ipcVal = new UrlQuerySanitizer(last).getValue("ipc");
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ipcInt = wifiManager.getConnectionInfo().getIpAddress();
            // getIpAddress packs the first octet into the lowest byte. For example, 0x0A01A8C0
            // gives 0xC0, 0xA8, 0x01, 0x0A, which is 192.168.1.10.
            String ip = String.format("%d.%d.%d.%d",  (ipcInt & 0xff), (ipcInt >> 8 & 0xff), (ipcInt >> 16 & 0xff), (ipcInt >> 24 & 0xff));
            // Every occurrence of the old ipc text is swapped for the current address, so the
            // second request carries the address the device holds now.
            String newLogoff = last.replace(ipcVal,ip);
            Log.d("LogoffURL.last",last);
            Log.d("LogoffURL.new",newLogoff);
            Log.d("LogoffURL.ipc",ipcVal);
            Log.d("wifi.idlib", "logging off 1");
            // Both the stored URL and the rewritten URL are posted, each with 3000 as the timeout
            // argument. The responses are ignored.
            HttpConnect.post(last,null,null,3000);
            Log.d("wifi.idlib", "logging off 2");
            HttpConnect.post(newLogoff,null,null,3000);
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        Log.d("wifi.idlib", "disable wifi");

        // Wi‑Fi is switched off whether or not a logoff URL was stored.
        wifiManager.setWifiEnabled(false);
        Log.d("wifi.idlib", "finish");
    }

    /**
     * Performs the full join and login sequence and always reports isConnected, errorCode,
     * message, the timing fields, messageLog, testLog and failedOnStep. The error codes are 00
     * success, 01 SSID not joined, 02 DNS failed, 03 login rejected and 05 form check disabled.
     * Exceptions from the Wi‑Fi calls, the sleeps or the HTTP calls propagate, and in that case
     * onFinish is not called.
     */
    private static JSONObject connectHotspot(final Context context,final String ssid, final String username,final String password, final int seconds,final ConnectionCallback cb, String bssid,FormWMSCallback formCallback) throws Exception {
        Log.d("wifi.idlog","processnew");
        // The service name is chosen by an exact SSID match. It is passed to every HttpConnect
        // call in this method and to getLoginUrl.
        String serviceName = ssid.equals("@wifi.id")?"WifiAccessManager":"WifiIdGoAccessManager";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Records the SSID, username, timeout and service name but never the password. The final
        // status is appended later and stored as messageLog.
        String funName = "connectOpen(" + ssid + "," + username + "," + seconds + "," + serviceName + ")";
        Log.d("wifi.idlib", funName);
        JSONObject result = new JSONObject();
        long startTime = System.currentTimeMillis();

        cb.onProgressUpdate(context.getString(R.string.connect_to) + " " + ssid);

        // Wi‑Fi is cycled off and on. Each wait polls every 100 ms for at most seconds*10 rounds;
        // a timeout of 15 allows up to 150 polls, about 15 s per phase. The code then continues
        // even if the state never changed.
        wifiManager.setWifiEnabled(false);
        for (int i=0;i<seconds*10 && wifiManager.isWifiEnabled();i++) Thread.sleep(100);
        wifiManager.setWifiEnabled(true);
        for (int i=0;i<seconds*10 && !wifiManager.isWifiEnabled();i++) Thread.sleep(100);

        // Any saved profile for this SSID is removed first. If a lookup still finds one, its
        // networkId is reused instead of adding a new profile.
        WifiTools.removeSsid(context, ssid);
        WifiConfiguration wifiConfig = WifiTools.getNetwork(context, ssid);

        int networkId = 0;
        if (wifiConfig == null) {
            Log.d("wifi.idlib", "configuration null, adding..");
            wifiConfig = new WifiConfiguration();
            // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
            wifiConfig.SSID = "\"" + ssid + "\"";
            if(bssid!=null) {
                Log.d("bssidcon",bssid);
                wifiConfig.BSSID = bssid;

            }
            wifiConfig.allowedKeyManagement.clear();
            // Allowing only KeyMgmt.NONE marks the profile as an open network with no password.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = wifiManager.addNetwork(wifiConfig);
            Log.d("wifi.idlib", "configuration null, added: " + networkId);
        } else {
            networkId = wifiConfig.networkId;
        }

        // Disconnecting, enabling with disableOthers set to true and reconnecting makes the device
        // leave its current network and join this one.
        wifiManager.disconnect();
        Log.d("wifi.idlib", "enabling: " + networkId);
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();

        // A value of -1 means the step was never seen. These values go into the result unchanged
        // as associateTime and ipTime.
        long associateComplete = -1;
        long ipObtained = -1;
        boolean isConnected = false;
        String connected = "";
        boolean isActiviated = false;
        // Polls every 100 ms for at most seconds*10 rounds. associateComplete holds milliseconds
        // since start, and ipObtained holds milliseconds after association. For example,
        // association seen at 1200 ms and an address at 2000 ms give 1200 and 800. When an address
        // appears before association was noticed, both are stamped together and ipObtained is 0.
        for (int i=0;i<seconds*10;i++) {
            connected = WifiTools.getConnectedSsid(context);
            Log.d("wifi.idlib", "connected to("+i+"): " + connected + " : " + WifiTools.getState(context) + ": IP_" + WifiTools.getConnectedIpAddress(context));
            if (WifiTools.isAssociateComplete(context,ssid) && associateComplete == -1) {
                associateComplete = System.currentTimeMillis() - startTime;
                isActiviated = true;
                cb.onProgressUpdate(context.getString(R.string.obtain_ip_address));
            }
            if (WifiTools.isIpObtained(context,ssid) && ipObtained == -1) {
                if (associateComplete == -1) {
                    associateComplete = System.currentTimeMillis() - startTime;
                    ipObtained = 0;
                    isActiviated = true;
                } else {
                    ipObtained = System.currentTimeMillis() - (associateComplete + startTime);
                }
            }
            // The loop stops as soon as the SSID matches, which can happen before an address was
            // stamped, so ipObtained may stay -1 on success.
            if (WifiTools.isConnectedToSsid(context,ssid)) {
                isConnected = true;
                break;
            }
            Thread.sleep(100);
        }

        Log.d("wifi.idlib", "is hotspot connected: " + isConnected);
        String connect_result_msg = "";
        // The probing line depends on association, and the IP line depends on ipObtained,
        // independently of whether the SSID check passed.
        connect_result_msg += "SSID Probing: "+(isActiviated?("Success (" + WifiTools.getConnectedSsid(context) + ")"):"Failed")+"\n\n";
        connect_result_msg += "Obtaining IP: "+(ipObtained!=-1?("Success (" + Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context)) + ")"):"Failed")+"\n\n";
        // Defaults reported for steps that never ran. apiTime stays -1 only when the SSID was not
        // joined.
        Long loginTime = -1L, apiTime = -1L;
        String DNSLookup = "-1";
        long browsingTime = -1L;
        String test_steps_result = "";
        String failedOnStep = "";

        if (!isConnected) {
            Log.d("wifi.idlog","not connected to ssid");
            test_steps_result = connect_result_msg + "Connected to corect SSID: Failed\n\n";
            // SSID_CONNECT means no association was seen; IP_ALLOCATION means association without
            // an address. The value is empty when both were seen but the SSID never matched.
            failedOnStep = !isActiviated?"SSID_CONNECT":ipObtained==-1?"IP_ALLOCATION":"";
            result.put("isConnected", false);
            result.put("errorCode", "01");
            result.put("message", context.getString(R.string.failed_to_connect_hotspot));
            wifiManager.setWifiEnabled(false);
        } else {
            Log.d("wifi.idlog","connected to ssid");

            test_steps_result = connect_result_msg + "Connected to correct SSID: Success\n\n";
            // apiTime is fixed at 0 on this path, so it adds nothing to the later time offsets.
            apiTime = 0L;

            Log.d("wifi.idlog","dns lookup");
            cb.onProgressUpdate(context.getString(R.string.dns_lookup));
            // dnsLookup signals failure with the exact text NOK. Any other value counts as success
            // and is reported raw under dnsLookup.
            DNSLookup = WifiTools.dnsLookup();
            test_steps_result += "DNS Lookup: "+(DNSLookup.equals("NOK")?"Failed":"Success")+"\n\n";
            if (DNSLookup.equals("NOK")) {
                Log.d("wifi.idlog","failed to dns lookup");
                test_steps_result += "DNS Lookup: "+"NOK"+"\n";
                result.put("isConnected", false);
                result.put("errorCode", "02");
                result.put("message", context.getString(R.string.failed_to_get_login_url));
                failedOnStep = "DNS_LOOKUP";
            } else {
                Log.d("wifi.idlog","success dns lookup");
                // Without a caller-supplied FormWMSCallback, a default instance decides through
                // isEnabled whether login goes ahead. A false result ends with errorCode 05.
                FormWMSCallback formCheck = formCallback==null?new FormWMSCallback():formCallback;
                if(formCheck.isEnabled()) {
                    Log.d("wifi.idlog","start authentication");

                    cb.onProgressUpdate(context.getString(R.string.authentication));
                    test_steps_result += "Get Login URL (WISPr): Success\n\n";
                    String finalUserName = username;
                    // getLoginUrl is called here only to refresh clientMac; its return value is
                    // ignored. If clientMac is still null, the placeholder becomes the text null.
                    if(finalUserName.contains(macAddressTag)){
                        Log.d("macaddress","contain tag mac address");
                        getLoginUrl(context, serviceName); // sets clientMac from the portal's redirect URL
                        finalUserName = finalUserName.replace(macAddressTag,""+clientMac);
                    }
                    // The client address is sent as a dotted string, and the username and password
                    // are URI-encoded. The whole set goes into the query string of the login
                    // request, with an empty body.
                    String post_data = "ipc=" + Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context));
                    post_data += "&UserName=" + Uri.encode(finalUserName);
                    post_data += "&Password=" + Uri.encode(password);
                    String raw = "";
                    // The login is repeated while the response is empty, up to 7 attempts. Each
                    // attempt sleeps 500 ms, the last one included, which adds up to 3.5 s of
                    // waiting.
                    int trialCounter = 0;
                    do{
                        String loginpost = "https://login.hotspot.example/authnew/login_go.php?" + post_data;
                        raw = HttpConnect.post(loginpost, "", null, serviceName);
                        Log.d("wifi.idlog", "Response raw empty: " + raw.isEmpty());
                        trialCounter ++;
                        Thread.sleep(500);
                    } while (raw.isEmpty() && trialCounter<7);
                    // The log masks the password by replacing its encoded form with asterisks.
                    Log.d("wifi.idlib", "post data: " + post_data.replace("&Password=" + Uri.encode(password), "&Password=***"));
                    Log.d("wifi.idlib", "login raw: " + raw);
                    // Each value is cut out of the raw response by extractParamValue. It is null
                    // when the key does not appear twice.
                    String response_code = extractParamValue(raw, "ResponseCode");
                    String reply_message = extractParamValue(raw, "ReplyMessage");
                    String logoff_url = extractParamValue(raw, "LogoffURL");
                    // Login time is measured from the end of the IP step. With association at 1200
                    // ms, IP after 800 ms and apiTime 0, timing starts 2000 ms after startTime.
                    loginTime = System.currentTimeMillis() - (ipObtained + apiTime + associateComplete + startTime);

                    String checkedUrl = "http://connectivitycheck.gstatic.com/generate_204";
                    // The connectivity check is requested once and its response is ignored. Only
                    // the time it takes is recorded.
                    HttpConnect.post(checkedUrl,null,null,serviceName);
                    // Subtracting every earlier step leaves the duration of the connectivity
                    // request alone.
                    browsingTime = System.currentTimeMillis() - (loginTime + apiTime + ipObtained + associateComplete + startTime);
                    // Only a ResponseCode of exactly 50 counts as a successful login.
                    if (response_code != null && response_code.equals("50")) {
                        Log.d("wifi.idlog","success auth");
                        if (logoff_url != null) {
                            SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_id),Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString(context.getString(R.string.pref_logoffURL),logoff_url);
                            // commit writes synchronously, so the logoff URL is already stored
                            // when disconnect runs later.
                            edit.commit();
                        }
                        test_steps_result += "Login Status: Success\n\n";
                        result.put("isConnected", true);
                        result.put("errorCode", "00");
                        result.put("message", context.getString(R.string.connect_success));
                        Log.d("wifi.idlib", "Response_Code: " + response_code);
                        Log.d("wifi.idlib", "Reply_Message: " + reply_message);
                        Log.d("wifi.idlib", "logofUrl: " + logoff_url);
                    } else {
                        Log.d("wifi.idlog","failed to authentication");
                        // Wi‑Fi is turned off after a rejected login. The test log shows null when
                        // no ReplyMessage was found, while the message then omits the brackets.
                        wifiManager.setWifiEnabled(false);
                        test_steps_result += "Login Status: Failed ("+ reply_message +")\n\n";
                        result.put("isConnected", false);
                        result.put("errorCode", "03");
                        result.put("message", context.getString(R.string.login_failed)+(reply_message != null?(" ("+reply_message+")"):""));
                        failedOnStep = "WIFI_AUTHENTICATION";
                    }


                }else {
                    Log.d("wifi.idlog","failed on beforeAuth");
                    // A disabled form check ends with errorCode 05 and an empty message.
                    test_steps_result += "Before auth: false\n";
                    result.put("isConnected", false);
                    result.put("errorCode", "05");
                    result.put("message", "");
                    failedOnStep = "BEFORE_AUTH";
                }
            }
        }
        // Reached on every path that did not throw.
        cb.onFinish();
        long endTime = System.currentTimeMillis();

        // Integer division truncates to whole seconds, so 15900 ms becomes 15.
        Long connectTime = (endTime - startTime)/1000;
        // Every branch above puts a message, so getString finds the key.
        funName += "\nstatus message: " + result.getString("message");

        result.put("connectTime", connectTime);
        result.put("associateTime", associateComplete);
        result.put("ipTime", ipObtained);
        result.put("dnsLookup", DNSLookup);
        result.put("apiTime", apiTime);
        result.put("loginTime", loginTime);
        result.put("browsingTime", browsingTime);
        result.put("messageLog", funName);
        result.put("testLog", test_steps_result);
        result.put("failedOnStep", failedOnStep);

        Log.d("failedOnStep",""+failedOnStep);

        return result;
    }
    /**
     * Joins the SSID the same way as connectHotspot, without progress updates, BSSID pinning or
     * login. After a successful DNS lookup it fails with errorCode 04 if mobile data reaches the
     * internet. Otherwise it reports isConnected true and passes the SSID and the portal's wlan
     * value to cb.onCalled. The returned object carries only isConnected, errorCode and message,
     * and on success only isConnected.
     */
    public static JSONObject connectNoAuth(final Context context,final String ssid,final int seconds,final CheckWMSCallback cb) throws Exception {
        Log.d("wifi.idlog","connectNoAuth");

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        JSONObject result = new JSONObject();
        long startTime = System.currentTimeMillis();

        // Same off/on cycle as connectHotspot, each phase bounded by seconds*10 polls of 100 ms.
        wifiManager.setWifiEnabled(false);
        for (int i=0;i<seconds*10 && wifiManager.isWifiEnabled();i++) Thread.sleep(100);
        wifiManager.setWifiEnabled(true);
        for (int i=0;i<seconds*10 && !wifiManager.isWifiEnabled();i++) Thread.sleep(100);

        WifiTools.removeSsid(context, ssid);

        WifiConfiguration wifiConfig = WifiTools.getNetwork(context, ssid);

        int networkId = 0;
        if (wifiConfig == null) {
            Log.d("wifi.idlib", "configuration null, adding..");
            wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = "\"" + ssid + "\"";
            wifiConfig.allowedKeyManagement.clear();
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = wifiManager.addNetwork(wifiConfig);
            Log.d("wifi.idlib", "configuration null, added: " + networkId);
        } else {
            networkId = wifiConfig.networkId;
        }

        wifiManager.disconnect();
        Log.d("wifi.idlib", "enabling: " + networkId);
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();

        long associateComplete = -1;
        long ipObtained = -1;
        boolean isConnected = false;
        String connected = "";
        boolean isActiviated = false;
        // Same 100 ms polling loop as connectHotspot. The loop ends as soon as the SSID matches.
        for (int i=0;i<seconds*10;i++) {
            connected = WifiTools.getConnectedSsid(context);
            Log.d("wifi.idlib", "connected to("+i+"): " + connected + " : " + WifiTools.getState(context) + ": IP_" + WifiTools.getConnectedIpAddress(context));
            if (WifiTools.isAssociateComplete(context,ssid) && associateComplete == -1) {
                associateComplete = System.currentTimeMillis() - startTime;
                isActiviated = true;
            }
            if (WifiTools.isIpObtained(context,ssid) && ipObtained == -1) {
                if (associateComplete == -1) {
                    associateComplete = System.currentTimeMillis() - startTime;
                    ipObtained = 0;
                    isActiviated = true;
                } else {
                    ipObtained = System.currentTimeMillis() - (associateComplete + startTime);
                }
            }
            if (WifiTools.isConnectedToSsid(context,ssid)) {
                isConnected = true;
                break;
            }
            Thread.sleep(100);
        }

        Log.d("wifi.idlib", "is hotspot connected: " + isConnected);
        String connect_result_msg = "";
        connect_result_msg += "SSID Probing: "+(isActiviated?("Success (" + WifiTools.getConnectedSsid(context) + ")"):"Failed")+"\n\n";
        connect_result_msg += "Obtaining IP: "+(ipObtained!=-1?("Success (" + Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context)) + ")"):"Failed")+"\n\n";

        if (!isConnected) {
            Log.d("wifi.idlog","not connected to ssid");
            connect_result_msg += "Connected to corect SSID: Failed\n\n";
            result.put("isConnected", false);
            result.put("errorCode", "01");
            result.put("message", context.getString(R.string.failed_to_connect_hotspot));
            // Wi‑Fi is turned off when the SSID was never joined.
            wifiManager.setWifiEnabled(false);
        } else {
            Log.d("wifi.idlog","connected to ssid");

            connect_result_msg += "Connected to correct SSID: Success\n\n";

            Log.d("wifi.idlog","dns lookup");
            String DNSLookup = WifiTools.dnsLookup();
            connect_result_msg += "DNS Lookup: "+(DNSLookup.equals("NOK")?"Failed":"Success")+"\n\n";
            if (DNSLookup.equals("NOK")) {
                Log.d("wifi.idlog","failed to dns lookup");
                connect_result_msg += "DNS Lookup: "+"NOK"+"\n";
                result.put("isConnected", false);
                result.put("errorCode", "02");
                result.put("message", context.getString(R.string.failed_to_get_login_url));
            } else {
                String test_steps_result = connect_result_msg;
                Log.d("wifi.idlog","success dns lookup");
                Log.d("wifi.idlog","start authentication");

                if(WifiTools.isConnectedToInternetWithMobile(context)){
                    test_steps_result += "(Please turn off your mobile data & try again)\n\n";
                    result.put("isConnected", false);
                    result.put("errorCode", "04");
                    result.put("message", context.getString(R.string.please_turn_off_3g));
                } else {
                    result.put("isConnected", true);
                    // The redirect is always requested with the first service name, regardless of
                    // which SSID was joined.
                    String loginUrl = fetchRedirectUrl(context,"WifiAccessManager");
                    Uri loginUri = Uri.parse(loginUrl);
                    // Only the part of the wlan parameter before the first slash is kept, so a
                    // value like a/b becomes a.
                    String wlan = loginUri.getQueryParameter("wlan").split("/")[0];
                    Log.d("locID",wlan+" "+ssid);
                    cb.onCalled(ssid, wlan);
                }
            }

        }

        return result;
    }
    /**
     * Returns the third element of the internet-check response. When the body holds a meta
     * refresh, the URL taken from that refresh is returned instead. It returns null if the request
     * throws. A failure while reading the refresh URL keeps the earlier value.
     */
    private static String fetchRedirectUrl(Context context,String userAgent){
        String result = null;
        String[] urlResponse;
        try {
            urlResponse = HttpConnect.postWithCustomAgent(context.getString(R.string.internet_check_url), "", null,userAgent);
            result = urlResponse[2];
        } catch (Exception e) {
            return result;
        }
        try {
            String xmlOutput = urlResponse[0];
            Log.d("wifi.idlib","xml output1: " + xmlOutput);
            if(hasMetaRefresh(xmlOutput)){
                Log.d("wifi.idlib","has meta");
                result = extractRefreshUrl(xmlOutput);
            }
        } catch (Exception e) {
            // tetap kembalikan URL dari respon pertama
        }
        return result;
    }

    /**
     * Requests the internet-check URL and follows at most one meta refresh. It then cleans the
     * body and reads the text of the first LoginURL element with a pull parser. Afterwards it
     * reads client_mac from the redirect URL into clientMac. Any exception is printed and whatever
     * was found so far is returned, which is null if no LoginURL was reached.
     */
    public static String getLoginUrl(Context context,String userAgent) {
        String result = null;
        try {
            String[] urlResponse = HttpConnect.postWithCustomAgent(context.getString(R.string.internet_check_url), "", null,userAgent);
            Log.d("wpOutput",urlResponse[0]+";"+urlResponse[1]+";"+urlResponse[2]);
            String xmlOutput = urlResponse[0];
            // Element 0 of the response is the body and element 1 is the redirect URL. A meta
            // refresh replaces both.
            String wpUrl = urlResponse[1];
            Log.d("wifi.idlib","xml output1: " + xmlOutput);
            if(hasMetaRefresh(xmlOutput)){
                Log.d("wifi.idlib","has meta");
                wpUrl = extractRefreshUrl(xmlOutput);
                xmlOutput = HttpConnect.postWithCustomAgent(wpUrl, "", null,userAgent)[0];
            }
            Log.d("wifi.idlib","xml output2: " + xmlOutput);
            // Cleaning is needed so the pull parser does not fail on HTML comments, HTML tags or
            // bare ampersands.
            xmlOutput = sanitizeXml(xmlOutput);

            Log.d("wifi.idlib ", "output: " + xmlOutput);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xmlOutput));

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT){
                // Text events have no name, so null names are skipped.
                String name = parser.getName();
                if (name != null){
                    if (name.equals("LoginURL")){
                        // A start tag is matched first, so the next event is the element's text,
                        // and the loop stops right away.
                        eventType = parser.next();
                        result = parser.getText();
                        break;
                    }
                }
                eventType = parser.next();
            }
            Log.d("wifi.idlib", "Login Url:"+ result);
            if(wpUrl != null){
                Log.d("macaddress", "wpUrl: "+wpUrl);
                Uri wpUri = Uri.parse(wpUrl);
                // getQueryParameter gives null when the parameter is absent, so a later redirect
                // without it clears clientMac. This line is skipped if parsing threw earlier.
                clientMac = wpUri.getQueryParameter(clientMacParam);
                Log.d("macaddress","clientMac: "+clientMac);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the SSID and checks whether the portal is reachable, without logging in. It returns
     * already-connected, login-URL-found (isNormal true), mobile-data (04) or no-URL (02) results.
     * Unlike connectHotspot it only calls enableNetwork, without disconnect or reconnect. Wi‑Fi is
     * switched off at the end of every path that returns normally.
     */
    public static JSONObject check(final Context context, final String ssid, final int seconds, final ConnectionCallback cb) throws JSONException, InterruptedException {
        String serviceName = ssid.equals("@wifi.id")?"WifiAccessManager":"WifiIdGoAccessManager";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String funcName = "connectOpen.check(" + ssid + "," + seconds+ ","  + serviceName + ")";
        Log.d("wifi.idlib", "connectOpen(" + ssid + "," + seconds + "," + serviceName + ")");

        JSONObject result = new JSONObject();

        long startTime = System.currentTimeMillis();
        cb.onProgressUpdate(context.getString(R.string.connect_to) + " " + ssid);

        // Same off/on cycle as connectHotspot, each phase bounded by seconds*10 polls of 100 ms.
        wifiManager.setWifiEnabled(false);
        for (int i=0;i<seconds*10 && wifiManager.isWifiEnabled();i++) Thread.sleep(100);
        wifiManager.setWifiEnabled(true);
        for (int i=0;i<seconds*10 && !wifiManager.isWifiEnabled();i++) Thread.sleep(100);

        WifiTools.removeSsid(context, ssid);

        WifiConfiguration wifiConfig = WifiTools.getNetwork(context, ssid);

        int networkId = 0;
        if (wifiConfig == null) {
            Log.d("wifi.idlib", "configuration null, adding..");
            wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = "\"" + ssid + "\"";
            wifiConfig.allowedKeyManagement.clear();
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = wifiManager.addNetwork(wifiConfig);
            Log.d("wifi.idlib", "configuration null, added: " + networkId);
        } else {
            networkId = wifiConfig.networkId;
        }
        Log.d("wifi.idlib", "enabling: " + networkId);
        wifiManager.enableNetwork(networkId, true);

        long associateComplete = -1;
        long ipObtained = -1;
        boolean isConnected = false;
        String connected = "";
        boolean isActiviated = false;
        // Same 100 ms polling loop and timing rules as connectHotspot.
        for (int i=0;i<seconds*10;i++) {
            connected = WifiTools.getConnectedSsid(context);
            Log.d("wifi.idlib", "connected to("+i+"): " + connected + " : " + WifiTools.getState(context) + ": IP_" + WifiTools.getConnectedIpAddress(context));
            if (WifiTools.isAssociateComplete(context,ssid) && associateComplete == -1) {
                associateComplete = System.currentTimeMillis() - startTime;
                isActiviated = true;
                cb.onProgressUpdate(context.getString(R.string.obtain_ip_address));
            }
            if (WifiTools.isIpObtained(context,ssid) && ipObtained == -1) {
                if (associateComplete == -1) {
                    associateComplete = System.currentTimeMillis() - startTime;
                    ipObtained = 0;
                    isActiviated = true;
                } else {
                    ipObtained = System.currentTimeMillis() - (associateComplete + startTime);
                }
            }
            if (WifiTools.isConnectedToSsid(context,ssid)) {
                isConnected = true;
                break;
            }
            Thread.sleep(100);
        }
        Log.d("wifi.idlib", "is hotspot connected: " + isConnected);
        String connect_result_msg = "";
        connect_result_msg += "SSID Probing: "+(isActiviated?("Success (" + WifiTools.getConnectedSsid(context) + ")"):"Failed")+"\n\n";
        connect_result_msg += "Obtaining IP: "+(ipObtained!=-1?("Success (" + Formatter.formatIpAddress(WifiTools.getConnectedIpAddress(context)) + ")"):"Failed")+"\n\n";
        String test_steps_result = "";
        String failedStep = "";
        String DNSLookUp = "-1";
        boolean isDataNormal = false;
        long apiTime = -1L;
        if (!isConnected) {
            test_steps_result = connect_result_msg + "Connected to corect SSID: Failed\n\n";
            // SSID_CONNECT means no association was seen; IP_ALLOCATION means association without
            // an address. The value is empty when both were seen but the SSID never matched.
            failedStep = !isActiviated?"SSID_CONNECT":ipObtained==-1?"IP_ALLOCATION":"";
            result.put("isConnected", false);
            result.put("errorCode", "01");
            result.put("message", context.getString(R.string.failed_to_connect_hotspot));
            wifiManager.setWifiEnabled(false);
        } else {
            test_steps_result = connect_result_msg + "Connected to correct SSID: Success\n\n";
            cb.onProgressUpdate(context.getString(R.string.dns_lookup));
            String DNSLookup = WifiTools.dnsLookup();
            test_steps_result += "DNS Lookup: "+(DNSLookup.equals("NOK")?"Failed":"Success")+"\n\n";
            DNSLookUp = DNSLookup;
            cb.onProgressUpdate(context.getString(R.string.checking_internet));
            int counter = 0;
            String loginUrl = null;
            boolean isConnectedToInternet;
            // Up to 7 rounds. A round with internet access ends the loop without fetching a URL.
            // Otherwise a non-empty login URL breaks out at once; if none is found, the round
            // waits 1 s and tries again.
            do {
                isConnectedToInternet = WifiTools.isConnectedToInternet(context);
                counter++;
                Log.d("wifi.idlib", "check internet counter step " + counter + ": " + isConnectedToInternet);
                if (!isConnectedToInternet) {
                    loginUrl = getLoginUrl(context,serviceName);
                    Log.d("wifi.idlib", "login url: " + loginUrl);
                    if(loginUrl!=null && loginUrl.length()>0) break;
                    Thread.sleep(1000);
                }
            } while (!isConnectedToInternet && counter < 7);
            // Wi‑Fi is dropped as soon as a usable login URL is known.
            if(loginUrl!=null && loginUrl.length()>0) wifiManager.setWifiEnabled(false);
            Log.d("theloginurl", String.valueOf(loginUrl));
            if (isConnectedToInternet) {
                test_steps_result += "Already connected to internet\n\n";
                // Internet that is already reachable counts as connected with errorCode 00, while
                // isNormal stays false.
                result.put("isConnected", true);
                result.put("errorCode", "00");
                result.put("message", context.getString(R.string.already_connected_please_logout));
                Log.d("wifi.idlib", "already connected: ");
            } else {
                cb.onProgressUpdate(context.getString(R.string.getting_authentication_info));
                // One more lookup runs if the loop ended without a non-empty URL.
                if(loginUrl == null || loginUrl.length()<=0){
                    loginUrl = getLoginUrl(context,serviceName);
                }
                funcName += "\nlogin url: " + loginUrl;
                // apiTime spans from the end of the IP step to now, so it includes any rounds of
                // the internet-check loop.
                apiTime = System.currentTimeMillis() - (ipObtained + associateComplete + startTime);

                // A non-null but empty URL still counts as success here. This branch sets only the
                // message and isNormal, not isConnected or errorCode.
                if(loginUrl != null){
                    test_steps_result += "Get Login URL (WISPr): Success\n\n";
                    isDataNormal = true;
                    result.put("message", ssid + context.getString(R.string.status_is_normal));
                } else {
                    test_steps_result += "Get Login URL (WISPr): Failed\n";
                    if (WifiTools.isConnectedToInternetWithMobile(context)) {
                        test_steps_result += "(Please turn off your mobile data & try again)\n\n";
                        result.put("isConnected", false);
                        result.put("errorCode", "04");
                        result.put("message", context.getString(R.string.please_turn_off_3g));
                        failedStep = "MOBILEDATA_ACTIVE";
                    } else {
                        result.put("isConnected", false);
                        result.put("errorCode", "02");
                        result.put("message", context.getString(R.string.failed_to_get_login_url));
                        // When no login URL was found and mobile data is off, failedStep is
                        // reported as DNS_LOOKUP.
                        failedStep = "DNS_LOOKUP";
                    }
                }
            }
        }
        cb.onFinish();
        long endTime = System.currentTimeMillis();

        Long connectTime = (endTime - startTime)/1000;
        funcName += "\nstatus message: " + result.getString("message");

        result.put("connectTime", connectTime);
        result.put("associateTime", associateComplete);
        result.put("ipTime", ipObtained);
        result.put("dnsLookup", DNSLookUp);
        result.put("apiTime", apiTime);
        // check never logs in, so the login and browsing times are always -1.
        result.put("loginTime", -1L);
        result.put("browsingTime", -1L);
        result.put("messageLog", funcName);
        result.put("testLog", test_steps_result);
        result.put("isNormal", isDataNormal);
        result.put("failedOnStep", failedStep);

        wifiManager.setWifiEnabled(false);

        return result;
    }

    private static boolean hasMetaRefresh(String xml){
        // The match is case-sensitive and needs the exact attribute text with double quotes.
        return xml.contains("http-equiv=\"Refresh\"");
    }
    private static String extractRefreshUrl(String xml){
        String result = null;
        if(hasMetaRefresh(xml)){
            // Takes the text from just after the first URL= up to the next quote followed by an
            // angle bracket, so content="0; URL=abc"> gives abc. If that closing pair is missing,
            // substring throws; both callers catch this.
            int index = xml.indexOf("URL=")+4;
            result = xml.substring(index,xml.indexOf("\">",index));
        }
        return result;
    }
    private static String sanitizeXml(String xml) {
        // Comment markers are removed, so markup inside HTML comments reaches the parser. Every
        // ampersand is escaped, which also turns an existing &amp; into &amp;amp;.
        return xml.replace("<!--", "").replace("-->", "").replace("<HTML>", "").replace("</HTML>", "").replace("&","&amp;");
    }
    // Ambil teks di antara kemunculan pertama dan kedua dari key (tag pembuka dan penutup)
    private static String extractParamValue(String str, String key) {
        String result = null;
        int start = 0, end = 0;
        Log.d("SUBSTR_key",key);
        try {
            // Expects tags such as <ResponseCode>50</ResponseCode> with no spaces. The first index
            // is 1 and the second is 18. The start becomes 1+12+1=14 and the end 18-2=16, giving
            // 50. If the key is missing or appears only once, the indexes go negative, substring
            // throws, and null is returned.
            int keyLen = key.length();
            start = str.indexOf(key);
            end = str.indexOf(key, start + 1);
            start = start + keyLen + 1;
            end = end - 2;
            result = str.substring(start, end);
            Log.d("SUBSTR_res",result+".");
        } catch (Exception e) {
            Log.d("SUBSTR_ERR",e.getMessage());
        } finally {
            Log.d("SUBSTR_val",str);
            Log.d("SUBSTR_start",start+".");
            Log.d("SUBSTR_end",end+".");
        }
        return result;
    }
}
