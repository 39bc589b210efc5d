/*
 * Serves as an unregistered base activity on top of AappZ that gives its subclasses shared
 * helpers: login and profile state kept in SharedPreferences, dialogs shown through fragment
 * transactions, permission checks, inbox notifications and Firebase analytics. onCreate must run
 * first, since it sets the application context used by every preference read and write, prepares
 * the loading dialog and fragmentTransaction that the loading helpers test, and obtains the
 * analytics instance. Server calls go through presenters whose callbacks write results back to
 * preferences: getProfileData stores the profile or offers a new login, and getInboxLatest stores
 * the raw inbox JSON and turns its first one or two items into system notifications. Most dialogs
 * are committed allowing state loss, so they can be queued after the activity state is saved.
 */
package com.cyveza.wifiidgo.view;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.LocaleManager;
import com.cyveza.wifiidgo.composer.util.PermissionUtils;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseInbox;
import com.cyveza.wifiidgo.model.pojo.ResponseProfile;
import com.cyveza.wifiidgo.model.pojo.login.Data;
import com.cyveza.wifiidgo.presenter.Implementations.InboxPresenter;
import com.cyveza.wifiidgo.presenter.Implementations.LoginPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.dialog.DialogFeedback;
import com.cyveza.wifiidgo.view.dialog.DialogInformation;
import com.cyveza.wifiidgo.view.dialog.DialogInput;
import com.cyveza.wifiidgo.view.dialog.DialogList;
import com.cyveza.wifiidgo.view.dialog.DialogLoading;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.cyveza.wifiidgo.view.dialog.DialogPin;
import com.cyveza.wifiidgo.view.ui.LoginActivity;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MainInboxActivity;
import com.cyveza.wifiidgo.view.ui.RegisterActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.github.alsavio.aappz.AappZ;
import io.github.alsavio.aappz.permission.PermissionHandler;
import io.github.alsavio.aappz.permission.PermissionZ;
import io.github.alsavio.aappz.util.PrefZ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suppresses lint's Registered check, which flags activity classes that are not declared in the
 * manifest.
 */
@SuppressLint("Registered")
public class Cyveza extends AappZ {

    /**
     * Application context set in onCreate; every preference and notification helper reads it, so
     * calling them before onCreate throws NullPointerException.
     */
    Context context;
    /**
     * Current loading dialog; it is replaced on each show, and the remove and dismiss calls target
     * whichever instance was stored last.
     */
    DialogLoading loadingDialog;
    /**
     * The loading helpers use this mainly as a non-null marker; onCreate sets it to a transaction
     * that is begun but not committed, and setDialogLoading(true) replaces it with a committed
     * one.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Set in onCreate; firebaseLog and trackCurrentScreen dereference it.
     */
    FirebaseAnalytics analytics;

    //Preference Name Feedback
    public final String FEEDBACK_QUESTION = "feedback_question";
    /**
     * FEEDBACK_ANSWER holds the raw scales string given to the feedback callback, and
     * FEEDBACK_ALREADY_SHOW is true after a submit and false after a close.
     */
    public final String FEEDBACK_ANSWER = "feedback_answer";
    public final String FEEDBACK_ALREADY_SHOW = "feedback_already_show";
    /**
     * FEEDBACK_TOTAL_ALL gets the number of '#'-separated answers and FEEDBACK_TOTAL_SENT is reset
     * to 0 on each submit; for "4#5" they become 2 and 0.
     */
    public final String FEEDBACK_TOTAL_ALL = "feedback_total_all";
    public final String FEEDBACK_TOTAL_SENT = "feedback_total_sent";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();

        // Begun but not committed here; it only makes fragmentTransaction non-null, so the first
        // loading helper call runs its remove on the pre-created dialog below.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Pre-created so that remove(loadingDialog) in the loading helpers has an instance to act
        // on even before anything was shown.
        loadingDialog = DialogLoading.create();
        loadingDialog.setCancelable(false);

