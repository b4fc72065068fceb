/*
 * Checks the wallet switcher on MainActivity. After sign-in the balance reply fills AppConfig's
 * wallet list, and ll_change_wallet opens a popup whose rows show an amount and a name. Clicking a
 * row closes the popup and shows that wallet on the home screen. The choice is kept in
 * AppConfig.APP_SETTING_WALLET and is still shown by a newly launched MainActivity. The second
 * test seeds a location whose payment methods turn one wallet type off, so only enabled wallets
 * are offered.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LaundryServer;
import standin.LaundryState;

/** The wallet popup lists the wallets the balance reply enables and switches the selected one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class WalletTest {

    @Test
    public void chosenWalletIsShownAndKept() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        // $25.00 is the demo user's account balance, which appears once the balance reply has
        // arrived.
        assertTrue(Host.until(() -> Host.texts(home).contains("$25.00"), 8000));
        PopupWindow popup = openWallets(home, "6010000012345678");
        // Texts come row by row as amount then name: here the account, then one laundry card.
        assertEquals(List.of("$25.00", "Account", "$12.00", "Laundry card"), Host.texts(popup.getContentView()));
        clickRow(popup, "Laundry card");
        assertFalse(popup.isShowing());
        List<String> texts = Host.texts(home);
        assertTrue(texts.containsAll(List.of("Laundry card", "$12.00")));
        // With the card selected, neither the bonus text nor the points text is shown.
        assertFalse(texts.contains("+ $2.00 bonus") || texts.contains("10 points"));

        MainActivity again = Host.launch(MainActivity.class);
        assertTrue(Host.until(() -> Host.texts(again).containsAll(List.of("Laundry card", "$12.00")), 8000));
        // The kept setting is the card's wallet type, 3.
        assertEquals("3", AppConfig.APP_SETTING_WALLET);
    }

    @Test
    public void disabledWalletsAreNotOffered() {
        LaundryServer server = Host.server();
        // The location enables types 4 and 3 and disables 6, so the campus card (type 6) must be
        // missing from the popup.
        LaundryState.Location location = server.addLocation("ACME0001", "ULN3003", "Card Laundry", "CARD003");
        location.paymentMethods.put("4", true);
        location.paymentMethods.put("3", true);
        location.paymentMethods.put("6", false);
        // Amounts are in cents: a balance of 900 shows as $9.00, and the card's 300 as $3.00.
        LaundryState.User user = server.addUser("ULN3003", "cards@example.com", "secret3", "5555550103", 900);
        user.addWallet("3", "Laundry card", "6010000099990000", 300);
        user.addWallet("6", "Campus card", "6020000099990000", 700);
        // Signs in at location code CARD003 rather than the default one.
        MainActivity home = (MainActivity) Host.signIn("CARD003", "cards@example.com", "secret3", false);
        assertTrue(Host.until(() -> Host.texts(home).contains("$9.00"), 8000));
        PopupWindow popup = openWallets(home, "6010000099990000");
        assertEquals(List.of("$9.00", "Account", "$3.00", "Laundry card"), Host.texts(popup.getContentView()));
        // The card type 4 without a card is supported but not ready; the chosen card is.
        clickRow(popup, "Laundry card");
        assertTrue(AppConfig.APP_WALLETCARD_SUCCESS);
    }

    /** Opens the popup once the balance reply has put this user's wallets (the card's) in the static lists, which may still hold an earlier test's. */
    private static PopupWindow openWallets(MainActivity home, String cardNumber) {
        // Matching the card number, rather than the list size, keeps entries left in the list from
        // an earlier test from satisfying the wait.
        assertTrue(Host.until(() -> AppConfig.APP_SUCCESS_WALLET_LIST.stream()
                .anyMatch(wallet -> cardNumber.equals(wallet.getCardNumber())), 8000));
        home.findViewById(R.id.ll_change_wallet).performClick();
        // Host.run(300) lets the click's work run before the latest popup window is read.
        Host.run(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void clickRow(PopupWindow popup, String name) {
        ViewGroup list = popup.getContentView().findViewById(R.id.recycleView_user);
        // Only the rows currently attached as children are searched, so the wanted wallet must be
        // among the laid-out rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_wallentName)).getText().toString())) {
                row.performClick();
                // Running for 2000 ms lets the switch complete before the caller checks the
                // screen.
                Host.run(2000);
                return;
            }
        }
        throw new AssertionError("no wallet " + name);
    }
}
