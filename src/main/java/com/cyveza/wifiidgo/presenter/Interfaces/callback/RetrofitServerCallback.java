package com.cyveza.wifiidgo.presenter.Interfaces.callback;

/**
 * Result of one server call: onSuccess with the body text of a 2xx answer, onFailed with the error
 * body text (or the text of an exception while reading it), onFailure on a transport error.
 */
public interface RetrofitServerCallback {

    void onSuccess(String response);

    void onFailed(String response);

    void onFailure(Throwable throwable);
}
