/*
 * Holder for the saved connection settings: the constructor takes all nine values at once and the
 * getters hand them back. No setters change them afterwards, so a changed profile means building a
 * new object.
 */
package com.cyveza.wifiidgo.model.pojo;

/**
 * The connection profile kept in the main shared preferences, as MainPresenter reads it.
 */
public class SharedProfil {

    private String identity;
    private String password;
    private String profileID;
    private String profileSsid;
    private String voucherId;
    private boolean seamless;
    private boolean newVoucher;
    private String realm;
    private String profile;

    /**
     * Arguments are stored as given, with no null or empty checks, so callers must pass them in
     * this exact order; identity, password and realm are all strings and are easy to swap by
     * mistake.
     */
    public SharedProfil(String identity, String password, String profileID, String profileSsid, String voucherId,
                        boolean seamless, boolean newVoucher, String realm, String profile) {
        this.identity = identity;
        this.password = password;
        this.profileID = profileID;
        this.profileSsid = profileSsid;
        this.voucherId = voucherId;
        this.seamless = seamless;
        this.newVoucher = newVoucher;
        this.realm = realm;
        this.profile = profile;
    }

    public String getIdentity() {
        return identity;
    }

    public String getPassword() {
        return password;
    }

    public String getProfileID() {
        return profileID;
    }

    public String getProfileSsid() {
        return profileSsid;
    }

    public boolean isSeamless() {
        return seamless;
    }

    public String getRealm() {
        return realm;
    }

    public String getProfile() {
        return profile;
    }
}
