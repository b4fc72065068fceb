/*
 * Tests announcements against the test server: a location's messages drive the new-message popup
 * on the home screen, the AnnouncementsActivity list and the AnnouncementsDetailActivity. Each
 * test adds its own location, messages and user, then signs in with that location's code, so the
 * expected texts are known. pullDown feeds a finger drag to the list's SmartRefreshLayout to make
 * it refresh, and row finds a list row by the title it shows.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LaundryServer;

/** The new-message popup of the home screen, the announcement list and one announcement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class AnnouncementsTest {

    @Test
    public void newMessagePopsUpAndTheListOpensEachAnnouncement() {
        LaundryServer server = Host.server();
        server.addLocation("ACME0001", "ULN2101", "News Laundry", "NEWS021");
        server.addMessage("ULN2101", "Dryers serviced", "All dryers were serviced on Monday.");
        server.addMessage("ULN2101", "New washers", "Two new washers are in room 101.");
        server.addUser("ULN2101", "news@example.com", "secret4", "5555550121", 0);
        MainActivity home = (MainActivity) Host.signIn("NEWS021", "news@example.com", "secret4", false);
        // The popup is expected to show the body of the message added last.
        assertTrue(Host.until(() -> Host.dialogWith("Two new washers are in room 101.") != null, 8000));

        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_announcement));
        AnnouncementsActivity list = (AnnouncementsActivity) Host.next(4000);
        // Both titles must show; containsAll does not check their order.
        assertTrue(Host.until(() -> Host.texts(list).containsAll(List.of("New washers", "Dryers serviced")), 8000));
        row(list.historyList, "Dryers serviced").performClick();
        AnnouncementsDetailActivity detail = (AnnouncementsDetailActivity) Host.next(4000);
        assertTrue(Host.until(() -> Host.texts(detail).containsAll(
                List.of("Dryers serviced", "All dryers were serviced on Monday.")), 8000));

        // An announcement taken down after the list was shown opens to the error popup.
        synchronized (server.state()) {
            // The message is taken down under the state's lock while the list on screen still
            // shows it.
            server.state().location("ULN2101").messages.removeIf(message -> message.title.equals("New washers"));
        }
        // The row is still listed because the list was not refreshed, so opening it asks the
        // server for a message it no longer has.
        row(list.historyList, "New washers").performClick();
        AnnouncementsDetailActivity gone = (AnnouncementsDetailActivity) Host.next(4000);
        // The detail screen shows err_msg_try_again_new instead of the announcement.
        assertTrue(Person.sees(gone.getString(R.string.err_msg_try_again_new)));
    }

    @Test
    public void noMessagesShowNoPopupAndAnEmptyList() {
        LaundryServer server = Host.server();
        server.addLocation("ACME0001", "ULN2202", "Quiet Laundry", "QUIET022");
        server.addUser("ULN2202", "quiet@example.com", "secret4", "5555550122", 0);
        MainActivity home = (MainActivity) Host.signIn("QUIET022", "quiet@example.com", "secret4", false);
        // Runs the looper 3 seconds so any popup after sign-in would have appeared before the
        // check at the end.
        Host.run(3000);
        home.onNavigationItemSelected(home.mNavigationView.getMenu().findItem(R.id.nav_announcement));
        AnnouncementsActivity list = (AnnouncementsActivity) Host.next(4000);
        String none = list.getString(R.string.err_title_message_history);
        assertTrue(Host.until(() -> Host.texts(list).contains(none), 8000));
        // The adapter must be empty, not just the not-found text shown.
        assertEquals(0, list.historyList.getAdapter().getItemCount());
        // No dialog with the dialog_ok text is up, so no new-message popup appeared.
        assertNull(Host.dialogWith(home.getString(R.string.dialog_ok)));

        // A message posted later comes with a pull down, and the not-found text goes.
        server.addMessage("ULN2202", "Lint traps cleaned", "All lint traps were cleaned.");
        // The list only shows what it fetched before, so the new message needs a refresh.
        pullDown(list);
        assertTrue(Host.until(() -> Host.texts(list).contains("Lint traps cleaned"), 8000));
        assertFalse(list.notFoundView.isShown());
    }

    /** A person's pull down at the top of the list. */
    private static void pullDown(AnnouncementsActivity screen) {
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        // All event times count from this one uptime t, so the events form one continuous gesture.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts at 20% of the layout's height, near the top of the list.
        float y = layout.getHeight() * 0.2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 40 px each, 20 ms apart, bring the finger 400 px down.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        }
        // Lifts 400 px below the start at 240 ms, 40 ms after the last move.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 400, 0));
        // Half a second of looper time lets the refresh request go out.
        Host.run(500);
    }

    /**
     * Only the rows now laid out are searched, so a title scrolled out of view is not found.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.texts(row).contains(title)) {
                return row;
            }
        }
        // Fails the test when no row shows the title.
        throw new AssertionError("no announcement " + title);
    }
}
