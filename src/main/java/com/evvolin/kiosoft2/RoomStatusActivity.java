/*
 * Shows the washers and dryers of one room in two grids with a count of free machines for each.
 * onCreate reads both machine lists from the intent through fromJson and draws them with
 * showMachines. A pull-down runs refreshRoom, whose roomStatusCallback replaces the washers and
 * dryers fields and calls showMachines again, so those two fields are the state every redraw
 * reads. The title button, Back and the drawer all end in backToRooms.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.evvolin.kiosoft2.adapters.DryerListAdapter;
import com.evvolin.kiosoft2.adapters.WasherListAdapter;
import com.evvolin.kiosoft2.databinding.ContentRoomStatusBinding;
import com.evvolin.kiosoft2.models.Dryer;
import com.evvolin.kiosoft2.models.Washer;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.RoomStatusResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The washers and dryers of one room and their state, in two grids (legacy room status). Started
 * by RoomsActivity with the extras "dryers" and "washers" (the machine lists as Gson JSON),
 * "room_name" and "room_id"; pulling down fetches the room's state again. RoomsActivity finishes
 * when it opens this screen, so back returns to a new room list.
 */
public class RoomStatusActivity extends BaseActivity {

    private static final String TAG = "RoomStatusActivity";

    /** The state the server gives a free machine; the adapters colour the same value green. */
    private static final String STATUS_AVAILABLE = "Available";

    public ContentRoomStatusBinding binding;
    public String roomId;
    public String roomName;
    public List<Washer> washers = new ArrayList<>();
    public List<Dryer> dryers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is not attached here; initFrame receives it, so the binding must exist before
        // any view of it is used below.
        binding = ContentRoomStatusBinding.inflate(getLayoutInflater(), mainFrame, false);
        initFrame(binding.getRoot());

        mTitle.setText(getText(R.string.title_room_status));
        // Done again in onResume so the drawer entry is checked whenever the screen returns to the
        // front.
        checkRoomStatusItem();
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(v -> backToRooms());

