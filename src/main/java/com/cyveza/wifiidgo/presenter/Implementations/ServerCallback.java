package com.cyveza.wifiidgo.presenter.Implementations;

import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Retrofit callback that the presenters beside MainPresenter share, with MainPresenter's
 * contract: a 2xx response gives onSuccess with the body text, any other status onFailed with the
 * error body text, an exception while reading either body onFailed with the exception text, and a
 * transport failure onFailure.
 */
class ServerCallback implements Callback<ResponseBody> {

    private final RetrofitServerCallback callback;

    ServerCallback(RetrofitServerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                callback.onSuccess(response.body().string());
            } else {
                callback.onFailed(response.errorBody().string());
            }
        } catch (Exception e) {
            callback.onFailed(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onFailure(t);
    }
}
