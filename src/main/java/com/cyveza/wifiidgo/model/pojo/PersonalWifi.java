/*
 * Pairs a network id with its SSID; id is left for callers to set.
 */
package com.cyveza.wifiidgo.model.pojo;

public class PersonalWifi {

    public int id;
    public int networkId;
    public String ssid;

    public PersonalWifi(int networkId, String ssid)
    {
        this.networkId = networkId;
        this.ssid = ssid;
    }
}
