/*
 * Drives the about, terms, privacy and help screens in Robolectric against the server from Host,
 * and checks which URL each screen's WebView loads. The PostingWebView shadow in the @Config
 * records every load, so loaded() can read the last URL, and Host.page(...) gives the page title.
 * Each test signs in, then moves from screen to screen with Host.next, which waits the given
 * milliseconds for the next activity and gives null when none starts.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The about screen, the terms and privacy pages (the portal's or the bundled ones) and help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, Host.PostingWebView.class})
public class AboutPagesTest {

    @Test
    public void aboutShowsTheVersionAndOpensThePortalsTermsAndPrivacy() {
        AboutActivity about = openAbout(Host.signIn("demo@example.com", "secret1"));
        // The version line must match the about_version string formatted with
        // BuildConfig.VERSION_NAME exactly.
        assertTrue(Host.texts(about).contains(about.getString(R.string.about_version, BuildConfig.VERSION_NAME)));
        about.termsView.performClick();
        TermsActivity terms = (TermsActivity) Host.next(4000);
        // Both portal pages take language=english and sit under AppConfig.WASHBOARD_URL.
        assertEquals(AppConfig.WASHBOARD_URL + "/privacy_terms_web/terms_and_conditions?language=english",
                loaded(terms.webView));
        assertEquals("Terms and Conditions", Host.page(terms.webView).title());

        // Going back starts a new AboutActivity, so the about reference is replaced before the
        // privacy click.
        terms.onBackPressed();
        about = (AboutActivity) Host.next(4000);
        about.privacyView.performClick();
        PrivacyActivity privacy = (PrivacyActivity) Host.next(4000);
        assertEquals(AppConfig.WASHBOARD_URL + "/privacy_terms_web/privacy_policy?language=english",
                loaded(privacy.webView));
        assertEquals("Privacy Policy", Host.page(privacy.webView).title());
    }

    @Test
    public void olderPortalShowsTheBundledPages() {
        Host.server().addLocation("ACME0001", "ULN4004", "Old Laundry", "OLD004").portalVersion = "2.20.0.0";
        Host.server().addUser("ULN4004", "old@example.com", "secret6", "5555550114", 0);
        AboutActivity about = openAbout(Host.signIn("OLD004", "old@example.com", "secret6", false));
        about.termsView.performClick();
        TermsActivity terms = (TermsActivity) Host.next(4000);
        // Kept in a variable because pageFinished must get the same URL the view loaded.
        String page = "file:///android_asset/other_terms_and_conditions_english.html";
        assertEquals(page, loaded(terms.webView));
        // The asset must define callJS, which the app calls once the page has loaded.
        assertTrue(asset("other_terms_and_conditions_english.html").contains("function callJS(name)"));
        // Once loaded, the page is told the app's name.
        Host.pageFinished(terms.webView, page);
        // After pageFinished the last load is a javascript: URL that passes app_name to callJS in
        // single quotes.
        assertEquals("javascript:callJS('" + terms.getString(R.string.app_name) + "')", loaded(terms.webView));

        terms.onBackPressed();
        about = (AboutActivity) Host.next(4000);
        about.privacyView.performClick();
        PrivacyActivity privacy = (PrivacyActivity) Host.next(4000);
        assertEquals("file:///android_asset/other_privacy_policy_english.html", loaded(privacy.webView));
        assertTrue(asset("other_privacy_policy_english.html").contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void privacyWithoutNetworkSaysSoAndStays() {
        AboutActivity about = openAbout(Host.signIn("demo@example.com", "secret1"));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the click show the err_refill_msg dialog instead of opening
        // the privacy screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        about.privacyView.performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(about.getString(R.string.err_refill_msg)));
        // No screen starts within 500 ms, so the user stays on the about screen.
        assertNull(Host.next(500));
    }

    @Test
    public void helpOpensTheLinkTheServerGives() {
        BaseActivity home = (BaseActivity) Host.signIn("demo@example.com", "secret1");
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_help));
        HelpWebActivity help = (HelpWebActivity) Host.next(4000);
        // The help link comes from the server after the screen opens, so the test waits until any
        // URL has been loaded.
        assertTrue(Host.until(() -> loaded(help.webView) != null, 8000));
        // The expected link is the /help path on Host.server().getUrl().
        assertEquals(Host.server().getUrl() + "/help", loaded(help.webView));
        assertEquals("Help", Host.page(help.webView).title());
    }

    // home must be a BaseActivity; its drawer's nav_about item opens the about screen.
    private static AboutActivity openAbout(Activity home) {
        BaseActivity screen = (BaseActivity) home;
        screen.onNavigationItemSelected(screen.mNavigationView.getMenu().findItem(R.id.nav_about));
        return (AboutActivity) Host.next(4000);
    }

    // Gives null until the view has been asked to load something.
    private static String loaded(WebView view) {
        Host.PostingWebView web = Shadow.extract(view);
        return web.getLastLoadedUrl();
    }

    // Reads a bundled asset as UTF-8; an IOException fails the test as an IllegalStateException.
    private static String asset(String name) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
