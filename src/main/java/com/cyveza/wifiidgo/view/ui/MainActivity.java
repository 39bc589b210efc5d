/*
 * Runs the home screen. In onCreate it sends a first run to the intro, asks for location
 * permission, restores the auto-connect switch and loop, listens for the turn-off broadcast, and
 * fetches update and feedback data. On each resume it redraws the greeting and Wi-Fi status. For a
 * signed-in user it also refreshes the profile, claims points for an SMS purchase and uploads
 * pending feedback answers. State kept between runs lives in SharedPreferences and PrefZ: the SMS
 * purchase flag, the feedback questions, the answers and the counters of sent answers.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrezo.wifiidlibrary.data.PurchaseDB;
import com.cyrezo.wifiidlibrary.data.model.Purchase;
import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.composer.util.AutoConnectManager;
import com.cyveza.wifiidgo.composer.util.DateUtils;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.UpdateData;
import com.cyveza.wifiidgo.model.pojo.feedback.Response;
import com.cyveza.wifiidgo.model.pojo.profile.Data;
import com.cyveza.wifiidgo.presenter.Implementations.MainPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.CyvezaMenu;
import com.google.gson.Gson;

import io.github.alsavio.aappz.util.PrefZ;

/**
 * Home screen: greeting, balance and points or the sign-in buttons, Wi-Fi status, the auto-connect
 * switch, the menu grid and the bottom navigation. The logic comes from MainPresenter.
 */
public class MainActivity extends CyvezaMenu {

    /**
     * ButterKnife fills these views in onCreate, so none of them may be touched before bind has
     * run.
     */
    @BindView(R.id.inbox_badge_text) TextView textBadge;
    @BindView(R.id.imageViewSSID) ImageView imageViewSignalStatus;
    @BindView(R.id.layout_greet_logged_in) LinearLayout layoutGreetLoggedIn;
    @BindView(R.id.layout_greet_not_logged_in) LinearLayout layoutGreetNotLoggedIn;
    @BindView(R.id.greeting) TextView textGreeting;
    @BindView(R.id.greetingConnect) TextView textGreetingConnect;
    @BindView(R.id.tmoneyBalance) TextView textGreetBalance;
    @BindView(R.id.tmoneyLinear) LinearLayout tmoneyBalance;
    @BindView(R.id.points) TextView textGreetPoint;
    @BindView(R.id.pointsLinear) LinearLayout pointsBalance;
    @BindView(R.id.connectionText) TextView textConnectionSwitch;
    @BindView(R.id.textViewSSID) TextView textViewSignalSSID;
    @BindView(R.id.textViewStatus) TextView textViewSignalStatus;
    @BindView(R.id.tvConnection) TextView textViewTitleSwitchConnect;
    @BindView(R.id.switchConect) SwitchCompat switchConnect;

    /**
     * Created in onCreate with this activity. Every handler below assumes it is already set.
     */
    private MainPresenter presenter;

    /**
     * The auto-connect notification's "Turn Off AutoConnect" action broadcasts TURN_OFF.
     */
    private final BroadcastReceiver turnOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unchecking the switch first makes onConnect take its stop branch, which ends the
            // loop and relabels the switch.
            switchConnect.setChecked(false);
            onConnect(switchConnect);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView, because the annotated ids are looked up in that
        // layout.
        ButterKnife.bind(this);

        presenter = new MainPresenter(this);

        // On the first run the intro starts on top of home, and the rest of this setup still runs
        // underneath it.
        if (presenter.isFirstRun()) {
            presenter.performAlreadyFirstRun();
            setActivity(IntroActivity.class);
        }

        // Asks for location permission (type 1) up front under KEY_PERMISSION. The answer arrives
        // in onRequestPermissionsResult, which opens a screen only for the codes it lists.
        presenter.performCheckAllPermissionForUser(this, 1, APIConfig.KEY_PERMISSION);
        presenter.showIntentDialog(getIntent());

        tmoneyBalance.setOnClickListener(view -> setActivity(UserBalanceActivity.class));
        pointsBalance.setOnClickListener(view -> setActivity(UserPointsActivity.class));

        // The loop is started again when auto-connect was left on.
        switchConnect.setChecked(new AutoConnectManager(this).isAutoConnect());
        showConnectionSwitch();
        // onCreate passes true here, while onConnect passes false when the user switches
        // auto-connect on.
        presenter.performStartAutoScanningAndConnectToWifi(true);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(turnOffReceiver, new IntentFilter(APIConfig.TURN_OFF));

