/*
 * Hands out BaseApiService proxies, one getter per backend base URL taken from APIConfig. Every
 * getter asks RetrofitHelper for a client bound to its endpoint and then calls create, which in
 * Retrofit builds a new proxy on each call. All backends share the same service interface, so
 * callers choose the host only by choosing the getter.
 */
package com.cyveza.wifiidgo.composer.retrofit;

import android.util.Log;

import com.cyveza.wifiidgo.composer.config.APIConfig;

public final class UtilsApi {

    public static BaseApiService getCaramelClient() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_CARAMEL).create(BaseApiService.class);
    }

    public static BaseApiService getQNSClient() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_QNS).create(BaseApiService.class);
    }

    public static BaseApiService getConnectionClient() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_CONNECTION).create(BaseApiService.class);
    }

    public static BaseApiService getWiconClient() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_WICONAPI).create(BaseApiService.class);
    }

    public static BaseApiService getTmoney() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_TMONEY).create(BaseApiService.class);
    }

    public static BaseApiService getTmoneyMerchant() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_TMONEY_MERCHANT).create(BaseApiService.class);
    }

    public static BaseApiService getLinkAja() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_LINK_AJA).create(BaseApiService.class);
    }

    public static BaseApiService getOCS() {
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_OCS).create(BaseApiService.class);
    }

    public static BaseApiService getWMS() {
        // Only this getter logs its base URL, under the tag endpointwms, before building the
        // client.
        Log.d("endpointwms", APIConfig.ENDPOINT_WMS);
        return RetrofitHelper.getClient(APIConfig.ENDPOINT_WMS).create(BaseApiService.class);
    }
}
