/*
 * Runs the connection features against the StandInServer on real threads. The auto-connect loop in
 * MainPresenter runs on its own thread, so the tests wait with waitLong (up to 45 s) or fixed
 * sleeps, and endLoop interrupts any MainPresenter thread after each test. onNetwork gives the
 * given screens and the application one shared WifiInfo, with Wi-Fi connected and mobile data off.
 * settings opens SettingConnectionActivity from the home tile and picks a profile, saveTyped
 * stores typed credentials, and scan feeds a generated QR image to the capture screen. Assertions
 * read both the app's stored profile and the server's State logs.
 */
package com.cyveza.wifiidgo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrezo.wifiidlibrary.WifiIdPurchase;
import com.cyrezo.wifiidlibrary.data.ConnectionFailureDB;
import com.cyveza.wifiidgo.composer.util.AutoConnectManager;
import com.cyveza.wifiidgo.model.pojo.SharedProfil;
import com.cyveza.wifiidgo.presenter.Implementations.MainPresenter;
import com.cyveza.wifiidgo.view.dialog.DialogInformation;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.SettingConnectionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import info.vividcode.android.zxing.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connection jobs from the home screen: the settings (profile, save, voucher QR, voucher check,
 * quota, WMS lookup), the auto-connect switch with its notification, and the connection reports.
 * The device is Robolectric's Wi-Fi state; the portal and the report URLs are the stand-in's.
 */
public class ConnectionTest extends AppTestCase {

    /**
     * A voucher as JSON: scan encodes it into a QR image, and the tests then expect its username
     * and SSID to be saved.
     */
    private static final String QR = "{\"voucherId\":\"V-77\",\"username\":\"wifi0001\",\"password\":\"pass0001\","
            + "\"ssid\":\"@wifi.id\",\"venue\":\"Stasiun Gambir\",\"skemaBisnis\":\"corner\"}";

