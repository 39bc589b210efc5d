package com.cyrezo.wifiidlibrary.data.model;

/**
 * Holds one row of the broadcast table. BroadcastDB.find never sets id, so it stays 0.
 */
public class Broadcast {
    public String title;
    public String desc;
    public String url;
    public String appVersion;
    public String isForce;
    
    public int id;

    public Broadcast(String title, String desc, String url, String appVersion, String isForce){
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.appVersion = appVersion;
        this.isForce = isForce;
    }
}
