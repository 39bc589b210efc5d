/*
 * Gson target for one merchant entry: name, address, opening and closing hours, contact and
 * images, all strings under upper-case JSON keys.
 */
package com.cyveza.wifiidgo.model.pojo.merchant;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("MCL_NAME")
    @Expose
    private String mCLNAME;
    @SerializedName("MCL_ADDRESS")
    @Expose
    private String mCLADDRESS;
    @SerializedName("MCL_OPEN_HOURS")
    @Expose
    private String mCLOPENHOURS;
    @SerializedName("MCL_CLOSE_HOURS")
    @Expose
    private String mCLCLOSEHOURS;
    @SerializedName("MCL_CONTACT")
    @Expose
    private String mCLCONTACT;
    @SerializedName("MCL_IMAGES")
    @Expose
    private String mCLIMAGES;

    /**
     * Writes JSON with the SerializedName keys such as MCL_NAME rather than the Java field names,
     * so the text reads back into this class through Gson. Null fields are left out, as Gson does
     * by default, and each call makes a new Gson.
     */
    public String serialize() {
        return new Gson().toJson(this);
    }

    public String getMCLNAME() {
        return mCLNAME;
    }

    public String getMCLADDRESS() {
        return mCLADDRESS;
    }

    public String getMCLOPENHOURS() {
        return mCLOPENHOURS;
    }

    public String getMCLCLOSEHOURS() {
        return mCLCLOSEHOURS;
    }

    public String getMCLCONTACT() {
        return mCLCONTACT;
    }

    public String getMCLIMAGES() {
        return mCLIMAGES;
    }
}
