/*
 * Sends a vote for a new hotspot location to the server through the Retrofit client and reports
 * the result to the given callback. The vote carries the voter's contact details, position,
 * accuracy and speed, and the device and Wi-Fi network identity.
 */
package com.cyveza.wifiidgo.presenter.Implementations;

import android.content.Context;

import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class VoteLocationPresenter {

    public void postVoteLocation(Context context, String address, String addressDetail, String name, String phone,
                                 String email, String latitude, String longitude, String accuracy, String speed,
                                 String deviceId, String appId, String sdkId, String os, String hwManufacturer,
                                 String hwModel, String operator, String ssid, String bssid,
                                 RetrofitServerCallback callback) {
        // The arguments go to the client in the order they were received. Retrofit's enqueue runs
        // the call off the calling thread, and ServerCallback passes its outcome to callback.
        UtilsApi.getCaramelClient().postVoteLocation(address, addressDetail, name, phone, email, latitude, longitude,
                accuracy, speed, deviceId, appId, sdkId, os, hwManufacturer, hwModel, operator, ssid, bssid)
                .enqueue(new ServerCallback(callback));
    }
}
