/*
 * Holds one broadcast message with a title, a description, a link and an app version; isForce is
 * kept as text, and id is set outside the constructor.
 */
package com.cyveza.wifiidgo.model.pojo;

public class Broadcast {
	
	public int id;
    public String title;
    public String desc;
    public String url;
    public String appVersion;
    public String isForce;
  
    public Broadcast(String title, String desc, String url, String appVersion, String isForce)
    {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.appVersion = appVersion;
        this.isForce = isForce;
    }

}
