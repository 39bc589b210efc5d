/*
 * Robolectric tests that start from the home screen's tiles and check the map, navigation, vote,
 * merchant, speed test, help, language and questionnaire screens, along with what reaches the
 * server state. A test builds the home with home() or tile(), then follows the started intent with
 * next() or nextAt(); nextAt() sets a location fix on the new screen's own LocationManager before
 * setup. The helpers share the main looper: click() idles it before each tap, and waitFor() and
 * waitLong() poll a condition while background replies arrive. Before each test the static
 * ButterKnife click flag is set back to true, and homeScreen holds the latest home controller so
 * tests can pause and resume it.
 */
package com.cyveza.wifiidgo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MainHelpActivity;
import com.cyveza.wifiidgo.view.ui.MapActivity;
import com.cyveza.wifiidgo.view.ui.MerchantActivity;
import com.cyveza.wifiidgo.view.ui.MerchantDetailActivity;
import com.cyveza.wifiidgo.view.ui.NavigasiActivity;
import com.cyveza.wifiidgo.view.ui.SpeedActivity;
import com.cyveza.wifiidgo.view.ui.SpeedTestWebActivity;
import com.cyveza.wifiidgo.view.ui.VoteLocationActivity;
import com.cyveza.wifiidgo.view.ui.WebChatActivity;
import butterknife.internal.DebouncingOnClickListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover and tools jobs from the home screen: map and navigation, vote, merchants, speed tests, help, update check, questionnaire. */
public class DiscoverTest extends AppTestCase {

    /**
     * Controller of the latest home screen, replaced on each home() or switchLanguage() call; the
     * questionnaire tests pause and resume it before they wait for the answers on the server.
     */
    private ActivityController<MainActivity> homeScreen;

    /** ButterKnife ignores clicks until the main looper has run after the last one; a reset looper of an earlier test never does. */
    @Before
    public void clicksEnabled() throws Exception {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The receiver is null because the field is static. Tests also call this method directly,
        // so a second tap can land in the same looper turn as the first.
        enabled.set(null, true);
    }

