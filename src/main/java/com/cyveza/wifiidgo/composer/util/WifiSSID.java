/*
 * Four SSID strings as enum constants; getWifiSSIDType returns the string each constant was built
 * with.
 */
package com.cyveza.wifiidgo.composer.util;

public enum  WifiSSID {
    REGULAR_WIFI_ID("@wifi.id"),
    SEAMLESS_AND_INDIOME("seamless@wifi.id"),
    FLASHZONE_SEAMLESS("flashzone-seamless"),
    HOME_WIFI_ID("wifi.id@home");

    private String value;

    WifiSSID(String value) {
        this.value = value;
    }

    public String getWifiSSIDType() {
        return value;
    }
}
