/*
 * Shows the user's balance and a history of the last month's payment-code transactions, and offers
 * back, top up and QR scan actions. onCreate prepares the list and requests transactions through
 * MerchantPresenter. The reply fills `records`, and the adapter and the detail dialog both index
 * that list by position. Scanning needs a non-empty getIdTmoney. It then fetches and caches a QR
 * key if none is stored, asks for a PIN and checks it through LoginPresenter, and opens
 * OpenQRActivity only on a successful check. The balance is drawn in onCreate and again on every
 * onResume.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseTransaction;
import com.cyveza.wifiidgo.model.pojo.merchant.ResponseKey;
import com.cyveza.wifiidgo.model.pojo.transaction.Record;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Implementations.MerchantPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.adapter.HistoryBalanceAdapter;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.google.gson.Gson;

import io.github.alsavio.aappz.util.TextZ;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserBalanceActivity extends Cyveza {

    @BindView(R.id.user_balance_text) TextView userBalance;
    @BindView(R.id.historyRecyclerView) RecyclerView recyclerView;

    MerchantPresenter merchantPresenter;

    private HistoryBalanceAdapter historyAdapter;
    /**
     * Holds the filtered records the history shows. The adapter receives this same list, so any
     * position it reports indexes into it.
     */
    private List<Record> records = new ArrayList<>();
    /**
     * Replaced by the full server list on each successful load. It is only used as the source for
     * the filter into records.
     */
    private List<Record> allRecords = new ArrayList<>();

    /**
     * Toggled on each negative click of the unpaid top-up dialog, so it alternates rather than
     * staying set.
     */
    private boolean topUpDismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_balance);
        ButterKnife.bind(this);

        records = new ArrayList<>();
        // The list's size is declared independent of its contents. Nested scrolling is turned off
        // so the list moves with its scrolling parent.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(UserBalanceActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        merchantPresenter = new MerchantPresenter();

        // Runs asynchronously. The history section is only made visible later, from the callback,
        // through showBalance's sibling showHistory.
        loadTransactions();

        showBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();

        showBalance();
    }

    /**
     * With an empty t-money id the text shows a formatted zero, so it looks the same as a real
     * balance. Otherwise the value comes from the stored profile, read again on each call.
     */
    private void showBalance() {
        if (!getIdTmoney().isEmpty()) {
            userBalance.setText(TextUtils.setMoneyFormat(String.valueOf(getUserProfile().getBalance())));
        } else {
            userBalance.setText(TextUtils.setMoneyFormat(String.valueOf(0)));
        }
    }

    @OnClick(R.id.button_back) public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.user_balance_topup) public void onClickTopUp(View view) {
        setActivity(UserTopUpActivity.class);
    }

    @OnClick(R.id.scanBtn) public void onClickScan(View view) {
        // An empty id stops the scan flow before any network call, and the setDialogNotLogin
        // dialog is shown instead.
        if (getIdTmoney().isEmpty()) {
            setDialogNotLogin();
        } else {
            openQrScan();
        }
    }

    /**
     * A stored QR key is reused without a request. Otherwise the key is fetched, stored with
     * setUserKeyQren and passed on to the PIN dialog. If the returned key is empty, or the call
     * fails, the loading dialog simply closes and nothing else happens, so the user has to tap
     * scan again.
     */
    private void openQrScan() {
        if (getUserKeyQren().isEmpty()) {
            setDialogLoading(true);

            merchantPresenter.getQrKey(getUserToken().getIdTmoney(), new RetrofitServerCallback() {
                @Override
                public void onSuccess(String result) {
                    setDialogLoading(false);

                    ResponseKey responseKey = new Gson().fromJson(result, ResponseKey.class);

                    if (!responseKey.getUserApiKey().isEmpty()) {
                        setUserKeyQren(responseKey.getUserApiKey());
                        showQrKeyDialog(getUserKeyQren());
                    }
                }

                @Override
                public void onFailed(String message) {
                    setDialogLoading(false);
                }

                @Override
                public void onFailure(Throwable t) {
                    setDialogLoading(false);
                }
            });
        } else {
            showQrKeyDialog(getUserKeyQren());
        }
    }

    /**
     * The key is only written to the log here. The PIN entered in the dialog is handed to
     * getCheckPin.
     */
    private void showQrKeyDialog(String qrKey) {
        setLog("getMerchantQR: key " + qrKey);

        setDialogPin((String pin) -> getCheckPin(pin));
    }

    /**
     * Only a 6-character PIN is sent. Any other length returns silently with no message. The reply
     * is matched by substring: any result containing SUKSES opens OpenQRActivity with the PIN
     * under the extra "pin", and every other reply shows the wrong-PIN dialog. Failed or broken
     * calls only close the loading dialog and log.
     */
    public void getCheckPin(String pin) {
        if (pin.length() == 6) {
            LoginPresenter loginPresenter = new LoginPresenter();

            setDialogLoading(true);

            loginPresenter.getPinCheck(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(),
                    pin, new RetrofitServerCallback() {
                @Override
                public void onSuccess(String result) {
                    setLog("Cyveza getCheckPin onSuccess:" + result);

                    setDialogLoading(false);

                    if (result.contains("SUKSES")) {
                        setActivity(OpenQRActivity.class, "pin", pin);
                    } else {
                        setDialogInformation("PIN Salah", "PIN yang anda masukan salah, pastikan anda memasukan PIN yang benar");
                    }
                }

                @Override
                public void onFailed(String message) {
                    setLog("Cyveza getCheckPin onFailed:" + message);

                    setDialogLoading(false);
                }

                @Override
                public void onFailure(Throwable t) {
                    setLog("Cyveza getCheckPin onFailure:" + t.getMessage());

                    setDialogLoading(false);
                }
            });
        }
    }

    /**
     * Makes the history section visible and installs a new adapter over records. Its click
     * callback returns an adapter position, which showRecordDialog uses as an index into records.
     */
    private void showHistory() {
        findViewById(R.id.user_balance_transaction_history).setVisibility(View.VISIBLE);
        historyAdapter = new HistoryBalanceAdapter(records, (int position) -> showRecordDialog(position));
        recyclerView.setAdapter(historyAdapter);
    }

    /**
     * The message combines the record's status, its money-formatted amount, and two title/detail
     * pairs, each as "title:" then the detail on its own line.
     */
    private void showRecordDialog(int position) {
        String message = "Status: " +
                records.get(position).getStatus() + "\n" +
                "Total: " + TextUtils.setMoneyFormat(String.valueOf(records.get(position).getAmount())) + "\n\n" +
                records.get(position).getDetitle().getDetitle1() + ":\n" +
                records.get(position).getDetail().getDetail1() + "\n" +
                records.get(position).getDetitle().getDetitle2() + ":\n" +
                records.get(position).getDetail().getDetail2();

        // A status matching BELUM BAYAR gets a two-button dialog whose positive action opens
        // UserTopUpResultActivity with detail1. Any other status gets an information-only dialog.
        if (TextZ.isTextMatch(records.get(position).getStatus(), "BELUM BAYAR")) {
            setDialog("Top Up t-money", message, getString(R.string.user_balance_pop_up), "Back", new DialogMain.DialogCallback() {
                @Override
                public void onPositiveClicked() {
                    setActivity(UserTopUpResultActivity.class, records.get(position).getDetail().getDetail1());
                }

                @Override
                public void onNegativeClicked() {
                    topUpDismissed = !topUpDismissed;
                }
            });
        } else {
            setDialogInformation("Top Up t-money", message);
        }
    }

    /**
     * Requests transactions from one month before today up to today. Both dates are formatted as
     * yyyy-MM-dd in the device's default time zone.
     */
    private void loadTransactions() {
        setLog("getUserTransaction: onInitiated");

        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar dateBack = Calendar.getInstance();
        // Calendar clamps the day when the previous month is shorter. For example, run on a 31st
        // after a 30-day month, the start becomes that month's 30th.
        dateBack.add(Calendar.MONTH, -1);
        Date dateNow = Calendar.getInstance().getTime();
        String dateStart = simpleDateFormat.format(dateBack.getTime());
        String dateEnd = simpleDateFormat.format(dateNow);

        setLog("getUserTransaction: DateFormat " + dateStart + " to " + dateEnd);

        merchantPresenter.getTransaction(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(),
                dateStart, dateEnd, APIConfig.TMONEY_TERMINAL, APIConfig.TMONEY_KEY, new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String result) {
                        setLog("getUserTransaction: onSuccess " + result);

                        ResponseTransaction responseTransaction = new Gson().fromJson(result, ResponseTransaction.class);

                        setLog("getUserTransaction: responseTransaction " + responseTransaction.getRecord().size());

                        // records is cleared in place rather than replaced, so a list already held
                        // by an adapter sees the new contents.
                        allRecords = responseTransaction.getRecord();
                        records.clear();
                        // Only payment code records are listed in the history
                        for (int i = 0; i < allRecords.size(); i++) {
                            if (TextUtils.isTextMatch(allRecords.get(i).getTransCode(), "PAYMENT_CODE")) {
                                records.add(allRecords.get(i));
                            }
                        }

                        // With no payment-code records, showHistory is skipped and the history
                        // section keeps the visibility the layout gives it.
                        if (records.size() > 0) {
                            showHistory();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // Both failure paths only log. The user gets no message and the history
                        // stays hidden.
                        setLog("getUserTransaction: onFailed " + message);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getUserTransaction: onFailure " + t.getLocalizedMessage());
                    }
                });
    }
}
