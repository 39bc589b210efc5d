/*
 * Gson target for the register answer, whose result sits one level down: the outer data object
 * holds the result code and its description.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseRegister {

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the answer has no data object.
     */
    public Data getData() {
        return data;
    }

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
