package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryState;

/** Job 28: sign out from the drawer, and the sign-out when the server ends the session; job 22: language. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class SessionTest {

    @Test
    public void drawerSignOutClearsTheUserAndOpensSignIn() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_signout));
        assertEquals("", AppConfig.USER_ID);
        assertTrue(Host.next(4000) instanceof SignInActivity2);
    }

    @Test
    public void endedSessionSignsOutWithTheAppsMessage() {
        Host.signIn("demo@example.com", "secret1");
        LaundryState.User user = Host.server().user("demo@example.com");
        Host.server().state().endSessions(user);
        AnnouncementsActivity screen = Host.launch(AnnouncementsActivity.class);
        String expired = screen.getString(R.string.err_session_expired_msg);
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expired), 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", AppConfig.USER_ID);
        assertTrue(Host.next(4000) instanceof SignInActivity2);
    }

    @Test
    public void chosenLanguageIsSavedAndSentToTheServer() {
        Host.signIn("demo@example.com", "secret1");
        SettingsActivity settings = Host.launch(SettingsActivity.class);
        settings.findViewById(R.id.rb_fr).performClick();
        assertEquals("fr", AppConfig.CURRENT_LANGUAGE);
        assertTrue(Host.until(() -> "2".equals(Host.server().user("demo@example.com").language), 8000));
        settings.onBackPressed();
        MainActivity home = (MainActivity) Host.next(4000);
        assertEquals("Accueil", home.mNavigationView.getMenu().findItem(R.id.nav_home).getTitle().toString());
    }
}
