/*
 * Gson model of a login reply, using login.Data for data. A missing or null error leaves
 * getError() false, and a missing message or data stays null.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.cyveza.wifiidgo.model.pojo.login.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseLogin {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
