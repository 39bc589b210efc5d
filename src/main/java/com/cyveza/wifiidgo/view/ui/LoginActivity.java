/*
 * Signs a user in with email and password and loads their profile before leaving the screen.
 * loginProcess validates the form, saves or clears the remembered email, locks the form and calls
 * loginWithCredentials. A successful login stores the session data through setUserToken and then
 * calls loadUserProfile, which opens MainActivity or simply finishes, depending on the "home"
 * intent extra. The result code GL-035 opens a PIN dialog instead; verifyPin checks the PIN and,
 * if it passes, repeats the login with the same credentials. Every request callback here calls
 * setFormLoading(false), because the lock disables the inputs and shows the loading dialog.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.Context;
import android.content.Intent;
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
import com.cyveza.wifiidgo.composer.util.DateUtils;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseLogin;
import com.cyveza.wifiidgo.model.pojo.ResponseProfile;
import com.cyveza.wifiidgo.model.pojo.login.Data;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Cyveza {
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.loginEmail)
    EditText editEmail;
    @BindView(R.id.loginPassword)
    EditText editPassword;
    @BindView(R.id.checkLogin)
    CheckBox checkLogin;


    /**
     * Starts false, so the first tap on the eye icon shows the password in plain text.
     */
    private boolean passwordVisible = false;
    /**
     * Handles the login and PIN calls; loadUserProfile creates a separate presenter for its
     * request.
     */
    private LoginPresenter presenter;
    /**
     * Parses every response body received by the callbacks below.
     */
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it uses the bound views.
        setFormLoading(false);

        presenter = new LoginPresenter();
        gson = new Gson();
        // Also depends on the bound views: it fills the email field and ticks the checkbox.
        showRememberedEmail();
    }

    public void forgotPassword(View view) {
        // Opens PasswordResetActivity on top of this screen, so the login screen stays on the back
        // stack.
        startActivity(new Intent(LoginActivity.this, PasswordResetActivity.class));
    }

    public void loginProcess(View view) {
        String email = editEmail.getText().toString();
        String password = editPassword.getText().toString();

        // The checks run in order and stop at the first one that fails, so an empty email is
        // reported before an empty password.
        if (email.isEmpty()) {
            setDialogInformation("Empty Email", "Username is still empty");
        } else if (password.isEmpty()) {
            setDialogInformation("Empty Password", "Password is still empty");
        } else if (!TextUtils.isEmailValid(email)) {
            setDialogInformation("Invalid Email", "Email address is invalid");
        } else {
            setFormLoading(true);
            // The email is saved before the request is sent, so it is remembered even if the login
            // then fails.
            saveUserEmail(email);
            loginWithCredentials(email, password);
        }
    }

    private void loginWithCredentials(String email, String password) {
        // The current datetime from DateUtils is sent along with the credentials.
        presenter.getLogin(email, password, DateUtils.getDatetime(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                // the response carries the session token, so its body is not logged
                setLog("onSuccess : login response received");
                setFormLoading(false);
                try {
                    ResponseLogin data = gson.fromJson(response, ResponseLogin.class);
                    if (!data.getError()) {
                        Data user = data.getData();
                        // Must run before loadUserProfile, which reads the id, fusion id and token
                        // back through getUserToken.
                        setUserToken(
                                user.getIdTmoney(),
                                user.getName(),
                                user.getIdFusion(),
                                user.getToken(),
                                user.getLast_login(),
                                user.getBalance(),
                                user.getPoints());

                        loadUserProfile();

                    } else {
                        // The result code decides what the user sees: GL-035 asks for the PIN, and
                        // SI-002 shows the blocked-account text with the support phone and email.
                        // Any other code, including null, shows the server's message and
                        // description.
                        String resultCode = data.getData().getResultCode();
                        if (resultCode != null && resultCode.equals("GL-035")) {
                            showPinDialog(email, password);
                        } else if (resultCode != null && resultCode.equals("SI-002")) {
                            setDialogInformation(getString(R.string.account_blocked),
                                    getString(R.string.account_blocked_desc) + "\n" +
                                            getString(R.string.tmoney_care_phone) + "\n" +
                                            getString(R.string.tmoney_care_email));
                        } else {
                            setDialogInformation(data.getMessage(), data.getData().getResultDesc());
                        }
                    }
                } catch (Exception e) {
                    // Fallback for bodies whose "data" field is a plain string. If "error" is
                    // false here, nothing is shown; a body that is no JSON at all is reported as a
                    // failed login.
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean isError = object.getBoolean("error");
                        if (isError) {
                            String msg = object.getString("data");
                            setDialogInformation(getString(R.string.login_failed), msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        setDialogInformation(getString(R.string.login_failed), getString(R.string.please_try_again));
                    }
                }
            }

            @Override
            public void onFailed(String response) {
                // Only unlocks the form and logs the response; unlike onFailure, no dialog is
                // shown.
                setFormLoading(false);
                setLog("onFailed : " + response);
            }

            @Override
            public void onFailure(Throwable t) {
                setFormLoading(false);
                setLog("onFailure : " + t.toString());
                setDialogInformation(getString(R.string.login_failed), getString(R.string.login_failed_message));
            }
        });
    }

    private void showPinDialog(String email, String password) {
        // The dialog callback gets the PIN that was typed and passes it on together with the email
        // and password from loginProcess.
        setDialogPin(getString(R.string.tmoney_pin_verification),
                getString(R.string.tmoney_pin_verification_message),
                pin -> {
                    verifyPin(email, password, pin);
                });
    }

    private void verifyPin(String email, String password, String pin) {
        // The String overload shows the loading dialog with a message; each callback hides it
        // again with setDialogLoading(false).
        setDialogLoading(getString(R.string.progressDialogLoading));
        presenter.getWhitelabelInt(email, pin, password, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                setFormLoading(false);
                setDialogLoading(false);
                setLog("onSuccess : " + response);

                try {
                    ResponseLogin data = gson.fromJson(response, ResponseLogin.class);
                    // The PIN counts as verified only when error is false and the result code is
                    // "0". The login then runs again from the start, and if the server still
                    // answers GL-035, the PIN dialog appears again. A missing data object or
                    // result code throws and ends in the catch block.
                    if (!data.getError() && data.getData().getResultCode().equals("0")) {
                        loginWithCredentials(email, password);
                    } else {
                        setDialogInformation(getString(R.string.pin_verification_failed), data.getData().getResultDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setDialogInformation(getString(R.string.pin_verification_failed), getString(R.string.pin_verification_failed_message));
                }
            }

            @Override
            public void onFailed(String response) {
                setDialogLoading(false);
                setFormLoading(false);
                setLog("onFailed : " + response);
            }

            @Override
            public void onFailure(Throwable t) {
                setDialogLoading(false);
                setFormLoading(false);
                setLog("onFailure : " + t.getMessage());
                setDialogInformation(getString(R.string.pin_verification_failed), getString(R.string.login_failed_message));
            }
        });
    }

    private void loadUserProfile() {
        // Reads the ids and token that setUserToken has just stored, so it is valid only after a
        // successful login.
        new LoginPresenter().getUserProfile(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                setFormLoading(false);
                setLog("Cyveza getUserProfile onSuccess:" + response);
                ResponseProfile data = gson.fromJson(response, ResponseProfile.class);

                if (!data.getError()) {
                    setUserProfile(data.getData());
                    // If the "home" extra is true, MainActivity is opened through
                    // setActivityClear; otherwise finish returns to the screen that started this
                    // one.
                    if (getIntent().getBooleanExtra("home", false)) {
                        setActivityClear(MainActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    // An error response here clears the stored user data, so the session saved a
                    // moment earlier is dropped and the user stays on the login screen.
                    setUserClearData();
                }
            }

            @Override
            public void onFailed(String response) {
                setFormLoading(false);
                setLog("Cyveza getUserProfile onFailed:" + response);
            }

            @Override
            public void onFailure(Throwable t) {
                setFormLoading(false);
                setLog("Cyveza getUserProfile onFailure:" + t.getMessage());
            }
        });
    }

    /**
     * Locks or unlocks everything together. While locked, the loading dialog is shown, the text
     * fields are dimmed to 0.3 alpha and the button to 0.5; unlocking sets all of them back to
     * 1.0.
     */
    private void setFormLoading(boolean loading) {
        if (loading) {
            setDialogLoading(true);
            editEmail.setEnabled(false);
            editEmail.setAlpha(0.3f);
            editPassword.setEnabled(false);
            editPassword.setAlpha(0.3f);
            loginBtn.setEnabled(false);
            loginBtn.setAlpha(0.5f);
        } else {
            setDialogLoading(false);
            editEmail.setEnabled(true);
            editEmail.setAlpha(1.0f);
            editPassword.setEnabled(true);
            editPassword.setAlpha(1.0f);
            loginBtn.setEnabled(true);
            loginBtn.setAlpha(1.0f);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, which hides the loading dialog and re-enables the
        // form.
        setFormLoading(false);
    }

    @OnClick(R.id.image_pass_view)
    public void onClickPassView(View view) {
        passwordVisible = !passwordVisible;

        if (passwordVisible) {
            // With no transformation method the password shows as plain text, and setting
            // PasswordTransformationMethod masks it again. The icon shows what the next tap will
            // do: hide while the password is visible, show while it is masked.
            editPassword.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        } else {
            editPassword.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    /**
     * Uses the theme-aware getDrawable with the application theme on API 21 and later, and the
     * one-argument form on older versions. It does nothing if the context or the view is null, and
     * a failed lookup is only logged.
     */
    public void setImage(Context context, ImageView iconView, int res) {
        if (context != null && iconView != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    iconView.setImageDrawable(context.getResources().getDrawable(res, context.getApplicationContext().getTheme()));
                } else {
                    iconView.setImageDrawable(context.getResources().getDrawable(res));
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void showRememberedEmail() {
        // An empty stored email means none is remembered. If one is stored, the checkbox is
        // ticked, so the next login keeps saving it.
        if (!getUserEmail().isEmpty()) {
            checkLogin.setChecked(true);
            editEmail.setText(getUserEmail());
        }
    }

    private void saveUserEmail(String username) {
        if (checkLogin.isChecked()) {
            setUserEmail(username);
        } else {
            // Unchecking remember stores an empty string, which showRememberedEmail treats as no
            // saved email.
            setUserEmail("");
        }
    }
}
