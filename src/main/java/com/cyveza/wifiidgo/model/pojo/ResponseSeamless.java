/*
 * Gson target for the seamless ticket answer; the ticket ID is nested inside a data object, so
 * getData may return null.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseSeamless {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("ticketID")
        @Expose
        private String ticketID;

        public String getTicketID() {
            return ticketID;
        }
    }

}
