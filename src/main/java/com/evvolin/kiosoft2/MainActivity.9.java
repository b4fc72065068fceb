package com.evvolin.kiosoft2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evvolin.kiosoft2.adapters.HomeCyclesAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.models.HomeMachineTimerEvent;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainPresenter;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.refactor.bt.impl.BTMainPresenter;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.widget.MyCyclesItemDecoration;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public static BaseActivity.MachineCountDownTimer ct;
    public long cycleSaveTime;
    public AlertDialog alertDialog;
    public AlertDialog confirmAlertDialog;
    public Gson gson;
    public HomeWatcherReceiverMainAct homeWatcherReceiver;
    public StringBuffer logBuffer;
    public IBTMainPresenter btPresenter;
    public StringBuffer logBufferB;
    public LinearLayoutManager cycleLayoutManager;
    public ScanCallback primaryScanCallback;
    public ScanCallback secondaryScanCallback;
    public MySendPTHandler sendPTHandler;
    public ProgressDialog progressDialog;
    public DisplayQRCodeDialog qrCodeDialog;
    public ProgressDialog progressDialogSecondary;
    public CountDownTimer countDownTimer;
    public Dialog currentDialog;
    public ProgressDialog progressDialogTertiary;
    public ContentMainBinding binding;
    public Handler handler;
    public HomeCyclesAdapter cyclesAdapter;
    public BluetoothLeService bleService;
    public ProgressDialog loadingDialog;
    public String cardNumber = "";
    public Boolean btPermissionDenied = btPermissionRequested = Boolean.FALSE;
    public int activityState = 1;
    public String lastScanResult = "";
    public boolean autoConnect2 = true;
    public boolean isFlagM = false;
    public boolean cardFlag = false;
    public boolean attached = false;
    public int errorCount = 0;
    public int connectionState2 = BluetoothProfile.STATE_DISCONNECTED;
    public boolean dialogShowing = false;
    public boolean pendingFlag = false;
    public boolean adLevelLoaded = false;
    public View.OnClickListener cancelClickListener;
    public final BroadcastReceiver lifetimeReceiver;
    public final BroadcastReceiver foregroundReceiver;
    public final ServiceConnection bleServiceConnection;
    public View.OnClickListener helpClickListener;
    public final BroadcastReceiver foregroundStateReceiver;
    public final BluetoothAdapter.LeScanCallback secondaryLeScanCallback;
    public final BluetoothAdapter.LeScanCallback primaryLeScanCallback;
    public final retrofit2.Callback checkInviteCallback;

    /**
     * Disconnects Bluetooth when the user leaves with the home or recent-apps key.
     */
    public class HomeWatcherReceiverMainAct extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                new StringBuilder().append("reason =").append(reason);
                // Only the home and recent-apps reasons disconnect; other reasons that close
                // system dialogs are ignored.
                if (TextUtils.equals("homekey", reason) || TextUtils.equals("recentapps", reason)) {
                    disconnectBt();
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigManager.initData();
        super.onCreate(savedInstanceState);

        binding = ContentMainBinding.inflate(getLayoutInflater());

        initFrame(binding.getRoot());

        resetBottomNavigation();
        showBottomBar();
        // Init price dialog
        initPriceDialog();

        // finish() does not return, so the rest of onCreate still runs after redirecting to SRC
        // setup or sign-in.
        if ("".equals(AppConfig.SRC)) {
            startActivity(new Intent(this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class));
            finish();
        } else
        if ("".equals(AppConfig.USER_ID)) {
            startActivity(SignInActivity2.getCallingIntent(this));
            finish();
        }

        if(AppDict.isAVSPINCYCLE()){
            binding.vMyCyclesTipsIcon.setImageDrawable(getResources().getDrawable(R.drawable.machine_icon));
            binding.vStartMachineTipsIcon.setImageDrawable(getResources().getDrawable(R.drawable.machine_icon));
        }

        Log.e("robin", "onCreate AppConfig.ACCOUNT_BALANCE: " +  AppConfig.ACCOUNT_BALANCE);
        Intent intent = getIntent();
        // The "signin" extra defaults to false when the intent does not carry it.
        dialogShowing = intent.getBooleanExtra("signin", false);
        if ("".equals(AppConfig.SRC)) {
            Utils.changeActivity(this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
        }


        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .fullWidth()
                .setContentView(R.layout.dialog_alert_pp_tc)
                .create();
        confirmAlertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .fullWidth()
                .setContentView(R.layout.dialog_alert_pp_tc)
                .create();


        updateMachineInputLayout(AppConfig.MACHINE_METHOD);

        // Horizontal style with a max of 5. The null percent format and the empty number format
        // hide both progress texts.
        loadingDialog = new ProgressDialog(mContext, 0);
        loadingDialog.setProgressPercentFormat(null);
        loadingDialog.setProgressNumberFormat("");
        loadingDialog.setCancelable(true);
        loadingDialog.setMax(5);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        boolean usedPrivacy = true;

        List<String> list = ConfigManager.getPrivacyList();
        // The privacy dialog is needed unless this user has already accepted it
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (AppConfig.USER_ID.equals(list.get(i))) {
                    usedPrivacy = false;
                }
            }
        }
        // The privacy dialog is needed when the flag is "1" or when the user id is not in the
        // accepted list. A null list counts as not accepted.
        if ("1".equals(AppConfig.SHOW_PIRVACY) || usedPrivacy) {
            CenterDialog dialog = new CenterDialog(this, R.layout.dialog_privacy, new int[]{
                    R.id.dialog_privacy_cancel, R.id.dialog_privacy_ok});
            dialog.setOnCenterItemClickListener(this);
            dialog.setCancelable(false);

            dialog.setOnCancelListener(dialog1 -> {
                logoutOnDismiss(dialog1);
            });
        }

        updateTransStatus();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialogSecondary = new ProgressDialog(this);
        progressDialogSecondary.setCancelable(false);
        progressDialogTertiary = new ProgressDialog(this);
        progressDialogTertiary.setCancelable(false);

        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);

        homeWatcherReceiver = new HomeWatcherReceiverMainAct();

        // The flag overload is used only on Android 13 and above, where RECEIVER_NOT_EXPORTED
        // keeps other apps from sending to this receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//注册Home键广播
        if (isAndroid13OrAbove()) {
            this.registerReceiver(homeWatcherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(homeWatcherReceiver, filter);
        }

        cycleLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        errorCount = cycleLayoutManager.findFirstVisibleItemPosition();
        // Reverse layout plus stack-from-end keeps the list anchored at its end, so item 0 shows
        // at the right.
        cycleLayoutManager.setStackFromEnd(true);
        cycleLayoutManager.setReverseLayout(true);

        binding.rvCycleList.setLayoutManager(cycleLayoutManager);
        binding.rvCycleList.addItemDecoration(new MyCyclesItemDecoration(this));
        binding.rvCycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearManager == null) {
                    return;
                }
                int firstComplete = linearManager.findFirstCompletelyVisibleItemPosition();
                // With reverse layout, position 0 sits at the right edge. When it is fully visible
                // the right arrow turns grey, and when the last item is fully visible the left
                // arrow does.
                if (firstComplete == 0 && cycleList.size() > 4) {
                    binding.ivCyclesClickRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_right_gray), null));
                }
                int last = linearManager.findLastCompletelyVisibleItemPosition();
                if (last == linearManager.getItemCount() - 1 && cycleList.size() > 4) {
                    binding.ivCyclesClickLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_left_gray), null));
                }
                // Both arrows turn blue only when neither end item is fully visible.
                if (firstComplete > 0 && last < linearManager.getItemCount() - 1 && cycleList.size() > 4) {
                    binding.ivCyclesClickLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_left_blue), null));
                    binding.ivCyclesClickRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_right_blue), null));
                }
            }
        });
        cyclesAdapter = new HomeCyclesAdapter(this, null);
        binding.rvCycleList.setAdapter(cyclesAdapter);
        logBuffer = new StringBuffer();
        logBufferB = new StringBuffer();
        // BLE
        connectionState2 = BluetoothProfile.STATE_DISCONNECTED;
        initScanCallback();

        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        DrawableCanClose();

        handler = new Handler();

        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy unbinds only while
        // bleService is non-null.
        bindService(new Intent(this, BluetoothLeService.class), bleServiceConnection, BIND_AUTO_CREATE);

        binding.ivAddFunds.setOnClickListener(cancelClickListener);
        binding.rlRefill.setOnClickListener(cancelClickListener);

        restoreCycles();

        userIdView.setText(AppConfig.USER_NAME);
        if(Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) >= 2420){
            userIdView.setOnClickListener(helpClickListener);

        }


        // When mainId is set, mainName replaces the user name set a few lines earlier.
        if(TextUtils.isEmpty(mainId)){
            userIdView.setText(AppConfig.USER_NAME);
        }else{
            userIdView.setText(mainName);
        }


        // Devices without BLE get a dialog and the activity finishes, since the screen depends on
        // Bluetooth LE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.bt_not_support), getString(R.string.device_not_support_bt));
            this.finish();
        }
        new StringBuilder().append("onCreate: RegistrationActivity.RECEIVE_CODE==").append(RegistrationActivity.RECEIVE_CODE);


        if("cycleNotification".equals(getIntent().getStringExtra("fromWhat"))){
            CommonDialog.openSingleDialog(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), dialog -> {clearCycleInfo(dialog);});
        }


        if(MyApplication.getInstance().isSelectedLanguage) {
            Log.e("Main_onCreate", "set default language");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AppConfig.USER_ID);
            // The language code sent is "1" for en, "2" for fr and "5" for es. Any other language
            // sends the request without a language parameter.
            switch(AppConfig.CURRENT_LANGUAGE){
                case "en":
                    params.put("language", "1");
                    break;
                case "es":
                    params.put("language", "5");
                    break;
                case "fr":
                    params.put("language", "2");
                    break;
            }
            WbApiModule.selectLanguageRequest(checkInviteCallback, params);
        }


        btPresenter = new BTMainPresenter<>(this);


        binding.tvAddCard.setOnClickListener(this);

        checkCutOffDate(AppConfig.VENDOR_ID);


        sendPTHandler = new MySendPTHandler(this);

        binding.llChangeWallet.setOnClickListener(view -> {
            onWalletListClick(view);
        });

    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered inside the try because unregisterReceiver throws for a
        // receiver that isn't registered. A throw there must not skip the BLE teardown below.
        super.onDestroy();
        AdvertisingManager.getInstance().dismissNativeAd();
        AdvertisingManager.getInstance().destroyNativeAd();
        try {
            if (homeWatcherReceiver != null) {
                unregisterReceiver(homeWatcherReceiver);
            }
            if (lifetimeReceiver != null) {
                unregisterReceiver(lifetimeReceiver);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan is stopped and the link dropped before unbinding. bleService is then set to
        // null so this teardown cannot run twice.
        if (bleService != null) {
            bleService.stopScan(primaryScanCallback, primaryLeScanCallback);
            bleService.disconnect();
            unbindService(bleServiceConnection);
            bleService = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (btPresenter != null) {
            btPresenter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(HomeMachineTimerEvent event) {
        if (cyclesAdapter != null) {
            cyclesAdapter.updateAdapter(event.getDataSet());
        }
        // Arrows are hidden below 4 cycles, while the scroll listener only recolours them above 4.
        // With exactly 4 cycles neither rule applies and the arrows keep their current state.
        if (cycleList.size() < 4) {
            binding.ivCyclesClickRight.setVisibility(View.GONE);
            binding.ivCyclesClickLeft.setVisibility(View.GONE);
        }
        if (event.getTag() == 2) {
            if (event.getDataSet() != null && event.getDataSet().size() > 0) {
                binding.gMyCyclesGroup.setVisibility(View.VISIBLE);
            } else {
                binding.gMyCyclesGroup.setVisibility(View.GONE);
            }
        } else if (event.getTag() == 14) {
            // Restart the countdown of this machine, keyed by "uln,roomId,labelId"
            ct = machineTimerMap.get(event.getStatus().getUln() + "," + event.getStatus().getRoomId() + ","
                    + event.getStatus().getLabelId());
            // The machine's old countdown is cancelled before it is replaced, so only one timer
            // ticks per machine.
            if (ct != null) {
                ct.cancel();
            }
            // Counts down the machine's remaining time with one tick every 60000 ms, i.e. once a
            // minute.
            ct = new BaseActivity.MachineCountDownTimer(event.getStatus().getRemainingTime(), 60000L, statusMap,
                    parentList, event.getStatus());
            ct.start();
            machineTimerMap.put(event.getStatus().getUln() + "," + event.getStatus().getRoomId() + ","
                    + event.getStatus().getLabelId(), ct);
            cycleSaveTime = new Date().getTime();
            // Saved cycles carry the save time after the "/=0=/" separator
            ConfigManager.saveCycleList(gson.toJson(cycleList) + "/=0=/" + cycleSaveTime);
        } else if (event.getTag() == 5) {
            cycleSaveTime = new Date().getTime();
            ConfigManager.saveCycleList(gson.toJson(cycleList) + "/=0=/" + cycleSaveTime);
            // Only the timer map entry is dropped here; a timer already running for this key is
            // not cancelled by this branch.
            machineTimerMap.remove(event.getStatus().getUln() + "," + event.getStatus().getRoomId() + ","
                    + event.getStatus().getLabelId());
            cyclesAdapter.updateAdapter(cycleList);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("cycleNotification".equals(intent.getStringExtra("fromWhat"))) {
            CommonDialog.openSingleDialog(this, intent.getStringExtra("title"), intent.getStringExtra("content"),
                    dialog -> {onCycleNotificationDismissed(dialog);});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("lib934042435", "onPause: +");
        cycleSaveTime = new Date().getTime();
        // Cycles are saved as JSON, then "/=0=/", then the save time in milliseconds, the same
        // format used for events 14 and 5.
        ConfigManager.saveCycleList(new Gson().toJson(cycleList) + "/=0=/" + cycleSaveTime);
        disconnectBt();
        // unregisterReceiver throws for a receiver that isn't registered, so every pause needs a
        // matching registration of both receivers.
        unregisterReceiver(foregroundStateReceiver);
        unregisterReceiver(foregroundReceiver);
        // Marks the activity as paused; it pairs with isFlagM being set on every pause.
        activityState = 5;
        isFlagM = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as from a cancelled request, count as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 0:
                handlePrimaryPermissionResult();
                break;
            case 1:
                handleSecondaryPermissionResult();
                break;
            // Codes 4 and 5 act only when granted; a denial there gives no dialog.
            case 4:
                if (granted) {
                    bleService.turnOnBluetooth(this, 3);
                }
                break;
            case 5:
                if (granted) {
                    bleService.leScanInit();
                }
                break;
            case 6:
                if (granted) {
                    // Scanning starts only if turnOnBluetooth returns true. The previous card
                    // number and scan result are cleared so a new scan starts from nothing.
                    if (bleService.turnOnBluetooth(mActivity, 1)) {
                        bleService.stopScan(secondaryScanCallback, secondaryLeScanCallback);
                        cardNumber = "";
                        lastScanResult = "";
                        // When mainId is set, a network connection is required before scanning.
                        // Otherwise the scan starts without checking.
                        if (!TextUtils.isEmpty(mainId)) {
                            if (isNetworkAvailable()) {
                                startBluetoothScan();
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                                        getString(R.string.err_refill_msg));
                            }
                        } else {
                            startBluetoothScan();
                        }
                    }
                } else {
                    // Denial is recorded and the progress bar is turned off, so the UI does not
                    // stay in its loading state.
                    btPermissionDenied = Boolean.TRUE;
                    CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt),
                            getString(R.string.grant_bt_permission));
                    progressBarOff();
                }
                break;
            case 7:
                if (granted) {
                    if (bleService.turnOnBluetooth(mActivity, 2)) {
                        if (!TextUtils.isEmpty(mainId)) {
                            if (isNetworkAvailable()) {
                                continueBluetoothAction();
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                                        getString(R.string.err_refill_msg));
                            }
                        } else {
                            continueBluetoothAction();
                        }
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt),
                            getString(R.string.grant_bt_permission));
                    progressBarOff();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is set only when a native ad is showing at restart. This method never clears
        // it.
        if (AdvertisingManager.getInstance().isNativeAdShow()) {
            adLevelLoaded = true;
        }
    }


    /**
     * Resends the "PT" packet every 3 seconds until its messages are removed.
     */
    public static class MySendPTHandler extends Handler {

        /**
         * Message code for the resend loop; removing messages with this code stops the repeats.
         */
        public static final int MSG_SEND_PT = 4230;
        public final WeakReference activityRef;

        public MySendPTHandler(MainActivity activity) {
            // Bound to the main looper, so sends always run on the UI thread whichever thread
            // created the handler.
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // The activity is held weakly so that queued resend messages do not keep it alive.
            // Once it is collected, this returns without requeueing, which ends the resend loop.
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if(mainActivity == null) {
                return;
            }

            BluetoothLeService bluetoothLeService = MainActivity.getBluetoothService(mainActivity);
            // msg.obj must be the byte[] packet; any other payload fails on this cast.
            bluetoothLeService.sendData((byte[]) msg.obj, "PT");

            // Each run queues the next send 3000 ms later with the same payload, so the packet
            // repeats until MSG_SEND_PT messages are removed from this handler or the activity is
            // collected.
            sendMessageDelayed(obtainMessage(MSG_SEND_PT, msg.obj), 3000);
        }
    }
}
