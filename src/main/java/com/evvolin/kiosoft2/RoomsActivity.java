/*
 * Lists the location's rooms and, when one is tapped, fetches its washer and dryer status and
 * hands the result to RoomStatusActivity as JSON extras. Each onResume shows the spinner and
 * requests the location again; locationCallback then builds the list, shows the not-found text, or
 * logs out on 401. A tap stores the room id and name, sets isConnecting and requests the room
 * status. roomStatusCallback drops results once isConnecting is false, which a back press causes.
 * Otherwise getDWList always moves on to RoomStatusActivity, with empty lists when the status
 * could not be read.
 */
package com.evvolin.kiosoft2;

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
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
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

public class RoomsActivity extends BaseActivity {
    public TextView roomNotFoundView;
    public ListView roomList;
    /**
     * Raw list of LocationResponse.Room, replaced on every successful location response.
     */
    public List rooms;
    public RoomListAdapter roomAdapter;

    /**
     * Stored on tap, before the request, so getDWList can put them into the extras when the
     * response arrives.
     */
    public String roomId;
    public String roomName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_rooms);

        mTitle.setText(getText(R.string.title_room_status));

        roomNotFoundView = (TextView) findViewById(R.id.room_not_found);

        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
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
        progressBarOn();
        // Reset on each resume; the fresh server list replaces it only on a 200 response.
        rooms = new ArrayList();
        WbApiModule.getLocation(locationCallback);
    }

    public Callback locationCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_get_location), "");
            t.printStackTrace();
            roomNotFoundView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(Call call, Response response) {
            progressBarOff();
            int statusCode = response.code();
            String err = Utils.getErrorFromResponse(response);
            // A 200 builds a new adapter over the new rooms each time. A 401 logs out. Any other
            // status shows the not-found text, with a dialog only when an error message could be
            // read.
            if (statusCode == 200) {
                rooms = ((LocationResponse) response.body()).getRooms();
                if (rooms.isEmpty()) {
                    roomNotFoundView.setVisibility(View.VISIBLE);
                } else {
                    roomNotFoundView.setVisibility(View.GONE);
                }
                roomList = (ListView) findViewById(R.id.room_list);
                roomAdapter = new RoomListAdapter(mContext, rooms);
                roomAdapter.setRoomAdapterListener(roomClickListener);
                roomList.setAdapter(roomAdapter);
            } else if (statusCode == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                progressBarOff();
                roomNotFoundView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(err)) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), err);
                }
            }
        }
    };

    public RoomListAdapter.RoomAdapterListener roomClickListener = new RoomListAdapter.RoomAdapterListener() {
        @Override
        public void onClickRoom(String roomId, String roomName) {
            progressBar.setVisibility(View.VISIBLE);
            // isConnecting marks a pending status request; clearing it makes the callbacks below
            // ignore the answer.
            isConnecting = true;
            RoomsActivity.this.roomId = roomId;
            RoomsActivity.this.roomName = roomName;
            WbApiModule.getRoomStatus(roomStatusCallback, roomId);
        }
    };

    public Callback roomStatusCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            // A failure is handled like a response with no data: getDWList(null) still opens the
            // status screen with empty lists.
            if (!isConnecting) return;
            getDWList(null);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (!isConnecting) return;
            getDWList(response);
        }
    };

    /**
     * Starts RoomStatusActivity and finishes this one. A null response, or one whose body cannot
     * be read, yields empty lists. An error body whose "status" is "401" logs the user out
     * instead.
     */
    public void getDWList(@Nullable Response<RoomStatusResponse> response) {
        // Cleared at once, so a back press after this point no longer treats a request as pending.
        isConnecting = false;
        List<Dryer> dryerList = new ArrayList<>();
        List<Washer> washerList = new ArrayList<>();
        if (response != null) {
            // For an unsuccessful response, the error body is parsed as JSON with a "status"
            // field; any parse or read failure is printed and falls through.
            if (!response.isSuccessful()) {
                try {
                    JSONObject errObj = new JSONObject(response.errorBody().string());
                    String code = errObj.getString("status");
                    if ("401".equals(code)) {
                        // Passes the HTTP reason phrase from the response as the logout message.
                        logout(response.message());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Retrofit gives a null body for unsuccessful responses, so this throws and the catch
            // resets both lists; non-401 errors still reach RoomStatusActivity with empty lists.
            try {
                dryerList = response.body().getDryers();
                washerList = response.body().getWahsers();
                response.body().getStatus();
            } catch (Exception e) {
                dryerList = new ArrayList<>();
                washerList = new ArrayList<>();
                e.printStackTrace();
            }
        }

        // The lists go into the extras as JSON strings under "dryers" and "washers", along with
        // the room name and id.
        Gson gson = new Gson();
        String dryers = gson.toJson(dryerList);
        String washers = gson.toJson(washerList);
        Intent intent = new Intent(this, RoomStatusActivity.class);
        intent.putExtra("dryers", dryers);
        intent.putExtra("washers", washers);
        intent.putExtra("room_name", roomName);
        intent.putExtra("room_id", roomId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press order: close an open drawer; otherwise cancel a pending room request;
        // otherwise leave for NewRoomStatusActivity when APP_IS_CAMPUS is set, else MainActivity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (isConnecting) {
            isConnecting = false;
            progressBarOff();
        } else {
            Intent intent;
            if(AppConfig.APP_IS_CAMPUS) {
                intent = new Intent(this, NewRoomStatusActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }
}
