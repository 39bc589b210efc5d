package com.cyveza.wifiidgo.model.pojo;

/**
 * One reward on the redeem screen: its picture (a drawable resource), title and price in points.
 */
public class RedeemData {

    private int id;
    private int photo;
    private String title;
    private String point;

    public RedeemData(int id, int photo, String title, String point) {
        this.id = id;
        this.photo = photo;
        this.title = title;
        this.point = point;
    }

    public int getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getPoint() {
        return point;
    }
}
