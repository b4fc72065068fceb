/*
 * Runs the third-party sign-in paths on SignInActivity2 against the server. Google and Facebook
 * logins go through Host helpers, and the Atrium page is driven by submitting form data to its
 * WebView. newGoogleAccount takes an unknown Google id to EmailActivity with the area set to
 * United States. There, a phone number and the texted code complete registration, and
 * SplashActivity and then MainActivity follow. A sign-in counts as done when AppConfig.USER_ID
 * holds the user's id.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvolin.kiosoft2.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryServer;
import standin.LaundryState;

/** Sign in with Google, Facebook or the Atrium web page; a new account finishes on the e-mail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, Host.FacebookGraph.class})
public class ThirdPartySignInTest {

    // An unregistered Google id leads to EmailActivity rather than the home screen, and the area
    // is chosen here so each caller only has to enter the phone.
    private static EmailActivity newGoogleAccount(String googleId, String email) {
        SignInActivity2 signIn = Person.signInScreen("DEMO001");
        // The Google button is a container, so the click goes to its first child, which must be
        // visible.
        View google = ((ViewGroup) signIn.findViewById(R.id.sign_in_button)).getChildAt(0);
        assertTrue(google.isShown());
        google.performClick();
        Host.googleSignIn(signIn, googleId, email);
        EmailActivity screen = (EmailActivity) Host.next(8000);
        Person.choose(screen.findViewById(R.id.sp_area), "United States");
        return screen;
    }

    @Test
    public void newGoogleAccountGivesItsPhoneAndIsRegistered() {
        LaundryServer server = Host.server();
        EmailActivity email = newGoogleAccount("g-7001", "gina@example.com");
        assertEquals("gina@example.com", email.emailEditText.getText().toString());
        Person.type(email, R.id.reg_phone, "5555557001");
        email.findViewById(R.id.btn_submit).performClick();
        // The next screen asks for the code the server texted to 5555557001.
        Person.entersTextedCode(server, Host.next(8000), "5555557001");

        // Registration passes through the splash screen before reaching the home screen.
        assertTrue(Host.next(8000) instanceof SplashActivity);
        assertTrue(Host.next(10000) instanceof MainActivity);
        LaundryState.User gina = server.user("gina@example.com");
        // The Google id is now linked to the new account, which holds the phone entered above and
        // is the signed-in user.
        assertTrue(gina.thirdPartyIds.contains("g-7001"));
        assertEquals("5555557001", gina.phone);
        assertEquals(gina.id, AppConfig.USER_ID);
    }

    @Test
    public void emailScreenRefusesAShortPhoneAndAnEmailInUse() {
        EmailActivity email = newGoogleAccount("g-7004", "demo@example.com");
        // Five digits fail the ten-digit rule, and after that message is dismissed the full number
        // reaches the duplicate e-mail error.
        Person.type(email, R.id.reg_phone, "55555");
        email.findViewById(R.id.btn_submit).performClick();
        assertTrue(Person.sees("You must enter 10 digits for Mobile Number."));
        Person.ok();
        Person.type(email, R.id.reg_phone, "5555557004");
        email.findViewById(R.id.btn_submit).performClick();
        assertTrue(Person.sees("This e-mail address is already registered"));
        // Neither refusal starts another screen.
        assertNull(Host.next(1000));
    }

    @Test
    public void facebookAccountOfAUserSignsIn() throws Exception {
        // Fay has no password and is linked to Facebook id fb-7002, so the Facebook reply carrying
        // that id must find her account.
        LaundryState.User fay = Host.server().addUser("ULN1001", "fay@example.com", null, "5555557002", 0);
        fay.thirdPartyIds.add("fb-7002");
        SignInActivity2 signIn = Person.signInScreen("DEMO001");
        signIn.findViewById(R.id.facebook_login_button).performClick();
        Host.facebookLogin(signIn, "fb-7002", new JSONObject().put("id", "fb-7002").put("email", "fay@example.com"));

        assertTrue(Host.until(() -> fay.id.equals(AppConfig.USER_ID), 10000));
        assertTrue(Host.next(4000) instanceof MainActivity);
    }

    @Test
    public void atriumWebSignInSignsInTheAccountOfTheCard() {
        LaundryServer server = Host.server();
        LaundryState.User ann = server.addUser("ULN1001", "ann@campus.example", null, "5555557003", 0);
        ann.thirdPartyIds.add(server.addAtriumAccount("ULN1001", "ann@campus.example", "4321"));
        SignInActivity2 signIn = Person.signInScreen("DEMO001");
        signIn.findViewById(R.id.signin_atrium).performClick();
        SigninWebActivity web = (SigninWebActivity) Host.next(4000);
        // Going back from the web page without signing in must start no screen and leave no dialog
        // showing.
        web.findViewById(R.id.btn_back).performClick();
        Host.returnResult(signIn, web);
        assertNull(Host.next(2000));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());

        signIn.findViewById(R.id.signin_atrium).performClick();
        web = (SigninWebActivity) Host.next(4000);
        WebView page = web.findViewById(R.id.webView2);

        // A wrong password yields page text containing the error, while the password 4321 set for
        // the Atrium account yields null.
        assertTrue(Host.webSubmit(page, "login=ann@campus.example&password=1111").contains("password is incorrect"));
        assertNull(Host.webSubmit(page, "login=ann@campus.example&password=4321"));
        // The web screen's result goes back to the sign-in screen, which then signs Ann in.
        Host.returnResult(signIn, web);
        assertTrue(Host.next(10000) instanceof MainActivity);
        assertEquals(ann.id, AppConfig.USER_ID);
    }
}
