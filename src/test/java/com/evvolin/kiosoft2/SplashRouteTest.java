/*
 * Launches SplashActivity from different saved states and checks where it leads: with no saved
 * location to SrcActivity, with a saved location to SignInActivity2, with a signed-in user to
 * MainActivity, and with a newer store version to an update dialog. Each route is given 8000 ms to
 * appear.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryServer;

/** The splash screen runs its checks and routes to the location choice, sign-in or an update prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class SplashRouteTest {

    @Test
    public void withoutLocationTheLocationChoiceOpens() {
        // Only the server is set up, so no location or user is saved when the splash starts.
        Host.server();
        Host.launch(SplashActivity.class);
        assertTrue(Host.next(8000) instanceof SrcActivity);
    }

    @Test
    public void withSavedLocationSignInOpens() {
        Host.server();
        ConfigManager.saveSrc("DEMO001");
        Host.launch(SplashActivity.class);
        assertTrue(Host.next(8000) instanceof SignInActivity2);
    }

    @Test
    public void signedInUserGoesHome() {
        assertTrue(Host.signIn("demo@example.com", "secret1") instanceof MainActivity);
        Host.launch(SplashActivity.class);
        assertTrue(Host.next(8000) instanceof MainActivity);
    }

    @Test
    public void newerStoreVersionAsksToUpdate() {
        LaundryServer server = Host.server();
        server.state().storeVersion = "9.0.0.0";
        try {
            SplashActivity splash = Host.launch(SplashActivity.class);
            assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null, 8000));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(Host.texts(prompt.getWindow().getDecorView()).contains(splash.getString(R.string.splash_newversion_title)));
        } finally {
            // The version is put back to the build's own even when an assertion fails, so later
            // use of the server state sees no update.
            server.state().storeVersion = BuildConfig.VERSION_NAME;
        }
    }
}
