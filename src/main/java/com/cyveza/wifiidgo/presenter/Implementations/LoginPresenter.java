/*
 * Each method builds one Retrofit call and enqueues it with a ServerCallback, so it returns at
 * once and the result arrives later on the given RetrofitServerCallback. Sign-in, profile,
 * password and reset calls go to UtilsApi.getQNSClient(), while the PIN check and both phone
 * change steps go to UtilsApi.getTmoney(). Apart from getLogin, getWhitelabelInt and
 * getResetPassword, every call needs the idTmoney, idFusion and token of a signed-in session.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

/**
 * Account calls: sign in (with the PIN step), profile, PIN check, password and phone changes.
 */
public class LoginPresenter {

    public void getLogin(String email, String password, String datetime, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getLogin(email, password, datetime).enqueue(new ServerCallback(callback));
    }

    /**
     * Takes email, pin and password but no session token, so it can run before the user is signed
     * in.
     */
    public void getWhitelabelInt(String email, String pin, String password, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getWhitelabelInt(email, pin, password).enqueue(new ServerCallback(callback));
    }

    public void getUserProfile(String idTmoney, String idFusion, String token, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getUserProfile(idTmoney, idFusion, token).enqueue(new ServerCallback(callback));
    }

    public void getPinCheck(String idTmoney, String idFusion, String token, String pin, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getPinCheck(idTmoney, idFusion, token, pin).enqueue(new ServerCallback(callback));
    }

    public void getChangePassword(String idTmoney, String idFusion, String token, String oldPassword, String newPassword,
                                  RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getChangePassword(idTmoney, idFusion, token, oldPassword, newPassword)
                .enqueue(new ServerCallback(callback));
    }

    public void getResetPassword(String email, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getResetPassword(email).enqueue(new ServerCallback(callback));
    }

    public void getChangePhone(String idTmoney, String idFusion, String token, String phoneNo, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getChangePhone(idTmoney, idFusion, token, phoneNo).enqueue(new ServerCallback(callback));
    }

    /**
     * Second phone change step: the caller passes phoneNo again along with tokenPhone and code.
     * This presenter keeps no state between the two calls, so the caller must hold those values
     * itself.
     */
    public void getChangePhoneVerify(String idTmoney, String idFusion, String token, String phoneNo, String tokenPhone,
                                     String code, RetrofitServerCallback callback) {
        UtilsApi.getTmoney().getChangePhoneVerify(idTmoney, idFusion, token, phoneNo, tokenPhone, code)
                .enqueue(new ServerCallback(callback));
    }
}
