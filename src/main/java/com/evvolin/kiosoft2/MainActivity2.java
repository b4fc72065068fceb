/*
 * Home screen activity that shows the signed-in user's wallet balance, a horizontal list of the
 * user's running and recently finished machine cycles, and the entry points for scanning a machine
 * QR code. onCreate builds the views, restores saved cycles with per-room timers, sends the user
 * to setup or sign-in when config is missing, starts a balance request and binds the Bluetooth LE
 * service, whose connection is handed to an InteractionFlow. A scanned product QR code leads to a
 * token request for the chosen account when online, or straight to the Bluetooth search dialog
 * when offline use is allowed. Wallet state lives in static AppConfig fields and is persisted
 * through ConfigManager, so balance loading, the wallet picker and token handling all read and
 * rewrite the same selected wallet. Requests are collected in one CompositeDisposable and cleared
 * in onDestroy, along with the receiver and the service binding.
 */
package com.evvolin.kiosoft2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kiosoft.ble.TTIByteUtils;
import com.evvolin.kiosoft2.adapters.HomeCyclesAdapter;
import com.evvolin.kiosoft2.api.APIObserver;
import com.evvolin.kiosoft2.api.InvalidPublicKeyException;
import com.evvolin.kiosoft2.api.RemoteDataRepository;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.ble.InteractionFlow;
import com.evvolin.kiosoft2.ble.InteractionView;
import com.evvolin.kiosoft2.ble.data.ProductQRCodeInfo;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.responseModels.TokenResponse;
import com.evvolin.kiosoft2.services.BluetoothLeService2;
import com.evvolin.kiosoft2.subaccount.ChangeAccountActivity;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.Logger;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.widget.MyCyclesItemDecoration;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import retrofit2.HttpException;

