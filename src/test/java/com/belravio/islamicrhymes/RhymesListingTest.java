/*
 * Starts the app as a launcher would and checks the listing screen: its 20 rows with title and
 * icon, the banner, and what a tap starts. Each tap increments Util.adCnt and goes through
 * AdMobClass.showInterstitial. Because the main looper is paused, a tap made while the
 * interstitial is loaded starts the player only after the looper runs the close callback. A tap
 * made with none loaded starts it at once.
 */
package com.belravio.islamicrhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RhymesListingTest {

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, as a launcher would. */
    @SuppressWarnings("unchecked")
    static RhymesListing launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent rather than being named, so the cast at the
        // return fails if the manifest launches another activity.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (RhymesListing) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherListsTheRhymesWithIconsAndShowsTheBanner() throws Exception {
        RhymesListing activity = launch();
        assertTrue(activity.getSupportActionBar().isShowing());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(20, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("As Subhu Bada Min", ((TextView) row.findViewById(R.id.tvTitle)).getText());
        ImageView icon = row.findViewById(R.id.imgViewIcon);
        assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tapOpensThePlayerAfterTheLoadedInterstitialOrAtOnceWithoutOne() throws Exception {
        // There is no @Before in this class, so the test resets the shared counter itself.
        Util.adCnt = 0;
        RhymesListing activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        ListView list = activity.findViewById(R.id.listView);

        // 4 is passed as both position and id. The extra carries String.valueOf(position), hence
        // "4".
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals(1, Util.adCnt);
        // The interstitial loaded during setup, so show() only posts onAdClosed and nothing has
        // started until the looper idles.
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertPlayerOpened("4", shadow.getNextStartedActivity());

        // The first show() cleared the loaded flag. The test expects no interstitial loaded by
        // now, so the player starts without idling.
        list.performItemClick(list.getChildAt(7), 7, 7);
        assertEquals(2, Util.adCnt);
        assertPlayerOpened("7", shadow.getNextStartedActivity());
    }

    private static void assertPlayerOpened(String rhymeId, Intent intent) {
        assertEquals(PlayRhyme.class.getName(), intent.getComponent().getClassName());
        assertEquals(rhymeId, intent.getStringExtra("rhyme_id"));
    }
}
