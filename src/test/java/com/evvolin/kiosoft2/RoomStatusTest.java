/*
 * Builds two locations on the server once. Tower Laundry has room 301 with three washers and two
 * dryers in fixed states; Empty Laundry has no rooms. The tests open the room list from the home
 * screen's room status button and read the texts of the room screen and of each grid row. They
 * also cover the notify-me control, a stored room the server doesn't have, and the room list of
 * RoomsActivity. For the laundry web page, PostingWebView keeps the last post in static fields,
 * and the test replays the same form over HTTP to the url that form carries.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.RoomStatus.NewRoomsActivity;
import com.evvolin.kiosoft2.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.LaundryServer;
import standin.LaundryState;

/** The rooms of the location and the state of their machines. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.PlayServicesPresent.class, RoomStatusTest.PostingWebView.class})
public class RoomStatusTest {

    /** A web view that keeps what the app posts to it (Robolectric's loads no page). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so a test can read what the last web view posted; each post overwrites the one
         * before.
         */
        static String url;
        static String data;

        @Implementation
        protected void postUrl(String postUrl, byte[] postData) {
            url = postUrl;
            // The post body is kept as UTF-8 text so it can be checked as a string.
            data = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void laundry() {
        LaundryServer server = Host.server();
        // Runs before every test but adds the locations only once: if ULN3003 is already held, the
        // state is left as it is.
        if (server.state().location("ULN3003") != null) {
            return;
        }
        // End times are set from now, washer 2 at 20 minutes ahead and washer 3 at 3 minutes,
        // which the rows show as "20 min left" and "3 min left".
        long now = System.currentTimeMillis();
        server.addLocation("ACME0001", "ULN3003", "Tower Laundry", "ROOM003");
        server.addUser("ULN3003", "rooms@example.com", "secret3", "5555550303", 500);
        LaundryState.Room room = server.addRoom("ULN3003", "301", "Tower Room");
        room.addMachine("1", "washer", LaundryState.AVAILABLE, 0);
        room.addMachine("2", "washer", LaundryState.IN_USE, now + 20 * 60_000L);
        room.addMachine("3", "washer", LaundryState.IN_USE, now + 3 * 60_000L);
        // Dryers 4 and 5 get the plain states "Finished" and "Out of Order", so washer 1 is the
        // only available machine: 1 of 3 washers and 0 of 2 dryers.
        room.addMachine("4", "dryer", "Finished", 0);
        room.addMachine("5", "dryer", "Out of Order", 0);
        server.addLocation("ACME0001", "ULN3004", "Empty Laundry", "ROOM004");
        server.addUser("ULN3004", "norooms@example.com", "secret4", "5555550304", 0);
    }

    @Test
    public void roomShowsItsFreeAndBusyMachinesAsTheServerHoldsThem() {
        Activity room = openRoom();
        RecyclerView grid = room.findViewById(R.id.room_satus_rv);
        List<String> seen = new ArrayList<>(Host.texts(room));
        // The room screen's texts are joined with those of every grid row, so the check covers
        // each machine.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            seen.addAll(Host.texts(CyclesTest.rowAt(grid, i)));
        }
        // " of 3 available" is matched with its leading space and without a count.
        assertTrue(seen.toString(), seen.containsAll(List.of("Tower Room", "Washers", " of 3 available", "Washer 1",
                "Available", "Washer 2", "In Use", "20 min left", "Washer 3", "3 min left", "Dryers", " of 2 available",
                "Dryer 4", "Finished", "Dryer 5", "Out of Order")));
    }

    @Test
    public void notifyMeIsOfferedOnlyForAMachineThatRunsLongEnough() {
        Activity room = openRoom();
        for (String idle : List.of("Washer 1", "Dryer 4", "Dryer 5")) {
            // Available, finished and out-of-order machines keep their notify control INVISIBLE.
            assertEquals(idle, View.INVISIBLE, CyclesTest.machineRow(room, idle).findViewById(R.id.rs_ws_sub).getVisibility());
        }
        // Washer 3, with 3 minutes left, shows the control, but a tap answers with the
        // rs_will_complete_soon toast.
        CyclesTest.machineRow(room, "Washer 3").findViewById(R.id.rs_ws_sub).performClick();
        assertEquals(room.getString(R.string.rs_will_complete_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomThatIsGoneAsksForOneAndKeepsNone() {
        Host.signIn("ROOM003", "rooms@example.com", "secret3", false);
        // The server has no room "999" at this location.
        AppConfig.USER_ROOM = "999";
        // The network state comes as Android's sticky broadcast when the screen registers for it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity status = Host.launch(NewRoomStatusActivity.class);
        Spinner rooms = status.findViewById(R.id.re_room_sp);
        assertTrue(Host.until(() -> rooms.getAdapter() != null, 8000));
        // One more second after the spinner is filled lets the screen settle what to do with the
        // stored room.
        Host.run(1000);
        assertEquals(View.VISIBLE, status.findViewById(R.id.room_not_select).getVisibility());
        // The screen shows room_not_select, and the stored room is not replaced by "0".
        assertNotEquals("0", AppConfig.USER_ROOM);
    }

    @Test
    public void locationWithoutRoomsSaysSo() {
        Activity home = Host.signIn("ROOM004", "norooms@example.com", "secret4", false);
        home.findViewById(R.id.bottom_room_status).performClick();
        Activity rooms = Host.next(4000);
        assertTrue(rooms instanceof NewRoomsActivity);
        assertTrue(Host.until(() -> Host.texts(rooms).contains(rooms.getString(R.string.room_not_found)), 8000));
    }

    @Test
    public void legacyRoomListOpensTheWashersAndDryersGrids() {
        Host.signIn("ROOM003", "rooms@example.com", "secret3", false);
        Activity rooms = Host.launch(RoomsActivity.class);
        Host.until(() -> Host.texts(rooms).contains("Tower Room"), 8000);
        ((android.widget.ListView) rooms.findViewById(R.id.room_list)).getChildAt(0).performClick();
        Activity grids = Host.next(8000);
        assertTrue(grids instanceof RoomStatusActivity);
        // In these grids the count and the total come in one text: 1 of 3 washers and 0 of 2
        // dryers.
        assertTrue(Host.texts(grids).containsAll(List.of("Tower Room", "1 of 3 available", "Washer 2", "In Use",
                "0 of 2 available", "Dryer 4", "Finished")));
    }

    @Test
    public void laundryPageIsTheLocationsPageOnItsServer() throws Exception {
        Host.signIn("ROOM003", "rooms@example.com", "secret3", false);
        Host.launch(RoomWebActivity.class);
        String server = Host.server().getUrl();
        // The sign-in post goes to auth/mobile_access on the server's own url.
        assertEquals(server + "/auth/mobile_access", PostingWebView.url);
        assertTrue(PostingWebView.data.startsWith("user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url="));
        // The page the sign-in leads to gets the same form again (RoomWebActivity.shouldOverrideUrlLoading).
        String page = post(URLDecoder.decode(PostingWebView.data.replaceAll(".*&url=", ""), StandardCharsets.UTF_8),
                PostingWebView.data);
        // The greedy ".*&url=" drops everything up to the last "&url=", leaving the encoded page
        // url to decode. Posting the same form there must return the room's page with washer 2's
        // state.
        assertTrue(page, page.contains("<h2>Tower Room</h2>") && page.contains("washer 2: In Use, 20 min left"));
    }

    private static Activity openRoom() {
        Activity home = Host.signIn("ROOM003", "rooms@example.com", "secret3", false);
        home.findViewById(R.id.bottom_room_status).performClick();
        // CyclesTest.tapRoom picks Tower Room from the room list that opens next.
        return CyclesTest.tapRoom(Host.next(4000), "Tower Room");
    }

    // Sends form as the request body and returns the whole response as UTF-8 text. getInputStream
    // throws an IOException on an error status, which fails the test.
    private static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
