/*
 * Tests biometric sign-in in Robolectric. Host.biometrics sets up the device before a screen
 * opens, and ShadowBiometricPrompt stands in for the system prompt, which the tests pass by hand.
 * Each test signs in as the demo user and opens BiometricActivity from the drawer through
 * biometricScreen.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/** Biometric sign-in: turned on with the fingerprint in its screen, then offered by the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class BiometricTest {

    /**
     * Signs in as the demo user and opens the biometric screen from the drawer.
     */
    private static BiometricActivity biometricScreen() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_biometric));
        return (BiometricActivity) Host.next(4000);
    }

    @Test
    public void turnedOnWithTheFingerprintItSignsInAfterSignOut() {
        // As the three tests' names show, the first argument is whether the device has biometrics
        // and the second whether a fingerprint is enrolled.
        Host.biometrics(true, true);
        BiometricActivity screen = biometricScreen();
        Switch biometric = screen.findViewById(R.id.sw_biometric);
        biometric.performClick();
        // The switch click opens a prompt; passing it turns biometric sign-in on.
        assertTrue(Host.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 4000));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        String on = screen.getString(R.string.biometric_open_success);
        assertTrue(Host.until(() -> on.equals(ShadowToast.getTextOfLatestToast()), 4000));
        assertTrue(biometric.isChecked());
        // The saved pwd preference must not hold the plain password.
        assertNotEquals("secret1", SharedPreferencesUtils.getString(screen, "pwd"));

        screen.onNavigationItemSelected(screen.mNavigationView.getMenu().findItem(R.id.nav_signout));
        assertTrue(Host.next(4000) instanceof SignInActivity2);
        // Sign-out clears AppConfig.USER_ID to an empty string.
        assertEquals("", AppConfig.USER_ID);
        // The sign-in screen shows the prompt by itself, with the biometric_prompt_login_title
        // title.
        assertTrue(Host.until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 8000));
        assertEquals(screen.getString(R.string.biometric_prompt_login_title), ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Passing the prompt signs in and opens MainActivity with the user's server id.
        assertTrue(Host.next(10000) instanceof MainActivity);
        assertEquals(Host.server().user("demo@example.com").id, AppConfig.USER_ID);
    }

    @Test
    public void withNothingEnrolledTheHowToScreenOpens() {
        Host.biometrics(true, false);
        BiometricActivity screen = biometricScreen();
        Switch biometric = screen.findViewById(R.id.sw_biometric);
        biometric.performClick();
        // With nothing enrolled, the click opens the how-to screen and leaves the switch off.
        assertTrue(Host.next(4000) instanceof BiometricSignInActivity);
        assertFalse(biometric.isChecked());
    }

    @Test
    public void deviceWithoutBiometricsSaysSo() {
        Host.biometrics(false, false);
        BiometricActivity screen = biometricScreen();
        // The no-support toast shows as soon as the screen opens, without any click.
        assertEquals(screen.getString(R.string.biometric_sign_in_no_support), ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) screen.findViewById(R.id.sw_biometric)).isChecked());
    }
}
