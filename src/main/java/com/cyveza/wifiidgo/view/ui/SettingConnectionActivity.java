/*
 * Lets the user pick a connection profile, fill in or scan its credentials, and store them in
 * shared preferences; saving then closes the screen. The active profile is kept under the plain
 * preference keys, and each profile's own copy is kept under the same keys with "_" and its id
 * appended. onCreate, the spinner handler, the QR results and saveProfile all read or write this
 * pair of key sets. The selected profile id decides, through updateLayoutForProfile, which option
 * panels appear, and profile "200" also switches on a Wi-Fi mode. In that mode the user picks a
 * scanned hotspot, joins it on a worker thread and asks WmsPresenter for its type, which
 * setWmsState turns into a layout that onClickSave stores for the next time "200" is chosen.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.Alert;
import com.cyveza.wifiidgo.composer.util.AutoConnectManager;
import com.cyveza.wifiidgo.composer.util.NotificationManager;
import com.cyveza.wifiidgo.model.database.ProfileDB;
import com.cyveza.wifiidgo.model.pojo.Profile;
import com.cyveza.wifiidgo.model.pojo.ResponseCheckVoucher;
import com.cyveza.wifiidgo.model.pojo.ResponseQuota;
import com.cyveza.wifiidgo.model.pojo.ResponseWmsData;
import com.cyveza.wifiidgo.presenter.Implementations.QuotaPresenter;
import com.cyveza.wifiidgo.presenter.Implementations.TmoneyPresenter;
import com.cyveza.wifiidgo.presenter.Implementations.WmsPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.google.gson.Gson;
import com.cyrezo.wifiidlibrary.WifiIdConnect;
import com.cyrezo.wifiidlibrary.connect.CheckWMSCallback;
import com.cyrezo.wifiidlibrary.helper.WifiTools;

import info.vividcode.android.zxing.CaptureActivity;
import info.vividcode.android.zxing.CaptureActivityIntents;

import io.github.alsavio.aappz.permission.PermissionHandler;
import io.github.alsavio.aappz.util.PrefZ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends Cyveza, whose inherited helpers (setLog, setToast, setPermission, checkPermission and
 * the dialog methods) are used throughout.
 */
public class SettingConnectionActivity extends Cyveza {

