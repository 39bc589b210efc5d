/*
 * Each method enqueues one Retrofit call and returns at once; the answer text arrives on the
 * caller's RetrofitServerCallback through ServerCallback. Calls are spread over three services:
 * purchase and top-up go to UtilsApi.getTmoney(), the seamless, redeem and redeem-code calls go to
 * UtilsApi.getQNSClient(), and the voucher check goes to UtilsApi.getCaramelClient().
 */
package com.cyveza.wifiidgo.presenter.Implementations;

import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

/**
 * Balance calls: voucher purchase with the balance, seamless ticket, redeem, voucher check, top-up.
 */
public class TmoneyPresenter {

    public void getBuyWifiId(String idTmoney, String idFusion, String token, String amount, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getBuyWifiId(idTmoney, idFusion, token, amount).enqueue(new ServerCallback(callback));
    }

    /**
     * Takes transactionId and refNo, the same pair that ResponseWifiId carries, so a caller can
     * pass the values from an earlier answer of that shape; amount and pin are sent as text.
     */
    public void getBuySeamlessPayment(String idTmoney, String idFusion, String token, String amount, String pin,
                                      String transactionId, String refNo, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getBuySeamlessPayment(idTmoney, idFusion, token, amount, pin, transactionId, refNo)
                .enqueue(new ServerCallback(callback));
    }

    public void getBuySeamlessTicket(String idTmoney, String token, String nominal, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getBuySeamlessTicket(idTmoney, token, nominal).enqueue(new ServerCallback(callback));
    }

    public void getRedeemCode(String idTmoney, String idFusion, String token, String code, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getRedeemCode(idTmoney, idFusion, token, code).enqueue(new ServerCallback(callback));
    }

    public void getRedeem(String idTmoney, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getRedeem(idTmoney).enqueue(new ServerCallback(callback));
    }

    /**
     * Needs no session; only the voucher, its pin and the fixed key from APIConfig are sent.
     */
    public void getCheckVoucher(String voucher, String pin, RetrofitServerCallback callback) {
        UtilsApi.getCaramelClient().getCheckVoucher(APIConfig.TMONEY_CHECK_VOUCHER_X, voucher, pin)
                .enqueue(new ServerCallback(callback));
    }

    public void getUserTopUp(String idTmoney, String idFusion, String token, String amount, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getUserTopUp(idTmoney, idFusion, token, amount).enqueue(new ServerCallback(callback));
    }
}
