/*
 * One recorded page visit with its duration, device time and timezone; the constructor starts sent
 * at 0, so VisitDB.findUnsent picks it up.
 */
package com.cyveza.wifiidgo.model.pojo;

public class Visit {
	
	public int id;
    public String page;
    public String deviceTime;
    public String timezone;
    public int duration;
    public int sent;

    public Visit(String page, String deviceTime, String timezone, int duration)
    {
		this.sent=0;
        this.page = page;
        this.deviceTime = deviceTime;
        this.timezone = timezone;
        this.duration = duration;
    }

}
