/*
 * Gson model of a payment reply whose data object carries a result code and a result description,
 * both read as strings.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePayment {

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

    /**
     * Declared static, so Gson can create it without an enclosing ResponsePayment; a numeric
     * resultCode such as 0 is read as the string "0".
     */
    public static class Data {

        @SerializedName("resultCode")
        @Expose
        private String resultCode;
        @SerializedName("resultDesc")
        @Expose
        private String resultDesc;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }
    }

}
