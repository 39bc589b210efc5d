/*
 * Shows the user's point total, with back, a button that opens RedeemActivity, and a redeem-code
 * input dialog. An entered code goes to TmoneyPresenter.getRedeemCode along with the stored token
 * fields. The JSON reply is parsed into ResponseRedeemCode, and its error flag picks between a
 * success dialog and a dialog showing the server's message. After a success, the profile and the
 * latest inbox are requested again through the inherited getProfileData and getInboxLatest. Points
 * are drawn in onCreate and again on each resume.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseRedeemCode;
import com.cyveza.wifiidgo.presenter.Implementations.TmoneyPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.gson.Gson;

public class UserPointsActivity extends Cyveza {

    @BindView(R.id.user_point_text) TextView textPoint;

    TmoneyPresenter tmoneyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points);
        ButterKnife.bind(this);

        tmoneyPresenter = new TmoneyPresenter();

        showPoints();
    }

    @Override
    protected void onResume() {
        super.onResume();

        showPoints();
    }

    /**
     * With an empty t-money id the text is a plain 0, not passed through setNumberFormat.
     * Otherwise the profile's points are formatted as a number.
     */
    private void showPoints() {
        if (!getIdTmoney().isEmpty()) {
            textPoint.setText(TextUtils.setNumberFormat(String.valueOf(getUserProfile().getPoints())));
        } else {
            textPoint.setText("0");
        }
    }

    @OnClick(R.id.button_back) public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.user_point_button) public void onClickPoint(View view) {
        setActivity(RedeemActivity.class);
    }

    @OnClick(R.id.user_redeem_code_button) public void onClickRedeemCode(View view) {
        setDialogInput(getString(R.string.redeem_code_title), getString(R.string.redeem_code_message),
                getString(R.string.redeem_code_button), (String input) -> redeemCode(input));
    }

    private void redeemCode(String code) {
        // The loading dialog closes on every callback path, whether success, server failure or a
        // thrown error.
        setDialogLoading(true);

        tmoneyPresenter.getRedeemCode(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(),
                code, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String result) {
                setDialogLoading(false);

                ResponseRedeemCode responseRedeemCode = new Gson().fromJson(result, ResponseRedeemCode.class);

                // getError() returning false means the code was accepted. finishActivity is given
                // to the dialog as its callback, while the profile and inbox refreshes start at
                // once without waiting for the dialog.
                if (!responseRedeemCode.getError()) {
                    setDialogInformation(getString(R.string.redeem_code_dialog_success_title),
                            getString(R.string.redeem_code_dialog_success_message), () -> finishActivity());

                    getProfileData();
                    getInboxLatest(false);
                } else {
                    setDialogInformation(getString(R.string.redeem_code_title), responseRedeemCode.getMessage());
                }
            }

            // Lets the lambda inside this anonymous callback close the activity through finish().
            private void finishActivity() {
                finish();
            }

            @Override
            public void onFailed(String message) {
                // The server's failure message is not shown. Both failure paths display the same
                // generic failed dialog.
                setDialogLoading(false);

                setDialogInformation(getString(R.string.redeem_code_dialog_failed_title), getString(R.string.redeem_code_dialog_failed_message));
            }

            @Override
            public void onFailure(Throwable t) {
                setDialogLoading(false);

                setDialogInformation(getString(R.string.redeem_code_dialog_failed_title), getString(R.string.redeem_code_dialog_failed_message));
            }
        });
    }
}
