/*
 * Checks that the home screen of location ULN1001 has an AdView with id ad_banner in its root
 * frame while the server marks the location ad-enabled, and has none once the flag is off.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home screen's banner slot follows the ad switch and level the server gives the location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class AdsTest {

    @Test
    public void bannerSlotShowsWhenTheLocationHasAdsAndNotOtherwise() {
        Host.server().state().location("ULN1001").adEnabled = true;
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        assertTrue(Host.until(() -> home.mRlRootFrame.findViewById(R.id.ad_banner) != null, 8000));
        assertTrue(home.mRlRootFrame.findViewById(R.id.ad_banner) instanceof AdView);

        // Changing the flag alone changes nothing on screen; onPause then onResume make the home
        // screen ask the server again.
        Host.server().state().location("ULN1001").adEnabled = false;
        home.onPause();
        home.onResume();
        assertTrue(Host.until(() -> home.mRlRootFrame.findViewById(R.id.ad_banner) == null, 8000));
    }
}
