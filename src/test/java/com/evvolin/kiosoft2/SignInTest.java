package com.evvolin.kiosoft2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 3: sign in by e-mail and password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    @Test
    public void signInOpensHome() {
        Host.server();
        ConfigManager.saveSrc("DEMO001");
        SignInActivity2 signIn = Host.launch(SignInActivity2.class);
        Host.run(3000);
        ((EditText) signIn.findViewById(R.id.signin_email)).setText("demo@example.com");
        ((EditText) signIn.findViewById(R.id.signin_password)).setText("secret1");
        signIn.findViewById(R.id.signin_signin_btn).performClick();
        Activity home = Host.next(10000);
        System.out.println("SCREEN " + home);
        Host.run(3000);
        System.out.println("SCREEN " + Host.texts(home));
        Host.screenshot(home, "home");
        assertTrue(home instanceof MainActivity);
    }
}
