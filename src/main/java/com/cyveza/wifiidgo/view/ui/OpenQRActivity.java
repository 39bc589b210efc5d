package com.cyveza.wifiidgo.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.presenter.Implementations.MerchantPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.gson.Gson;

import official.tmoney.com.paybyqr.TMoneySDK;
import official.tmoney.com.paybyqr.TMoneySDKListener;
import official.tmoney.com.paybyqr.model.Invoice;
import official.tmoney.com.paybyqr.model.response.BaseResponse;

/**
 * Host of the pay-by-QR SDK, opened with the checked PIN under "pin". The SDK scans the QR code and
 * looks the invoice up; this screen pays it through the app's API and hands the result back.
 */
public class OpenQRActivity extends Cyveza implements TMoneySDKListener {

    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pin = getIntent().getStringExtra("pin");

        // Opened only for a signed-in user, so the stored profile is there.
        String balance = TextUtils.setNumberClear(getUserProfile().getBalance());

        TMoneySDK.init(this, this, getUserKeyQren(), false);
        TMoneySDK.setSaldo(balance.isEmpty() ? 0 : Integer.parseInt(balance));
        TMoneySDK.build();
        TMoneySDK.startPayByQR();
    }

    @Override
    public void callbackPayInvoice(Context context, Invoice invoice) {
        setLog("callbackPayInvoice: " + invoice.getInvoiceId());

        new MerchantPresenter().getQrPayment(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(),
                pin, invoice.getInvoiceId(), String.valueOf(invoice.getPaidAmount() + invoice.getAmountOfTip()),
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String message) {
                        setLog("getQrPayment onSuccess: " + message);
                        BaseResponse response = new Gson().fromJson(message, BaseResponse.class);
                        // Result code "0" is a paid invoice; the SDK shows its success screen.
                        TMoneySDK.statusTransaction("0".equals(response.getResultCode()) ? 0 : 1, response.getResultDesc(), invoice);
                        getProfileData();
                    }

                    @Override
                    public void onFailed(String message) {
                        setLog("getQrPayment onFailed: " + message);
                        TMoneySDK.statusTransaction(1, message, invoice);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getQrPayment onFailure: " + t.getMessage());
                        TMoneySDK.statusTransaction(1, t.getMessage(), invoice);
                    }
                });
    }

    @Override
    public void callbackShowDialog(Context context, String title, String message) {
        // The SDK's own screen is in front, so the dialog goes on the context it hands over.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void callbackSDKClosed() {
        finish();
    }
}
