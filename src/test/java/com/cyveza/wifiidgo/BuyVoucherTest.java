/*
 * Drives the buy-voucher screens through Robolectric against the StandInServer, checking both what
 * the app shows and what the server's State recorded: balance, inbox, pending tickets and transfer
 * records. Each test reaches its screen from the home tile through buyScreen and option. Dialogs
 * are handled by three helpers: dialog finds the newest fragment tagged "DIALOG", shown joins the
 * text of all such fragments, and press taps the newest one's OK button and then drains the
 * looper. PIN payments go through payWithPin, which waits for the PIN dialog's input field before
 * typing. The PostingWebView shadow is active only in the test that names it in @Config.
 */
package com.cyveza.wifiidgo;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrezo.wifiidlibrary.data.PurchaseDB;
import com.cyrezo.wifiidlibrary.data.model.Purchase;
import com.cyveza.wifiidgo.model.pojo.Package;
import com.cyveza.wifiidgo.view.adapter.ListViewAdapter;
import com.cyveza.wifiidgo.view.ui.BuyVoucherActivity;
import com.cyveza.wifiidgo.view.ui.BuyVoucherOptionActivity;
import com.cyveza.wifiidgo.view.ui.BuyVoucherTransferActivity;
import com.cyveza.wifiidgo.view.ui.LoginActivity;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MainInboxActivity;
import com.cyveza.wifiidgo.view.ui.WebChatActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buy-voucher jobs, each from the home screen's buy-voucher tile. */
public class BuyVoucherTest extends AppTestCase {

