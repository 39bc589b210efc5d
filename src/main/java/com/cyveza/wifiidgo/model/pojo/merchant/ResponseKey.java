/*
 * Gson target for the answer that carries the user API key, null when the answer omits it.
 */
package com.cyveza.wifiidgo.model.pojo.merchant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseKey {

    @SerializedName("userApiKey")
    @Expose
    private String userApiKey;

    public String getUserApiKey() {
        return userApiKey;
    }
}
