/*
 * Gson target for the transaction history answer: a list of records, which is null rather than
 * empty when the answer lacks it.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.cyveza.wifiidgo.model.pojo.transaction.Record;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ResponseTransaction {

    @SerializedName("record")
    @Expose
    private List<Record> record;

    public List<Record> getRecord() {
        return record;
    }
}