    /** Robolectric's WebView keeps no record of postUrl: this one does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the app calls postUrl, and the LinkAja test reads them after
         * the checkout screen has opened.
         */
        String postedUrl, postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // Decodes with the platform default charset; the test only needs the "message=" prefix
            // and the token that follows it.
            postedData = new String(data);
        }
    }

    /** The SMS package list as a ListView fills it: a row scrolled away comes back for another package. */
    @Test
    public void aRecycledPackageRowShowsItsNewPackage() {
        // Three packages get only two fresh rows: the row built for position 0 is handed back as
        // convertView for position 2, so the adapter must rebind the name and not keep "1 hari".
        ArrayList<Package> packages = new ArrayList<>();
        for (String name : new String[]{"1 hari", "7 hari", "30 hari"}) {
            Package p = new Package();
            p.setName(name);
            packages.add(p);
        }
        ListViewAdapter adapter = new ListViewAdapter(app, packages);
        ListView list = new ListView(app);
        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        adapter.getView(2, first, list);
        // The recycled row must now show the third package, and the second row, which was never
        // reused, must keep its own.
        assertEquals("30 hari", ((TextView) first.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("7 hari", ((TextView) second.findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void eachPackageReachesItsOptionScreen() throws Exception {
        BuyVoucherActivity buy = buyScreen(true);
        // tiles and extras are parallel arrays, so entry i of one belongs to entry i of the other,
        // and both must change together when a tile is added.
        int[] tiles = {R.id.hourBtn, R.id.weekBtn, R.id.monthBtn, R.id.oneMonthBtn, R.id.sixMonthBtn, R.id.twelveMonthBtn};
        String[] extras = {"value 5000", "value 20000", "value 50000", "seamless 1", "seamless 2", "seamless 3"};
        for (int i = 0; i < tiles.length; i++) {
            buy.findViewById(tiles[i]).performClick();
            BuyVoucherOptionActivity option = next(buy, BuyVoucherOptionActivity.class);
            // Each extra reads "key value". For example, "value 20000" gives the key "value", and
            // the check rebuilds "value " plus the intent's "value" extra, which must equal "value
            // 20000". The three seamless tiles carry a "seamless" extra of 1, 2 or 3 instead.
            String key = extras[i].split(" ")[0];
            assertEquals(extras[i], key + " " + option.getIntent().getStringExtra(key));
            // Seamless packages must show the "Seamless package" title and hide the SMS layout;
            // value packages must do neither.
            boolean seamless = key.equals("seamless");
            assertEquals(seamless, ((TextView) option.findViewById(R.id.title)).getText().equals("Seamless package"));
            assertEquals(seamless, option.findViewById(R.id.buy_voucher_sms_layout).getVisibility() == View.GONE);
        }
    }

    @Test
    public void smsOpensTheSmsAppWithTheBodyAndLogsThePurchase() throws Exception {
        BuyVoucherOptionActivity option = option(R.id.weekBtn);
        option.findViewById(R.id.smsBtn).performClick();
        // Confirms the dialog that the SMS button opens; only after this is the SMS app intent
        // queued on the option screen.
        press(option);
        Intent sms = shadowOf(option).getNextStartedActivity();
        assertEquals("smsto:98108", sms.getDataString());
        String idTmoney = server.state().byEmail("budi@tmoney.example").idTmoney;
        // The body must end with "ref:", the account's idTmoney, a literal dot and a
        // word-character suffix; the dot is escaped so it cannot match any character.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").matches("NET 20000 WIFIIDGO ref:" + idTmoney + "\\.\\w+"));
        // findUnsent reads the app's local purchase log. Its first entry keeps the short SMS text
        // without the reference, and its number ends with ";98108".
        List<Purchase> log = new PurchaseDB(app).findUnsent();
        assertEquals("NET 20000", log.get(0).smsMessage);
        assertTrue(log.get(0).phoneNumber, log.get(0).phoneNumber.endsWith(";98108"));
    }

    @Test
    public void balanceBuyPutsTheVoucherInTheInboxAndLowersTheBalance() throws Exception {
        BuyVoucherOptionActivity option = option(R.id.monthBtn);
        State.Account budi = server.state().byEmail("budi@tmoney.example");
        // The balance is read before paying, so the test checks a drop of exactly 50000 for the
        // month tile and not a fixed amount.
        long balance = budi.balance;
        payWithPin(option, "123456");
        waitFor(() -> shown(option).contains("Voucher 30 hari bought"));
        assertEquals(balance - 50000, budi.balance);
        State.Message voucher = budi.inbox.get(0);
        // The inbox message must have a username, and its body must include the voucher password.
        assertTrue(voucher.body, voucher.username != null && voucher.body.contains(voucher.password));
        press(option);
        // Pressing the success dialog leads to the inbox, whose list fills from the server
        // asynchronously, hence the waitFor.
        MainInboxActivity inbox = next(option, MainInboxActivity.class);
        waitFor(() -> text(inbox.findViewById(R.id.main_inbox_recycler_view)).contains("Voucher 30 hari"));
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        BuyVoucherOptionActivity option = option(R.id.hourBtn);
        State.Account budi = server.state().byEmail("budi@tmoney.example");
        long balance = budi.balance;
        // Balance and inbox size are taken before paying so the test can show that a refused PIN
        // changes neither.
        int messages = budi.inbox.size();
        payWithPin(option, "000000");
        waitFor(() -> shown(option).contains("PIN SALAH"));
        assertEquals(balance, budi.balance);
        assertEquals(messages, budi.inbox.size());
    }

    @Test
    public void aSessionEndedElsewhereIsRefused() throws Exception {
        // Two option screens are opened from one buy screen. The hour screen is left waiting at
        // its PIN dialog while the token changes, so its PIN is only sent after the session has
        // already ended.
        BuyVoucherActivity buy = buyScreen(true);
        buy.findViewById(R.id.oneMonthBtn).performClick();
        BuyVoucherOptionActivity seamless = next(buy, BuyVoucherOptionActivity.class);
        buy.findViewById(R.id.hourBtn).performClick();
        BuyVoucherOptionActivity hour = next(buy, BuyVoucherOptionActivity.class);
        hour.findViewById(R.id.tmoneyBtn).performClick();
        press(hour);
        waitFor(() -> dialog(hour) != null && dialog(hour).findViewById(R.id.dialog_input) != null);
        // Replacing the token on the server means the app's token no longer matches, as if the
        // account had signed in on another device.
        server.state().byEmail("budi@tmoney.example").token = "signed-in-elsewhere";
        seamless.findViewById(R.id.tmoneyBtn).performClick();
        press(seamless);
        // The seamless buy, started after the change, fails at once. The hour screen's pending PIN
        // then gets the sign-in-again answer, and its OK button leads to LoginActivity.
        waitFor(() -> shown(seamless).contains("Purchase failed"));
        ((EditText) dialog(hour).findViewById(R.id.dialog_input)).setText("123456");
        press(hour);
        waitFor(() -> shown(hour).contains("Please sign in again"));
        press(hour);
        next(hour, LoginActivity.class);
    }

    @Test
    public void seamlessPackageOpensTheTicketPage() throws Exception {
        BuyVoucherOptionActivity option = option(R.id.sixMonthBtn);
        option.findViewById(R.id.tmoneyBtn).performClick();
        press(option);
        WebChatActivity page = next(option, WebChatActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.chat_webview)).getLastLoadedUrl();
        // The ticket key runs from "TKT" to the end of the loaded URL, and the server keeps the
        // pending order, with its amount, under that key.
        String ticket = url.substring(url.indexOf("TKT"));
        assertEquals("140000", server.state().pending.get(ticket).get("amount"));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void linkAjaPostsTheTokenToTheCheckoutPage() throws Exception {
        BuyVoucherOptionActivity option = option(R.id.hourBtn);
        option.findViewById(R.id.linkAjaBtn).performClick();
        press(option);
        WebChatActivity page = next(option, WebChatActivity.class);
        PostingWebView web = Shadow.extract(page.findViewById(R.id.chat_webview));
        assertEquals("https://payment.linkaja.id/checkout/payment", web.postedUrl);
        // The posted body is "message=" followed by the token, so removing that prefix gives the
        // key of the server's pending entry.
        Map<String, Object> token = server.state().pending.get(web.postedData.substring("message=".length()));
        assertEquals("5000 /api/payment_wigo_linkaja", token.get("amount") + " " + token.get("kind"));
    }

    @Test
    public void bankTransferPutsThePaymentCodeForTheBankInTheInbox() throws Exception {
        BuyVoucherOptionActivity option = option(R.id.twelveMonthBtn);
        option.findViewById(R.id.transferBtn).performClick();
        BuyVoucherTransferActivity transfer = next(option, BuyVoucherTransferActivity.class);
        // buy_voucher_2 picks the bank on the transfer screen; the record checked below names the
        // "vabni" virtual account.
        transfer.findViewById(R.id.buy_voucher_2).performClick();
        press(transfer);
        waitFor(() -> shown(transfer).contains("Transfer requested"));
        // The account's first record holds the transfer: the amount, plus nested "detitle" and
        // "detail" maps. Its detail1 is the payment code that must later appear in the inbox.
        Map<?, ?> record = server.state().byEmail("budi@tmoney.example").records.get(0);
        assertEquals("250000 Virtual Account vabni", record.get("amount") + " " + ((Map<?, ?>) record.get("detitle")).get("detitle1"));
        assertEquals("FINNET_SEAMLESS", ((Map<?, ?>) record.get("detail")).get("detail2"));
        press(transfer);
        MainInboxActivity inbox = next(transfer, MainInboxActivity.class);
        String code = (String) ((Map<?, ?>) record.get("detail")).get("detail1");
        waitFor(() -> text(inbox.findViewById(R.id.main_inbox_recycler_view)).contains(code));
    }

    @Test
    public void signedOutBuyAsksToSignIn() throws Exception {
        // With buyScreen(false) nobody signs in, so tapping tmoney shows "Not signed in" instead
        // of a confirmation, and OK leads to the login screen.
        BuyVoucherActivity buy = buyScreen(false);
        buy.findViewById(R.id.hourBtn).performClick();
        BuyVoucherOptionActivity option = next(buy, BuyVoucherOptionActivity.class);
        option.findViewById(R.id.tmoneyBtn).performClick();
        waitFor(() -> shown(option).contains("Not signed in"));
        press(option);
        next(option, LoginActivity.class);
    }

    @Test
    public void statusCheckIsNormalBehindThePortalAndFailedOtherwise() throws Exception {
        BuyVoucherActivity buy = buyScreen(false);
        // Both texts are read from the app's resources, so the assertions follow any change of
        // wording.
        String normal = buy.getString(R.string.package_text_status_normal);
        String failed = buy.getString(R.string.package_text_status_failed);
        // onWifiId sets the connection only on the buy screen's WifiManager, and it is set again
        // before the second check.
        onWifiId(buy);
        buy.findViewById(R.id.checkBtn).performClick();
        waitFor(() -> shown(buy).contains(normal));
        // The first result dialog is closed first; otherwise shown, which joins the text of every
        // dialog, could still hold the normal text while the failed one is awaited.
        press(buy);
        // With the server marked online, the same check must now report failed.
        server.state().online = true;
        onWifiId(buy);
        buy.findViewById(R.id.checkBtn).performClick();
        waitFor(() -> shown(buy).contains(failed));
    }

    private BuyVoucherActivity buyScreen(boolean signedIn) throws InterruptedException {
        // signIn opens its own LoginActivity and waits until the profile is stored, so the home
        // screen opened next sees a signed-in user.
        if (signedIn) signIn("budi@tmoney.example", "budi1234");
        MainActivity home = open(MainActivity.class);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The empty loop above drains whatever the home screen started on creation, so next finds
        // only the activity that this tile starts.
        home.findViewById(R.id.main_grid_buy_voucher).performClick();
        return next(home, BuyVoucherActivity.class);
    }

    private BuyVoucherOptionActivity option(int tile) throws InterruptedException {
        BuyVoucherActivity buy = buyScreen(true);
        buy.findViewById(tile).performClick();
        return next(buy, BuyVoucherOptionActivity.class);
    }

    /** Buys with the balance: confirm, wait for the PIN dialog, type the PIN. */
    private static void payWithPin(BuyVoucherOptionActivity option, String pin) throws InterruptedException {
        option.findViewById(R.id.tmoneyBtn).performClick();
        press(option);
        // Waiting for the input field rather than for any dialog keeps the PIN from being typed
        // into the confirmation dialog that is still showing.
        waitFor(() -> dialog(option) != null && dialog(option).findViewById(R.id.dialog_input) != null);
        ((EditText) dialog(option).findViewById(R.id.dialog_input)).setText(pin);
        press(option);
    }

    /** The dialog on top of the screen (the app's dialogs are fragments tagged "DIALOG"). */
    private static View dialog(FragmentActivity screen) {
        List<Fragment> all = screen.getSupportFragmentManager().getFragments();
        // Walks the fragment list from its end, so the most recently added DIALOG fragment with a
        // view is returned; fragments without a view are skipped, and null means no dialog is
        // showing.
        for (int i = all.size() - 1; i >= 0; i--) {
            if ("DIALOG".equals(all.get(i).getTag()) && all.get(i).getView() != null) return all.get(i).getView();
        }
        return null;
    }

    /** The text of the dialogs showing. */
    private static String shown(FragmentActivity screen) {
        StringBuilder all = new StringBuilder();
        // Texts follow the fragment manager's order, and the result is "" when no dialog is
        // showing.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if ("DIALOG".equals(f.getTag()) && f.getView() != null) all.append(text(f.getView()));
        }
        return all.toString();
    }

    /** Presses the top dialog's positive button. */
    private static void press(FragmentActivity screen) throws InterruptedException {
        waitFor(() -> dialog(screen) != null);
        dialog(screen).findViewById(R.id.dialog_button_ok).performClick();
        // With a condition that is already true, waitFor just idles the main looper once, running
        // what the click queued.
        waitFor(() -> true);
    }

    private static String text(View view) {
        // A TextView, including subclasses such as EditText and Button, gives its text plus a
        // newline and is not searched further.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // Groups are walked depth first; views that are neither a TextView nor a group add
        // nothing.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(text(group.getChildAt(i)));
        }
        return all.toString();
    }

    /** The device is on "@wifi.id" with an address (Robolectric keeps the Wi-Fi state per context). */
    private static void onWifiId(Context screen) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("@wifi.id");
        shadowOf(info).setBSSID("02:00:00:aa:bb:01");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // Gives the connection a private IPv4 address, so the device looks connected with an
        // address and not merely associated.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}));
        shadowOf((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
