package com.cyrezo.wifiidlibrary.data.model;

/**
 * Holds one row of connection_failure. The fields follow the table's column order.
 */
public class ConnectionFailure {
    public String appsId;
    public String sdkId;
    public String osVersion;
    public String hwManufacturer;
    public String hwModel;

    public String provider;
    public String ssid;
    public String bssid;
    public String deviceTime;
    public String timezone;

    public String code;
    public String log;

    /**
     * id is filled only when a row is read back. On insert it is ignored, and the database assigns
     * the id.
     */
    public int id;
    /**
     * New reports start unsent.
     */
    public int sent = 0;

    public ConnectionFailure(
        String appsId,
        String sdkId,
        String osVersion,
        String hwManufacturer,
        String hwModel,
        String provider,
        String ssid,
        String bssid,
        String deviceTime,
        String timezone,
        String code,
        String log){
        this.appsId = appsId;
        this.sdkId = sdkId;
        this.osVersion = osVersion;
        this.hwManufacturer = hwManufacturer;
        this.hwModel = hwModel;

        this.provider = provider;
        this.ssid = ssid;
        this.bssid = bssid;
        this.deviceTime = deviceTime;
        this.timezone = timezone;

        this.code = code;
        this.log = log;
    }
}