public final class MainActivity2
        extends BaseActivity
        implements InteractionView {

    private static final String TAG = "MainActivity2";
    /**
     * Shared repository used for both the balance request and the token request; each returned
     * subscription is added to disposables.
     */
    private final RemoteDataRepository repository = RemoteDataRepository.getInstance();
    /**
     * Holds every request subscription so onDestroy can cancel them all, which keeps late
     * responses from writing to views of a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created once with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private final MainActivity2.SystemDialogReceiver closeDialogReceiver =
            new MainActivity2.SystemDialogReceiver();
    /**
     * Starts with no data; restoreCycleList fills it through updateAdapter once the cycle list is
     * rebuilt.
     */
    private final HomeCyclesAdapter cyclesAdapter = new HomeCyclesAdapter(this, null);
    private ContentMainBinding binding;
    private ProductQRCodeInfo productInfo;
    /**
     * Position in AppConfig.APP_SUCCESS_WALLET_LIST of the wallet last picked, passed back to the
     * picker so it opens on that entry.
     */
    private int walletIndex = 0;
    /**
     * Read from the "signin" intent extra; when true, onBalanceLoaded also re-checks the selected
     * wallet through updateWalletSelection.
     */
    private boolean fromSignIn = false;
    private InteractionFlow interactionFlow;
    private LinearLayoutManager cyclesLayoutManager;
    private BluetoothLeService2 bluetoothService;
    /**
     * Bytes of the last account token, decoded from its hex string in onTokenLoaded; the balance
     * is read out of them.
     */
    private byte[] tokenBytes;
    /**
     * Adapter position the arrow buttons last scrolled to; rewritten on every arrow click from the
     * layout manager's visible range.
     */
    private int cycleScrollPosition;
    /**
     * Holds only the last timer started; every timer is also kept in machineTimerMap under its
     * room key.
     */
    private RoomCycleTimer cycleTimer;
    /**
     * Connects the bound BluetoothLeService2 to the InteractionFlow. Both callbacks run on the
     * main thread, so they never interleave with onCreate.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(
                ComponentName className,
                IBinder service
        ) {
            // The cast is valid only because the service is bound in this process and returns its
            // LocalBinder.
            BluetoothLeService2.LocalBinder binder = (BluetoothLeService2.LocalBinder) service;
            bluetoothService = binder.getService();

            // A service that fails to initialize leaves the screen without Bluetooth, so the
            // activity is closed.
            if (!bluetoothService.initialize()) {
                finish();
                return;
            }

            // The null check covers a connection that arrives before or after interactionFlow is
            // available.
            if (interactionFlow != null) {
                interactionFlow.init(bluetoothService);
            }
        }

        @Override
        public void onServiceDisconnected(
                ComponentName componentName
        ) {
            // The flow is released when the service process goes away; bluetoothService keeps its
            // old reference.
            if (interactionFlow != null) {
                interactionFlow.release();
            }
        }
    };
    /**
     * LE scan callback that splits an 18-character advertised name into fixed slices. It returns
     * early when AppDict.isPILIP() is true or the service is not yet bound.
     */
    private final BluetoothAdapter.LeScanCallback scanLogCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(
                        BluetoothDevice device,
                        int rssi,
                        byte[] scanRecord
                ) {
                    if (AppDict.isPILIP()) {
                        return;
                    }

                    if (device == null || bluetoothService == null) {
                        return;
                    }

                    String advName = device.getName();

                    // For an 18-character name, substring(15) gives the last 3 characters,
                    // substring(0, 2) the first 2 and substring(9, 15) the 6 in between.
                    if (!TextUtils.isEmpty(advName) && advName.length() == 18) {
                        String modeNum = advName.substring(15);
                        String settingMethod = advName.substring(0, 2);
                        String deviceId = advName.substring(9, 15);
                    }
                }
            };
    /**
     * LE scan callback that stops the scan at the first device whose 18-character name carries a
     * product id not on the skip list.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback =
            new BluetoothAdapter.LeScanCallback() {
                private final HashSet<String> seenDevices = new HashSet<>();

                @Override
                public void onLeScan(
                        BluetoothDevice device,
                        int rssi,
                        byte[] scanRecord
                ) {
                    // Nameless devices and names of any other length are skipped before any
                    // substring call, so the fixed offsets below cannot go out of range.
                    if (device == null) {
                        return;
                    }

                    String advName = device.getName();

                    if (TextUtils.isEmpty(advName) || advName.length() != 18) {
                        return;
                    }

                    // Characters 2 to 8 of the name, 7 characters in all; for a name such as
                    // "ABCDEFGHIJKLMNOPQR" this is "CDEFGHI".
                    String productId = advName.substring(2, 9);

                    // Ids equal to the fixed string, or starting with "DS" or "BOX" in any case,
                    // keep the scan running.
                    if (productId.equalsIgnoreCase("XXXXXXX")
                            || "DS".equalsIgnoreCase(productId.substring(0, 2))
                            || "BOX".equalsIgnoreCase(productId.substring(0, 3))) {
                        // Ignored
                    } else {
                        // Stopping here ends the scan on the first matching device, so later
                        // matches are never reported.
                        bluetoothService.stopScan(scanCallback);
                    }
                }
            };

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MainActivity2.class);
    }

    private static void dismissScanDialog(BTScanDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Set-up order matters: the binding must exist before setupViews and restoreCycleList touch
     * its views, and setupCyclesList inside setupViews attaches the adapter that restoreCycleList
     * fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the saved config into AppConfig before the base class sets up the frame and before
        // any step below reads those fields.
        ConfigManager.initData();

        super.onCreate(savedInstanceState);

        binding = ContentMainBinding.inflate(getLayoutInflater());

        initFrame(binding.getRoot());
        // setupViews reads AppConfig.MACHINE_METHOD, which initData has just loaded.
        setupViews();
        registerCloseDialogReceiver();
        restoreCycleList();
        // May start the setup or sign-in screen and call finish(); the remaining set-up still runs
        // in that case.
        initUserInfo();
        // The connection arrives later on the main thread, after interactionFlow has been created
        // below.
        bindBluetoothService();

        interactionFlow = new InteractionFlow(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // clear() disposes every pending request, so no balance or token callback runs after the
        // views are gone.
        disposables.clear();
        // Paired with registerCloseDialogReceiver in onCreate; unregistering a receiver that was
        // never registered throws, so the two must stay together.
        unregisterReceiver(closeDialogReceiver);
        interactionFlow.release();
        // Paired with bindBluetoothService in onCreate.
        unbindService(serviceConnection);
    }

    /* Click event */

    public static void ignoreClick(
            View view
    ) {
        // Ignored
    }

    private void onAddFundsClick(
            View view
    ) {
        openRefillScreen();
    }

    private void onRefillClick(
            View view
    ) {
        openRefillScreen();
    }

    /**
     * Opens a refill screen only when the selected wallet is "1"; any other wallet makes both
     * refill buttons do nothing.
     */
    private void openRefillScreen() {
        if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
            return;
        }

        Intent intent;

        // The refill target depends on AppDict.isPILIP(): QrCodeActivity when true, RefillActivity
        // otherwise.
        if (AppDict.isPILIP()) {

            intent = new Intent(this, QrCodeActivity.class);
        } else {

            intent = new Intent(this, RefillActivity.class);
        }

        startActivity(intent);
    }

    /**
     * The wallet picker needs fresh server data, so without a network only an error dialog is
     * shown.
     */
    private void onChangeWalletClick(
            View view
    ) {
        if (!Utils.isNetworkAvailable(mContext)) {
            CommonDialog.openSingleDialog(
                    mContext,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new)
            );
            return;
        }

        // An empty supported-wallet list means onBalanceLoaded has not filled it, so there is
        // nothing to pick.
        if (AppConfig.APP_SUPPORT_WALLET_LIST.isEmpty()) {
            return;
        }

        showWalletPicker();
    }

    private void onScanButtonClick(
            View view
    ) {
        startQrScan();
    }

    /**
     * Moves the list four items toward position 0. Because the layout is reversed, position 0 sits
     * at the right end, so this is bound to the right arrow.
     */
    private void scrollCyclesBack(
            View view
    ) {
        cycleScrollPosition =
                cyclesLayoutManager.findFirstVisibleItemPosition();

        // Steps back four from the first visible item, clamped at 0: a first visible position of
        // 10 scrolls to 6, and 3 scrolls to 0.
        if (cycleScrollPosition > 4) {

            cycleScrollPosition = cycleScrollPosition - 4;
            binding.rvCycleList.smoothScrollToPosition(cycleScrollPosition);
        } else {

            cycleScrollPosition = 0;
            binding.rvCycleList.smoothScrollToPosition(0);
        }

        // The right arrow turns gray only when the position reaches or passes the list size, as in
        // the case of an empty list.
        if (cycleScrollPosition >= cycleList.size()) {

            Drawable rightGray = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_right_gray,
                    null
            );
            binding.ivCyclesClickRight.setImageDrawable(rightGray);
        }

        // With more than four cycles the opposite arrow can scroll again, so it is set back to
        // blue.
        if (cycleList.size() > 4) {

            Drawable leftBlue = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_left_blue,
                    null
            );
            binding.ivCyclesClickLeft.setImageDrawable(leftBlue);
        }
    }

    /**
     * Moves the list four items away from position 0; bound to the left arrow because of the
     * reversed layout.
     */
    private void scrollCyclesForward(
            View view
    ) {
        cycleScrollPosition =
                cyclesLayoutManager.findLastVisibleItemPosition();
        // Steps forward four from the last visible item, capped at the list size: last visible 5
        // with 7 cycles gives min(9, 7) = 7.
        cycleScrollPosition = Math.min(
                cycleScrollPosition + 4,
                cycleList.size()
        );
        binding.rvCycleList.smoothScrollToPosition(cycleScrollPosition);

        // The left arrow turns gray only when the target is position 0 or less, as with an empty
        // list.
        if (cycleScrollPosition <= 0) {

            Drawable leftGray = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_left_gray,
                    null
            );
            binding.ivCyclesClickLeft.setImageDrawable(leftGray);
        }

        if (cycleList.size() > 4) {

            Drawable rightBlue = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_right_blue,
                    null
            );
            binding.ivCyclesClickRight.setImageDrawable(rightBlue);
        }
    }

    /* Functionality */

    private boolean isTiramisuOrLater() {
        // API 33 (Tiramisu) is the first level where registerReceiver takes the export flag.
        int sdkInt = Build.VERSION.SDK_INT;

        return sdkInt >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which carries a reason such as the Home key or the
     * recent-apps key.
     */
    private void registerCloseDialogReceiver() {
        IntentFilter filter =
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // On API 33 and later the receiver is registered as not exported, so only system
        // broadcasts and this app can reach it; older levels use the two-argument form.
        if (isTiramisuOrLater()) {
            registerReceiver(
                    closeDialogReceiver,
                    filter,
                    RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(closeDialogReceiver, filter);
        }
    }

    /**
     * Rebuilds the cycle list from the saved string, drops rooms whose time has passed, re-saves
     * the result with a fresh timestamp, starts one timer per room and sets up the arrow buttons
     * for the list size.
     */
    private void restoreCycleList() {
        // Restores only when something was saved and the in-memory list is still empty; a list
        // that already has entries keeps them and only the group visibility is refreshed.
        if (!TextUtils.isEmpty(ConfigManager.getCycleList())
                && cycleList != null && cycleList.isEmpty()) {

            // The saved value is the rooms' JSON, then the "/=0=/" separator, then the save time
            // in milliseconds; any other shape is ignored.
            String[] data = ConfigManager.getCycleList().split("/=0=/");

            if (data.length != 2) {
                return;
            }

            Gson gson = new Gson();
            String roomString = data[0];
            String timeString = data[1];
            Type roomType =
                    new TypeToken<List<RoomStatus>>() {
                    }.getType();
            List<RoomStatus> rooms = gson.fromJson(roomString, roomType);

            // Gson returns null for JSON that reads as null, so only an empty array or a list
            // reaches this check safely.
            if (rooms.isEmpty()) {
                return;
            }

            // A time part that is not a whole number throws NumberFormatException here.
            long savedTime = Long.parseLong(timeString);
            long currentTime = new Date().getTime();
            long elapsed = currentTime - savedTime;
            List<RoomStatus> tmpCycleList = new ArrayList<>();
            List<RoomStatus> inHourTmpCycleList = new ArrayList<>();

            // Each room's remaining time is cut by the time since the save. Rooms still running
            // keep their group. Rooms that ended less than an hour ago move to the in-hour group
            // with the rest of that hour left. For example, 600000 ms remaining and 900000 ms
            // elapsed gives 3600000 - (900000 - 600000) = 3300000 ms, which is 55 minutes. Rooms
            // that ended more than an hour ago, or whose in-hour time ran out, are dropped.
            for (RoomStatus room : rooms) {
                long remainingTime = room.getRemainingTime();

                if (remainingTime > elapsed && !room.isInHour()) {

                    room.setRemainingTime(remainingTime - elapsed);
                    tmpCycleList.add(room);
                } else if (remainingTime > elapsed && room.isInHour()) {

                    room.setRemainingTime(remainingTime - elapsed);
                    inHourTmpCycleList.add(room);
                } else if (!room.isInHour() && remainingTime + 3600000L > elapsed) {

                    room.setRemainingTime(
                            3600000L - (elapsed - remainingTime)
                    );
                    room.setInHour(true);
                    inHourTmpCycleList.add(room);
                }
            }

            // Rooms still running go first, then rooms in their final hour, so the adapter shows
            // them in that order.
            cycleList.addAll(tmpCycleList);
            cycleList.addAll(inHourTmpCycleList);
            binding.gMyCyclesGroup.setVisibility(
                    cycleList.isEmpty() ? View.GONE : View.VISIBLE
            );
            // Saving with the current time means the next restore measures elapsed time from now,
            // against the remaining times just written.
            ConfigManager.saveCycleList(
                    gson.toJson(cycleList)
                            + "/=0=/"
                            + new Date().getTime()
            );
            // Clearing the map first drops timers keyed to rooms that were not restored.
            machineTimerMap.clear();

            for (RoomStatus status : cycleList) {
                // Each timer gets the room's remaining time and 60 * 1000 = 60000 ms as its second
                // argument, along with the shared status map and parent list.
                cycleTimer = new RoomCycleTimer(
                        status.getRemainingTime(),
                        60 * 1000,
                        statusMap,
                        parentList,
                        status
                );
                cycleTimer.start();

                // The key joins uln, room id and label id with commas, for example "u1,12,3", so
                // one room has at most one entry in machineTimerMap.
                String key =
                        (status.getUln()
                                + ","
                                + status.getRoomId()
                                + ","
                                + status.getLabelId());

                machineTimerMap.put(key, cycleTimer);
            }
        } else if (cycleList == null) {

            return;
        } else {

            binding.gMyCyclesGroup.setVisibility(
                    cycleList.isEmpty() ? View.GONE : View.VISIBLE
            );
        }

        // More than four cycles gives blue, clickable arrows; exactly four gives gray, unclickable
        // arrows; fewer than four hides both arrows.
        if (cycleList.size() > 4) {

            Drawable rightBlue = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_right_blue,
                    null
            );
            binding.ivCyclesClickRight.setImageDrawable(rightBlue);

            Drawable leftBlue = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_left_blue,
                    null
            );
            binding.ivCyclesClickLeft.setImageDrawable(leftBlue);
            binding.ivCyclesClickRight.setVisibility(View.VISIBLE);
            binding.ivCyclesClickLeft.setVisibility(View.VISIBLE);
            binding.ivCyclesClickRight.setClickable(true);
            binding.ivCyclesClickLeft.setClickable(true);
            // The right arrow scrolls toward position 0 and the left one away from it, matching
            // the reversed layout set in setupCyclesList.
            binding.ivCyclesClickRight.setOnClickListener(this::scrollCyclesBack);
            binding.ivCyclesClickLeft.setOnClickListener(this::scrollCyclesForward);
        } else if (cycleList.size() == 4) {

            // With exactly four items all of them fit, so the arrows are shown gray and made
            // unclickable; they keep any listener set earlier.
            Drawable rightGray = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_right_gray,
                    null
            );
            binding.ivCyclesClickRight.setImageDrawable(rightGray);

            Drawable leftGray = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.click_left_gray,
                    null
            );
            binding.ivCyclesClickLeft.setImageDrawable(leftGray);
            binding.ivCyclesClickRight.setVisibility(View.VISIBLE);
            binding.ivCyclesClickLeft.setVisibility(View.VISIBLE);
            binding.ivCyclesClickRight.setClickable(false);
            binding.ivCyclesClickLeft.setClickable(false);
        } else {

            binding.ivCyclesClickRight.setVisibility(View.GONE);
            binding.ivCyclesClickLeft.setVisibility(View.GONE);
        }

        // Runs on every path that reaches this point, so the adapter always matches cycleList
        // after a restore.
        cyclesAdapter.updateAdapter(cycleList);
    }

    /**
     * Shows the Bluetooth search dialog with the given text; its cancel button only dismisses it.
     */
    private void showScanDialog(String content) {
        BTScanDialog dialog = BTScanDialog.newInstance(content);

        dialog.setOnCancelButtonClickListener(
                () -> dismissScanDialog(dialog)
        );
        showDialogFragment(dialog, BTScanDialog.TAG);
    }

    /**
     * The add-funds button is shown only when the selected wallet is "1".
     */
    private void showAddFundsButton() {
        if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
            binding.ivAddFunds.setVisibility(View.VISIBLE);
        }
    }

    private void showTokenProgress() {
        TokenProgressDialog dialog = TokenProgressDialog.newInstance();

        showDialogFragment(dialog, TokenProgressDialog.TAG);
    }

    /**
     * Opens the wallet popup over the wallet row and applies the chosen wallet to AppConfig, the
     * saved selection and the balance views.
     */
    private void showWalletPicker() {
        // The arrow icon is flipped while the popup is open and set back on selection or
        // dismissal.
        binding.ivChangeWalletIcon.setRotation(180);

        CommmonPopWindow.showWallet(
                this,
                binding.llChangeWallet,
                walletIndex,
                AppConfig.APP_SUCCESS_WALLET_LIST,
                new CommmonPopWindow.UserClickListener() {

                    @Override
                    public void getUserPosition(
                            int position
                    ) {
                        // The position indexes AppConfig.APP_SUCCESS_WALLET_LIST, the same list
                        // handed to the popup, so every lookup below reads the chosen entry.
                        walletIndex = position;
                        binding.ivChangeWalletIcon.setRotation(0);
                        // Trans type, formatted balance and status flag of the chosen wallet all
                        // become the app-wide selection.
                        AppConfig.APP_SETTING_WALLET =
                                AppConfig.APP_SUCCESS_WALLET_LIST.get(position).getTransType();
                        AppConfig.APP_SETTING_BALANCE =
                                Utils.formatTouchBalance(
                                        String.valueOf(
                                                AppConfig.APP_SUCCESS_WALLET_LIST.get(position).getBalance()
                                        )
                                );
                        AppConfig.APP_WALLETCARD_SUCCESS =
                                "success".equals(AppConfig.APP_SUCCESS_WALLET_LIST.get(position).getStatus());

                        // Persists the new wallet so later screens and the next launch start with
                        // it.
                        ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 1);
                        binding.tvChangeWalletName.setText(
                                AppConfig.APP_SUCCESS_WALLET_LIST.get(position).getName()
                        );

                        Logger.i(TAG, "getUserPosition: 点击了" + "" + AppConfig.APP_SETTING_WALLET);

                        // Both branches request a new balance and show the stored one at once;
                        // wallets other than "1" also hide the bonus balance and the add-funds
                        // button.
                        if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
                            fetchBalance();

                            binding.tvCreditBalance.setText(
                                    Utils.formatMoney(AppConfig.APP_SETTING_BALANCE)
                            );
                        } else {

                            binding.tvBonusBalance.setVisibility(View.GONE);
                            binding.ivAddFunds.setVisibility(View.GONE);
                            fetchBalance();

                            binding.tvCreditBalance.setText(
                                    Utils.formatMoney(AppConfig.APP_SETTING_BALANCE)
                            );
                        }
                    }

                    @Override
                    public void onDismissL() {
                        binding.ivChangeWalletIcon.setRotation(0);
                    }
                }
        );
    }

    /**
     * Starts the barcode scanner with a capture screen that follows device rotation; the result
     * comes back through onActivityResult with IntentIntegrator.REQUEST_CODE.
     */
    private void startQrScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);

        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt(
                getString(R.string.qr_code_viewfinder)
        );
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    /**
     * A QR code passes only if it decrypts with the vendor id, its hex form converts to text, and
     * that text contains both "sn" and "vp" and neither "<" nor ">".
     */
    private boolean isValidQrCode(String qrCode) {
        // An empty decrypt result is taken as a code from another vendor, and the method returns
        // false before any hex conversion.
        String decrypted = Encrypt.QRCodeDecrypt(AppConfig.VENDOR_ID, qrCode);

        if (TextUtils.isEmpty(decrypted)) {
            return false;
        }

        String hex = ByteUtils.hexStringToString(decrypted);

        return hex != null && !hex.equals("")
                && hex.contains("sn") && hex.contains("vp")
                && !hex.contains("<") && !hex.contains(">");
    }

    private void bindBluetoothService() {
        Intent intent = BluetoothLeService2.getCallingIntent(this);
        this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Base64-decodes AppConfig.USER_PUBLIC_KEY, strips every line break, then drops the first 26
     * and last 24 characters; a 100-character result keeps characters 26 to 75.
     */
    private String getUserPublicKeyPart() {
        String userPublicKey = AppConfig.USER_PUBLIC_KEY;
        userPublicKey = new String(Base64.decode(userPublicKey, Base64.NO_WRAP));
        userPublicKey = userPublicKey.replaceAll("(\r\n|\r|\n|\n\r)", "");
        int beginPos = 26;
        // A decoded key shorter than 50 characters gives an end position before the start, and
        // substring throws StringIndexOutOfBoundsException.
        int endPos = userPublicKey.length() - 24;
        userPublicKey = userPublicKey.substring(beginPos, endPos);

        return userPublicKey;
    }

    /**
     * Checks that the selected wallet is still usable and, if not, moves the selection to "1" or
     * the first successful wallet before saving it.
     */
    private void updateWalletSelection() {
        if (AppConfig.APP_SUCCESS_WALLET_LIST.size() == 0) {
            return;
        }

        for (int i = 0; i < AppConfig.APP_SUPPORT_WALLET_LIST.size(); i++) {
            AccountBalance.AccountBalanceBean mSelectWallet = AppConfig.APP_SUPPORT_WALLET_LIST.get(i);

            // The selection is compared with each wallet's name here, not its trans type; a
            // matching wallet with "success" status keeps the selection, and the loop then goes on
            // to the rest.
            if (AppConfig.APP_SETTING_WALLET.equals(mSelectWallet.getName())) {

                if ("success".equals(mSelectWallet.getStatus())) {
                    continue;
                } else {

                    // When SUPPORT_KIOSOFT is set, wallet "1" is the fallback; otherwise the
                    // fallback is the first successful wallet, which exists because of the size
                    // check above.
                    if (AppConfig.SUPPORT_KIOSOFT) {
                        AppConfig.APP_SETTING_WALLET = "1";
                    } else {

                        AppConfig.APP_SETTING_WALLET =
                                AppConfig.APP_SUCCESS_WALLET_LIST.get(0).getTransType();
                    }

                    break;
                }
            }
        }

        // Saved on every path past the empty check, whether or not the selection changed.
        ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 2);
    }

    /**
     * Requests the balances of all wallets; the result goes to onBalanceLoaded and the
     * subscription is tracked so onDestroy can cancel it.
     */
    private void fetchBalance() {
        // getUserPublicKeyPart runs before the request is built, so a malformed stored key throws
        // here rather than in onError.
        Disposable d = repository.getBalance(
                        AppConfig.WASHBOARD_KEY,
                        AppConfig.USER_ID,
                        AppConfig.LOCATION_CODE,
                        AppConfig.USER_TOKEN,
                        getUserPublicKeyPart()
                )
                .subscribeWith(
                        new APIObserver<AccountBalance>() {

                            @Override
                            public void onNext(AccountBalance balance) {
                                onBalanceLoaded(balance);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                if (e instanceof InvalidPublicKeyException) {

                                }
                            }
                        }
                );
        disposables.add(d);
    }

    /**
     * Rebuilds the supported and successful wallet lists from the response, repairs the selected
     * wallet if it is disabled or not successful, then shows that wallet's name and balance.
     */
    private void onBalanceLoaded(
            AccountBalance response
    ) {
        List<AccountBalance.AccountBalanceBean> balanceList = response.getAccountBalance();
        AppConfig.APP_SUPPORT_WALLET_LIST.clear();
        AppConfig.APP_SUCCESS_WALLET_LIST.clear();

        // With ATRIUM_SIGN_IN set, the first wallet of trans type "6" moves to the front, so it is
        // the first choice wherever the lists' first entry is the fallback.
        if (AppConfig.ATRIUM_SIGN_IN) {
            // Move the first wallet of trans type 6 to the front of the list.

            int mirpayIndex = -1;

            for (int j = 0; j < balanceList.size(); j++) {
                AccountBalance.AccountBalanceBean wallet = balanceList.get(j);
                String transType = wallet.getTransType();

                if ("6".equals(transType)) {
                    mirpayIndex = j;

                    break;
                }
            }

            // Remove, then insert at 0, keeps the order of every other wallet: for types [1, 3, 6,
            // 6] this gives [6, 1, 3, 6].
            if (mirpayIndex != -1) {
                AccountBalance.AccountBalanceBean mirpay = balanceList.get(mirpayIndex);
                balanceList.remove(mirpayIndex);
                balanceList.add(0, mirpay);
            }
        }

        boolean walletEnable = true;

        // One pass fills both lists: a wallet with payment "enable" is supported, and one that
        // also has status "success" is successful as well.
        for (int i = 0; i < balanceList.size(); i++) {
            AccountBalance.AccountBalanceBean wallet = balanceList.get(i);
            String transType = wallet.getTransType();
            String payment = wallet.getPayment();
            String status = wallet.getStatus();

            // SUPPORT_KIOSOFT follows the payment flag of the wallet of trans type "1"; if no such
            // wallet comes back, the flag keeps its earlier value.
            if ("1".equals(transType)) {
                AppConfig.SUPPORT_KIOSOFT = "enable".equals(payment);
            }

            // walletEnable turns false only if the selected wallet appears in the response and is
            // disabled or not successful; a selection missing from the response leaves it true.
            if (AppConfig.APP_SETTING_WALLET.equals(transType)) {
                walletEnable = "enable".equals(payment) && "success".equals(status);
            }

            ConfigManager.saveSupportWallet();

            if ("enable".equals(payment)) {
                AppConfig.APP_SUPPORT_WALLET_LIST.add(wallet);
                Logger.i(TAG, "onResponse: " + transType);

                if ("success".equals(status)) {
                    AppConfig.APP_SUCCESS_WALLET_LIST.add(wallet);
                }
            }
        }

        // Fallback order for a bad or empty selection: "1" when SUPPORT_KIOSOFT is set, else the
        // first successful wallet, else the first supported wallet, else "1".
        if (!walletEnable || AppConfig.APP_SUCCESS_WALLET_LIST.isEmpty()) {

            if (AppConfig.SUPPORT_KIOSOFT) {
                AppConfig.APP_SETTING_WALLET = "1";
            } else {

                if (AppConfig.APP_SUCCESS_WALLET_LIST.isEmpty()) {

                    if (!AppConfig.APP_SUPPORT_WALLET_LIST.isEmpty()) {
                        AppConfig.APP_SETTING_WALLET =
                                AppConfig.APP_SUPPORT_WALLET_LIST.get(0).getTransType();
                    } else {

                        AppConfig.APP_SETTING_WALLET = "1";
                    }
                } else {

                    AppConfig.APP_SETTING_WALLET =
                            AppConfig.APP_SUCCESS_WALLET_LIST.get(0).getTransType();
                }
            }
        }

        ConfigManager.saveSupportWalletList(AppConfig.APP_SUPPORT_WALLET_LIST);

        // A second check runs only after sign-in or when AppConfig.IS_GETBALANCE is set; it
        // compares the selection with wallet names (see updateWalletSelection).
        if (fromSignIn || AppConfig.IS_GETBALANCE) {
            updateWalletSelection();
        }

        // The selected wallet's balance is what the screen shows.
        for (AccountBalance.AccountBalanceBean wallet : AppConfig.APP_SUPPORT_WALLET_LIST) {
            if (AppConfig.APP_SETTING_WALLET.equals(wallet.getTransType())) {
                AppConfig.APP_SETTING_BALANCE = Utils.formatTouchBalance(String.valueOf(wallet.getBalance()));
                binding.tvChangeWalletName.setText(wallet.getName());
                binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
            }
        }
    }

    /**
     * Turns on the progress bar before the token request; the 504 branch in fetchToken's error
     * handler turns it off.
     */
    private void startTokenFetch() {
        progressBarOn();

        // The token is requested for the chosen account: mainId is empty for the main account.
        fetchToken(mainId);
    }

    /**
     * Requests a token for the given sub-account id, where an empty id means the main account; a
     * successful result goes to onTokenLoaded together with the same id.
     */
    private void fetchToken(
            String acntTransId
    ) {
        Disposable d = repository.getTokenQuick(
                        AppConfig.WASHBOARD_KEY,
                        AppConfig.USER_ID,
                        AppConfig.DEVICE_UUID,
                        AppConfig.LOCATION_ENCRYPTION,
                        AppConfig.USER_TOKEN,
                        acntTransId
                )
                .subscribeWith(
                        new APIObserver<TokenResponse>() {

                            @Override
                            public void onNext(TokenResponse response) {
                                onTokenLoaded(response, acntTransId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                // After the base handling, only a 504 response adds a step here:
                                // it hides the progress bar if it is still shown.
                                if (e instanceof HttpException) {

                                    int statusCode =
                                            ((HttpException) e).code();

                                    switch (statusCode) {

                                        case 401:
                                        case 403:

                                            break;

                                        case 504:

                                            if (progressBar.isShown()) {
                                                progressBarOff();
                                            }

                                            break;

                                        default:

                                            break;
                                    }
                                }
                            }
                        }
                );
        disposables.add(d);
    }

    /**
     * For wallets other than "1", stores the account token, reads the balance out of it and saves
     * both. For every wallet it then opens the Bluetooth search dialog for the scanned product.
     */
    private void onTokenLoaded(
            TokenResponse response,
            String acntTransId
    ) {
        if (!TextUtils.equals("1", AppConfig.APP_SETTING_WALLET)) {
            String acntToken = response.getToken();

            AppConfig.VALUE_TOKEN = acntToken;
            AppConfig.VALUE_TOKEN_NEW = acntToken;
            // The token is a hex string; the balance is read from its decoded bytes, so it must
            // decode to at least 10 bytes (see parseBalanceBytes).
            tokenBytes = ByteUtils.hexStringToByteArray(acntToken);
            AppConfig.ACCOUNT_BALANCE = String.valueOf(parseBalanceBytes(tokenBytes));

            // The token is persisted only for the main account; a sub-account token stays in
            // AppConfig only.
            if (TextUtils.isEmpty(mainId)) {
                ConfigManager.saveValueToken(acntToken, false);
            }

            ConfigManager.saveAcntBalance(AppConfig.ACCOUNT_BALANCE);

            // The balance text changes only when a sub-account id was used; for the main account
            // the wallet balance from onBalanceLoaded stays on screen.
            if (!TextUtils.isEmpty(acntTransId)) {

                binding.tvCreditBalance.setText(
                        Utils.formatMoney(AppConfig.ACCOUNT_BALANCE)
                );
            }

            // ACCOUNT_BALANCE was built from a long, so a value above Integer.MAX_VALUE makes
            // parseInt throw.
            if (Integer.parseInt(AppConfig.ACCOUNT_BALANCE) == 0) {
                showAddFundsButton();
            }
        }

        DrawableCanClose();
        // Version 1 products are named by label id, others by serial number; with no scanned
        // product the name is empty.
        String identifier = productInfo != null
                ? (productInfo.getProductVersion() == 1 ? productInfo.getLabelID() : productInfo.getSerialNum())
                : "";
        String content = getString(R.string.dialog_search_enter, identifier);

        showScanDialog(content);
    }

    /**
     * Reads the balance from four token bytes at offsets 6 to 9; an empty token yields 0.
     */
    private long parseBalanceBytes(
            byte[] tokenBytes
    ) {
        if (ByteUtils.isEmpty(tokenBytes)) {
            return 0L;
        }

        // System.arraycopy throws IndexOutOfBoundsException if the token is shorter than 10 bytes.
        byte[] dst = new byte[4];
        System.arraycopy(tokenBytes, 6, dst, 0, 4);

        return TTIByteUtils.bytes2LongLE(dst);
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only scanner results are handled here; the sub-account picker's request code 101 is left
        // to the base class.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            onScanResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a scanned code either to the QR decrypt check or to the product flow, based on
     * AppDict.isCpmobile() and the content.
     */
    private void onScanResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        // The request code was already matched in onActivityResult, so parseActivityResult is not
        // expected to return null here.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // getContents() is null when the scan was cancelled; both branches below then do nothing.
        String contents = intentResult.getContents();

        Logger.d(TAG, "contents = " + contents);

        // Cpmobile codes must pass the decrypt check, need a network connection and need the main
        // account. Any other content is treated as a product QR code; a cancelled scan gives none.
        if (AppDict.isCpmobile() && !TextUtils.isEmpty(contents) && isValidQrCode(contents)) {

            if (!Utils.isNetworkAvailable(this)) {
                CommonDialog.openSingleDialog(
                        mContext,
                        getString(R.string.err_title_server_new),
                        getString(R.string.err_refill_msg)
                );
                return;
            }

            if (!TextUtils.isEmpty(mainId)) {
                /*
                 * 请使用主帐户以使用Cpmobile machine。
                 */
                CommonDialog.openSingleDialog(
                        mContext,
                        getString(R.string.account_error),
                        getString(R.string.use_primary_account)
                );
                return;
            }

            // Decrypts with the vendor id, converts from hex to text and parses that JSON into a
            // QRCodeResponse, repeating the steps isValidQrCode ran on the same content.
            String transdata = contents;
            transdata = Encrypt.QRCodeDecrypt(AppConfig.VENDOR_ID, transdata);
            transdata = ByteUtils.hexStringToString(transdata);
            QRCodeResponse response = gson.fromJson(transdata, QRCodeResponse.class);
        } else if (contents != null) {

            // Any other non-null content, including codes that fail the decrypt check, becomes the
            // current product info that onTokenLoaded and the offline branch read.
            productInfo = new ProductQRCodeInfo(contents);
            Logger.i(TAG, "Scan QR Code : " + productInfo);

            // Online, the token request runs first and the search dialog follows in onTokenLoaded;
            // offline, the dialog opens at once unless AppConfig.OFFLINE is "0".
            if (isNetworkAvailable()) {
                showTokenProgress();
                startTokenFetch();
            } else {

                if (TextUtils.equals("0", AppConfig.OFFLINE)) {
                    CommonDialog.openSingleDialog(
                            this,
                            getString(R.string.err_title_server_new),
                            getString(R.string.err_refill_msg)
                    );
                } else {

                    DrawableCanClose();
                    String identifier = productInfo.getProductVersion() == 1
                            ? productInfo.getLabelID()
                            : productInfo.getSerialNum();
                    String content = getString(R.string.dialog_search_enter, identifier);

                    showScanDialog(content);
                }
            }
        }
    }

    /* Config */

    private boolean isLaundryVersionOk() {
        // The sub-account picker is offered only when the number taken from LAUNDRY_PORTAL_VERSION
        // is at least 2420.
        return Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) >= 2420;
    }

    /* Action */

    private void openSubAccountPicker(
            View view
    ) {
        // The picker is blocked while either Bluetooth panel is visible and for any wallet other
        // than "1".
        if (rl_bt_message.getVisibility() == View.VISIBLE) {
            return;
        }

        if (rl_bt_connect.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
            return;
        }

        // ChangeAccountActivity gets the displayed user name, trimmed, as the "mainSub" extra; its
        // result comes back to onActivityResult with request code 101.
        final int requestCode = 101;
        Intent intent = new Intent(this, ChangeAccountActivity.class);
        intent.putExtra("mainSub", userIdView.getText().toString().trim());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Marks the home tab as active and the room-status and request-service tabs as inactive, then
     * shows the bottom bar.
     */
    private void highlightHomeTab() {
        bottom_home_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_home_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_home_img.setImageResource(R.drawable.bottom_home_on);
        bottom_home_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_off);
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);
        showBottomBar();
    }

    /**
     * Lays out the machine-number entry from AppConfig.MACHINE_METHOD; a missing or non-numeric
     * value leaves the layout unchanged.
     */
    private void setupMachineInput(
            String methodNum
    ) {
        if (TextUtils.isEmpty(methodNum) || !TextUtils.isDigitsOnly(methodNum)) {
            return;
        }

        View.OnClickListener noClick = MainActivity2::ignoreClick;
        View.OnClickListener qrClick = this::onScanButtonClick;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.rlInputMachineNumber.getLayoutParams();
        // isDigitsOnly has already passed, but a string of digits too long for an int still makes
        // parseInt throw.
        int machineMethodNumber = Integer.parseInt(methodNum);

        // Methods 2 and 3 add the QR scan button: the input moves to a horizontal bias of 0.07 to
        // make room. Every other number centres the input at 0.5 and hides the scan group.
        if (machineMethodNumber == 2 || machineMethodNumber == 3) {
            // Show the QR scan button next to the machine number input
            params.horizontalBias = 0.07f;
            binding.rlInputMachineNumber.setLayoutParams(params);
            binding.gScanQrCodeGroup.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setVisibility(View.VISIBLE);
            binding.rlScanQrCode.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setOnClickListener(noClick);
            binding.rlScanQrCode.setOnClickListener(qrClick);
        } else {
            params.horizontalBias = 0.5f;
            binding.rlInputMachineNumber.setLayoutParams(params);
            binding.rlInputMachineNumber.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setOnClickListener(noClick);
            binding.gScanQrCodeGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Routes by stored config: no SRC value opens a setup screen, no user id opens sign-in, and
     * otherwise the balance is loaded and the user name shown.
     */
    private void initUserInfo() {
        if (TextUtils.isEmpty(AppConfig.SRC)) {
            Intent intent;

            // AppDict.isCoinamatic() picks SrcAutoScanActivity; every other case uses SrcActivity.
            if (AppDict.isCoinamatic()) {

                intent = new Intent(this, SrcAutoScanActivity.class);
            } else {

                intent = new Intent(this, SrcActivity.class);
            }

            startActivity(intent);
            finish();
        } else if (TextUtils.isEmpty(AppConfig.USER_ID)) {

            Intent intent = SigninActivity.getCallingIntent(this);
            startActivity(intent);
            finish();
        } else {

            // Must be read before fetchBalance so the balance response sees the right sign-in
            // flag.
            if (getIntent() != null) {
                fromSignIn = getIntent().getBooleanExtra("signin", false);
            }
            fetchBalance();

            // The main user name is shown unless a sub-account is active (mainId not empty), in
            // which case mainName is shown.
            userIdView.setText(
                    TextUtils.isEmpty(mainId) ? AppConfig.USER_NAME : mainName
            );

            if (isLaundryVersionOk()) {
                userIdView.setOnClickListener(this::openSubAccountPicker);
            }
        }
    }

    /**
     * Sets up the cycle list as a horizontal, reversed list with position 0 at the right edge, and
     * keeps the arrow colours in step with scrolling.
     */
    private void setupCyclesList() {
        cyclesLayoutManager =
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);
        // No items are laid out yet at this point, so findFirstVisibleItemPosition returns
        // RecyclerView.NO_POSITION, which is -1.
        cycleScrollPosition =
                cyclesLayoutManager.findFirstVisibleItemPosition();
        // Stack-from-end and reverse layout together keep the list anchored at the right edge.
        cyclesLayoutManager.setStackFromEnd(true);
        cyclesLayoutManager.setReverseLayout(true);
        binding.rvCycleList.setLayoutManager(cyclesLayoutManager);
        binding.rvCycleList.addItemDecoration(new MyCyclesItemDecoration(this));
        // With more than four cycles, the arrows are recoloured after every scroll from the fully
        // visible range, whether the scroll came from a drag or an arrow click.
        binding.rvCycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(
                    @NonNull RecyclerView recyclerView,
                    int dx,
                    int dy
            ) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager == null) {
                    return;
                }

                int firstCompletelyVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition();

                // Item 0 fully visible means the right edge has been reached, so the right arrow
                // turns gray.
                if (firstCompletelyVisibleItemPosition == 0 && cycleList.size() > 4) {

                    Drawable rightGray = ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.click_right_gray,
                            null
                    );
                    binding.ivCyclesClickRight.setImageDrawable(rightGray);
                }


                // The last item fully visible means the left edge has been reached, so the left
                // arrow turns gray.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && cycleList.size() > 4) {

                    Drawable leftGray = ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.click_left_gray,
                            null
                    );
                    binding.ivCyclesClickLeft.setImageDrawable(leftGray);
                }

                // Neither end fully visible means both directions can scroll, so both arrows turn
                // blue.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                        && layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1
                        && cycleList.size() > 4) {

                    Drawable leftBlue = ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.click_left_blue,
                            null
                    );
                    Drawable rightBlue = ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.click_right_blue,
                            null
                    );
                    binding.ivCyclesClickLeft.setImageDrawable(leftBlue);
                    binding.ivCyclesClickRight.setImageDrawable(rightBlue);
                }
            }
        });
        binding.rvCycleList.setAdapter(cyclesAdapter);
    }

    private void hideTitleShowUserBar() {
        mTitle.setVisibility(View.GONE);
        bar_userinfo_line.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: setupCyclesList must attach the adapter before restoreCycleList fills it, and
     * the click listeners are set only after the views are configured.
     */
    private void setupViews() {
        hideTitleShowUserBar();
        highlightHomeTab();
        setupMachineInput(AppConfig.MACHINE_METHOD);
        setupCyclesList();
        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        DrawableCanClose();
        binding.ivAddFunds.setOnClickListener(this::onAddFundsClick);
        binding.rlRefill.setOnClickListener(this::onRefillClick);
        binding.llChangeWallet.setOnClickListener(this::onChangeWalletClick);
    }

    /**
     * Receiver for ACTION_CLOSE_SYSTEM_DIALOGS that looks at the reason extra to tell a Home key
     * press from a recent-apps press.
     */
    public static class SystemDialogReceiver extends BroadcastReceiver {

        /**
         * 监听按下HOME键广播
         */
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(
                Context context,
                Intent intent
        ) {
            String action = intent.getAction();

            // Any other action is ignored, even though the filter registers only this one.
            if (!TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }

            // A missing reason extra yields null, which matches neither constant.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

            if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                // 点击Home键
            }
            else if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                // 多任务 recents-apps
            }
        }
    }
}
