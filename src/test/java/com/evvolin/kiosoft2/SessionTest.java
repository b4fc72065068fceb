/*
 * Covers the two ways a session ends and the language setting. Both sign-out paths are expected to
 * clear AppConfig.USER_ID to "" and open SignInActivity2; in the expired case the server ends the
 * user's sessions first and a screen is then opened that talks to it. The language test picks
 * French in settings, waits for the server to record it and for settings to be recreated, then
 * compares the visible text with strings resolved for French and English through in.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryState;

import java.util.List;
import java.util.Locale;

/** Sign out from the drawer, and the sign-out when the server ends the session; the language setting. */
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
        // Ending the sessions on the server leaves the app signed in; AnnouncementsActivity is
        // opened so that a request to the server meets the ended session.
        Host.server().state().endSessions(user);
        AnnouncementsActivity screen = Host.launch(AnnouncementsActivity.class);
        String expired = screen.getString(R.string.err_session_expired_msg);
        // The latest dialog can still be null until the server answers, so both its presence and
        // its text are part of the polled check.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expired), 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", AppConfig.USER_ID);
        assertTrue(Host.next(4000) instanceof SignInActivity2);
    }

    @Test
    public void chosenLanguageIsSentAndShownOnSettingsAndHome() {
        Host.signIn("demo@example.com", "secret1");
        SettingsActivity settings = Host.launch(SettingsActivity.class);
        settings.findViewById(R.id.ll_fr_lang).performClick();
        // The app's language changes at once on the click, while the server's record for the user,
        // "2" after choosing French here, is polled for.
        assertEquals("fr", AppConfig.CURRENT_LANGUAGE);
        assertTrue(Host.until(() -> "2".equals(Host.server().user("demo@example.com").language), 8000));
        // The settings screen is recreated, not replaced by a new launch, so the new instance is
        // looked up among the resumed activities rather than through Host.next.
        assertTrue(Host.until(settings::isDestroyed, 4000));
        SettingsActivity redrawn = (SettingsActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(a -> a instanceof SettingsActivity).findFirst().get();
        assertFrench(redrawn, R.string.navi_language, R.string.navi_home, R.string.navi_sr);
        // Back from the redrawn settings opens home, whose texts must be French as well.
        redrawn.onBackPressed();
        assertFrench(Host.next(4000), R.string.startmachine_tips, R.string.enter_machine_num, R.string.scan_qrcode,
                R.string.navi_home);
    }

    /** The screen shows these texts as values-fr gives them, and no longer as values/ does. */
    private static void assertFrench(Activity screen, int... ids) {
        List<String> texts = Host.texts(screen);
        for (int id : ids) {
            // Both checks must hold for every id, so a string that reads the same in both
            // languages would fail this assertion; only ids that differ between values-fr and
            // values/ can be passed.
            assertTrue(texts.toString(), texts.contains(in(Locale.FRENCH).getString(id)));
            assertFalse(texts.toString(), texts.contains(in(Locale.ENGLISH).getString(id)));
        }
    }

    private static Resources in(Locale locale) {
        // Copies the app's configuration so that only the locale differs, then takes resources
        // from a configuration context; their strings follow that locale whatever the app
        // currently shows.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(locale);
        return RuntimeEnvironment.getApplication().createConfigurationContext(config).getResources();
    }
}
