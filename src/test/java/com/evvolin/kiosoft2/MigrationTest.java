/*
 * Launches the sign-in screen with a saved location, lets two seconds of main-looper time pass,
 * and collects every activity intent started on the way. A shadow makes AppDict.isCoinamatic
 * return true for the whole class. Intents are then split into in-app screens and the store page,
 * or, without the extra, checked to carry no data at all. open() is the shared path for both
 * tests.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.utils.AppDict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** A Coinamatic build opened with the "coinamatic" extra sends the user to the other app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, MigrationTest.CoinamaticBuild.class},
        instrumentedPackages = "com.evvolin.kiosoft2.utils")
public class MigrationTest {

    /** The Coinamatic flavour of the app (this build's flavour is another brand). */
    @Implements(AppDict.class)
    public static class CoinamaticBuild {
        /**
         * Replaces AppDict.isCoinamatic in every call during these tests; instrumentedPackages
         * lets Robolectric apply this shadow to the utils package.
         */
        @Implementation
        protected static boolean isCoinamatic() {
            return true;
        }
    }

    @Test
    public void extraOpensTheOtherAppsStorePageOverTheLocationChoice() {
        Intent store = null;
        Intent screen = null;
        // Intents with a component are in-app screens, and the one without is the implicit store
        // intent; if several of a kind start, the last one wins.
        for (Intent intent : open(new Intent().putExtra("coinamatic", 1))) {
            if (intent.getComponent() != null) {
                screen = intent;
            } else {
                store = intent;
            }
        }
        assertEquals(SrcAutoScanActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.wash.connect", store.getDataString());
        // Setting the package sends the view intent to the Play Store app instead of letting any
        // handler take it.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void withoutTheExtraSignInStays() {
        for (Intent intent : open(new Intent())) {
            // A started intent with no data URI is not a store page, so only the in-app screens
            // ran.
            assertTrue(intent.getData() == null);
        }
    }

    private static List<Intent> open(Intent extras) {
        Host.server();
        // The saved location code lets the sign-in screen open on that location instead of sending
        // the user to choose one.
        ConfigManager.saveSrc("DEMO001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity2.class).putExtras(extras);
        Host.launch(SignInActivity2.class, intent);
        // Intents started after a delay are recorded only if this much looper time goes by before
        // the queue is read.
        Host.run(2000);
        List<Intent> started = new ArrayList<>();
        Intent next;
        // Each call removes one recorded intent, so the loop drains the queue and stops at the
        // first null.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        return started;
    }
}
