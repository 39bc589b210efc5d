/*
 * Gson target for the phone change answer, whose only field is a phone token text.
 */
package com.cyveza.wifiidgo.model.pojo.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePhone {

    @SerializedName("tokenphone")
    @Expose
    private String tokenphone;

    public String getTokenphone() {
        return tokenphone;
    }
}
