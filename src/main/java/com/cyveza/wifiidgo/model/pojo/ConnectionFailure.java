/*
 * Records one failed connection with app and config versions, device time, timezone, a code and a
 * log. The constructor starts sent at 0 and leaves id at 0.
 */
package com.cyveza.wifiidgo.model.pojo;

public class ConnectionFailure {

    public int id;
    public String appVersion;
    public String configVersion;
    public String deviceTime;
    public String timezone;
    public String code;
    public String log;
    public int sent;

    public ConnectionFailure(String appVersion, String configVersion, String deviceTime, String timezone, String code, String log)
    {
        this.sent=0;
        this.appVersion = appVersion;
        this.configVersion = configVersion;
        this.deviceTime = deviceTime;
        this.timezone = timezone;
        this.code = code;
        this.log = log;
    }
}
