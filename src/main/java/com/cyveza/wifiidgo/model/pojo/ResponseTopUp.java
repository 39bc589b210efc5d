/*
 * Gson target for the top-up answer: result code, payment code, time stamp and timeout duration,
 * all flat at the top level.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseTopUp {

    @SerializedName("resultCode")
    @Expose
    private String resultCode;
    @SerializedName("paymentCode")
    @Expose
    private String paymentCode;
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;
    /**
     * An int, so an absent field reads as 0 rather than null, unlike the string fields.
     */
    @SerializedName("timeoutDuration")
    @Expose
    private int timeoutDuration;

    public String getResultCode() {
        return resultCode;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getTimeoutDuration() {
        return timeoutDuration;
    }
}
