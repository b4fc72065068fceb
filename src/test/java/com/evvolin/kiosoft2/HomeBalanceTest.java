/*
 * Checks that the home screens show the server's balance, bonus and points and follow changes made
 * on the server. A change is made under the server's lock after sign-in, and a new start through
 * SplashActivity must pick it up. MainActivity2 must load the balance, ignore a cancelled QR scan
 * and search for a scanned machine. When it is closed, it must release one bound service and every
 * receiver registered with its context. A key the server has renewed ends the session, clearing
 * the user id once the expired dialog is confirmed.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LaundryServer;
import standin.LaundryState;

/** The balance, bonus and points of the home screen come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class HomeBalanceTest {

    @Test
    public void homeShowsTheServersBalanceBonusAndPointsAndRefreshesThem() {
        LaundryServer server = Host.server();
        // Amounts are in cents: 4250 shows as $42.50 and a bonus of 150 as "+ $1.50 bonus".
        LaundryState.User user = server.addUser("ULN1001", "balance@example.com", "secret9", "5555550109", 4250);
        user.bonus = 150;
        user.points = 37;
        Activity home = Host.signIn("balance@example.com", "secret9");
        assertTrue(Host.until(() -> Host.texts(home).containsAll(List.of("$42.50", "+ $1.50 bonus", "37 points")), 8000));

        synchronized (server.state()) {
            // A 500 refill raises 4250 to 4750, the $47.50 expected after the new start.
            server.state().refill(user, 500, "4111", false);
        }
        Host.launch(SplashActivity.class);
        Activity again = Host.next(8000);
        // For a signed-in person the splash screen goes on to MainActivity.
        assertTrue(again instanceof MainActivity);
        assertTrue(Host.until(() -> Host.texts(again).contains("$47.50"), 8000));
    }

    @Test
    public void aCardHoldersPointsFollowTheServerOnANewStart() {
        LaundryServer server = Host.server();
        LaundryState.User user = server.addUser("ULN1001", "cardpoints@example.com", "secret9", "5555550139", 0);
        // A card in the wallet, so this test checks points for a card holder.
        user.addWallet("3", "Laundry card", "6010000012340019", 0);
        user.points = 42;
        Activity home = Host.signIn("cardpoints@example.com", "secret9");
        assertTrue(Host.until(() -> Host.texts(home).contains("42 points"), 8000));

        synchronized (server.state()) {
            // Changed under the server lock; the splash relaunch must then show 45 points.
            user.points = 45;
        }
        Host.launch(SplashActivity.class);
        Activity again = Host.next(8000);
        assertTrue(Host.until(() -> Host.texts(again).contains("45 points"), 8000));
    }

    /** MainActivity2, the second home screen that only the host starts, loads the balance and searches for a scanned machine. */
    @Test
    public void secondHomeScreenShowsTheServersBalance() {
        Host.server().addUser("ULN1001", "second@example.com", "secret9", "5555550129", 2500);
        Activity home = Host.signIn("second@example.com", "secret9");
        assertTrue(Host.until(() -> Host.texts(home).contains("$25.00"), 8000));
        home.finish();

        MainActivity2 second = Host.launch(MainActivity2.class);
        assertTrue(Host.until(() -> Host.texts(second).contains("$25.00"), 8000));

        // A cancelled scan asks for no token; a scanned machine is searched for.
        second.findViewById(R.id.rl_scan_qr_code).performClick();
        // A cancelled capture result must leave no TokenProgressDialog fragment behind.
        assertTrue(Host.answer(second, "com.google.zxing.client.android.SCAN", Activity.RESULT_CANCELED, null));
        Host.run(1000);
        assertNull(second.getSupportFragmentManager().findFragmentByTag(TokenProgressDialog.TAG));
        second.findViewById(R.id.rl_scan_qr_code).performClick();
        // The scanned text yields the search dialog for machine 021.
        assertTrue(Host.scan(second, "<021>"));
        String searching = second.getString(R.string.dialog_search_enter, "021");
        assertTrue(Host.until(() -> Host.dialogWith(searching) != null, 8000));
        // The token progress popup closes itself once its five seconds have run.
        assertTrue(Host.until(() -> second.getSupportFragmentManager().findFragmentByTag(TokenProgressDialog.TAG) == null, 8000));

        // Left for good, it keeps neither its receiver nor its Bluetooth service.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        Host.close(second);
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.getContext() == second.getBaseContext()));
    }

    @Test
    public void aPublicKeyTheServerNoLongerHoldsSignsOut() {
        LaundryServer server = Host.server();
        LaundryState.User user = server.addUser("ULN1001", "rekey@example.com", "secret9", "5555550119", 1000);
        Host.signIn("rekey@example.com", "secret9");
        // The app holds the key and has read the balance fetched with it (that clears IS_GETBALANCE).
        Host.until(() -> !ConfigManager.getLocalPublicKey().isEmpty() && !AppConfig.IS_GETBALANCE, 8000);
        synchronized (server.state()) {
            // The server replaces the user's keys, so the key the app saved is no longer held.
            server.state().renewKeys(user);
        }
        MainActivity home = Host.launch(MainActivity.class);
        String expired = home.getString(R.string.err_session_expired_msg);
        assertTrue(Host.until(() -> Host.dialogWith(expired) != null, 8000));
        ((AlertDialog) Host.dialogWith(expired)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the expired-session dialog signs out, leaving USER_ID empty.
        assertEquals("", AppConfig.USER_ID);
    }
}
