/*
 * Shows the signed-in user's name, email and phone, and lets only the phone be edited and then
 * changed through a two-step server exchange. Edit reveals Save and, when viewMode is true,
 * unlocks the phone field. Save locks the field again and, if the number changed, asks
 * LoginPresenter for a change, then opens a PIN dialog whose input goes back to the server with
 * the token from the first reply. The viewMode flag is shared by setEditMode and setLoading: it is
 * false from the start of a change request until the server answers, and while it is false an Edit
 * click keeps the phone field locked.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.profile.ChangePhone;
import com.cyveza.wifiidgo.model.pojo.profile.ChangePhoneVerify;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.CyvezaMenu;
import com.google.gson.Gson;

public class UserProfileActivity extends CyvezaMenu {

    @BindView(R.id.bottom_nav_layout)
    LinearLayout layoutNavBottom;
    @BindView(R.id.inbox_badge_text)
    TextView textBadge;
    @BindView(R.id.profile_image)
    ImageView profileImage;
    @BindView(R.id.profile_name)
    EditText profileEditName;
    @BindView(R.id.profile_email)
    EditText profileEditEmail;
    @BindView(R.id.profile_phone)
    EditText profileEditPhone;
    @BindView(R.id.profile_edit_button)
    Button profileEditButton;
    @BindView(R.id.profile_save_button)
    Button profileSaveButton;

    /**
     * Created in onCreate after showProfile; both phone-change calls go through it.
     */
    LoginPresenter loginPresenter;
    String originalPhone;
    /**
     * Holds the last trimmed text that requestPhoneChangeIfNew read from the phone field; nothing
     * else writes it.
     */
    String newPhone;
    /**
     * True once setEditMode(false) or setLoading(false) has run, and false while a phone change
     * request is pending; onEditClick reads it to decide whether to unlock the phone field.
     */
    boolean viewMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Binding must come before showProfile, which writes into the bound fields.
        ButterKnife.bind(this);
        showProfile();

        loginPresenter = new LoginPresenter();

        // Save starts hidden, and every Edit or Save click swaps the two buttons' visibility.
        profileSaveButton.setVisibility(View.GONE);

        // These two listeners are set here in code rather than through the click annotations, so
        // the binding class never touches them.
        profileEditButton.setOnClickListener(this::onEditClick);
        profileSaveButton.setOnClickListener(this::onSaveClick);

        if ( getUserProfile() != null ) {
            // Read once at creation. requestPhoneChangeIfNew compares the entered number against this
            // value, so it stays the same even after a verified change.
            originalPhone = getUserProfile().getPhoneNo();
            setInboxBadge(textBadge);
        }
    }

    private void onEditClick(View view) {
        profileSaveButton.setVisibility(View.VISIBLE);
        profileEditButton.setVisibility(View.GONE);

        // viewMode is already true after onCreate, so the first Edit unlocks the phone; while a
        // request is pending it is false and the field stays disabled.
        if(viewMode) {
            setEditMode(true);
        }
        else {
            setEditMode(false);
        }
    }

    private void onSaveClick(View view) {
        profileSaveButton.setVisibility(View.GONE);
        profileEditButton.setVisibility(View.VISIBLE);

        // Both branches lock the phone field, which also sets viewMode back to true.
        if(viewMode) {
            setEditMode(false);
        }
        else {
            setEditMode(false);
        }

        // Locking the field leaves its text as typed, so the entered number can still be read
        // here.
        requestPhoneChangeIfNew();
    }

    @OnClick({R.id.bottom_nav_home, R.id.bottom_nav_help, R.id.bottom_nav_inbox, R.id.bottom_nav_account})
    public void onClick(View view) {
        super.onMenuClick(view);
    }

    @OnClick(R.id.profile_change_password)
    public void onClickChangePassword(View view) {
        setActivity(PasswordChangeActivity.class);
    }

    @OnClick(R.id.profile_logout)
    public void onClickLogout(View view) {
        // Clears the stored user data through CyvezaMenu before closing the screen.
        setUserClearData();
        finish();
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    private void showProfile() {
        // The fields are filled only when getIdTmoney() returns non-empty text; otherwise they
        // keep their layout contents.
        if(!getIdTmoney().isEmpty()) {
            profileEditName.setText(getUserProfile().getFullName());
            profileEditEmail.setText(getUserProfile().getUserName());
            profileEditPhone.setText(getUserProfile().getPhoneNo());
        }
        // The screen always starts locked, which also sets viewMode to true.
        setEditMode(false);
    }

    /**
     * Turning loading on only clears viewMode and shows nothing. Turning it off sets viewMode and
     * also dismisses the CyvezaMenu loading dialog.
     */
    private void setLoading(boolean loading) {
        if(loading) {
            viewMode = false;
        }
        else {
            viewMode = true;
            super.setDialogLoading(false);
        }
    }

    private void setEditMode(boolean mode) {
        if(mode) {
            profileEditPhone.setEnabled(true);
            profileEditPhone.setAlpha(1);

            layoutNavBottom.setVisibility(View.INVISIBLE);
        }
        else {
            profileEditPhone.setEnabled(false);
            profileEditPhone.setAlpha(0.3f);

            // The bottom bar stays hidden when the intent carries a true boolean extra keyed by
            // the userProfile string resource; a missing extra counts as false, so the bar shows.
            if(!getIntent().getBooleanExtra(getString(R.string.userProfile), false)) {
                layoutNavBottom.setVisibility(View.VISIBLE);
            }
            else {
                layoutNavBottom.setVisibility(View.INVISIBLE);
            }

            viewMode = true;
        }

        // Runs in both modes, so name and email are never editable on this screen.
        profileEditName.setEnabled(false);
        profileEditName.setAlpha(0.3f);
        profileEditEmail.setEnabled(false);
        profileEditEmail.setAlpha(0.3f);
    }

    // Requests a phone change only when the entered number differs from the stored one
    private void requestPhoneChangeIfNew() {
        try {
            // Example: originalPhone "111" and field text " 222 " give newPhone "222", which does
            // not match, so a change to "222" is requested.
            newPhone = profileEditPhone.getText().toString().trim();

            if(!TextUtils.isTextMatch(newPhone, originalPhone) && newPhone != null) {
                requestPhoneChange(newPhone);
            }
        }
        catch(NullPointerException e) {}
    }

    private void requestPhoneChange(String phoneNo) {
        // Marks a request as pending, so Edit cannot unlock the field until a callback clears the
        // flag.
        setLoading(true);
        // The credentials come from getUserToken(), and the result arrives only through the
        // callback.
        loginPresenter.getChangePhone(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), phoneNo, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                setLog("getChangePassword onSuccess" + response);
                setLoading(false);

                // The reply's token is kept in changePhone and later paired with the PIN the user
                // types.
                ChangePhone changePhone = new Gson().fromJson(response, ChangePhone.class);

                // Nothing more happens until the dialog hands back a PIN, which the lambda passes
                // on to submitVerification.
                setDialogInputPhone(pin -> submitVerification(phoneNo, changePhone, pin));
            }

            @Override
            public void onFailed(String response) {
                // Failures only end the loading state; no message is shown and nothing is retried.
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setLoading(false);
            }
        });
    }

    private void submitVerification(String phoneNo, ChangePhone changePhone, String pin) {
        // Sends the tokenphone from the first reply, with the PIN as the verify value.
        verifyPhoneChange(phoneNo, changePhone.getTokenphone(), pin);
    }

    private void verifyPhoneChange(String phoneNo, String token, String verify) {
        // Sends the same three credentials as the first request, plus phone, token and PIN.
        loginPresenter.getChangePhoneVerify(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), phoneNo, token, verify, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                setLog("getChangePhoneVerify onSuccess" + response);
                setLoading(false);

                ChangePhoneVerify changePhoneVerify = new Gson().fromJson(response, ChangePhoneVerify.class);
                // The server's message type and description are shown as received, whatever the
                // outcome.
                setDialogInformation(changePhoneVerify.getMessageType(), changePhoneVerify.getResultDesc());
                // Reopens the phone field and hides the bottom bar; the Edit and Save buttons stay
                // as the Save click left them.
                setEditMode(true);
            }

            @Override
            public void onFailed(String response) {
                // As with the first request, failures only reset loading.
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setLoading(false);
            }
        });
    }
}
