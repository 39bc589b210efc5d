/*
 * Holds one ad with a title, a description, an image, a link, and start and end periods as text.
 * lastShowDate is not set by the constructor and stays null until assigned.
 */
package com.cyveza.wifiidgo.model.pojo;

public class TargetedAds {

    public int id;
    public String title;
    public String desc;
    public String image;
    public String url;
    public String startPeriode;
    public String endPeriode;
    public String lastShowDate;

    public TargetedAds(int id, String title, String desc, String image, String url, String startPeriode, String endPeriode)
    {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.url = url;
        this.startPeriode = startPeriode;
        this.endPeriode = endPeriode;
    }
}