        // Passes MainActivity to AappZ's uncaught-exception setup.
        setDefaultUncaughtException(MainActivity.class);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Must follow the getInstance call, because trackCurrentScreen dereferences analytics.
        trackCurrentScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen again each time the activity returns to the foreground, not only on
        // first creation.
        trackCurrentScreen();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context before the activity is attached makes every resource lookup,
        // including getString in the helpers below, use the locale LocaleManager returns.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    //Preference
    public void setAppSetting(boolean isLogin) {

        setLog("Cyveza Class: setAppSetting " + isLogin);

        // The login flag lives in its own preference file named by prefApp, apart from the user
        // file, so setUserClearData sets it to false explicitly instead of clearing it.
        SharedPreferences appPreferences = context.getSharedPreferences(context.getString(R.string.prefApp), Context.MODE_PRIVATE);
        SharedPreferences.Editor appEdit = appPreferences.edit();
        appEdit.putBoolean(context.getString(R.string.prefAppLogin), isLogin);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAppSetting right after sees the new value.
        appEdit.apply();

    }

    /**
     * Reads the flag written by setAppSetting; returns false when it was never written or after
     * setUserClearData.
     */
    public boolean getAppSetting(){

        SharedPreferences appPreferences = context.getSharedPreferences(context.getString(R.string.prefApp), Context.MODE_PRIVATE);
        boolean isLoggedIn = appPreferences.getBoolean(context.getString(R.string.prefAppLogin), false);

        setLog("Cyveza Class: setAppSetting " + isLoggedIn);

        return isLoggedIn;

    }

