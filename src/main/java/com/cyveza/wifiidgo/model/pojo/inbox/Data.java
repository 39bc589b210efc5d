/*
 * Gson target for one inbox message, read through getters. Only status has a setter, so a caller
 * can update a message's status in place without fetching the list again.
 */
package com.cyveza.wifiidgo.model.pojo.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One inbox message. A message with a username carries a voucher (username, password, profileId).
 */
public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * An int unlike the other fields, so a message without a voucher reads 0 here while username
     * and password read null.
     */
    @SerializedName("profileId")
    @Expose
    private int profileId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing is sent to the server.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getProfileId() {
        return profileId;
    }
}
