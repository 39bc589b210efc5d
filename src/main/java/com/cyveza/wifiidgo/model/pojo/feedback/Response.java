/*
 * Gson target for the feedback form answer: a message and the list of form rows, null when the
 * answer has none.
 */
package com.cyveza.wifiidgo.model.pojo.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Response {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }
}
