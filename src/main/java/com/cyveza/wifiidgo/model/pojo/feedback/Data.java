package com.cyveza.wifiidgo.model.pojo.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One feedback row: type 1 a step scale, 2 check boxes (option), 3 free text; 0 is the submit row.
 */
public class Data {

    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("option")
    @Expose
    private List<String> option;

    public Data(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOption() {
        return option;
    }
}
