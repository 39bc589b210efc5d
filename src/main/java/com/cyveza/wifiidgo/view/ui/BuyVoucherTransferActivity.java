/*
 * Sells a voucher through a bank virtual-account transfer. A click first needs a non-empty
 * getIdTmoney, then maps the clicked view to one of four bank codes. The String overload reads the
 * "seamless" or "value" extra from the starting intent and sets the price, the description and the
 * type, FINNET_SEAMLESS or FINNET_WIFIID. The private overload shows a confirm dialog and, on the
 * positive button, calls BuyVoucherPresenter.getFinnetToken with the user's token data. Each
 * outcome closes the loading dialog and then shows a dialog: on success it opens the inbox, and on
 * failure its button returns to the confirm dialog.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.presenter.Implementations.BuyVoucherPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.dialog.DialogMain;

import io.github.alsavio.aappz.util.TextZ;

public class BuyVoucherTransferActivity extends Cyveza {

    /**
     * Created in onCreate and used only from dialog callbacks, so it is set before any request is
     * made.
     */
    BuyVoucherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_voucher_transfer);
        ButterKnife.bind(this);

        presenter = new BuyVoucherPresenter();
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Takes the clicked View so one handler can serve four buttons; an id outside the four cases
     * does nothing.
     */
    public void buyViaTransferBank(View view) {
        setLog("buyViaTransferBank: onClick");

        // An empty id shows the not-logged-in dialog and no bank is chosen, so no purchase starts.
        if (getIdTmoney().isEmpty()) {
            setDialogNotLogin();
        } else {
            switch (view.getId()) {
                case R.id.buy_voucher_1:
                    setLog("buyViaTransferBank: 1");
                    // Example: buy_voucher_2 sends "vabni", which reaches getFinnetToken unchanged
                    // as vaBanks.
                    buyViaTransferBank("vamandiri");
                    break;
                case R.id.buy_voucher_2:
                    setLog("buyViaTransferBank: 2");
                    buyViaTransferBank("vabni");
                    break;
                case R.id.buy_voucher_3:
                    setLog("buyViaTransferBank: 3");
                    buyViaTransferBank("briva");
                    break;
                case R.id.buy_voucher_4:
                    setLog("buyViaTransferBank: 4");
                    buyViaTransferBank("vapermata");
                    break;
            }
        }
    }

    public void buyViaTransferBank(String vaBanks) {
        setLog("buyViaTransferBank: " + vaBanks);

        // These defaults remain when no case below matches. A seamless code other than 1, 2 or 3
        // keeps price "0" and an empty description while isSeamless still becomes true.
        String price = "0";
        String description = "";
        boolean isSeamless = false;

        // A "seamless" extra takes priority, and "value" is read only when it is absent.
        // Integer.parseInt throws NumberFormatException for a code that is not a number.
        if (getIntent().getStringExtra("seamless") != null) {
            setLog("Voucher Option: Seamless Voucher " + getIntent().getStringExtra("seamless"));
            switch (Integer.parseInt(getIntent().getStringExtra("seamless"))) {
                case 1:
                    // Example: code 1 gives price "25000" and a description built from
                    // buy_voucher_text, buy_voucher_seamless_1, the formatted price and
                    // buy_voucher_text_end, and later the type FINNET_SEAMLESS.
                    price = "25000";
                    description = getString(R.string.buy_voucher_text) + getString(R.string.buy_voucher_seamless_1) +
                            TextUtils.setMoneyFormat(price) + getString(R.string.buy_voucher_text_end);
                    break;
                case 2:
                    price = "140000";
                    description = getString(R.string.buy_voucher_text) + getString(R.string.buy_voucher_seamless_6) +
                            TextUtils.setMoneyFormat(price) + getString(R.string.buy_voucher_text_end);
                    break;
                case 3:
                    price = "250000";
                    description = getString(R.string.buy_voucher_text) + getString(R.string.buy_voucher_seamless_12) +
                            TextUtils.setMoneyFormat(price) + getString(R.string.buy_voucher_text_end);
                    break;
            }
            isSeamless = true;
        } else {
            setLog("Voucher Option: Wifi.id Voucher " + getIntent().getStringExtra("value"));
            // Here the extra itself is the price, so it must be present, because a switch on a
            // null String throws NullPointerException. A value outside the three cases keeps that
            // price but leaves the description empty.
            price = getIntent().getStringExtra("value");
            switch (price) {
                case "5000":
                    // Unlike the seamless texts, these add buy_voucher_text_via_transfer_bank
                    // before the closing text.
                    description = getString(R.string.buy_voucher_text) + getString(R.string.buy_voucher_text_1) +
                            TextUtils.setMoneyFormat(price) + getString(R.string.buy_voucher_text_via_transfer_bank) + getString(R.string.buy_voucher_text_end);
                    break;
                case "20000":
                    description = getString(R.string.buy_voucher_text) + getString(R.string.buy_voucher_text_2) +
                            TextUtils.setMoneyFormat(price) + getString(R.string.buy_voucher_text_via_transfer_bank) + getString(R.string.buy_voucher_text_end);
                    break;
                case "50000":
                    description = getString(R.string.buy_voucher_text) + getString(R.string.buy_voucher_text_3) +
                            TextUtils.setMoneyFormat(price) + getString(R.string.buy_voucher_text_via_transfer_bank) + getString(R.string.buy_voucher_text_end);
                    break;
            }
        }

        setLog("buyViaTransferBank: " + price);
        setLog("buyViaTransferBank: " + description);
        setLog("buyViaTransferBank: isSeamless " + isSeamless);

        // The type depends only on which extra was present, not on the bank chosen.
        if (isSeamless) {
            buyViaTransferBank(price, description, vaBanks, "FINNET_SEAMLESS");
        } else {
            buyViaTransferBank(price, description, vaBanks, "FINNET_WIFIID");
        }

    }

    private void buyViaTransferBank(String price, String description, String vaBanks, String vaBanksType) {
        // Nothing is sent until the positive button is pressed; the negative callback is empty, so
        // declining sends no request.
        setDialog(getString(R.string.buy_voucher_dialog_title), description,
                getString(R.string.alert_dialog_button_buy),
                getString(R.string.alert_dialog_button_cancel),
                new DialogMain.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        // Each of the three server callbacks closes this loading dialog before it
                        // shows the next dialog.
                        setDialogLoading(true);

                        // getUserToken() is called once per field, and the price, bank code and
                        // type come unchanged from the caller.
                        presenter.getFinnetToken(
                                getUserToken().getIdTmoney(),
                                getUserToken().getIdFusion(),
                                getUserToken().getToken(),
                                price,
                                vaBanks,
                                vaBanksType,
                                new RetrofitServerCallback() {
                                    @Override
                                    public void onSuccess(String code) {
                                        setLog("buyViaTransferBank: onSuccess " + code);
                                        setDialogLoading(false);

                                        // Success is judged on the raw response string with
                                        // TextZ.isTextContain and the literal error":false, not by
                                        // parsing JSON. Any other text leads to the failure
                                        // dialog.
                                        if (TextZ.isTextContain(code, "error\":false")) {
                                            setDialogInformation(
                                                    getString(R.string.transfer_bank_dialog_success_title),
                                                    getString(R.string.transfer_bank_dialog_success_message),
                                                    getString(R.string.dialog_check_inbox),
                                                    () -> openInbox()
                                            );
                                        } else {
                                            // A response that arrives without that marker gets the
                                            // same failure dialog as onFailed and onFailure.
                                            setDialogInformation(
                                                    getString(R.string.buy_voucher_failed_title),
                                                    getString(R.string.buy_voucher_failed_message),
                                                    getString(R.string.buy_voucher_failed_button),
                                                    () -> retryBuyAfterSuccessFailure(price, description, vaBanks, vaBanksType)
                                            );
                                        }
                                    }

                                    private void openInbox() {
                                        // Runs from the success dialog's button, which offers to
                                        // check the inbox.
                                        setActivityClear(MainInboxActivity.class);
                                    }

                                    private void retryBuyAfterSuccessFailure(String price, String description, String vaBanks, String vaBanksType) {
                                        // Each retry helper calls the private four-argument
                                        // overload, so a retry reopens the confirm dialog and
                                        // needs another positive press rather than resending the
                                        // request at once.
                                        buyViaTransferBank(price, description, vaBanks, vaBanksType);
                                    }

                                    // onFailed receives a message string and onFailure a
                                    // Throwable; both are only logged and end in the same retry
                                    // dialog.
                                    @Override
                                    public void onFailed(String message) {
                                        setLog("buyViaTransferBank: onFailed " + message);
                                        setDialogLoading(false);

                                        setDialogInformation(
                                                getString(R.string.buy_voucher_failed_title),
                                                getString(R.string.buy_voucher_failed_message),
                                                getString(R.string.buy_voucher_failed_button),
                                                () -> retryBuyOnFailed(price, description, vaBanks, vaBanksType)
                                        );
                                    }

                                    private void retryBuyOnFailed(String price, String description, String vaBanks, String vaBanksType) {
                                        buyViaTransferBank(price, description, vaBanks, vaBanksType);
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        setLog("buyViaTransferBank: onFailure " + t.getLocalizedMessage());
                                        setDialogLoading(false);

                                        setDialogInformation(
                                                getString(R.string.buy_voucher_failed_title),
                                                getString(R.string.buy_voucher_failed_message),
                                                getString(R.string.buy_voucher_failed_button),
                                                () -> retryBuyOnFailure(price, description, vaBanks, vaBanksType)
                                        );
                                    }

                                    private void retryBuyOnFailure(String price, String description, String vaBanks, String vaBanksType) {
                                        buyViaTransferBank(price, description, vaBanks, vaBanksType);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onNegativeClicked() {
                    }
                }
        );
    }

}
