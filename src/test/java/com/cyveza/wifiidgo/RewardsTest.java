/*
 * Robolectric tests of points, balance, code and points redemption, the inbox with its unread
 * badge, notifications and voucher use, run against the server's state for one seeded account.
 * Most tests set fields on that account, then reach a screen from home through helpers that click
 * a view and take the next started activity. They then compare shown text with the account's
 * fields. Dialogs are located through the fragment tagged "DIALOG", read as flattened text and
 * driven by clicking their buttons. List rows are tapped with touch events after a forced layout.
 * Two tests stop and restart an ActivityController around saved state to check the loading
 * dialogs.
 */
package com.cyveza.wifiidgo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MainInboxActivity;
import com.cyveza.wifiidgo.view.ui.RedeemActivity;
import com.cyveza.wifiidgo.view.ui.SettingConnectionActivity;
import com.cyveza.wifiidgo.view.ui.UserBalanceActivity;
import com.cyveza.wifiidgo.view.ui.UserPointsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inbox and rewards, each job from the home screen of a signed-in account. */
public class RewardsTest extends AppTestCase {

    private State.Account budi() {
        // Returns the live account object from the server's state. Setting its fields changes what
        // later requests answer, and reading them shows what the app's requests changed.
        return server.state().byEmail("budi@tmoney.example");
    }

    @Test
    public void pointsViewShowsTheServersPoints() throws Exception {
        // Set before home() signs in and opens the screen, so the profile the screen loads already
        // carries 345.
        budi().points = 345;
        UserPointsActivity points = points(home());
        assertEquals("345", text(points.findViewById(R.id.user_point_text)));
    }

    @Test
    public void balanceViewShowsTheServersBalance() throws Exception {
        budi().balance = 98765;
        MainActivity home = home();
        home.findViewById(R.id.tmoneyLinear).performClick();
        UserBalanceActivity balance = next(home, UserBalanceActivity.class);
        // The balance text carries an "Rp " prefix and dot grouping, so 98765 becomes "Rp 98.765".
        assertEquals("Rp 98.765", text(balance.findViewById(R.id.user_balance_text)));
    }

    @Test
    public void redeemingACodeCreditsItsPointsAndRaisesTheBadge() throws Exception {
        MainActivity home = home();
        UserPointsActivity points = points(home);
        // The code is typed in lower case, yet the inbox title reads "WIFIGO10", so the server
        // treats codes without regard to case. The account ends at 130 points with the new message
        // at index 0.
        assertTrue(redeemCode(points, "wifigo10").contains("Code redeemed"));
        assertEquals(130, budi().points);
        assertEquals("Redeem WIFIGO10", budi().inbox.get(0).title);
        // The screen's stored profile updates after the answer arrives, so the test waits for its
        // unread count before leaving the screen.
        waitFor(() -> points.getUserProfile().getUnreadInbox() == 1);
        click(points, R.id.dialog_button_ok);
        assertTrue(points.isFinishing());
        // A freshly opened home must read the badge and points from the updated stored profile,
        // not from values cached before the redeem.
        home = open(MainActivity.class);
        assertEquals("1", badge(home));
        assertTrue(text(home.findViewById(android.R.id.content)).contains("130"));
    }

    @Test
    public void redeemingPointsSpendsFiftyForAVoucherMessage() throws Exception {
        UserPointsActivity points = points(home());
        points.findViewById(R.id.user_point_button).performClick();
        RedeemActivity redeem = next(points, RedeemActivity.class);
        // Taps the first reward in the list. Going by the drop to 70 points, it costs fifty.
        tap(redeem.findViewById(R.id.pointsRecyclerView), 0);
        click(redeem, R.id.dialog_button_ok);
        waitFor(() -> dialog(redeem).contains("Redeem successful"));
        assertEquals(70, budi().points);
        State.Message voucher = budi().inbox.get(0);
        // The new message carries a username that exists among the server's vouchers, tying the
        // message to the voucher just issued.
        assertTrue(voucher.username != null && server.state().vouchers.containsKey(voucher.username));
        waitFor(() -> "70".equals(redeem.getUserProfile().getPoints()));
        // A reopened points screen must read 70, which the wait above confirmed had reached the
        // stored profile.
        UserPointsActivity back = open(UserPointsActivity.class);
        assertEquals("70", text(back.findViewById(R.id.user_point_text)));
    }

