/*
 * Lets a signed-in user change their password. The submit handler dims and disables the pressed
 * button and checks the new password locally. It then sends the old and new passwords, with three
 * fields of the stored user token, through LoginPresenter and reports the outcome in an
 * information dialog. Every exit from the submit handler restores the button's alpha and enabled
 * state: the two local rejections and all three server callbacks. Three separate visibility flags
 * drive the eye icons; each one toggles masking on its own field and swaps the icon through
 * setImage.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseResetPassword;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.dialog.DialogInformation;
import com.google.gson.Gson;

/**
 * Activity Password Change
 */

public class PasswordChangeActivity extends Cyveza {
    
    //binding
    @BindView(R.id.password_change_old) EditText passwordOld;
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they can't be read before it,
     * and they are set back to null when the binding is cleared.
     */
    @BindView(R.id.password_change_new) EditText passwordNew;
    @BindView(R.id.password_change_confirm) EditText passwordConfirm;

    //presenter
    LoginPresenter loginPresenter;

    //variable
    private boolean isOldPasswordVisible = false;
    /**
     * Each flag starts false to match the masked fields and is flipped before it is read, so the
     * first tap on an eye icon reveals its field.
     */
    private boolean isNewPasswordVisible = false;
    private boolean isConfirmPasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_change);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the click handlers are attached by this same call.
        ButterKnife.bind(this);

        loginPresenter = new LoginPresenter();
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.password_change_button)
    public void onClickRequest(View view) {
        //disable button
        view.setAlpha(0.5f);
        // Disabling first keeps a second tap from starting a parallel request while this one is
        // checked or in flight; each branch below undoes it.
        view.setEnabled(false);

        String oldPassword = passwordOld.getText().toString();
        String newPassword = passwordNew.getText().toString();
        String confirmPassword = passwordConfirm.getText().toString();

        // Validity is checked before the match, so a new password that fails isPasswordValid
        // brings up the invalid dialog even when the confirmation also differs. The old password
        // is not checked here and is sent as typed.
        if (!TextUtils.isPasswordValid(newPassword)) {
            //invalid password input
            //reset button
            view.setAlpha(1.0f);
            view.setEnabled(true);

            setDialogLoading(false);
            setDialogInformation(getString(R.string.new_password_invalid), getString(R.string.please_check_again_new_password),
                    PasswordChangeActivity::onInvalidPasswordDialogClosed);
        }

        else if (TextUtils.isTextMatch(newPassword, confirmPassword)) {
            //call api
            setDialogLoading(true);
            // The reply arrives on exactly one of the three callback methods of this anonymous
            // RetrofitServerCallback.
            loginPresenter.getChangePassword(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), oldPassword, newPassword,new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    setLog("onClickReset: onSuccess " + response);

                    //hide dialog loading
                    setDialogLoading(false);

                    //reset button
                    view.setAlpha(1.0f);
                    // The button is restored before parsing, so it is usable again whether the
                    // server accepts or rejects the change.
                    view.setEnabled(true);

                    //deserialize
                    Gson gson = new Gson();
                    // The raw string is parsed into ResponseResetPassword, and its error flag
                    // picks the dialog: the server's own message on error, or a success dialog.
                    ResponseResetPassword responseObject = gson.fromJson(response, ResponseResetPassword.class);

                    if (responseObject.getError()) {
                        setDialogInformation(getString(R.string.change_password_failed), responseObject.getMessage());
                    }
                    else {
                        setDialogInformation(getString(R.string.change_password_success), getString(R.string.keep_new_password_safely), new DialogInformation.DialogCallback() {
                            @Override
                            public void onButtonPressed() {
                                // The screen closes only after a successful change, and only once
                                // the dialog button is pressed.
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
                    // The presenter's errorMessage goes only to the log; the user sees a generic
                    // retry text.
                    setDialogInformation(getString(R.string.change_password_failed), getString(R.string.please_try_again));

                    //reset button
                    view.setAlpha(1.0f);
                    view.setEnabled(true);
                }

                @Override
                public void onFailure(Throwable t) {
                    setLog("onClickReset: onFailure " + t.getMessage());

                    //hide dialog loading and show error
                    setDialogLoading(false);
                    // A thrown failure is shown to the user as a missing internet connection.
                    setDialogInformation(getString(R.string.change_password_failed), getString(R.string.main_no_internet_connection));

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

            //password not the same
            setDialogLoading(false);
            // On a mismatch the fields keep their text, so the user can correct the confirmation.
            setDialogInformation(getString(R.string.password_not_match), getString(R.string.please_check_password_confirmation),
                    PasswordChangeActivity::onPasswordMismatchDialogClosed);
        }

    }

    @OnClick(R.id.image_pass_view)
    public void onClickPassView(View view) {
        // Example: the flag goes from false to true, the null transformation shows plain text and
        // the icon becomes the hide image; the next tap restores PasswordTransformationMethod and
        // the show image.
        isOldPasswordVisible = !isOldPasswordVisible;
        if (isOldPasswordVisible) {
            passwordOld.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        }
        else {
            passwordOld.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    @OnClick(R.id.image_pass_new_view)
    public void onClickPassNewView(View view) {
        // Same toggle as onClickPassView, applied to the new-password field with its own flag.
        isNewPasswordVisible = !isNewPasswordVisible;
        if (isNewPasswordVisible) {
            passwordNew.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        }
        else {
            passwordNew.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    @OnClick(R.id.image_pass_confirm_view)
    public void onClickPassConfirmView(View view) {
        isConfirmPasswordVisible = !isConfirmPasswordVisible;
        if (isConfirmPasswordVisible) {
            passwordConfirm.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        }
        else {
            passwordConfirm.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    public void setImage(Context context, ImageView view, int resourceId) {
        // A null context or view makes this a silent no-op.
        if (context == null || view == null) {
            return;
        }

        try {
            // On API 21 and above the two-argument getDrawable resolves themed attributes using
            // the application context's theme; older releases only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setImageDrawable(context.getResources().getDrawable(resourceId,
                        context.getApplicationContext().getTheme()));
            } else {
                view.setImageDrawable(context.getResources().getDrawable(resourceId));
            }
        }

        catch (Exception e) {
            // If the lookup throws, for example for an unknown resource id, the stack trace is
            // printed and the icon keeps its previous image.
            e.printStackTrace();
        }
    }

    /**
     * Empty close action for the mismatch dialog; dismissing it leaves the form as it is.
     */
    private static void onPasswordMismatchDialogClosed() {
    }

    private static void onInvalidPasswordDialogClosed() {
    }
}
