/*
 * Sends a voucher to UtilsApi.getOCS() for a quota check; the answer text arrives asynchronously
 * through ServerCallback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class QuotaPresenter {

    public void getQuotaCheck(String voucher, RetrofitServerCallback callback) {
        UtilsApi.getOCS().getQuotaCheck(voucher).enqueue(new ServerCallback(callback));
    }
}
