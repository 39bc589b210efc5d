/*
 * Collects a new account's name, email, phone and password with its confirmation, validates them
 * in a fixed order, and submits them through RegisterPresenter. While the request runs, the form
 * is locked and a loading dialog is shown; each of the three callbacks unlocks it again. The
 * server's JSON reply is parsed with Gson, and its result code selects one of three dialogs, with
 * the success dialog leading on to LoginActivity. Two eye icons switch the password fields between
 * masked and plain text.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseRegister;
import com.cyveza.wifiidgo.presenter.Implementations.RegisterPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.gson.Gson;

public class RegisterActivity extends Cyveza {

    /**
     * These fields are package-private rather than private so that RegisterActivity_ViewBinding,
     * in the same package, can assign them when ButterKnife.bind runs.
     */
    @BindView(R.id.registerName)
    EditText editName;
    @BindView(R.id.registerEmail)
    EditText editEmail;
    @BindView(R.id.registerPhone)
    EditText editPhone;
    @BindView(R.id.registerPassword)
    EditText editPassword;
    @BindView(R.id.registerConfirmPassword)
    EditText editConfirmPassword;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @BindView(R.id.register_check)
    CheckBox registerCheck;

    /**
     * Created once in onCreate and reused for every submission.
     */
    private RegisterPresenter presenter;
    /**
     * These two flags track whether each password field currently shows plain text. Each starts
     * false and is flipped by one eye-icon tap.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // This must run before setFormLoading and the listener below, because both use bound
        // fields that stay null until binding fills them.
        ButterKnife.bind(this);

        // Starts the form enabled at full opacity and hides the loading dialog.
        setFormLoading(false);

        presenter = new RegisterPresenter();

        // The register button only triggers submitRegistration, which validates the form and, if
        // every check passes, sends the request.
        registerBtn.setOnClickListener(view -> submitRegistration());
    }

    /**
     * Reads all five fields as strings and runs the checks in order, so only the first failing
     * check is reported. For example, a filled name with an empty phone shows the phone dialog
     * even if the email is malformed. All empty checks come before the format checks, and the
     * terms checkbox is checked last.
     */
    private void submitRegistration(){
        String username = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String email = editEmail.getText().toString();
        String password = editPassword.getText().toString();
        String confirmPassword = editConfirmPassword.getText().toString();

        if(username.isEmpty()){
            setDialogInformation("Empty Name", "Name is still empty!");
        } else if(phone.isEmpty()){
            setDialogInformation("Empty Phone Number", "Phone number is still empty!");
        } else if(email.isEmpty()){
            setDialogInformation("Empty Email", "Email is still empty!");
        } else if(password.isEmpty()){
            setDialogInformation("Empty Password", "Password is still empty!");
        } else if(confirmPassword.isEmpty()){
            setDialogInformation("Empty Confirm Password", "Confirm password is still empty!");
        } else if(!TextUtils.isEmailValid(email)){
            setDialogInformation("Invalid Email", "Email address is invalid!");
        } else if (!TextUtils.isTextMatch(password, confirmPassword)) {
            setDialogInformation("Password Not Same", "Password is not same, please check again!");
        } else if(!registerCheck.isChecked()){
            setDialogInformation("Terms Condition", "Please agree with the terms and conditions");
        } else {
            // Locks the form before the call so the register button cannot start a second request
            // while this one is pending.
            setFormLoading(true);

            // The presenter takes email first and username third, which differs from the order the
            // fields were read above.
            presenter.getRegister(email, password, username, phone, new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    setLog("onSuccess: "+response);
                    setFormLoading(false);

                    // Both branches test the result code for null before equals, so a missing code
                    // falls through to the last branch. That branch shows the server's own result
                    // description.
                    ResponseRegister responseRegister = new Gson().fromJson(response, ResponseRegister.class);
                    if(responseRegister.getData().getResultCode() != null
                            && responseRegister.getData().getResultCode().equals("0")){
                        // The success dialog passes goToLogin as the action for its OK button.
                        setDialogInformation(getString(R.string.registerSuccess)
                                , getString(R.string.registerSuccessMessage)
                                , getString(R.string.alert_dialog_button_ok)
                                , () -> goToLogin());
                    } else  if(responseRegister.getData().getResultCode() != null
                            && responseRegister.getData().getResultCode().equals("RG-007")){
                        // For RG-007, the text comes from the tmoney_already_registered_message
                        // resource and passes through setTextClear before display.
                        String clear = TextUtils.setTextClear(getString(R.string.tmoney_already_registered_message));
                        setDialogInformation(getString(R.string.registerTitle), clear);
                    } else {
                        setDialogInformation(getString(R.string.registerTitle)
                                , TextUtils.setTextClear(responseRegister.getData().getResultDesc()));
                    }
                }

                @Override
                public void onFailed(String code) {
                    // Only logs the code and unlocks the form. Unlike onFailure, this path shows
                    // no dialog.
                    setLog("onFailed: "+code);
                    setFormLoading(false);
                }

                @Override
                public void onFailure(Throwable t) {
                    // The exception message goes only to the log. The user sees the registerFailed
                    // title and the registerFailedMessage text.
                    setLog("onFailure: "+t.getMessage());
                    setFormLoading(false);

                    setDialogInformation(getString(R.string.registerFailed)
                            , TextUtils.setTextClear(getString(R.string.registerFailedMessage)));
                }

                // finish() closes this activity before setActivity is called with LoginActivity.
                private void goToLogin(){
                    finish();
                    setActivity(LoginActivity.class);
                }
            });
        }
    }

    // Set register form loading
    private void setFormLoading(boolean isLoading){
        // Both branches touch the same five fields and the button. A view added to one branch must
        // also be added to the other, or it stays locked or dimmed after loading ends.
        if(isLoading){
            setDialogLoading(true);

            editName.setEnabled(false);
            editName.setAlpha(0.3f);

            editEmail.setEnabled(false);
            editEmail.setAlpha(0.3f);

            editPhone.setEnabled(false);
            editPhone.setAlpha(0.3f);

            editPassword.setEnabled(false);
            editPassword.setAlpha(0.3f);

            editConfirmPassword.setEnabled(false);
            editConfirmPassword.setAlpha(0.3f);

            registerBtn.setEnabled(false);
            registerBtn.setAlpha(0.5f);
        } else {
            setDialogLoading(false);

            editName.setEnabled(true);
            editName.setAlpha(1);

            editEmail.setEnabled(true);
            editEmail.setAlpha(1);

            editPhone.setEnabled(true);
            editPhone.setAlpha(1);

            editPassword.setEnabled(true);
            editPassword.setAlpha(1);

            editConfirmPassword.setEnabled(true);
            editConfirmPassword.setAlpha(1);

            registerBtn.setEnabled(true);
            registerBtn.setAlpha(1);
        }
    }

    // handle back button
    @Override
    public void onBackPressed() {
        // Also hides the loading dialog and unlocks the form, covering a back press while a
        // request is still pending.
        super.onBackPressed();
        setFormLoading(false);
    }

    // set toggle show/hide password - password field
    @OnClick(R.id.image_pass_view) public void onClickPassView(View view) {
        // On the first tap the flag goes from false to true: the transformation is removed so the
        // text shows, and the icon becomes ic_password_hide. The next tap restores
        // PasswordTransformationMethod and ic_password_show.
        passwordVisible = !passwordVisible;

        if(passwordVisible){
            editPassword.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        } else {
            editPassword.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    // set toggle show/hide password - confirm password field
    @OnClick(R.id.image_pass_confirm_view) public void onClickPassConfirmView(View view) {
        // Same toggle as onClickPassView but with its own flag, so the two fields are shown or
        // hidden independently.
        confirmPasswordVisible = !confirmPasswordVisible;

        if(confirmPasswordVisible){
            editConfirmPassword.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        } else {
            editConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    // set image drawable
    public void setImage(Context context, ImageView view, int resId){
        // Returns without changing anything when the context or the view is null.
        if(context == null || view == null){
            return;
        }

        try {
            // Lollipop and later use the theme-aware getDrawable overload; older versions fall
            // back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setImageDrawable(context.getResources().getDrawable(resId, context.getApplicationContext().getTheme()));
            } else {
                view.setImageDrawable(context.getResources().getDrawable(resId));
            }
        } catch (Exception e){
            // Any failure, such as an unknown resource id, is only printed and leaves the current
            // image in place.
            e.printStackTrace();
        }
    }
}
