package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.RoomStatus.RoomStatesBean;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.fragment.MyServiceRequest1Fragment;
import com.evvolin.kiosoft2.fragment.MyServiceRequest2Fragment;
import com.evvolin.kiosoft2.fragment.MyServiceRequest3Fragment;
import com.evvolin.kiosoft2.fragment.MyServiceRequest4Fragment;
import com.evvolin.kiosoft2.fragment.MyServiceRequest5Fragment;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The in-app service request, one page at a time in service_request_fragment_container:
 * <ol>
 * <li>MyServiceRequest1Fragment: a problem with a machine, or another problem;</li>
 * <li>MyServiceRequest2Fragment: the machine, scanned or typed; this screen looks it up among the
 * user's own cycles, then in the rooms of the location;</li>
 * <li>MyServiceRequest3Fragment (machine problem) or MyServiceRequest5Fragment (other problem):
 * the problem and a description, submitted by the fragment;</li>
 * <li>MyServiceRequest4Fragment: the request is in; after a short countdown the home screen opens.</li>
 * </ol>
 * The fragments use this screen's isNetworkAvailable, progressBarOn and progressBarOff.
 */
public class MyServiceRequestActivity extends BaseActivity
        implements MyServiceRequest1Fragment.OnFragment1InteractionListener,
        MyServiceRequest2Fragment.OnFragment2InteractionListener,
        MyServiceRequest3Fragment.OnFragment3InteractionListener {

    /** Machine types as MyServiceRequest3Fragment reads them ("_Stack": a stacked washer-dryer). */
    private static final String TYPE_WASHER = "Washer";
    private static final String TYPE_STACKED_WASHER = "Washer_Stack";
    private static final String TYPE_DRYER = "Dryer";

    public Fragment currentFragment;
    public MyServiceRequest4Fragment doneFragment;

    /**
     * After a submit: 3 s, a tick a second, showing 3, 2, 1 (millisUntilFinished / 1000 + 1), then
     * the home screen.
     */
    public CountDownTimer returnTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (doneFragment != null) {
                doneFragment.setMessage(getString(R.string.countDownMessage, (millisUntilFinished / 1000 + 1) + ""));
            }
        }

        @Override
        public void onFinish() {
            goHome();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_service_request);

        mTitle.setText(getString(R.string.navi_sr));
        checkServiceRequestItem();
        actionbar_back_icon.setOnClickListener(v -> onBackAction());

        bottom_home_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_home_img.setImageResource(R.drawable.bottom_home_off);
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_off);
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_on);
        bottom_request_service_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));

        if (savedInstanceState == null) {
            showPage(new MyServiceRequest1Fragment());
        } else {
            // The fragment manager has put the last page back.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.service_request_fragment_container);
            if (currentFragment instanceof MyServiceRequest4Fragment) {
                doneFragment = (MyServiceRequest4Fragment) currentFragment;
                returnTimer.start();
            }
            updateNavigation();
        }
    }

    /** Shows one page in place of the current one. */
    public final void showPage(Fragment fragment) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        currentFragment = fragment;
        // Pages also change from network callbacks, which may come after the state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.service_request_fragment_container, fragment)
                .commitAllowingStateLoss();
        updateNavigation();
    }

    /** The first page has the drawer's menu button; the later ones a back arrow instead. */
    private void updateNavigation() {
        boolean firstPage = currentFragment == null || currentFragment instanceof MyServiceRequest1Fragment;
        actionbar_back_icon.setVisibility(firstPage ? View.GONE : View.VISIBLE);
        mMenuBtn.setVisibility(firstPage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMachineProblemClick() {
        showPage(new MyServiceRequest2Fragment());
    }

    @Override
    public void onOtherProblemClick() {
        showPage(MyServiceRequest5Fragment.newInstance("", ""));
    }

    @Override
    public void onMachineSelected(String labelId, boolean scanned) {
        // A machine of the user's own cycles is known already, with its serial number.
        for (RoomStatus status : new ArrayList<>(cycleList)) {
            if (sameLabel(status.getLabelId(), labelId)) {
                openProblemPage(status.getLabelId(), status.getRoomId(),
                        status.isDryer() ? TYPE_DRYER : TYPE_WASHER, status.getSerialNumber());
                return;
            }
        }
        if (!isNetworkAvailable()) {
            CommonDialog.openSingleDialog(this, getString(R.string.submit_failed), getString(R.string.check_internet));
            return;
        }
        // Otherwise the machine is looked for in the rooms of the location, one room after another.
        progressBarOn();
        WbApiModule.getLocation(new Callback<LocationResponse>() {
            @Override
            public void onResponse(@NonNull Call<LocationResponse> call, @NonNull Response<LocationResponse> response) {
                if (response.code() == 401) {
                    progressBarOff();
                    logout(getString(R.string.err_session_expired_msg));
                    return;
                }
                LocationResponse body = response.body();
                if (response.code() == 200 && body != null && body.getRooms() != null) {
                    searchRooms(new ArrayList<>(body.getRooms()), 0, labelId, scanned, false);
                } else {
                    progressBarOff();
                    machineNotFound(scanned);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocationResponse> call, @NonNull Throwable t) {
                progressBarOff();
                CommonDialog.openSingleDialog(MyServiceRequestActivity.this, getString(R.string.submit_failed),
                        getString(R.string.check_internet));
            }
        });
    }

    /**
     * Asks for the machines of rooms[index], then of the next room, until one has the machine.
     * anyFailed: a room could not be read, so a machine not found may only not have been seen.
     */
    private void searchRooms(List<LocationResponse.Room> rooms, int index, String labelId, boolean scanned,
                             boolean anyFailed) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (index >= rooms.size()) {
            progressBarOff();
            if (anyFailed) {
                CommonDialog.openSingleDialog(this, getString(R.string.submit_failed), getString(R.string.check_internet));
            } else {
                machineNotFound(scanned);
            }
            return;
        }
        LocationResponse.Room room = rooms.get(index);
        if (TextUtils.isEmpty(room.getRoomIdTrue())) {
            // A room without an id cannot be asked for; it is passed over.
            searchRooms(rooms, index + 1, labelId, scanned, anyFailed);
            return;
        }
        WbApiModule.getNewRoomStatus(new Callback<RoomStatesBean>() {
            @Override
            public void onResponse(@NonNull Call<RoomStatesBean> call, @NonNull Response<RoomStatesBean> response) {
                if (response.code() == 401) {
                    progressBarOff();
                    logout(getString(R.string.err_session_expired_msg));
                    return;
                }
                RoomStatesBean body = response.body();
                if (response.isSuccessful() && body != null && body.getData() != null) {
                    RoomStatesBean.DataBean data = body.getData();
                    if (data.getWashers() != null) {
                        for (RoomStatesBean.DataBean.WashersBean washer : data.getWashers()) {
                            if (sameLabel(washer.getLabel_id(), labelId)) {
                                progressBarOff();
                                openProblemPage(washer.getLabel_id(), room.getRoomIdTrue(),
                                        isStacked(washer.getSub_type()) ? TYPE_STACKED_WASHER : TYPE_WASHER, "");
                                return;
                            }
                        }
                    }
                    if (data.getDryers() != null) {
                        for (RoomStatesBean.DataBean.DryersBean dryer : data.getDryers()) {
                            if (sameLabel(dryer.getLabel_id(), labelId)) {
                                progressBarOff();
                                openProblemPage(dryer.getLabel_id(), room.getRoomIdTrue(), TYPE_DRYER, "");
                                return;
                            }
                        }
                    }
                    searchRooms(rooms, index + 1, labelId, scanned, anyFailed);
                } else {
                    searchRooms(rooms, index + 1, labelId, scanned, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RoomStatesBean> call, @NonNull Throwable t) {
                searchRooms(rooms, index + 1, labelId, scanned, true);
            }
        }, AppConfig.LOCATION_ID, room.getRoomIdTrue());
    }

    /** Machine numbers match whatever their case and leading zeros ("007" is "7"). */
    private static boolean sameLabel(String known, String entered) {
        if (known == null || entered == null) {
            return false;
        }
        return normalizeLabel(known).equals(normalizeLabel(entered));
    }

    private static String normalizeLabel(String label) {
        String s = label.trim().toUpperCase(Locale.ROOT);
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    /** A stacked machine (washer under dryer) is reported with the problems of both. */
    private static boolean isStacked(String subType) {
        return subType != null && subType.toLowerCase(Locale.ROOT).contains("stack");
    }

    private void machineNotFound(boolean scanned) {
        CommonDialog.openSingleDialog(this, getString(R.string.machine_not_found),
                getString(scanned ? R.string.please_scan_again : R.string.check_machine_number));
    }

    private void openProblemPage(String labelId, String roomId, String machineType, String serialNumber) {
        showPage(MyServiceRequest3Fragment.newInstance(labelId, roomId == null ? "" : roomId, machineType,
                serialNumber == null ? "" : serialNumber, AppConfig.LOCATION_ID));
    }

    @Override
    public void onClickSubmitSuccess() {
        doneFragment = MyServiceRequest4Fragment.newInstance(getString(R.string.countDownMessage, "3"));
        showPage(doneFragment);
        returnTimer.cancel();
        returnTimer.start();
    }

    /** Home: the room status on campus, the main screen elsewhere. */
    public final void goHome() {
        returnTimer.cancel();
        Intent intent = new Intent(this, AppConfig.APP_IS_CAMPUS ? NewRoomStatusActivity.class : MainActivity.class);
        startActivity(intent);
        finish();
    }

    /** Back goes one page back; from the first page, and after a submit, it goes home. */
    public final void onBackAction() {
        // Nothing changes while a request is under way.
        if (progressIsOn) {
            return;
        }
        if (currentFragment instanceof MyServiceRequest3Fragment) {
            showPage(new MyServiceRequest2Fragment());
        } else if (currentFragment instanceof MyServiceRequest2Fragment
                || currentFragment instanceof MyServiceRequest5Fragment) {
            showPage(new MyServiceRequest1Fragment());
        } else {
            goHome();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    private void checkServiceRequestItem() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_service_request);
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkServiceRequestItem();
        // The banner level is asked for on every resume, and only when a location code is known.
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)) {
            Map<String, String> params = new HashMap<>();
            params.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adLevelCallback, params);
        }
    }

    public Callback<AdLevel> adLevelCallback = new Callback<AdLevel>() {
        @Override
        public void onResponse(@NonNull Call<AdLevel> call, @NonNull Response<AdLevel> response) {
            AdLevel level = response.body();
            if (level != null && level.getStatus() == 200) {
                // Ads are on only when StartAppAD is exactly "1"; Low, Medium and High map to
                // levels 1 to 3, anything else to 1.
                AdvertisingManager.sAdFlag = "1".equals(level.getStartAppAD());
                String name = level.getStartAppLevel();
                if ("High".equals(name)) {
                    AdvertisingManager.getInstance().setLevel(3);
                } else if ("Medium".equals(name)) {
                    AdvertisingManager.getInstance().setLevel(2);
                } else {
                    AdvertisingManager.getInstance().setLevel(1);
                }
            } else {
                AdvertisingManager.sAdFlag = false;
            }
            initBannerAd();
        }

        @Override
        public void onFailure(@NonNull Call<AdLevel> call, @NonNull Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }
    };

    public final void initBannerAd() {
        if (isFinishing()) {
            return;
        }
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(this,
                MyServiceRequestActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer must not open the home screen for a screen that is gone.
        returnTimer.cancel();
    }
}
