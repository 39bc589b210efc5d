/*
 * Gson model for update information: the latest and recommended Android versions and a changelog.
 * SerializedName maps each field from its snake_case JSON key. All three are plain strings, so any
 * comparison of versions is left to the caller. A key missing from the JSON leaves the matching
 * getter returning null.
 */
package com.cyveza.wifiidgo.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateData {

    @SerializedName("android_latest")
    @Expose
    private String androidLatest;
    @SerializedName("android_recommend")
    @Expose
    private String androidRecommend;
    @SerializedName("changelog_android")
    @Expose
    private String changelogAndroid;

    /**
     * 
     * @return
     *     The androidLatest
     */
    public String getAndroidLatest() {
        return androidLatest;
    }

    /**
     * 
     * @param androidLatest
     *     The android_latest
     */
    public void setAndroidLatest(String androidLatest) {
        this.androidLatest = androidLatest;
    }

    /**
     * 
     * @return
     *     The androidRecommend
     */
    public String getAndroidRecommend() {
        return androidRecommend;
    }

    /**
     * 
     * @param androidRecommend
     *     The android_recommend
     */
    public void setAndroidRecommend(String androidRecommend) {
        this.androidRecommend = androidRecommend;
    }

    /**
     * 
     * @return
     *     The changelogAndroid
     */
    public String getChangelogAndroid() {
        return changelogAndroid;
    }

    /**
     * 
     * @param changelogAndroid
     *     The changelog_android
     */
    public void setChangelogAndroid(String changelogAndroid) {
        this.changelogAndroid = changelogAndroid;
    }

}
