/*
 * Robolectric tests of the app's start as a user meets it. They cover launching through the
 * package's launcher intent, the terms screen that a first launch leads to, and the intro that the
 * first home screen starts once. Each test acts on a screen and checks which activity starts next
 * and whether the current one is finishing.
 */
package com.cyveza.wifiidgo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.cyveza.wifiidgo.view.ui.IntroActivity;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.SplashActivity;
import com.cyveza.wifiidgo.view.ui.TermsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, terms and intro, from the launcher as a user meets them. */
public class StartTest extends AppTestCase {

    private SplashActivity launch() {
        // Opens the splash with the package's own launcher intent, as the launcher would start it.
        return open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstStartShowsTermsAgreeingGoesHomeAndTheNextStartGoesStraightHome() throws Exception {
        SplashActivity splash = launch();
        TermsActivity terms = next(splash, TermsActivity.class);
        assertTrue(splash.isFinishing());

        // Agreeing opens home and finishes the terms screen. The agreement must be kept, since the
        // launch after it goes straight to MainActivity.
        terms.findViewById(R.id.setuju).performClick();
        next(terms, MainActivity.class);
        assertTrue(terms.isFinishing());

        next(launch(), MainActivity.class);
    }

    @Test
    public void termsShowTheTermsPageAndOnlyASecondBackExits() {
        TermsActivity terms = open(TermsActivity.class);
        // The web view's last loaded data must be exactly the terms_html string.
        assertEquals(app.getString(R.string.terms_html), shadowOf((WebView) terms.findViewById(R.id.webviewKetentuan)).getLastLoadData().data);

        // The first back only shows the press-back-again toast and keeps the screen, and the
        // second back finishes it.
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        assertEquals(app.getString(R.string.terms_press_back_again), ShadowToast.getTextOfLatestToast());
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void introShowsOnceOnTheFirstRunAndSkipOrDoneEndsIt() throws Exception {
        IntroActivity intro = next(open(MainActivity.class), IntroActivity.class);
        intro.findViewById(R.id.stub_intro_skip).performClick();
        assertTrue(intro.isFinishing());

        MainActivity again = open(MainActivity.class);
        // Pops every activity the second home screen started and fails if any of them is the
        // intro.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse("intro shown again", String.valueOf(started.getComponent()).contains(IntroActivity.class.getName()));
        }

        IntroActivity replay = open(IntroActivity.class);
        int slides = ((ViewPager) replay.findViewById(R.id.stub_intro_pager)).getAdapter().getCount();
        // Clicking next slides minus one times reaches the last slide without finishing. With four
        // slides that is three clicks, and the next click acts as done.
        for (int slide = 1; slide < slides; slide++) {
            replay.findViewById(R.id.stub_intro_next).performClick();
        }
        assertFalse(replay.isFinishing());
        replay.findViewById(R.id.stub_intro_next).performClick();
        assertTrue("done on the last slide ends the intro", replay.isFinishing());
    }
}
