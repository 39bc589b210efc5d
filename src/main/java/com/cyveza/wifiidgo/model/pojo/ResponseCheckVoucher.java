/*
 * Reads only expire from a voucher check reply; other keys are ignored, and a missing expire gives
 * null.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCheckVoucher {

    @SerializedName("expire")
    @Expose
    private String expire;

    public String getExpire() {
        return expire;
    }
}