        getUpdates();

        // Feedback is fetched only for a signed-in user, because its answers are later sent with
        // that user's idTmoney.
        if (getUserProfile() != null) {
            getFeedback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGreeting();
        showSignalStatus();

        // Each call in this block reads the stored profile or token, so the block runs only when a
        // user is signed in.
        if (getUserProfile() != null) {
            setInboxBadge(textBadge);
            getProfileData();
            checkPointSms();
            sendFeedbackAnswers();
        }
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration from onCreate. It must run before super.onDestroy so no
        // broadcast reaches a destroyed screen.
        unregisterReceiver(turnOffReceiver);
        super.onDestroy();
    }

    /**
     * The profile fetched on each return to home is drawn once the server's answer is stored.
     */
    @Override
    public void setUserProfile(Data profileData) {
        super.setUserProfile(profileData);
        // The screen is redrawn after the new profile is stored, so the greeting, balance, points
        // and inbox badge show the fresh values.
        showGreeting();
        setInboxBadge(textBadge);
    }

    private void showGreeting() {
        // DateUtils.getGreeting is used as a 1-based index: a result of 1 picks element 0 of
        // main_greetings. The array needs an entry for every value it can return.
        String greeting = getResources().getStringArray(R.array.main_greetings)[DateUtils.getGreeting() - 1];
        Data profile = getUserProfile();

        if (profile != null) {
            layoutGreetLoggedIn.setVisibility(View.VISIBLE);
            layoutGreetNotLoggedIn.setVisibility(View.GONE);
            textGreeting.setText(greeting + ", " + profile.getFullName());
            textGreetingConnect.setText(R.string.main_greeting_connect);
            // The balance is formatted as money by TextUtils, while points are shown exactly as
            // the profile returns them.
            textGreetBalance.setText(TextUtils.setMoneyFormat(profile.getBalance()));
            textGreetPoint.setText(profile.getPoints());
        } else {
            layoutGreetLoggedIn.setVisibility(View.GONE);
            layoutGreetNotLoggedIn.setVisibility(View.VISIBLE);
            textGreeting.setText(greeting);
            textGreetingConnect.setText(R.string.main_greeting_not_logged_in);
        }
    }

    private void showSignalStatus() {
        if (presenter.isWifiNetworkAvailable()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // WifiManager's getSSID may return the name wrapped in double quotes; it is shown as
            // returned.
            textViewSignalSSID.setText(wifiManager.getConnectionInfo().getSSID());
            textViewSignalStatus.setText(R.string.main_signal_connected);
            imageViewSignalStatus.setImageResource(R.drawable.ic_signal_on);
        } else {
            textViewSignalSSID.setText(R.string.main_signal_no_ssid);
            textViewSignalStatus.setText(R.string.main_signal_not_connected);
            imageViewSignalStatus.setImageResource(R.drawable.ic_signal_off);
        }
    }

    private void showConnectionSwitch() {
        // Called after every change to the switch, so the label always matches isChecked.
        textConnectionSwitch.setText(switchConnect.isChecked() ? R.string.main_connection_on : R.string.main_connection_off);
    }

    public void onConnect(View view) {
        // isChecked is read as the state to move to. The turn-off receiver sets it to false before
        // calling this method.
        if (switchConnect.isChecked()) {
            // Auto-connect needs a saved connection profile (or Flashzone seamless).
            if (presenter.isUserProfileEmptyAndFlashZoneSeamlessNotActivated()) {
                // The switch is put back off before the dialog appears. The dialog's action opens
                // SettingConnectionActivity so the user can create a profile.
                switchConnect.setChecked(false);
                setDialogInformation(getString(R.string.main_connection_no_profile_title),
                        getString(R.string.main_connection_no_profile_message), () -> setActivity(SettingConnectionActivity.class));
            } else {
                presenter.performStartAutoScanningAndConnectToWifi(false);
            }
        } else {
            presenter.performEndAutoScanningAndConnectToWifi();
        }
        // This runs on every path, including the reset path above, so the label never shows "on"
        // without a running loop.
        showConnectionSwitch();
    }

