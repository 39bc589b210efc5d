/*
 * Robolectric tests of the home screen. For a signed-in account, they set balance, points and
 * messages on the server's state, open MainActivity, and check the shown text, the badge and the
 * screen each tap starts. For a signed-out user, they check that each tile and tab starts its
 * screen, except inbox and account, which raise a sign-in dialog and start nothing. Helpers open
 * home with its first-run starts cleared, click a view and expect the next started screen, and
 * flatten a view tree into text. A third test drives the date form's picker.
 */
package com.cyveza.wifiidgo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveza.wifiidgo.view.dialog.DialogFormType2;
import com.cyveza.wifiidgo.view.ui.BuyVoucherActivity;
import com.cyveza.wifiidgo.view.ui.LoginActivity;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MainHelpActivity;
import com.cyveza.wifiidgo.view.ui.MainInboxActivity;
import com.cyveza.wifiidgo.view.ui.MapActivity;
import com.cyveza.wifiidgo.view.ui.MerchantActivity;
import com.cyveza.wifiidgo.view.ui.RegisterActivity;
import com.cyveza.wifiidgo.view.ui.SettingConnectionActivity;
import com.cyveza.wifiidgo.view.ui.SpeedActivity;
import com.cyveza.wifiidgo.view.ui.UserBalanceActivity;
import com.cyveza.wifiidgo.view.ui.UserPointsActivity;
import com.cyveza.wifiidgo.view.ui.UserProfileActivity;
import com.cyveza.wifiidgo.view.ui.VoteLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    @Test
    public void signedInHomeShowsTheServersNameBalancePointsAndInboxBadgeAndOpensTheirScreens() throws Exception {
        // Signing in comes before home() opens the screen, so the screen has a session to load the
        // server's profile with.
        signIn("budi@tmoney.example", "budi1234");
        State.Account budi = server.state().byEmail("budi@tmoney.example");
        // These fields are set on the server's account object before the screen opens. The screen
        // is expected to fetch them, showing 98000 with dot grouping as "98.000".
        budi.balance = 98000;
        budi.points = 57;
        // Three posts without a voucher give three unread messages, which the badge must show as
        // "3".
        for (int i = 0; i < 3; i++) server.state().post(budi, "Selamat datang", "Halo", null);
        MainActivity home = home();
        // The profile arrives asynchronously, so the test waits for the balance text before
        // reading the name and points from the same flattened text.
        waitFor(() -> text(home.findViewById(android.R.id.content)).contains("98.000"));
        String shown = text(home.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Budi Santoso") && shown.contains("57"));
        assertEquals("3", ((TextView) home.findViewById(R.id.inbox_badge_text)).getText().toString());

        // Each clickOpens consumes one started activity, so one click per expected screen keeps
        // them paired. When signed in, both the account tab and the profile photo lead to the
        // profile.
        clickOpens(home, R.id.tmoneyLinear, UserBalanceActivity.class);
        clickOpens(home, R.id.pointsLinear, UserPointsActivity.class);
        clickOpens(home, R.id.bottom_nav_inbox, MainInboxActivity.class);
        clickOpens(home, R.id.bottom_nav_account, UserProfileActivity.class);
        clickOpens(home, R.id.profilePhoto, UserProfileActivity.class);
    }

    @Test
    public void tilesAndNavigationOpenTheirScreensAndInboxAndAccountAskASignedOutUserToSignIn() throws Exception {
        MainActivity home = home();
        clickOpens(home, R.id.main_grid_connection_setting, SettingConnectionActivity.class);
        clickOpens(home, R.id.main_grid_buy_voucher, BuyVoucherActivity.class);
        clickOpens(home, R.id.main_grid_speedtest, SpeedActivity.class);
        clickOpens(home, R.id.main_grid_hotspot_finder, MapActivity.class);
        clickOpens(home, R.id.main_grid_vote_location, VoteLocationActivity.class);
        clickOpens(home, R.id.main_grid_list_merchant, MerchantActivity.class);
        clickOpens(home, R.id.mainGreetLogin, LoginActivity.class);
        clickOpens(home, R.id.mainGreetRegister, RegisterActivity.class);
        // Signed out, the same profile photo leads to login instead of the profile.
        clickOpens(home, R.id.profilePhoto, LoginActivity.class);
        clickOpens(home, R.id.bottom_nav_help, MainHelpActivity.class);

        // For each of the two tabs, the signed-out click must add a dialog fragment and start no
        // activity. The dialog is dismissed so the next tab's search cannot find the old one.
        for (int tab : new int[]{R.id.bottom_nav_inbox, R.id.bottom_nav_account}) {
            home.findViewById(tab).performClick();
            waitFor(() -> notSignedInDialog(home) != null);
            assertNull(shadowOf(home).getNextStartedActivity());
            ((android.support.v4.app.DialogFragment) notSignedInDialog(home)).dismiss();
        }
    }

    @Test
    public void dateFormSetsThePickedDate() {
        Intent intent = new Intent(app, DialogFormType2.class);
        // Checks that the manifest declares the form before opening it, so a missing declaration
        // fails with this message rather than inside open.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        // The picker is opened by clicking the child at index 1 of the date text's parent, not the
        // text view itself.
        DialogFormType2 form = open(DialogFormType2.class, intent);
        ((ViewGroup) form.findViewById(R.id.datepicker_text).getParent()).getChildAt(1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 11 is the twelfth month. The expected
        // "5-12-2026" puts day, then month plus one, then year, with no zero padding.
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler posts work to the main looper, so idling lets it set the
        // text before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-12-2026", ((TextView) form.findViewById(R.id.datepicker_text)).getText().toString());
    }

    /** The home screen as after the first run (the intro it starts then is left aside). */
    private static MainActivity home() {
        MainActivity home = open(MainActivity.class);
        // Starts queued while the home screen was created are cleared, so the next clickOpens sees
        // only what its own click starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static void clickOpens(MainActivity home, int view, Class<? extends Activity> screen) throws InterruptedException {
        home.findViewById(view).performClick();
        next(home, screen);
    }

    private Fragment notSignedInDialog(MainActivity home) {
        // Runs pending fragment transactions so a dialog the click just committed shows up in
        // getFragments.
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The dialog is matched by its "title" argument against buy_not_login_title, not by
            // class. Fragments without arguments are skipped, and null means none was found.
            if (f.getArguments() != null && app.getString(R.string.buy_not_login_title).equals(f.getArguments().getString("title"))) return f;
        }
        return null;
    }

    private static String text(android.view.View view) {
        // A TextView gives its text plus a newline. A ViewGroup concatenates its children
        // depth-first, in order. Any other view gives "".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(text(group.getChildAt(i)));
        }
        return all.toString();
    }
}