    @Test
    public void hotspotMapShowsNearbySitesClusteredAndNavigatesToOne() throws Exception {
        MapActivity map = nextAt(tile(R.id.main_grid_hotspot_finder), MapActivity.class, -6.1760, 106.8300);   // beside Gambir station
        GoogleMap googleMap = map(map, R.id.map1);
        // idleFor moves the main looper clock one second ahead, so delayed work posted during
        // setup runs before the marker poll starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !googleMap.getMarkers().isEmpty());
        // At the opening zoom the four nearby sites are drawn as one cluster marker whose title is
        // the count, so exactly one marker titled "4" is expected.
        assertEquals("the 4 Jakarta sites in one cluster at zoom 12", "4", googleMap.getMarkers().get(0).getTitle());

        googleMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // Zoom 17 splits the cluster, so the wait is for four single-site markers.
        waitFor(() -> googleMap.getMarkers().size() == 4);
        Marker monas = null;
        // The site is found by its title rather than by its place in the marker list.
        for (Marker m : googleMap.getMarkers()) if ("Monas".equals(m.getTitle())) monas = m;
        googleMap.tapMarker(monas);

        NavigasiActivity navigation = next(map, NavigasiActivity.class);
        GoogleMap route = map(navigation, R.id.navigasi_map);
        waitFor(() -> !route.getPolylines().isEmpty());
        // The route's first point must be the simulated fix and its last point the tapped site,
        // each within 1e-5 degrees (about a metre).
        List<LatLng> points = route.getPolylines().get(0).getPoints();
        assertEquals(-6.1760, points.get(0).latitude, 1e-5);
        assertEquals(106.8300, points.get(0).longitude, 1e-5);
        assertEquals(-6.1754, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(106.8272, points.get(points.size() - 1).longitude, 1e-5);
    }

    @Test
    public void hotspotMapFarFromAnySiteShowsNoMarker() throws Exception {
        MapActivity map = nextAt(tile(R.id.main_grid_hotspot_finder), MapActivity.class, -7.2575, 112.7521);   // Surabaya
        GoogleMap googleMap = map(map, R.id.map1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no marker to wait for, the test waits on the screen's "MAP SUCCESS" log instead;
        // only after the reply has arrived does an empty marker list mean that no site is near.
        waitFor(() -> !ShadowLog.getLogsForTag("MAP SUCCESS").isEmpty());   // the screen's log of the answer: 0 sites
        assertTrue(googleMap.getMarkers().isEmpty());
    }

    /** The first fix comes in after the map opened: the All tab then finds the sites around it. */
    @Test
    public void hotspotMapUsesAFixThatArrivesAfterItOpened() throws Exception {
        Intent intent = shadowOf(tile(R.id.main_grid_hotspot_finder)).getNextStartedActivity();
        // The controller is built by hand rather than through nextAt, so the network provider is
        // enabled with no fix yet and setup creates the map without a location.
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class, intent);
        LocationManager manager = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapActivity map = screen.setup().get();
        GoogleMap googleMap = map(map, R.id.map1);
        // The fix is simulated after setup, on the same LocationManager the screen already holds;
        // the All tab is then tapped so its request uses this late fix.
        locateAt(map, -6.1760, 106.8300);   // beside Gambir station
        click(map.findViewById(R.id.hotspot_location_all));
        waitFor(() -> !googleMap.getMarkers().isEmpty());
    }

    @Test
    public void aTabTappedBeforeTheLastTabsReplyShowsOnlyItsOwnSites() throws Exception {
        MapActivity map = nextAt(tile(R.id.main_grid_hotspot_finder), MapActivity.class, -6.1760, 106.8300);
        GoogleMap googleMap = map(map, R.id.map1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !googleMap.getMarkers().isEmpty());

        click(map.findViewById(R.id.hotspot_location_wico));
        // click() would idle the looper and let the wico reply land first. Resetting the debounce
        // flag and calling performClick directly puts the wista tap in the same looper turn
        // instead.
        clicksEnabled();   // the next tap comes before the wico answer
        map.findViewById(R.id.hotspot_location_wista).performClick();
        waitFor(() -> !googleMap.getMarkers().isEmpty());
        // The sleep and idle give a late wico reply time to arrive and be handled. The markers
        // must then still be the wista result alone: one site, Monas.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals("Monas", googleMap.getMarkers().get(0).getTitle());
    }

    /** As when the permission was taken back in the settings and the system restores the screens. */
    @Test
    public void mapAndVoteWithoutLocationPermissionLoadAndAskForIt() throws Exception {
        // Both location permissions are denied before any screen exists, and the map opens
        // directly through open() rather than from a home tile.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity map = open(MapActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !ShadowLog.getLogsForTag("MAP SUCCESS").isEmpty());   // sent with no fix yet
        // The screen must still send its request without a fix, and its marker progress dialog
        // must then close rather than stay on screen.
        waitFor(() -> !dialogText(map).contains(map.getString(R.string.progressDialogMarker)));

        ActivityController<VoteLocationActivity> screen = Robolectric.buildActivity(VoteLocationActivity.class);
        locateAt(screen.get(), -6.2000, 106.8166);
        VoteLocationActivity vote = screen.setup().get();
        GoogleMap voteMap = map(vote, R.id.map1);
        shadowOf(Looper.getMainLooper()).idle();
        // The vote screen asks with request code 1. The grant is delivered by calling
        // onRequestPermissionsResult with that code, and the camera must then move to the fix
        // simulated before setup.
        assertEquals(1, shadowOf(vote).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        vote.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(-6.2000, voteMap.getCameraTarget().latitude, 1e-6);
    }

    @Test
    public void voteWithABadEmailIsRefusedAndAGoodOneStoredWithTheDeviceFields() throws Exception {
        VoteLocationActivity vote = nextAt(tile(R.id.main_grid_vote_location), VoteLocationActivity.class, -6.2000, 106.8166);
        type(vote, R.id.addressInput, "Jl. Sudirman 5, Jakarta");
        type(vote, R.id.editTextVoteName, "Budi");
        type(vote, R.id.editTextVotePhone, "81234567890");
        // An address with no dot after the @ is refused with a toast, and nothing is stored on the
        // server.
        type(vote, R.id.editTextVoteMail, "budi@tmoney");
        click(vote.findViewById(R.id.sendButton));
        assertEquals("Email address is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().votes.isEmpty());

        type(vote, R.id.editTextVoteMail, "budi@tmoney.example");
        click(vote.findViewById(R.id.sendButton));
        waitFor(() -> !server.state().votes.isEmpty());
        Map<String, String> stored = server.state().votes.get(0);
        // The fix -6.2000 is stored as the text "-6.2", with the trailing zeros gone, while
        // 106.8166 keeps all four digits.
        assertEquals("-6.2", stored.get("latitude"));
        assertEquals("106.8166", stored.get("longitude"));
        // The phone is checked by its ending, since the stored value may carry a prefix before the
        // typed digits. The whole map is the failure message, so every field shows when it fails.
        assertTrue(stored.toString(), stored.get("phone").endsWith("81234567890") && !stored.get("deviceId").isEmpty()
                && !stored.get("hwModel").isEmpty() && !stored.get("os").isEmpty());
        waitFor(() -> dialogText(vote).contains(vote.getString(R.string.alert_dialog_body_success_vote)));
    }

    @Test
    public void merchantsListSearchAndDetailWithDialAndMap() throws Exception {
        MerchantActivity merchants = next(tile(R.id.main_grid_list_merchant), MerchantActivity.class);
        RecyclerView list = merchants.findViewById(R.id.merchantRecyclerView);
        // The wait is for the adapter to exist and hold the three merchants of the server state.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        SearchView search = merchants.findViewById(R.id.merchantSearch);
        // Passing true submits the query. "warung" matches no merchant, so the list empties and a
        // "Merchant not found" dialog appears.
        search.setQuery("warung", true);
        waitFor(() -> dialogText(merchants).contains("Merchant not found"));
        assertEquals(0, list.getAdapter().getItemCount());

        search.setQuery("roti", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Layout gives the filtered row real bounds, so tap() can aim at its centre through the
        // list's own touch handling.
        layout(list);
        tap(list, list.getChildAt(0));
        MerchantDetailActivity detail = next(merchants, MerchantDetailActivity.class);
        // A second start from a single tap would still be queued here; null proves there was only
        // one.
        assertEquals("one detail screen per tap", null, shadowOf(merchants).getNextStartedActivity());
        assertTrue(text(detail.findViewById(android.R.id.content)).contains("Jl. Dago 3, Bandung"));
        click(detail.findViewById(R.id.merchant_detail_phone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the phone opens the dialer with the contact number rather than placing a call.
        assertEquals("tel:0222500003", dial.getDataString());
        click(detail.findViewById(R.id.merchant_detail_address));
        // The address goes out as a geo query with spaces as "+" and the comma as "%2C".
        assertEquals("geo:0,0?q=Jl.+Dago+3%2C+Bandung", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** Opened as the list opens it, for a merchant whose image path is empty. */
    @Test
    public void merchantWithoutAnImageShowsItsDetail() {
        // The merchant JSON travels under the extra key named by R.string.prefUserId, the same key
        // the list uses. The contact and image path are empty strings.
        Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra(app.getString(R.string.prefUserId),
                "{\"MCL_NAME\":\"Warung Contoh\",\"MCL_ADDRESS\":\"Jl. Contoh 1\",\"MCL_OPEN_HOURS\":\"08:00\","
                        + "\"MCL_CLOSE_HOURS\":\"20:00\",\"MCL_CONTACT\":\"\",\"MCL_IMAGES\":\"\"}");
        MerchantDetailActivity detail = open(MerchantDetailActivity.class, intent);
        assertTrue(text(detail.findViewById(android.R.id.content)).contains("Jl. Contoh 1"));
        // The cover must still hold a drawable even though the image path is empty.
        assertNotNull(((ImageView) detail.findViewById(R.id.merchant_detail_cover)).getDrawable());
    }

    @Test
    public void speedTestMeasuresDownloadAndUploadAndUploadsTheResult() throws Exception {
        SpeedActivity speed = next(tile(R.id.main_grid_speedtest), SpeedActivity.class);
        // Traffic counting is hooked up before the tap, so the counters grow as the test's bytes
        // flow.
        countTraffic();
        click(speed.findViewById(R.id.testButton));
        waitLong(() -> !server.state().speedResults.isEmpty());
        Map<String, String> result = server.state().speedResults.get(0);
        float down = Float.parseFloat(result.get("download")), up = Float.parseFloat(result.get("upload"));
        // The link is 40 down and 20 up, so the accepted ranges are (16, 42] and (8, 21]: above
        // 40% of the link and at most 5% over it.
        assertTrue("at most the link, and not far below: " + result, down > 16 && down <= 42 && up > 8 && up <= 21);
        waitFor(() -> dialogText(speed).contains("successfully measured"));
        // The screen must show the same strings that were uploaded.
        assertEquals(result.get("download"), ((TextView) speed.findViewById(R.id.downloadTestStat)).getText().toString());
        assertEquals(result.get("upload"), ((TextView) speed.findViewById(R.id.uploadTestStat)).getText().toString());
    }

    @Test
    public void speedTestAbortStopsTheTestInsteadOfStartingASecond() throws Exception {
        SpeedActivity speed = next(tile(R.id.main_grid_speedtest), SpeedActivity.class);
        countTraffic();
        TextView button = speed.findViewById(R.id.testButton);
        click(button);
        Thread.sleep(2000);
        // A second tap two seconds into the test must stop it rather than start another one.
        click(button);
        waitLong(() -> button.getText().toString().equals(speed.getString(R.string.speed_test_button)));
        // Twelve more seconds and an idle give any leftover measuring time to upload; the results
        // list must still be empty.
        Thread.sleep(12000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.state().speedResults.toString(), server.state().speedResults.isEmpty());
    }

    @Test
    public void aSpeedTestAfterADownloadErrorStillDownloads() throws Exception {
        SpeedActivity speed = next(tile(R.id.main_grid_speedtest), SpeedActivity.class);
        countTraffic();
        // The size is kept so it can be put back after the error run.
        int bytes = server.state().object("speedTest").get("downloadBytes").getAsInt();
        server.state().object("speedTest").addProperty("downloadBytes", -1);   // the file host answers 500
        TextView button = speed.findViewById(R.id.testButton);
        // The first tap starts a test whose download fails. The second tap, two seconds later,
        // falls during that run, and the size is restored 1.5 seconds after that.
        click(button);
        Thread.sleep(2000);
        click(button);
        Thread.sleep(1500);
        server.state().object("speedTest").addProperty("downloadBytes", bytes);
        // This third tap must run a full test whose download exceeds 16, so the failed run has not
        // left the download blocked.
        click(button);
        waitLong(() -> !server.state().speedResults.isEmpty());
        Map<String, String> result = server.state().speedResults.get(0);
        assertTrue(result.toString(), Float.parseFloat(result.get("download")) > 16);
    }

    @Test
    public void webSpeedTestLoadsItsPage() {
        SpeedTestWebActivity web = open(SpeedTestWebActivity.class);
        // The page is checked by the URL last given to the WebView's shadow.
        assertEquals(APIConfig.SPEED_TEST, shadowOf((WebView) web.findViewById(R.id.chat_webview)).getLastLoadedUrl());
    }

    @Test
    public void helpOpensChatMailAndTwitter() throws Exception {
        // tile() works for any view id on the home, including the bottom navigation's help item.
        MainHelpActivity help = next(tile(R.id.bottom_nav_help), MainHelpActivity.class);
        click(help.findViewById(R.id.main_help_chat));
        WebChatActivity chat = next(help, WebChatActivity.class);
        assertEquals(APIConfig.LIVE_CHAT, shadowOf((WebView) chat.findViewById(R.id.chat_webview)).getLastLoadedUrl());

        click(help.findViewById(R.id.main_help_email));
        // The mail intent is wrapped in a chooser, and the inner intent is read from EXTRA_INTENT.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto: URI the scheme-specific part is the address, which must equal
        // R.string.help_send_mail.
        assertEquals(help.getString(R.string.help_send_mail), mail.getData().getSchemeSpecificPart());

        click(help.findViewById(R.id.main_twitter_help));
        // The third link is checked by its exact URL in a view intent's data.
        assertEquals("https://twitter.com/SupportDesk", shadowOf(help).getNextStartedActivity().getDataString());
    }

    @Test
    public void languageSwitchesToIndonesianAndBackAndRestartsHome() throws Exception {
        // Spinner position 1 gives Indonesian and 0 English; each switch returns the rebuilt home,
        // whose labels are then read.
        MainActivity home = switchLanguage(home(), 1);
        String shown = text(home.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Beli voucher") && shown.contains("Peta hotspot"));
        home = switchLanguage(home, 0);
        shown = text(home.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Buy voucher") && shown.contains("Hotspot map"));
    }

    @Test
    public void homeOffersOnlyANewerVersionAndTheQuestionnaireWhoseAnswersReachTheServer() throws Exception {
        // The user signs in first; the questionnaire dialog is then awaited by its title text.
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = home();
        waitFor(() -> dialogText(home).contains("Bantu kami meningkatkan layanan"));

        // The questionnaire is the dialog fragment tagged "DIALOG", and its questions are rows of
        // the recycler inside it.
        RecyclerView questions = home.getSupportFragmentManager().findFragmentByTag("DIALOG").getView().findViewById(R.id.dialog_feedback_recycler);
        layout(questions);
        View scale = questions.getChildAt(0).findViewById(R.id.dialog_feedback_step);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at 70% of the scale's width is expected to be stored as the answer "4".
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, scale.getWidth() * 0.7f, 5, 0));
        click(((TextView) questions.getChildAt(1).findViewById(R.id.dialog_feedback_check_2)));
        // Ticking options 2 and 3 is expected to be stored as one answer, "Peta hotspot,Speed
        // test", joined by a comma with no space.
        click(((TextView) questions.getChildAt(1).findViewById(R.id.dialog_feedback_check_3)));
        ((EditText) questions.getChildAt(2).findViewById(R.id.dialog_feedback_answer)).setText("Tambah lokasi");
        click(questions.getChildAt(3).findViewById(R.id.dialog_feedback_button));

        // The home is paused and resumed, and then all three answers must reach the server with
        // their question texts.
        homeScreen.pause().resume();
        waitFor(() -> server.state().feedbackAnswers.size() == 3);
        assertEquals("4", server.state().feedbackAnswers.get(0).get("answer"));
        assertEquals("Peta hotspot,Speed test", server.state().feedbackAnswers.get(1).get("answer"));
        assertEquals("Tambah lokasi", server.state().feedbackAnswers.get(2).get("answer"));
        assertEquals("Saran Anda untuk kami", server.state().feedbackAnswers.get(2).get("question"));
        // Versions compare part by part: 3 < 5, so 3.10.0 is older than 5.5.0 and no update is
        // offered.
        assertFalse("3.10.0 is older than the app's 5.5.0", dialogText(home).contains("3.10.0"));

        // 5.10.0 must count as newer than 5.5.0, since 10 > 5 in the second part, even though a
        // plain string compare would put it first.
        server.state().object("appUpdate").addProperty("android_latest", "5.10.0");
        MainActivity next = home();
        waitFor(() -> dialogText(next).contains("5.10.0") && dialogText(next).contains("Perbaikan koneksi otomatis"));
    }

    @Test
    public void questionnaireAnswersStayWithTheirQuestionsWhenRowsScrollAwayAndBack() throws Exception {
        JsonArray asked = server.state().object("feedback").getAsJsonArray("data");
        // The three questions are appended again, which makes six rows: positions 3 to 5 repeat
        // positions 0 to 2.
        asked.addAll(asked.deepCopy());   // the three questions twice
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = home();
        waitFor(() -> dialogText(home).contains("Bantu kami meningkatkan layanan"));
        RecyclerView questions = home.getSupportFragmentManager().findFragmentByTag("DIALOG").getView().findViewById(R.id.dialog_feedback_recycler);
        // The list is made 100 px tall, so only a few rows fit and scrolling forces rows to be
        // rebound from the pool.
        questions.setItemViewCacheSize(0);   // a row scrolled away goes to the shared pool, as once the cache is full
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 100);

        View scale = row(questions, 0).findViewById(R.id.dialog_feedback_step);
        long now = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, scale.getWidth() * 0.7f, 5, 0));
        click(row(questions, 1).findViewById(R.id.dialog_feedback_check_2));
        click(row(questions, 1).findViewById(R.id.dialog_feedback_check_3));
        ((EditText) row(questions, 2).findViewById(R.id.dialog_feedback_answer)).setText("Tambah lokasi");
        // Row 4 is the second copy of the checkbox question. It must be unchecked even if its view
        // was reused from row 1, where options 2 and 3 were ticked.
        assertFalse(((CheckBox) row(questions, 4).findViewById(R.id.dialog_feedback_check_2)).isChecked());
        EditText second = row(questions, 5).findViewById(R.id.dialog_feedback_answer);
        // Likewise the second text answer must start empty; its typed text is then expected only
        // for row 5.
        assertEquals("", second.getText().toString());
        second.setText("Lebih cepat");
        // Scrolling back to row 0 rebinds rows again before the send button on row 6 is tapped.
        row(questions, 0);
        click(row(questions, 6).findViewById(R.id.dialog_feedback_button));

        homeScreen.pause().resume();
        waitFor(() -> server.state().feedbackAnswers.size() == 6);
        // The untouched scale on row 3 is expected as "1", and row 4, with no box ticked, as an
        // empty string.
        String[] sent = {"4", "Peta hotspot,Speed test", "Tambah lokasi", "1", "", "Lebih cepat"};
        for (int i = 0; i < sent.length; i++) assertEquals(sent[i], server.state().feedbackAnswers.get(i).get("answer"));
    }

    // ---- steps ----

    /** Scrolls the list as a finger does until the row at position is on screen. */
    private static View row(RecyclerView list, int position) {
        // Scrolls 40 px per step, down while the first visible row is above the target and up
        // otherwise, for at most 500 steps (20,000 px).
        for (int i = 0; i < 500 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollBy(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() < position ? 40 : -40);
        }
        // If the row never appears, the holder is null and this line throws, which ends the test.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MainActivity home() {
        homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains every intent the home started, such as the intro on first run, so the next intent
        // read belongs to the tile tap.
        while (shadowOf(homeScreen.get()).getNextStartedActivity() != null) { }   // the intro on first run
        return homeScreen.get();
    }

    private MainActivity tile(int id) {
        MainActivity home = home();
        click(home.findViewById(id));
        return home;
    }

    private MainActivity switchLanguage(MainActivity home, int position) throws Exception {
        click(home.findViewById(R.id.bottom_nav_help));
        MainHelpActivity help = next(home, MainHelpActivity.class);
        click(help.findViewById(R.id.main_help_language));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(position);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The idle lets the dialog's positive action run and start the restart intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(help).getNextStartedActivity();
        // The restart must clear the task, and the help screen must finish.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(help.isFinishing());
        // The new home is built from the restart intent itself and replaces homeScreen.
        homeScreen = Robolectric.buildActivity(MainActivity.class, restart).setup();
        return homeScreen.get();
    }

    /**
     * Opens the screen the home started, located at lat/lng. Robolectric keeps the location per
     * LocationManager (one per context), so it is set on the screen's own before it is created.
     */
    private static <T extends Activity> T nextAt(Activity from, Class<T> expected, double lat, double lng) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if the home started a screen other than the one expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent);
        locateAt(screen.get(), lat, lng);
        return screen.setup().get();
    }

    private static void locateAt(Context context, double lat, double lng) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network and GPS providers are both enabled with the same fix, so either provider the
        // screen reads gives the same place.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /**
     * Robolectric's traffic counters move as the stand-in's bytes flow, over a link of 40 Mbps down
     * and 20 Mbps up (the app's Mbps: 1048576 bits): the loopback alone would overrun the int counters.
     */
    private void countTraffic() {
        server.onTraffic((toDevice, fromDevice) -> {
            // Each update reads a counter, adds to it and sets it again; the lock keeps concurrent
            // transfers from losing each other's bytes.
            synchronized (this) {
                ShadowTrafficStats.setTotalRxBytes((int) (TrafficStats.getTotalRxBytes() + toDevice));
                ShadowTrafficStats.setTotalTxBytes((int) (TrafficStats.getTotalTxBytes() + fromDevice));
            }
            // The sleep models the link outside the lock. Example: 1,048,576 bytes down gives
            // 1048576/40 × 8e9 / 1048576 = 2e8 ns, which is 0.2 s for 8 Mbit at 40 Mbit/s.
            LockSupport.parkNanos((long) ((toDevice / 40.0 + fromDevice / 20.0) * 8e9 / 1048576));
        });
    }

    private static GoogleMap map(FragmentActivity screen, int id) throws InterruptedException {
        // A one-element array lets the callback lambda hand the map back.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static void waitLong(BooleanSupplier condition) throws InterruptedException {
        // A 40-second deadline, used for the speed tests, which run far longer than the other
        // waits.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Each 50 ms the main looper is idled, so replies posted from background threads get
            // handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the deadline, so a timeout fails with "timed
        // out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A tap, after the main looper has run (ButterKnife takes one click per looper turn). */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void layout(View view) {
        // Width is exactly 1080 px and height at most 1920, so the view takes its natural height
        // up to that limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static void tap(View parent, View child) {
        long now = SystemClock.uptimeMillis();
        // The centre of the child, in the parent's coordinates, since the events go to the parent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, well under the long-press timeout, so the list sees a
        // plain tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Text of the dialogs showing on the screen. */
    private static String dialogText(FragmentActivity screen) {
        StringBuilder all = new StringBuilder();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A dialog fragment either has its own view or builds a Dialog, whose text is then
            // read from its window's decor view. Other fragments are skipped, and the result is
            // empty when no dialog shows.
            if (f instanceof DialogFragment && f.getView() != null) all.append(text(f.getView()));
            else if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                Dialog d = ((DialogFragment) f).getDialog();
                all.append(text(d.getWindow().getDecorView()));
            }
        }
        return all.toString();
    }

    private static String text(View view) {
        // Any TextView, including an EditText or CheckBox, gives its text and a newline. Groups
        // recurse through their children in order, and any other view gives nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
