/*
 * Wraps the data list of a merchant reply, typed with merchant.Data; with no data key, getData()
 * returns null.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.cyveza.wifiidgo.model.pojo.merchant.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ResponseMerchant {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
