/*
 * Runs the Wi-Fi library end to end under Robolectric. setUp starts a fresh server for every test,
 * and tearDown stops it. Each test shapes the device through shadows, mostly via onNetwork, and
 * calls the library's static entry points. It then asserts on the returned JSONObject and on
 * server.state(). Work the library finishes later, such as reports, uploads and registrations, is
 * polled with await. Calls whose answers are delivered on the main looper run through offMain, so
 * the looper can be idled while they block.
 */
package com.cyrezo.wifiidlibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.cyrezo.wifiidlibrary.connect.ConnectionCallback;
import com.cyrezo.wifiidlibrary.data.ConnectionFailureDB;
import com.cyrezo.wifiidlibrary.helper.DeviceTools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per job of the Wi-Fi library (inventory wifi-library.md §2), each through the
 * library's own calls against the stand-in server, with Robolectric's Wi-Fi state as the device.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLibraryJobsTest {

    /**
     * A callback that drops progress messages and the finish signal, passed to the overloads that
     * take one when only the returned JSON matters.
     */
    private static final ConnectionCallback QUIET = new ConnectionCallback() {
        @Override
        public void onProgressUpdate(String message) {
        }

        @Override
        public void onFinish() {
        }
    };

    private StandInServer server;
    private Context context;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        // A new server for every test, so each test's assertions on online state, devices and logs
        // see only what that test caused.
        server = StandInServer.start().useForThisJvm();
        context = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The device is on ssid with an address, mobile data off; reconnect() moves it to the
     * network last enabled.
     */
    private void onNetwork(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:aa:bb:01");
        shadowOf(info).setMacAddress("02:00:5e:10:00:01");
        // COMPLETED marks association as finished; SlowAssociation overrides this with ASSOCIATING
        // while a reconnect is pending.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Polls every 100 ms for at most 600 rounds, about 60 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        // The condition is evaluated once more here, so one that is still false at the deadline
        // fails the test instead of letting it continue.
        assertTrue(condition.getAsBoolean());
    }

    /** Volley answers on the main looper: run the call on a worker and idle the looper meanwhile. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // The call runs on its own thread while this thread idles the main looper every 20 ms,
        // delivering the responses the worker is blocked on; task.get rethrows any failure of the
        // call wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return task.get();
    }

    @Test
    public void j1OpenLoginOnThePortal() throws Exception {
        onNetwork("elsewhere");
        // A wrong password comes back with errorCode "03" and leaves the server's session offline;
        // this overload takes no callback.
        JSONObject refused = WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "wrong", 5);
        assertEquals("03", refused.getString("errorCode"));
        assertFalse(server.state().isOnline());

        JSONObject result = WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 5, QUIET);
        assertTrue(result.getBoolean("isConnected"));
        assertEquals("00", result.getString("errorCode"));
        assertTrue(server.state().isOnline());
    }

    @Test
    public void j1PeapAndEapSimJoin() throws Exception {
        server.state().online = true;
        onNetwork("elsewhere");
        JSONObject peap = WifiIdConnect.connectEap(context, "seamless@wifi.id", "wifi0001", "pass0001", 5, QUIET);
        assertEquals("EAP00", peap.getString("errorCode"));
        // The single saved network is the one connectEap wrote, with the username argument as its
        // enterprise identity.
        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertEquals("wifi0001", saved.enterpriseConfig.getIdentity());

        onNetwork("flashzone-seamless");
        JSONObject sim = WifiIdConnect.connectEapSim(context, "flashzone-seamless", 5, QUIET);
        assertEquals("EAPSIM00", sim.getString("errorCode"));
    }

    /** A device whose association takes 300 ms and starts over on each reconnect(). */
    @Implements(WifiManager.class)
    public static class SlowAssociation extends ShadowWifiManager {
        /**
         * 0 means no association is pending; otherwise it holds the time in ms of the last
         * reconnect().
         */
        private long since;

        @Implementation
        protected boolean reconnect() {
            since = System.currentTimeMillis();
            return true;
        }

        @Implementation
        protected WifiInfo getConnectionInfo() {
            // Once 300 ms have passed, the pending switch is completed through the shadow's own
            // reconnect; a reconnect() in the meantime restarts the 300 ms.
            if (since != 0 && System.currentTimeMillis() - since >= 300) {
                since = 0;
                super.reconnect();
            }
            WifiInfo info = super.getConnectionInfo();
            // Overrides the state set by onNetwork: any read during the pending window sees
            // ASSOCIATING.
            shadowOf(info).setSupplicantState(since != 0 ? SupplicantState.ASSOCIATING : SupplicantState.COMPLETED);
            return info;
        }
    }

    @Test
    @Config(shadows = SlowAssociation.class)
    public void j1PeapJoinLetsAnAssociationInProgressFinish() throws Exception {
        server.state().online = true;
        onNetwork("elsewhere");
        // The join must still end in EAP00, although every connection read in the first 300 ms
        // after each reconnect() shows ASSOCIATING.
        assertEquals("EAP00", WifiIdConnect.connectEap(context, "seamless@wifi.id", "wifi0001", "pass0001", 5, QUIET).getString("errorCode"));
        // The report thread reads Wi-Fi through this test's shadow: let it finish before the next test's shadows apply.
        await(() -> server.state().successLogs.size() == 1);
    }

    /** Wi-Fi stays on whatever the app asks, as on systems that refuse apps the toggle. */
    @Test(timeout = 60000)
    public void j1OpenLoginWhereWifiCannotBeToggled() throws Exception {
        // The shadow is set so that the app's requests to turn Wi-Fi on or off do not take effect.
        shadowOf(wifi).setWifiModifiable(false);
        onNetwork("elsewhere");
        // The test's 60 s timeout fails the run rather than letting a wait on Wi-Fi state hang it.
        assertTrue(WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 2, QUIET).getBoolean("isConnected"));
    }

    /** Names and passwords holding form characters and non-ASCII text reach the server as typed. */
    @Test
    public void j1LoginAndRegistrationKeepReservedCharacters() throws Exception {
        // "+" and "&" carry meaning in form encoding, so this password shows whether the login
        // sends the text escaped.
        server.state().vouchers.get("wifi0001").password = "pa+ss&01";
        onNetwork("elsewhere");
        JSONObject result = WifiIdConnect.connectOpen(context, "Kafé & Roti", "wifi0001", "pa+ss&01", 5, QUIET);
        assertEquals("00", result.getString("errorCode"));
        // Registration can finish after connectOpen returns, so the device count is polled.
        await(() -> server.state().devices.size() == 1);
        // The server stores the SSID inside the double quotes Android puts around SSIDs, with "&"
        // and "é" intact.
        assertEquals("\"Kafé & Roti\"", server.state().devices.values().iterator().next().get("connectedFromSsid"));
    }

    @Test
    public void j2StatusCheckBehindThePortal() throws Exception {
        onNetwork("@wifi.id");
        assertTrue(WifiIdConnect.checkConnectOpen(context, "@wifi.id", 5, QUIET).getBoolean("isNormal"));
        server.state().online = true;
        onNetwork("@wifi.id");
        // isNormal is true while the server's session is offline and false once it is online.
        assertFalse(WifiIdConnect.checkConnectOpen(context, "@wifi.id", 5, QUIET).getBoolean("isNormal"));
    }

    @Test
    public void j3WmsLocationFromThePortal() throws Exception {
        onNetwork("elsewhere");
        // Array slots receive the callback's ssid (0) and wlan (1), since a lambda cannot assign
        // locals; they are checked right after the call, so the callback must have run before
        // connectOpenNoAuth returns.
        final String[] called = new String[2];
        WifiIdConnect.connectOpenNoAuth(context, "@wifi.id", 5, (ssid, wlan) -> {
            called[0] = ssid;
            called[1] = wlan;
        });
        assertEquals("@wifi.id", called[0]);
        assertEquals("JKT-GMB-0001", called[1]);
    }

    @Test
    public void j4SmsPurchaseIsUploadedAfterAConnection() throws Exception {
        WifiIdPurchase.saveRequest(context, "1234", "NET 5000");
        onNetwork("elsewhere");
        WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 5, QUIET);
        // The purchase saved before connecting is uploaded only after the connection, so the
        // upload is polled.
        await(() -> server.state().purchaseLogs.size() == 1);
        assertEquals("NET 5000", server.state().purchaseLogs.get(0).get("smsMessage"));
    }

    @Test
    public void j5FailureIsQueuedAndSentAfterTheNextSuccess() throws Exception {
        onNetwork("elsewhere");
        ConnectionFailureDB queue = new ConnectionFailureDB(context);
        assertTrue(queue.findUnsent().isEmpty());
        // The refused login is stored as one unsent record, and nothing reaches the server's
        // failure log yet.
        WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "wrong", 5, QUIET);
        await(() -> queue.findUnsent().size() == 1);
        assertTrue(server.state().failureLogs.isEmpty());
        WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 5, QUIET);
        // The next successful connection sends its own success report and the queued failure,
        // which keeps the refusal code "03".
        await(() -> server.state().successLogs.size() == 1 && server.state().failureLogs.size() == 1);
        assertEquals("03", server.state().failureLogs.get(0).get("code"));
    }

    @Test
    public void j6DeviceIsRegisteredOnce() throws Exception {
        String uid = DeviceTools.getDeviceUID(context);
        // A second call returns the same UID, and the server holds exactly one device, keyed by
        // it.
        assertEquals(uid, DeviceTools.getDeviceUID(context));
        assertEquals(1, server.state().devices.size());
        assertTrue(server.state().devices.containsKey(uid));
    }

    @Test
    public void j7LogoffEndsThePortalSession() throws Exception {
        onNetwork("elsewhere");
        WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 5, QUIET);
        assertTrue(server.state().isOnline());
        WifiIdConnect.disconnectOpen(context);
        assertFalse(server.state().isOnline());
        // Logging off also leaves Wi-Fi disabled.
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void j8FirstJoinableTargetOfSeveral() throws Exception {
        onNetwork("elsewhere");
        JSONObject result = WifiIdConnect.connectOpen(context, new String[]{"@wifi.id", "wifi.id-2"}, "wifi0001", "pass0001", 5, QUIET);
        assertTrue(result.getBoolean("isConnected"));
        // Both targets are given, and the device ends up on the first one, reported with quotes.
        assertEquals("\"@wifi.id\"", wifi.getConnectionInfo().getSSID());
    }

    @Test
    public void j9DummyConnectionIsReported() throws Exception {
        // No onNetwork setup is needed; the dummy connection is still reported as a success.
        assertTrue(WifiIdConnect.connectDummy(context).getBoolean("isConnected"));
        await(() -> server.state().successLogs.size() == 1);
    }

    @Test
    public void j10SsidOfThisAppIsManageable() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"@wifi.id\"";
        wifi.addNetwork(config);
        assertTrue(WifiIdConnect.isSSIDManagable(context, "@wifi.id"));
        // The app's SSID is manageable, and its saved configuration is gone afterwards.
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void j12SpeedTestMeasuresTheFlow() throws Exception {
        AtomicLong rx = new AtomicLong();
        AtomicLong tx = new AtomicLong();
        server.onTraffic((toDevice, fromDevice) -> {
            // Server traffic adds up in the AtomicLongs, and the shadow counters take an int, so
            // totals are capped at Integer.MAX_VALUE: 3,000,000,000 bytes received would read as
            // 2,147,483,647.
            ShadowTrafficStats.setTotalRxBytes((int) Math.min(Integer.MAX_VALUE, rx.addAndGet(toDevice)));
            ShadowTrafficStats.setTotalTxBytes((int) Math.min(Integer.MAX_VALUE, tx.addAndGet(fromDevice)));
        });
        // Both counters start at zero before the test runs.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        JSONObject result = WifiIdSpeedTest.test(context);
        assertTrue(Float.parseFloat(result.getString("download")) > 0);
        assertTrue(Float.parseFloat(result.getString("upload")) > 0);
        assertTrue(TrafficStats.getTotalTxBytes() > 0);
    }

    @Test
    public void j13NetworkTestPingsTheVendorHost() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The link speed of 72 set here must come back unchanged as "speedlink".
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        server.state().online = true;
        JSONObject result = WifiIdNetworkTest.test(context);
        assertEquals("0", result.getString("packetloss"));
        assertTrue(Float.parseFloat(result.getString("latency")) > 0);
        assertTrue(Float.parseFloat(result.getString("jitter")) >= 0);
        assertEquals(72, result.getInt("speedlink"));
    }

    @Test
    public void j14PartnerVouchers() throws Exception {
        JSONObject check = offMain(() -> WicoVoucher.checkAvailability(context, "P001", 2));
        assertTrue(check.getBoolean("available"));
        JSONObject issued = offMain(() -> WicoVoucher.requestVoucher(context, "P001", 1));
        // The id of the first issued voucher feeds updateStatus, which must answer with error
        // false.
        int id = issued.getJSONArray("data").getJSONObject(0).getInt("voucher_id");
        assertFalse(offMain(() -> WicoVoucher.updateStatus(context, id, "P001")).getBoolean("error"));
        assertEquals("P001", offMain(() -> WicoVoucher.listVenue(context, "cafe")).getJSONArray("data").getJSONObject(0).getString("partner_id"));
    }

    @Test
    public void j15NearbySites() throws Exception {
        // The server must return exactly four sites for these arguments, and the first partner
        // site by name for the second query.
        JSONArray sites = offMain(() -> WifiIdLocation.getNearbySite(context, 106.8306, -6.1767, 5));
        assertEquals(4, sites.length());
        JSONArray wico = offMain(() -> WifiIdLocation.getNearbyWico(context, 107.6135, -6.8850, 1));
        assertEquals("Kafe Dago", wico.getJSONObject(0).getJSONObject("properties").getString("name"));
    }
}
