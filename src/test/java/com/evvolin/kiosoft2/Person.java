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

/** What a person does on the screens of the tests: choose from a list, type into a box row, read and close a dialog. */
final class Person {

    private Person() {
    }

    /** Picks the item with this text in the drop-down. */
    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                Host.run(300);
                return;
            }
        }
        throw new IllegalArgumentException("no " + item + " in the list");
    }

    /** Types into a row of code or phone boxes (VerificationCodeView, FormatXEditText). */
    static void typeCode(View boxes, String text) {
        ((EditText) boxes.findViewById(R.id.et)).setText(text);
    }

    /** The texts of the dialog on top, empty when none shows. */
    static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? List.of() : Host.texts(dialog.getWindow().getDecorView());
    }

    /** Waits for a dialog on top that shows this text. */
    static boolean sees(String text) {
        return Host.until(() -> dialog().contains(text), 8000);
    }

    /** Reads the dialog on top (a second goes by) and taps its positive (OK) button. */
    static void ok() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        Host.run(300);
    }

    /** Opens the sign-in screen of the location chosen by its code, once the screen shows the location. */
    static SignInActivity2 signInScreen(String src) {
        Host.server();
        ConfigManager.saveSrc(src);
        SignInActivity2 signIn = Host.launch(SignInActivity2.class);
        TextView address = signIn.findViewById(R.id.signin_address);
        if (!Host.until(() -> !"--".equals(address.getText().toString()), 8000)) {
            throw new AssertionError("the sign-in screen did not load the location " + src);
        }
        return signIn;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