        // Bottom bar: only the room-status tab gets the highlight colour and the "on" icon; home
        // and request service use the off state.
        bottom_home_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_home_img.setImageResource(R.drawable.bottom_home_off);
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_on);
        bottom_room_status_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);

        Intent intent = getIntent();
        roomId = intent.getStringExtra("room_id");
        roomName = intent.getStringExtra("room_name");
        // A missing room name shows an empty label rather than the text "null".
        binding.rsRoomName.setText(roomName == null ? "" : roomName);

        // The anonymous TypeToken subclass keeps the element type, so Gson builds Washer and Dryer
        // objects instead of generic maps.
        washers = fromJson(intent.getStringExtra("washers"), new TypeToken<List<Washer>>() { });
        dryers = fromJson(intent.getStringExtra("dryers"), new TypeToken<List<Dryer>>() { });
        showMachines();

        binding.roomstatusContent.setOnRefreshListener(this::refreshRoom);
    }

    /** A machine list from its JSON extra; a missing or unreadable extra gives an empty list. */
    private <T> List<T> fromJson(String json, TypeToken<List<T>> type) {
        // Null or empty extras give an empty list, so showMachines can iterate without a null
        // check.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<T> list = gson.fromJson(json, type.getType());
            // Gson returns null for the JSON literal null, which is also turned into an empty
            // list.
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            Log.e(TAG, "unreadable machine list: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Fills both grids, their "n of m available" counts and the empty texts. */
    public final void showMachines() {
        int freeWashers = 0;
        for (Washer washer : washers) {
            // Exact, case-sensitive match with the constant first, so a null status counts as busy
            // instead of throwing.
            if (STATUS_AVAILABLE.equals(washer.getWasherStatus())) {
                freeWashers++;
            }
        }
        int freeDryers = 0;
        for (Dryer dryer : dryers) {
            if (STATUS_AVAILABLE.equals(dryer.getDryerStatus())) {
                freeDryers++;
            }
        }

        // An empty list hides the grid and clears the count, so no "n of m" from earlier data
        // stays on screen after a refresh.
        if (washers.isEmpty()) {
            binding.rsWsGrid.setVisibility(View.GONE);
            binding.wsNotFound.setVisibility(View.VISIBLE);
            binding.rsWsAvailable.setText("");
        } else {
            binding.wsNotFound.setVisibility(View.GONE);
            binding.rsWsGrid.setVisibility(View.VISIBLE);
            // A new adapter is set on each call, so the grid always shows the current washers
            // list.
            binding.rsWsGrid.setAdapter(new WasherListAdapter(this, washers));
            binding.rsWsAvailable.setText(availableText(freeWashers, washers.size()));
        }

        if (dryers.isEmpty()) {
            binding.rsDrGrid.setVisibility(View.GONE);
            binding.drNotFound.setVisibility(View.VISIBLE);
            binding.rsDrAvailable.setText("");
        } else {
            binding.drNotFound.setVisibility(View.GONE);
            binding.rsDrGrid.setVisibility(View.VISIBLE);
            binding.rsDrGrid.setAdapter(new DryerListAdapter(this, dryers));
            binding.rsDrAvailable.setText(availableText(freeDryers, dryers.size()));
        }
    }

    /** For example "3 of 8 Available". */
    private String availableText(int free, int total) {
        // For example free 3 and total 8 joins the two resource strings into "3 of 8 Available".
        return free + " " + getString(R.string.rs_of) + " " + total + " " + getString(R.string.rs_available);
    }

    /** Pull-down: asks the server for the room's machines again. */
    public final void refreshRoom() {
        // Every early return must stop the refresh spinner; without a room id it stops silently,
        // and when offline it also shows the connection dialog.
        if (TextUtils.isEmpty(roomId) || !isNetworkAvailable()) {
            binding.roomstatusContent.setRefreshing(false);
            if (!TextUtils.isEmpty(roomId)) {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                        getString(R.string.err_refill_msg));
            }
            return;
        }
        // The reply arrives in roomStatusCallback, which stops the spinner on every path.
        WbApiModule.getRoomStatus(roomStatusCallback, roomId);
    }

    public Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
        @Override
        public void onResponse(@NonNull Call<RoomStatusResponse> call, @NonNull Response<RoomStatusResponse> response) {
            binding.roomstatusContent.setRefreshing(false);
            if (response.isSuccessful() && response.body() != null) {
                // Both fields are replaced before showMachines so the counts and grids come from
                // the same reply.
                washers = response.body().getWahsers();
                dryers = response.body().getDryers();
                showMachines();
                return;
            }
            // An expired session (HTTP 401) logs the user out with its own message instead of the
            // room error dialog.
            if (response.code() == 401) {
                logout(getString(R.string.err_session_expired_msg));
                return;
            }
            // The server's error text is shown when there is one, else the generic try-again
            // message.
            String err = Utils.getErrorFromResponse(response);
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_room),
                    TextUtils.isEmpty(err) ? getString(R.string.err_msg_try_again_new) : err);
        }

        @Override
        public void onFailure(@NonNull Call<RoomStatusResponse> call, @NonNull Throwable t) {
            binding.roomstatusContent.setRefreshing(false);
            // A network or parsing failure gives the generic try-again message.
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_room),
                    getString(R.string.err_msg_try_again_new));
        }
    };

    private void checkRoomStatusItem() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_roomstatus);
        // The drawer menu may lack this entry, so it is only checked when found.
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkRoomStatusItem();
    }

    /** Back to the room list, which fetches the rooms again. */
    public final void backToRooms() {
        // finish right after starting the room list removes this screen from the stack, so Back
        // there does not return here.
        startActivity(new Intent(this, RoomsActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes Back first; only a closed one leaves the screen.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backToRooms();
        }
    }
}
