package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.google.android.gms.ads.AdView;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;
import com.evvolin.kiosoft2.models.CheckMachine;
import com.evvolin.kiosoft2.models.MachineNameType;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.SelectPointsStartDialog;
import com.evvolin.kiosoft2.utils.StartMachineTipsDialog;
import com.evvolin.kiosoft2.utils.Utils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public static final Long MEDIUM_TIMEOUT_MS = 12000L;
    public HashMap machineMap;
    public boolean isPaused;
    public String deviceAddress;
    public ScanCallback scanCallback;
    public HashSet discoveredDevices;
    public CountDownTimer countDownTimer;
    public Dialog dialog;
    public Dialog priceDialog;
    public Timer scanTimer;
    public ContentMainBinding binding;
    public ImageView backgroundImage;
    public Handler handler;
    public RoomStatus roomStatus;
    public BluetoothLeService bleService;
    public View anchorView;
    public String bluetoothCode = "";
    public boolean connecting = false;
    public boolean isEnabled = true;
    public boolean btConnected = false;
    public boolean connected = false;
    public int commandState = 0;
    public int counter = 0;
    public boolean canBeginConnect = true;
    public int deviceCount = 0;
    public boolean bleReady = false;
    public int scanCount = 0;
    public int balanceCode = 0;
    public String cardNumber = "";
    public boolean autoConnect2 = true;
    public boolean connectedOk = false;
    public String displayText = "";
    public Long lastClickTime = 0L;
    public boolean attached = false;
    public int retryCount = 0;
    public int paymentMode = 1;
    public int frameCount = 0;
    public int errorTotal = 0;
    public boolean connected2 = false;
    public boolean adLevelLoaded = false;
    public View.OnClickListener backClickListener;
    public boolean balanceRefreshing;
    public final BroadcastReceiver bluetoothStateReceiver;
    public final ServiceConnection bleServiceConnection;
    public final BluetoothAdapter.LeScanCallback leScanCallback;
    public boolean dialogConfirmed;

    public final void startMachine() {
        // When the balance check passes, location must be enabled before anything else; a failed
        // check returns with no further action.
        if (validateBalance()) {
            if (!Utils.checkLocation(mActivity, 0)) {
                return;
            }
            scanCount = 0;
            balanceCode = 0;
            // From Android 12 on, scanning needs the BLUETOOTH_SCAN runtime permission. When it is
            // missing, both scan and connect permissions are requested with request code 6 and the
            // machine is not started in this call.
            if (bleService.isAndroid12()) {
                if (bleService.hasPermission("android.permission.BLUETOOTH_SCAN")) {
                    if (bleService.turnOnBluetooth(mActivity, 1)) {
                        // Any running scan is stopped and the previous code and card number are
                        // cleared, so the new QR scan does not mix with stale results.
                        bleService.stopScan(scanCallback, leScanCallback);
                        bluetoothCode = "";
                        cardNumber = "";
                        // With a main account id set, a network connection is required before
                        // scanning. Without one, the QR scan starts offline.
                        if (!TextUtils.isEmpty(BaseActivity.mainId)) {
                            if (isNetworkAvailable()) {
                                startQrScan();
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                            }
                        } else {
                            startQrScan();
                        }
                    }
                } else {
                    bleService.requestPermission(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 6);
                }
            } else if (bleService.turnOnBluetooth(mActivity, 1)) {
                bleService.stopScan(scanCallback, leScanCallback);
                bluetoothCode = "";
                cardNumber = "";
                if (!TextUtils.isEmpty(BaseActivity.mainId)) {
                    if (isNetworkAvailable()) {
                        startQrScan();
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                    }
                } else {
                    startQrScan();
                }
            }
        } else {
            // When the balance is too low and wallet setting "1" is not active, only the refill
            // dialog is shown and the connection is not torn down.
            if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
                ui_dialog_refill_account();
                return;
            }
            // The page is scrolled to the top first so the add-funds guide lines up with its
            // target. alwaysShow(true) shows this guide on every low-balance attempt.
            binding.svRootScrollView.smoothScrollTo(0, 0);
            Controller controller = NewbieGuide.with(mActivity)
                    .setLabel("guide2")
                    .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_add_funds, R.id.guide_adddounds_remove).setEverywhereCancelable(false))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {

                        @Override
                        public void onRemoved(Controller controller) {
                            // Closing the guide finishes the unlock flow only when there is no
                            // main account id.
                            if (TextUtils.isEmpty(BaseActivity.mainId)) {
                                finishUnlock(MainActivity.this);
                            }
                        }

                        @Override
                        public void onShowed(Controller controller) {
                            getBinding(MainActivity.this).ivAddFunds.setVisibility(View.GONE);
                        }
                    })
                    .alwaysShow(true)
                    .show();
            handler.postDelayed(() -> dismissGuideLayer(controller), 1000L);
            disconnectBt();
        }
    }

    public final void registerBtReceiver() {
        // The device counter and discovered set are reset each time the receiver is registered.
        this.deviceCount = 0;
        this.discoveredDevices = new HashSet<>();

        if (this.bluetoothStateReceiver != null) {
            // RECEIVER_NOT_EXPORTED is only available from Android 13; earlier versions use the
            // two-argument form.
            if (isAndroid13OrAbove()) {
                registerReceiver(this.bluetoothStateReceiver, buildBtIntentFilter(), RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.bluetoothStateReceiver, buildBtIntentFilter());
            }
        }
    }

    @Override
    public void btConnectCancel() {
        Log.e("jordan", "bt connect cancel: ");
        DrawableCanOpen();
        hideBtConnect();
        rl_bt_message.setVisibility(View.GONE);
    }

    @Override
    public void btConnectOk() {
        Log.e("jordan", "bt connect Ok: ");
        DrawableCanOpen();
        rl_bt_message.setVisibility(View.GONE);
        connectedOk = true;

        // retryCount doubles as a mode code here: 3 and 11 open their own dialogs and never reach
        // the connect call below.
        if (this.retryCount == 3) {
            showSingleTopOffDialog();
        } else if (this.retryCount == 11) {
            showCycleDialog();
        } else {

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            String str = StartMachineTipsDialog.TAG;
            // An existing fragment under the same tag is reused. It is dismissed and shown again
            // so that only one copy sits in the fragment manager, and the listener is attached
            // again each time because it refers to this activity.
            StartMachineTipsDialog startMachineTipsDialog = (StartMachineTipsDialog) supportFragmentManager.findFragmentByTag(str);
            if (startMachineTipsDialog == null) {
                startMachineTipsDialog = StartMachineTipsDialog.newInstance("");
            }
            startMachineTipsDialog.setOnButtonClickListener(() -> onNoOpClick());
            if (startMachineTipsDialog.isShowing()) {
                startMachineTipsDialog.dismiss();
            }
            startMachineTipsDialog.show(supportFragmentManager, str);
            startMachineTipsDialog.setCancelable(false);
            showBtConnect();
            bleService.connect(deviceAddress);
        }
    }

    public final void startSelectPay() {
        Log.e("jordan", "startSelectPay: ");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String str = SelectPointsStartDialog.TAG;
        SelectPointsStartDialog selectPointsStartDialog = (SelectPointsStartDialog) supportFragmentManager.findFragmentByTag(str);
        if (selectPointsStartDialog == null) {
            // Price and points are passed only when a new dialog is created; a dialog found by tag
            // keeps the values it was first created with.
            selectPointsStartDialog = SelectPointsStartDialog.newInstance("" + this.frameCount, "" + Utils.formatPoints(this.errorTotal, this.counter));
        }
        final SelectPointsStartDialog selectPointsStartDialog2 = selectPointsStartDialog;
        selectPointsStartDialog2.setOnButtonOkClickListener(payMode -> handleSelectPayClick(selectPointsStartDialog2, payMode));
        selectPointsStartDialog2.setOnButtonCancelClickListener(() -> disconnectQuietly());
        if (selectPointsStartDialog2.isShowing()) {
            selectPointsStartDialog2.dismiss();
        }
        selectPointsStartDialog2.show(supportFragmentManager, str);
        selectPointsStartDialog2.setCancelable(false);
    }

    public final void startQrTimeoutTimer() {
        // QR code payment window of 15 minutes
        this.countDownTimer = new CountDownTimer(900000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The sale is marked successful when the timer expires; the machine state is reset
                // only if the QR dialog was still on screen.
                setSaleSuccess(MainActivity.this, true);
                if (getQrCodeDialog(MainActivity.this) != null && getQrCodeDialog(MainActivity.this).isShowing()) {
                    getQrCodeDialog(MainActivity.this).dismiss();
                    resetMachineState(MainActivity.this);
                }
            }
        }.start();
        connected2 = false;
    }

    @Override
    public void disconnectBt() {

        displayText = "";

        // onVerifySuccess runs only when canBeginConnect was still true on entry. The flag is set
        // to true again further down in every case.
        if (canBeginConnect) {
            onVerifySuccess();
        }
        // The cycle guide appears at most once per activity: autoConnect2 is cleared here, and the
        // guide library is limited to a single showing. It needs at least four cycles in the list.
        if (BaseActivity.cycleList.size() >= 4 && autoConnect2) {
            autoConnect2 = false;
            binding.svRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            Controller controller = NewbieGuide.with(mActivity)
                    .setLabel("guide1").setShowCounts(1)
                    .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_cycle, R.id.guide_adddounds_got).setEverywhereCancelable(false))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {

                        @Override
                        public void onRemoved(Controller controller) {
                            getBinding(MainActivity.this).ivCyclesClickRight.setVisibility(View.VISIBLE);
                            getBinding(MainActivity.this).ivCyclesClickLeft.setVisibility(View.VISIBLE);
                            // The ad banner is hidden while the guide is up and shown again when
                            // the guide is removed; either way it is skipped if the layout has no
                            // banner.
                            AdView adView = mRlRootFrame.findViewById(R.id.ad_banner);
                            if (adView!=null) {
                                adView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onShowed(Controller controller) {
                            getBinding(MainActivity.this).ivCyclesClickRight.setVisibility(View.GONE);
                            getBinding(MainActivity.this).ivCyclesClickLeft.setVisibility(View.GONE);
                            AdView adView = mRlRootFrame.findViewById(R.id.ad_banner);
                            if (adView!=null) {
                                adView.setVisibility(View.GONE);
                            }
                        }
                    })
                    .alwaysShow(false)
                    .show();

            // The guide is dismissed one second after it is shown.
            handler.postDelayed(() -> dismissGuideLayout(controller), 1000);

        }

        canBeginConnect = true;
        dismissConnectProgress();
        progressBarOff();
        progressBarOff1();
        // The drawer is unlocked only if a dialog confirmation had locked it, and the confirmation
        // flag is consumed here.
        if (dialogConfirmed) {
            dialogConfirmed = false;
            if (drawer != null) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
        setStatusDialogVisible(btConnected);
        if (bleService != null) {
            bleService.disconnect();
        }
        // These connection flags are reset after the service disconnect so that the next connect
        // attempt starts from state 0.
        commandState = 0;
        connecting = false;
        connected = false;
        bleReady = false;
        hideBtConnect();

    }

    /**
     * Same teardown as disconnectBt, but it skips onVerifySuccess, the guide, the display text
     * reset and hideBtConnect.
     */
    public void disconnectBtUN() {
        dismissConnectProgress();
        progressBarOff();
        progressBarOff1();
        if (dialogConfirmed) {
            dialogConfirmed = false;
            if (drawer != null) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
        setStatusDialogVisible(btConnected);
        if (bleService != null) {
            bleService.disconnect();
        }
        commandState = 0;
        connecting = false;
        connected = false;
        bleReady = false;
    }

    public final void setStatusDialogVisible(boolean z) {
        // The price dialog is shown only when the argument equals isEnabled and dismissed
        // otherwise. Its background switches to the vending-machine image while isPaused is set.
        if (z == this.isEnabled) {

            dismissConnectProgress();
            this.backgroundImage.setBackground(ResourcesCompat.getDrawable(getResources(), this.isPaused ? R.drawable.ic_pop_bg_vending_machine : R.drawable.ic_pop_bg, null));
            this.priceDialog.show();
            return;
        }
        Dialog dialog = this.priceDialog;
        if (dialog != null && dialog.isShowing()) {
            this.priceDialog.dismiss();
        }
    }

    public final void checkMachines() {
        String separator = ",";
        StringBuilder labelIdProblems = new StringBuilder();
        StringBuilder serialProblems = new StringBuilder();
        StringBuilder srcProblems = new StringBuilder();
        StringBuilder notSetupProblems = new StringBuilder();
        for (String key : (Set<String>) this.machineMap.keySet()) {
            CheckMachine checkMachine = (CheckMachine) this.machineMap.get(key);
            // Machine names must be at least 15 characters or these substrings throw. Characters
            // 2-8 are compared against seven X's, characters 9-14 form the serial segment and
            // everything from 15 on is the label id; an X placeholder in either marks the machine
            // as not set up.
            if (checkMachine.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") || checkMachine.getMachineName().substring(15).equalsIgnoreCase("XXX")) {
                checkMachine.setXXXCheck(1);
                notSetupProblems.append(checkMachine.getMachineName());
                notSetupProblems.append(separator);
            } else {
                checkMachine.setXXXCheck(0);
            }
            // Copy of the whole map minus the current key, so each machine is compared with every
            // other one but never with itself. With a single machine the three inner loops never
            // run and its serial, label and src flags are left unchanged.
            HashMap hashMap = new HashMap(this.machineMap);
            hashMap.remove(key);
            // A flag of 0 is written after each non-matching entry and is overwritten with 1 on
            // the first match, which also breaks the loop. Both machines of a duplicated pair end
            // up listed, because each one finds the other on its own pass.
            for (String otherKey : (Set<String>) hashMap.keySet()) {
                if (checkMachine.getMachineName().substring(9, 15).equals(((CheckMachine) hashMap.get(otherKey)).getMachineName().substring(9, 15))) {
                    checkMachine.setSerialNumberCheck(1);
                    serialProblems.append(checkMachine.getMachineName());
                    serialProblems.append(separator);
                    break;
                }
                checkMachine.setSerialNumberCheck(0);
            }
            for (String otherKey : (Set<String>) hashMap.keySet()) {
                if (!checkMachine.getMachineName().substring(15).equalsIgnoreCase("XXX") && checkMachine.getMachineName().substring(15).equals(((CheckMachine) hashMap.get(otherKey)).getMachineName().substring(15))) {
                    checkMachine.setLabelIdCheck(1);
                    labelIdProblems.append(checkMachine.getMachineName());
                    labelIdProblems.append(separator);
                    break;
                }
                checkMachine.setLabelIdCheck(0);
            }
            // The src flag is inverted compared with the other checks: 0 means another machine was
            // found with a different, set-up value in characters 2-8, and 1 means every comparison
            // agreed or was skipped over a placeholder.
            for (String otherKey : (Set<String>) hashMap.keySet()) {
                if (!checkMachine.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") && !((CheckMachine) hashMap.get(otherKey)).getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") && !checkMachine.getMachineName().substring(2, 9).equals(((CheckMachine) hashMap.get(otherKey)).getMachineName().substring(2, 9))) {
                    checkMachine.setSrcCheck(0);
                    srcProblems.append(checkMachine.getMachineName());
                    srcProblems.append(separator);
                    break;
                }
                checkMachine.setSrcCheck(1);
            }
        }
        // Drops the trailing separator, so "A,B," is sent as "A,B".
        if (labelIdProblems.toString().endsWith(separator)) {
            labelIdProblems.delete(labelIdProblems.length() - 1, labelIdProblems.length());
        }
        if (serialProblems.toString().endsWith(separator)) {
            serialProblems.delete(serialProblems.length() - 1, serialProblems.length());
        }
        if (srcProblems.toString().endsWith(separator)) {
            srcProblems.delete(srcProblems.length() - 1, srcProblems.length());
        }
        if (notSetupProblems.toString().endsWith(separator)) {
            notSetupProblems.delete(notSetupProblems.length() - 1, notSetupProblems.length());
        }
        StringBuilder sb12 = new StringBuilder();
        sb12.append("check: problem_label_id==");
        sb12.append(labelIdProblems);
        StringBuilder sb13 = new StringBuilder();
        sb13.append("check: problem_serial_number==");
        sb13.append(serialProblems);
        StringBuilder sb14 = new StringBuilder();
        sb14.append("check: problem_src==");
        sb14.append(srcProblems);
        StringBuilder sb15 = new StringBuilder();
        sb15.append("check: problem_XXX==");
        sb15.append(notSetupProblems);
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("location_id", AppConfig.LOCATION_ID);
        hashMap2.put("problem_serial_number", serialProblems.toString());
        hashMap2.put("problem_machine_number", labelIdProblems.toString());
        hashMap2.put("problem_src", srcProblems.toString());
        hashMap2.put("problem_not_setup", notSetupProblems.toString());
        // Only reports to the server when at least one of the four lists is non-empty. Both
        // callbacks are empty, so a failed upload is ignored.
        if (!TextUtils.isEmpty(serialProblems.toString()) || !TextUtils.isEmpty(labelIdProblems.toString()) || !TextUtils.isEmpty(srcProblems.toString()) || !TextUtils.isEmpty(notSetupProblems.toString())) {
            WbApiModule.uploadCheckMachine(new Callback() {
                public void onFailure(Call call, Throwable th) {
                }

                public void onResponse(Call call, Response response) {
                }
            }, hashMap2);
        }
    }

    public final void uploadReaderData() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("vendor_id", AppConfig.VENDOR_ID);
        hashMap.put("serial_number", this.roomStatus.getSerialNumber());
        if (this.roomStatus.getVersion() == null) {
            return;
        }
        // Versions shorter than 4 characters are not reported at all. Example: "1023" becomes
        // "1.02.3" and "10234" becomes "1.02.34".
        if (this.roomStatus.getVersion().length() < 4) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.roomStatus.getVersion().charAt(0));
        sb.append(".");
        sb.append(this.roomStatus.getVersion().substring(1, 3));
        sb.append(".");
        sb.append(this.roomStatus.getVersion().substring(3));
        hashMap.put("firmware", sb.toString());
        hashMap.put("uln", this.roomStatus.getUln());
        hashMap.put("device_type", this.roomStatus.isDryer() ? "1" : "0");
        hashMap.put("room_number", this.roomStatus.getRoomId());
        hashMap.put("machine_number", this.roomStatus.getLabelId());
        hashMap.put("machine_id", this.roomStatus.getMachineId());
        hashMap.put("machine_manufacturer", TextUtils.isEmpty(this.roomStatus.getMachine_manufacturer()) ? "" : this.roomStatus.getMachine_manufacturer());
        hashMap.put("machine_type", !TextUtils.isEmpty(this.roomStatus.getMachine_type()) ? this.roomStatus.getMachine_type() : "");
        WbApiModule.uploadReaderData(new Callback() {
            public void onFailure(Call call, Throwable th) {
            }

            public void onResponse(Call call, Response response) {
            }
        }, hashMap);
    }

    @Override
    public BluetoothLeService getBluetoothLeService() {
        return bleService;
    }

    public void getSubAccountList(final boolean z) {
        progressBarOn();
        WbApiModule.getMainAccount(new Callback() {
            public void onFailure(Call call, Throwable th) {
                MainActivity.this.progressBarOff();
            }

            public void onResponse(Call call, Response response) {
                MainActivity.this.progressBarOff();
                if (response.code() == 200) {
                    List<ChangeAccountResponse.DataBean> data = ((ChangeAccountResponse) response.body()).getData();
                    // An empty or missing account list schedules a retry, just like finding no
                    // account that matches mainName.
                    if (data == null || data.size() <= 0) {
                        scheduleRetry(MainActivity.this);
                        return;
                    }
                    for (ChangeAccountResponse.DataBean email : data) {
                        if (email.getEmail().equals(BaseActivity.mainName)) {
                            // balanceRefreshing is only ever set to true in this method and is
                            // never cleared, so a match from an earlier call still counts.
                            MainActivity.this.balanceRefreshing = true;
                            break;
                        }
                    }
                    if (MainActivity.this.balanceRefreshing) {
                        if (z) {
                            forwardWithCode(MainActivity.this, 6);
                        } else {
                            endSession(MainActivity.this);
                        }
                        return;
                    }
                    scheduleRetry(MainActivity.this);
                } else if (z) {
                    scheduleRetry(MainActivity.this);
                } else {
                    endSession(MainActivity.this);
                }
            }
        });
    }

    public final void uploadReaderTransaction() {
        HashMap<String, String> hashMap = new HashMap<>();

        // Falls back to the configured user id when there is no main account id.
        hashMap.put("user_id", TextUtils.isEmpty(BaseActivity.mainId) ? AppConfig.USER_ID : BaseActivity.mainId);
        hashMap.put("serial_number", this.roomStatus.getSerialNumber());
        hashMap.put("vendor_id", AppConfig.VENDOR_ID);
        StringBuilder sb = new StringBuilder();
        // Timestamp in whole seconds since the epoch.
        sb.append(System.currentTimeMillis() / 1000);
        sb.append("");
        hashMap.put("timestamp", sb.toString());
        hashMap.put("uln", this.roomStatus.getUln());
        hashMap.put("device_type", this.roomStatus.isDryer() ? "1" : "0");
        hashMap.put("room_number", this.roomStatus.getRoomId());
        hashMap.put("machine_number", this.roomStatus.getLabelId());
        // vendor_price is taken from frameCount, the same value shown as the price in the
        // select-pay dialog.
        hashMap.put("vendor_price", this.frameCount + "");
        WbApiModule.uploadReaderTrandsation(new Callback() {
            public void onFailure(Call call, Throwable th) {
            }

            public void onResponse(Call call, Response response) {
            }
        }, hashMap);
    }

    /**
     * Entry point for the machine type read from the reader. When the transaction status is
     * already 2 or 3, the type is not evaluated; the scan timer is cancelled and the trading
     * message is shown.
     */
    public final void checkMachineType(int i) {
        int i2 = AppConfig.APP_TRANSACTION_STATUS;
        if (i2 != 2 && i2 != 3) {
            this.paymentMode = 1;
            this.connectedOk = true;
            this.attached = false;
            // A non-empty token list blocks every type whose name ends in O, which shows the
            // trading message instead of the start tip. Types ending in F skip this check but need
            // network access instead.
            boolean z = !"".equals(AppConfig.TOKEN_LIST);

            dismissConnectProgress();
            // A busy machine is the only branch that takes back the connectedOk flag set just
            // above.
            if (i == MachineNameType.MACHINE_CS.getType()) {
                this.connectedOk = false;

                CommonDialog.openSingleDialog(this.mContext, getString(R.string.err_busy_title), getString(R.string.err_busy_msg));
                return;
            }

            if (i == MachineNameType.MACHINE_LO.getType() || i == MachineNameType.MACHINE_SO.getType()) {
                this.paymentMode = 0;
                if (z) {

                    CommonDialog.openSingleDialog(this.mContext, "", getString(R.string.err_trading_msg));
                    return;
                }

                showStartMachineTip(1);
                return;
            } else if (i == MachineNameType.MACHINE_LF.getType() || i == MachineNameType.MACHINE_SF.getType()) {

                if (Utils.isNetworkAvailable(this.mContext)) {

                    showStartMachineTip(1);
                    return;
                }

                CommonDialog.openSingleDialog(this.mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                return;
            } else {
                // The value passed to showStartMachineTip selects the tip: 1 for LO/LF/SO/SF, 3
                // for AO/AF/BO/BF, 2 for CO/CF/DO/DF and 11 for EO/EF.
                int i3 = 2;
                if (i == MachineNameType.MACHINE_AO.getType() || i == MachineNameType.MACHINE_BO.getType()) {
                    this.paymentMode = 0;
                    if (z) {

                        CommonDialog.openSingleDialog(this.mContext, "", getString(R.string.err_trading_msg));
                        return;
                    }
                    // Only the A and B machine types set attached; every other type leaves it
                    // false from the reset above.
                    this.attached = true;

                    showStartMachineTip(3);
                    return;
                } else if (i == MachineNameType.MACHINE_AF.getType() || i == MachineNameType.MACHINE_BF.getType()) {
                    this.attached = true;

                    if (Utils.isNetworkAvailable(this.mContext)) {

                        showStartMachineTip(3);
                        return;
                    }

                    CommonDialog.openSingleDialog(this.mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                    return;
                } else if (i == MachineNameType.MACHINE_CO.getType() || i == MachineNameType.MACHINE_DO.getType()) {

                    this.paymentMode = 0;
                    if (z) {

                        CommonDialog.openSingleDialog(this.mContext, "", getString(R.string.err_trading_msg));
                        return;
                    }
                    showStartMachineTip(i3);
                    return;
                } else if (i == MachineNameType.MACHINE_CF.getType() || i == MachineNameType.MACHINE_DF.getType()) {

                    if (Utils.isNetworkAvailable(this.mContext)) {
                        showStartMachineTip(i3);
                        return;
                    } else {
                        CommonDialog.openSingleDialog(this.mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));

                        return;
                    }
                } else if (i == MachineNameType.MACHINE_EO.getType()) {
                    // retryCount is also read by btConnectOk, where 11 opens the cycle dialog and
                    // 3 opens the single top-off dialog instead of the start tips.
                    this.retryCount = 11;
                    this.paymentMode = 0;
                    showStartMachineTip(this.retryCount);
                    return;
                } else if (i == MachineNameType.MACHINE_EF.getType()) {
                    if (Utils.isNetworkAvailable(this.mContext)) {

                        this.retryCount = 11;
                        showStartMachineTip(this.retryCount);
                        return;
                    }

                    CommonDialog.openSingleDialog(this.mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));

                    return;
                } else {
                    return;
                }
            }
        }
        Timer timer = this.scanTimer;
        if (timer != null) {
            timer.cancel();
        }
        dismissConnectProgress();
        // Status 3 is stored before updateTransStatus is called, so that call already sees it.
        AppConfig.APP_TRANSACTION_STATUS = 3;
        updateTransStatus();
        CommonDialog.openSingleDialog(this.mContext, "", getString(R.string.err_trading_msg));
    }

}
