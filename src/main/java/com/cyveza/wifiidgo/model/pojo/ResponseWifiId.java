/*
 * Gson target for an answer with a result code and description plus a transaction ID and a
 * reference number, the same pair that TmoneyPresenter.getBuySeamlessPayment takes as arguments.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseWifiId {

    @SerializedName("resultCode")
    @Expose
    private String resultCode;
    @SerializedName("resultDesc")
    @Expose
    private String resultDesc;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    @SerializedName("refNo")
    @Expose
    private String refNo;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getRefNo() {
        return refNo;
    }
}
