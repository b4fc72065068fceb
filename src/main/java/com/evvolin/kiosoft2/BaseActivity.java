package com.evvolin.kiosoft2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.RoomStatus.NewRoomsActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.HomeMachineTimerEvent;
import com.evvolin.kiosoft2.models.MachineTimerEvent;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.subaccount.MangeSubAccountActivity;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The frame of the signed-in screens: the navigation drawer (activity_main), the app bar with the
 * title, menu and back icons, the bottom bar (app_bar_main) and the progress overlays. A screen
 * puts its own layout into main_frame with initFrame. It also holds the running cycles of the
 * user and their countdown timers, which the home screen and the cycle list share.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "BaseActivity";

    // Selected sub-account (id and name); empty for the main account.
    public static String mainId = "";
    public static String mainName = "";

    // The user's running cycles, the same cycles grouped by room, the room keys in display order,
    // and one countdown per machine keyed "uln,roomId,labelId".
    public static List<RoomStatus> cycleList = new ArrayList<>();
    public static Map<String, List<RoomStatus>> statusMap = new LinkedHashMap<>();
    public static List<String> parentList = new ArrayList<>();
    public static Map<String, RoomCycleTimer> machineTimerMap = new HashMap<>();

    public Context mContext;
    public Activity mActivity;
    public Gson gson = new Gson();

    public DrawerLayout drawer;
    public NavigationView mNavigationView;
    public Toolbar toolbar;
    public TextView mTitle;
    public ImageView mTitleImg;
    public ImageView mMenuBtn;
    public ImageView actionbar_back_icon;
    public RelativeLayout mRlRootFrame;
    public FrameLayout mainFrame;
    public RelativeLayout progressBar;
    public RelativeLayout progressBar1;
    public boolean progressIsOn = false;
    public boolean isConnecting = false;
    // False while a start flow shows its own progress, so the overlay is not put on again.
    public boolean isProgressCanOn = true;

    public TextView userIdView;
    public LinearLayout bar_userinfo_line;
    public RelativeLayout rl_bt_connect;
    public RelativeLayout rl_bt_message;

    public LinearLayout bottomBar;
    public ImageView bottom_home_img;
    public ImageView bottom_room_status_img;
    public ImageView bottom_request_service_img;
    public TextView bottom_home_tv;
    public TextView bottom_room_status_tv;
    public TextView bottom_request_service_tv;

    public ImageView startmachine_message_show;
    public LinearLayout startmachine_message_lin3;
    public TextView startmachine_message_tv3;
    public TextView startmachine_message_tv3_left;
    public TextView startmachine_message_tv4;

    /** The frame's screens show the language the user chose (SettingsActivity). */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_main);

        drawer = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        TextView naviSrc = mNavigationView.getHeaderView(0).findViewById(R.id.navi_src);
        naviSrc.setText(AppConfig.SRC);

        toolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.main_toolbar_title);
        mTitleImg = findViewById(R.id.title_bar_img);
        mMenuBtn = findViewById(R.id.actionbar_menu_icon);
        actionbar_back_icon = findViewById(R.id.actionbar_back_icon);
        mRlRootFrame = findViewById(R.id.rl_root_frame);
        mainFrame = findViewById(R.id.main_frame);
        progressBar = findViewById(R.id.progress_bar);
        progressBar1 = findViewById(R.id.progress_bar1);
        userIdView = findViewById(R.id.bar_userinfo_tv);
        bar_userinfo_line = findViewById(R.id.bar_userinfo_line);
        rl_bt_connect = findViewById(R.id.rl_bt_connect);
        rl_bt_message = findViewById(R.id.rl_bt_message);

        bottomBar = findViewById(R.id.bottom_bar);
        bottom_home_img = findViewById(R.id.bottom_home_img);
        bottom_room_status_img = findViewById(R.id.bottom_room_status_img);
        bottom_request_service_img = findViewById(R.id.bottom_request_service_img);
        bottom_home_tv = findViewById(R.id.bottom_home_tv);
        bottom_room_status_tv = findViewById(R.id.bottom_room_status_tv);
        bottom_request_service_tv = findViewById(R.id.bottom_request_service_tv);

        startmachine_message_show = findViewById(R.id.startmachine_message_show);
        startmachine_message_lin3 = findViewById(R.id.startmachine_message_line3);
        startmachine_message_tv3 = findViewById(R.id.startmachine_message_tv3);
        startmachine_message_tv3_left = findViewById(R.id.startmachine_message_tv3_left);
        startmachine_message_tv4 = findViewById(R.id.startmachine_message_tv4);

        mMenuBtn.setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        actionbar_back_icon.setOnClickListener(v -> finish());
        findViewById(R.id.bottom_home).setOnClickListener(v -> openHome());
        findViewById(R.id.bottom_room_status).setOnClickListener(v -> openRoomStatus());
        findViewById(R.id.bottom_request_service).setOnClickListener(
                v -> startActivity(new Intent(this, ServiceRequestWebActivity.class)));
    }

    /** Registered once shown, unless the screen registered itself in its onCreate. */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** SettingsActivity switched the language: the open screen is drawn again in it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchLanguage(SettingsActivity.EventSwitchLanguage event) {
        recreate();
    }

    /** Puts the screen's layout into the frame's content slot. */
    public void initFrame(int layoutRes) {
        initFrame(LayoutInflater.from(this).inflate(layoutRes, mainFrame, false));
    }

    public void initFrame(View content) {
        mainFrame.removeAllViews();
        mainFrame.addView(content);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        drawer.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_home) {
            openHome();
        } else if (id == R.id.nav_roomstatus) {
            openRoomStatus();
        } else if (id == R.id.nav_cycle) {
            startActivity(new Intent(this, CycleStatusActivity.class));
        } else if (id == R.id.nav_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.nav_announcement) {
            startActivity(new Intent(this, AnnouncementsActivity.class));
        } else if (id == R.id.nav_credit_card) {
            startActivity(new Intent(this, CreditActivity.class));
        } else if (id == R.id.nav_my_account) {
            startActivity(new Intent(this, MyAccountWebActivity.class));
        } else if (id == R.id.nav_refund) {
            startActivity(new Intent(this, RefundActivity.class));
        } else if (id == R.id.nav_service_request) {
            // The drawer's item is the in-app request; the bottom bar's tab opens the web page.
            startActivity(new Intent(this, MyServiceRequestActivity.class));
        } else if (id == R.id.manage_sub) {
            startActivity(new Intent(this, MangeSubAccountActivity.class));
        } else if (id == R.id.nav_refer) {
            startActivity(new Intent(this, GetBonusActivity.class));
        } else if (id == R.id.nav_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.nav_biometric) {
            startActivity(new Intent(this, BiometricActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_help) {
            startActivity(new Intent(this, HelpWebActivity.class));
        } else if (id == R.id.nav_1) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (id == R.id.nav_2) {
            startActivity(new Intent(this, TermsActivity.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_signout) {
            logout(null);
        }
        return true;
    }

    /** The home screen: the room status on campus, else the main screen. */
    public void openHome() {
        Class<?> home = AppConfig.APP_IS_CAMPUS ? NewRoomStatusActivity.class : MainActivity.class;
        if (!home.isInstance(this)) {
            startActivity(new Intent(this, home).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    public void openRoomStatus() {
        if (AppConfig.APP_IS_CAMPUS) {
            openHome();
        } else if (!(this instanceof NewRoomsActivity)) {
            startActivity(new Intent(this, NewRoomsActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public void progressBarOn() {
        progressIsOn = true;
        progressBar.setVisibility(View.VISIBLE);
    }

    public void progressBarOff() {
        progressIsOn = false;
        progressBar.setVisibility(View.GONE);
    }

    public void progressBarOff1() {
        progressBar1.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    /** Closes the drawer and keeps it closed, e.g. while a Bluetooth connection is under way. */
    public void DrawableCanClose() {
        drawer.closeDrawer(GravityCompat.START);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /** Lets the drawer open again. */
    public void DrawableCanOpen() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void showDialogFragment(DialogFragment fragment, String tag) {
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            fragment.show(getSupportFragmentManager(), tag);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void logout(String msg) {
        logout(getString(R.string.app_name), msg);
    }

    /**
     * Signs the user out: the saved user and the running cycles are cleared and the sign-in
     * screen opens. A message, where given, is shown first.
     */
    public void logout(String title, String msg) {
        for (RoomCycleTimer timer : machineTimerMap.values()) {
            timer.cancel();
        }
        machineTimerMap.clear();
        cycleList.clear();
        statusMap.clear();
        parentList.clear();
        mainId = "";
        mainName = "";
        ConfigManager.removeUser();
        if (msg == null || msg.isEmpty()) {
            openSignIn();
        } else {
            CommonDialog.openSingleDialog(this, title, msg, dialog -> openSignIn());
        }
    }

    private void openSignIn() {
        Intent intent = new Intent(this, SignInActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Counts down one machine's cycle, a tick a minute: the remaining time is kept on the status and
     * the lists are refreshed. When the cycle ends it leaves the cycle list, and the home screen
     * shows it as finished for one more hour (inHour; the home screen restarts the countdown for
     * that hour on event 14); when that hour ends too, it leaves the home screen (event 5).
     */
    public static class RoomCycleTimer extends CountDownTimer {
        /** How long a finished cycle stays on the home screen (as MainActivity.restoreCycles keeps it). */
        private static final long FINISHED_SHOWN_MS = 3600000L;

        private final Map<String, List<RoomStatus>> statusMap;
        private final List<String> parentList;
        private final RoomStatus status;

        public RoomCycleTimer(long millisInFuture, long countDownInterval, Map<String, List<RoomStatus>> statusMap,
                              List<String> parentList, RoomStatus status) {
            super(millisInFuture, countDownInterval);
            this.statusMap = statusMap;
            this.parentList = parentList;
            this.status = status;
            if (!status.isInHour()) {
                group(statusMap, parentList, status);
            }
        }

        /**
         * Puts the cycle into its room's group (the cycle list screen shows one group per room),
         * in place of an earlier cycle of the same machine. The room key is "uln,roomId:title",
         * the title being the room's name or number as the cycle says (showName).
         */
        private static void group(Map<String, List<RoomStatus>> statusMap, List<String> parentList, RoomStatus status) {
            String key = status.getUln() + "," + status.getRoomId() + ":"
                    + (status.isShowName() ? status.getRoomName() : status.getRoomId());
            List<RoomStatus> room = statusMap.get(key);
            if (room == null) {
                room = new ArrayList<>();
                statusMap.put(key, room);
                parentList.add(key);
            }
            for (int i = 0; i < room.size(); i++) {
                if (String.valueOf(room.get(i).getLabelId()).equals(String.valueOf(status.getLabelId()))) {
                    room.remove(i);
                    break;
                }
            }
            room.add(status);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            status.setRemainingTime(millisUntilFinished);
            EventBus.getDefault().post(new HomeMachineTimerEvent(1, cycleList, status));
            EventBus.getDefault().post(new MachineTimerEvent(1, statusMap, parentList));
        }

        @Override
        public void onFinish() {
            for (String key : new ArrayList<>(parentList)) {
                List<RoomStatus> room = statusMap.get(key);
                if (room != null && room.remove(status) && room.isEmpty()) {
                    statusMap.remove(key);
                    parentList.remove(key);
                }
            }
            EventBus.getDefault().post(new MachineTimerEvent(2, statusMap, parentList));
            if (!status.isInHour()) {
                status.setInHour(true);
                status.setRemainingTime(FINISHED_SHOWN_MS);
                EventBus.getDefault().post(new HomeMachineTimerEvent(14, cycleList, status));
                return;
            }
            status.setRemainingTime(0);
            cycleList.remove(status);
            EventBus.getDefault().post(new HomeMachineTimerEvent(5, cycleList, status));
        }
    }

    /** The same countdown, as the home screen names it when it restarts one machine's timer. */
    public static class MachineCountDownTimer extends RoomCycleTimer {
        public MachineCountDownTimer(long millisInFuture, long countDownInterval, Map<String, List<RoomStatus>> statusMap,
                                     List<String> parentList, RoomStatus status) {
            super(millisInFuture, countDownInterval, statusMap, parentList, status);
        }
    }
}
