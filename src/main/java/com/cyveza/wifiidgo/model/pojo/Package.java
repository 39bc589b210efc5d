/*
 * Plain holder filled through setters; each field stays 0 or null until it is set, and only name
 * and price have getters.
 */
package com.cyveza.wifiidgo.model.pojo;

/** A row of DatabaseHandler's package table (SMS voucher package). */
public class Package {

    private int id;
    private String name;
    private String price;
    private String command;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
