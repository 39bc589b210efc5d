/*
 * Shows a one-entry list of redeemable items in a RecyclerView. Tapping any row opens a
 * confirmation whose positive button calls requestRedeem, which sends the user's id through
 * TmoneyPresenter. The reply is parsed into ResponseRedeem. An error shows the server's message;
 * success shows a dialog that opens the inbox and reloads profile and inbox data. Both failure
 * callbacks offer a retry button that starts a fresh request.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.RecyclerItemClickListener;
import com.cyveza.wifiidgo.model.pojo.RedeemData;
import com.cyveza.wifiidgo.model.pojo.ResponseRedeem;
import com.cyveza.wifiidgo.presenter.Implementations.TmoneyPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.adapter.RedeemAdapter;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RedeemActivity extends Cyveza {

    //binding
    @BindView(R.id.pointsRecyclerView) RecyclerView recyclerView;

    //presenter
    TmoneyPresenter tmoneyPresenter;

    //adapter
    private RecyclerView.LayoutManager layoutManager;
    private RedeemAdapter redeemAdapter;

    //data
    private ArrayList<RedeemData> redeemItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        ButterKnife.bind(this);

        redeemItems = new ArrayList<>();

        // Items are added before the adapter is built on this same list, so the first layout
        // already shows them.
        addRedeemItems();

        // setHasFixedSize tells RecyclerView that item changes won't change its own size, so it
        // can skip re-measuring.
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.tmoneyPresenter = new TmoneyPresenter();

        this.redeemAdapter = new RedeemAdapter(this.redeemItems);
        this.recyclerView.setAdapter(this.redeemAdapter);

        // Taps are reported with a position, but it is not passed on: every row leads to the same
        // dialog, and requestRedeem takes no item.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setDialog(getString(R.string.redeem_dialog_title), getString(R.string.redeem_dialog_text), getString(R.string.redeem_dialog_button), new DialogMain.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        requestRedeem();
                    }

                    @Override
                    public void onNegativeClicked() {
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.redeem_how_to)
    public void onClickHowTo() {
        setDialogInformation(getString(R.string.redeem_how_to_title), getString(R.string.redeem_how_get_point), null);
    }

    private void addRedeemItems() {
        // A single hard-coded entry, which is the adapter's only data.
        redeemItems.add(new RedeemData(0, R.drawable.ic_wifiid, "Voucher Wifi.id 24 Jam", "50"));
    }

    private void requestRedeem() {
        //call API
        setDialogLoading(true);
        // Each call builds a new callback, so a retry from a failure dialog runs the whole flow
        // again, including the loading dialog.
        tmoneyPresenter.getRedeem(getUserToken().getIdTmoney(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                setLog("getRedeem: onSuccess " + response);
                setDialogLoading(false);

                //deserialize
                Gson gson = new Gson();
                // The error flag chooses between the failure dialog with the server's message and
                // the success dialog whose button opens the inbox; only on success are the profile
                // and latest inbox data reloaded.
                ResponseRedeem responseObject = gson.fromJson(response, ResponseRedeem.class);

                //check
                if (responseObject.getError()) {
                    //error
                    setDialogInformation(getString(R.string.redeem_dialog_failed_title), responseObject.getMessage(),
                            () -> doNothing());
                }
                else {
                    //success
                    setDialogInformation(getString(R.string.redeem_dialog_success_title), getString(R.string.redeem_dialog_success_message),
                            getString(R.string.dialog_check_inbox), this::openInbox);

                    //refresh profile
                    getProfileData();

                    //refresh inbox data
                    getInboxLatest(false);
                }

            }

            // These helpers are private methods of the anonymous callback, so this::openInbox and
            // the retry references bind to the callback instance, not to the activity.
            private void openInbox() {
                //open inbox
                setActivityClear(MainInboxActivity.class);
            }

            @Override
            public void onFailed(String errorMessage) {
                setDialogLoading(false);
                // The retry button calls requestRedeem again, which shows loading and repeats the
                // request with the same id.
                setDialogInformation(getString(R.string.redeem_dialog_failed_title), getString(R.string.redeem_dialog_failed_message),
                    getString(R.string.buy_voucher_failed_button), this::retryRedeem);
            }

            private void retryRedeem() {
                requestRedeem();
            }

            @Override
            public void onFailure(Throwable t) {
                // A thrown failure gets the same message and retry button as onFailed.
                setDialogLoading(false);
                setDialogInformation(getString(R.string.redeem_dialog_failed_title), getString(R.string.redeem_dialog_failed_message),
                        getString(R.string.buy_voucher_failed_button), this::retryRedeemFromFailure);
            }

            private void retryRedeemFromFailure() {
                requestRedeem();
            }

            // Empty action for the error dialog; dismissing it leaves the list screen open.
            private void doNothing() {

            }
        });
    }
}
