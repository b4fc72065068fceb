/*
 * Tests what happens when a cycle ends, both while the app runs and while it was closed.
 * BaseActivity keeps its countdown timers and cycle lists in static fields that outlive a test, so
 * each test cancels and clears them first, then sets up the washer through CyclesTest. Time moves
 * on with CyclesTest.pass, or a saved list gets a save time in the past.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.evvolin.kiosoft2.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The end of a cycle: while the app runs, and while it was closed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
public class CycleEndTest {

    @Before
    public void newRunOfTheApp() {
        // No countdowns are left from an earlier test's run of the app.
        BaseActivity.machineTimerMap.values().forEach(CountDownTimer::cancel);
        // Timers are cancelled before the map is cleared, so none fires into the emptied lists.
        BaseActivity.machineTimerMap.clear();
        BaseActivity.cycleList.clear();
        BaseActivity.statusMap.clear();
        BaseActivity.parentList.clear();
        // Each test gets the same washer set up by CyclesTest.
        new CyclesTest().quickWasher();
    }

    @Test
    public void endedCycleLeavesTheCycleListAndShowsFinishedAtHomeForAnHour() {
        // Starts a cycle of 2 minutes, which the 2-minute pass below runs out.
        CyclesTest.startCycle(2);
        BaseActivity home = (BaseActivity) Host.signIn("cycles@example.com", "secret7");
        Activity cycles = CyclesTest.drawer(home, R.id.nav_cycle);
        assertTrue(Host.texts(cycles).contains("Room: Cycle Room"));
        // Once the cycle ends, the cycle screen shows its not-found view and drops the room.
        CyclesTest.pass(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, cycles.findViewById(R.id.cycle_not_found).getVisibility());
        assertFalse(Host.texts(cycles).contains("Room: Cycle Room"));
        String finished = home.getString(R.string.rs_st_finished);
        // The home screen keeps machine 7 with the finished status.
        assertTrue(Host.texts(home).containsAll(List.of("# 7", finished)));
        // After one more hour, machine 7 leaves the home screen.
        CyclesTest.pass(Duration.ofHours(1));
        assertFalse(Host.texts(home).contains("# 7"));
    }

    @Test
    public void cycleThatEndedWhileTheAppWasClosedShowsFinished() {
        // Saved 5 minutes ago with 2 minutes left: it ended 3 minutes ago and stays listed for an hour.
        CyclesTest.saveCycle(120_000L, System.currentTimeMillis() - 300_000L);
        Activity home = Host.signIn("cycles@example.com", "secret7");
        // One second of looper time lets the home screen load the saved list.
        Host.run(1000);
        assertTrue(Host.texts(home).containsAll(List.of("# 7", "Cycle Room", home.getString(R.string.rs_st_finished))));
    }

    @Test
    public void finishedCycleWhoseHourRanOutWhileTheAppWasClosedIsGone() {
        // Saved 5 minutes ago in its extra hour, with 2 minutes of that hour left.
        CyclesTest.user();
        // The saved list is a JSON array, then the separator /=0=/, then the save time in ms;
        // inHour with a remainingTime of 120000 means 2 minutes of the hour were left, and 5 have
        // passed since.
        ConfigManager.saveCycleList("[{\"uln\":\"ULN1001\",\"roomId\":\"201\",\"labelId\":\"7\",\"roomName\":\"Cycle Room\","
                + "\"deviceName\":\"W0007\",\"showName\":true,\"inHour\":true,\"remainingTime\":120000}]/=0=/"
                + (System.currentTimeMillis() - 300_000L));
        Activity home = Host.signIn("cycles@example.com", "secret7");
        Host.run(1000);
        // With the hour run out, machine 7 is not shown at all.
        assertFalse(Host.texts(home).contains("# 7"));
    }

}
