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

/** Job 2: choose a laundry location by its code; sign-in then shows that location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class LocationChoiceTest {

    @Test
    public void enteredCodeIsSavedAndSignInShowsItsLocation() {
        Host.server();
        SrcActivity src = Host.launch(SrcActivity.class);
        src.findViewById(R.id.src_enter_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("DEMO001");
        dialog.findViewById(R.id.dialog_src_ok).performClick();

        assertEquals("DEMO001", AppConfig.SRC);
        Activity signIn = Host.next(8000);
        assertTrue(signIn instanceof SignInActivity2);
        Host.run(3000);
        System.out.println("SCREEN " + Host.texts(signIn));
        assertEquals("ULN1001", AppConfig.LOCATION_CODE);
    }
}
