/*
 * Gson target for the user profile that also acts as its own converter. serialize writes this
 * object as JSON and create rebuilds one from that text, each with a fresh Gson, so a profile
 * stored as text comes back with the same values.
 */
package com.cyveza.wifiidgo.model.pojo.profile;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user profile; kept in preferences as its JSON text (serialize/create).
 */
public class Data {

    @SerializedName("idTmoney")
    @Expose
    private String idTmoney;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("points")
    @Expose
    private String points;
    /**
     * An int, so a missing count reads 0 while the other fields read null.
     */
    @SerializedName("unreadInbox")
    @Expose
    private int unreadInbox;

    /**
     * The profile from its JSON text, or null for an empty text.
     */
    public static Data create(String json) {
        // Malformed text makes Gson throw JsonSyntaxException instead of returning null, so
        // callers that read stored text should expect it.
        return new Gson().fromJson(json, Data.class);
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    public String getIdTmoney() {
        return idTmoney;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getPoints() {
        return points;
    }

    public int getUnreadInbox() {
        return unreadInbox;
    }
}
