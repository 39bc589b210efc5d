package start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.cyrezo.wifiidlibrary.WicoVoucher;
import com.cyrezo.wifiidlibrary.WifiIdConnect;
import com.cyrezo.wifiidlibrary.WifiIdLocation;
import com.cyrezo.wifiidlibrary.WifiIdNetworkTest;
import com.cyrezo.wifiidlibrary.WifiIdPurchase;
import com.cyrezo.wifiidlibrary.WifiIdSpeedTest;
import com.cyrezo.wifiidlibrary.connect.ConnectionCallback;
import com.cyrezo.wifiidlibrary.connect.FormWMSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example, not a test (surefire leaves out start/): calls every public call of the Wi-Fi library
 * as the app would, against the stand-in server, with Robolectric's Wi-Fi and connectivity state
 * as the device, and prints each result. Run:
 *   mvn -B test -Dtest=LibraryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /**
     * Both fields are set at the start of callEveryLibraryCall, and onNetwork reads both, so it
     * must only run after those two assignments.
     */
    private Context context;
    private WifiManager wifi;

    /**
     * Shared progress listener for every connect overload that takes one; each message is printed
     * indented under the call that produced it.
     */
    private final ConnectionCallback progress = new ConnectionCallback() {
        @Override
        public void onProgressUpdate(String message) {
            System.out.println("    progress: " + message);
        }

        // Nothing waits on onFinish; each printed outcome comes from the connect call's return
        // value instead.
        @Override
        public void onFinish() {
        }
    };

    private void onNetwork(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:aa:bb:01");
        shadowOf(info).setMacAddress("02:00:5e:10:00:01");
        shadowOf(info).setRssi(-55);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype 0, available true and state, so a
        // TYPE_MOBILE lookup reports an available but disconnected mobile network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * The result goes through string concatenation, so a null result prints as "null" rather than
     * throwing.
     */
    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    /** Volley answers on the main looper: run the call on a worker and idle the looper meanwhile. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // In Robolectric the test thread is the main looper's thread, so the call must run
        // elsewhere; if this thread blocked, replies queued on the looper would never be delivered
        // and the worker would wait forever.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Idles the main looper every 20 ms until the worker finishes, running whatever was posted
        // meanwhile.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // get rethrows a failure from the worker wrapped in ExecutionException, which ends the
        // test method.
        return task.get();
    }

    @Test
    public void callEveryLibraryCall() throws Exception {
        StandInServer server = StandInServer.start().useForThisJvm();
        context = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // The device already appears to be on the portal SSID, and no login has happened yet.
            onNetwork("@wifi.id");
            print("checkConnectOpen (portal, not logged in)", WifiIdConnect.checkConnectOpen(context, "@wifi.id", 5, progress));
            onNetwork("elsewhere");
            // The lambda receives an SSID and a wlan value and prints both.
            print("connectOpenNoAuth", WifiIdConnect.connectOpenNoAuth(context, "@wifi.id", 5,
                    (ssid, wlan) -> print("  CheckWMSCallback.onCalled", ssid + ", " + wlan)));
            // saveRequest's outcome is not printed; the next line is fixed text, and its effect,
            // if any, shows in the purchase logs printed after the logins.
            WifiIdPurchase.saveRequest(context, "1234", "NET 5000");
            print("WifiIdPurchase.saveRequest", "stored for the next report");
            onNetwork("elsewhere");
            // Failure path: an account the server does not know, using the overload without a
            // progress callback.
            print("connectOpen (unknown account)", WifiIdConnect.connectOpen(context, "@wifi.id", "nobody", "x", 5));
            onNetwork("elsewhere");
            print("connectOpen (known account)", WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 5, progress));
            // Waits 3 s before reading the server's logs, so anything sent after connectOpen
            // returns has time to arrive.
            Thread.sleep(3000);
            // Success logs are printed as a count, while failure and purchase logs are printed
            // whole through their toString.
            print("  server: success logs", server.state().successLogs.size() + ", failures " + server.state().failureLogs
                    + ", purchases " + server.state().purchaseLogs);
            onNetwork("@wifi.id");
            print("checkConnectOpen (logged in)", WifiIdConnect.checkConnectOpen(context, "@wifi.id", 5, progress));
            // Portal sessions are printed before and after disconnectOpen, together with whether
            // the shadow WifiManager still reports Wi-Fi enabled.
            print("disconnectOpen", "portal sessions before " + server.state().portalSessions);
            WifiIdConnect.disconnectOpen(context);
            print("  after", "portal sessions " + server.state().portalSessions + ", Wi-Fi on " + wifi.isWifiEnabled());
            onNetwork("elsewhere");
            print("connectOpen (form callback)", WifiIdConnect.connectOpen(context, "@wifi.id", "wifi0001", "pass0001", 5, progress, new FormWMSCallback()));
            onNetwork("elsewhere");
            print("connectOpen (targets)", WifiIdConnect.connectOpen(context, new String[]{"@wifi.id", "wifi.id-2"}, "wifi0001", "pass0001", 5, progress));
            onNetwork("elsewhere");
            print("connectOpenAndTest", WifiIdConnect.connectOpenAndTest(context, "@wifi.id", "wifi0001", "pass0001", 5, progress, null));
            onNetwork("elsewhere");
            print("connectEap", WifiIdConnect.connectEap(context, "seamless@wifi.id", "wifi0001", "pass0001", 5, progress));
            onNetwork("elsewhere");
            print("connectEapAndTest", WifiIdConnect.connectEapAndTest(context, "seamless@wifi.id", "wifi0001", "pass0001", 5, progress, null));
            // The EAP-SIM calls put the device on the same SSID they are given, not on
            // "elsewhere".
            onNetwork("flashzone-seamless");
            print("connectEapSim", WifiIdConnect.connectEapSim(context, "flashzone-seamless", 5, progress));
            onNetwork("flashzone-seamless");
            print("connectEapSimAndTest", WifiIdConnect.connectEapSimAndTest(context, "flashzone-seamless", 5, progress, null));
            onNetwork("elsewhere");
            print("connectWpaAndTest", WifiIdConnect.connectWpaAndTest(context, "home-wpa", "secret123", 5, progress));
            onNetwork("elsewhere");
            print("connectWpaAndTest (testUrl)", WifiIdConnect.connectWpaAndTest(context, "home-wpa", "secret123", 5, progress, null));
            // No onNetwork call precedes these three calls, so they see the "elsewhere" state left
            // by the previous one.
            print("connectDummy", WifiIdConnect.connectDummy(context));
            print("isSSIDManagable", WifiIdConnect.isSSIDManagable(context, "@wifi.id"));
            print("isSsidAlreadySavedByOthers", WifiIdConnect.isSsidAlreadySavedByOthers(context, "@wifi.id"));

            print("WicoVoucher.checkAvailability", offMain(() -> WicoVoucher.checkAvailability(context, "P001", 2)));
            print("WicoVoucher.requestVoucher", offMain(() -> WicoVoucher.requestVoucher(context, "P001", 1)));
            // The voucher id is taken from the first partnerVouchers entry the server recorded and
            // parsed to an int. This depends on requestVoucher having left at least one entry with
            // a numeric "voucher_id", otherwise the lookup or parseInt throws.
            String id = server.state().partnerVouchers.get(0).get("voucher_id");
            print("WicoVoucher.updateStatus", offMain(() -> WicoVoucher.updateStatus(context, Integer.parseInt(id), "P001")));
            print("WicoVoucher.listVenue", offMain(() -> WicoVoucher.listVenue(context, "cafe")));
            // Both location lookups use the same coordinates and count, so their outputs can be
            // compared.
            print("WifiIdLocation.getNearbySite", offMain(() -> WifiIdLocation.getNearbySite(context, 106.8306, -6.1767, 5)));
            print("WifiIdLocation.getNearbyWico", offMain(() -> WifiIdLocation.getNearbyWico(context, 106.8306, -6.1767, 5)));

            // The running totals are kept in AtomicLongs because the traffic hook may fire from
            // server threads. Each total is capped at Integer.MAX_VALUE before the int cast, so a
            // total of 3,000,000,000 bytes is set as 2,147,483,647 instead of wrapping negative.
            AtomicLong rx = new AtomicLong();
            AtomicLong tx = new AtomicLong();
            server.onTraffic((toDevice, fromDevice) -> {
                ShadowTrafficStats.setTotalRxBytes((int) Math.min(Integer.MAX_VALUE, rx.addAndGet(toDevice)));
                ShadowTrafficStats.setTotalTxBytes((int) Math.min(Integer.MAX_VALUE, tx.addAndGet(fromDevice)));
            });
            // Both counters are zeroed, so byte counts read before the first traffic callback
            // start at 0.
            ShadowTrafficStats.setTotalRxBytes(0);
            ShadowTrafficStats.setTotalTxBytes(0);
            // TrafficStats returns the shadow counters here, so the printed bytes are what the
            // hook accumulated during the speed test.
            print("WifiIdSpeedTest.test", WifiIdSpeedTest.test(context) + " (bytes " + TrafficStats.getTotalRxBytes() + " in, "
                    + TrafficStats.getTotalTxBytes() + " out)");
            print("WifiIdNetworkTest.test", WifiIdNetworkTest.test(context));
        } finally {
            // Stops the server whichever call threw, so the next run starts without a leftover
            // server.
            server.stop();
        }
    }
}