    public void setUserEmail(String email) {

        setLog("Cyveza Class: prefUserEmail " + email);
        // The email uses a preference file named after its own key, not the user file, so
        // setUserClearData leaves it in place after logout.
        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUserEmail), Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = userPreferences.edit();
        userEdit.putString(context.getString(R.string.prefUserEmail), email);
        userEdit.apply();

    }

    /**
     * Returns an empty string when no email was stored.
     */
    public String getUserEmail() {

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUserEmail), Context.MODE_PRIVATE);
        String email = userPreferences.getString(context.getString(R.string.prefUserEmail), "");
        setLog("Cyveza Class: getUserEmail " + email);
        return email;

    }

    public void setUserMessage(String message) {

        setLog("Cyveza Class: setUserMessage " + message);
        // Holds the raw inbox JSON saved by the notification helpers; it sits in the user file and
        // is wiped by setUserClearData.
        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = userPreferences.edit();
        userEdit.putString(context.getString(R.string.prefUserMessage), message);
        userEdit.apply();

    }

    public String getUserMessage() {

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        String message = userPreferences.getString(context.getString(R.string.prefUserMessage), "");
        setLog("Cyveza Class: getUserMessage " + message);
        return message;

    }

    public void setUserKeyQren(String userKey) {

        // The key itself is not logged
        setLog("Cyveza Class: setUserKeyQren " + (userKey == null || userKey.isEmpty() ? "EMPTY" : "***"));
        // Stored in the user file next to the login data, so logout removes it too.
        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = userPreferences.edit();
        userEdit.putString(context.getString(R.string.prefUserKeyQren), userKey);
        userEdit.apply();

    }

    /**
     * Returns an empty string when the key was never stored or after the user file was cleared.
     */
    public String getUserKeyQren() {

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        String qrKey = userPreferences.getString(context.getString(R.string.prefUserKeyQren), "");
        setLog("Cyveza Class: setUserKeyQren " + (qrKey == null || qrKey.isEmpty() ? "EMPTY" : "***"));
        return qrKey;

    }

    /**
     * Writes all seven login fields through one editor and one apply, so they are replaced
     * together; a null argument removes that key, as SharedPreferences does for null strings.
     */
    public void setUserToken(String userId, String fullName, String idFusion, String userToken, String lastLogin, String saldo, String point) {

        // The token itself is not logged
        setLog("Cyveza Class: setUserToken " + (userToken == null || userToken.isEmpty() ? "EMPTY" : "***"));
        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = userPreferences.edit();
        userEdit.putString(context.getString(R.string.prefUserId), userId);
        userEdit.putString(context.getString(R.string.prefUserName), fullName);
        userEdit.putString(context.getString(R.string.prefUserFusionId), idFusion);
        userEdit.putString(context.getString(R.string.prefUserToken), userToken);
        userEdit.putString(context.getString(R.string.prefUserLastLogin), lastLogin);
        userEdit.putString(context.getString(R.string.prefUserBalance), saldo);
        userEdit.putString(context.getString(R.string.prefUserPoint), point);
        userEdit.apply();

    }

    /**
     * Rebuilds the login record from the user file; each missing field reads as an empty string,
     * so after logout the Data object is built from empty strings rather than being null.
     */
    public Data getUserToken() {

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        // The "EMPTY" default here only drives the log line; the token handed to Data is read
        // again below with an empty-string default.
        String userToken = userPreferences.getString(context.getString(R.string.prefUserToken), "EMPTY");
        setLog("Cyveza Class: getUserToken " + ("EMPTY".equals(userToken) ? "EMPTY" : "***"));

        String userId = userPreferences.getString(context.getString(R.string.prefUserId), "");
        String fullName = userPreferences.getString(context.getString(R.string.prefUserName), "");
        String idFusion = userPreferences.getString(context.getString(R.string.prefUserFusionId), "");
        String token = userPreferences.getString(context.getString(R.string.prefUserToken), "");
        String lastLogin = userPreferences.getString(context.getString(R.string.prefUserLastLogin), "");
        String saldo = userPreferences.getString(context.getString(R.string.prefUserBalance), "");
        String point = userPreferences.getString(context.getString(R.string.prefUserPoint), "");

        return new Data(userId, fullName, idFusion, token, lastLogin, saldo, point);

    }

    /**
     * Stores the profile as the JSON from serialize under a key equal to the user file's own name,
     * so it is cleared with the rest of the user data; profileData must be non-null, since its
     * name is logged first.
     */
    public void setUserProfile(com.cyveza.wifiidgo.model.pojo.profile.Data profileData) {

        setLog("Cyveza Class: setUserProfile " + profileData.getFullName());
        String userProfileJson = profileData.serialize();

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = userPreferences.edit();
        userEdit.putString(context.getString(R.string.prefUser), userProfileJson);
        userEdit.apply();

    }

    /**
     * Returns the stored profile's getIdTmoney value, or an empty string when getUserProfile gives
     * null; the profile is parsed twice, once for the check and once for the read.
     */
    public String getIdTmoney() {
        String idTmoney = "";

        if (getUserProfile() != null) {
            idTmoney = getUserProfile().getIdTmoney();
        } else {
            idTmoney = "";
        }

        return idTmoney;
    }

    /**
     * Parses whatever setUserProfile stored; with nothing stored, Data.create receives an empty
     * string and its result decides what getIdTmoney sees.
     */
    public com.cyveza.wifiidgo.model.pojo.profile.Data getUserProfile() {

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        String userPlainProfile = userPreferences.getString(context.getString(R.string.prefUser), "");
        setLog("Cyveza Class: getUserProfile " + userPlainProfile);

        return com.cyveza.wifiidgo.model.pojo.profile.Data.create(userPlainProfile);

    }

    /**
     * Logout: the login flag goes false in the app file, then every key in the user file is
     * removed, including the login fields, profile, inbox message and QR key; the email file is
     * not touched.
     */
    public void setUserClearData() {

        setLog("Cyveza Class: setUserClearData");
        setAppSetting(false);

        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.prefUser), Context.MODE_PRIVATE);
        SharedPreferences.Editor userEdit = userPreferences.edit();
        userEdit.clear();
        userEdit.apply();

    }

    //Check Permissions
    public boolean hasPermissions(Context context, String... permissions) {
        // Below Android M, or with a null context or permissions array, the method returns true
        // without checking, and an empty array also returns true; otherwise the first denied
        // permission returns false, e.g. camera granted and location denied gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //Activity Starter
    public void setActivity(Class toActivity, String keyIntent, String valueIntent) {

        // The intent is built from the application context but started from this activity, so the
        // new screen joins the current task.
        Intent intent = new Intent(getApplicationContext(), toActivity);
        intent.putExtra(keyIntent, valueIntent);

        startActivity(intent);

    }

    /**
     * Same as the String overload but puts a boolean extra.
     */
    public void setActivity(Class toActivity, String keyIntent, boolean valueIntentBool) {

        Intent intent = new Intent(getApplicationContext(), toActivity);
        intent.putExtra(keyIntent, valueIntentBool);

        startActivity(intent);

    }

    /**
     * Puts the whole Bundle as one extra under keyIntent, so the target reads it with
     * getBundleExtra and not from its top-level extras.
     */
    public void setActivity(Class toActivity, String keyIntent, Bundle valueIntentBundle) {

        Intent intent = new Intent(getApplicationContext(), toActivity);
        intent.putExtra(keyIntent, valueIntentBundle);

        startActivity(intent);

    }

    //Dialogs
    public void setDialogLoading(boolean show) {

        try {

            if (show) {

                // fragmentTransaction is non-null from onCreate on, so this remove runs on every
                // call and drops the previous loading dialog, leaving at most one shown, also
                // after the activity state is saved.
                if (fragmentTransaction != null) {
                    getSupportFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
                }

                // A fresh instance for each show; the field now points to it, so the next hide
                // removes this one and not an older one.
                loadingDialog = DialogLoading.create();
                loadingDialog.setCancelable(false);

                // Keeping this committed transaction in the field keeps the non-null check true
                // for later calls.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The tag DIALOG_LOADING tells this plain spinner apart from the titled variants,
                // which use DIALOG_LOADING_TITLE.
                fragmentTransaction.add(loadingDialog, "DIALOG_LOADING");
                fragmentTransaction.commitAllowingStateLoss();

            } else {

                // Removes the fragment and then dismisses it; both act on the instance from the
                // latest show, whichever variant created it.
                if (fragmentTransaction != null) {
                    getSupportFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
                }

                // Any NullPointerException or IllegalStateException raised while hiding is
                // swallowed, so hiding with nothing shown has no visible effect. Hiding after the
                // activity state is saved (e.g. an answer arriving in the background) still
                // closes the dialog.
                loadingDialog.dismissAllowingStateLoss();

            }

        } catch (NullPointerException | IllegalStateException ignore) {

        }

    }

    /**
     * Titled variant with the same remove-then-add order as setDialogLoading(true), but it commits
     * a local transaction and leaves the field as it was; setDialogLoading(false) still hides it,
     * because loadingDialog now points to this instance.
     */
    public void setDialogLoading(String title) {

        try {

            if (fragmentTransaction != null) {
                getSupportFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
            }

            loadingDialog = DialogLoading.create(title);
            loadingDialog.setCancelable(false);


            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(loadingDialog, "DIALOG_LOADING_TITLE");
            transaction.commitAllowingStateLoss();

        } catch (NullPointerException | IllegalStateException ignore) {

        }

    }

    /**
     * Shows a titled loading dialog built with DialogLoading.create(title, true), whose dialog
     * callback runs abortLoading with the caller's callback.
     */
    public void setDialogLoadingAbort(String title, ConnectionAbortCallback callback) {

        // Only NullPointerException is caught in this variant; the remove is committed allowing
        // state loss, so it also runs after the activity state is saved.
        try {

            if (fragmentTransaction != null) {
                getSupportFragmentManager().beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
            }

            loadingDialog = DialogLoading.create(title, true);
            loadingDialog.setCancelable(false);
            // The lambda captures callback, so the caller's abort handler is reached only through
            // this dialog's callback.
            loadingDialog.setDialogCallback(() -> abortLoading(callback));


            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(loadingDialog, "DIALOG_LOADING_TITLE");
            transaction.commitAllowingStateLoss();

        } catch (NullPointerException ignore) {

        }

    }

    /**
     * Calls the caller's onAbort first and then takes the dialog down; it uses commit and dismiss
     * rather than their state-loss variants, and it catches nothing.
     */
    private void abortLoading(ConnectionAbortCallback abortCallback) {

        abortCallback.onAbort();

        if (fragmentTransaction != null) {
            getSupportFragmentManager().beginTransaction().remove(loadingDialog).commit();
        }

        loadingDialog.dismiss();

    }

    /**
     * Single-button dialog, cancelable by default; every setDialog variant adds under the tag
     * "DIALOG", and add does not replace by tag, so several calls stack several dialogs.
     */
    public void setDialog(String title, String message, DialogMain.DialogCallback dialogCallback) {

        DialogMain dialog = DialogMain.create(title, message);
        dialog.setDialogCallback(dialogCallback);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    public void setDialog(String title, String message, String buttonText, DialogMain.DialogCallback dialogCallback) {

        DialogMain dialog = DialogMain.create(title, message, buttonText);
        dialog.setDialogCallback(dialogCallback);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * The two-button variant is the only setDialog overload that turns cancel off, so the user
     * must pick a button and one of the two callbacks runs.
     */
    public void setDialog(String title, String message, String buttonPositive, String buttonNegative, DialogMain.DialogCallback dialogCallback) {

        DialogMain dialog = DialogMain.create(title, message, buttonPositive, buttonNegative);
        dialog.setDialogCallback(dialogCallback);
        dialog.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Positive opens LoginActivity and negative opens RegisterActivity; the top-up variant below
     * differs only in its message string.
     */
    public void setDialogNotLogin() {

        setDialog(getString(R.string.buy_not_login_title), getString(R.string.buy_not_login_text), getString(R.string.loginBtn), getString(R.string.registerBtn), new DialogMain.DialogCallback() {
            @Override
            public void onPositiveClicked() {
                setActivity(LoginActivity.class);
            }

            @Override
            public void onNegativeClicked() {
                setActivity(RegisterActivity.class);
            }
        });

    }

    public void setDialogNotLoginTopUp() {

        setDialog(getString(R.string.buy_not_login_title), getString(R.string.buy_not_login_topup_text), getString(R.string.loginBtn), getString(R.string.registerBtn), new DialogMain.DialogCallback() {
            @Override
            public void onPositiveClicked() {
                setActivity(LoginActivity.class);
            }

            @Override
            public void onNegativeClicked() {
                setActivity(RegisterActivity.class);
            }
        });

    }

    /**
     * When TextUtils.isTextMatch matches subsId against "GL-007", a sign-in dialog that opens
     * LoginActivity is shown instead and dialogCallback is not used; a null subsId, or one that
     * does not match, shows the voucher result with the check-inbox button and the caller's
     * callback.
     */
    public void setDialogBuyVoucher(String title, String message, String subsId, DialogInformation.DialogCallback dialogCallback) {

        boolean isUnsigned = false;

        if (subsId != null) {
            if (TextUtils.isTextMatch(subsId, "GL-007")) {
                isUnsigned = true;
            }
        }

        if (isUnsigned) {
            setDialogInformation(title, message, getString(R.string.common_signin_button_text), this::openLogin);
        } else {
            DialogInformation dialog = DialogInformation.create(title, message, getString(R.string.dialog_check_inbox));
            dialog.setDialogCallback(dialogCallback);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "DIALOG");
            transaction.commitAllowingStateLoss();
        }

    }

    private void openLogin() {
        setActivity(LoginActivity.class);
    }

    /**
     * Passes a null callback, so this form is non-cancelable like the three-argument one it calls.
     */
    public void setDialogInformation(String title, String message) {

        setDialogInformation(title, message, null);

    }

    /**
     * Turned non-cancelable so the dialog closes only through its own button.
     */
    public void setDialogInformation(String title, String message, DialogInformation.DialogCallback dialogCallback) {

        DialogInformation dialog = DialogInformation.create(title, message);
        dialog.setDialogCallback(dialogCallback);
        dialog.setCancelable(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * This custom-button variant stays cancelable, unlike the three-argument one.
     */
    public void setDialogInformation(String title, String message, String button, DialogInformation.DialogCallback dialogCallback) {

        DialogInformation dialog = DialogInformation.create(title, message, button);
        dialog.setDialogCallback(dialogCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    public void setDialogInput(String title, String message, DialogInput.DialogCallback dialogCallback) {

        DialogInput dialog = DialogInput.create(title, message);
        dialog.setDialogCallback(dialogCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    public void setDialogInput(String title, String message, String positiveButton, DialogInput.DialogCallback dialogCallback) {

        DialogInput dialog = DialogInput.create(title, message, positiveButton);
        dialog.setDialogCallback(dialogCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Title, message and button text are fixed literals, not string resources, so LocaleManager's
     * locale does not change them; the user can cancel the dialog.
     */
    public void setDialogInputPhone(DialogInput.DialogCallback dialogCallback) {

        DialogInput dialog = DialogInput.create("Verifikasi", "Silakan masukan kode verifikasi pada nomor telepon anda", "Verifikasi");
        dialog.setDialogCallback(dialogCallback);
        dialog.setCancelable(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Same fixed-literal pattern as setDialogInputPhone, for a cancelable PIN entry.
     */
    public void setDialogPin(DialogPin.DialogCallback dialogCallback) {

        DialogPin dialog = DialogPin.create("Tmoney PIN", "Input your Tmoney PIN here:");
        dialog.setDialogCallback(dialogCallback);
        dialog.setCancelable(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Unlike the no-argument form, this and the next overload keep DialogPin's own cancelable
     * default.
     */
    public void setDialogPin(String title, String message, DialogPin.DialogCallback dialogCallback) {

        DialogPin dialog = DialogPin.create(title, message);
        dialog.setDialogCallback(dialogCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    public void setDialogPin(String title, String message, String positiveButton, DialogPin.DialogCallback dialogCallback) {

        DialogPin dialog = DialogPin.create(title, message, positiveButton);
        dialog.setDialogCallback(dialogCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Shows a question, writes the submit or close result through PrefZ under the FEEDBACK_ keys,
     * and then dismisses the dialog itself.
     */
    public void setDialogFeedback(String question) {

        setLog("setDialogFeedback: Initiated");

        final DialogFeedback feedbackDialog = DialogFeedback.create(question);
        feedbackDialog.setDialogCallback(new DialogFeedback.DialogCallback() {
            @Override
            public void onButtonPressed(String scales) {
                setLog("setDialogFeedback: onButtonPressed");

                // Starts empty so that an empty scales string gives 0 items, e.g. "" sets
                // FEEDBACK_TOTAL_ALL to 0, while "3#5#4" splits into 3.
                List<String> items = new ArrayList<>();

                if (!scales.isEmpty()) {
                    // Arrays.asList returns a fixed-size list, so items must not be added to or
                    // removed from later.
                    items = Arrays.asList(android.text.TextUtils.split(scales, "#"));
                }

                setLog("setDialogFeedback: onButtonPressed list: "+items.size());
                setLog("setDialogFeedback: onButtonPressed list: "+items.toString());

                PrefZ.setInt(FEEDBACK_TOTAL_SENT, 0);
                PrefZ.setInt(FEEDBACK_TOTAL_ALL, items.size());

                PrefZ.setString(FEEDBACK_ANSWER, scales);
                PrefZ.setBoolean(FEEDBACK_ALREADY_SHOW, true);

                feedbackDialog.dismiss();
            }

            @Override
            public void onClosedPressed() {

                setLog("setDialogFeedback: onClosedPressed");

                // Closing only clears the shown flag; the earlier answer and counters stay as they
                // were.
                PrefZ.setBoolean(FEEDBACK_ALREADY_SHOW, false);

                feedbackDialog.dismiss();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(feedbackDialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Hands the passed context to DialogList rather than the activity's context field.
     */
    public void setDialogList(Context context, String title, String[] items, DialogList.DialogCallback dialogCallback) {

        DialogList dialog = DialogList.create(context, title, items);
        dialog.setDialogCallback(dialogCallback);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "DIALOG");
        transaction.commitAllowingStateLoss();

    }

    //API/Retrofit
    public void getProfileData() {

        // Skips the request unless the stored profile has a non-empty id; the request itself sends
        // fields from the login record returned by getUserToken, which is read three times.
        if (!getIdTmoney().isEmpty()) {

            LoginPresenter presenter = new LoginPresenter();
            presenter.getUserProfile(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), new RetrofitServerCallback() {
                @Override
                public void onSuccess(String message) {

                    setLog("Cyveza getUserProfile onSuccess:" + message);

                    ResponseProfile responseProfile = new Gson().fromJson(message, ResponseProfile.class);

                    // A non-error response both marks the app as logged in and replaces the stored
                    // profile.
                    if (!responseProfile.getError()) {
                        setAppSetting(true);
                        setUserProfile(responseProfile.getData());
                    } else {
                        // On an error response the session-expired dialog appears only if the app
                        // still counts as logged in, so a user who is already logged out sees
                        // nothing.
                        if (getAppSetting()) {
                            setDialogInformation(
                                    getString(R.string.main_session_expired_title),
                                    getString(R.string.main_session_expired_message),
                                    getString(R.string.loginBtn),
                                    this::clearSessionAndLogin
                            );
                        }
                    }

                }

                // Clears all user data before opening login, so the login screen starts without
                // the old token.
                private void clearSessionAndLogin() {
                    setUserClearData();
                    setActivity(LoginActivity.class);
                }

                @Override
                public void onFailed(String message) {

                    // Failures only log; the stored profile and the login flag stay unchanged.
                    setLog("Cyveza getUserProfile onFailed:" + message);

                }

                @Override
                public void onFailure(Throwable t) {

                    setLog("Cyveza getUserProfile onFailure:" + t.getMessage());

                }
            });

        }

    }

    /**
     * With isTwo false only the first inbox item is notified; with true, items 0 and 1 each get
     * one, and a one-item inbox gives a single notification because the index check skips 1.
     */
    public void getInboxLatest(boolean isTwo) {

        InboxPresenter presenter = new InboxPresenter();
        presenter.getUserInbox(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(),
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String message) {

                        setLog("getInbox: onSuccess " + message);

                        if (!isTwo) {
                            setNotificationInboxLatest(message);
                        } else {
                            // Each call parses the same JSON again and stores it again through
                            // setUserMessage.
                            setNotificationInboxIndex(message, 0);
                            setNotificationInboxIndex(message, 1);
                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        setLog("getInbox: onFailed " + message);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        setLog("getInbox: onFailure " + t.getMessage());
                    }
                });
    }

    //Notification
    public void setNotificationInbox(String title, String message) {

        // The channel id "inbox" on the builder matches the channel created below, which Android O
        // and later need before the notification is shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "inbox");

        Intent intent = new Intent(context.getApplicationContext(), MainInboxActivity.class);
        intent.putExtra("inbox", true);

        // Tapping opens MainInboxActivity with the extra inbox set to true.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, 0);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(title);
        bigTextStyle.setBigContentTitle(message);
        bigTextStyle.setSummaryText(message);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The expanded view shows the message text, while the title stays as the content title.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel is named after the notification's title and created with
            // IMPORTANCE_DEFAULT; on O and later the channel's importance governs, not the
            // builder's PRIORITY_MAX.
            NotificationChannel notificationChannel = new NotificationChannel("inbox", title, importance);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }

        if (notificationManager != null) {
            // The id comes from TextUtils.setRandomNumber; notifying with an id that is already
            // showing replaces that notification.
            notificationManager.notify(TextUtils.setRandomNumber(), builder.build());
        }
    }

    /**
     * Stores the raw JSON before parsing, so the message is saved even when data is empty and
     * nothing is notified.
     */
    public void setNotificationInboxLatest(String message) {

        setUserMessage(message);

        ResponseInbox responseInbox = new Gson().fromJson(message, ResponseInbox.class);

        if (responseInbox.getData().size() > 0) {
            setNotificationInbox(responseInbox.getData().get(0).getTitle(),
                    responseInbox.getData().get(0).getBody());
        }

    }

    /**
     * Same as the latest variant but for any index; the index must be below the data size, e.g.
     * size 1 with index 1 notifies nothing.
     */
    public void setNotificationInboxIndex(String message, int index) {

        setUserMessage(message);

        ResponseInbox responseInbox = new Gson().fromJson(message, ResponseInbox.class);

        if (responseInbox.getData().size() > index) {
            setNotificationInbox(responseInbox.getData().get(index).getTitle(),
                    responseInbox.getData().get(index).getBody());
        }

    }

    //Permission
    public boolean checkPermission(Context context, int permissionGroup) {

        setLog("setPermission: checkPermission "+permissionGroup);

        // Groups 0, 1 and 2 select all, location or camera permissions from PermissionUtils; any
        // other number leaves this null and the method returns true.
        String[] permissions = null;

        switch (permissionGroup) {
            case 0:

                permissions = PermissionUtils.AllPermissions;

                break;

            case 1:

                permissions = PermissionUtils.LocationPermissions;

                break;

            case 2:

                permissions = PermissionUtils.CameraPermissions;

                break;

        }

        if (permissions != null) {

            return PermissionZ.hasPermission(context, permissions);

        }

        return true;

    }

    /**
     * If the group's permissions are already held it calls PermissionZ.check with the handler
     * directly; otherwise an explanation dialog comes first. Unknown groups only log, and the
     * handler is never called.
     */
    public void setPermission(final Context context, String message, int permissionGroup, PermissionHandler handler) {

        String[] permissions = null;

        switch (permissionGroup) {
            case 0:

                permissions = PermissionUtils.AllPermissions;

                break;

            case 1:

                permissions = PermissionUtils.LocationPermissions;

                break;

            case 2:

                permissions = PermissionUtils.CameraPermissions;

                break;

        }

        if (permissions != null) {

            // This log check uses the application context, while the branch below uses the passed
            // context.
            setLog("setPermission: Check permissionGroup "+permissionGroup+" "+PermissionZ.hasPermission(getApplicationContext(), permissions));

            if (PermissionZ.hasPermission(context, permissions)) {

                setLog("setPermission: Check permissionGroup "+permissionGroup+" IS hasPermission");

                PermissionZ.check(context, permissions, handler);

            } else {

                setLog("setPermission: Check permissionGroup "+permissionGroup+" NOT hasPermission");

                setPermissionDialog(context, message, permissions, handler);

            }
        } else {

            setLog("setPermission: Check permissionGroup is null");

        }

    }

    /**
     * Positive calls PermissionZ.check with the handler; negative only shows a toast, so the
     * handler is not called on that path. The two-button setDialog makes this dialog
     * non-cancelable.
     */
    public void setPermissionDialog(Context context, String message, String[] permissions, PermissionHandler handler) {

        setDialog(
                getString(R.string.dialog_permission_title),
                message,
                getString(R.string.dialog_permission_button_positive),
                getString(R.string.dialog_permission_button_negative),
                new DialogMain.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {

                        PermissionZ.check(context, permissions, handler);

                    }

                    @Override
                    public void onNegativeClicked() {

                        setToast(getString(R.string.dialog_permission_toast));

                    }
                });

    }

    /**
     * Same dialog, with the caller supplying both button actions.
     */
    public void setPermissionDialog(String message, DialogMain.DialogCallback dialogCallback) {

        setDialog(
                getString(R.string.dialog_permission_title),
                message,
                getString(R.string.dialog_permission_button_positive),
                getString(R.string.dialog_permission_button_negative),
                dialogCallback);

    }

    public void setPermissionSetting() {

        // Opens this app's page in system settings through a "package:" URI built from
        // getPackageName.
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));

    }

    //Analytics
    public void firebaseLog(String name, String content) {

        // Logs a SELECT_CONTENT event with name as the content type and content as both item id
        // and item name, e.g. firebaseLog("menu", "voucher") sends content_type=menu,
        // item_id=voucher, item_name=voucher.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, name);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, content);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, content);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

    }

    /**
     * The screen name is the runtime subclass's simple name, so each activity that extends this
     * class reports its own name; the screen class argument is null.
     */
    private void trackCurrentScreen() {
        analytics.setCurrentScreen(this, getClass().getSimpleName(), null);
    }

    //Listener
    public interface ConnectionAbortCallback {

        /**
         * Called from abortLoading before the loading dialog is removed.
         */
        void onAbort();

    }

}
