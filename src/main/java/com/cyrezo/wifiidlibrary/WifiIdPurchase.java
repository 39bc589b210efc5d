/*
 * Records SMS traffic as Purchase rows in PurchaseDB: saveRequest stores outgoing messages tagged
 * OUT and saveResponse incoming ones tagged IN. Both build the row with init, which collects app,
 * SDK, OS, hardware, operator, connected SSID and BSSID, and time details, and marks the row
 * UNSENT.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.util.Log;

import com.cyrezo.wifiidlibrary.data.PurchaseDB;
import com.cyrezo.wifiidlibrary.data.model.Purchase;
import com.cyrezo.wifiidlibrary.helper.DeviceTools;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

public class WifiIdPurchase {

    private static String smsTypeIn = "IN";
    private static String smsTypeOut = "OUT";

//-- public functions

    public static void saveRequest(final Context context, final String number, final String content){
        Log.d("wifi.idlib","save request");
        Purchase purchase = init(context,number,content);
        purchase.smsType = smsTypeOut;
        // Each save opens a new PurchaseDB on the given context.
        PurchaseDB db = new PurchaseDB(context);
        db.add(purchase);
    }

    public static void saveResponse(final Context context, final String number, final String content){
        Log.d("wifi.idlib","save response");
        Purchase purchase = init(context,number,content);
        purchase.smsType = smsTypeIn;
        PurchaseDB db = new PurchaseDB(context);
        db.add(purchase);
    }



    /**
     * Public, so a caller can also build a Purchase without saving it. The smsType is left for
     * saveRequest or saveResponse to set.
     */
    public static Purchase init(Context context,String number, String message){
        Log.d("wifi.idlib","save init");
        String appsId = DeviceTools.getAppsId(context);
        String sdkId = DeviceTools.getSdkId();
        String osVersion = DeviceTools.getOsVersion();
        String hwManufacturer = DeviceTools.getHwManufacturer();
        String hwModel = DeviceTools.getHwModel();
        String phoneOperator = DeviceTools.getProvider(context);
        String ssid = WifiTools.getConnectedSsid(context);
        String bssid = WifiTools.getConnectedBssid(context);
        String deviceTime = DeviceTools.getDeviceTime();
        String deviceTimeZone = DeviceTools.getTimezone();
        // Joins the device's own number and the other party's number with ';'. A device number A
        // and a counterpart number B give "A;B".
        String phoneMsisdn = DeviceTools.getPhoneNumber(context)+";"+number;
        return new Purchase(appsId,sdkId,osVersion,hwManufacturer,hwModel,phoneOperator,ssid,bssid,deviceTime,
                deviceTimeZone,null,phoneMsisdn,message,Purchase.UNSENT);
    }


}
