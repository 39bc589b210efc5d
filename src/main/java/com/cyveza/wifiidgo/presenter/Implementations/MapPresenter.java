/*
 * Each method sends the same four values to UtilsApi.getCaramelClient(): the map key from
 * APIConfig, and the point and radius from the MapParameter. The methods differ only in the
 * endpoint they call, and answers come back through ServerCallback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;

import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.model.pojo.MapParameter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

/**
 * Hotspot sites near a point: all sites, wista sites and wico sites.
 */
public class MapPresenter {

    /**
     * parameter must be non-null, because its getters are called while the request is built,
     * before anything is sent.
     */
    public void getMarkerAll(MapParameter parameter, RetrofitServerCallback callback) {
        UtilsApi.getCaramelClient().getMarkerAll(APIConfig.MAP_X_API_KEY, parameter.getLat(), parameter.getLng(),
                parameter.getRadius()).enqueue(new ServerCallback(callback));
    }

    public void getMarkerWista(MapParameter parameter, RetrofitServerCallback callback) {
        UtilsApi.getCaramelClient().getMarkerWista(APIConfig.MAP_X_API_KEY, parameter.getLat(), parameter.getLng(),
                parameter.getRadius()).enqueue(new ServerCallback(callback));
    }

    public void getMarkerWico(MapParameter parameter, RetrofitServerCallback callback) {
        UtilsApi.getCaramelClient().getMarkerWico(APIConfig.MAP_X_API_KEY, parameter.getLat(), parameter.getLng(),
                parameter.getRadius()).enqueue(new ServerCallback(callback));
    }
}
