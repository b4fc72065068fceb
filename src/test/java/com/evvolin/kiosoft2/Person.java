package com.evvolin.kiosoft2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvolin.kiosoft2.config.ConfigManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.LaundryServer;

/** What a person does on the screens of the tests. */
final class Person {

    private Person() {
    }

    /** The sign-in screen of the location chosen by its code, once it shows the location. */
    static SignInActivity2 signInScreen(String src) {
        Host.server();
        ConfigManager.saveSrc(src);
        SignInActivity2 signIn = Host.launch(SignInActivity2.class);
        TextView address = signIn.findViewById(R.id.signin_address);
        if (!Host.until(() -> !"--".equals(address.getText().toString()), 8000)) {
            throw new AssertionError("no location " + src);
        }
        return signIn;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Types key by key at the cursor, as a person does. */
    static void keys(Activity screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        for (char key : text.toCharArray()) {
            edit.getText().insert(edit.getSelectionStart(), String.valueOf(key));
        }
    }

    /** Types into a row of boxes (VerificationCodeView, FormatXEditText). */
    static void typeCode(View boxes, String text) {
        ((EditText) boxes.findViewById(R.id.et)).setText(text);
    }

    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                Host.run(300);
                return;
            }
        }
        throw new IllegalArgumentException(item);
    }

    /** Types the code the server texted to the phone into the code screen and goes on. */
    static void entersTextedCode(LaundryServer server, Activity screen, String phone) {
        if (!Host.until(() -> server.smsCode(phone) != null, 8000)) {
            throw new AssertionError("no code sent to " + phone);
        }
        typeCode(screen.findViewById(R.id.vcv_bonus_code), server.smsCode(phone));
        screen.findViewById(R.id.tv_continue).performClick();
    }

    /** Waits for a dialog on top that shows this text. */
    static boolean sees(String text) {
        return Host.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains(text);
        }, 8000);
    }

    /** Reads the dialog on top (a second goes by) and taps its OK button. */
    static void ok() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        Host.run(300);
    }
}
