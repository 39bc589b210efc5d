/*
 * Requests a password reset by email. onClickReset dims and disables the pressed view and checks
 * the address with TextUtils.isEmailValid. Only a valid address is passed to
 * LoginPresenter.getResetPassword. The reply is parsed into ResponseResetPassword: a server error
 * shows the server's message, while success shows a confirmation whose button closes the screen. A
 * local rejection and both failure callbacks show their own dialogs and re-enable the view.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseResetPassword;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.dialog.DialogInformation;
import com.google.gson.Gson;

/**
 * Activity Password Reset
 */

public class PasswordResetActivity extends Cyveza {
    
    //binding
    @BindView(R.id.password_reset_text) EditText resetText;

    //presenter
    LoginPresenter loginPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_reset);
        ButterKnife.bind(this);

        loginPresenter = new LoginPresenter();
    }

    /**
     * Takes the clicked view so it can be dimmed and disabled during the request and restored on
     * each outcome.
     */
    public void onClickReset(View view) {
        //disable button
        view.setAlpha(0.5f);
        view.setEnabled(false);

        String mail = resetText.getText().toString();
        // Only a valid address reaches the network; anything else stops here with the
        // invalid-email dialog.
        if (TextUtils.isEmailValid(mail)) {
            //call presenter
            setDialogLoading(true);
            // The email is the only input sent; no user token is needed on this path.
            loginPresenter.getResetPassword(mail,new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    setLog("onClickReset: onSuccess " + response);

                    //hide dialog loading
                    setDialogLoading(false);

                    //reset button
                    view.setAlpha(1.0f);
                    // Restored before parsing, so the view is usable again for both accepted and
                    // rejected requests.
                    view.setEnabled(true);

                    //deserialize
                    Gson gson = new Gson();
                    ResponseResetPassword responseObject = gson.fromJson(response, ResponseResetPassword.class);

                    if (responseObject.getError()) {
                        setDialogInformation(getString(R.string.reset_password_failed), responseObject.getMessage());
                    }
                    else {
                        setDialogInformation(getString(R.string.reset_password_success), getString(R.string.new_password_sent_to_email), new DialogInformation.DialogCallback() {
                            @Override
                            public void onButtonPressed() {
                                // Finishing waits for the dialog button, so the confirmation stays
                                // on screen until the user acknowledges it.
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(String errorMessage) {
                    setLog("onClickReset: onFailed " + errorMessage);

                    //hide dialog loading and show error
                    setDialogLoading(false);
                    // The presenter's error text is only logged; the user sees a generic retry
                    // message.
                    setDialogInformation(getString(R.string.reset_password_failed), getString(R.string.please_try_again));

                    //reset button
                    view.setAlpha(1.0f);
                    view.setEnabled(true);
                }

                @Override
                public void onFailure(Throwable t) {
                    setLog("onClickReset: onFailure " + t.getMessage());

                    //hide dialog loading and show error
                    setDialogLoading(false);
                    // A thrown failure is reported as a missing internet connection.
                    setDialogInformation(getString(R.string.reset_password_failed), getString(R.string.main_no_internet_connection));

                    //reset button
                    view.setAlpha(1.0f);
                    view.setEnabled(true);
                }
            });
        }
        else {
            //reset button
            view.setAlpha(1.0f);
            view.setEnabled(true);

            // Loading was never shown on this path; turning it off matches the other exits.
            setDialogLoading(false);
            setDialogInformation(getString(R.string.invalid_email), getString(R.string.please_input_email),
                    PasswordResetActivity::onInvalidEmailDialogClosed);
        }

    }

    /**
     * Empty close action; the email field keeps its text for correction.
     */
    private static void onInvalidEmailDialogClosed() {
    }
}
