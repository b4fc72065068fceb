/*
 * Signs in and waits for the consent dialog, which Host.dialogWith finds by its privacy_accept or
 * privacy_disagree text. Once accepted, the dialog stays away on a later launch of MainActivity.
 * It shows again after the vendor's ppTcVersion on the server changes to "2". The tests also check
 * the policy page the dialog's web view loads, and that disagreeing clears USER_ID and returns to
 * SignInActivity2.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LaundryServer;

/** The privacy/terms consent of the home screen follows the server's PP/TC version. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class PrivacyConsentTest {

    @Test
    public void acceptedVersionIsAskedAgainOnlyWhenTheServerHasANewOne() {
        LaundryServer server = Host.server();
        server.addUser("ULN1001", "consent@example.com", "secret7", "5555550107", 0);
        Activity home = Host.signIn("consent@example.com", "secret7");
        String accept = home.getString(R.string.privacy_accept);
        assertTrue(Host.until(() -> Host.dialogWith(accept) != null, 8000));
        // Tapping agree must close the dialog at once, with no waiting.
        Host.dialogWith(accept).findViewById(R.id.tv_agree).performClick();
        assertNull(Host.dialogWith(accept));

        Host.launch(MainActivity.class);
        // Three seconds give the new home screen time to ask the server, and no consent dialog may
        // come from it.
        Host.run(3000);
        assertNull(Host.dialogWith(accept));

        // The vendor record is changed while holding the lock of the state object, so any reader
        // that synchronizes on the same object sees the change whole.
        synchronized (server.state()) {
            server.state().vendors.get("ACME0001").ppTcVersion = "2";
        }
        Host.launch(MainActivity.class);
        assertTrue(Host.until(() -> Host.dialogWith(accept) != null, 8000));
    }

    @Test
    public void consentShowsThePortalsPrivacyPolicy() {
        Activity home = Host.signIn("demo@example.com", "secret1");
        String accept = home.getString(R.string.privacy_accept);
        assertTrue(Host.until(() -> Host.dialogWith(accept) != null, 8000));
        WebView page = Host.dialogWith(accept).findViewById(R.id.mv);
        // The policy comes from WASHBOARD_URL with the English language parameter, and the page
        // Host.webPage returns must carry its title.
        assertEquals(AppConfig.WASHBOARD_URL + "/privacy_terms_web/privacy_policy?language=english",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(Host.webPage(page).contains("<title>Privacy Policy</title>"));
    }

    @Test
    public void declinedTermsSignOut() {
        Host.server().addUser("ULN1001", "decline@example.com", "secret7", "5555550117", 0);
        Activity home = Host.signIn("decline@example.com", "secret7");
        String disagree = home.getString(R.string.privacy_disagree);
        assertTrue(Host.until(() -> Host.dialogWith(disagree) != null, 8000));
        Dialog dialog = Host.dialogWith(disagree);
        dialog.findViewById(R.id.tv_disagree).performClick();
        // Disagreeing signs out: USER_ID becomes the empty string before the sign-in screen opens.
        assertEquals("", AppConfig.USER_ID);
        assertTrue(Host.next(4000) instanceof SignInActivity2);
    }
}
