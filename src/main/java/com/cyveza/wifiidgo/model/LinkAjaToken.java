/*
 * Gson model of a token reply with an error flag, a message and a data string. Missing keys leave
 * error false and both strings null.
 */
package com.cyveza.wifiidgo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkAjaToken {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private String data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
