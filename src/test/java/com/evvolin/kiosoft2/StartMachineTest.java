package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evvolin.kiosoft2.utils.SelectPointsStartDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import standin.LaundryServer;
import standin.LaundryState;
import standin.ReaderDevice;

/**
 * Start a washer from the home screen by its QR code or its number, paid through the
 * machine's Bluetooth reader; paying with points. The reader is the stand-in device of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class StartMachineTest {

    /**
     * JUnit builds a new instance for each test, so each test takes the server from its own
     * Host.server() call.
     */
    private final LaundryServer server = Host.server();

    /** A room of its own at the location, with washer 021 and its reader (price $1.50, 30 minutes). */
    private ReaderDevice washer(String uln, String roomId, String state) {
        plainLocation();
        // The machine gets a time 20 minutes after the server clock's current millis.
        server.addRoom(uln, roomId, "Room " + roomId).addMachine("021", "washer", state,
                server.state().clock.millis() + 20 * 60_000L);
        // The reader's address ends with the room id from its fifth character, so "200001" gives
        // "00:11:22:33:44:01" and each room's reader has its own address.
        return new ReaderDevice(server, "LO", uln, roomId, "021", "00:11:22:33:44:" + roomId.substring(4)).switchOn();
    }

    /** A location that takes no points, so the price sheet asks for the money. */
    private void plainLocation() {
        // Added only once, so washer and homeWithoutPoints can both call this in one test and
        // share the location.
        if (server.state().location("ULN4004") == null) {
            server.addLocation("ACME0001", "ULN4004", "Plain Laundry", "PLAIN01").pointsOpen = "0";
        }
    }

    private MainActivity homeWithoutPoints(String email, long balance) {
        plainLocation();
        // The phone is made unique from the user count: with 3 users it becomes "55555" + 10003,
        // that is "5555510003".
        server.addUser("ULN4004", email, "secret4", "55555" + (10000 + server.state().users.size()), balance);
        return (MainActivity) Host.signIn("PLAIN01", email, "secret4", false);
    }

    /** The scan tile, the capture screen reading the text, then CONTINUE on the start tip once it shows. */
    private void scan(MainActivity home, String text) {
        home.binding.rlScanQrCode.performClick();
        // Host.scan must report that the capture screen took the text, or the test stops here.
        assertTrue(Host.scan(home, text));
    }

    private void continueOnTip(MainActivity home) {
        // The start tip is rl_bt_message becoming visible, allowed 10000 ms;
        // startmachine_message_show is its CONTINUE.
        assertTrue(Host.until(() -> home.rl_bt_message.isShown(), 10000));
        home.startmachine_message_show.performClick();
    }

    /** The choice the points location offers: pay from the balance or with points. */
    private static void payWith(MainActivity home, int option) {
        // option is the view id of a payment choice in the dialog, such as tv_account_pay or
        // tv_points_pay; btn_pay_ok then confirms it.
        assertTrue(Host.until(() -> home.getSupportFragmentManager().findFragmentByTag(SelectPointsStartDialog.TAG) != null, 15000));
        DialogFragment choice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(SelectPointsStartDialog.TAG);
        choice.getView().findViewById(option).performClick();
        choice.getView().findViewById(R.id.btn_pay_ok).performClick();
    }

    private static boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and have since closed are skipped, so an old message does
            // not count twice.
            if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static Dialog showing(String text) {
        // On timeout the failure lists every shown dialog with its showing flag and texts, to tell
        // which message came instead.
        if (!Host.until(() -> shows(text), 15000)) {
            StringBuilder all = new StringBuilder();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                all.append(dialog.isShowing()).append(Host.texts(dialog.getWindow().getDecorView())).append('\n');
            }
            throw new AssertionError(text + " not in\n" + all);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        // Reached only when the matching dialog closed between the wait and this search.
        throw new AssertionError(text);
    }

    /** Pay on the price sheet, a second after the last tap (the app ignores taps closer together). */
    private static void pay(Dialog sheet) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        sheet.findViewById(R.id.btn_bottomsheet_ok).performClick();
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scannedWasherStartsPaidFromTheBalanceAndJoinsMyCycles() {
        ReaderDevice reader = washer("ULN4004", "200001", LaundryState.AVAILABLE);
        MainActivity home = homeWithoutPoints("scan@example.com", 1000);
        scan(home, "<021>");
        continueOnTip(home);
        // The price sheet is found by its price: $1.50 against a balance of 1000 cents leaves 850,
        // shown as "$8.50".
        Dialog sheet = showing("$1.50");
        assertTrue(shows(home.getString(R.string.bottomsheet_machineid, "021")));
        sheet.findViewById(R.id.btn_bottomsheet_ok).performClick();

        showing(home.getString(R.string.start_success));
        assertTrue(Host.until(() -> server.user("scan@example.com").balance == 850, 8000));
        assertEquals("$8.50", home.binding.tvCreditBalance.getText().toString());
        assertEquals(LaundryState.IN_USE, server.state().location("ULN4004").room("200001").machine("021").state);
        // The room id among the home screen's texts is how the test sees the started machine
        // listed there.
        assertTrue(Host.texts(home).contains("200001"));
        assertEquals("CS", reader.name().substring(0, 2));
        // The upload is in cents: $1.50 is reported as vendor_price "150".
        assertTrue(Host.until(() -> uploaded("200001", "150"), 8000));
    }

    /** The app reported the reader's transaction (room, label 021, price) to the server. */
    private boolean uploaded(String roomId, String price) {
        synchronized (server.state()) {
            return server.state().notes("reader_transaction").stream().anyMatch(n -> roomId.equals(n.fields.get("room_number"))
                    && "021".equals(n.fields.get("machine_number")) && price.equals(n.fields.get("vendor_price")));
        }
    }

    private static boolean guideShown(MainActivity home) {
        // The guide is looked up in the whole window and is null while it has not been added.
        android.view.View got = home.getWindow().getDecorView().findViewById(R.id.startmachine_got_img);
        return got != null && got.isShown();
    }

    @Test
    public void startMachineGuideShowsOnTheFirstTipOnly() {
        washer("ULN4004", "200006", LaundryState.AVAILABLE);
        MainActivity home = homeWithoutPoints("guide@example.com", 1000);
        scan(home, "<021>");
        // The first tip shows the guide; after it is dismissed, a second MainActivity scanning
        // again shows the tip but, even after another 1000 ms, no guide.
        assertTrue(Host.until(() -> guideShown(home), 10000));
        home.getWindow().getDecorView().findViewById(R.id.startmachine_got_img).performClick();
        assertTrue(Host.until(() -> !guideShown(home), 3000));

        MainActivity again = Host.launch(MainActivity.class);
        scan(again, "<021>");
        assertTrue(Host.until(() -> again.rl_bt_message.isShown(), 10000));
        Host.run(1000);
        assertFalse(guideShown(again));
    }

    @Test
    public void encryptingReaderAgreesOnASessionKeyAndIsPaid() {
        // Encryption is turned on both for the location and on the reader; reader.received then
        // records the commands the reader got, and the test fixes that exact order of five.
        server.addLocation("ACME0001", "ULN5005", "Secure Laundry", "SECURE1").encryption = "1";
        ReaderDevice reader = washer("ULN5005", "200005", LaundryState.AVAILABLE);
        reader.encryption = true;
        server.addUser("ULN5005", "secure@example.com", "secret8", "5555551302", 1000);
        MainActivity home = (MainActivity) Host.signIn("SECURE1", "secure@example.com", "secret8", false);
        scan(home, "<021>");
        continueOnTip(home);
        payWith(home, R.id.tv_account_pay);

        showing(home.getString(R.string.start_success));
        assertEquals(java.util.List.of("VI", "CS", "AR", "GI", "GT"), reader.received);
        // The balance of 1000 cents is charged 150, leaving 850.
        assertTrue(Host.until(() -> server.user("secure@example.com").balance == 850, 8000));
        assertEquals("$8.50", home.binding.tvCreditBalance.getText().toString());
    }

    @Test
    public void typedNumberIsPaidWithPoints() {
        washer("ULN1001", "200002", LaundryState.AVAILABLE);
        // The user has a balance of 100 and 500 points; paying with points takes 150, leaving 350
        // points and the balance unchanged at 100.
        LaundryState.User user = server.addUser("ULN1001", "points@example.com", "secret3", "5555551300", 100);
        user.points = 500;
        MainActivity home = (MainActivity) Host.signIn("points@example.com", "secret3");
        assertTrue(Host.until(() -> Host.texts(home).contains("500 points"), 8000));
        home.binding.rlInputMachineNumber.performClick();
        AlertDialog input = (AlertDialog) showing(home.getString(R.string.washbaord_input_label_msg));
        ((EditText) input.findViewById(R.id.item_input_vendorid)).setText("21");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        continueOnTip(home);

        payWith(home, R.id.tv_points_pay);

        showing(home.getString(R.string.start_success));
        assertEquals(350, server.user("points@example.com").points);
        assertEquals(100, server.user("points@example.com").balance);
        assertTrue(Host.until(() -> home.binding.tvPointsBalance.getText().toString().equals("350 points"), 8000));
        assertTrue(Host.texts(home).contains("200002"));
    }

    @Test
    public void typedNumberAfterAScannedStartReachesTheTypedMachine() {
        washer("ULN4004", "200007", LaundryState.AVAILABLE);
        // A second washer, 022, with its own reader in the same room, so the typed start after a
        // scanned one can be told apart by which machine becomes IN_USE.
        LaundryState.Machine typed = server.state().location("ULN4004").room("200007").addMachine("022", "washer", LaundryState.AVAILABLE, 0);
        new ReaderDevice(server, "LO", "ULN4004", "200007", "022", "00:11:22:33:45:07").switchOn();
        MainActivity home = homeWithoutPoints("typed@example.com", 1000);
        scan(home, "<021>");
        continueOnTip(home);
        pay(showing("$1.50"));
        ok(showing(home.getString(R.string.start_success)));

        home.binding.rlInputMachineNumber.performClick();
        AlertDialog input = (AlertDialog) showing(home.getString(R.string.washbaord_input_label_msg));
        ((EditText) input.findViewById(R.id.item_input_vendorid)).setText("22");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        continueOnTip(home);
        // This sheet is found by the machine id 022 rather than by price, to show it is for the
        // typed machine.
        pay(showing(home.getString(R.string.bottomsheet_machineid, "022")));
        assertTrue(Host.until(() -> LaundryState.IN_USE.equals(typed.state), 15000));
    }

    @Test
    public void balanceBelowThePriceIsRefusedByTheReader() {
        // With a balance of 100 against the price of 150, the reader refuses: refill_account
        // shows, and after 2000 ms the balance and machine state are unchanged and the room is not
        // on home.
        washer("ULN1001", "200003", LaundryState.AVAILABLE);
        server.addUser("ULN1001", "low@example.com", "secret5", "5555551301", 100);
        MainActivity home = (MainActivity) Host.signIn("low@example.com", "secret5");
        scan(home, "<021>");
        continueOnTip(home);
        payWith(home, R.id.tv_account_pay);

        showing(home.getString(R.string.refill_account));
        Host.run(2000);
        assertEquals(100, server.user("low@example.com").balance);
        assertEquals(LaundryState.AVAILABLE, server.state().location("ULN1001").room("200003").machine("021").state);
        assertTrue(!Host.texts(home).contains("200003"));
    }

    @Test
    public void busyMachineNoBluetoothAndInvalidCodesShowTheAppsMessages() {
        // The washer is already IN_USE, so the scan ends in err_busy_msg; a text with no bracketed
        // number then gives scan_valid_qr_code.
        washer("ULN4004", "200004", LaundryState.IN_USE);
        MainActivity home = homeWithoutPoints("refused@example.com", 1000);
        scan(home, "<021>");
        ok(showing(home.getString(R.string.err_busy_msg)));

        scan(home, "no machine here");
        ok(showing(home.getString(R.string.scan_valid_qr_code)));

        Host.bluetooth(false);
        home.binding.rlScanQrCode.performClick();
        // Bluetooth is off, so the scan tile asks to enable it; the request is answered
        // RESULT_CANCELED and turn_on_bt is expected.
        assertTrue(Host.answer(home, BluetoothAdapter.ACTION_REQUEST_ENABLE, Activity.RESULT_CANCELED, null));
        showing(home.getString(R.string.turn_on_bt));
    }

    @Test
    public void machineOutOfReachIsReportedNotFound() {
        // No washer or reader is set up here, so number 099 is never found; the 70000 ms wait
        // leaves time for the app to give up and ask for a new scan.
        MainActivity home = homeWithoutPoints("far@example.com", 1000);
        scan(home, "<099>");
        assertTrue(Host.until(() -> shows(home.getString(R.string.please_scan_again)), 70000));
        assertTrue(shows(home.getString(R.string.machine_not_found)));
    }
}
