/*
 * Holds one profile with a name, a prefix, a realm and a priority; unlike most classes here, the
 * constructor also takes the id.
 */
package com.cyveza.wifiidgo.model.pojo;

public class Profile {

    public int id;
    public String name;
    public String prefix;
    public String realm;
    public int priority;

    public Profile(int id, String name, String prefix, String realm, int priority)
    {
        this.id = id;
        this.name = name;
        this.prefix = prefix;
        this.realm = realm;
        this.priority = priority;
    }
}
