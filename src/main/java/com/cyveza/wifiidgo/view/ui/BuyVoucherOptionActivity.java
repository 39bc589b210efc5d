/*
 * Shows the payment choices for a voucher purchase and runs the chosen payment: SMS, T-money
 * balance, LinkAja or bank transfer. The intent extras set the mode. A "seamless" extra holds a
 * duration code, otherwise "value" holds the voucher amount. Each option shows a confirmation
 * dialog and then calls a presenter with the user's token fields. Results come back through
 * RetrofitServerCallback, and on failure the dialog's button repeats the same request with the
 * same arguments. The voucherValue field is shared by the dialogs and requests, and a
 * "finish_activity" broadcast closes the screen while it is registered between onCreate and
 * onDestroy.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.util.DeviceUtils;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.LinkAjaToken;
import com.cyveza.wifiidgo.model.database.DatabaseHandler;
import com.cyveza.wifiidgo.model.pojo.ResponsePayment;
import com.cyveza.wifiidgo.model.pojo.ResponseSeamless;
import com.cyveza.wifiidgo.model.pojo.ResponseWifiId;
import com.cyveza.wifiidgo.presenter.Implementations.BuyVoucherPresenter;
import com.cyveza.wifiidgo.presenter.Implementations.TmoneyPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.google.gson.Gson;
import com.cyrezo.wifiidlibrary.WifiIdPurchase;

import java.util.ArrayList;
import java.util.List;

public class BuyVoucherOptionActivity extends Cyveza{
    //Attributes--------------------------------------------------------------------------------------------------------
    @BindView(R.id.title)       TextView toolbarTitle;
    /**
     * Hidden in seamless mode, so buyViaSms can only run in value mode, where voucherValue comes
     * from the intent.
     */
    @BindView(R.id.buy_voucher_sms_layout)          LinearLayout layoutSms;
    /**
     * Made visible in both modes; the T-money and bank transfer rows have click handlers but no
     * bound fields.
     */
    @BindView(R.id.buy_voucher_linkaja_layout)      LinearLayout layoutLinkAja;
    BuyVoucherPresenter buyVoucherPresenter;
    TmoneyPresenter tmoneyPresenter;

    /**
     * Keys passed to buildDialogMessage to choose the closing phrase. These are final fields set
     * from literals, so they count as constants and can be used as switch case labels.
     */
    private final String methodSms          = "METHOD_SMS";
    private final String methodTmoney       = "METHOD_TMONEY";
    private final String methodLinkAja      = "METHOD_LINK_AJA";

    /**
     * Amount shared by every purchase path. In value mode onCreate copies it from the "value"
     * extra. In seamless mode it stays null until buildSeamlessMessage sets it from the duration
     * code, so any request that reads it must run after that call.
     */
    String voucherValue;
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerFinishReceiver
     * registered.
     */
    private BroadcastReceiver finishReceiver;

    //Methods-----------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_voucher_option);
        ButterKnife.bind(this);

        tmoneyPresenter = new TmoneyPresenter();
        buyVoucherPresenter = new BuyVoucherPresenter();

        // Whether the "seamless" extra is present sets the mode for this screen and is checked
        // again in every click handler. Only its presence is tested here; its numeric value is
        // parsed later.
        if (getIntent().getStringExtra("seamless") != null) {
            setLog("Voucher Option: Seamless Voucher " + getIntent().getStringExtra("seamless"));

            toolbarTitle.setText(R.string.seamlessTitle);
            layoutSms.setVisibility(View.GONE);
            layoutLinkAja.setVisibility(View.VISIBLE);
        } else {
            setLog("Voucher Option: Wifi.id Voucher");

            layoutLinkAja.setVisibility(View.VISIBLE);

            DatabaseHandler db = new DatabaseHandler(BuyVoucherOptionActivity.this);
            // Loads the stored packages only to log how many there are; nothing else in this class
            // reads the list.
            ArrayList packageList = (ArrayList) db.getAllPackages();
            voucherValue = getIntent().getStringExtra("value");
            setLog("Voucher Option: getAllPackages " + packageList.size());
        }

        // Registered at the end of onCreate so a finish broadcast can close this screen while the
        // user is in a later purchase screen.
        registerFinishReceiver();
    }

    @OnClick(R.id.buy_voucher_sms_layout)
    public void buyViaSms() {
        setLog("buyViaSms: Initiated");

        // The confirmation text depends on voucherValue, which must be non-null, because
        // buildDialogMessage switches on it.
        setDialog(getString(R.string.buy_voucher_dialog_title),
                buildDialogMessage(methodSms),
                getString(R.string.alert_dialog_button_buy),
                getString(R.string.alert_dialog_button_cancel),
                new DialogMain.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        SharedPreferences preferences   = getSharedPreferences(getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Marks that a package purchase has started. It is written before the SMS
                        // app opens, so it stays true even if the launch then fails.
                        editor.putBoolean(getString(R.string.already_buy_package), true);
                        editor.apply();

                        // The target number comes from settings and falls back to a built-in
                        // default when the setting was never saved.
                        String phone    = preferences.getString(getString(R.string.setting_attr_smsNumber_buyPackage), "98108");
                        String message  = "NET " + voucherValue;

                        Log.d("HASIL", "" + phone);

                        // Opens the SMS app with a body that carries a reference suffix. The
                        // request saved next gets only the plain "NET <value>" text.
                        launchSmsIntent(phone, voucherValue);

                        WifiIdPurchase.saveRequest(BuyVoucherOptionActivity.this, phone, message);
                    }

                    @Override
                    public void onNegativeClicked() { }
                });
    }

    @OnClick(R.id.buy_voucher_via_tmoney_layout)
    public void buyViaTmoney() {
        // An empty T-money id means no logged-in user, so a login prompt is shown instead of
        // starting a purchase.
        if (getIdTmoney().isEmpty()) {
            setDialogNotLogin();
        } else {
            if (getIntent().getStringExtra("seamless") != null) {
                // In seamless mode the extra must be a numeric string, or parseInt throws
                // NumberFormatException. getSeamless then shows its own confirmation dialog.
                getSeamless(Integer.parseInt(getIntent().getStringExtra("seamless")));
            } else {
                setDialog(getString(R.string.buy_voucher_dialog_title),
                        buildDialogMessage(methodTmoney),
                        getString(R.string.alert_dialog_button_buy),
                        getString(R.string.alert_dialog_button_cancel),
                        new DialogMain.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                requestBuyWifiId(voucherValue);
                            }

                            @Override
                            public void onNegativeClicked() { }
                        });
            }
        }
    }

    @OnClick(R.id.buy_voucher_linkaja_layout)
    public void buyViaLinkAja() {
        setLog("getBuyLinkAja: onClick");

        // LinkAja also needs a logged-in user, since the token requests send the user's T-money
        // id, fusion id and token.
        if (getIdTmoney().isEmpty()) {
            setDialogNotLogin();
        } else {
            if (getIntent().getStringExtra("seamless") != null) {
                setLog("getBuyLinkAja: onProceed Seamless " + getIntent().getStringExtra("seamless"));

                // buildSeamlessMessage runs while the dialog arguments are evaluated, so it sets
                // voucherValue before the positive click reads it. For example, code 3 stores
                // "250000", and that amount is sent when Buy is pressed.
                setDialog(getString(R.string.buy_voucher_dialog_title),
                        buildSeamlessMessage(Integer.parseInt(getIntent().getStringExtra("seamless"))),
                        getString(R.string.alert_dialog_button_buy),
                        getString(R.string.alert_dialog_button_cancel),
                        new DialogMain.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                setLog("getBuyLinkAja: onPositiveClicked");
                                requestLinkAjaToken(voucherValue, true);
                            }

                            @Override
                            public void onNegativeClicked() { }
                        });
            } else if (getIntent().getStringExtra("value") != null) {
                setLog("getBuyLinkAja: onProceed Wifi.id " + getIntent().getStringExtra("value"));

                setDialog(getString(R.string.buy_voucher_dialog_title),
                        buildDialogMessage(methodLinkAja),
                        getString(R.string.alert_dialog_button_buy),
                        getString(R.string.alert_dialog_button_cancel),
                        new DialogMain.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                setLog("getBuyLinkAja: onPositiveClicked");
                                requestLinkAjaToken(voucherValue, false);
                            }

                            @Override
                            public void onNegativeClicked() { }
                        });
            }
        }
    }

    /**
     * Bank transfer needs no login; it only forwards the same extra key and value to the transfer
     * screen.
     */
    @OnClick(R.id.buy_voucher_transfer_bank_layout)
    public void buyViaTransferBank() {
        setLog("buyViaTransferBank: onClick");

        if (getIntent().getStringExtra("seamless") != null) {
            setLog("buyViaTransferBank: onProceed Seamless " + getIntent().getStringExtra("seamless"));

            // Passes the raw duration code under the "seamless" key, not the amount derived from
            // it.
            setActivity(BuyVoucherTransferActivity.class, "seamless", getIntent().getStringExtra("seamless"));
        } else if (getIntent().getStringExtra("value") != null) {
            setLog("buyViaTransferBank: onProceed Wifi.id " + getIntent().getStringExtra("value"));

            setActivity(BuyVoucherTransferActivity.class, "value", getIntent().getStringExtra("value"));
        }
    }

    public void registerFinishReceiver() {
        // Matches on the action string only, so a broadcast with that action from anywhere in the
        // app closes this screen.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action != null && action.equals("finish_activity")) {
                    finish();
                }
            }
        };
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and clears the field. Unregistering the same receiver
        // a second time would throw IllegalArgumentException.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, the same as the back button below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.backBtn)
    public void onClickBack(View caller) {
        onBackPressed();
    }

    //Private Methods---------------------------------------------------------------------------------------------------
    private void requestBuyWifiId(final String value) {
        // First step of the T-money balance purchase. It asks the server to create a Wi-Fi voucher
        // transaction. On success the user is asked for a PIN, which starts
        // requestBuySeamlessPayment.
        setDialogLoading(true);

        tmoneyPresenter.getBuyWifiId(getUserToken().getIdTmoney(),
                getUserToken().getIdFusion(),
                getUserToken().getToken(),
                value,
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        setLog("getBuyWifiId: onSuccess " + response);

                        setDialogLoading(false);

                        ResponseWifiId responseWifiId = new Gson().fromJson(response, ResponseWifiId.class);

                        String resultCode = responseWifiId.getResultCode();

                        // Only a result code of exactly "0" counts as success. A null or any other
                        // code shows the server's description, and closing that dialog finishes
                        // the screen.
                        if (resultCode != null && resultCode.equals("0")) {
                            setLog("getBuyWifiId: STATUS SUCCESS");

                            // Stored in fields, not locals, because the PIN lambda runs later, and
                            // it passes these values to the payment step.
                            transactionId   = responseWifiId.getTransactionID();
                            refNo           = responseWifiId.getRefNo();

                            setDialogPin(pin -> {
                                // The PIN is also kept in the activity field, besides being passed
                                // straight to the payment request.
                                BuyVoucherOptionActivity.this.pin = pin;

                                requestBuySeamlessPayment(pin, transactionId, refNo);
                            });
                        } else {
                            setLog("getBuyWifiId: STATUS FAILED");

                            setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                    responseWifiId.getResultDesc(),
                                    getString(R.string.alert_dialog_button_back), () -> {
                                        finish();
                                    });
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        setLog("getBuyWifiId: onFailed " + message);

                        setDialogLoading(false);
                        // onFailed and onFailure get the same dialog, whose button repeats the
                        // whole request with the same value rather than only closing.
                        setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                getString(R.string.buy_voucher_failed_message),
                                getString(R.string.buy_voucher_failed_button), () -> {
                                    requestBuyWifiId(value);
                                });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getBuyWifiId: onFailure " + t.getMessage());

                        setDialogLoading(false);
                        setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                getString(R.string.buy_voucher_failed_message),
                                getString(R.string.buy_voucher_failed_button), () -> {
                                    requestBuyWifiId(value);
                                });
                    }
                });
    }

    /**
     * Builds the confirmation text in two parts: an amount phrase chosen by voucherValue, then a
     * payment method phrase. For example, "20000" with methodTmoney gives buy_voucher_text +
     * buy_voucher_text_2 + the formatted 20000 + buy_voucher_text_via_tmoney +
     * buy_voucher_text_end.
     */
    private String buildDialogMessage(String method){
        String textBuilder = "";

        // A switch on a null String throws NullPointerException, so voucherValue must be set
        // first. Amounts other than the three listed leave the prefix empty, and only the method
        // phrase is returned.
        switch (voucherValue) {
            case "5000":
                textBuilder = getString(R.string.buy_voucher_text)
                        + getString(R.string.buy_voucher_text_1)
                        + TextUtils.setMoneyFormat(voucherValue);

                break;
            case "20000":
                textBuilder = getString(R.string.buy_voucher_text)
                        + getString(R.string.buy_voucher_text_2)
                        + TextUtils.setMoneyFormat(voucherValue);

                break;
            case "50000":
                textBuilder = getString(R.string.buy_voucher_text)
                        + getString(R.string.buy_voucher_text_3)
                        + TextUtils.setMoneyFormat(voucherValue);

                break;

        }

        switch (method){
            case methodSms:
                return textBuilder + getString(R.string.buy_voucher_text_via_sms)
                        + getString(R.string.buy_voucher_text_end);
            case methodTmoney:
                return textBuilder + getString(R.string.buy_voucher_text_via_tmoney)
                        + getString(R.string.buy_voucher_text_end);
            case methodLinkAja:
                return textBuilder + getString(R.string.buy_voucher_text_via_link_aja)
                        + getString(R.string.buy_voucher_text_end);
            // An unknown method key returns just the amount phrase, with no ending text.
            default:
                return textBuilder;
        }
    }

    /**
     * Hold the transaction id and reference number from requestBuyWifiId, and the PIN entered
     * afterwards, across the asynchronous steps.
     */
    String transactionId, refNo, pin;
    /**
     * Second step of the T-money purchase. It pays for the transaction from requestBuyWifiId with
     * the entered PIN. The amount comes from the voucherValue field, not from a parameter.
     */
    private void requestBuySeamlessPayment(final String pin, final String transactionId, final String refNo) {
        setDialogLoading(true);

        tmoneyPresenter.getBuySeamlessPayment(getUserToken().getIdTmoney(),
                getUserToken().getIdFusion(),
                getUserToken().getToken(),
                voucherValue,
                pin,
                transactionId,
                refNo,
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        setLog("getBuyWifiId getPayment: onSuccess " + response);

                        setDialogLoading(false);

                        ResponsePayment responsePayment = new Gson().fromJson(response, ResponsePayment.class);

                        // The result dialog shows the server's message, description and code
                        // whether the payment succeeded or not.
                        setDialogBuyVoucher(responsePayment.getMessage(),
                                responsePayment.getData().getResultDesc(),
                                responsePayment.getData().getResultCode(),
                                () -> {
                                    // When the dialog closes, the inbox opens with the back stack
                                    // cleared, except when the result code is "GL-007", where the
                                    // user stays on this screen.
                                    if (!TextUtils.isTextMatch(responsePayment.getData().getResultCode(), "GL-007")) {
                                        setActivityClear(MainInboxActivity.class);
                                    }
                                });

                        // Refreshes the profile and inbox right away, without waiting for the
                        // dialog to close. The flag passed to getInboxLatest is true only when the
                        // payment reports no error.
                        getProfileData();

                        if (!responsePayment.getError()) getInboxLatest(true);
                        else getInboxLatest(false);
                    }

                    @Override
                    public void onFailed(String message) {
                        setLog("getBuyWifiId getPayment: onFailed " + message);

                        setDialogLoading(false);
                        setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                getString(R.string.buy_voucher_failed_message),
                                getString(R.string.buy_voucher_failed_button), () -> {
                                    // The retry reuses the captured pin, transactionId and refNo,
                                    // so it repeats the same payment without asking for the PIN
                                    // again.
                                    requestBuySeamlessPayment(pin, transactionId, refNo);
                                });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getBuyWifiId getPayment: onFailure " + t.getMessage());

                        setDialogLoading(false);
                        setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                getString(R.string.buy_voucher_failed_message),
                                getString(R.string.buy_voucher_failed_button), () -> {
                                    requestBuySeamlessPayment(pin, transactionId, refNo);
                                });
                    }
                });
    }

    /**
     * Opens an SMS compose screen addressed to phone. The body is "NET <amount> WIFIIDGO
     * ref:<id>.<time hex id>". The id is the T-money id, or the Android ID when the user is not
     * logged in. For example, amount 5000 and T-money id 812 give "NET 5000 WIFIIDGO ref:812."
     * followed by the hex id.
     */
    private void launchSmsIntent(String phone, String amount) {
        final String txTimeHexId = DeviceUtils.getTimeHexID();
        final String txMessage = getIdTmoney().isEmpty() ?
                "NET " + amount + " WIFIIDGO ref:" + DeviceUtils.getAndroidID(this) + "." + txTimeHexId :
                "NET " + amount + " WIFIIDGO ref:" + getIdTmoney() + "." + txTimeHexId;

        try {
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            // Sets the number both in the smsto URI and in the "address" extra, so the body and
            // number reach apps that read either one.
            sendIntent.setData(Uri.parse("smsto:" + Uri.encode(phone)));
            sendIntent.putExtra("address", phone);
            sendIntent.putExtra("sms_body", txMessage);
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(sendIntent, 0);
            // Fixes the intent to an activity whose package name contains "sms". If several match,
            // the last one in the list wins. If none match, the intent stays implicit and the
            // system chooses the app.
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo ri = resolveInfoList.get(i);
                String packageName = ri.activityInfo.packageName;
                if (packageName.contains("sms")) {
                    setLog(packageName + " : " + ri.activityInfo.name);
                    sendIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                }
            }
            startActivity(sendIntent);
        } catch (Exception ex) {
            setDialogInformation(getString(R.string.buy_voucher_failed_title),
                    getString(R.string.buy_voucher_failed_message),
                    getString(R.string.alert_dialog_button_back), () -> {
                        finish();
                    });
        }
    }

    /**
     * Asks the server for a seamless purchase ticket for nominalValue. It then opens the web
     * screen at APIConfig.TMONEY_SEAMLESS with the ticket id appended.
     */
    private void requestBuySeamlessTicket(final String nominalValue) {
        setDialogLoading(true);

        tmoneyPresenter.getBuySeamlessTicket(getUserToken().getIdTmoney(),
                getUserToken().getToken(),
                nominalValue,
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        setLog("getBuySeamless: onSuccess " + response);

                        setDialogLoading(false);

                        ResponseSeamless responseSeamless = new Gson().fromJson(response, ResponseSeamless.class);

                        String ticketID = responseSeamless.getData().getTicketID();
                        setLog("getBuySeamless: ticketID " + ticketID);

                        // With an empty ticket id, the loading dialog closes and nothing more
                        // happens: there is no error dialog or retry.
                        if (!ticketID.isEmpty()) {
                            setActivity(WebChatActivity.class, "url", APIConfig.TMONEY_SEAMLESS + ticketID);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        setLog("getBuySeamless: onFailed " + message);

                        setDialogLoading(false);
                        setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                getString(R.string.buy_voucher_failed_message),
                                getString(R.string.buy_voucher_failed_button), () -> {
                                    requestBuySeamlessTicket(nominalValue);
                                });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getBuySeamless: onFailure " + t.getMessage());

                        setDialogLoading(false);
                        setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                getString(R.string.buy_voucher_failed_message),
                                getString(R.string.buy_voucher_failed_button), () -> {
                                    requestBuySeamlessTicket(nominalValue);
                                });
                    }
                });
    }

    /**
     * Maps a duration code to a confirmation message and, as a side effect, sets voucherValue: 1
     * gives "25000", 2 gives "140000" and 3 gives "250000". Each code uses its own text resource.
     * Any other code returns an empty message and leaves voucherValue unchanged.
     */
    private String buildSeamlessMessage(int duration) {
        String message = "";

        switch (duration) {
            case 1:
                voucherValue = "25000";
                message = getString(R.string.buy_voucher_text)
                        + getString(R.string.buy_voucher_seamless_1)
                        + TextUtils.setMoneyFormat(voucherValue)
                        + getString(R.string.buy_voucher_text_end);

                break;
            case 2:
                voucherValue = "140000";
                message = getString(R.string.buy_voucher_text)
                        + getString(R.string.buy_voucher_seamless_6)
                        + TextUtils.setMoneyFormat(voucherValue)
                        + getString(R.string.buy_voucher_text_end);

                break;

            case 3:
                voucherValue = "250000";
                message = getString(R.string.buy_voucher_text)
                        + getString(R.string.buy_voucher_seamless_12)
                        + TextUtils.setMoneyFormat(voucherValue)
                        + getString(R.string.buy_voucher_text_end);

                break;
        }

        return message;
    }

    //Public Methods--------------------------------------------------------------------------------

    public void getSeamless(final int duration) {
        setLog("Voucher Option: getSeamless " + duration);

        // As in buyViaLinkAja, buildSeamlessMessage runs before the dialog shows, so
        // requestBuySeamlessTicket on Buy gets the amount derived from the duration.
        setDialog(getString(R.string.buy_voucher_dialog_title),
                buildSeamlessMessage(duration),
                getString(R.string.alert_dialog_button_buy),
                getString(R.string.alert_dialog_button_cancel),
                new DialogMain.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        requestBuySeamlessTicket(voucherValue);
                    }

                    @Override
                    public void onNegativeClicked() { }
                });
    }

    /**
     * Gets a payment token for the amount and opens the web screen, which posts it to a fixed
     * checkout URL. isSeamless only chooses the presenter endpoint. The seamless endpoint takes
     * the derived seamless price, and the other takes the Wi-Fi voucher value.
     */
    private void requestLinkAjaToken(final String amount, final boolean isSeamless) {
        setLog("getBuyLinkAja: onInitiated " + amount);
        setLog("getBuyLinkAja: isSeamless " + isSeamless);

        setDialogLoading(true);

        if (isSeamless) {
            buyVoucherPresenter.getLinkAjaToken(getUserToken().getIdTmoney(),
                    getUserToken().getIdFusion(),
                    getUserToken().getToken(),
                    amount,
                    new RetrofitServerCallback() {
                        @Override
                        public void onSuccess(String response) {
                            setDialogLoading(false);

                            setLog("getBuyLinkAja: onSuccess");

                            LinkAjaToken linkAjaToken = new Gson().fromJson(response, LinkAjaToken.class);

                            setLog("getBuyLinkAja: linkAjaToken received");
                            setLog("getBuyLinkAja: " + "https://payment.linkaja.id/checkout/payment");

                            Bundle webUrlBundle = new Bundle();
                            webUrlBundle.putString("url", "https://payment.linkaja.id/checkout/payment");
                            // The token is the response's data field. It goes into the Bundle with
                            // the URL, and the Bundle is passed to WebChatActivity under the
                            // "post" key.
                            webUrlBundle.putString("token", linkAjaToken.getData());

                            // A response that parses but has its error flag set gets the generic
                            // failure message and a retry. The Wi-Fi branch shows the server's own
                            // message in the same case.
                            if (!linkAjaToken.isError()) {
                                setActivity(WebChatActivity.class, "post", webUrlBundle);
                            } else {
                                setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                        getString(R.string.buy_voucher_failed_message),
                                        getString(R.string.buy_voucher_failed_button), () -> {
                                            // Each retry in this method calls it again with the
                                            // same amount and flag, so it hits the same endpoint.
                                            requestLinkAjaToken(amount, isSeamless);
                                        });
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            setLog("getBuyLinkAja: onFailed " + message);

                            setDialogLoading(false);
                            setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                    getString(R.string.buy_voucher_failed_message),
                                    getString(R.string.buy_voucher_failed_button), () -> {
                                        requestLinkAjaToken(amount, isSeamless);
                                    });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            setLog("getBuyLinkAja: onFailure " + t.getLocalizedMessage());

                            setDialogLoading(false);
                            setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                    getString(R.string.buy_voucher_failed_message),
                                    getString(R.string.buy_voucher_failed_button), () -> {
                                        requestLinkAjaToken(amount, isSeamless);
                                    });
                        }
                    });
        } else {
            buyVoucherPresenter.getLinkAjaTokenWifiId(getUserToken().getIdTmoney(),
                    getUserToken().getIdFusion(),
                    getUserToken().getToken(),
                    amount,
                    new RetrofitServerCallback() {
                        @Override
                        public void onSuccess(String response) {
                            setDialogLoading(false);

                            setLog("getBuyLinkAja: onSuccess");

                            LinkAjaToken linkAjaToken = new Gson().fromJson(response, LinkAjaToken.class);

                            setLog("getBuyLinkAja: linkAjaToken received");
                            setLog("getBuyLinkAja: " + "https://payment.linkaja.id/checkout/payment");

                            Bundle webUrlBundle = new Bundle();
                            webUrlBundle.putString("url", "https://payment.linkaja.id/checkout/payment");
                            webUrlBundle.putString("token", linkAjaToken.getData());

                            if (!linkAjaToken.isError()) {
                                setActivity(WebChatActivity.class, "post", webUrlBundle);
                            } else {
                                setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                        linkAjaToken.getMessage(),
                                        getString(R.string.buy_voucher_failed_button), () -> {
                                            requestLinkAjaToken(amount, isSeamless);
                                        });
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            setLog("getBuyLinkAja: onFailed " + message);

                            setDialogLoading(false);
                            setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                    getString(R.string.buy_voucher_failed_message),
                                    getString(R.string.buy_voucher_failed_button), () -> {
                                        requestLinkAjaToken(amount, isSeamless);
                                    });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            setLog("getBuyLinkAja: onFailure " + t.getLocalizedMessage());

                            setDialogLoading(false);
                            setDialogInformation(getString(R.string.buy_voucher_failed_title),
                                    getString(R.string.buy_voucher_failed_message),
                                    getString(R.string.buy_voucher_failed_button), () -> {
                                        requestLinkAjaToken(amount, isSeamless);
                                    });
                        }
                    });
        }
    }
}
