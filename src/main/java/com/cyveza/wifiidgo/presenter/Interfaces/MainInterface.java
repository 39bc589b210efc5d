/*
 * Declares the presenter operations the home screen relies on. These cover device checks (network,
 * Wi-Fi, GPS, permissions), parsing of the stored connection profile, starting and stopping
 * auto-connect, and server calls that answer through RetrofitServerCallback. MainActivity calls
 * most of these from its lifecycle and click handlers.
 */
package com.cyveza.wifiidgo.presenter.Interfaces;

import android.app.Activity;
import android.content.Intent;

import com.cyveza.wifiidgo.model.pojo.SharedProfil;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;

public interface MainInterface {

    boolean getIntentIsBuyPackageFailed(Activity activity);

    double getLatitudeAsDouble();

    double getLongitudeAsDouble();

    int getStatusBarHeight();

    String[] getWifiIdSSIDForProfileId27();

    void getConnection(RetrofitServerCallback callback);

    /**
     * MainActivity calls this only after checking that grantResults is not empty.
     */
    boolean isAllPermissionsGrantedByUser(int[] grantResults);

    boolean isConnectionOk(String connection);

    boolean isGPSActivated();

    boolean isFirstOpenAndNotHasProfile(Activity activity);

    boolean isOnline();

    boolean isUserProfileEmptyAndFlashZoneSeamlessNotActivated();

    boolean isUserHasAllowedThisPermissions(int permissionType);

    /**
     * MainActivity calls performAlreadyFirstRun right after this returns true, before it opens the
     * intro screen.
     */
    boolean isFirstRun();

    boolean isInternetAvailable();

    boolean isSSIDEquals(String mWifiSSID, String mConfigSSID);

    boolean isSignalAndWifiNetworkAvailable();

    boolean isWifiNetworkAvailable();

    void saveStatus(String mResult);

    void sendRate(String rating, RetrofitServerCallback callback);

    void sendStatus(String status, RetrofitServerCallback callback);

    void showIntentDialog(Intent intent);

    void checkPointSms(String idTmoney, String phone, String amount, RetrofitServerCallback callback);

    void showSettingLocationAlertDialogToUser(Activity activity);

    SharedProfil parsingProfilAndReturnAsObject();

    String parsingSSIDEapAndReturnAsString(String profileID, SharedProfil sharedProfil);

    String parsingUserEapAndReturnAsString(String profileID, String identity, String realm);

    void performAlreadyFirstRun();

    /**
     * MainActivity passes permission type 1 with a request code. Its onRequestPermissionsResult
     * switches on that code to open the screen that was waiting for the grant.
     */
    void performCheckAllPermissionForUser(Activity activity, int permissionType, int requestCode);

    /**
     * MainActivity passes true from onCreate and false when the user turns the switch on.
     */
    void performStartAutoScanningAndConnectToWifi(boolean need);

    void performEndAutoScanningAndConnectToWifi();

    void getUpdates(RetrofitServerCallback callback);

    void getFeedback(RetrofitServerCallback callback);

    void sendFeedback(String idTmoney, String question, String answer, RetrofitServerCallback callback);
}
