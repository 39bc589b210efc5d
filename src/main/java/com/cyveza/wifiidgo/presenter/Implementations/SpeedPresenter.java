/*
 * Reports one network measurement to UtilsApi.getWiconClient(): connection, signal, operator,
 * address, cell, speeds and location. Every value is text and goes through unchanged, and the
 * answer arrives through ServerCallback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class SpeedPresenter {

    public void performSendData(String network, String ssid, String bssid, String rssi, String operator, String ip,
                                String cellId, String download, String upload, String latitude, String longitude,
                                String accuracy, RetrofitServerCallback callback) {
        UtilsApi.getWiconClient().performSendData(network, ssid, bssid, rssi, operator, ip, cellId, download, upload,
                latitude, longitude, accuracy).enqueue(new ServerCallback(callback));
    }
}
