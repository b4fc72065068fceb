/*
 * Lists the laundry rooms for the current location and opens a room's status screen when one is
 * tapped. onResume shows the spinner and asks WbApiModule for locations; locationCallback hides
 * it, then either builds a RoomListAdapter wired to roomAdapterListener, logs out on 401 or 403,
 * or shows the not-found text and an error dialog. roomStatusCallback hands a room status reply,
 * or null on network failure, to getDWList. getDWList serializes the dryers and washers to JSON,
 * passes them with the selected room to NewRoomStatusActivity, and closes this screen. The
 * selectedRoomId and selectedRoomName fields carry the tapped room from the click handler to
 * getDWList.
 */
package com.evvolin.kiosoft2.RoomStatus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.adapters.RoomListAdapter;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.Dryer;
import com.evvolin.kiosoft2.models.Washer;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.responseModels.RoomStatusResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRoomsActivity extends BaseActivity {
    /**
     * Set by the room click handler and read by getDWList, so it holds the last room tapped, or
     * null if none was.
     */
    String selectedRoomId;
    String selectedRoomName;
    RoomListAdapter adapter;
    ListView list;
    /**
     * Starts empty in onCreate and is replaced by the server list on each 200 reply; the failure
     * paths check it so the not-found text only appears when no rooms were ever loaded.
     */
    List<LocationResponse.Room> roomList;
    TextView roomNotFound;


    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer is closed first; otherwise a request marked in
        // progress is only abandoned, clearing the flag and hiding the spinner while staying here;
        // the screen finishes only when neither applies.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (isConnecting) {
                isConnecting = false;
                progressBarOff();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_rooms);
        showBottomBar();
        // The bottom bar is shown for every build, then hidden again for campus builds.
        if (AppConfig.APP_IS_CAMPUS) {
            hideBottomBar();
        }

        mTitle.setText(getText(R.string.title_rooms));
        roomNotFound =  (TextView) findViewById(R.id.room_not_found);
        roomList = new ArrayList<>();
        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);

        // Marks the room status tab as the active one: its text and icon tint use the button
        // colour, and the other two tabs get col03 and their off icons.
        bottom_home_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));

        bottom_home_img.setImageResource(R.drawable.bottom_home_off);
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_on);
        bottom_room_status_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);


    }

    @Override
    public void onResume() {
        super.onResume();
        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
        // The list is fetched again on every resume, and the spinner turned on here is turned off
        // in both locationCallback outcomes.
        progressBarOn();
        WbApiModule.getLocation(locationCallback);
    }

    private RoomListAdapter.RoomAdapterListener roomAdapterListener = new RoomListAdapter.RoomAdapterListener() {
        @Override
        public void onClickRoom(String roomId, String roomName) {
            // The room is stored in fields before launching, so a later getDWList call can still
            // pass the same room id and name.
            progressBar.setVisibility(View.VISIBLE);
            selectedRoomId = roomId;
            selectedRoomName = roomName;
            Intent intent = new Intent(NewRoomsActivity.this, NewRoomStatusActivity.class);
            intent.putExtra("room_name", selectedRoomName);
            intent.putExtra("room_id", selectedRoomId);
            startActivity(intent);
        }
    };

    /**
     * Static accessor that returns the given instance's click listener.
     */
    public static RoomListAdapter.RoomAdapterListener getRoomAdapterListener(NewRoomsActivity newRoomsActivity) {
        return newRoomsActivity.roomAdapterListener;
    }

    private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
        @Override
        public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
            // A network failure is passed on as null, so getDWList skips all parsing and sends
            // empty dryer and washer lists.
            getDWList(null);
        }

        @Override
        public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
            getDWList(response);
        }
    };

    public void getDWList(@Nullable Response<RoomStatusResponse> response) {
        // 判断请求是否成功
        isConnecting = false;
        List<Dryer> dryers=new ArrayList<Dryer>();
        List<Washer> washers=new ArrayList<Washer>();
        if (response != null) {
            if (!response.isSuccessful()) {
                try {
                    // Only the "status" field of the JSON error body is checked; "401" or "403"
                    // logs out and returns without navigating. Any other status, or a body that
                    // fails to parse, is printed and falls through to the code below.
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    if ("401".equals(jObjError.getString("status"))) {
                        logout(response.message());
                        return;
                    }
                    if ("403".equals(jObjError.getString("status"))) {
                        logout(response.message());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On an error reply body() is null, so the getters throw, and the catch resets both
            // lists to empty; the status screen then opens with no machines rather than crashing.
            try {
                dryers = response.body().getDryers();
                washers = response.body().getWahsers();
                response.body().getStatus();
            } catch (Exception e) {
                dryers = new ArrayList<>();
                washers = new ArrayList<>();
                e.printStackTrace();
            }
        }

        Gson gson1 = new Gson();
        // Gson turns each list into a JSON string for the intent extras; an empty list becomes
        // "[]".
        String jsonDryersData = gson1.toJson(dryers);

        Gson gson2 = new Gson();
        String jsonWashersData = gson2.toJson(washers);


        Intent intent = new Intent(NewRoomsActivity.this, NewRoomStatusActivity.class);
        intent.putExtra("dryers", jsonDryersData);
        intent.putExtra("washers", jsonWashersData);
        intent.putExtra("room_name", selectedRoomName);
        intent.putExtra("room_id", selectedRoomId);

        // The status screen is started and this screen is finished, so going back from it does not
        // return to this room list.
        startActivity(intent);
        finish();

    }

    private Callback<LocationResponse> locationCallback = new Callback<LocationResponse>() {
        @Override
        public void onFailure(Call<LocationResponse> call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(NewRoomsActivity.this, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
            // The not-found text is shown only when no earlier load filled roomList, so a list
            // already on screen stays visible behind the dialog.
            if (roomList == null || roomList.size() <= 0) {
                roomNotFound.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
            progressBarOff();
            int code = response.code();
            // errString is read before the code is checked but is used only in the final else
            // branch.
            String errString = Utils.getErrorFromResponse(response);

            if (code == 200) {
                // A 200 reply is assumed to have a body; the rooms can still be null or empty, and
                // both cases show the not-found text.
                roomList = response.body().getRooms();
                if (roomList == null || roomList.isEmpty()) {
                    roomNotFound.setVisibility(View.VISIBLE);
                } else {
                    roomNotFound.setVisibility(View.GONE);
                }
                list = (ListView) findViewById(R.id.room_list);
                // A new adapter is built on every successful reply, so the list always reflects
                // the latest fetch.
                adapter = new RoomListAdapter(NewRoomsActivity.this, roomList);
                adapter.setRoomAdapterListener(roomAdapterListener);
                list.setAdapter(adapter);
            } else if (code == 401) {
                // 401 and 403 both log out, with a session-expired or an invalid-key message
                // respectively.
                logout(getString(R.string.err_session_expired_msg));   // Session Expires
            } else if (code == 403) {
                logout(getString(R.string.err_api_key_msg));    // Key is invalid
            } else {
                progressBarOff();
                if (roomList == null || roomList.size() <= 0) {
                    roomNotFound.setVisibility(View.VISIBLE);
                }
                // The dialog is shown only when the error body gave a non-empty message; otherwise
                // the not-found text is the only feedback.
                if (!TextUtils.isEmpty(errString)) {
                    CommonDialog.openSingleDialog(NewRoomsActivity.this, getString(R.string.err_title_loc_not_found),
                            errString);
                }
            }
        }
    };

}
