/*
 * Plain holder of one profile row, filled field by field through setters with no constructor
 * arguments, so each field stays 0 or null until its setter runs. Every value except the id is
 * kept as a string, with no parsing or checking here.
 */
package com.cyveza.wifiidgo.model.pojo;

/** A row of DatabaseHandler's profile table (a local user record). */
public class Profil {

    private int id;
    private String userID;
    private String username;
    private String emails;
    private String token;
    private String telepon;
    private String create;
    private String update;

    public void setID(int id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    /**
     * The token is kept as given; nothing here clears or checks it, so an old value stays until
     * setToken replaces it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTelepon() {
        return telepon;
    }

    public void setTelepon(String telepon) {
        this.telepon = telepon;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
