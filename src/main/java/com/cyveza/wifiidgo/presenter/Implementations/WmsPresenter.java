/*
 * Asks the WMS endpoint named in APIConfig for data on an SSID and the current SSID, and reports
 * the result to the callback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;

import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class WmsPresenter {

    public void getWmsData(String ssid, String currentSsid, RetrofitServerCallback callback) {
        UtilsApi.getWMS().getWmsData(APIConfig.WMS_API, ssid, currentSsid).enqueue(new ServerCallback(callback));
    }
}
