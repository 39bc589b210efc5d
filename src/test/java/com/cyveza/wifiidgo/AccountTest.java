/*
 * UI tests of account jobs, driving the app's screens under Robolectric against the server
 * inherited from AppTestCase. Screens are reached by clicking views and followed with the
 * inherited next, open, signIn and waitFor helpers. The app's dialogs are fragments whose view has
 * a dialog_title: dialog finds one by its title, and answer fills it in and confirms it. Each test
 * then checks the UI and the account records in server.state(). After each test, runPostedTasks
 * idles the main looper.
 */
package com.cyveza.wifiidgo;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveza.wifiidgo.view.ui.LoginActivity;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.PasswordChangeActivity;
import com.cyveza.wifiidgo.view.ui.PasswordResetActivity;
import com.cyveza.wifiidgo.view.ui.RegisterActivity;
import com.cyveza.wifiidgo.view.ui.UserProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the home screen against the stand-in server. */
public class AccountTest extends AppTestCase {

    @Test
    public void registerFromHomeThenSignInWithTheNewAccount() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.mainGreetRegister).performClick();
        RegisterActivity register = next(home, RegisterActivity.class);
        fillRegister(register, "Ani Lestari", "081299990001", "ani@tmoney.example", "ani12345", "ani12345");
        register.findViewById(R.id.registerBtn).performClick();
        // A null input only presses the dialog's main button; the success dialog leads on to the
        // login screen.
        answer(dialog(register, app.getString(R.string.registerSuccess)), null);

        LoginActivity login = next(register, LoginActivity.class);
        // The server keeps the phone number typed into the form.
        assertEquals("081299990001", server.state().byEmail("ani@tmoney.example").phone);
        type(login, R.id.loginEmail, "ani@tmoney.example");
        type(login, R.id.loginPassword, "ani12345");
        login.findViewById(R.id.loginBtn).performClick();
        // The profile is set only after the server answers, so it is polled.
        waitFor(() -> login.getUserProfile() != null);
        assertEquals("Ani Lestari", login.getUserProfile().getFullName());
    }

    @Test
    public void signInFromHomeShowsTheSignedInHome() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.mainGreetLogin).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.loginEmail, "budi@tmoney.example");
        type(login, R.id.loginPassword, "budi1234");
        login.findViewById(R.id.loginBtn).performClick();

        MainActivity signedIn = next(login, MainActivity.class);
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.layout_greet_logged_in).getVisibility());
        // The signed-in greeting ends with the account's full name.
        assertTrue(((TextView) signedIn.findViewById(R.id.greeting)).getText().toString().endsWith("Budi Santoso"));
    }

    @Test
    public void unlinkedWalletAccountSignsInAfterItsPin() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.bottom_nav_account).performClick();
        // The account tab, while signed out, first shows the not-signed-in dialog; confirming it
        // opens login.
        answer(dialog(home, app.getString(R.string.buy_not_login_title)), null);
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.loginEmail, "sari@tmoney.example");
        type(login, R.id.loginPassword, "sari1234");
        login.findViewById(R.id.loginBtn).performClick();
        // This account is not linked to its wallet yet, so sign-in asks for a PIN and links the
        // account once the PIN is accepted.
        answer(dialog(login, app.getString(R.string.tmoney_pin_verification)), "654321");

        waitFor(() -> login.getUserProfile() != null);
        assertEquals("Sari Wulandari", login.getUserProfile().getFullName());
        assertTrue(server.state().byEmail("sari@tmoney.example").linked);
    }

    @Test
    public void thirdWrongPasswordBlocksTheAccount() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.profilePhoto).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.loginEmail, "budi@tmoney.example");
        type(login, R.id.loginPassword, "wrong123");
        // The first two wrong passwords each give a "Login failed" dialog; the third gives
        // account_blocked.
        for (int i = 0; i < 2; i++) {
            login.findViewById(R.id.loginBtn).performClick();
            answer(dialog(login, "Login failed"), null);
        }
        login.findViewById(R.id.loginBtn).performClick();
        answer(dialog(login, app.getString(R.string.account_blocked)), null);

        type(login, R.id.loginPassword, "budi1234");
        // Even the right password is refused once the account is blocked: the blocked dialog
        // appears again, and no profile is set.
        login.findViewById(R.id.loginBtn).performClick();
        dialog(login, app.getString(R.string.account_blocked));
        assertTrue(server.state().byEmail("budi@tmoney.example").blocked);
        assertNull(login.getUserProfile());
    }

    @Test
    public void forgotPasswordGivesANewPasswordThatSignsIn() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.mainGreetLogin).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        // The forgot-password control is found by its text, searched through the whole content
        // view.
        withText(login.findViewById(android.R.id.content), app.getString(R.string.login_forgot_password)).performClick();
        PasswordResetActivity reset = next(login, PasswordResetActivity.class);
        type(reset, R.id.password_reset_text, "budi@tmoney.example");
        withText(reset.findViewById(android.R.id.content), app.getString(R.string.reset_password_button)).performClick();
        answer(dialog(reset, app.getString(R.string.reset_password_success)), null);

        // The server's stored password after the reset must differ from the old one and must sign
        // in.
        String sent = server.state().byEmail("budi@tmoney.example").password;
        assertNotEquals("budi1234", sent);
        assertEquals("Budi Santoso", signIn("budi@tmoney.example", sent).getUserProfile().getFullName());
    }

    @Test
    public void changedPasswordSignsInAgain() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = home().get();
        home.findViewById(R.id.profilePhoto).performClick();
        UserProfileActivity profile = next(home, UserProfileActivity.class);
        profile.findViewById(R.id.profile_change_password).performClick();
        PasswordChangeActivity change = next(profile, PasswordChangeActivity.class);
        type(change, R.id.password_change_old, "budi1234");
        type(change, R.id.password_change_new, "budi-5678");
        type(change, R.id.password_change_confirm, "budi-5678");
        change.findViewById(R.id.password_change_button).performClick();
        answer(dialog(change, app.getString(R.string.change_password_success)), null);
        // Confirming the success dialog closes the change screen.
        assertTrue(change.isFinishing());

        change.setUserClearData();
        assertEquals("Budi Santoso", signIn("budi@tmoney.example", "budi-5678").getUserProfile().getFullName());
    }

    @Test
    public void accountTabShowsTheServersProfile() throws Exception {
        // The phone is changed on the server before sign-in, so the profile must show the server's
        // value, not a local one; the field stays disabled until editing starts.
        server.state().byEmail("budi@tmoney.example").phone = "081211112222";
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = home().get();
        home.findViewById(R.id.bottom_nav_account).performClick();
        UserProfileActivity profile = next(home, UserProfileActivity.class);

        assertEquals("Budi Santoso", text(profile, R.id.profile_name));
        assertEquals("budi@tmoney.example", text(profile, R.id.profile_email));
        assertEquals("081211112222", text(profile, R.id.profile_phone));
        assertFalse(profile.findViewById(R.id.profile_phone).isEnabled());
    }

    @Test
    public void phoneChangesWithTheRightCodeOnlyAndTheAccountTabShowsTheNewNumber() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        ActivityController<MainActivity> homeScreen = home();
        MainActivity home = homeScreen.get();
        home.findViewById(R.id.profilePhoto).performClick();
        UserProfileActivity profile = next(home, UserProfileActivity.class);
        State.Account budi = server.state().byEmail("budi@tmoney.example");

        profile.findViewById(R.id.profile_edit_button).performClick();
        type(profile, R.id.profile_phone, "081277770000");
        profile.findViewById(R.id.profile_save_button).performClick();
        assertFalse("Save locks the field", profile.findViewById(R.id.profile_phone).isEnabled());
        // A wrong code gives an error dialog with this text, and the server keeps the old number.
        answer(dialog(profile, "Verifikasi"), "000000");
        assertEquals("Wrong verification code", text(dialog(profile, "ERROR"), R.id.dialog_text));
        assertEquals("081200000001", budi.phone);

        answer(dialog(profile, "ERROR"), null);
        profile.findViewById(R.id.profile_edit_button).performClick();
        // Saving again without retyping works because the field still holds the typed number; only
        // the server's phoneCode passes.
        profile.findViewById(R.id.profile_save_button).performClick();
        answer(dialog(profile, "Verifikasi"), budi.phoneCode);
        dialog(profile, "SUCCESS");
        assertEquals("081277770000", budi.phone);

        profile.finish();
        // Pausing and resuming home makes it load the profile again; the new number is polled for,
        // then shown in the account tab.
        homeScreen.pause().resume();
        waitFor(() -> "081277770000".equals(home.getUserProfile().getPhoneNo()));
        home.findViewById(R.id.bottom_nav_account).performClick();
        assertEquals("081277770000", text(next(home, UserProfileActivity.class), R.id.profile_phone));
    }

    @Test
    public void signOutShowsTheSignedOutHome() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        ActivityController<MainActivity> home = home();
        home.get().findViewById(R.id.profilePhoto).performClick();
        UserProfileActivity profile = next(home.get(), UserProfileActivity.class);
        profile.findViewById(R.id.profile_logout).performClick();
        // Logging out finishes the profile screen; home shows the signed-out layout only after it
        // resumes.
        assertTrue(profile.isFinishing());

        home.pause().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.layout_greet_not_logged_in).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.layout_greet_logged_in).getVisibility());
    }

    @Test
    public void supersededSessionAsksToSignInAgain() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        MainActivity first = home().get();
        // The first home screen finishes loading before the token is replaced, so only the second
        // screen meets the superseded session.
        waitFor(first::getAppSetting);
        // a sign-in on another device replaces the session token
        server.state().byEmail("budi@tmoney.example").token = "another-device";

        MainActivity home = home().get();
        answer(dialog(home, app.getString(R.string.main_session_expired_title)), null);
        next(home, LoginActivity.class);
        // The expired-session dialog leads to login and leaves no profile on home.
        assertNull(home.getUserProfile());
    }

    @Test
    public void formsRefuseEmptyFieldsInvalidEmailAndMismatchedPasswords() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.loginBtn).performClick();
        // Empty and malformed input is refused by the form with its own dialogs.
        dialog(login, "Empty Email");
        type(login, R.id.loginEmail, "budi@tmoney");
        type(login, R.id.loginPassword, "budi1234");
        login.findViewById(R.id.loginBtn).performClick();
        dialog(login, "Invalid Email");

        RegisterActivity register = open(RegisterActivity.class);
        fillRegister(register, "Ani Lestari", "081299990001", "ani@tmoney.example", "ani12345", "ani54321");
        register.findViewById(R.id.registerBtn).performClick();
        dialog(register, "Password Not Same");
        // Neither form reached the server: no account was created, and the existing account's
        // lastLogin is still null.
        assertNull(server.state().byEmail("ani@tmoney.example"));
        assertNull(server.state().byEmail("budi@tmoney.example").lastLogin);
    }

    @Test
    public void serverRefusesWrongPinAndTakenEmail() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.loginEmail, "sari@tmoney.example");
        type(login, R.id.loginPassword, "sari1234");
        login.findViewById(R.id.loginBtn).performClick();
        answer(dialog(login, app.getString(R.string.tmoney_pin_verification)), "111111");
        // A wrong PIN shows the failure dialog with "Wrong PIN" and leaves the account unlinked
        // and signed out.
        assertEquals("Wrong PIN", text(dialog(login, app.getString(R.string.pin_verification_failed)), R.id.dialog_text));
        assertFalse(server.state().byEmail("sari@tmoney.example").linked);
        assertNull(login.getUserProfile());

        RegisterActivity register = open(RegisterActivity.class);
        fillRegister(register, "Budi Lain", "081299990002", "budi@tmoney.example", "budi5678", "budi5678");
        register.findViewById(R.id.registerBtn).performClick();
        // Registering with an address already in use is refused by the server with a message
        // containing "already registered".
        assertTrue(text(dialog(register, app.getString(R.string.registerTitle)), R.id.dialog_text).contains("already registered"));
    }

    /** ButterKnife's click guard turns itself on again in a task posted after each click: let it run. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen as the launcher leaves it (intro closed). */
    private static ActivityController<MainActivity> home() {
        // setup brings the activity up to resumed; the empty loop drains every intent started at
        // launch, so next sees only those started by a test's clicks.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        return home;
    }

    private static void fillRegister(RegisterActivity r, String name, String phone, String email, String password, String confirm) {
        type(r, R.id.registerName, name);
        type(r, R.id.registerPhone, phone);
        type(r, R.id.registerEmail, email);
        type(r, R.id.registerPassword, password);
        // The register_check box is ticked on every fill, so cases differ only in the field
        // values.
        type(r, R.id.registerConfirmPassword, confirm);
        ((CheckBox) r.findViewById(R.id.register_check)).setChecked(true);
    }

    /** Waits for the screen's dialog with this title; gives its view. */
    private static View dialog(FragmentActivity screen, String title) throws InterruptedException {
        // The dialog must show up within 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round idles the main looper, so posted fragment transactions and callbacks run.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> seen = new ArrayList<>();
            View found = null;
            // Only fragments whose view holds a dialog_title count as dialogs; their titles are
            // collected for the failure message, and the last match wins.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                if (v == null || v.findViewById(R.id.dialog_title) == null) continue;
                seen.add(text(v, R.id.dialog_title));
                if (title.equals(text(v, R.id.dialog_title))) found = v;
            }
            if (found != null) return found;
            // Past the deadline, this fails with the titles that were showing, e.g. "no dialog
            // 'SUCCESS', seen [ERROR]".
            assertTrue("no dialog '" + title + "', seen " + seen, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Types the input (if any) into the dialog and presses its main button. */
    private static void answer(View dialog, String input) {
        if (input != null) ((EditText) dialog.findViewById(R.id.dialog_input)).setText(input);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // Idling lets work posted by the click run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Overload for any view root, such as a dialog's view returned by dialog.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; null if
     * none, in which case the caller's performClick throws NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
