package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: sign in by e-mail and password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class SignInTest {

    @Test
    public void signInOpensHomeWithTheAccount() {
        Activity home = Host.signIn("demo@example.com", "secret1");
        assertTrue(home instanceof MainActivity);
        assertEquals(Host.server().user("demo@example.com").id, AppConfig.USER_ID);
        Host.run(2000);
        assertTrue(Host.texts(home).contains("demo@example.com"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertEquals(null, Host.signIn("demo@example.com", "wrong-password"));
        assertEquals("", AppConfig.USER_ID);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView())
                .contains(dialog.getContext().getString(R.string.sign_in_failed_message)));
    }
}
