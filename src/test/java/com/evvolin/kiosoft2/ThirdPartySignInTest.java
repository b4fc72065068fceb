package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LaundryServer;
import standin.LaundryState;

/** Job 4: sign in with Google, Facebook or the Atrium web page; a new account is finished on the e-mail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, Host.FacebookGraph.class})
public class ThirdPartySignInTest {

    private static SignInActivity2 signInScreen() {
        Host.server();
        ConfigManager.saveSrc("DEMO001");
        SignInActivity2 signIn = Host.launch(SignInActivity2.class);
        assertTrue(Host.until(() -> !AppConfig.LOCATION_CODE.isEmpty(), 8000));
        return signIn;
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
}
