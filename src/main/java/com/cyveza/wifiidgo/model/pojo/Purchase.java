/*
 * Records one SMS-based purchase: message type, text, phone number and provider, with device time
 * and timezone. Unlike Visit, the caller supplies the sent flag; id stays 0 until assigned.
 */
package com.cyveza.wifiidgo.model.pojo;

public class Purchase {

    public int id;
    public String smsType;
    public String deviceTime;
    public String timezone;
    public String smsMessage;
    public String phoneNumber;
    public String provider;
    public int sent;

    public Purchase(String smsType, String deviceTime, String timezone, String smsMessage, String phoneNumber, String provider, int sent)
    {
        this.smsType = smsType;
        this.deviceTime = deviceTime;
        this.timezone = timezone;
        this.smsMessage = smsMessage;
        this.phoneNumber = phoneNumber;
        this.provider = provider;
        this.sent = sent;
    }
}
