/*
 * Drives the location-choice screens under Robolectric by tapping views, filling the latest dialog
 * and checking the shared AppConfig.SRC and the next activity started. enterCode and
 * enterMachineNumber give the typed-code and machine-number paths a common way in. For the
 * machine-number and automatic-scan paths, a ReaderDevice is switched on before the screen is
 * launched. Outcomes are awaited with Host.next and Host.until timeouts because saving the
 * location and loading the sign-in screen finish after the tap.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evvolin.kiosoft2.config.AppConfig;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ReaderDevice;

/**
 * Choose a laundry location by its code, its QR code or the number of a machine whose reader
 * is near; sign-in then shows that location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class LocationChoiceTest {

    /**
     * Needs an already launched SrcActivity; tapping the enter image opens the code dialog, which
     * is then filled and confirmed.
     */
    private static void enterCode(SrcActivity src, String code) {
        src.findViewById(R.id.src_enter_img).performClick();
        // Taking the latest dialog works because the click above has just shown it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(code);
        dialog.findViewById(R.id.dialog_src_ok).performClick();
    }

    /** Machine 1 of the demo location's room 101 with its reader advertising, then its number typed. */
    private static SrcActivity enterMachineNumber(String number) {
        // The reader advertises location ULN1001, room 101 and only machine "1", so typed number
        // "1" matches and "2" does not.
        new ReaderDevice(Host.server(), "LO", "ULN1001", "101", "1", "00:11:22:33:77:01").switchOn();
        SrcActivity src = Host.launch(SrcActivity.class);
        src.findViewById(R.id.src_machine_num).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.item_input_vendorid)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return src;
    }

    @Test
    public void machineNumberOfNearbyReaderGivesItsLocation() {
        enterMachineNumber("1");
        // Waits up to 8000 ms for the activity the choice starts.
        Activity signIn = Host.next(8000);
        assertTrue(signIn instanceof SignInActivity2);
        assertEquals("DEMO001", AppConfig.SRC);
        assertTrue(Host.until(() -> Host.texts(signIn).contains("Demo Laundry"), 8000));
    }

    @Test
    public void automaticScanFindsTheNearbyReadersLocationOnTheFirstTap() {
        new ReaderDevice(Host.server(), "LO", "ULN1001", "101", "1", "00:11:22:33:77:01").switchOn();
        SrcAutoScanActivity scan = Host.launch(SrcAutoScanActivity.class);
        scan.findViewById(R.id.reg_start).performClick();
        Activity signIn = Host.next(8000);
        assertTrue(signIn instanceof SignInActivity2);
        assertEquals("DEMO001", AppConfig.SRC);
        assertTrue(Host.until(() -> Host.texts(signIn).contains("Demo Laundry"), 8000));
    }

    @Test
    public void machineNumberNoNearbyReaderHasIsRefused() {
        // "2" matches no advertised machine, so the app shows the not-found dialog and leaves
        // AppConfig.SRC as the empty string, which means nothing was saved.
        SrcActivity src = enterMachineNumber("2");
        assertTrue(Host.until(() -> Host.dialogWith(src.getString(R.string.machine_not_found)) != null, 8000));
        assertEquals("", AppConfig.SRC);
    }

    @Test
    public void enteredCodeIsSavedAndSignInShowsItsLocation() {
        // Called only to set up the server before the screen is launched; the returned server is
        // not needed here.
        Host.server();
        enterCode(Host.launch(SrcActivity.class), "DEMO001");

        assertEquals("DEMO001", AppConfig.SRC);
        Activity signIn = Host.next(8000);
        assertTrue(signIn instanceof SignInActivity2);
        // LOCATION_CODE is filled after the sign-in screen looks the location up, later than SRC,
        // so it is polled rather than read at once.
        assertTrue(Host.until(() -> "ULN1001".equals(AppConfig.LOCATION_CODE), 8000));
        assertTrue(Host.texts(signIn).contains("Demo Laundry"));
    }

    @Test
    public void shortCodeIsRefused() {
        SrcActivity src = Host.launch(SrcActivity.class);
        // Four characters are refused, while the seven-character "DEMO001" is accepted in the
        // other tests, so SRC stays empty and the invalid-code dialog is the latest one.
        enterCode(src, "DEMO");
        assertEquals("", AppConfig.SRC);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(src.getString(R.string.rqrc_invalid_src_title)));
    }

    @Test
    public void scannedQrCodeGivesTheLocation() {
        Host.server();
        SrcActivity src = Host.launch(SrcActivity.class);
        src.findViewById(R.id.src_scan_img).performClick();
        // The scan image starts the capture activity instead of scanning in place, so the test
        // checks that intent and then delivers the result itself.
        Intent scan = org.robolectric.Shadows.shadowOf(src).getNextStartedActivity();
        assertEquals(AnyOrientationCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanned text wraps the code in other characters, and the expected SRC shows that
        // only the part inside the angle brackets is kept.
        src.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "laundry <DEMO001>").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        assertEquals("DEMO001", AppConfig.SRC);
        assertTrue(Host.next(8000) instanceof SignInActivity2);
    }
}