    @Test
    public void switchConnectsWithTheTypedVoucherAndTheNotificationTurnsItOff() throws Exception {
        // Built with a controller instead of open, so the test can later pause and resume the same
        // screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        onNetwork("elsewhere", home.get());
        saveTyped(home.get(), "wifi0001", "pass0001");

        home.get().findViewById(R.id.switchConect).performClick();
        // The switch must post a notification whose channel exists.
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertNotNull("channel", notifications().getNotificationChannel(shown.getChannelId()));

        // The server must see the device online, with exactly one success log.
        waitLong(() -> server.state().isOnline() && server.state().successLogs.size() == 1);
        // Pausing and resuming makes the screen read the connection again; the SSID appears in
        // quotes, as WifiInfo reports it.
        home.pause().resume();
        assertEquals("\"@wifi.id\"", ((TextView) home.get().findViewById(R.id.textViewSSID)).getText().toString());

        // The notification's first action must turn auto-connect off, remove the notification, and
        // set the home text to the off string.
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new AutoConnectManager(app).isAutoConnect());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertFalse(new com.cyveza.wifiidgo.composer.util.NotificationManager(home.get()).isNotificationVisible());
        assertEquals(app.getString(R.string.main_connection_off), ((TextView) home.get().findViewById(R.id.connectionText)).getText().toString());
    }

    /** Scans under the native graphics mode that the start command uses. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrVoucherIsSavedAndAnInvalidCodeRefused() throws Exception {
        MainActivity home = open(MainActivity.class);
        SettingConnectionActivity settings = settings(home, "wifi.id Corner Voucher");
        // A code that is not a voucher must bring up the failure dialog and leave the stored
        // profile empty.
        scan(settings, "not a voucher");
        assertEquals(app.getString(R.string.alert_dialog_body_violet_failed), dialogText(settings));
        assertEquals("", profile().getProfile());

        // A fresh settings screen is opened for the valid code.
        settings = settings(home, "wifi.id Corner Voucher");
        scan(settings, QR);
        assertTrue(dialogText(settings), dialogText(settings).endsWith("@wifi.id"));
        SharedProfil saved = profile();
        // The scan stores the profile, the username from the QR and the SSID.
        assertEquals("33", saved.getProfile());
        assertEquals("wifi0001", saved.getIdentity());
        assertEquals("@wifi.id", saved.getProfileSsid());
    }

    @Test
    public void voucherCheckShowsTheExpiryAndRefusesAnUnknownVoucher() throws Exception {
        SettingConnectionActivity settings = settings(open(MainActivity.class), "wifi.id Voucher");
        ((EditText) settings.findViewById(R.id.username)).setText("wifi0001");
        ((EditText) settings.findViewById(R.id.password)).setText("111111");
        // The check sends the typed username and password; for wifi0001 the server answers with
        // its expiry date.
        settings.findViewById(R.id.setting_connection_check).performClick();
        waitFor(() -> dialogText(settings).contains("2099-12-31 23:59:59"));

        ((EditText) settings.findViewById(R.id.username)).setText("wifi9999");
        // An unknown username must get the fixed failure text, compared with equals so the last
        // dialog may hold nothing else.
        settings.findViewById(R.id.setting_connection_check).performClick();
        waitFor(() -> dialogText(settings).equals("Failed to check your voucher status"));
    }

    @Test
    public void quotaOfTheScannedWmsVoucher() throws Exception {
        MainActivity home = open(MainActivity.class);
        // Scanning under the WMS profile saves the voucher. Settings is then reopened with null,
        // which keeps the profile shown, and the quota button asks for wifi0001's quota.
        scan(settings(home, "Wifi Managed Service (WMS)"), QR);
        SettingConnectionActivity settings = settings(home, null);
        settings.findViewById(R.id.setting_connection_quota).performClick();
        // The expected 5.0 is formatted with String.format under the default locale, to two
        // decimals.
        waitFor(() -> dialogText(settings).equals("The remaining quota of wifi0001 is " + String.format("%.2f", 5.0) + " Gb."));
    }

    @Test
    public void wmsLookupShowsTheHotspotTypeOfThePortal() throws Exception {
        SettingConnectionActivity settings = settings(open(MainActivity.class), "Wifi Managed Service (WMS)");
        onNetwork("elsewhere", settings);
        // A single scan result on "@wifi.id" at 2437 MHz, which the WMS scan button lists in a
        // dialog.
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "@wifi.id";
        hotspot.frequency = 2437;
        shadowOf(wifi(settings)).setScanResults(Collections.singletonList(hotspot));
        settings.findViewById(R.id.wifi_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = lastDialog(settings).getView().findViewById(R.id.dialog_list);
        // Picking the first row starts the lookup of that hotspot.
        list.performItemClick(null, 0, 0);

        // The lookup runs off the main thread, so waitLong polls for the type-3 toast. The input
        // layout must then be visible, and Wi-Fi must be left disabled.
        waitLong(() -> app.getString(R.string.setting_connection_wms_type_3).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.setting_input_layout).getVisibility());
        assertFalse(wifi(settings).isWifiEnabled());
    }

    /** The internet answers the check's ping: a pass leaves the device on its own network. */
    @Test
    public void onlineDeviceIsLeftOnItsNetwork() throws Exception {
        MainActivity home = open(MainActivity.class);
        onNetwork("HomeNet", home);
        // With the server online, the check's ping succeeds.
        server.state().online = true;
        saveTyped(home, "wifi0001", "pass0001");
        home.findViewById(R.id.switchConect).performClick();
        // A fixed sleep longer than one 10 s pass, so at least one check has run; the device must
        // still be on HomeNet with no login logged.
        Thread.sleep(14000);
        assertTrue(wifi(home).getConnectionInfo().getSSID().contains("HomeNet"));
        assertTrue(server.state().successLogs.isEmpty());
    }

    @Test
    public void theWmsListShownAgainAfterARotationBelongsToTheNewScreen() throws Exception {
        ActivityController<SettingConnectionActivity> screen = Robolectric.buildActivity(SettingConnectionActivity.class).setup();
        Spinner spinner = screen.get().findViewById(R.id.profileSpinner);
        // The profile is chosen by label, not index, so the test keeps working if the spinner's
        // order changes.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals("Wifi Managed Service (WMS)")) spinner.setSelection(i);
        }
        onNetwork("elsewhere", screen.get());
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "@wifi.id";
        shadowOf(wifi(screen.get())).setScanResults(Collections.singletonList(hotspot));
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.wifi_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(lastDialog(screen.get()));
        // recreate destroys the activity and builds a new one; the restored list dialog must use
        // an adapter built on the new activity, not the destroyed one.
        SettingConnectionActivity rotated = screen.recreate().get();
        android.widget.ListView list = lastDialog(rotated).getView().findViewById(R.id.dialog_list);
        assertTrue(((android.widget.ArrayAdapter<?>) list.getAdapter()).getContext() == rotated);
    }

    /** The voucher runs out of quota: the failed login is queued and sent, with the SMS purchase, after the next success. */
    @Test
    public void failedConnectionIsQueuedAndSentAfterTheNextSuccess() throws Exception {
        // Queues an SMS purchase in the app's local store; it must reach the server together with
        // the logs after a success.
        WifiIdPurchase.saveRequest(app, "1234", "NET 5000");
        // With a quota of 0, the portal refuses the voucher's login.
        server.state().vouchers.get("wifi0001").quota = 0;
        MainActivity home = open(MainActivity.class);
        onNetwork("elsewhere", home);
        saveTyped(home, "wifi0001", "pass0001");
        home.findViewById(R.id.switchConect).performClick();

        // The failure must be kept locally and not yet sent, because the device is not online.
        waitLong(() -> new ConnectionFailureDB(app).findUnsent().size() == 1);
        assertTrue(server.state().failureLogs.isEmpty());
        // Quota is set back to 1 GiB, so the next loop pass can log in.
        server.state().vouchers.get("wifi0001").quota = 1L << 30;

        // After that success, the queued failure and the purchase must each arrive exactly once.
        waitLong(() -> server.state().successLogs.size() == 1 && server.state().failureLogs.size() == 1
                && server.state().purchaseLogs.size() == 1);
        // The sent failure carries code "03", and the purchase keeps its SMS text.
        assertEquals("03", server.state().failureLogs.get(0).get("code"));
        assertEquals("NET 5000", server.state().purchaseLogs.get(0).get("smsMessage"));
    }

    /** The voucher from a QR image joins; a pass finds all fine (no repair), and the next drop-out is repaired. */
    @Test
    public void dropOutIsRepairedAgainOnALaterPass() throws Exception {
        MainActivity home = open(MainActivity.class);
        onNetwork("elsewhere", home);
        scan(settings(home, "wifi.id Corner Voucher"), QR);
        home.findViewById(R.id.switchConect).performClick();
        waitLong(() -> server.state().isOnline());

        // Sleeps past one loop pass while the device is online, so a pass runs and finds nothing
        // to repair.
        Thread.sleep(12000);
        // Clearing the portal sessions and putting the device back on another network makes the
        // next pass see a drop-out. The repair is a second login, so successLogs reaches 2.
        server.state().portalSessions.clear();
        onNetwork("elsewhere", home);
        waitLong(() -> server.state().isOnline() && server.state().successLogs.size() == 2);
    }

    /** Ends auto-connect and wakes its loop, so no loop of this test outlives it. */
    @After
    public void endLoop() throws Exception {
        // Auto-connect is ended first, so a loop woken by the interrupt below finds it off.
        new AutoConnectManager(app).endAutoConnect();
        waitLong(() -> {
            boolean running = false;
            // A thread with any MainPresenter frame in its stack counts as a running loop.
            // Interrupting it wakes it from its sleep, and the wait ends once no such frame
            // remains.
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement e : t.getValue()) {
                    if (e.getClassName().startsWith(MainPresenter.class.getName())) {
                        t.getKey().interrupt();
                        running = true;
                    }
                }
            }
            return !running;
        });
    }

    /**
     * The device is on ssid with an address and Wi-Fi connected, mobile data off. Robolectric keeps
     * a Wi-Fi and network state per context: the screens given share the application's WifiInfo,
     * so a join through any of them is seen by all, as on a device.
     */
    private void onNetwork(String ssid, Context... screens) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:aa:bb:01");
        shadowOf(info).setMacAddress("02:00:5e:10:00:01");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}));
        // The application is added to the screens given, so code using the application context
        // sees the same network.
        java.util.List<Context> all = new java.util.ArrayList<>(java.util.Arrays.asList(screens));
        all.add(app);
        for (Context context : all) {
            shadowOf(wifi(context)).setConnectionInfo(info);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile data disconnected and Wi-Fi connected, for each context in turn.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Opens the settings from the home tile and picks the profile (null keeps the one shown). */
    private static SettingConnectionActivity settings(MainActivity home, String profile) throws Exception {
        // Earlier started intents are cleared, so next finds the settings screen this tap starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.main_grid_connection_setting).performClick();
        SettingConnectionActivity settings = next(home, SettingConnectionActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = settings.findViewById(R.id.profileSpinner);
        // A null profile skips the loop, and a label missing from the spinner leaves the selection
        // as it was.
        for (int i = 0; profile != null && i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(profile)) spinner.setSelection(i);
        }
        // Idling lets the spinner's selection reach the screen before the test types into it.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Types the voucher for the "Indihome Seamless" profile (the stand-in's vouchers' profile) and saves it. */
    private static void saveTyped(MainActivity home, String user, String password) throws Exception {
        SettingConnectionActivity settings = settings(home, "Indihome Seamless");
        ((EditText) settings.findViewById(R.id.username)).setText(user);
        ((EditText) settings.findViewById(R.id.password)).setText(password);
        settings.findViewById(R.id.setting_connection_save).performClick();
        // idleFor runs work the save queued up to 2 s ahead; after that, the screen must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(settings.isFinishing());
    }

    /** Taps the QR button with the code in the image the capture stand-in reads, and returns its result. */
    private static void scan(SettingConnectionActivity settings, String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            // A set module (matrix.get true) is drawn black and every other pixel white, giving a
            // 300×300 image ImageIO can write.
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = File.createTempFile("voucher", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // The capture screen used here reads the image path from this system property.
        System.setProperty("wifiidgo.qr.image", file.getPath());

        settings.findViewById(R.id.setting_connection_qr).performClick();
        // Peeking leaves the intent in the queue for next to open the capture screen; it is kept
        // so the result goes back to the same request.
        Intent started = shadowOf(settings).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = next(settings, CaptureActivity.class);
        waitFor(capture::isFinishing);
        // The finished capture's result code and intent are handed back to the settings screen as
        // an activity result.
        shadowOf(settings).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedProfil profile() {
        // Reads the stored profile through a new MainPresenter on the application context.
        return new MainPresenter(app).parsingProfilAndReturnAsObject();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Fragment lastDialog(Activity screen) {
        Fragment last = null;
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            // The last fragment with a dialog_title view wins, so this is the newest dialog; the
            // result is null when none has a view.
            if (f.getView() != null && f.getView().findViewById(R.id.dialog_title) != null) last = f;
        }
        return last;
    }

    private static String dialogText(Activity screen) {
        Fragment dialog = lastDialog(screen);
        // Only a DialogInformation gives its text; any other dialog, or none, gives "".
        return dialog instanceof DialogInformation ? ((TextView) dialog.getView().findViewById(R.id.dialog_text)).getText().toString() : "";
    }

    /** waitFor with room for the auto-connect loop, which checks every 10 s. */
    private static void waitLong(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 45000;
        // Unlike waitFor, the condition is tested before any idling, and each pass sleeps 50 ms
        // instead of 20 ms.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
