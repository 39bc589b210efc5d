/*
 * Gson model of a JSON response holding a result code, a description and a nested data object.
 * SerializedName binds each field to its JSON key, so the Java names may differ, as resultdesc
 * does from resultDesc. Expose marks the fields that a Gson built with
 * excludeFieldsWithoutExposeAnnotation will read and write. The nested Data class carries type_wp,
 * ssid, customer_name and wp_id, all as strings.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseWmsData {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("resultDesc")
    @Expose
    private String resultdesc;
    @SerializedName("resultCode")
    @Expose
    private int resultcode;

    /**
     * 
     * @return
     *     The data
     */
    public Data getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The resultdesc
     */
    public String getResultdesc() {
        return resultdesc;
    }

    /**
     * 
     * @param resultdesc
     *     The resultDesc
     */
    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    /**
     * 
     * @return
     *     The resultcode
     */
    public int getResultcode() {
        return resultcode;
    }

    /**
     * 
     * @param resultcode
     *     The resultCode
     */
    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }
    
    /**
     * Declared static so Gson can create it without an enclosing ResponseWmsData instance.
     */
    public static class Data {

        @SerializedName("type_wp")
        @Expose
        private String typeWp;
        @SerializedName("ssid")
        @Expose
        private String ssid;
        @SerializedName("customer_name")
        @Expose
        private String customerName;
        @SerializedName("wp_id")
        @Expose
        private String wpId;

        /**
         * 
         * @return
         *     The typeWp
         */
        public String getTypeWp() {
            return typeWp;
        }

        /**
         * 
         * @param typeWp
         *     The type_wp
         */
        public void setTypeWp(String typeWp) {
            this.typeWp = typeWp;
        }

        /**
         * 
         * @return
         *     The ssid
         */
        public String getSsid() {
            return ssid;
        }

        /**
         * 
         * @param ssid
         *     The ssid
         */
        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        /**
         * 
         * @return
         *     The customerName
         */
        public String getCustomerName() {
            return customerName;
        }

        /**
         * 
         * @param customerName
         *     The customer_name
         */
        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        /**
         * 
         * @return
         *     The wpId
         */
        public String getWpId() {
            return wpId;
        }

        /**
         * 
         * @param wpId
         *     The wp_id
         */
        public void setWpId(String wpId) {
            this.wpId = wpId;
        }

    }

}
