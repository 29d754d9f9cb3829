/*
 * Drives PlayRhyme under Robolectric with a paused main looper. Each test opens the player for a
 * rhyme id, then clicks its views, presses back or advances the clock, and checks the MediaPlayer
 * shadow's state, the views and the intents started. Every data source reports 65 s, so the seek
 * range, the time texts and the end of a rhyme all follow from advancing the looper clock.
 * Util.adCnt is static state shared with the listing, and its parity when the player is left
 * decides whether the interstitial is shown. The options-menu tests open a popup for a chosen
 * network country and call its click listener directly.
 */
package com.belravio.islamicrhymes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayRhymeTest {
    /**
     * Prefix of the market scheme links. The rate item and the app items are expected to start one
     * of these with a package name appended.
     */
    private static final String STORE = "market://details?id=";

    /**
     * MediaInfo takes a duration and a preparation delay. A delay of 0 lets prepare complete
     * without the clock being advanced.
     */
    @Before
    public void setUp() {
        // The host's part: every raw rhyme is 65 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // adCnt is static, so without this reset a value set by one test would carry into the
        // next.
        Util.adCnt = 0;
    }

    /**
     * setup() takes the activity through create, start and resume and runs the main-looper tasks
     * posted along the way. That is why the interstitial is already loaded when a test first
     * checks it.
     */
    private static PlayRhyme open(String rhymeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRhyme.class)
                .putExtra("rhyme_id", rhymeId);
        return Robolectric.buildActivity(PlayRhyme.class, intent).setup().get();
    }

    /**
     * Player ticks and ad callbacks run only when a test advances the clock here. idleFor runs
     * every task that falls due within the window.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks which drawable resource the view's image was created from, which is how the play and
     * pause icons are told apart.
     */
    private static void assertImage(int drawable, ImageView view) {
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each call removes the intent it returns, so successive calls within one test see the started
     * activities in the order they were started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertListingOpened() {
        assertEquals(RhymesListing.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    @Test
    public void playsTheChosenRhymeAndShowsItsTimesEvery500ms() {
        // Rhyme id "3" maps to this title and to the raw resource whose android.resource URI is
        // checked below.
        PlayRhyme activity = open("3");
        assertEquals("Arabic Alphabets", activity.getSupportActionBar().getTitle());
        assertEquals(DataSource.toDataSource("android.resource://com.belravio.islamicrhymes/"
                + R.raw.arabic_alphabets), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertImage(R.drawable.pause, activity.ivStatus);
        // The seek range equals the 65000 ms duration reported by the media info provider.
        assertEquals(65000, activity.seekBar.getMax());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Advancing 2250 ms lets a 500 ms tick run after the 2000 ms mark, so the position read is
        // at least 2000 ms and shows as "0:02". 65000 ms is 1 min 5 s and shows as "1:05".
        idle(2250);
        assertEquals("1:05", activity.txtTotalDuration.getText().toString());
        assertEquals("0:02", activity.txtCurrentDuration.getText().toString());
        assertTrue(activity.seekBar.getProgress() >= 2000);
    }

    @Test
    public void statusButtonPausesAndResumes() {
        PlayRhyme activity = open("0");
        // The first click pauses and swaps the icon to play. The second resumes the same player.
        activity.ivStatus.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(activity.mediaPlayer));
        assertImage(R.drawable.play, activity.ivStatus);

        activity.ivStatus.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertImage(R.drawable.pause, activity.ivStatus);
    }

    @Test
    public void stopResetsOnTheNextTickAndStatusPlaysAgainFromANewPlayer() {
        PlayRhyme activity = open("0");
        // Advancing first gives the player a nonzero position, so the later reset to 0 can be
        // seen.
        idle(1000);
        MediaPlayer stopped = activity.mediaPlayer;
        activity.ivStop.performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, state(stopped));
        assertImage(R.drawable.play, activity.ivStatus);

        // The reset to 0 is expected after the next 500 ms tick, not on the stop click itself.
        idle(500);
        assertEquals(0, activity.seekBar.getProgress());
        assertEquals("0:00", activity.txtCurrentDuration.getText().toString());

        // ShadowMediaPlayer puts a released player in END. So playing after a stop releases the
        // stopped player and plays from a new one.
        activity.ivStatus.performClick();
        assertNotSame(stopped, activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, state(stopped));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertImage(R.drawable.pause, activity.ivStatus);
    }

    @Test
    public void backButtonStopsAndOpensTheListingWithTheInterstitialOnAnEvenCount() {
        // 2 is even, so leaving the player is expected to show the interstitial and reset the
        // counter to 0.
        Util.adCnt = 2;
        PlayRhyme activity = open("0");
        activity.ivBack.performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, state(activity.mediaPlayer));
        assertImage(R.drawable.play, activity.ivStatus);
        assertListingOpened();
        // The interstitial was loaded during setup, and only show() of a loaded one clears its
        // flag. False here therefore means it was shown.
        assertFalse(activity.adMobClass.interstitial.isLoaded());
        assertEquals(0, Util.adCnt);
    }

    @Test
    public void backKeyStopsAndGoesBackWithoutTheInterstitialOnAnOddCount() {
        // 1 is odd. The counter stays 1, no interstitial is shown so it stays loaded, and the
        // activity finishes.
        Util.adCnt = 1;
        PlayRhyme activity = open("0");
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, state(activity.mediaPlayer));
        assertTrue(activity.isFinishing());
        assertTrue(activity.adMobClass.interstitial.isLoaded());
        assertEquals(1, Util.adCnt);
    }

    @Test
    public void theRhymesEndOpensTheListingAndTheUpArrowGoesBack() {
        PlayRhyme activity = open("0");
        // Advancing the full 65000 ms plays the rhyme to its end. The count is 0 from setUp, which
        // is even, so the listing opens and the interstitial is shown.
        idle(65000);
        assertListingOpened();
        assertFalse(activity.adMobClass.interstitial.isLoaded());

        // android.R.id.home is the item id of the up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens a fresh activity on each call. The country is set after opening but before the menu
     * click, so a popup built at click time sees it.
     */
    private static PopupMenu popupFor(String networkCountry) {
        PlayRhyme activity = open("0");
        TelephonyManager telephony =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso(networkCountry);
        shadowOf(activity).clickMenuItem(R.id.right_menu);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Keeps the menu order, so comparing lists also checks the order of the items.
     */
    private static List<String> titles(PopupMenu popup) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            titles.add(popup.getMenu().getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Calls the popup's listener directly with the item found by id, the same callback a tap on
     * that item reaches.
     */
    private static void click(PopupMenu popup, int itemId) {
        Shadow.<ShadowPopupMenu>extract(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void optionsMenuListsTheAppsOfTheNetworksRegion() {
        assertEquals(asList("Rate this App", "Share this App", "Jan Cartoon", "Islamic Ringtones",
                "Cricket Rankings", "Sui Gas Bill", "All Mobile Packages", "Check WAPDA Bill"),
                titles(popupFor("pk")));
        // An empty country ISO gets the non-"pk" list: the same first five items, then two
        // different app items in place of three.
        assertEquals(asList("Rate this App", "Share this App", "Jan Cartoon", "Islamic Ringtones",
                "Cricket Rankings", "Naats for Kids", "Maryam Masud (Tilawat)"),
                titles(popupFor("")));
    }

    @Test
    public void optionsMenuRatesSharesAndOpensAnotherApp() {
        // One popup is clicked three times. Each click starts one activity, taken in turn by
        // nextStarted.
        PopupMenu popup = popupFor("pk");
        click(popup, R.id.rate_this_app);
        assertEquals(Uri.parse(STORE + "com.belravio.islamicrhymes"), nextStarted().getData());

        click(popup, R.id.share_this_app);
        // Share is expected as a chooser titled "Share via" that wraps a plain share intent under
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Islamic Rhymes for Kids", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Islamic Rhymes for Kids: http://play.google.com/store/apps/details?id="
                + "com.belravio.islamicrhymes", share.getStringExtra(Intent.EXTRA_TEXT));

        click(popup, R.id.sui_gas_bill);
        assertEquals(Uri.parse(STORE + "com.belravio.suigasbill"), nextStarted().getData());
    }

    @Test
    public void rateFallsBackToTheWebStoreWhenNoAppTakesTheMarketLink() {
        PopupMenu popup = popupFor("pk");
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://play.google.com/store/apps/details?id=com.belravio.islamicrhymes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store link resolves, to a made-up browser activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The market link fails this way, and the test expects the web
        // link to be the one started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        click(popup, R.id.rate_this_app);
        assertEquals(web.getData(), nextStarted().getData());
    }
}
