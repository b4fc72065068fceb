/*
 * Checks the outcomes of signing in, mostly through Host.signIn, which gives back the screen
 * opened afterwards; the wrong-password test expects null from it. The tests read
 * AppConfig.USER_ID, the class of the opened screen, the sign-in form's fields after a sign-out,
 * and the text of the failure dialog. One test adds a service-only location to show that sign-in
 * there opens ServiceOnlyActivity instead of home.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryServer;

/** Sign in by e-mail and password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class SignInTest {

    @Test
    public void signInOpensHomeWithTheAccount() {
        Activity home = Host.signIn("demo@example.com", "secret1");
        assertTrue(home instanceof MainActivity);
        assertEquals(Host.server().user("demo@example.com").id, AppConfig.USER_ID);
        // The account's e-mail is read from the home screen only after Host.run(2000) has given it
        // time to fill in.
        Host.run(2000);
        assertTrue(Host.texts(home).contains("demo@example.com"));
    }

    @Test
    public void rememberedPasswordIsOfferedAfterSignOut() {
        // This call passes true where the other sign-ins here pass false, and after sign-out the
        // form is expected to hold both the e-mail and the password.
        MainActivity home = (MainActivity) Host.signIn("DEMO001", "demo@example.com", "secret1", true);
        home.logout(null);
        SignInActivity2 signIn = (SignInActivity2) Host.next(4000);
        assertEquals("demo@example.com", ((EditText) signIn.findViewById(R.id.signin_email)).getText().toString());
        assertEquals("secret1", ((EditText) signIn.findViewById(R.id.signin_password)).getText().toString());
    }

    @Test
    public void serviceOnlyLocationOpensTheServiceScreen() {
        LaundryServer server = Host.server();
        // Setting serviceOnly to "1" is all that separates this location from an ordinary one, and
        // sign-in is then expected to open ServiceOnlyActivity.
        server.addLocation("ACME0001", "ULN2002", "Service Laundry", "SERV002").serviceOnly = "1";
        server.addUser("ULN2002", "service@example.com", "secret2", "5555550102", 0);
        assertTrue(Host.signIn("SERV002", "service@example.com", "secret2", false) instanceof ServiceOnlyActivity);
    }

    @Test
    public void emptyEmailAsksForIt() {
        Host.server();
        // Host.server() is called only for its setup; saving a location lets the sign-in screen be
        // launched directly.
        com.evvolin.kiosoft2.config.ConfigManager.saveSrc("DEMO001");
        SignInActivity2 signIn = Host.launch(SignInActivity2.class);
        ((EditText) signIn.findViewById(R.id.signin_password)).setText("secret1");
        signIn.findViewById(R.id.signin_signin_btn).performClick();
        // With no e-mail, the click moves focus to the e-mail field and no screen opens within
        // 3000 ms.
        assertTrue(signIn.findViewById(R.id.signin_email).hasFocus());
        assertEquals(null, Host.next(3000));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // A wrong password opens no screen, leaves USER_ID at "", and shows the
        // sign_in_failed_message dialog.
        assertEquals(null, Host.signIn("demo@example.com", "wrong-password"));
        assertEquals("", AppConfig.USER_ID);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView())
                .contains(dialog.getContext().getString(R.string.sign_in_failed_message)));
    }
}
