/*
 * Maps an origin string to its converted form, with the id given at construction.
 */
package com.cyveza.wifiidgo.model.pojo;

public class ProfileCampus {

    public int id;
    public String origin;
    public String converted;

    public ProfileCampus(int id, String origin, String converted)
    {
        this.id = id;
        this.origin = origin;
        this.converted = converted;
    }
}
