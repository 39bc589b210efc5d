/*
 * Gson target for the phone change verification answer: a message type and a result description,
 * both strings and null when absent.
 */
package com.cyveza.wifiidgo.model.pojo.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePhoneVerify {

    @SerializedName("messageType")
    @Expose
    private String messageType;
    @SerializedName("resultDesc")
    @Expose
    private String resultDesc;

    public String getMessageType() {
        return messageType;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
