package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LaundryServer;

/** Register from the sign-in screen (form, SMS code, signed in); the old portal's form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class RegistrationTest {

    private static RegistrationV2Activity form(String email, String password) {
        Person.signInScreen("DEMO001").findViewById(R.id.signin_reg_btn).performClick();
        RegistrationV2Activity form = (RegistrationV2Activity) Host.next(4000);
        fill(form, email, password);
        Person.choose(form.findViewById(R.id.sp_area), "United States");
        return form;
    }

    private static void fill(Activity form, String email, String password) {
        Person.type(form, R.id.reg_email, email);
        Person.type(form, R.id.reg_email_confirm, email);
        Person.type(form, R.id.reg_pwrd, password);
        Person.type(form, R.id.reg_pwrd_confirm, password);
        ((CheckBox) form.findViewById(R.id.cb_note2)).setChecked(true);
    }

    /**
     * Submits the form and reports whether message showed. Person.ok dismisses the dialog even
     * when the text didn't match, so the next step starts with no dialog open.
     */
    private static boolean submitSees(Activity form, String message) {
        form.findViewById(R.id.tv_submit).performClick();
        boolean seen = Person.sees(message);
        Person.ok();
        return seen;
    }

    @Test
    public void newAccountIsRegisteredWithItsSmsCodeAndSignedIn() {
        LaundryServer server = Host.server();
        RegistrationV2Activity form = form("rita@example.com", "secret6");
        Person.type(form, R.id.reg_phone, "5555557010");
        form.findViewById(R.id.tv_submit).performClick();
        // A code counts as texted once the server records one for this phone, within 8000 ms.
        assertTrue(Host.until(() -> server.smsCode("5555557010") != null, 8000));

        // Picks a four-digit code sure to differ from the texted one: 4321 if the server sent
        // 1234, otherwise 1234.
        Person.typeCode(form.findViewById(R.id.vcv_bonus_code), server.smsCode("5555557010").equals("1234") ? "4321" : "1234");
        form.findViewById(R.id.tv_continue).performClick();
        assertTrue(Person.sees("The verification code is wrong or has expired"));
        Person.ok();
        // A wrong code must not create the account.
        assertNull(server.user("rita@example.com"));
        Person.entersTextedCode(server, form, "5555557010");
        assertTrue(Person.sees(form.getString(R.string.reg_success_title)));
        Person.ok();
        assertTrue(Host.next(8000) instanceof MainActivity);
        assertEquals(server.user("rita@example.com").id, AppConfig.USER_ID);
        assertEquals("5555557010", server.user("rita@example.com").phone);
    }

    @Test
    public void leavingTheCodePageBeforeTheReplyKeepsTheAccount() {
        LaundryServer server = Host.server();
        RegistrationV2Activity form = form("ruth@example.com", "secret6");
        Person.type(form, R.id.reg_phone, "5555557012");
        form.findViewById(R.id.tv_submit).performClick();
        Person.entersTextedCode(server, form, "5555557012");
        // Going back right after the code is entered, before the reply can arrive, must still
        // leave the account on the server; one second later the form page with its submit button
        // is showing.
        form.onBackPressed();
        assertTrue(Host.until(() -> server.user("ruth@example.com") != null, 8000));
        Host.run(1000);
        assertTrue(form.findViewById(R.id.tv_submit).isShown());
    }

    @Test
    public void termsPageFormRulesAndTheServersRefusal() {
        RegistrationV2Activity form = form("rob@example.com", "secret6");
        TextView note = form.findViewById(R.id.tv_note2);
        ((Spanned) note.getText()).getSpans(0, note.length(), ClickableSpan.class)[0].onClick(note);
        // The first clickable span of the terms note opens the terms dialog, whose web view must
        // hold the terms page.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(Host.webPage((WebView) terms.findViewById(R.id.mv)).contains("Terms and Conditions"));
        terms.findViewById(R.id.tv_agree).performClick();

        Person.type(form, R.id.reg_phone, "5555557011");
        // Each rule is broken alone while the others hold: first a confirm e-mail that differs,
        // then the short password "abc", then an unticked box. fill ticks the box again each time.
        Person.type(form, R.id.reg_email_confirm, "rob@example.org");
        assertTrue(submitSees(form, form.getString(R.string.email_not_match)));
        fill(form, "rob@example.com", "abc");
        assertTrue(submitSees(form, form.getString(R.string.re_enter_password)));
        fill(form, "rob@example.com", "secret6");
        ((CheckBox) form.findViewById(R.id.cb_note2)).setChecked(false);
        assertTrue(submitSees(form, form.getString(R.string.agree_terms)));
        fill(form, "demo@example.com", "secret6");
        assertTrue(submitSees(form, "This e-mail address is already registered"));
        assertNull(Host.server().smsCode("5555557011"));
    }

    @Test
    public void oldPortalFormRegistersWithTheTextedCode() {
        LaundryServer server = Host.server();
        server.addLocation("ACME0001", "ULN7020", "Old Portal Laundry", "OLDR702").portalVersion = "2.05.0.0";
        Person.signInScreen("OLDR702").findViewById(R.id.signin_reg_btn).performClick();
        RegistrationActivity form = (RegistrationActivity) Host.next(4000);
        TextView note = form.findViewById(R.id.tv_note2);
        ((Spanned) note.getText()).getSpans(0, note.length(), ClickableSpan.class)[0].onClick(note);
        // The old form's terms dialog is closed with its ok button and must be hidden before the
        // fields are filled.
        form.termsDialog.getView(R.id.tv_ok).performClick();
        assertFalse(form.termsDialog.isShowing());
        fill(form, "otto@example.com", "secret7");
        ((CheckBox) form.findViewById(R.id.cb_note)).setChecked(true);
        Person.type(form, R.id.reg_phone, "5555557020");
        // Asking for the SMS shows the err_verify_code_title1 dialog; after that, the server holds
        // the code for this phone.
        form.findViewById(R.id.reg_tv_sendSMS).performClick();
        assertTrue(Person.sees(form.getString(R.string.err_verify_code_title1)));
        Person.ok();
        Person.type(form, R.id.reg_verifyCode, server.smsCode("5555557020"));

        // Submitting with the code registers the account, shows reg_success_title and opens
        // MainActivity.
        assertTrue(submitSees(form, form.getString(R.string.reg_success_title)));
        assertTrue(Host.next(8000) instanceof MainActivity);
        assertEquals("5555557020", server.user("otto@example.com").phone);
    }
}
