/*
 * Robolectric tests of wallet flows reached from the seeded account's home screen. They cover bank
 * top-ups and their result screen, the balance history that reopens an unpaid top-up, and QR
 * payment through the PIN dialog, the app's QR host and the payment SDK's screens. A scan uses a
 * generated QR image whose path is passed in the system property "wifiidgo.qr.image". The scan
 * helper stores the host activity in a field that pay and the profile check read later. Results
 * are checked against shown text, the server's records and balance, and the host's stored profile.
 */
package com.cyveza.wifiidgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveza.wifiidgo.view.dialog.DialogInformation;
import com.cyveza.wifiidgo.view.dialog.DialogMain;
import com.cyveza.wifiidgo.view.dialog.DialogPin;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MerchantActivity;
import com.cyveza.wifiidgo.view.ui.OpenQRActivity;
import com.cyveza.wifiidgo.view.ui.UserBalanceActivity;
import com.cyveza.wifiidgo.view.ui.UserTopUpActivity;
import com.cyveza.wifiidgo.view.ui.UserTopUpResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import official.tmoney.com.paybyqr.AmountActivity;
import official.tmoney.com.paybyqr.FailureActivity;
import official.tmoney.com.paybyqr.KonfirmasiActivity;
import official.tmoney.com.paybyqr.ScanQRActivity;
import official.tmoney.com.paybyqr.SuccessActivity;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet jobs from the home screen: top-up, history and reopening, pay by QR, and their refusals. */
public class WalletTest extends AppTestCase {

    /**
     * Set by scan and read by pay and by the balance check after paying, so those work only after
     * scan in the same test.
     */
    private OpenQRActivity host;