    /**
     * Both presenters are created once in onCreate and reused for every voucher or quota check.
     */
    TmoneyPresenter tmoneyPresenter;
    QuotaPresenter quotaPresenter;
    /**
     * The username and password fields also serve as voucher and PIN in checkVoucher, and username
     * as the voucher in checkQuota.
     */
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.profileSpinner)
    Spinner profileSpinner;
    @BindView(R.id.setting_connection_layout)
    LinearLayout settingLayout;
    @BindView(R.id.setting_connection_option_layout)
    LinearLayout settingOptionLayout;
    @BindView(R.id.setting_connection_check_layout)
    LinearLayout settingCheckLayout;
    @BindView(R.id.setting_connection_qr_layout)
    LinearLayout settingQrLayout;
    @BindView(R.id.ssid_layout)
    LinearLayout settingSsidLayout;
    @BindView(R.id.setting_connection_quota_layout)
    LinearLayout settingQuotaLayout;
    @BindView(R.id.setting_input_layout)
    LinearLayout settingInputLayout;
    /**
     * Read-only SSID field whose key listener is removed in onCreate; it is filled from
     * preferences, a QR code or the hotspot list.
     */
    @BindView(R.id.ssid)
    EditText ssid;
    /**
     * Maps spinner names to profile ids through findIDByName; ids are handled as strings
     * everywhere in this class.
     */
    private ProfileDB profileDb;
    private SharedPreferences sharedPrefs;
    /**
     * One editor is shared by the QR handlers and saveProfile, and each of them ends its batch of
     * writes with apply.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * SSID read from the last scanned QR code and shown in the success dialog.
     */
    private String lastSsid;
    private boolean passwordVisible = false;
    /**
     * True only for profile "100"; onClickSave then accepts an empty username and password.
     */
    private boolean isSpecialProfile = false;
    /**
     * Request codes that let onActivityResult tell a profile scan from a scan made in Wi-Fi mode;
     * openQrScanner picks one from isWmsMode.
     */
    final int qrProfileRequestCode = 870;
    final int qrQuotaRequestCode = 876;

    /**
     * Both flags are set together by setWmsMode: isWmsMode picks the QR request code, and
     * isWmsFlag relaxes validation in onClickSave and makes it store wmsState.
     */
    private boolean isWmsMode = false;
    private boolean isWmsFlag = false;
    /**
     * Last state passed to setWmsState; onClickSave stores it under "WMS_TYPE", and
     * updateLayoutForProfile reads it back for profile "200".
     */
    int wmsState = 0;

    public SettingConnectionActivity() {
    }

    /**
     * A click on the row around the spinner opens its dropdown, so the whole row acts as the
     * spinner.
     */
    @OnClick(R.id.view_spinner)
    public void onCategoryClicked(View view) {
        profileSpinner.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_connection);
        ButterKnife.bind(this);

        new AutoConnectManager(this);
        new NotificationManager(this);

        // With no key listener, typing cannot change the SSID; it only changes through setText
        // calls in this class.
        ssid.setKeyListener(null);

        tmoneyPresenter = new TmoneyPresenter();
        quotaPresenter = new QuotaPresenter();

        profileDb = new ProfileDB(this);

        // The adapter lists names in the order getProfileNames returns them; the index lookups
        // below assume findAll lists profiles in that same order.
        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, new ProfileDB(this).getProfileNames());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        profileSpinner.setAdapter(dataAdapter);

        // All profile data lives in one private preferences file named by R.string.sharedPrefMain.
        sharedPrefs = getSharedPreferences(getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();

        // Fields start from the active profile's plain keys; the posted spinner selection may
        // reload them through onSelectedProfile.
        username.setText(sharedPrefs.getString(getString(R.string.prefProfileUsername), ""));
        password.setText(sharedPrefs.getString(getString(R.string.prefProfilePassword), ""));
        ssid.setText(sharedPrefs.getString(getString(R.string.prefProfileSSID), ""));

        try {
            // An empty or non-numeric stored id makes parseInt throw, and the catch then skips
            // both the layout update and the spinner selection.
            int selectedID = Integer.parseInt(sharedPrefs.getString(getString(R.string.prefProfileName), ""));
            updateLayoutForProfile(String.valueOf(selectedID));

            List<Profile> prf = new ProfileDB(this).findAll();
            int selectedIndex = 0;
            // Keeps the last profile whose id matches, falling back to index 0 when none does.
            // Example: stored id 27 with profiles listed as 10, 27, 33 gives index 1.
            for (int i = 0; i < prf.size(); i++) {
                if (prf.get(i).id == selectedID) {
                    selectedIndex = i;
                }
            }

            final int finalSelectedIndex = selectedIndex;
            // Posting defers the selection until the spinner has been laid out; setSelection then
            // fires onSelectedProfile, which reloads the fields and the layout.
            profileSpinner.post(() -> selectProfileIndex(finalSelectedIndex));

        } catch (Exception e) {
        }

        // Runs last, so a voucher passed in the intent is saved over whatever was loaded above.
        loadVoucherExtras();
    }

    private void selectProfileIndex(int index) {
        profileSpinner.setSelection(index);
    }

    /**
     * Fires on every selection change, including the posted ones from onCreate and the QR
     * handlers. Choosing the active profile reloads the plain keys. Choosing another profile loads
     * that profile's "_" + id username and password, while the SSID still comes from the plain
     * key. Example: with "27" active, picking id "33" loads prefProfileUsername_33 and
     * prefProfilePassword_33.
     */
    @OnItemSelected(R.id.profileSpinner)
    public void onSelectedProfile() {
        username.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);

        String selectedProfile = profileSpinner.getSelectedItem().toString();
        String selectedId = profileDb.findIDByName(selectedProfile);
        Log.d("selectedprf", selectedProfile + ";" + selectedId);

        // findIDByName returns the id as a string, so it is compared with the stored id as text.
        if (!selectedId.equals(sharedPrefs.getString(getString(R.string.prefProfileName), ""))) {
            username.setText(sharedPrefs.getString(getString(R.string.prefProfileUsername) + "_" + selectedId, ""));
            password.setText(sharedPrefs.getString(getString(R.string.prefProfilePassword) + "_" + selectedId, ""));
            ssid.setText(sharedPrefs.getString(getString(R.string.prefProfileSSID), ""));
        } else {
            username.setText(sharedPrefs.getString(getString(R.string.prefProfileUsername), ""));
            password.setText(sharedPrefs.getString(getString(R.string.prefProfilePassword), ""));
            ssid.setText(sharedPrefs.getString(getString(R.string.prefProfileSSID), ""));
        }


        // Shows the settings block, then lets updateLayoutForProfile choose the panels for this
        // id.
        settingLayout.setVisibility(View.VISIBLE);
        updateLayoutForProfile(selectedId);
    }

    @OnClick(R.id.setting_connection_check_button)
    public void onClickCheck() {
        checkVoucher();
    }

    @OnClick(R.id.setting_connection_check_quota_button)
    public void onClickCheckQuota() {
        checkQuota();
    }

    @OnClick(R.id.setting_connection_qr_button)
    public void onClickCheckQr() {
        openQrScanner();
    }

    /**
     * The Wi-Fi mode button and the SSID picker start the same hotspot scan.
     */
    @OnClick({R.id.setting_connection_wms_button, R.id.profile_ssid_select})
    public void onClickScanWifi() {
        setLog("onClickScanWifi: " + "onInitiated");
        scanWifi();
    }

    @OnClick(R.id.btn_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Both QR branches work the same way except for the profile id they write, "33" for
     * qrProfileRequestCode and "200" for qrQuotaRequestCode. Other request codes only reach the
     * super call at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == qrProfileRequestCode) {
            if (resultCode == RESULT_OK && intent != null) {
                String HASIL = intent.getStringExtra("SCAN_RESULT");
                try {
                    // The scan must be a JSON object with the string fields voucherId, username,
                    // password, ssid, venue and skemaBisnis. A missing field makes getString
                    // throw, and the scan ends in the failure dialog below; venue and skemaBisnis
                    // are read only to require them.
                    JSONObject jObj = new JSONObject(HASIL);
                    String voucherId = jObj.getString("voucherId");
                    String username = jObj.getString("username");
                    String password = jObj.getString("password");
                    lastSsid = jObj.getString("ssid");
                    jObj.getString("venue");
                    jObj.getString("skemaBisnis");
                    // Profile "33" becomes active. Its credentials go to both the plain keys and
                    // the "_33" keys, and the voucher id is flagged as new.
                    prefsEditor.putString(getString(R.string.prefProfileName), String.valueOf(33));
                    prefsEditor.putString(getString(R.string.prefProfileUsername), username);
                    prefsEditor.putString(getString(R.string.prefProfilePassword), password);
                    prefsEditor.putString(getString(R.string.prefProfileUsername) + "_" + (33), username);
                    prefsEditor.putString(getString(R.string.prefProfilePassword) + "_" + (33), password);
                    prefsEditor.putString(getString(R.string.prefProfileVoucherId), voucherId);
                    prefsEditor.putBoolean(getString(R.string.prefProfileIsNewVoucherId), true);
                    prefsEditor.putBoolean(getString(R.string.prefProfileIsFlashzoneUser), false);
                    prefsEditor.putString(getString(R.string.prefProfileSSID), lastSsid);
                    // apply updates the in-memory preferences at once, so the reads just below
                    // already see the new values.
                    prefsEditor.apply();
                    this.username.setText(sharedPrefs.getString(getString(R.string.prefProfileUsername), ""));
                    this.password.setText(sharedPrefs.getString(getString(R.string.prefProfilePassword), ""));
                    this.ssid.setText(sharedPrefs.getString(getString(R.string.prefProfileSSID), ""));
                    setLog("HASIL " + HASIL);

                    // The spinner is only reselected once the scanned voucher has been stored
                    try {
                        int selectedID = Integer.parseInt(sharedPrefs.getString(getString(R.string.prefProfileName), ""));
                        List<Profile> prf = new ProfileDB(this).findAll();
                        int selectedIndex = 0;
                        for (int i = 0; i < prf.size(); i++) {
                            if (prf.get(i).id == selectedID) {
                                selectedIndex = i;
                            }
                        }

                        final int finalSelectedIndex = selectedIndex;
                        // Because the stored id now matches the selected profile, the
                        // onSelectedProfile call triggered by this selection reloads the plain
                        // keys just written.
                        profileSpinner.post(() -> selectProfileIndexAfterQr(finalSelectedIndex));

                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    setLog("HASIL EXCEPTION " + e);
                    // A code that is not a complete voucher is reported as a failed scan.
                    setDialogInformation(
                            getString(R.string.alert_dialog_title_information),
                            getString(R.string.alert_dialog_body_violet_failed),
                            getString(R.string.alert_dialog_button_yes),
                            () -> finish()
                    );
                    return;
                }
                // Only a stored voucher sends the "qrcode" broadcast, since the failure path has
                // already returned.
                sendBroadcast(new Intent("qrcode"));


                // Confirming the dialog finishes the activity.
                setDialogInformation(
                        getString(R.string.alert_dialog_title_information),
                        getString(R.string.alert_dialog_body_violet_success) + "\n\n" + getString(R.string.alert_dialog_body_profile_this_account) + lastSsid,
                        getString(R.string.alert_dialog_button_yes),
                        () -> finish()
                );

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled scan also finishes after its dialog; any other result, such as
                // RESULT_OK with a null intent, leaves the screen open with no message.
                setDialogInformation(
                        getString(R.string.alert_dialog_title_information),
                        getString(R.string.alert_dialog_body_violet_failed),
                        getString(R.string.alert_dialog_button_yes),
                        () -> finish()
                );
            }
        } else if (requestCode == qrQuotaRequestCode) {
            // Same handling as the profile scan, but for profile "200".
            setLog("Scan Quota");
            if (resultCode == RESULT_OK && intent != null) {
                String HASIL = intent.getStringExtra("SCAN_RESULT");
                try {
                    JSONObject jObj = new JSONObject(HASIL);
                    String voucherId = jObj.getString("voucherId");
                    String username = jObj.getString("username");
                    String password = jObj.getString("password");
                    lastSsid = jObj.getString("ssid");
                    jObj.getString("venue");
                    jObj.getString("skemaBisnis");
                    prefsEditor.putString(getString(R.string.prefProfileName), String.valueOf(200));
                    prefsEditor.putString(getString(R.string.prefProfileUsername), username);
                    prefsEditor.putString(getString(R.string.prefProfilePassword), password);
                    prefsEditor.putString(getString(R.string.prefProfileUsername) + "_" + (200), username);
                    prefsEditor.putString(getString(R.string.prefProfilePassword) + "_" + (200), password);
                    prefsEditor.putString(getString(R.string.prefProfileVoucherId), voucherId);
                    prefsEditor.putBoolean(getString(R.string.prefProfileIsNewVoucherId), true);
                    prefsEditor.putBoolean(getString(R.string.prefProfileIsFlashzoneUser), false);
                    prefsEditor.putString(getString(R.string.prefProfileSSID), lastSsid);
                    // Unlike the profile branch, this one also stores the SSID under the "_200"
                    // key, as saveProfile does for every profile.
                    prefsEditor.putString(getString(R.string.prefProfileSSID) + "_" + (200), lastSsid);
                    prefsEditor.apply();
                    this.username.setText(sharedPrefs.getString(getString(R.string.prefProfileUsername), ""));
                    this.password.setText(sharedPrefs.getString(getString(R.string.prefProfilePassword), ""));
                    this.ssid.setText(sharedPrefs.getString(getString(R.string.prefProfileSSID), ""));
                    setLog("HASIL " + HASIL);

                    // The spinner is only reselected once the scanned voucher has been stored
                    try {
                        int selectedID = Integer.parseInt(sharedPrefs.getString(getString(R.string.prefProfileName), ""));
                        List<Profile> prf = new ProfileDB(this).findAll();
                        int selectedIndex = 0;
                        for (int i = 0; i < prf.size(); i++) {
                            if (prf.get(i).id == selectedID) {
                                selectedIndex = i;
                            }
                        }

                        final int finalSelectedIndex = selectedIndex;
                        profileSpinner.post(() -> selectProfileIndexAfterQuota(finalSelectedIndex));

                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    setLog("HASIL EXCEPTION " + e);
                    // A code that is not a complete voucher is reported as a failed scan.
                    setDialogInformation(
                            getString(R.string.alert_dialog_title_information),
                            getString(R.string.alert_dialog_body_violet_failed),
                            getString(R.string.alert_dialog_button_yes),
                            () -> finish()
                    );
                    return;
                }
                sendBroadcast(new Intent("qrcode"));


                setDialogInformation(
                        getString(R.string.alert_dialog_title_information),
                        getString(R.string.alert_dialog_body_violet_success) + "\n\n" + getString(R.string.alert_dialog_body_profile_this_account) + lastSsid,
                        getString(R.string.alert_dialog_button_yes),
                        () -> finish()
                );

            } else if (resultCode == RESULT_CANCELED) {
                setDialogInformation(
                        getString(R.string.alert_dialog_title_information),
                        getString(R.string.alert_dialog_body_violet_failed),
                        getString(R.string.alert_dialog_button_yes),
                        () -> finish()
                );
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void selectProfileIndexAfterQr(int finalSelectedIndex) {
        profileSpinner.setSelection(finalSelectedIndex);
    }

    private void selectProfileIndexAfterQuota(int finalSelectedIndex) {
        profileSpinner.setSelection(finalSelectedIndex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 is the camera request made in openQrScanner. Scan Wi-Fi uses 1. If it is
        // granted, the scanner is started again from here.
        if (checkPermission(SettingConnectionActivity.this, 2)) {
            openQrScanner();
        }

    }

    /**
     * Trimmed username and then password must be non-empty, unless the profile is "100" or Wi-Fi
     * mode is on; the first empty field raises an alert and nothing is saved. Example: a username
     * of "  " trims to "" and triggers the username alert.
     */
    @OnClick(R.id.setting_connection_save_button)
    public void onClickSave(View view) {
        setLog("openWifiScan: onClickSave onInitiated");

        String selectedProfile = profileSpinner.getSelectedItem().toString();
        String profileId = profileDb.findIDByName(selectedProfile);
        String profileUsername = username.getText().toString().trim();
        String profilePassword = password.getText().toString().trim();
        String profileSsid = ssid.getText().toString().trim();

        setLog("openWifiScan: onClickSave " + selectedProfile + " (" + profileSsid + ") " + profileUsername + " | ****");

        if (profileUsername.length() <= 0 && !isSpecialProfile && !isWmsFlag) {
            Alert.show(SettingConnectionActivity.this, getString(R.string.alert_dialog_body_fill_username));
        } else if (profilePassword.length() <= 0 && !isSpecialProfile && !isWmsFlag) {
            Alert.show(SettingConnectionActivity.this, getString(R.string.alert_dialog_body_fill_password));
        } else {
            // Storing wmsState under "WMS_TYPE" lets updateLayoutForProfile restore the same
            // panels the next time profile "200" is loaded.
            if (isWmsFlag) {
                setLog("openWifiScan: onClickSave isWMS");
                PrefZ.setInt("WMS_TYPE", wmsState);
            }
            setLog("setLog profileSsid: " + "");
            setLog("setLog profileName: " + selectedProfile);
            setLog("setLog profileSsid: " + profileSsid);

            // saveProfile closes the activity about two seconds later.
            saveProfile(profileId, profileUsername, profilePassword, profileSsid);
        }
    }

    @OnClick(R.id.profile_password_view)
    public void onClickPassView(View view) {
        // The field starts masked. A null transformation shows plain text, and the icon is swapped
        // to match the new state.
        passwordVisible = !passwordVisible;

        if (passwordVisible) {
            password.setTransformationMethod(null);
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_hide);
        } else {
            password.setTransformationMethod(new PasswordTransformationMethod());
            setImage(getApplicationContext(), (ImageView) view, R.drawable.ic_password_show);
        }
    }

    /**
     * From Lollipop on, the drawable is loaded with the application theme; older versions use the
     * overload without a theme. A null context or view returns quietly, and resource errors are
     * printed rather than thrown.
     */
    public void setImage(Context context, ImageView imgView, int imgId) {
        if (context == null || imgView == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                imgView.setImageDrawable(context.getResources().getDrawable(imgId, context.getApplicationContext().getTheme()));
            else
                imgView.setImageDrawable(context.getResources().getDrawable(imgId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From Marshmallow on, the scanner starts only after setPermission grants request 2; older
     * versions start it directly. In both cases isWmsMode decides which request code comes back to
     * onActivityResult.
     */
    private void openQrScanner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setPermission(SettingConnectionActivity.this, getString(R.string.dialog_permission_text_scan_qr), 2, new PermissionHandler() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(SettingConnectionActivity.this, CaptureActivity.class);
                    CaptureActivityIntents.setPromptMessage(intent, getString(R.string.qrcode_space_scanning));
                    if (isWmsMode) {
                        startActivityForResult(intent, qrQuotaRequestCode);
                    } else {
                        startActivityForResult(intent, qrProfileRequestCode);
                    }
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    super.onDenied(context, deniedPermissions);
                    setToast(R.string.dialog_permission_toast);
                }
            });
        } else {
            Intent intent = new Intent(SettingConnectionActivity.this, CaptureActivity.class);
            CaptureActivityIntents.setPromptMessage(intent, getString(R.string.qrcode_space_scanning));
            if (isWmsMode) {
                startActivityForResult(intent, qrQuotaRequestCode);
            } else {
                startActivityForResult(intent, qrProfileRequestCode);
            }
        }
    }

    /**
     * Wi-Fi mode is always reset first so a layout left over from "200" does not stay on screen.
     * "200" and "33" show the QR panel, "27" shows the voucher check panel, and any other id hides
     * the option panel. For "200", setWmsMode(true) shows the state 0 panels, and the saved
     * "WMS_TYPE" state is then applied over them.
     */
    private void updateLayoutForProfile(String inputProfileId) {
        setWmsMode(false);
        isSpecialProfile = inputProfileId.equals("100");

        settingOptionLayout.setVisibility(View.VISIBLE);
        switch (inputProfileId) {
            case "200":
                setWmsMode(true);
                setWmsState(PrefZ.getInt("WMS_TYPE"));
                settingQrLayout.setVisibility(View.VISIBLE);
                settingCheckLayout.setVisibility(View.GONE);
                break;
            case "33":
                settingQrLayout.setVisibility(View.VISIBLE);
                settingCheckLayout.setVisibility(View.GONE);
                break;
            case "27":
                settingQrLayout.setVisibility(View.GONE);
                settingCheckLayout.setVisibility(View.VISIBLE);
                break;
            default:
                settingOptionLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Emptiness is checked on untrimmed text, so spaces pass. On success the reply is parsed as
     * ResponseCheckVoucher and its expiry is shown. onFailed and onFailure both show the same
     * generic message, and every callback hides the loading dialog first.
     */
    private void checkVoucher() {
        final String voucherStr = username.getText().toString();
        final String pinStr = password.getText().toString();

        if (voucherStr.isEmpty()) {
            setDialogInformation("Empty Username", "Username is still empty");
        } else if (pinStr.isEmpty()) {
            setDialogInformation("Empty Password", "Password is still empty");
        } else {
            setDialogLoading(true);
            tmoneyPresenter.getCheckVoucher(voucherStr, pinStr, new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    setDialogLoading(false);
                    setLog("onSuccess : " + response);
                    ResponseCheckVoucher result = new Gson().fromJson(response, ResponseCheckVoucher.class);

                    String info = "The voucher " + voucherStr + " will be expired at " + result.getExpire();
                    setDialogInformation("Status " + voucherStr, info);
                }

                @Override
                public void onFailed(String response) {
                    setDialogLoading(false);
                    setLog("onFailed : " + response);
                    setDialogInformation("Failed", "Failed to check your voucher status");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    setDialogLoading(false);
                    setLog("onFailure : " + throwable.getMessage());
                    setDialogInformation("Failed", "Failed to check your voucher status");
                }
            });
        }
    }

    /**
     * On a successful reply with status true and a non-empty quota, the quota is parsed and
     * divided by 1048576 before it is shown; otherwise the server's message is shown.
     */
    private void checkQuota() {
        final String voucherStr = username.getText().toString();

        quotaPresenter.getQuotaCheck(voucherStr, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                setDialogLoading(false);
                setLog("onSuccess : " + response);
                ResponseQuota result = new Gson().fromJson(response, ResponseQuota.class);
                String msg = "";
                if (result.isStatus() && !result.getData().getQuota().isEmpty()) {
                    double quotaFloat = Double.parseDouble(result.getData().getQuota());
                    // Example: a quota of "3145728" becomes 3.0 and is shown as "3.00", or "3,00"
                    // under a locale that uses a decimal comma, because String.format uses the
                    // default locale.
                    quotaFloat = quotaFloat / 1048576;
                    String quotaStr = String.format("%.2f", quotaFloat);
                    msg = "The remaining quota of " + voucherStr + " is " + quotaStr + " Gb.";
                } else {
                    msg = result.getMessage();
                }
                setDialogInformation("Check Quota", msg);
            }

            @Override
            public void onFailed(String response) {
                setDialogLoading(false);
                setLog("onFailed : " + response);
                setDialogInformation("Failed", "Failed to check your quota");
            }

            @Override
            public void onFailure(Throwable throwable) {
                setDialogLoading(false);
                setLog("onFailure : " + throwable.getMessage());
                setDialogInformation("Failed", "Failed to check your quota");
            }
        });
    }

    /**
     * Runs after setPermission grants request 1. It turns Wi-Fi on if needed, reads the detected
     * hotspots through WifiTools and offers them as a list. The loading dialog opened in onGranted
     * is closed by showSsidSelection.
     */
    private void scanWifi() {
        setLog("openWifiScan: " + "onInitiated");
        setPermission(SettingConnectionActivity.this, getString(R.string.dialog_permission_text_scan_wifi), 1, new PermissionHandler() {
            @Override
            public void onGranted() {
                setLog("openWifiScan: " + "onGranted");
                setDialogLoading(true);

                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                setLog("openWifiScan: " + "WifiConnect isWifiEnabled " + wifiManager.isWifiEnabled());

                if (!wifiManager.isWifiEnabled()) {
                    setLog("openWifiScan: " + "WifiConnect turn on wifi..");
                    // setWifiEnabled returns before the radio is up, so the read just below may
                    // come back empty; the delayed retry covers that case.
                    wifiManager.setWifiEnabled(true);
                }

                List<ScanResult> results = WifiTools.getDetectedHotspot(SettingConnectionActivity.this);
                setLog("openWifiScan: " + results.size());

                // With no results, one more read happens 3000 ms later, and its outcome is shown
                // as-is, including the not-found dialog; there is no further retry.
                if (results.size() == 0) {
                    scanAgainLater();
                } else {
                    showSsidSelection(results);
                }
            }

            private void scanAgainLater() {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    detectHotspotsAgain();
                }, 3000L);
            }

            private void detectHotspotsAgain() {
                List<ScanResult> results = WifiTools.getDetectedHotspot(SettingConnectionActivity.this);
                setLog("openWifiScan: " + results.size());

                showSsidSelection(results);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                setToast(getString(R.string.dialog_permission_toast));
            }
        });
    }

    /**
     * A "voucher" bundle in the starting intent is saved at once with its "user", "pass" and
     * "profile" values and an empty SSID, and saveProfile then schedules the screen to close. A
     * missing "profile" key reads as 0 and is saved as "0".
     */
    private void loadVoucherExtras() {
        Bundle extras = getIntent().getBundleExtra("voucher");
        if (extras != null) {
            String defaultUsername = extras.getString("user");
            String defaultPassword = extras.getString("pass");
            saveProfile(String.valueOf(extras.getInt("profile")), defaultUsername, defaultPassword, "");
        }
    }

    /**
     * Makes profileId active by writing it and the credentials to the plain keys, and copies the
     * credentials and SSID to the "_" + id keys. Example: id "27" with user "u" sets both
     * prefProfileUsername and prefProfileUsername_27 to "u". The stored prefProfileUserId is
     * removed on every save.
     */
    private void saveProfile(final String profileId, final String profileUsername, final String profilePassword, final String profileSsid) {
        setDialogLoading(true);
        prefsEditor.putString(getString(R.string.prefProfileName), profileId);
        prefsEditor.putString(getString(R.string.prefProfileUsername), profileUsername);
        prefsEditor.putString(getString(R.string.prefProfilePassword), profilePassword);
        prefsEditor.putString(getString(R.string.prefProfileUsername) + "_" + profileId, profileUsername);
        prefsEditor.putString(getString(R.string.prefProfilePassword) + "_" + profileId, profilePassword);
        prefsEditor.putString(getString(R.string.prefProfileSSID) + "_" + profileId, profileSsid);
        prefsEditor.putString(getString(R.string.prefProfileSSID), profileSsid);
        setLog("profileID: " + profileId);
        setLog("setLog User: " + profileUsername);
        setLog("setLog Pass: " + "****");
        setLog("setLog Ssid: " + profileSsid);
        prefsEditor.remove(getString(R.string.prefProfileUserId));
        prefsEditor.apply();

        // The loading dialog stays up for 2000 ms, and then dismissAndFinish hides it and closes
        // the screen.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            dismissAndFinish();
        }, 2000);
    }

    private void dismissAndFinish() {
        setDialogLoading(false);
        finish();
    }

    /**
     * true shows state 0, which is the SSID picker and quota panel without credential inputs;
     * false brings back the credential and SSID inputs and hides both Wi-Fi panels.
     */
    private void setWmsMode(boolean mode) {
        isWmsMode = mode;

        isWmsFlag = mode;

        if (isWmsMode) {
            setWmsState(0);
            setLog("openWifiScan: " + "getWmsData fromTemp " + PrefZ.getString("WMS_TEMP"));
        } else {
            findViewById(R.id.setting_input_ssid_layout).setVisibility(View.VISIBLE);
            settingInputLayout.setVisibility(View.VISIBLE);
            settingSsidLayout.setVisibility(View.GONE);
            settingQuotaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records the state and sets which input rows show, with a matching toast for states 1 to 6;
     * state 6 reuses the layout and text of state 3. States 1 to 6 leave the SSID and quota panels
     * as they were, and a value outside 0 to 6 is recorded without changing the screen.
     */
    private void setWmsState(int state) {
        setLog("openWifiScan: " + "getWmsData setWmsState " + state);

        wmsState = state;
        switch (state) {
            case 0:
                settingInputLayout.setVisibility(View.GONE);
                settingSsidLayout.setVisibility(View.VISIBLE);
                settingQuotaLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                settingInputLayout.setVisibility(View.GONE);
                setToast(R.string.setting_connection_wms_type_1);
                break;
            case 2:
                settingInputLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.setting_input_ssid_layout).setVisibility(View.GONE);
                setToast(R.string.setting_connection_wms_type_2);
                break;
            case 3:
                settingInputLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.setting_input_ssid_layout).setVisibility(View.VISIBLE);
                setToast(R.string.setting_connection_wms_type_3);
                break;
            case 4:
                settingInputLayout.setVisibility(View.GONE);
                setToast(R.string.setting_connection_wms_type_4);
                break;
            case 5:
                settingInputLayout.setVisibility(View.GONE);
                setToast(R.string.setting_connection_wms_type_5);
                break;
            case 6:
                settingInputLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.setting_input_ssid_layout).setVisibility(View.VISIBLE);
                setToast(R.string.setting_connection_wms_type_3);
                break;
        }
    }

    /**
     * Each entry is the SSID plus a band tag taken from the frequency in MHz: above 5000 gives "(5
     * GHz)", anything else "(2,4 GHz)". Example: 2437 MHz gives "X (2,4 GHz)" and 5180 MHz gives
     * "X (5 GHz)". An index picked from the list maps back to the same position in results.
     */
    private void showSsidSelection(List<ScanResult> results) {
        setLog("openWifiScan: " + "setSsidSelection");

        setDialogLoading(false);
        String[] charSeqSsidArray = new String[results.size()];
        if (results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                String band = results.get(i).frequency > 5000 ? " (5 GHz)" : " (2,4 GHz)";
                charSeqSsidArray[i] = "" + results.get(i).SSID + band;
                setLog("openWifiScan: " + "add " + results.get(i).SSID + band);

            }
            setDialogList(this, getString(R.string.setting_connection_wms_title), charSeqSsidArray, (index) -> onSsidSelected(results, index));
        } else {
            setDialogInformation(getString(R.string.setting_connection_wms_not_found), getString(R.string.setting_connection_wms_not_found_text));
        }
    }

    /**
     * The list is untyped, so each element is cast back to ScanResult.
     */
    private void onSsidSelected(List list, int index) {
        setLog("openWifiScan: " + "Selected " + index);
        ssid.setText(((ScanResult) list.get(index)).SSID);

        setDialogLoading(true);
        setLog("openWifiScan: " + "WifiConnect connecting..");
        connectToWms(((ScanResult) list.get(index)).SSID);
    }

    /**
     * connectOpenNoAuth blocks, so it runs on a new thread. When the library calls onCalled with
     * the SSID it is now on, the code waits two seconds and then asks WmsPresenter about both
     * SSIDs. Each outcome of that request hides the loading dialog and turns Wi-Fi off through
     * WifiTools; success also caches the reply under "WMS_TEMP" and applies its type.
     */
    private void connectToWms(final String ssid) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = WifiIdConnect.connectOpenNoAuth(SettingConnectionActivity.this, ssid, 15, new CheckWMSCallback() {
                        @Override
                        public void onCalled(String token, String currentSSID) {
                            setLog("openWifiScan: " + "WifiConnect onCalled");
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            new WmsPresenter().getWmsData(ssid, currentSSID, new RetrofitServerCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    setLog("openWifiScan: " + "getWmsData onSuccess " + response);
                                    setDialogLoading(false);
                                    PrefZ.setString("WMS_TEMP", response);
                                    handleWmsType(response);
                                    WifiTools.turnOff(SettingConnectionActivity.this);
                                }

                                @Override
                                public void onFailed(String response) {
                                    setLog("openWifiScan: " + "getWmsData onFailed " + response);
                                    setDialogLoading(false);
                                    WifiTools.turnOff(SettingConnectionActivity.this);
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    setLog("openWifiScan: " + "getWmsData onFailure " + throwable.getLocalizedMessage());
                                    setDialogLoading(false);
                                    WifiTools.turnOff(SettingConnectionActivity.this);
                                }
                            });
                        }
                    });

                    setLog("openWifiScan: " + "WifiConnect onFinished " + jsonObject);
                    // A result without an "isConnected" field throws here and takes the exception
                    // path below.
                    if (!jsonObject.getBoolean("isConnected")) {
                        setDialogLoading(false);
                        WifiTools.turnOff(SettingConnectionActivity.this);
                    }
                } catch (Exception e) {
                    // Any exception, whether from connecting or from reading the result, ends in a
                    // toast that names the SSID.
                    setLog("openWifiScan: " + "WifiConnect onException " + e.getLocalizedMessage());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDialogLoading(false);
                            // This code will always run on the UI thread, therefore is safe to modify UI elements.
                            setToast(getString(R.string.setting_connection_wms_not_connect) + " " + ssid);
                        }
                    });
                    e.printStackTrace();
                }
            }

        };

        thread.start();
    }

    /**
     * Maps typeWp to a state: "passthrough" to 1, "useronly" to 2, "auth" to 3, "profiling" to 4,
     * "questioner" to 5 and "violet" to 6. Any other value leaves the current state unchanged.
     */
    private void handleWmsType(String response) {
        ResponseWmsData data = new Gson().fromJson(response, ResponseWmsData.class);

        String typeWp = data.getData().getTypeWp();

        setLog("openWifiScan: " + "getWmsData getTypeWp " + typeWp);

        switch (typeWp) {
            case "passthrough":
                setWmsState(1);
                break;
            case "useronly":
                setWmsState(2);
                break;
            case "auth":
                setWmsState(3);
                break;
            case "profiling":
                setWmsState(4);
                break;
            case "questioner":
                setWmsState(5);
                break;
            case "violet":
                setWmsState(6);
                break;
        }
    }

}
