/*
 * Checks three Util helpers: the random app drawn for the network country, the time formatter and
 * the menu-id lookup. The random test sets the country on the TelephonyManager shadow and collects
 * many draws into a set, so it checks which packages can appear, not how often each one does.
 */
package com.belravio.islamicrhymes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Each of the 300 draws uses a fresh Util, and the set keeps only distinct packages. The many
     * draws give every row of the region many chances to appear.
     */
    private static Set<String> randomAppsFor(String networkCountry) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso(networkCountry);
        Set<String> apps = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            apps.add(new Util().GetRandomApp(context));
        }
        return apps;
    }

    @Test
    public void randomAppComesFromEveryRowOfTheNetworksRegionOnly() {
        List<String> common = asList("com.belravio.jancartoon", "com.utwa.islamicringtones",
                "com.belravio.icc.cricket.ranking");
        Set<String> pk = new HashSet<>(common);
        pk.addAll(asList("com.belravio.suigasbill", "com.belravio.simpackages",
                "com.belravio.checkelectricitybill"));
        // Set equality means every package of the region appeared and no package of another region
        // did.
        assertEquals(pk, randomAppsFor("pk"));

        Set<String> elsewhere = new HashSet<>(common);
        elsewhere.addAll(asList("com.utwa.ayishaabdulbasit", "com.utwa.maryammasud"));
        assertEquals(elsewhere, randomAppsFor("gb"));
    }

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 3600000 (1 h) + 120000 (2 min) + 5000 (5 s). Hours and minutes appear
        // unpadded, and the seconds take two digits.
        assertEquals("1:2:05", new Util().milliSecondsToTimer(3725000));
    }

    @Test
    public void unknownMenuIdHasNoPackage() {
        // 0 matches no menu item, so the lookup yields null.
        assertNull(new Util().getPackageName(0));
    }
}
