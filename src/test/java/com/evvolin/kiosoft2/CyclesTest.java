/*
 * Drives one washer cycle through the app from payment to notification. The washer in Cycle Room
 * is paid on the server, and the app's saved cycle list is written to match. The test then reads
 * the home screen, the cycles screen from the drawer and the room status grid as minutes pass.
 * pass moves the main looper's clock first and then lets server replies arrive, so a countdown can
 * be checked minute by minute. user() adds the account on first use and returns the same one
 * afterwards, and drawer is also called from HistoryTest.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.LaundryState;

/** My running cycles, their countdowns and the notification before a cycle ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class CyclesTest {

    /**
     * Static, so the room and washer are added to the server only in the first test, since the
     * server keeps its state for the whole run.
     */
    static LaundryState.Machine washer;

    @Before
    public void quickWasher() {
        // On later tests the washer already exists, and adding the room a second time is skipped.
        if (washer != null) {
            return;
        }
        washer = Host.server().addRoom("ULN1001", "201", "Cycle Room").addMachine("7", "washer", LaundryState.AVAILABLE, 0);
        // Matches the deviceName "W0007" that saveCycle writes, tying the saved cycle to this
        // washer.
        washer.serial = "W0007";
    }

    @Test
    public void startedCycleIsCountedDownToItsNotification() {
        // A 7 minute cycle, so the home card reads "7 min" right after sign-in and "6 min" once
        // one minute has passed.
        startCycle(7);
        BaseActivity home = (BaseActivity) Host.signIn("cycles@example.com", "secret7");
        Host.run(1000);
        assertTrue(Host.texts(home).containsAll(List.of("# 7", "Cycle Room", "7 min")));
        pass(Duration.ofMinutes(1));
        assertTrue(Host.texts(home).contains("6 min"));

        Activity cycles = drawer(home, R.id.nav_cycle);
        assertTrue(Host.texts(cycles).contains("Room: Cycle Room"));
        // Matched with startsWith, so any text after "remaining" in the same view does not matter.
        assertTrue(Host.texts(cycles).stream().anyMatch(t -> t.startsWith("Washer 7 -~ 5 minutes remaining")));

        cycles.findViewById(R.id.bottom_room_status).performClick();
        NewRoomStatusActivity room = (NewRoomStatusActivity) tapRoom(Host.next(4000), "Cycle Room");
        // rs_ws_sub on the washer's row asks to be notified; the toast text confirms the request.
        machineRow(room, "Washer 7").findViewById(R.id.rs_ws_sub).performClick();
        assertEquals(room.getString(R.string.rs_noti_active), ShadowToast.getTextOfLatestToast());

        // About 190 seconds of the 7 minutes have now run, and exactly one notification must be
        // posted with the machine's number in its title.
        pass(Duration.ofSeconds(130));
        NotificationManager manager = (NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Machine #7 finishing soon", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        try {
            // Tapping the notification sends its content intent, which must open the room status
            // screen listing Washer 7.
            posted.get(0).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
        Activity opened = Host.next(4000);
        assertTrue(opened instanceof NewRoomStatusActivity);
        assertTrue(Host.until(() -> Host.texts(opened).contains("Washer 7"), 8000));
    }

    /** The machine is paid and runs on the server, and the app keeps the cycle as it does after a start. */
    static void startCycle(int minutes) {
        // Set before paying, and endTime is read after payMachine, so the saved remaining time
        // follows these minutes.
        washer.cycleMinutes = minutes;
        LaundryState.User user = user();
        Host.server().payMachine(user, user, 175, washer);
        // Remaining milliseconds are endTime minus now; for 7 minutes that is about 420000, saved
        // with now as the save time.
        saveCycle(washer.endTime - System.currentTimeMillis(), System.currentTimeMillis());
    }

    /**
     * Writes the app's cycle list directly: one JSON entry for label 7 in Cycle Room with the
     * remaining milliseconds, then the marker and the time it was saved.
     */
    static void saveCycle(long remainingMillis, long savedAt) {
        // Makes sure the cycles account exists on the server before the app's cycle is saved.
        user();
        ConfigManager.saveCycleList("[{\"uln\":\"ULN1001\",\"roomId\":\"201\",\"labelId\":\"7\",\"roomName\":\"Cycle Room\","
                + "\"deviceName\":\"W0007\",\"showName\":true,\"remainingTime\":" + remainingMillis + "}]/=0=/" + savedAt);
    }

    /**
     * Adds the account with 1000 only when the server does not know it yet, so repeated calls
     * never add a duplicate.
     */
    static LaundryState.User user() {
        LaundryState.User user = Host.server().user("cycles@example.com");
        return user != null ? user : Host.server().addUser("ULN1001", "cycles@example.com", "secret7", "5555550107", 1000);
    }

    /** Time passes (the app's timers run), then the app catches up with the server. */
    static void pass(Duration time) {
        // Moves the looper's clock by the whole duration at once, firing the app's timers;
        // Host.run then gives posted work and replies 300 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Host.run(300);
    }

    static Activity drawer(BaseActivity screen, int item) {
        // Selects the drawer item as a tap would, starts the activity it asks for, and gives it a
        // second to load.
        screen.mNavigationView.getMenu().performIdentifierAction(item, 0);
        Activity next = Host.next(4000);
        Host.run(1000);
        return next;
    }

    /** Taps the room of that name in the room list, and returns the room's status screen. */
    static Activity tapRoom(Activity rooms, String name) {
        ListView list = rooms.findViewById(R.id.room_list);
        Host.until(() -> list.getAdapter() != null, 8000);
        // Rows are built from the adapter rather than found on screen, so a room out of view can
        // still be tapped; the loop goes on after a match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.room_name)).getText().toString())) {
                row.performClick();
            }
        }
        Activity status = Host.next(4000);
        // Waits until the status grid has laid out at least one row, so machineRow has rows to
        // read.
        Host.until(() -> ((RecyclerView) status.findViewById(R.id.room_satus_rv)).getChildCount() > 0, 8000);
        return status;
    }

    /** The machine's row of the room status grid, scrolled to as a person would. */
    static View machineRow(Activity status, String name) {
        RecyclerView grid = status.findViewById(R.id.room_satus_rv);
        // Scrolls each adapter position into view and returns the first row whose texts contain
        // the name; no match fails with the screen's texts.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = rowAt(grid, i);
            if (Host.texts(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not shown: " + Host.texts(status));
    }

    static View rowAt(RecyclerView grid, int position) {
        // The layout manager only holds views for positions in view, so the row is scrolled to
        // before findViewByPosition is asked.
        grid.scrollToPosition(position);
        Host.until(() -> grid.getLayoutManager().findViewByPosition(position) != null, 2000);
        return grid.getLayoutManager().findViewByPosition(position);
    }
}