    @Test
    public void aRedeemPostsANotificationOfTheNewestMessageWhoseTapOpensTheInbox() throws Exception {
        UserPointsActivity points = points(home());
        redeemCode(points, "POIN50");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the redeem.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Redeem POIN50", posted.extras.getString(Notification.EXTRA_TITLE));
        // Opens the inbox with the intent saved inside the notification's PendingIntent, which is
        // what tapping the notification starts.
        MainInboxActivity inbox = open(MainInboxActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        waitFor(() -> list(inbox).getAdapter() != null && list(inbox).getAdapter().getItemCount() == 1);
        assertTrue(text(inbox.findViewById(android.R.id.content)).contains("Code POIN50 credited 50 points"));
    }

    @Test
    public void theInboxListsTheAccountsMessagesUnderTheUnreadBadge() throws Exception {
        server.state().post(budi(), "Selamat datang", "Terima kasih", null);
        server.state().post(budi(), "Promo", "Diskon hari ini", null);
        MainInboxActivity inbox = inbox(home());
        assertEquals(2, list(inbox).getAdapter().getItemCount());
        String shown = text(inbox.findViewById(android.R.id.content));
        // "Promo" was posted last and must appear above "Selamat datang", so the list is newest
        // first, and each message body shows in its row.
        assertTrue(shown, shown.indexOf("Promo") < shown.indexOf("Selamat datang") && shown.contains("Diskon hari ini"));
        assertEquals("2", badge(inbox));
    }

    @Test
    public void readingAMessageLowersTheBadgeOnceAndOnTheServer() throws Exception {
        State.Message first = server.state().post(budi(), "Selamat datang", "Terima kasih", null);
        server.state().post(budi(), "Promo", "Diskon hari ini", null);
        MainInboxActivity inbox = inbox(home());
        // With newest first, row 1 is the older "Selamat datang" message kept in first.
        tap(list(inbox), 1);
        assertTrue(dialog(inbox).contains("Terima kasih"));
        // Opening an unread message lowers the badge from 2 to 1 at once, while the server's
        // status changes to "read" only after a request completes.
        assertEquals("1", badge(inbox));
        waitFor(() -> "read".equals(first.status));
        click(inbox, R.id.dialog_button_ok);
        // Opening the now-read message again must leave the badge at 1, not lower it a second
        // time.
        tap(list(inbox), 1);
        assertTrue(dialog(inbox).contains("Terima kasih"));
        assertEquals("1", badge(inbox));
        // the stored profile follows, so the inbox opened again shows the same count
        waitFor(() -> inbox.getUserProfile().getUnreadInbox() == 1);
        assertEquals("1", badge(open(MainInboxActivity.class)));
    }

    @Test
    public void usingAVoucherMessageSavesItAsTheActiveConnectionProfile() throws Exception {
        // The voucher's first argument, 40, is what the saved profile name is later expected to
        // equal.
        State.Voucher voucher = server.state().newVoucher(40, 1, 1 << 30);
        // Attaching the voucher object to the message is what gives its dialog a "Use voucher"
        // action.
        server.state().post(budi(), "Voucher 1 hari", "User: " + voucher.username, voucher);
        MainInboxActivity inbox = inbox(home());
        tap(list(inbox), 0);
        assertTrue(dialog(inbox).contains("Use voucher"));
        click(inbox, R.id.dialog_button_ok);
        SettingConnectionActivity settings = next(inbox, SettingConnectionActivity.class);
        // Name, username and password are read from the app's main shared preferences under keys
        // taken from string resources, with "" when absent.
        SharedPreferences saved = app.getSharedPreferences(app.getString(R.string.sharedPrefMain), Context.MODE_PRIVATE);
        assertEquals("40", saved.getString(app.getString(R.string.prefProfileName), ""));
        assertEquals(voucher.username, saved.getString(app.getString(R.string.prefProfileUsername), ""));
        assertEquals(voucher.password, saved.getString(app.getString(R.string.prefProfilePassword), ""));
        // Advances the main looper's clock two seconds, after which the settings screen must be
        // finishing on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aSecondUseOfACodeAndARedeemWithTooFewPointsAreRefusedWithTheServersMessage() throws Exception {
        // With 10 points, the later points redeem falls short of the 50 needed, while the code
        // redeem first succeeds once.
        budi().points = 10;
        MainActivity home = home();
        // The first use on a fresh points screen is accepted. The second use, in lower case, is
        // refused, and the message names the code in upper case.
        redeemCode(points(home), "SALDO5K");
        UserPointsActivity points = points(home);
        assertTrue(redeemCode(points, "saldo5k").contains("Code SALDO5K has already been used"));
        points.findViewById(R.id.user_point_button).performClick();
        RedeemActivity redeem = next(points, RedeemActivity.class);
        tap(redeem.findViewById(R.id.pointsRecyclerView), 0);
        click(redeem, R.id.dialog_button_ok);
        waitFor(() -> dialog(redeem).contains("Not enough points: 10 of 50 needed"));
        // The balance and points keep their values from after the first accepted use, and the
        // inbox holds its single message, so neither refusal changed the account.
        assertEquals(155000, budi().balance);
        assertEquals(10, budi().points);
        assertEquals(1, budi().inbox.size());
    }

    @Test
    public void anInboxAnswerWithoutDataLeavesTheScreenAsItWas() throws Exception {
        MainActivity home = home();
        // Replacing the token on the server after sign-in makes the inbox request get an answer
        // without data, going by the test name. The info view must then stay visible.
        budi().token = "signed-in-elsewhere";
        MainInboxActivity inbox = inbox(home);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.main_inbox_info).getVisibility());
        // Passes when opening the inbox again completes without throwing while it shows the cached
        // answer.
        open(MainInboxActivity.class);   // the same answer, now cached, shown first
    }

    @Test
    public void unreadMessagesBelowReadOnesShowUndimmedWhenScrolledTo() throws Exception {
        // Eight unread posts, then eight posts marked read. Newest first, the read ones sit at the
        // top and the unread ones below.
        for (int i = 0; i < 8; i++) server.state().post(budi(), "Baru " + i, "Belum dibaca", null);
        for (int i = 0; i < 8; i++) server.state().post(budi(), "Lama " + i, "Sudah dibaca", null).status = "read";
        RecyclerView list = list(inbox(home()));
        // Lays the list out at 480 by 400, so only a few rows are bound. Scrolling 40 times by 60
        // then rebinds recycled rows for the unread messages further down.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        for (int i = 0; i < 40; i++) list.scrollBy(0, 60);
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = text(list.getChildAt(i).findViewById(R.id.item_inbox_title));
            // Each visible row must have alpha exactly 1 if its title starts with "Baru" and 0.5
            // otherwise, so a recycled row that kept a dimmed alpha fails here.
            assertEquals(title, title.startsWith("Baru") ? 1f : .5f, list.getChildAt(i).getAlpha(), 0f);
        }
    }

    /** The user leaves the app while a redeem is under way; its answer arrives in the background. */
    @Test
    public void anAnswerArrivingInTheBackgroundStillClosesTheLoadingDialog() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        ActivityController<UserPointsActivity> screen = Robolectric.buildActivity(UserPointsActivity.class).setup();
        UserPointsActivity points = screen.get();
        points.findViewById(R.id.user_redeem_code_button).performClick();
        waitFor(() -> newest(points) != null && newest(points).findViewById(R.id.dialog_input) != null);
        ((EditText) newest(points).findViewById(R.id.dialog_input)).setText("POIN50");
        // Going by the comment, the server answers only once it can take the lock on its accounts
        // map. Holding that lock keeps the click's request from completing until pause, save and
        // stop have run.
        synchronized (server.state().accounts) {   // the server answers after the screen is stopped
            click(points, R.id.dialog_button_ok);
            screen.pause().saveInstanceState(new Bundle()).stop();
        }
        // The answer dialog must appear even though it arrives while the screen is stopped.
        waitFor(() -> dialog(points).contains("Code redeemed"));
        screen.start().resume();
        // After resume, no fragment may remain under the loading dialog's tag.
        assertNull(points.getSupportFragmentManager().findFragmentByTag("DIALOG_LOADING"));
    }

    /** Nothing in the app asks for the abortable loading dialog yet; a screen's own calls do here. */
    @Test
    public void anAbortableLoadingAfterTheStateIsSavedAndAPlainOneAfterItShowTheirOwnLayouts() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        ActivityController<UserPointsActivity> screen = Robolectric.buildActivity(UserPointsActivity.class).setup();
        UserPointsActivity points = screen.get();
        // A plain loading dialog is shown while running. The abortable one is then asked for after
        // the state has been saved and the screen stopped.
        points.setDialogLoading(true);
        screen.pause().saveInstanceState(new Bundle()).stop();
        points.setDialogLoadingAbort("Menghubungkan", () -> { });
        screen.start().resume();
        // After resume, the abortable dialog sits under "DIALOG_LOADING_TITLE" with an abort
        // button in its view.
        assertNotNull(points.getSupportFragmentManager().findFragmentByTag("DIALOG_LOADING_TITLE").getView().findViewById(R.id.dialog_button_abort));
        points.setDialogLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The plain loading dialog asked for afterwards sits under "DIALOG_LOADING" and has no
        // abort button.
        assertNull(points.getSupportFragmentManager().findFragmentByTag("DIALOG_LOADING").getView().findViewById(R.id.dialog_button_abort));
    }

    // --- steps a user takes

    private MainActivity home() throws InterruptedException {
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = open(MainActivity.class);
        // Idling lets the activities that home starts while being created be queued before the
        // loop drains them.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops every queued start so that later next calls see only what a click starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the first run's intro slides
        }
        return home;
    }

    private static UserPointsActivity points(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.pointsLinear).performClick();
        return next(home, UserPointsActivity.class);
    }

    private static MainInboxActivity inbox(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.bottom_nav_inbox).performClick();
        MainInboxActivity inbox = next(home, MainInboxActivity.class);
        // The inbox counts as loaded once its swipe refresh stops, so callers can read the adapter
        // right away.
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) inbox.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return inbox;
    }

    /** Types the code into the redeem dialog, sends it and returns the answer's dialog. */
    private static String redeemCode(UserPointsActivity points, String code) throws InterruptedException {
        points.findViewById(R.id.user_redeem_code_button).performClick();
        // Waits until the newest "DIALOG" fragment is the input dialog with its view built.
        waitFor(() -> newest(points) != null && newest(points).findViewById(R.id.dialog_input) != null);
        ((EditText) newest(points).findViewById(R.id.dialog_input)).setText(code);
        click(points, R.id.dialog_button_ok);
        // The answer dialog replaces the input dialog under the same tag, and it is recognised by
        // having no dialog_input.
        waitFor(() -> newest(points) != null && newest(points).findViewById(R.id.dialog_input) == null);
        return dialog(points);
    }

    /** The inbox badge as shown: its count, or "" when hidden. */
    private static String badge(android.app.Activity screen) {
        TextView badge = screen.findViewById(R.id.inbox_badge_text);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static RecyclerView list(MainInboxActivity inbox) {
        return inbox.findViewById(R.id.main_inbox_recycler_view);
    }

    /** A finger tap on a row of the list. */
    private static void tap(RecyclerView list, int position) {
        // Event times come from SystemClock.uptimeMillis, which this advance moves on, so each tap
        // carries a later time than the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A 1600-pixel-high layout binds enough rows that findViewByPosition, which returns null
        // for an unbound row, finds the requested one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre, in the list's own coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after a down at the same point reads as a tap rather than a long press.
        // Idling then runs the click it posts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(FragmentActivity screen, int button) {
        newest(screen).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog showing last (the screens add them all under "DIALOG"). */
    private static View newest(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog shares the tag "DIALOG", so the lookup gives the one added last. A missing
        // or no-longer-added fragment yields null.
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("DIALOG");
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    private static String dialog(FragmentActivity screen) {
        View view = newest(screen);
        return view == null ? "" : text(view);
    }

    private static String text(View view) {
        // A lone TextView gives its bare text, so a single field compares equal to "345". Inside a
        // group, a newline follows each child instead.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }
}