    public void onClickProfile(View view) {
        if (getUserProfile() != null) {
            // Signed-in users go to their profile. Everyone else goes to login, with "home" as the
            // passed value and the same true flag.
            setActivity(UserProfileActivity.class, getString(R.string.userProfile), true);
        } else {
            setActivity(LoginActivity.class, "home", true);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainGreetLogin:
                // This is the same login call as in onClickProfile.
                setActivity(LoginActivity.class, "home", true);
                break;
            case R.id.mainGreetRegister:
                setActivity(RegisterActivity.class);
                break;
        }
    }

    /**
     * The tiles storage, list_more and buy_hide have no screen that the code shows for them.
     */
    public void onMenuGridClick(View view) {
        switch (view.getId()) {
            case R.id.main_grid_connection_setting:
                // Each location screen has its own request code, so a later grant knows which
                // screen to open.
                openWithLocation(SettingConnectionActivity.class, APIConfig.KEY_CONNECT);
                break;
            case R.id.main_grid_buy_voucher:
                setActivity(BuyVoucherActivity.class);
                break;
            case R.id.main_grid_speedtest:
                openWithLocation(SpeedActivity.class, APIConfig.KEY_SPEEDTEST);
                break;
            case R.id.main_grid_hotspot_finder:
                // The GPS dialog does not stop the flow. The map screen still opens, or the
                // permission is requested, right after the dialog.
                if (!presenter.isGPSActivated()) {
                    presenter.showSettingLocationAlertDialogToUser(this);
                }
                openWithLocation(MapActivity.class, APIConfig.KEY_MAP);
                break;
            case R.id.main_grid_vote_location:
                openWithLocation(VoteLocationActivity.class, APIConfig.KEY_VOTE);
                break;
            case R.id.main_grid_list_merchant:
                setActivity(MerchantActivity.class);
                break;
        }
    }

    /**
     * Opens the screen when location is allowed; otherwise asks, and onRequestPermissionsResult
     * opens it by the request code.
     */
    private void openWithLocation(Class<?> screen, int requestCode) {
        // Permission type 1 is the same type requested in onCreate.
        if (presenter.isUserHasAllowedThisPermissions(1)) {
            setActivity(screen);
        } else {
            presenter.performCheckAllPermissionForUser(this, 1, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the request was interrupted. Both that and any denial leave the
        // user on home with nothing opened.
        if (grantResults.length == 0 || !presenter.isAllPermissionsGrantedByUser(grantResults)) {
            return;
        }

        // Each code maps back to the screen that openWithLocation could not open. Codes not listed
        // here open nothing.
        switch (requestCode) {
            case APIConfig.KEY_CONNECT:
                setActivity(SettingConnectionActivity.class);
                break;
            case APIConfig.KEY_SPEEDTEST:
                setActivity(SpeedActivity.class);
                break;
            case APIConfig.KEY_MAP:
                setActivity(MapActivity.class);
                break;
            case APIConfig.KEY_VOTE:
                setActivity(VoteLocationActivity.class);
                break;
        }
    }

    /**
     * After a voucher bought by SMS (flag set by BuyVoucherOptionActivity) the purchase earns
     * points once. The SMS is in the library's purchase log: "NET <amount>" sent to
     * "<device number>;<number>".
     */
    private void checkPointSms() {
        // This flag lives in the main SharedPreferences file, not in PrefZ.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);

        if (!preferences.getBoolean(getString(R.string.already_buy_package), false)) {
            return;
        }

        Purchase purchase = null;
        // Only outgoing ("OUT") entries count. Because the loop overwrites purchase each time, the
        // last such entry in findUnsent's list is used.
        for (Purchase request : new PurchaseDB(this).findUnsent()) {
            if ("OUT".equals(request.smsType)) {
                purchase = request;
            }
        }

        // A flag with no outgoing SMS behind it is cleared, so the search is not repeated on every
        // resume.
        if (purchase == null) {
            preferences.edit().remove(getString(R.string.already_buy_package)).apply();
            return;
        }

        // Keeps the text after the first ';'. For example, "x;y" gives "y". When there is no ';',
        // indexOf returns -1 and the whole string is kept.
        String phone = purchase.phoneNumber.substring(purchase.phoneNumber.indexOf(';') + 1);
        // For example, the message "NET 50" gives the amount "50".
        String amount = purchase.smsMessage.replace("NET ", "");

        presenter.checkPointSms(getUserToken().getIdTmoney(), phone, amount, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                setLog("checkPointSms onSuccess: " + message);
                // The flag is cleared only on success, so a failed claim is tried again on the
                // next resume. The profile is then fetched again to refresh balance and points.
                preferences.edit().remove(getString(R.string.already_buy_package)).apply();
                getProfileData();
            }

            @Override
            public void onFailed(String message) {
                setLog("checkPointSms onFailed: " + message);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("checkPointSms onFailure: " + t.getMessage());
            }
        });
    }

