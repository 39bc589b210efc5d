/*
 * Carries the user's idTmoney, idFusion and token, which the presenters pass into most account
 * calls, along with balance, points and last login. Gson fills it from the answer, or the
 * constructor rebuilds it from stored values.
 */
package com.cyveza.wifiidgo.model.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login answer gives it, and the session kept in preferences (Cyveza.getUserToken).
 */
public class Data {

    @SerializedName("idTmoney")
    @Expose
    private String idTmoney;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("idFusion")
    @Expose
    private String idFusion;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("last_login")
    @Expose
    private String last_login;
    /**
     * Balance and points arrive as strings, so any arithmetic needs parsing first and must handle
     * null or non-numeric text.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("points")
    @Expose
    private String points;
    @SerializedName("resultCode")
    @Expose
    private String resultCode;
    @SerializedName("resultDesc")
    @Expose
    private String resultDesc;

    /**
     * Sets seven fields but not resultCode or resultDesc, so an object built here returns null for
     * both; only a Gson-filled object can carry them.
     */
    public Data(String idTmoney, String name, String idFusion, String token, String last_login, String balance, String points) {
        this.idTmoney = idTmoney;
        this.name = name;
        this.idFusion = idFusion;
        this.token = token;
        this.last_login = last_login;
        this.balance = balance;
        this.points = points;
    }

    public String getIdTmoney() {
        return idTmoney;
    }

    public String getName() {
        return name;
    }

    public String getIdFusion() {
        return idFusion;
    }

    public String getToken() {
        return token;
    }

    public String getLast_login() {
        return last_login;
    }

    public String getBalance() {
        return balance;
    }

    public String getPoints() {
        return points;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