    /** Also lets the bindings' click guard re-arm (a static flag that a queued task sets back). */
    @After
    public void noQrImageAndTapsDone() {
        // Cleared so that the next test's scanner cannot pick up this test's image path.
        System.clearProperty("wifiidgo.qr.image");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topUpShowsTheCodeExpiryAndNumberedSteps() throws Exception {
        // The amount is typed with dot grouping, and the bank and channel buttons chosen are
        // Permata and ATM.
        UserTopUpResultActivity result = topUp("75.000", R.id.permataBtn, R.id.atmBtn);
        State.Account budi = server.state().byEmail("budi@tmoney.example");
        waitFor(() -> !budi.records.isEmpty());
        // The payment code is read from the account's first record, under "detail" then "detail1",
        // and the result screen must show that same code.
        String code = (String) ((Map<?, ?>) budi.records.get(0).get("detail")).get("detail1");
        waitFor(() -> text(result, R.id.user_top_up_payment_code).equals(code));
        assertTrue(text(result, R.id.nominal), text(result, R.id.nominal).contains("75.000"));
        // The expiry text must be a day, a one-word month, a four-digit year and a time as
        // hh:mm:ss.
        assertTrue(text(result, R.id.masaBerlaku), text(result, R.id.masaBerlaku).matches("\\d+ \\w+ \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(result, R.id.stepTitle), text(result, R.id.stepTitle).endsWith("ATM Permata"));
        String[] steps = result.getResources().getStringArray(R.array.PERMATA_ATM);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        assertEquals(steps.length, list.getAdapter().getItemCount());
        // Each step row shows its one-based number and then its text, so the flattened list begins
        // "1", step 0, "2", step 1, each on its own line.
        assertTrue(all(list), all(list).startsWith("1\n" + steps[0] + "\n2\n" + steps[1]));

        result.findViewById(R.id.salin).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the payment code into the clipboard's primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyListsTheUnpaidTopUpAndTappingItReopensItsCode() throws Exception {
        UserTopUpResultActivity made = topUp("50.000", R.id.bcaBtn, R.id.mobileBankBtn);
        waitFor(() -> !text(made, R.id.user_top_up_payment_code).isEmpty());
        String code = text(made, R.id.user_top_up_payment_code);

        // balanceScreen signs in and opens home afresh, and the top-up made above must show in the
        // history.
        UserBalanceActivity balance = balanceScreen();
        RecyclerView history = balance.findViewById(R.id.historyRecyclerView);
        // Exactly one child row means the history holds the one record.
        waitFor(() -> history.getChildCount() == 1);
        assertTrue(all(history), all(history).contains("50.000"));
        history.getChildAt(0).performClick();
        View dialog = dialog(balance, DialogMain.class);
        // The record's dialog shows the unpaid status and its code, and its OK button reopens the
        // result screen.
        assertTrue(all(dialog), all(dialog).contains("BELUM BAYAR") && all(dialog).contains(code));
        dialog.findViewById(R.id.dialog_button_ok).performClick();

        UserTopUpResultActivity reopened = next(balance, UserTopUpResultActivity.class);
        assertEquals(code, text(reopened, R.id.user_top_up_payment_code));
        assertTrue(text(reopened, R.id.stepTitle), text(reopened, R.id.stepTitle).endsWith("Mobile Banking BCA"));
    }

    @Test
    public void anUnpaidTopUpMadeOnAnotherDeviceReopensWithItsCode() throws Exception {
        // The record is written straight into the server's state, not made through this app's
        // screens.
        server.state().record(server.state().byEmail("budi@tmoney.example"), "BELUM BAYAR", "PAYMENT_CODE", 50000,
                "Kode Pembayaran", "Berlaku sampai", "8808000000001", State.time(3600000));
        UserBalanceActivity balance = balanceScreen();
        RecyclerView history = balance.findViewById(R.id.historyRecyclerView);
        waitFor(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();
        dialog(balance, DialogMain.class).findViewById(R.id.dialog_button_ok).performClick();
        // The reopened screen shows the record's code, so reopening depends only on what the
        // server returns.
        assertEquals("8808000000001", text(next(balance, UserTopUpResultActivity.class), R.id.user_top_up_payment_code));
    }

    /** Scans under the native graphics mode that the start command uses. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fixedAmountQrWithATipIsPaidFromTheBalanceScreen() throws Exception {
        UserBalanceActivity balance = balanceScreen();
        KonfirmasiActivity confirm = next(scan(balance, "TMQR-INV-0001"), KonfirmasiActivity.class);
        // The confirmation shows the invoice's 41.500 and the merchant name.
        assertTrue(all(root(confirm)), all(root(confirm)).contains("41.500") && all(root(confirm)).contains("Kopi Contoh"));

        shadowOf(confirm).clickMenuItem(R.id.action_tip);
        Dialog tip = ShadowDialog.getLatestDialog();
        // One tip increase followed by next. The total then reaches 42.500, matching the balance
        // drop from 150000 to 107500.
        tip.findViewById(R.id.btn_increase).performClick();
        tip.findViewById(R.id.btn_next).performClick();
        confirm.findViewById(R.id.btn_detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        String details = all(detail.findViewById(R.id.tv_total_amount).getRootView());
        assertTrue(details, details.contains("45.000") && details.contains("4.500") && details.contains("1.000") && details.contains("42.500"));
        detail.findViewById(R.id.btn_next).performClick();

        SuccessActivity success = pay(confirm, SuccessActivity.class);
        assertTrue(text(success, R.id.tv_total_amount), text(success, R.id.tv_total_amount).contains("42.500"));
        assertEquals("INV-0001", text(success, R.id.tv_invoiceId));
        assertEquals(150000 - 42500, server.state().byEmail("budi@tmoney.example").balance);
        // The host's stored profile must catch up with the new balance, held as the text "107500".
        waitFor(() -> "107500".equals(host.getUserProfile().getBalance()));
    }

    @Test
    public void openAmountQrIsPaidWithTheTypedAmountFromTheMerchantsScreen() throws Exception {
        ScanQRActivity scan = scan(merchantsScreen(), "TMQR-OPEN-0002");
        AmountActivity amount = next(scan, AmountActivity.class);
        ((EditText) amount.findViewById(R.id.et_amount)).setText("25000");
        // The open-amount QR carries no amount, so the SDK asks for one. The raw "25000" typed
        // above shows later as "25.000".
        amount.findViewById(R.id.btn_next).performClick();
        SuccessActivity success = pay(next(amount, KonfirmasiActivity.class), SuccessActivity.class);
        assertTrue(text(success, R.id.tv_total_amount), text(success, R.id.tv_total_amount).contains("25.000"));
        assertEquals("Toko Buku Contoh Depok", text(success, R.id.tv_merchant));
        assertEquals(150000 - 25000, server.state().byEmail("budi@tmoney.example").balance);
    }

    @Test
    public void aChangedBankOrChannelIsTheOneWhoseStepsAreShown() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        UserTopUpActivity topUp = open(UserTopUpActivity.class);
        ((EditText) topUp.findViewById(R.id.value)).setText("20.000");
        // The bank changes from Indomaret to BCA, and with no channel chosen yet the Top Up button
        // stays hidden.
        tap(topUp, R.id.paymentBtn, R.id.indomaretBtn, R.id.bcaBtn);
        assertEquals("no Top Up before a channel", View.GONE, topUp.findViewById(R.id.topUpBtn).getVisibility());
        // Choosing ATM and then Internet Banking leaves the last channel chosen as the one whose
        // steps are shown.
        tap(topUp, R.id.atmBtn, R.id.internetBankBtn, R.id.topUpBtn);

        UserTopUpResultActivity result = next(topUp, UserTopUpResultActivity.class);
        assertTrue(text(result, R.id.stepTitle), text(result, R.id.stepTitle).endsWith("Internet Banking BCA"));
        String steps = all(result.findViewById(R.id.recyclerView));
        assertTrue(steps, steps.contains(result.getResources().getStringArray(R.array.BCA_INTERNET_BANKING)[0]));
    }

    @Test
    public void aWrongPinOpensNoQrScreen() throws Exception {
        UserBalanceActivity balance = balanceScreen();
        balance.findViewById(R.id.scanBtn).performClick();
        // This PIN is refused, while scan uses 123456 to get through.
        enterPin(balance, "111111");
        View dialog = dialog(balance, DialogInformation.class);
        assertTrue(all(dialog), all(dialog).contains("PIN Salah"));
        assertNull(shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void amountsUnderTheMinimumAreRefused() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        UserTopUpActivity topUp = open(UserTopUpActivity.class);
        ((EditText) topUp.findViewById(R.id.value)).setText("9.000");
        // At 9.000 the payment section stays hidden.
        tap(topUp, R.id.paymentBtn);
        assertEquals(View.GONE, topUp.findViewById(R.id.paymentLinear).getVisibility());
        ((EditText) topUp.findViewById(R.id.value)).setText("20.000");
        tap(topUp, R.id.paymentBtn, R.id.indomaretBtn);
        ((EditText) topUp.findViewById(R.id.value)).setText("9.000");
        // The amount was lowered to 9.000 after the payment section opened at 20.000, so Top Up
        // must start nothing.
        tap(topUp, R.id.topUpBtn);
        assertNull("an amount lowered after the payment section opened", shadowOf(topUp).getNextStartedActivity());

        AmountActivity amount = next(scan(balanceScreen(), "TMQR-OPEN-0002"), AmountActivity.class);
        ((EditText) amount.findViewById(R.id.et_amount)).setText("5000");
        amount.findViewById(R.id.btn_next).performClick();
        // The SDK's failure screen shows the server's refusal of 5000 as under the minimum, and
        // the balance stays at 150000.
        FailureActivity failure = pay(next(amount, KonfirmasiActivity.class), FailureActivity.class);
        assertTrue(text(failure, R.id.tv_message), text(failure, R.id.tv_message).contains("minimum"));
        assertEquals(150000, server.state().byEmail("budi@tmoney.example").balance);
    }

    @Test
    public void anUnknownQrIsRefusedWithTheServersMessage() throws Exception {
        ScanQRActivity scan = scan(balanceScreen(), "TMQR-UNKNOWN-9");
        System.clearProperty("wifiidgo.qr.image");
        String[] shown = new String[1];
        // Checks every shown dialog for a TextView message and keeps the last one found, waiting
        // until one exists.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(android.R.id.message) instanceof TextView) shown[0] = all(d.findViewById(android.R.id.message));
            }
            return shown[0] != null;
        });
        assertTrue(shown[0], shown[0].contains("not a known t-money invoice"));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void theFailureScreenStartedWithoutAnInvoiceOpens() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Started through the SDK's static start without an invoice, the failure screen must open
        // and show an empty invoice id.
        FailureActivity.start(from);
        FailureActivity failure = next(from, FailureActivity.class);
        assertEquals("", text(failure, R.id.tv_invoiceId));
    }

    // --- steps a user takes ---

    private MainActivity home() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = open(MainActivity.class);
        // Waits until the profile has loaded before draining the intro starts.
        waitFor(() -> home.getUserProfile() != null);
        // Pops every queued start so that later next calls see only what a click starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the intro slides that the home screen opens first
        }
        return home;
    }

    private UserBalanceActivity balanceScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tmoneyLinear).performClick();
        return next(home, UserBalanceActivity.class);
    }

    private MerchantActivity merchantsScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_grid_list_merchant).performClick();
        return next(home, MerchantActivity.class);
    }

    private UserTopUpResultActivity topUp(String amount, int bank, int channel) throws Exception {
        UserBalanceActivity balance = balanceScreen();
        balance.findViewById(R.id.user_balance_topup).performClick();
        UserTopUpActivity topUp = next(balance, UserTopUpActivity.class);
        ((EditText) topUp.findViewById(R.id.value)).setText(amount);
        tap(topUp, R.id.paymentBtn, bank, channel, R.id.topUpBtn);
        return next(topUp, UserTopUpResultActivity.class);
    }

    /** Scan button, PIN 123456, then the SDK's scanner looking at a QR image of the text. */
    private ScanQRActivity scan(AppCompatActivity from, String qrText) throws Exception {
        File png = File.createTempFile("wallet-qr", ".png");
        png.deleteOnExit();
        // Encodes the text as a 240 by 240 QR matrix. Each true module becomes black (0) and each
        // false one white (0xFFFFFF), written as a PNG to a temp file removed when the JVM exits.
        BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(image, "png", png);
        System.setProperty("wifiidgo.qr.image", png.getPath());

        from.findViewById(R.id.scanBtn).performClick();
        enterPin(from, "123456");
        // The scan button, once the PIN is accepted, starts the app's QR host, which in turn
        // starts the SDK's scanner.
        host = next(from, OpenQRActivity.class);
        return next(host, ScanQRActivity.class);
    }

    /** The pay button; the app's QR host pays and the SDK shows the result screen. */
    private <T extends Activity> T pay(KonfirmasiActivity confirm, Class<T> result) throws Exception {
        // Finds the pay button by its sdk_pay label anywhere under the content view. The result
        // screen is then expected from the host, not from the confirmation screen.
        click(root(confirm), confirm.getString(R.string.sdk_pay));
        return next(host, result);
    }

    private static void enterPin(AppCompatActivity on, String pin) throws Exception {
        View dialog = dialog(on, DialogPin.class);
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(pin);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
    }

    private static View dialog(AppCompatActivity on, Class<? extends DialogFragment> type) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : on.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment of the given type that has a view, and waits until one
                // exists.
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps one after another as a user does (the bindings ignore a second tap in the same frame). */
    private static void tap(Activity on, int... ids) {
        for (int id : ids) {
            on.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String all(View view) {
        // Same flattening as HomeTest's text: each TextView's text plus a newline, depth-first,
        // with "" for other views.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(all(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void click(View view, String label) {
        // Clicks every TextView whose text equals the label, searching the whole tree, so two
        // matching views would both be clicked.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) view.performClick();
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), label);
        }
    }
}
