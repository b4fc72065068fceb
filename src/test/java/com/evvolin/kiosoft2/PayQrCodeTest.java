/*
 * Signs in a user with a 1000-cent balance, has the home screen scan a ReaderDevice's pay code,
 * then checks the server's balance and machine state. It also has the device read back the QR code
 * that DisplayQRCodeDialog shows. machine() registers a room with one washer on the server and
 * builds the matching device, and payCodeOn waits for the dialog. readBy turns the dialog's bitmap
 * into pixels for the device to read. Each test waits for the public key before scanning, because
 * a scan made without it is dropped.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.FragmentActivity;

import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.LaundryServer;
import standin.LaundryState;
import standin.ReaderDevice;

/**
 * The pay QR code in the CleanPay build (the flavour that pays by the code on the machine's display):
 * the scanned code is paid, the app shows its pay code to the machine, and the usage history
 * shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, PayQrCodeTest.CleanPayBuild.class},
        instrumentedPackages = "com.evvolin.kiosoft2.utils")
public class PayQrCodeTest {

    /** The build is the CleanPay flavour (BuildConfig.FLAVOR "cpmobile"). */
    @Implements(AppDict.class)
    public static class CleanPayBuild {
        /**
         * Stands in for AppDict.isCpmobile in every call, so the app takes the flavour branch that
         * pays by a scanned machine code.
         */
        @Implementation
        protected static boolean isCpmobile() {
            return true;
        }
    }

    // JUnit 4 builds a new instance for each test method, so this initializer runs once per test.
    private final LaundryServer server = Host.server();

    private ReaderDevice machine(String roomId) {
        // Adds washer "021" in state AVAILABLE to the given room of location ULN1001 before the
        // device for it is created.
        server.addRoom("ULN1001", roomId, "Room " + roomId).addMachine("021", "washer", LaundryState.AVAILABLE, 0);
        // The address ends with roomId.substring(4): "300001" gives "01", hence 00:11:22:33:55:01,
        // and "300002" gives "02", so each test's device has its own address.
        return new ReaderDevice(server, "LO", "ULN1001", roomId, "021", "00:11:22:33:55:" + roomId.substring(4));
    }

    private static DisplayQRCodeDialog payCodeOn(FragmentActivity screen) {
        // Polls up to 15000 ms until the fragment found by DisplayQRCodeDialog.TAG exists and is
        // showing; a null fragment counts as not yet shown.
        assertTrue(Host.until(() -> {
            DisplayQRCodeDialog dialog = (DisplayQRCodeDialog) screen.getSupportFragmentManager()
                    .findFragmentByTag(DisplayQRCodeDialog.TAG);
            return dialog != null && dialog.isShowing();
        }, 15000));
        return (DisplayQRCodeDialog) screen.getSupportFragmentManager().findFragmentByTag(DisplayQRCodeDialog.TAG);
    }

    /** The home screen got the public key after sign-in: without it the app drops a scanned code (processQrDeduction). */
    private static boolean hasPublicKey() {
        // An empty stored key means the home screen has not fetched it yet.
        return !ConfigManager.getLocalPublicKey().isEmpty();
    }

    /** The machine's camera reads the code on the phone's screen. */
    private static String readBy(ReaderDevice machine, DisplayQRCodeDialog dialog) {
        Bitmap bitmap = ((BitmapDrawable) dialog.qrCodeImage.getDrawable()).getBitmap();
        // One int per pixel; getPixels with stride equal to the width fills the array row by row
        // for readPaymentCode.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Returns what the device decodes from the code, which the tests compare with the user's
        // id.
        return machine.readPaymentCode(pixels, bitmap.getWidth(), bitmap.getHeight());
    }

    @Test
    public void machinesCodeIsPaidAndThePayCodeIsShownAgainFromTheUsageHistory() {
        ReaderDevice machine = machine("300001");
        // 1000 is in cents, which is why the home screen is expected to show "$10.00".
        LaundryState.User user = server.addUser("ULN1001", "qrpay@example.com", "secret6", "5555551400", 1000);
        MainActivity home = (MainActivity) Host.signIn("qrpay@example.com", "secret6");
        assertTrue(Host.until(() -> Host.texts(home).contains("$10.00") && hasPublicKey(), 10000));
        home.binding.rlScanQrCode.performClick();
        assertTrue(Host.scan(home, machine.payCode()));

        DisplayQRCodeDialog shown = payCodeOn(home);
        // 850 left from 1000 means 150 cents were taken for the scanned code.
        assertEquals(850, server.user("qrpay@example.com").balance);
        assertEquals(LaundryState.IN_USE, server.state().location("ULN1001").room("300001").machine("021").state);
        // The pay code the phone shows decodes to the paying user's id.
        assertEquals(user.id, readBy(machine, shown));
        shown.okButton.performClick();

        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_history));
        Activity history = Host.next(4000);
        history.findViewById(R.id.history_type_usage).performClick();
        FragmentActivity usage = (FragmentActivity) Host.next(4000);
        // The QR view appears only once the usage list has loaded, so both its presence and its
        // visibility are polled.
        assertTrue(Host.until(() -> usage.findViewById(R.id.tv_qr) != null && usage.findViewById(R.id.tv_qr).isShown(), 8000));
        usage.findViewById(R.id.tv_qr).performClick();
        assertEquals(user.id, readBy(machine, payCodeOn(usage)));
    }

    @Test
    public void codeDearerThanTheBalanceIsNotPaid() {
        ReaderDevice machine = machine("300002");
        // 1500 cents is more than the 1000-cent balance, so the payment must fail.
        machine.price = 1500;
        LaundryState.User user = server.addUser("ULN1001", "qrlow@example.com", "secret7", "5555551401", 1000);
        MainActivity home = (MainActivity) Host.signIn("qrlow@example.com", "secret7");
        assertTrue(Host.until(() -> Host.texts(home).contains("$10.00") && hasPublicKey(), 10000));
        home.binding.rlScanQrCode.performClick();
        assertTrue(Host.scan(home, machine.payCode()));

        String refill = home.getString(R.string.refill_account);
        assertTrue(Host.until(() -> Host.dialogWith(refill) != null, 10000));
        // The unchanged balance and the still-available washer show that nothing was charged and
        // the machine was not started.
        assertEquals(1000, server.user("qrlow@example.com").balance);
        assertEquals(LaundryState.AVAILABLE, server.state().location("ULN1001").room("300002").machine("021").state);
    }
}
