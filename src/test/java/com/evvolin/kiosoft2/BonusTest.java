/*
 * Tests the bonus for a phone verified by SMS code and the referral bonus on the home screen.
 * Every user is added on location ULN1001 with a phone of its own, so the server's SMS codes stay
 * apart. Amounts the server stores are in cents, as in 100 for the $1.00 the dialog shows.
 * dialogWith waits up to 8 seconds for any dialog that is showing and has a text containing the
 * given string, and returns the first it finds.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryServer;
import standin.LaundryState;

/** The bonus for a phone verified by SMS code, and the referral bonus on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class BonusTest {

    /** The dialog on screen that shows a text containing text (other dialogs may be up too). */
    private static Dialog dialogWith(String text) {
        // A one-element array lets the lambda hand back the dialog, as a lambda can only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        // The text is also the assertion message, so a timeout names the text that never showed.
        assertTrue(text, Host.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // A text only has to contain the string, so a phrase inside a longer message is
                // enough.
                if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).stream()
                        .anyMatch(t -> t.contains(text))) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        }, 8000));
        return found[0];
    }


    /** The user signs in and opens the bonus screen from the drawer. */
    private static GetBonusActivity bonusScreen(String email, String phone) {
        // Each user starts with a balance of 0 and signs in with the same password.
        Host.server().addUser("ULN1001", email, "secret25", phone, 0);
        MainActivity home = (MainActivity) Host.signIn(email, "secret25");
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_refer));
        return (GetBonusActivity) Host.next(4000);
    }

    /**
     * codeView is the id of an input view; its inner EditText with id et holds the text.
     */
    private static void enter(GetBonusActivity screen, int codeView, String text) {
        ((EditText) screen.findViewById(codeView).findViewById(R.id.et)).setText(text);
    }

    @Test
    public void verifiedPhoneEarnsTheBonus() {
        GetBonusActivity screen = bonusScreen("bonus25@example.com", "5555552501");
        enter(screen, R.id.vcv_bonus_phone, "5555552501");
        ((CheckBox) screen.findViewById(R.id.cb_bonus_note)).setChecked(true);
        // The code is sent only with the consent box checked; the test then reads it back from the
        // server.
        screen.findViewById(R.id.tv_bonus_sms).performClick();
        assertTrue(Host.until(() -> Host.server().smsCode("5555552501") != null, 8000));
        enter(screen, R.id.vcv_bonus_code, Host.server().smsCode("5555552501"));
        screen.findViewById(R.id.tv_bonus_submit).performClick();
        AlertDialog done = (AlertDialog) dialogWith("A bonus of $1.00 was added");
        // 100 cents on the server matches the $1.00 in the dialog.
        assertEquals(100, Host.server().user("bonus25@example.com").bonus);
        // Confirming the dialog leads back to the home screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.next(4000) instanceof MainActivity);
    }

    @Test
    public void noCodeWithoutConsentAndAWrongCodeEarnsNothing() {
        GetBonusActivity screen = bonusScreen("nobonus25@example.com", "5555552502");
        enter(screen, R.id.vcv_bonus_phone, "5555552502");
        screen.findViewById(R.id.tv_bonus_sms).performClick();
        // Without consent the click shows the check_box dialog, which is closed, and the server
        // has no code.
        dialogWith(screen.getString(R.string.check_box)).dismiss();
        assertNull(Host.server().smsCode("5555552502"));

        ((CheckBox) screen.findViewById(R.id.cb_bonus_note)).setChecked(true);
        screen.findViewById(R.id.tv_bonus_sms).performClick();
        assertTrue(Host.until(() -> Host.server().smsCode("5555552502") != null, 8000));
        // Picks a code that surely differs from the real one: 1111 when the server's code is 0000,
        // else 0000.
        enter(screen, R.id.vcv_bonus_code, "0000".equals(Host.server().smsCode("5555552502")) ? "1111" : "0000");
        screen.findViewById(R.id.tv_bonus_submit).performClick();
        dialogWith("The verification code is wrong or has expired");
        // After the wrong-code dialog the bonus is still 0.
        assertEquals(0, Host.server().user("nobonus25@example.com").bonus);
    }

    @Test
    public void referralBonusIsShownOnTheHomeScreenAndCredited() {
        LaundryServer server = Host.server();
        LaundryState.User user = server.addUser("ULN1001", "referrer25@example.com", "secret25", "5555552503", 0);
        // A pending referral of 150 cents and one referral made are set under the state's lock
        // before sign-in.
        synchronized (server.state()) {
            user.pendingReferral = 150;
            user.referralsMade = 1;
        }
        MainActivity home = (MainActivity) Host.signIn(user.email, "secret25");
        // The home screen's popup shows the 150 pending cents as $1.50, together with
        // main_activity_23.
        AlertDialog referral = (AlertDialog) dialogWith("$1.50");
        assertTrue(Host.texts(referral.getWindow().getDecorView()).contains(home.getString(R.string.main_activity_23)));
        referral.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming credits the referral: bonus goes from 0 to 150, the pending amount to 0, and
        // referred becomes "1".
        assertTrue(Host.until(() -> user.bonus == 150 && user.pendingReferral == 0 && "1".equals(user.referred), 8000));
        // The home screen then shows the credited amount as a bonus line.
        assertTrue(Host.until(() -> Host.texts(home).contains("+ $1.50 bonus"), 8000));
    }
}
