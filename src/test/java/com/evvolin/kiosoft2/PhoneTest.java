package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryServer;

/** An account without a phone number adds one after sign-in, proven by the texted code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class PhoneTest {

    /**
     * Types both credentials and taps the button; only the shared view ids are used, so it serves
     * both SignInActivity2 and SigninActivity.
     */
    private static void signIn(Activity screen, String email, String password) {
        Person.type(screen, R.id.signin_email, email);
        Person.type(screen, R.id.signin_password, password);
        screen.findViewById(R.id.signin_signin_btn).performClick();
    }

    /** The code screen: a code of the wrong length is refused, the texted one binds the phone; then home. */
    private static void confirmCode(LaundryServer server, String phone) {
        Activity code = Host.next(8000);
        // Two digits cannot be a whole code, so the incorrect_code message is expected, and
        // Person.ok dismisses it before the real code goes in.
        Person.typeCode(code.findViewById(R.id.vcv_bonus_code), "12");
        code.findViewById(R.id.tv_continue).performClick();
        assertTrue(Person.sees(code.getString(R.string.incorrect_code)));
        Person.ok();
        // The code the server sent to this phone is what binds it, and the reg_success_title
        // dialog is the proof.
        Person.entersTextedCode(server, code, phone);
        assertTrue(Person.sees(code.getString(R.string.reg_success_title)));
        Person.ok();
        // Dismissing the success dialog must lead to MainActivity within 8000 ms.
        assertTrue(Host.next(8000) instanceof MainActivity);
    }

    @Test
    public void accountWithoutPhoneAddsItAfterSignIn() {
        LaundryServer server = Host.server();
        // The empty fourth argument gives the account no phone, which makes sign-in stop at the
        // confirm panel; the last argument is a starting balance of 0.
        String id = server.addUser("ULN1001", "pat@example.com", "secret5", "", 0).id;
        SignInActivity2 screen = Person.signInScreen("DEMO001");
        signIn(screen, "pat@example.com", "secret5");
        // Sign-in succeeds but does not go home: the rl_confirm panel must become visible within
        // 8000 ms.
        assertTrue(Host.until(() -> screen.findViewById(R.id.rl_confirm).isShown(), 8000));
        Person.choose(screen.findViewById(R.id.sp_area), "United States");
        Person.keys(screen, R.id.reg_phone, "5555557030");
        // With United States chosen as the area, getPhoneNum must give back the ten digits exactly
        // as typed.
        assertEquals("5555557030", screen.getPhoneNum(screen.findViewById(R.id.reg_phone)));
        screen.findViewById(R.id.tv_confirm).performClick();

        confirmCode(server, "5555557030");
        // The session belongs to the account that was missing a phone, and the server's record now
        // carries the number.
        assertEquals(id, AppConfig.USER_ID);
        assertEquals("5555557030", server.user(id).phone);
    }

    @Test
    public void legacySignInAsksForThePhoneInADialogUntilItCanBeUsed() {
        LaundryServer server = Host.server();
        server.addLocation("ACME0001", "ULN7031", "Legacy Laundry", "LEGA703").portalVersion = "2.30.0.0";
        String id = server.addUser("ULN7031", "leo@example.com", "secret8", "", 0).id;
        // Saving the location's code makes the launched SigninActivity load Legacy Laundry; the
        // address check waits for it before anything is typed.
        ConfigManager.saveSrc("LEGA703");
        SigninActivity screen = Host.launch(SigninActivity.class);
        TextView address = screen.findViewById(R.id.signin_address);
        assertTrue(Host.until(() -> "Legacy Laundry".equals(address.getText().toString()), 8000));
        signIn(screen, "leo@example.com", "secret8");

        assertTrue(Host.until(() -> phoneDialog() != null, 8000));
        // Confirming an empty dialog gives number_10_digits. Then 5555550100 is refused because
        // the server already has it registered, and only 5555557031 reaches the code screen.
        Person.ok();
        assertTrue(Person.sees(screen.getString(R.string.number_10_digits)));
        Person.ok();
        Person.typeCode(phoneDialog().findViewById(R.id.vcv_phone), "5555550100");
        Person.ok();
        assertTrue(Person.sees("This phone number is already registered"));
        Person.ok();
        Person.typeCode(phoneDialog().findViewById(R.id.vcv_phone), "5555557031");
        Person.ok();
        confirmCode(server, "5555557031");
        assertEquals("5555557031", server.user(id).phone);
    }

    /** The phone dialog, when it is the dialog on top. */
    private static Dialog phoneDialog() {
        // Returns null while no dialog has shown, when the latest one is closed, or when it lacks
        // vcv_phone, so Host.until keeps polling until the phone dialog itself is up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.vcv_phone) != null ? dialog : null;
    }
}
