/*
 * Inbox calls on UtilsApi.getQNSClient(): one fetches the user's messages with idTmoney, idFusion
 * and token, and the other sends a single message id to getReadInbox. Both answer asynchronously
 * through ServerCallback.
 */
package com.cyveza.wifiidgo.presenter.Implementations;


import com.cyveza.wifiidgo.composer.retrofit.UtilsApi;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public class InboxPresenter {

    public void getUserInbox(String idTmoney, String idFusion, String token, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getUserInbox(idTmoney, idFusion, token).enqueue(new ServerCallback(callback));
    }

    public void getReadInbox(String id, RetrofitServerCallback callback) {
        UtilsApi.getQNSClient().getReadInbox(id).enqueue(new ServerCallback(callback));
    }
}
