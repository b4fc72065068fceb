/*
 * Exercises the history hub reached from the drawer and its kinds of history, against records
 * added to the server once per run. One user has a refill, a washer payment and a refund request.
 * A family owner has a sub-account and enough payments to span two pages. A user at a location
 * with an older portal version has refunds hidden and no points setting. hub signs in and opens
 * the hub, and open taps a kind and waits for a known text. back returns to the hub, choose picks
 * an entry from a title-bar popup, and pullUp drags the refresh layout to load the next page.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.subaccount.NewHistoryBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.LaundryServer;
import standin.LaundryState;

/** The histories the drawer's nav_history opens, with the records the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class HistoryTest {

    /**
     * Set once; later tests return early from the setup, because the server keeps these records
     * for the whole run.
     */
    private static LaundryState.Machine washer;

    @Before
    public void records() {
        LaundryServer server = Host.server();
        if (washer != null) {
            return;
        }
        washer = server.addRoom("ULN1001", "401", "History Room").addMachine("9", "washer", LaundryState.AVAILABLE, 0);
        LaundryState.User user = server.addUser("ULN1001", "hist@example.com", "secret9", "5555550109", 0);
        // Amounts are in cents: this refill shows as $25.00 with card 4111, the 175 payment as
        // $1.75, the 500 refund as $5.00.
        server.state().refill(user, 2500, "4111", false);
        server.payMachine(user, user, 175, washer);
        server.state().requestRefund(user, 500, "6789");

        LaundryState.User owner = server.addUser("ULN1001", "family@example.com", "secretf", "5555550110", 5000);
        LaundryState.User kid = server.addUser("ULN1001", "kid@example.com", "secretk", "5555550111", 0);
        LaundryState.SubAccount sub = new LaundryState.SubAccount();
        sub.owner = owner;
        sub.user = kid;
        sub.nickname = "Kid";
        sub.email = kid.email;
        // The owner's sub-account entry with nickname Kid is what the usage chooser offers.
        sub.status = 1;
        owner.subAccounts.add(sub);
        // Eleven payments of 100 to 110 plus the kid's 250 give the owner 12 usage records, 10 on
        // the first page and 2 on the next.
        for (int i = 0; i < 11; i++) {
            server.payMachine(owner, owner, 100 + i, washer);
        }
        server.payMachine(owner, kid, 250, washer);
        // The owner's 1000 refill is the +$10.00 line the refill filter must show.
        server.state().refill(owner, 1000, "4222", false);

        server.addLocation("ACME0001", "ULN4004", "Old Laundry", "HIST004");
        LaundryState.Location old = server.state().location("ULN4004");
        // An older portal version, refunds hidden and pointsOpen null: the hub hides the refund
        // and points kinds, and usage opens UsageHistoryActivity.
        old.portalVersion = "2.10.0.0";
        old.hideRefund = "1";
        old.pointsOpen = null;
        LaundryState.User oldUser = server.addUser("ULN4004", "old@example.com", "secreto", "5555550112", 500);
        LaundryState.Machine oldWasher = server.addRoom("ULN4004", "402", "Old Room").addMachine("1", "washer", LaundryState.AVAILABLE, 0);
        // This location has a payment but no refill, so its refill history is empty.
        server.payMachine(oldUser, oldUser, 150, oldWasher);
    }

    @Test
    public void eachHistoryKindOpensFromTheHubWithTheServersRecords() {
        Activity hub = hub("DEMO001", "hist@example.com", "secret9");
        // Each kind is reached by going back to the hub from the previous one, checking the
        // screen's class and a text from the records.
        Activity refills = open(hub, R.id.history_type_trans, TransactionHistoryActivity.class, "$25.00");
        assertTrue(Host.texts(refills).contains("4111"));
        Activity usage = open(back(refills), R.id.history_type_usage, NewHistoryBaseActivity.class, "$1.75");
        assertTrue(Host.texts(usage).contains("hist@example.com"));
        Activity refunds = open(back(usage), R.id.history_type_refund, RefundHistoryActivity.class, "$5.00");
        assertTrue(Host.texts(refunds).contains(refunds.getString(R.string.submitted)));
        Activity points = open(back(refunds), R.id.history_type_consumer, ConsumerUseHistoryActivity.class, "-$1.75");
        // The points history lists the payment as -$1.75 and the refill as +$25.00.
        assertTrue(Host.texts(points).contains("+$25.00"));
    }

    @Test
    public void olderPortalOffersThePlainListsAndAnEmptyOneSaysSo() {
        Activity hub = hub("HIST004", "old@example.com", "secreto");
        assertFalse(hub.findViewById(R.id.history_type_refund).isShown());
        assertFalse(hub.findViewById(R.id.history_type_consumer).isShown());
        Activity usage = open(hub, R.id.history_type_usage, UsageHistoryActivity.class, "$1.50");
        // With no refills the screen shows no_records_found and hides its list.
        Activity refills = open(back(usage), R.id.history_type_trans, TransactionHistoryActivity.class,
                usage.getString(R.string.no_records_found));
        assertFalse(refills.findViewById(R.id.history_listview).isShown());
    }

    @Test
    public void usageHistoryPagesToItsEnd() {
        Activity usage = open(hub("DEMO001", "family@example.com", "secretf"), R.id.history_type_usage,
                NewHistoryBaseActivity.class, "$2.50");
        RecyclerView list = usage.findViewById(R.id.recycleView_his);
        // The first page holds 10 of the owner's 12 records.
        assertEquals(10, list.getAdapter().getItemCount());
        pullUp(usage);
        // One pull loads the other 2, making 12.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 12, 8000));
        pullUp(usage);
        String end = usage.getString(R.string.srl_footer_nothing1);
        // A second pull finds no more records and the count becomes 13; position 12 then shows the
        // end-of-list text.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 13, 8000));
        list.scrollToPosition(12);
        assertTrue(Host.until(() -> Host.texts(usage).contains(end), 4000));
    }

    @Test
    public void filtersShowOnlyTheChosenRecords() {
        Activity hub = hub("DEMO001", "family@example.com", "secretf");
        Activity usage = open(hub, R.id.history_type_usage, NewHistoryBaseActivity.class, "$2.50");
        // Filtering the owner's usage by Kid leaves only the $2.50 record paid for the kid.
        choose(usage, R.id.ll_chose, "Kid");
        RecyclerView list = usage.findViewById(R.id.recycleView_his);
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 1, 8000));
        assertTrue(Host.texts(usage).containsAll(List.of("Kid", "$2.50")));

        Activity points = open(back(usage), R.id.history_type_consumer, ConsumerUseHistoryActivity.class, "-$2.50");
        // Filtering points by refill shows the +$10.00 refill and drops the -$2.50 payment.
        choose(points, R.id.ll_usage_chose, points.getString(R.string.refill));
        assertTrue(Host.until(() -> Host.texts(points).contains("+$10.00"), 8000));
        assertFalse(Host.texts(points).contains("-$2.50"));
    }

    private static Activity hub(String src, String email, String password) {
        // The last argument leaves the sign-in unremembered.
        BaseActivity home = (BaseActivity) Host.signIn(src, email, password, false);
        Activity hub = CyclesTest.drawer(home, R.id.nav_history);
        assertTrue(hub instanceof HistoryActivity);
        return hub;
    }

    /** Taps a kind of history in the hub; its screen opens and shows the text. */
    private static Activity open(Activity hub, int kind, Class<?> screen, String text) {
        hub.findViewById(kind).performClick();
        Activity opened = Host.next(4000);
        assertEquals(screen, opened.getClass());
        assertTrue(Host.until(() -> Host.texts(opened).contains(text), 8000));
        return opened;
    }

    /** Back from a history screen returns to the hub. */
    private static Activity back(Activity screen) {
        screen.onBackPressed();
        Activity hub = Host.next(4000);
        assertTrue(hub instanceof HistoryActivity);
        return hub;
    }

    /** Opens the screen's chooser in the title bar and taps the entry. */
    private static void choose(Activity screen, int chooser, String entry) {
        screen.findViewById(chooser).performClick();
        // The chooser opens a PopupWindow, read here as the latest popup the application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = (RecyclerView) popup.getContentView().findViewById(R.id.recycleView_user);
        // Gives the popup's list time to lay out its rows, as only laid-out children are searched
        // below.
        Host.run(300);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View row = entries.getChildAt(i);
            if (Host.texts(row).contains(entry)) {
                // The name takes the tap where the row's adapter listens on it, else the row.
                TextView name = (TextView) row.findViewById(R.id.item_uerName);
                (name != null && name.hasOnClickListeners() ? name : row).performClick();
                return;
            }
        }
        throw new AssertionError(entry + " not offered: " + Host.texts(popup.getContentView()));
    }

    /** A person's pull up at the end of the list. */
    private static void pullUp(Activity screen) {
        SmartRefreshLayout layout = screen.findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = screen.findViewById(R.id.recycleView_his);
        // Scrolls to the last item so the drag counts as a pull at the list's end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.run(500);
        // One gesture: down at 80% of the height, ten moves of 40 px up at 20 ms steps, then up
        // 400 px above the start at 240 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Leaves time for the next page to arrive from the server.
        Host.run(500);
    }
}