    private void getUpdates() {
        presenter.getUpdates(new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                setLog("getUpdates onSuccess: " + message);
                UpdateData updateData = new Gson().fromJson(message, UpdateData.class);

                String version = "";
                try {
                    // The installed versionName is what the server's latest version is compared
                    // against.
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ignore) {
                }

                // The dialog appears only when the server names a higher version. For example,
                // latest "5.10.0" against installed "5.9.1" shows it.
                if (updateData.getAndroidLatest() != null && isNewer(updateData.getAndroidLatest(), version)) {
                    // The title joins main_update_title and the new version, and the body is the
                    // Android changelog. The yes button is passed null as its action.
                    setDialogInformation(getString(R.string.main_update_title) + " " + updateData.getAndroidLatest(),
                            updateData.getChangelogAndroid(), getString(R.string.alert_dialog_button_yes), null);
                }
            }

            @Override
            public void onFailed(String message) {
                setLog("getUpdates onFailed: " + message);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("getUpdates onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Compares dotted version numbers part by part: "5.10.0" is newer than "5.5.0".
     */
    private static boolean isNewer(String latest, String current) {
        // Both strings are split on literal dots. Every part must be a plain integer, or parseInt
        // throws.
        String[] latestParts = latest.split("\\."), currentParts = current.split("\\.");
        // Missing trailing parts count as 0, so "5.1" against "5.1.0" finds no difference and
        // returns false.
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int a = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
            int b = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
            // The first part that differs decides the result. For "5.10.0" against "5.9.9", the
            // loop stops at index 1 because 10 > 9.
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * The questionnaire is offered until it is answered (closing it offers it again next time).
     * The questions are kept under FEEDBACK_QUESTION for sendFeedbackAnswers.
     */
    private void getFeedback() {
        if (PrefZ.getBoolean(FEEDBACK_ALREADY_SHOW)) {
            return;
        }

        presenter.getFeedback(new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                setLog("getFeedback onSuccess: " + message);
                // The raw JSON is stored before the dialog is shown, because sendFeedbackAnswers
                // later parses it as Response to pair each answer with its question.
                PrefZ.setString(FEEDBACK_QUESTION, message);
                setDialogFeedback(message);
            }

            @Override
            public void onFailed(String message) {
                setLog("getFeedback onFailed: " + message);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("getFeedback onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the stored answers one by one; FEEDBACK_TOTAL_SENT counts the ones the server took, so
     * an interrupted run goes on where it stopped.
     */
    private void sendFeedbackAnswers() {
        // Both counters are checked before any parsing, so a finished or empty queue costs no
        // work.
        int sent = PrefZ.getInt(FEEDBACK_TOTAL_SENT);

        if (sent >= PrefZ.getInt(FEEDBACK_TOTAL_ALL)) {
            return;
        }

        // The answers are one '#'-joined string, where answer i belongs to question i. For
        // example, "Yes#No" with sent = 1 sends "No" with the second question.
        String[] answers = android.text.TextUtils.split(PrefZ.getString(FEEDBACK_ANSWER), "#");
        Response questions = new Gson().fromJson(PrefZ.getString(FEEDBACK_QUESTION), Response.class);

        // Stops when no questions were stored, or when either list is no longer than the counter.
        // This keeps index sent in range for both lists.
        if (questions == null || sent >= answers.length || sent >= questions.getData().size()) {
            return;
        }

        presenter.sendFeedback(getUserToken().getIdTmoney(), questions.getData().get(sent).getQuestion(), answers[sent], new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                setLog("sendFeedback onSuccess: " + message);
                // The counter moves forward before the recursive call, so each success sends the
                // next answer until a guard above stops it. A failure leaves the counter unchanged
                // for the next resume.
                PrefZ.setInt(FEEDBACK_TOTAL_SENT, sent + 1);
                sendFeedbackAnswers();
            }

            @Override
            public void onFailed(String message) {
                setLog("sendFeedback onFailed: " + message);
            }

            @Override
            public void onFailure(Throwable t) {
                setLog("sendFeedback onFailure: " + t.getMessage());
            }
        });
    }
}
