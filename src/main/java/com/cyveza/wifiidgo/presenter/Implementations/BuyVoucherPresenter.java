/*
 * Asks UtilsApi.getQNSClient() for payment tokens: each method sends the user's idTmoney,
 * idFusion, token and amount and returns at once. The answer reaches the caller's
 * RetrofitServerCallback through ServerCallback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class BuyVoucherPresenter {

    public void getLinkAjaToken(String idTmoney, String idFusion, String token, String amount, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getLinkAjaToken(idTmoney, idFusion, token, amount).enqueue(new ServerCallback(callback));
    }

    public void getLinkAjaTokenWifiId(String idTmoney, String idFusion, String token, String amount,
                                      RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getLinkAjaTokenWifiId(idTmoney, idFusion, token, amount).enqueue(new ServerCallback(callback));
    }

    /**
     * Same request as the first method plus vaBank and vaBankType, passed through unchanged to a
     * different endpoint.
     */
    public void getFinnetToken(String idTmoney, String idFusion, String token, String amount, String vaBank, String vaBankType,
                               RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getFinnetToken(idTmoney, idFusion, token, amount, vaBank, vaBankType)
                .enqueue(new ServerCallback(callback));
    }
}
