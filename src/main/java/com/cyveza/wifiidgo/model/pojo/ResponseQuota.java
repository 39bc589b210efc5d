/*
 * Gson target for the quota check answer: a status flag, a message and a nested record that holds
 * the quota, all filled by Gson and read through getters.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseQuota {

    /**
     * A status missing from the answer leaves the boolean at its default of false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Remaining quota in kilobytes, as text (shown divided by 1048576 as Gb).
     */
    public static class Data {

        @SerializedName("quota")
        @Expose
        private String quota;

        public String getQuota() {
            return quota;
        }
    }

}
