/*
 * Gson target for the profile answer: an error flag beside the profile record, read only through
 * getters because nothing here sets them.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.cyveza.wifiidgo.model.pojo.profile.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseProfile {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}
