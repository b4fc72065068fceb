package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvolin.kiosoft2.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.LaundryServer;
import standin.LaundryState;

/** Job 4: sign in with Google, Facebook or the Atrium web page; a new account is finished on the e-mail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, Host.FacebookGraph.class})
public class ThirdPartySignInTest {

    private static SignInActivity2 signInScreen() {
        return Person.signInScreen("DEMO001");
    }

    @Test
    public void newGoogleAccountGivesItsPhoneAndIsRegistered() {
        LaundryServer server = Host.server();
        SignInActivity2 signIn = signInScreen();
        View google = ((ViewGroup) signIn.findViewById(R.id.sign_in_button)).getChildAt(0);
        assertTrue(google.isShown());
        google.performClick();
        Host.googleSignIn(signIn, "g-7001", "gina@example.com");

        EmailActivity email = (EmailActivity) Host.next(8000);
        assertEquals("gina@example.com", ((EditText) email.findViewById(R.id.et_email)).getText().toString());
        Person.choose(email.findViewById(R.id.sp_area), "United States");
        ((EditText) email.findViewById(R.id.reg_phone)).setText("5555557001");
        email.findViewById(R.id.btn_submit).performClick();

        Activity codeScreen = Host.next(8000);
        assertTrue(codeScreen instanceof RegistrationV2Activity);
        assertTrue(Host.until(() -> server.smsCode("5555557001") != null, 8000));
        Person.typeCode(codeScreen.findViewById(R.id.vcv_bonus_code), server.smsCode("5555557001"));
        codeScreen.findViewById(R.id.tv_continue).performClick();

        assertTrue(Host.next(8000) instanceof SplashActivity);
        assertTrue(Host.next(10000) instanceof MainActivity);
        LaundryState.User user = server.user("gina@example.com");
        assertTrue(user.thirdPartyIds.contains("g-7001"));
        assertEquals("5555557001", user.phone);
        assertEquals(user.id, AppConfig.USER_ID);
    }

    @Test
    public void facebookAccountOfAUserSignsIn() throws Exception {
        LaundryServer server = Host.server();
        LaundryState.User fay = server.addUser("ULN1001", "fay@example.com", null, "5555557002", 0);
        synchronized (server.state()) {
            fay.thirdPartyIds.add("fb-7002");
        }
        SignInActivity2 signIn = signInScreen();
        signIn.findViewById(R.id.facebook_login_button).performClick();
        Host.facebookLogin(signIn, "fb-7002", new JSONObject().put("id", "fb-7002").put("name", "Fay")
                .put("email", "fay@example.com"));

        assertTrue(Host.next(10000) instanceof MainActivity);
        assertEquals(fay.id, AppConfig.USER_ID);
        assertEquals("1", AppConfig.THIRD_BOARD);
    }

    @Test
    public void atriumWebSignInSignsInTheAccountOfTheCard() {
        LaundryServer server = Host.server();
        String atriumId = server.addAtriumAccount("ULN1001", "ann@campus.example", "4321");
        LaundryState.User ann = server.addUser("ULN1001", "ann@campus.example", null, "5555557003", 0);
        synchronized (server.state()) {
            ann.thirdPartyIds.add(atriumId);
        }
        SignInActivity2 signIn = signInScreen();
        signIn.findViewById(R.id.signin_atrium).performClick();
        SigninWebActivity web = (SigninWebActivity) Host.next(4000);
        WebView page = web.findViewById(R.id.webView2);

        assertTrue(Host.webSubmit(page, Map.of("login", "ann@campus.example", "password", "1111"))
                .contains("The Atrium login or password is incorrect"));
        assertNull(Host.webSubmit(page, Map.of("login", "ann@campus.example", "password", "4321")));
        assertTrue(web.isFinishing());
        Host.returnResult(signIn, web);

        assertTrue(Host.next(10000) instanceof MainActivity);
        assertEquals(ann.id, AppConfig.USER_ID);
    }

    @Test
    public void emailScreenRefusesAShortPhoneAndAnEmailInUse() {
        SignInActivity2 signIn = signInScreen();
        ((ViewGroup) signIn.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        Host.googleSignIn(signIn, "g-7004", "demo@example.com");
        EmailActivity email = (EmailActivity) Host.next(8000);
        Person.choose(email.findViewById(R.id.sp_area), "United States");
        EditText phone = email.findViewById(R.id.reg_phone);

        phone.setText("55555");
        email.findViewById(R.id.btn_submit).performClick();
        assertTrue(Person.sees("You must enter 10 digits for Mobile Number."));
        Person.ok();
        phone.setText("5555557004");
        email.findViewById(R.id.btn_submit).performClick();
        assertTrue(Person.sees("This e-mail address is already registered"));
        assertNull(Host.next(1000));
    }
}
