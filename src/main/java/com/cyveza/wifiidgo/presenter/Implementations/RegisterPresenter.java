/*
 * Sends the sign-up fields to UtilsApi.getQNSClient() in one asynchronous call answered through
 * ServerCallback; no session is needed.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class RegisterPresenter {

    public void getRegister(String email, String password, String name, String phone, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getRegister(email, password, name, phone).enqueue(new ServerCallback(callback));
    }
}
