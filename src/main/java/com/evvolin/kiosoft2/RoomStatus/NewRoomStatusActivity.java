/*
 * Shows the live status of the machines in one laundry room and lets the user pick that room from
 * a spinner filled by a location request. onCreate reads the room and location from AppConfig and
 * calls initRoomList. locationCallback sorts the rooms, appends a "select room" placeholder as the
 * last entry, wires the spinner and, when a room is already known, calls initData, which asks
 * WbApiModule for that room's status. roomStatusCallback flattens every machine group into one
 * WasherBean list for CountDownTimerAdapter and merges the subscription records saved through
 * SpUtils, matched by location, room number and label. onResume requests the ad level and
 * registers a connectivity receiver that refetches; onPause unregisters it and saves the room.
 */
package com.evvolin.kiosoft2.RoomStatus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.MainActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.SignInActivity2;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.widget.PlaceholderDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class NewRoomStatusActivity extends BaseActivity {

    /**
     * Static list shared with Roomadapter and the refresh listener. onCreate resets it and each
     * location response replaces it. When it is built from a response, its last entry is the
     * placeholder, so real rooms sit at indexes 0 to size-2.
     */
    static public List<LocationResponse.Room> roomList;
    private TextView roomNameView;
    String roomName;
    /**
     * location_id and room_id are the pair sent with every room status request; room_id is empty
     * while no room is chosen.
     */
    private String location_id;
    private String room_id;
    /**
     * room_number is part of the custom id built by getCustomId, so it decides which saved
     * subscription records match the machines shown here.
     */
    private String room_number;

    SwipeRefreshLayout roomRefreshView;
    private CountDownTimerAdapter mAdapter;

    private TextView room_not_select;
    private Spinner re_room_sp;
    private LinearLayout re_room_sp_line;
    private TextView re_room_tv;
    private ImageView re_room_img;
    private RecyclerView room_satus_rv;
    /**
     * Makes a 401 from the room status request log out only once per activity instance: onCreate
     * sets it to true and the first 401 clears it.
     */
    private boolean iflogout;
    /**
     * Rebuilt from scratch on each successful room status response and handed to mAdapter, so rows
     * from an earlier room never carry over.
     */
    private List<WasherBean> list;
    NetWorkStateReceiver netWorkStateReceiver;
    RoomStatesBean rsBean;


    /**
     * Sets the global ad flag and ad level from the server. On every path, including failure, it
     * ends with initBannerAd, so the banner is placed whatever the answer was.
     */
    private retrofit2.Callback<AdLevel> adLevelCallback = new retrofit2.Callback<AdLevel>() {
        @Override
        public void onFailure(Call<AdLevel> call, Throwable t) {
            // A network failure turns ads off but still places the banner, which then runs with
            // the flag false.
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }

        @Override
        public void onResponse(Call<AdLevel> call, Response<AdLevel> response) {
            if (response.body() != null) {
                if (response.body().getStatus() == 200) {
                    AdLevel adLevel = response.body();
                    // Ads are on only when the body has status 200 and startAppAD is exactly "1";
                    // any other value turns them off.
                    AdvertisingManager.sAdFlag = adLevel.getStartAppAD().equals("1");
                    // Maps the level name to a number: "Medium" gives 2 and "High" gives 3. Any
                    // other text, such as "Low", gives 1.
                    switch (adLevel.getStartAppLevel()) {
                        case "Medium":
                            AdvertisingManager.getInstance().setLevel(2);
                            break;
                        case "High":
                            AdvertisingManager.getInstance().setLevel(3);
                            break;
                        default:
                            AdvertisingManager.getInstance().setLevel(1);
                            break;
                    }
                } else {
                    AdvertisingManager.sAdFlag = false;
                }
            } else {
                AdvertisingManager.sAdFlag = false;
            }
            initBannerAd();
        }
    };

    // Refresh Main Domain View (swipe refresh control)
    private SwipeRefreshLayout.OnRefreshListener roomRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh only makes sense once the room list has loaded. With an empty list this
            // just stops the spinner animation. initData(false) skips the progress bar because the
            // swipe indicator is already showing.
            if (roomList.size() >= 1){
                initData(false);
            }else {
                roomRefreshView.setRefreshing(false);
            }

        }
    };

    // Implementation public Menu Toggling Button
    private View.OnClickListener menuBtnListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The menu button simply finishes the activity through onBackAction.
            onBackAction();
        }
    };


    // Initialization Room spinner & location
    private retrofit2.Callback<ResponseBody> locationCallback = new retrofit2.Callback<ResponseBody>() {

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(NewRoomStatusActivity.this,getString(R.string.err_get_location),
                    "");

            t.printStackTrace();
            room_not_select.setVisibility(View.VISIBLE);
            room_satus_rv.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
            // The HTTP reason phrase is kept so the generic error branch below can show it in its
            // dialog.
            String rep_msg = response.message();
            int responseCode = response.code();
            String responseBody = "";

            // Success
            if (responseCode == 200) {
                try {
                    // Reads the whole body into a string for Gson. An IOException lands in the
                    // catch below and leaves every view as it was.
                    responseBody = response.body().string();
                    Gson g = new Gson();
                    LocationResponse lc = g.fromJson(responseBody, LocationResponse.class);
                    List<LocationResponse.Room> roomsList = lc.getRooms();

                    // The parsed rooms replace the shared list before anything else, so the
                    // adapters and listeners set up below all read this new list.
                    roomList = roomsList;
                    // With no rooms, the spinner is swapped for a text view whose click shows a
                    // "room not found" dialog. The method returns before sorting, so no
                    // placeholder is added.
                    if (roomList != null && roomList.isEmpty()) {
                        progressBarOff();
                        room_not_select.setVisibility(View.VISIBLE);
                        room_satus_rv.setVisibility(View.GONE);
                        re_room_tv.setVisibility(View.VISIBLE);
                        re_room_sp.setVisibility(View.GONE);
                        re_room_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonDialog.openSingleDialog(NewRoomStatusActivity.this, getString(R.string.room_not_found), "");
                            }
                        });
                        return;
                    }
                    //Sort the room list
                    Collections.sort(roomList);

                    //Add select room
                    LocationResponse.Room m = new LocationResponse.Room();
                    // The placeholder uses id "0" and the "select room" label. It goes last so
                    // Roomadapter.getCount can hide it from the dropdown while the spinner can
                    // still show it as the current text.
                    m.setRoomId("0");
                    m.setRoomIdTrue("0");
                    m.setRoomName(getResources().getString(R.string.room_select));
                    roomList.add(roomList.size(), m);

                    // Adapter of Spinner N
                    Roomadapter adapter = new Roomadapter(NewRoomStatusActivity.this,
                            R.layout.support_simple_spinner_dropdown_item, roomList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    re_room_sp.setAdapter(adapter);
                    // ROOM_NUM starts at the placeholder index and is replaced by the index of the
                    // matching room. Example: rooms A (11) and B (12) plus the placeholder give
                    // size 3. room_id "12" sets ROOM_NUM to 1 and loads the status; room_id "99"
                    // leaves it at 2 and shows the not-selected notice.
                    if (!TextUtils.isEmpty(room_id)) {
                        //Match the roomId get from room status and be selected by default in the spinner
                        AppConfig.ROOM_NUM = roomList.size() - 1;
                        boolean isInRoom = false;
                        for (int i = 0; i < roomList.size(); i++) {
                            if (room_id.equals(roomList.get(i).getRoomIdTrue())) {
                                isInRoom = true;
                                AppConfig.ROOM_NUM = i;
                                break;
                            }
                        }
                        if (isInRoom) {
                            room_not_select.setVisibility(View.GONE);
                            room_satus_rv.setVisibility(View.VISIBLE);
                            initData(true);
                        }else{
                            room_not_select.setVisibility(View.VISIBLE);
                            room_satus_rv.setVisibility(View.GONE);
                        }
                        // The selection is applied before the item listener below is attached.
                        re_room_sp.setSelection(AppConfig.ROOM_NUM, true);
                    } else {
                        // default Room_ID = Selected Room
                        progressBarOff();
                        // With no remembered room, the placeholder at size-1 is selected and the
                        // status list stays hidden.
                        re_room_sp.setSelection(roomList.size() - 1, true);
                        room_not_select.setVisibility(View.VISIBLE);
                        room_satus_rv.setVisibility(View.GONE);
                        roomRefreshView.setRefreshing(false);
                    }

                    // location change
                    re_room_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {

                            // Selecting the placeholder leaves room_id and AppConfig.USER_ROOM
                            // empty, keeps the notice and skips the status request.
                            // the last item is the "select room" placeholder
                            boolean roomChosen = arg2 != roomList.size() - 1;
                            // ROOM_NUM is stored even for the placeholder. Example: size 3 and
                            // arg2 2 gives roomChosen false, so room_id and USER_ROOM become ""
                            // and no request is sent.
                            AppConfig.ROOM_NUM = arg2;
                            room_id = roomChosen ? roomList.get(arg2).getRoomIdTrue() : "";

                            AppConfig.USER_ROOM = room_id;

                            room_not_select.setVisibility(roomChosen ? View.GONE : View.VISIBLE);

                            if (roomChosen) {
                                // initData(true) shows the progress bar and makes the status list
                                // visible before the request.
                                initData(true);
                            }

                        }
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                    // Tapping the arrow image opens the spinner's dropdown, as if the spinner
                    // itself were tapped.
                    re_room_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            re_room_sp.performClick();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            /* Session Expired: If the session expired, then proceed to Loggin page again */
            else if (responseCode == 401) {
                // 401 means the session expired; logout handles it with the expired-session
                // message.
                logout(getString(R.string.err_session_expired_msg));
            }

            /* Error : Error Page and Show Err_title */
            else {

                // Any other code closes the progress bar and shows the location error title with
                // the HTTP reason phrase.
                progressBarOff();
                CommonDialog.openSingleDialog(NewRoomStatusActivity.this, getString(R.string.err_title_loc_not_found), rep_msg);

            }

        }
    };

    // Room Status Updated from Server
    private retrofit2.Callback<RoomStatesBean> roomStatusCallback = new retrofit2.Callback<RoomStatesBean>() {
        @Override
        public void onFailure(Call<RoomStatesBean> call, Throwable t) {
            // A failed status request only stops both loading indicators; no dialog is shown.
            roomRefreshView.setRefreshing(false);
            progressBarOff();
        }

        @Override
        public void onResponse(Call<RoomStatesBean> call, Response<RoomStatesBean> response) {
            roomRefreshView.setRefreshing(false);
            progressBarOff();


            int cod = response.code();
            // A 200 can still carry an error message. When it does, only the dialog is shown: the
            // list stays empty and mAdapter is not updated.
            String msg = Utils.getErrorFromResponse(response);

            if (cod == 200) {

                list = new ArrayList<>();

                if (msg != null && msg.length() > 0) {
                    CommonDialog.openSingleDialog(NewRoomStatusActivity.this, "", msg);
                } else {

                    // size counts only washers, dryers and universal pulses. The other groups are
                    // still listed, but the saved subscription data is synced only when at least
                    // one of these three groups has machines.
                    int size = 0;
                    List <RoomStatesBean.DataBean.DryersBean> dryers = response.body().getData().getDryers();
                    List <RoomStatesBean.DataBean.WashersBean> washers = response.body().getData().getWashers();
                    List <RoomStatesBean.DataBean.WashersBean> vendingMachines = response.body().getData().getVending_machines();
                    List <RoomStatesBean.DataBean.WashersBean> games = response.body().getData().getGames();
                    List<RoomStatesBean.DataBean.WashersBean> vendingApisMachines = response.body().getData().getVending_apis();
                    List<RoomStatesBean.DataBean.WashersBean> ultraPulseMachines = response.body().getData().getUltra_pulse();
                    List<RoomStatesBean.DataBean.WashersBean> universalPulsesMachines = response.body().getData().getUniversal_pulses();
                    // add countdown time stamp
                    Long currentTm = System.currentTimeMillis();

                    // Washers (type 1) and dryers (type 2) are added without a title row. Each
                    // later group first gets a row with an empty label, zero time, its type and a
                    // title.
                    if (washers != null && washers.size() > 0) {

                        size += washers.size();
                        for (int i = 0; i < washers.size(); i++) {
                            String SubType = "";
                            // A null or empty sub type becomes "", so rows never carry null here.
                            if (TextUtils.isEmpty(washers.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = washers.get(i).getSub_type();
                            }
                            // isSub starts false for every row; getListBookStatus then sets it
                            // from the saved subscriptions.
                            list.add(new WasherBean(washers.get(i).getLabel_id(), washers.get(i).getSatus()
                                    , washers.get(i).getLeft_time(), washers.get(i).getStatus_text(), false
                                    , currentTm, 1, "", SubType));
                        }
                    }

                    if (dryers != null && dryers.size() > 0) {
                        size += dryers.size();
                        for (int i = 0; i < dryers.size(); i++) {
                            String SubType = "";
                            if (TextUtils.isEmpty(dryers.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = dryers.get(i).getSub_type();
                            }
                            list.add(new WasherBean(dryers.get(i).getLabel_id(), dryers.get(i).getSatus()
                                    , dryers.get(i).getLeft_time(), dryers.get(i).getStatus_text(), false, currentTm, 2, "", SubType));
                        }
                    }


                    if (vendingApisMachines != null && vendingApisMachines.size() > 0){
                        Log.e("robin", "onResponse: " + vendingApisMachines.size());
                        // Title row for type 3. Its empty label and 0 time set it apart from the
                        // machine rows that follow.
                        list.add(new WasherBean("", "","", "",false,0L,3,"Vending APIs",""));
                        for (int i = 0; i < vendingApisMachines.size(); i++){
                            Log.e("robin", "vendingApisMachines: " + vendingApisMachines.get(i).getLabel_id());
                            String SubType = "";
                            if (TextUtils.isEmpty(vendingApisMachines.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = vendingApisMachines.get(i).getSub_type();
                            }
                            list.add(new WasherBean(vendingApisMachines.get(i).getLabel_id(), vendingApisMachines.get(i).getSatus()
                            , vendingApisMachines.get(i).getLeft_time(), vendingApisMachines.get(i).getStatus_text(), false, currentTm, 3, "", SubType));
                        }
                    }

                    // The groups go into the list in a fixed order, types 1 to 7: washers, dryers,
                    // vending APIs, vending machines, ultra pulse, games, universal pulses.
                    if (vendingMachines != null && vendingMachines.size() > 0){
                        list.add(new WasherBean("", "","", "",false,0L,4,"VendingMachines",""));
                        for (int i = 0; i < vendingMachines.size(); i++){
                            Log.e("robin", "vendingMachines: " + vendingMachines.get(i).getLabel_id());
                            String SubType = "";
                            if (TextUtils.isEmpty(vendingMachines.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = vendingMachines.get(i).getSub_type();
                            }
                            list.add(new WasherBean(vendingMachines.get(i).getLabel_id(), vendingMachines.get(i).getSatus()
                                    , vendingMachines.get(i).getLeft_time(), vendingMachines.get(i).getStatus_text(), false, currentTm, 4, "", SubType));
                        }
                    }

                    if (ultraPulseMachines != null && ultraPulseMachines.size() > 0){
                        list.add(new WasherBean("", "","", "",false,0L,5,"Ultra Pulses",""));
                        for (int i = 0; i < ultraPulseMachines.size(); i++){
                            Log.e("robin", "ultraPulseMachines: " + ultraPulseMachines.get(i).getLabel_id());
                            String SubType = "";
                            if (TextUtils.isEmpty(ultraPulseMachines.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = ultraPulseMachines.get(i).getSub_type();
                            }
                            list.add(new WasherBean(ultraPulseMachines.get(i).getLabel_id(), ultraPulseMachines.get(i).getSatus()
                                    , ultraPulseMachines.get(i).getLeft_time(), ultraPulseMachines.get(i).getStatus_text(), false, currentTm, 5, "", SubType));
                        }
                    }

                    if (games != null && games.size() > 0){
                        list.add(new WasherBean("", "","", "",false,0L,6,"Games",""));
                        for (int i = 0; i < games.size(); i++){
                            Log.e("robin", "gamesMachines: " + games.get(i).getLabel_id());
                            String SubType = "";
                            if (TextUtils.isEmpty(games.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = games.get(i).getSub_type();
                            }
                            list.add(new WasherBean(games.get(i).getLabel_id(), games.get(i).getSatus()
                                    , games.get(i).getLeft_time(), games.get(i).getStatus_text(), false, currentTm, 6, "", SubType));
                        }
                    }

                    // Universal pulses is the only titled group that adds to size.
                    if (universalPulsesMachines != null && universalPulsesMachines.size() > 0){
                        size += universalPulsesMachines.size();
                        list.add(new WasherBean("", "","", "",false,0L,7,"Universal Pulses",""));
                        for (int i = 0; i < universalPulsesMachines.size(); i++){
                            Log.e("robin", "universalPulsesMachines: " + universalPulsesMachines.get(i).getLabel_id());
                            String SubType = "";
                            if (TextUtils.isEmpty(universalPulsesMachines.get(i).getSub_type())) {
                                SubType = "";
                            } else {
                                SubType = universalPulsesMachines.get(i).getSub_type();
                            }
                            list.add(new WasherBean(universalPulsesMachines.get(i).getLabel_id(), universalPulsesMachines.get(i).getSatus()
                                    , universalPulsesMachines.get(i).getLeft_time(), universalPulsesMachines.get(i).getStatus_text(), false, currentTm, 7, "", SubType));
                        }
                    }

                    // The order matters: getListBookStatus first copies the saved booking flags
                    // onto the rows and updates the end times. refreshLocalData(-1) then marks
                    // stale records using those updated values.
                    if (size > 0) {
                        getListBookStatus(list);
                        // save data to sp every request
                        refreshLocalData(list, -1, false);
                    }

                    // The adapter gets the new list and the full body even when no group had
                    // machines, so an empty room clears the grid.
                    mAdapter.setNewData(list, response.body());

                }
            }
            /********  If session expired, then proceed to Loggin page again **********/
            else if (cod == 401) {
                // Only the first 401 logs out. iflogout stays false afterwards, so repeated
                // refreshes don't open several sign-outs.
                if (iflogout) {
                    iflogout = false;
                    logout(getString(R.string.err_session_expired_msg));
                }
            } else if (cod == 403) {
                // 403 logs out with the API key message and is not guarded by iflogout.
                logout(getString(R.string.err_api_key_msg));

            } else {

                if (!TextUtils.isEmpty(msg)) {
                    CommonDialog.openSingleDialog(NewRoomStatusActivity.this, "", msg);
                }

            }

        }
    };

    /**
     * For each saved record it finds the rows with the same custom id. A positive left time
     * updates the record's left time and end time. Example: left "90" gives 90000 ms, so a
     * response at T gives end T+90000. A booking stays only while its end time is in the future,
     * and that flag is copied onto the matching rows' isSub. The whole save is written back
     * afterwards.
     */
    private void getListBookStatus( List<WasherBean> list) {
        if (list != null&& list.size() > 0) {
            WashStatusBySave washStatusBySave = SpUtils.getWashStatusBySave(this, AppConfig.USER_ID);
            if (washStatusBySave != null && washStatusBySave.getWashStatusList().size() > 0) {
                //refresh
                for (WashStatus washStatus : washStatusBySave.getWashStatusList()) {
                    for (WasherBean washerBean : list) {
                        String customId = getCustomId(washerBean.lableid);
                        if (washStatus.getCustomId().equals(customId)) {
                            // A zero or unparsable left time keeps the old end time, so that
                            // booking lapses once that time passes.
                            if (conversionLeftTime(washerBean.lefttime) > 0) {
                                washStatus.setLeft_time(conversionLeftTime(washerBean.lefttime));

                                Long endTime = washerBean.getResponseTime() + conversionLeftTime(washerBean.lefttime);
                                washStatus.setEndTime(endTime);
                            }
                        }
                    }
                    if (washStatus.getBook() && washStatus.getEndTime() > System.currentTimeMillis()) {
                        washStatus.setBook(true);
                    } else {
                        washStatus.setBook(false);
                    }
                    // Runs after the booking check above, so a booking that has just expired shows
                    // as unsubscribed in the same pass.
                    for (WasherBean washerBean : list) {
                        String customId = getCustomId(washerBean.lableid);
                        if (customId.equals(washStatus.getCustomId())) {
                            washerBean.isSub = washStatus.getBook();
                        }
                    }
                }

                //刷新完在进行存储
                SpUtils.putWashStatusBySave(NewRoomStatusActivity.this, washStatusBySave, AppConfig.USER_ID);
            }
        }
    }

    // Implementation of Spinner / Drop down list for the rooms of the location
    public class Roomadapter<T> extends ArrayAdapter {
        /**
         * Wraps the shared roomList. Both view methods read rows from the outer roomList by
         * position, which is the same list object passed in here.
         */
        public Roomadapter(@NonNull Context context, int resource, @NonNull List<LocationResponse.Room> objects) {
            super(context, resource, objects);
        }
        @Override
        public int getCount() {
            // Example: two rooms plus the placeholder give a count of 2, so the dropdown lists
            // only the real rooms.
            int count = super.getCount();
            return count > 0 ? count - 1 : count; // decrement the item count because we do not want getView() to retrieve last item of spinner.
        }
        @NonNull
        @Override
        public View getDropDownView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
            // This function is called when the list of the spinner is opened.
            View view = convertView;
            // Inflates a new row only when no recycled view is supplied.
            if (view == null){
                view = LayoutInflater.from(NewRoomStatusActivity.this).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView tv = view.findViewById(android.R.id.text1);
            // Dropdown rows are limited to 12 ems and the selected text to 15, with an ellipsis at
            // the end in both.
            tv.setText(roomList.get(position).getRoomName());
            tv.setMaxEms(12);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(13);
            return view;
        }


        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Builds the view of the selected item inside the spinner,
            // which may also be the hidden last item.
            View view = convertView;
            if (view == null){
                view = LayoutInflater.from(NewRoomStatusActivity.this).inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tv = view.findViewById(android.R.id.text1);
            tv.setText(roomList.get(position).getRoomName());
            tv.setMaxEms(15);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            return view;
        }
    }



    /**
     * Turns a left time in seconds into milliseconds: "45" gives 45000. Null or non-numeric text
     * makes parseLong throw NumberFormatException, so the result is 0. Callers treat 0 as "no time
     * left".
     */
    private Long conversionLeftTime(String str) {
        Long leftTime = 0L;

        try {
            leftTime = Long.parseLong(str);
            leftTime = leftTime * 1000;
        } catch (NumberFormatException e) {
            Log.e("tag", "NewRoomStatusActivity:Number格式化异常,leftTime不能转化为Long");
        }

        return leftTime;
    }

    private void onBackAction() {
        finish();
    }


    /**
     * Uses AppConfig.LOCATION_ID rather than the location_id field. Example: location "7", room
     * number "3" and label "W12" give "7_3_W12".
     */
    private String getCustomId(String lableid) {
        String id = AppConfig.LOCATION_ID + "_" + room_number + "_" + lableid;
        return id;//locationId_roomNumber_lableid
    }

    /**
     * Campus builds add the banner to the root frame. Other builds place it relative to bottom_bar
     * through the widget-based method.
     */
    private void initBannerAd() {
        if (AppConfig.APP_IS_CAMPUS) {
            AdvertisingManager.getInstance().addBannerToRelativeLayout(
                    this, NewRoomStatusActivity.class.getSimpleName(), mRlRootFrame);
        } else {
            AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(
                    this, NewRoomStatusActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar, 2);
        }
    }

    /**
     * Shows the progress bar, then asks for the location's rooms; locationCallback handles the
     * answer.
     */
    private void initRoomList( ) {
        progressBarOn();
        WbApiModule.getLocationSigin(locationCallback);
    }

    /**
     * Function to refresh washer and dryer information.
     * @param isFirst
     */
    public void initData(boolean isFirst) {


        // isFirst decides only whether the progress bar is used; roomStatusCallback turns it off.
        // With no room chosen, nothing is requested and only the swipe indicator stops.
        if (Utils.isNetworkAvailable(this)) {
            if (isFirst) {
                progressBarOn();
            }
            if (TextUtils.isEmpty(room_id)) {
                roomRefreshView.setRefreshing(false);
            } else {
                room_not_select.setVisibility(View.GONE);
                room_satus_rv.setVisibility(View.VISIBLE);
                WbApiModule.getNewRoomStatus(roomStatusCallback, location_id, room_id);
            }

        }else{
            roomRefreshView.setRefreshing(false);
            if (isFirst) {
                progressBarOff();
            }
            // Offline, both indicators stop and an internet-check dialog appears; no request is
            // made.
            CommonDialog.openSingleDialog(this, getString(R.string.err_refill_title), getString(R.string.check_internet));
        }

    }


    /**
     * Check if there at least 5 labels to be subscribed
     * @return Judge result
     */
    public boolean isBookFive() {
        // Counts the saved records whose booking flag is set. Without a saved list the count is 0,
        // so the result is false. Example: four booked records give false and five give true.
        int num = 0;
        WashStatusBySave washStatusBySave = SpUtils.getWashStatusBySave(this, AppConfig.USER_ID);
        if (washStatusBySave != null && washStatusBySave.getWashStatusList().size() > 0) {
            for (WashStatus status : washStatusBySave.getWashStatusList()) {
                if (status.getBook()) {
                    num += 1;
                }
            }
        }
        return num >= 5 ? true : false;
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise campus builds just finish, and other builds
        // open MainActivity before finishing.
        DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);


        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (AppConfig.APP_IS_CAMPUS) {
                onBackAction();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_room_status_new);

        // Each new instance may log out once on a 401 from the status request.
        iflogout = true;
        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
        bottom_home_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));

        bottom_home_img.setImageResource(R.drawable.bottom_home_off);
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_on);
        bottom_room_status_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);
        mTitle.setText(getText(R.string.title_room_status));


        // The menu button, title bar and bottom bar belong to the frame set up by initFrame above;
        // this screen marks its own bottom tab as active.
        mMenuBtn = findViewById(R.id.actionbar_menu_icon);

        roomRefreshView = findViewById(R.id.roomstatus_content);

        roomNameView = findViewById(R.id.rs_room_name);


        if (AppDict.isCampus()) {
            ConfigManager.initData();
        }


        roomNameView.setText(roomName);
        roomName = "";
        // room_id and location_id are read from AppConfig once at creation. Later spinner changes
        // update both the field and AppConfig.USER_ROOM. A room picked in the room list
        // (NewRoomsActivity) comes as the "room_id" extra and becomes the selected room.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("room_id"))) {
            AppConfig.USER_ROOM = getIntent().getStringExtra("room_id");
        }
        // The fields are read once here; later changes go through the spinner listeners, which
        // update both the field and AppConfig.USER_ROOM.
        room_id = AppConfig.USER_ROOM;
        location_id = AppConfig.LOCATION_ID;

        roomNameView.setText("");


        roomRefreshView.setOnRefreshListener(roomRefreshListener);
        //---------------------------------------
        room_not_select = findViewById(R.id.room_not_select);
        re_room_sp = findViewById(R.id.re_room_sp);
        re_room_sp_line = findViewById(R.id.re_room_sp_line);
        re_room_tv = findViewById(R.id.re_room_tv);
        room_satus_rv = findViewById(R.id.room_satus_rv);

        re_room_sp.setVisibility(View.VISIBLE);
        re_room_img = findViewById(R.id.re_room_img);

        // Adds a PlaceholderDecoration of 80 dp, converted to pixels for this device.
        room_satus_rv.addItemDecoration(new PlaceholderDecoration(Utils.dip2px(this, 80)));
        //setting for prevent item change animation in RecyclerView//设置禁止在RecyclerView中实则item改变的动画
        room_satus_rv.getItemAnimator().setChangeDuration(0);
        // Machine rows are laid out two per line.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        room_satus_rv.setLayoutManager(layoutManager);
        // The adapter is bound before any data arrives; roomStatusCallback feeds it through
        // setNewData.
        mAdapter = new CountDownTimerAdapter(this);
        mAdapter.bindAdapterToRecyclerView(room_satus_rv);
        // Resets the shared list, so the rooms loaded by an earlier instance are dropped.
        roomList = new ArrayList<>();
        /********  get the room-LIST **********/
        //remember and selected
        if (roomList.size() > 0 && !TextUtils.isEmpty(room_id)) {

            // This branch rebuilds the spinner from rooms already in memory and goes straight to
            // the status request, without asking for the location.
            Roomadapter adapter = new Roomadapter(NewRoomStatusActivity.this,
                    R.layout.support_simple_spinner_dropdown_item, roomList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            re_room_sp.setAdapter(adapter);

            re_room_sp.setSelection(AppConfig.ROOM_NUM, true);

            // location change
            re_room_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0,
                                           View arg1, int arg2, long arg3) {

                    // Unlike the listener in locationCallback, this one treats every position as a
                    // real room.
                    AppConfig.ROOM_NUM = arg2;
                    room_id = roomList.get(arg2).getRoomIdTrue();

                    AppConfig.USER_ROOM = room_id;
                    room_not_select.setVisibility(View.GONE);
                    room_satus_rv.setVisibility(View.VISIBLE);

                    initData(true);
                }
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            re_room_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    re_room_sp.performClick();
                }
            });
            /********  let's get the room-status here **********/
            initData(true);
        } else {
            // Otherwise the rooms are fetched first; locationCallback then selects the room and
            // loads its status.
            initRoomList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁倒计时的handler;
        mAdapter.destroy();


    }


    @Override
    public void onPause() {
        // Pairs with the registration in onResume. The same receiver instance is registered on
        // every resume, so it must be unregistered on every pause.
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
        // Saves the current location and room through ConfigManager each time the screen is left.
        ConfigManager.saveRoom(AppConfig.LOCATION_ID, AppConfig.USER_ROOM);
    }

    /**
     * Requests the ad level and registers the network state receiver.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // Without a user id, the sign-in screen is started; the rest of the method still runs.
        if (TextUtils.isEmpty(AppConfig.USER_ID)) {
            startActivity(new Intent(this, SignInActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The ad level is requested only when a location code is set, sent as the "uln" parameter;
        // adLevelCallback then places the banner.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> param = new HashMap<>();
            param.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adLevelCallback, param);
        }

        Log.e("0099","onResume: ");
        // The receiver is created once and reused across resumes.
        if (netWorkStateReceiver == null){
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Android 13 and later get the overload with a flags argument. The SuppressLint on this
        // method covers the raw constant passed there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            //API 33 (Android 13) or higher
            registerReceiver(netWorkStateReceiver, filter ,4);
        }else{
            registerReceiver(netWorkStateReceiver, filter);
        }

    }

    /**
     * Update washerBeanList to local save
     *
     * @param washerBeanList (updated list)
     * @param position       position >=0,ontime refresh;position =-1,period refresh
     * @param isAdd          if need add ori-wash-status in save
     */
    public void refreshLocalData(List<WasherBean> washerBeanList, int position, boolean isAdd) {
        // Syncs the rows with the subscription records saved per user. Position -1 marks records
        // stale: a positive left time updates the left time and end time and marks unbooked
        // records obsolete, while zero time marks the record obsolete. A real position either adds
        // a record for that row (isAdd) or copies its isSub onto matching records. With no save
        // yet and isAdd, a new save holds every subscribed row. The result is then saved and
        // posted on EventBus.
        if (washerBeanList != null && washerBeanList.size() > 0) {
            WashStatusBySave washStatusBySave = SpUtils.getWashStatusBySave(this, AppConfig.USER_ID);
            boolean isPeriod = (position == -1) ? true : false;
            if (isPeriod) {
                //---------------定时刷新------------------------查队列
                if (washStatusBySave != null && washStatusBySave.getWashStatusList().size() > 0) {
                    //refresh
                    for (WasherBean washerBean : washerBeanList) {
                        for (WashStatus status : washStatusBySave.getWashStatusList()) {
                            if (getCustomId(washerBean.lableid).equals(status.getCustomId())) {
                                if (conversionLeftTime(washerBean.lefttime) > 0) {
                                    Long leftTime = conversionLeftTime(washerBean.lefttime);
                                    status.setLeft_time(leftTime);

                                    // Example: left "600" and a response at T give an end time of
                                    // T+600000, as in getListBookStatus.
                                    Long endTime = washerBean.responseTime + leftTime;
                                    status.setEndTime(endTime);

                                    //非订阅状态，在下一次请求后进行内存清除；订阅的状态保存
                                    if (!status.getBook()) {
                                        status.setObsolete(true);
                                    }

                                } else {
                                    //过期返回
                                    status.setObsolete(true);
                                }

                            }
                        }
                    }
                }
            } else {
                if (washStatusBySave != null && washStatusBySave.getWashStatusList().size() > 0) {
                    //------------每次请求刷新一遍---------------------------查队列
                    WasherBean thisWasherBean = washerBeanList.get(position);
                    if (isAdd) {
                        Long leftTime = conversionLeftTime(thisWasherBean.lefttime);
                        // A record stores the label, left time in ms, booking flag, custom id, end
                        // time, roomName and room_number.
                        WashStatus status = new WashStatus(thisWasherBean.lableid, leftTime
                                , thisWasherBean.isSub, getCustomId(thisWasherBean.lableid)
                                , leftTime + thisWasherBean.responseTime, roomName, room_number);
                        washStatusBySave.getWashStatusList().add(status);
                    } else {
                        for (WashStatus status : washStatusBySave.getWashStatusList()) {
                            if (status.getCustomId().equals(getCustomId(thisWasherBean.lableid))) {
                                status.setBook(thisWasherBean.isSub);

                            }
                        }


                    }
                } else {
                    //---------------第一次请求数据----------------------添加队列
                    if (isAdd) {
                        List<WashStatus> washStatusList = new ArrayList<WashStatus>();
                        for (WasherBean washerBean : washerBeanList) {
                            if (washerBean.isSub) {
                                Long leftTime = conversionLeftTime(washerBean.lefttime);
                                washStatusList.add(new WashStatus(washerBean.lableid, leftTime
                                        , washerBean.isSub, getCustomId(washerBean.lableid)
                                        , leftTime + washerBean.responseTime, roomName, room_number));
                            }
                        }
                        washStatusBySave = new WashStatusBySave();
                        washStatusBySave.setWashStatusList(washStatusList);
                    }
                }
            }
            // Saves even when washStatusBySave is still null, which happens when there was no save
            // and isAdd is false.
            SpUtils.putWashStatusBySave(this, washStatusBySave, AppConfig.USER_ID);
            // A NotificationCountdown is created with the application context on every successful
            // call.
            new NotificationCountdown(getApplicationContext());
            //发送一个有状态的数据源，通知其余页面进行一个数据刷新

            if (null != washStatusBySave) {
                // Other screens listening on EventBus get the same saved object that was just
                // stored; nothing is posted when it is null.
                EventBus.getDefault().post(washStatusBySave);
                Log.e("tag", "NewRoomStatus发送通知给service");
            }
        } else {
            // An empty or null list only writes a log; nothing is saved or posted.
            Log.e("tag", "NewRoomStatusActivity:washerBeanList没有数据,请重新传参");
        }

    }


    public void showDialog(Context mContext, String msg) {
        // The message becomes the dialog title and the body is left empty.
        CommonDialog.openSingleDialog(mContext, msg, "");
    }


    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("","onReceive: 9");
            // Before Lollipop, Wi-Fi and mobile are checked one by one. Any connected network
            // refetches the rooms when the list is empty, then refreshes the status; with neither
            // connected, a dialog asks the user to check the connection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mWiFiNetworkInfo.isConnected() && mMobileNetworkInfo.isConnected()) {
                    if (roomList.size() <= 0) {
                        initRoomList();
                    }
                    initData(false);
                } else if (mWiFiNetworkInfo.isConnected() && !mMobileNetworkInfo.isConnected()) {
                    Log.e("","onReceive:wifi ");
                    if (roomList.size() <= 0) {
                        initRoomList();
                    }
                    initData(false);
                } else if (!mWiFiNetworkInfo.isConnected() && mMobileNetworkInfo.isConnected()) {

                    if (roomList.size() <= 0) {
                        initRoomList();
                    }
                    initData(false);
                } else {

                    CommonDialog.openSingleDialog(NewRoomStatusActivity.this, getString(R.string.err_refill_title), getString(R.string.check_internet));
                }
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = cm.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                   NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);

                    String connectInfo = networkInfo.getTypeName() + " connect is " + networkInfo.isConnected();
                }
                // On newer versions, any network object, connected or not, counts as online. Work
                // is done only when a room is chosen: it reloads the rooms if the list is empty
                // and requests the status directly, without the checks in initData.
                if (networks.length > 0) {
                    if (!TextUtils.isEmpty(room_id)) {
                        if (roomList.size() <= 0) {
                            WbApiModule.getLocationSigin(locationCallback);
                        }

                        WbApiModule.getNewRoomStatus(roomStatusCallback, location_id, room_id);


                    }
                } else {
                    // With no networks at all, the same internet-check dialog as initData is
                    // shown.
                    CommonDialog.openSingleDialog(NewRoomStatusActivity.this, getString(R.string.err_refill_title), getString(R.string.check_internet));
                }

            }
        }

    }


}
