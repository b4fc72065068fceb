/*
 * Signs in through Host and opens the refill, add-card, credit card and refund screens. For each,
 * it checks the form its web view posts to open the portal and what the server records after a
 * form on that page is submitted. signInForm reads the post kept by Host.PostingWebView and
 * requires it to go to auth/mobile_access with the current USER_ID and USER_TOKEN. It returns the
 * decoded fields so each test can check which page url was asked for. The server keeps amounts in
 * cents: 2500 shows as "Balance: $25.00", and a 10.00 refill raises it to 3500. The last test
 * feeds a load error to the web view client, once with a network and once without.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.config.AppConfig;

import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.LaundryServer;
import standin.LaundryState;

/**
 * Refill, add a card, the credit card and the refund, on the washboard's pages
 * that the app's web views sign in to (POST auth/mobile_access with the app's session).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, Host.PostingWebView.class})
public class PortalPagesTest {

    @Test
    public void refillOnThePortalRaisesTheBalanceTheAppReads() {
        LaundryServer server = Host.server();
        server.addUser("ULN1001", "refill@example.com", "secret3", "5555550111", 2500);
        MainActivity home = (MainActivity) Host.signIn("refill@example.com", "secret3");
        View addFunds = home.findViewById(R.id.iv_add_funds);
        assertTrue(addFunds.isShown());
        addFunds.performClick();
        RefillActivity refill = (RefillActivity) Host.next(4000);
        // The refill page is the tenant page on VALUE_URL, reached through the washboard sign-in
        // post.
        assertEquals(AppConfig.VALUE_URL + "/tenant", signInForm(refill.webView).get("url"));
        Document page = Host.page(refill.webView);
        assertTrue(page.text().contains("Balance: $25.00"));
        // Card numbers are typed with spaces, as a person would type them; adding 10.00 to 2500
        // cents leaves 3500.
        Host.submit(page, "amount", "10.00", "card_number", "4111 1111 1111 1111");
        assertEquals(3500, server.user("refill@example.com").balance);

        openHome(refill);
        // The home screen must read the new balance back from the server, and accountBalance
        // returns it as the string "3500".
        assertTrue(Host.until(() -> "3500".equals(accountBalance()), 8000));
    }

    @Test
    public void cardAddedOnTheAccountPageReplacesTheAddCardLink() {
        LaundryServer server = Host.server();
        LaundryState.Location cards = server.addLocation("ACME0001", "ULN3003", "Card Laundry", "CARD003");
        // For this location, payment method "1" is set false and "3" true, and the app is expected
        // to take "3" as its wallet setting.
        cards.paymentMethods.put("1", false);
        cards.paymentMethods.put("3", true);
        server.addUser("ULN3003", "card@example.com", "secret4", "5555550112", 0);
        Host.signIn("CARD003", "card@example.com", "secret4", false);
        // The home screen shows the wallets read before it opened: the app is opened again.
        assertTrue(Host.until(() -> "3".equals(AppConfig.APP_SETTING_WALLET), 8000));
        MainActivity home = reopenApp();
        View addCard = home.findViewById(R.id.tv_add_card);
        assertTrue(Host.until(addCard::isShown, 8000));
        addCard.performClick();
        MyAccountWebActivity account = (MyAccountWebActivity) Host.next(4000);
        // Tapping add card opens the profile page through the same signed-in post.
        assertEquals(AppConfig.VALUE_URL + "/tenant/profile", signInForm(account.webView).get("url"));
        Host.submit(Host.page(account.webView), "trans_type", "3", "card_number", "6010 0000 5555 0001");
        // The server stores the card without its spaces, as the account's first wallet.
        assertEquals("6010000055550001", server.user("card@example.com").wallets.get(0).cardNumber);

        // Reopening the app a second time reads the wallets again, so the credit balance shows and
        // the add-card link is gone.
        MainActivity again = reopenApp();
        assertTrue(Host.until(() -> again.findViewById(R.id.tv_credit_balance).isShown()
                && !again.findViewById(R.id.tv_add_card).isShown(), 8000));
    }

    @Test
    public void creditCardPageSavesTheCardForAutomaticRefill() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        // The drawer item is selected by calling the handler directly with the menu item, as a tap
        // would.
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_credit_card));
        CreditActivity credit = (CreditActivity) Host.next(4000);
        assertEquals(AppConfig.WASHBOARD_URL + "/usbind", signInForm(credit.webView).get("url"));
        // A refill amount of "25" must be stored as 2500 cents, beside the card without its spaces
        // and the auto-refill flag "1".
        Host.submit(Host.page(credit.webView), "card_number", "4242 4242 4242 4242", "expiry", "12/39",
                "auto_refill", "1", "refill_amount", "25");
        LaundryState.User user = Host.server().user("demo@example.com");
        assertEquals("4242424242424242", user.creditCard);
        assertEquals("1", user.autoRefill);
        assertEquals(2500, user.autoRefillCents);

        // The home screen's auto-refill error dialog leads to the same page.
        home.showAutoRefillError();
        // Host.run(500) lets the error dialog appear before ShadowDialog's latest dialog is read.
        Host.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_auto_ok).performClick();
        assertTrue(Host.next(4000) instanceof CreditActivity);
    }

    @Test
    public void refundRequestIsRecordedAndThePageLeadsBackHome() {
        LaundryServer server = Host.server();
        server.addUser("ULN1001", "refund@example.com", "secret5", "5555550113", 2000);
        MainActivity home = (MainActivity) Host.signIn("refund@example.com", "secret5");
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_refund));
        RefundActivity refund = (RefundActivity) Host.next(4000);
        assertEquals(AppConfig.VALUE_URL + "/tenant/request_refund", signInForm(refund.webView).get("url"));
        Document done = Host.submit(Host.page(refund.webView), "amount", "5.00", "card_number", "4111111111111111");
        // This is the account's first refund record: 5.00 is stored as 500 cents, with status "0".
        LaundryState.Record request = server.user("refund@example.com").records(LaundryState.REFUND).get(0);
        assertEquals(500, request.amount);
        assertEquals("0", request.status);

        // The result page's first link, made absolute, is reported as finished loading; the refund
        // screen must then close itself and MainActivity open.
        Host.pageFinished(refund.webView, done.selectFirst("a").absUrl("href"));
        assertTrue(refund.isFinishing());
        assertTrue(Host.next(4000) instanceof MainActivity);
    }

    @Test
    public void pageThatFailsToLoadSaysWhetherTheNetworkIsDown() {
        MainActivity home = (MainActivity) Host.signIn("demo@example.com", "secret1");
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_refund));
        RefundActivity refund = (RefundActivity) Host.next(4000);
        failToLoad(refund.webView);
        assertTrue(dialogTexts().contains(refund.getString(R.string.err_load_failed)));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same load error must give err_refill_msg instead of
        // err_load_failed.
        shadowOf(manager).setActiveNetworkInfo(null);
        failToLoad(refund.webView);
        assertTrue(dialogTexts().contains(refund.getString(R.string.err_refill_msg)));
    }

    /** The form the web view posted to open the portal: the signed-in user's session and the page. */
    private static Map<String, String> signInForm(WebView view) {
        Host.PostingWebView web = Shadow.extract(view);
        assertEquals(AppConfig.WASHBOARD_URL + "/auth/mobile_access", web.getPostUrl());
        Map<String, String> form = new HashMap<>();
        // The body is form-encoded. Pairs are split on '&', each pair only at its first '=' so a
        // value keeps any '=' of its own, and values are URL-decoded as UTF-8.
        for (String pair : web.getPostData().split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        // Every portal page must be opened with the current session, whatever page url follows.
        assertEquals(AppConfig.USER_ID, form.get("user_id"));
        assertEquals(AppConfig.USER_TOKEN, form.get("token"));
        return form;
    }

    /** The person opens the app again: the start screen leads to the home screen. */
    private static MainActivity reopenApp() {
        // Starting again from SplashActivity makes the home screen read its settings afresh; the
        // splash gets up to 10000 ms to lead there.
        Host.launch(SplashActivity.class);
        return (MainActivity) Host.next(10000);
    }

    /** The person picks Home in the drawer. */
    private static MainActivity openHome(BaseActivity screen) {
        screen.onNavigationItemSelected(screen.mNavigationView.getMenu().findItem(R.id.nav_home));
        return (MainActivity) Host.next(4000);
    }

    /** The account's balance as the home screen last read it from the server. */
    private static String accountBalance() {
        // Only the wallet whose trans type is "1" holds the balance the tests follow. The method
        // returns null while no such wallet is listed, which keeps Host.until waiting.
        for (AccountBalance.AccountBalanceBean wallet : AppConfig.APP_SUPPORT_WALLET_LIST) {
            if ("1".equals(wallet.getTransType())) {
                return wallet.getBalance();
            }
        }
        return null;
    }

    /** The web view's engine could not reach the page. */
    private static void failToLoad(WebView view) {
        Host.PostingWebView web = Shadow.extract(view);
        // The error is reported as a failed host lookup for the url the view posted to. Then 300
        // ms are run so the error dialog can show.
        web.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", web.getPostUrl());
        Host.run(300);
    }

    private static java.util.List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return Host.texts(dialog.getWindow().getDecorView());
    }
}
