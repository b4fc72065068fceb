package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evvolin.kiosoft2.config.AppConfig;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: choose a laundry location by its code or its QR code; sign-in then shows that location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class LocationChoiceTest {

    private static void enterCode(SrcActivity src, String code) {
        src.findViewById(R.id.src_enter_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(code);
        dialog.findViewById(R.id.dialog_src_ok).performClick();
    }

    @Test
    public void enteredCodeIsSavedAndSignInShowsItsLocation() {
        Host.server();
        enterCode(Host.launch(SrcActivity.class), "DEMO001");

        assertEquals("DEMO001", AppConfig.SRC);
        Activity signIn = Host.next(8000);
        assertTrue(signIn instanceof SignInActivity2);
        assertTrue(Host.until(() -> "ULN1001".equals(AppConfig.LOCATION_CODE), 8000));
        assertTrue(Host.texts(signIn).contains("Demo Laundry"));
    }

    @Test
    public void shortCodeIsRefused() {
        SrcActivity src = Host.launch(SrcActivity.class);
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
        Intent scan = org.robolectric.Shadows.shadowOf(src).getNextStartedActivity();
        assertEquals(AnyOrientationCaptureActivity.class.getName(), scan.getComponent().getClassName());

        src.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "laundry <DEMO001>").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        assertEquals("DEMO001", AppConfig.SRC);
        assertTrue(Host.next(8000) instanceof SignInActivity2);
    }
}
