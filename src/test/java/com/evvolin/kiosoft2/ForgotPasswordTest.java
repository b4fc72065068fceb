/*
 * Checks the forgot-password link of the sign-in screen. The web page it loads carries a language
 * number that follows the app's locale: 1 by default and 2 under the fr qualifier. Submitting the
 * page's form either records a password_reset note for the account's e-mail or refuses an unknown
 * address, with the answer text checked in each language.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import standin.LaundryState;

/** Forgot password: the location's page, in the app's language, sends a reset link to the account's e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class ForgotPasswordTest {

    private static WebView forgotPasswordPage(String language) {
        Person.signInScreen("DEMO001").findViewById(R.id.signin_forget).performClick();
        WebView page = Host.next(4000).findViewById(R.id.webView2);
        assertEquals(AppConfig.VALUE_URL + "/auth/forgot_password?language=" + language,
                ((ShadowWebView) Shadow.extract(page)).getLastLoadedUrl());
        return page;
    }

    /**
     * Copies the notes under the server lock, so the stream checks run on a snapshot.
     */
    private static List<LaundryState.Note> resetLinks() {
        synchronized (Host.server().state()) {
            return List.copyOf(Host.server().state().notes("password_reset"));
        }
    }

    @Test
    public void resetLinkIsSentToTheAccountsEmail() {
        WebView page = forgotPasswordPage("1");
        assertTrue(Host.webSubmit(page, "email=demo@example.com")
                .contains("A link to reset your password was sent to demo@example.com."));
        assertTrue(resetLinks().stream().anyMatch(n -> n.user.email.equals("demo@example.com")));
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchPageRefusesAnUnknownEmail() {
        WebView page = forgotPasswordPage("2");
        assertTrue(Host.webPage(page).contains("Mot de passe oubli\u00e9 ?"));
        assertTrue(Host.webSubmit(page, "email=nobody@example.com")
                .contains("Aucun compte n'utilise l'adresse nobody@example.com."));
        // No reset note may carry the refused address in its email field.
        assertTrue(resetLinks().stream().noneMatch(n -> n.fields.get("email").equals("nobody@example.com")));
    }
}
