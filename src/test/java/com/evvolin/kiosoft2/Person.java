package com.evvolin.kiosoft2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.shadows.ShadowDialog;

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

    /** Taps the positive (OK) button of the dialog on top. */
    static void ok() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Host.run(300);
    }
}
