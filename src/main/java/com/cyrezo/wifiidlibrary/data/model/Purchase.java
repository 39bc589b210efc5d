package com.cyrezo.wifiidlibrary.data.model;

/**
 * Holds one row of the purchase table.
 */
public class Purchase {
    /**
     * The database assigns this. It is set only when a row is read back, and PurchaseDB.add
     * ignores it.
     */
    public int id;
    /**
     * These are the values of sent. The queries in PurchaseDB use the literals 0 and 1, so those
     * must stay equal to these.
     */
    public static final int SENT = 1;
    public static final int UNSENT = 0;

    public String appsId;
    public String sdkId;
    public String osVersion;
    public String hwManufacturer;
    public String hwModel;

    public String provider;
    public String connectedFromSsid;
    public String connectedFromBssid;

    public String deviceTime;
    public String timezone;

    public String smsType;
    public String phoneNumber;
    public String smsMessage;
    /**
     * The caller must pass this in. Unlike ConnectionFailure, there is no default of 0.
     */
    public int sent;

    public Purchase(
        String appsId,
        String sdkId,
        String osVersion,
        String hwManufacturer,
        String hwModel,
        String provider,
        String connectedFromSsid,
        String connectedFromBssid,
        String deviceTime,
        String timezone,
        String smsType,
        String phoneNumber,
        String smsMessage,
        int sent){

        this.appsId = appsId;
        this.sdkId = sdkId;
        this.osVersion = osVersion;
        this.hwManufacturer = hwManufacturer;
        this.hwModel = hwModel;

        this.provider = provider;
        this.connectedFromSsid = connectedFromSsid;
        this.connectedFromBssid = connectedFromBssid;


        this.deviceTime = deviceTime;
        this.timezone = timezone;

        this.smsType = smsType;
        this.phoneNumber = phoneNumber;
        this.smsMessage = smsMessage;
        this.sent = sent;
    }
}
