/*
 * Merchant and QR payment calls are split across two services. QR key, QR payment and transaction
 * history go to UtilsApi.getTmoney(), while the merchant list and search go to
 * UtilsApi.getTmoneyMerchant() and need no user session. Every call answers asynchronously through
 * ServerCallback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class MerchantPresenter {

    public void getQrKey(String idTmoney, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getQrKey(idTmoney).enqueue(new ServerCallback(callback));
    }

    public void getQrPayment(String idTmoney, String idFusion, String token, String pin, String invoiceId,
                             String amount, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getQrPayment(idTmoney, idFusion, token, pin, invoiceId, amount).enqueue(new ServerCallback(callback));
    }

    public void getMerchantList(RetrofitServerCallback callback) {
        UtilsApi.getTmoneyMerchant().getMerchantList().enqueue(new ServerCallback(callback));
    }

    public void getMerchantSearch(String name, RetrofitServerCallback callback) {
        UtilsApi.getTmoneyMerchant().getMerchantSearch(name).enqueue(new ServerCallback(callback));
    }

    /**
     * The dates, terminal and apiKey are passed through as given, with no format check here, so
     * the caller must supply them in the form the service expects.
     */
    public void getTransaction(String idTmoney, String idFusion, String token, String startDate, String endDate,
                               String terminal, String apiKey, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getTransaction(idTmoney, idFusion, token, startDate, endDate, terminal, apiKey)
                .enqueue(new ServerCallback(callback));
    }
}
