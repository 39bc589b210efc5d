/*
 * Gson target for one transaction history row: flat status, time, amount and code strings, plus
 * two nested objects. One holds the labels and the other the values of two detail lines, matched
 * by number (detitle1 with detail1, detitle2 with detail2).
 */
package com.cyveza.wifiidgo.model.pojo.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Record {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("transTime")
    @Expose
    private String transTime;
    /**
     * Amount is text, not a number; parse it before any sum and expect null or non-numeric values.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("transCode")
    @Expose
    private String transCode;
    /**
     * Either nested object is null when the row lacks it, so check getDetitle() or getDetail()
     * before reading a line.
     */
    @SerializedName("detitle")
    @Expose
    private Detitle detitle;
    @SerializedName("detail")
    @Expose
    private Detail detail;

    public String getStatus() {
        return status;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransCode() {
        return transCode;
    }

    public Detitle getDetitle() {
        return detitle;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * Labels of the two detail lines.
     */
    public static class Detitle {

        @SerializedName("detitle1")
        @Expose
        private String detitle1;
        @SerializedName("detitle2")
        @Expose
        private String detitle2;

        public String getDetitle1() {
            return detitle1;
        }

        public String getDetitle2() {
            return detitle2;
        }
    }


    /**
     * Values of the two detail lines; detail1 of a top-up is its payment code.
     */
    public static class Detail {

        @SerializedName("detail1")
        @Expose
        private String detail1;
        @SerializedName("detail2")
        @Expose
        private String detail2;

        public String getDetail1() {
            return detail1;
        }

        public String getDetail2() {
            return detail2;
        }
    }

}
