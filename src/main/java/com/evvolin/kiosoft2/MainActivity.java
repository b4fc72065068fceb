package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.core.GuideLayout;
import com.evvolin.kiosoft2.adapters.HomeCyclesAdapter;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.flow.TerminalInfo;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.subaccount.ChangeAccountActivity;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.SelectPointsStartDialog;
import com.evvolin.kiosoft2.utils.Utils;
import java.lang.reflect.Field;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {
    // Main home screen with cycle selection, payment flow, BLE communication

    public static final Long SHORT_DELAY = 200L;
    public static final Long LONG_TIMEOUT = 30000L;
    public static final Long MEDIUM_TIMEOUT = 12000L;

    public HashMap extraParams;
    public byte[] commandBody;
    public AlertDialog confirmAlertDialog;
    public byte[] commandHead;
    public boolean selectionConfirmed;
    public androidx.appcompat.app.AlertDialog confirmDialog;
    public LinearLayoutManager cycleLayoutManager;
    public Dialog confirmDialog2;
    public Controller guideController;
    public DisplayQRCodeDialog qrCodeDialog;
    public Dialog cycleDialog;
    public CountDownTimer countDownTimer;
    public ContentMainBinding binding;
    public String strCard;
    public HomeCyclesAdapter cyclesAdapter;
    public BluetoothLeService bleService;
    public TerminalInfo terminalInfo;
    public String bluetoothCode = "";
    public boolean connecting = false;
    public boolean btConnected = false;
    public boolean connected = false;
    public int commandState = 0;
    public String btInputNum = "";
    public boolean connected3 = false;
    public boolean flowRunning = false;
    public int adCounter = 0;
    public int pointsValue = 0;
    public boolean bleReady = false;
    public boolean autoConnect = true;
    public boolean deviceReady = false;
    public String cardNumber = "";
    public boolean hasPoints = false;
    public boolean calcFlag = false;
    public boolean autoConnect2 = true;
    public boolean connectedOk = false;
    public String displayText = "";
    public String amountText2 = "0";
    public String balanceText = "0";
    public int dialogCount = 0;
    public String btAddressText = "";
    public final String aesKey = AppConfig.APP_AES_KEY;
    public Long lastClickTime = 0L;
    public int idleCounter = 0;
    public boolean isFlagM = false;
    public boolean isAutoRefresh = true;
    public int errorRetry = 0;
    public String pendingAddress = "";
    public boolean isMatch = false;
    public boolean cancelled = false;
    public boolean cardFlag = false;
    public int adCounter2 = 0;
    public boolean isSilentMode = false;
    public int cycleIndex = 0;
    public String lastPayload = "";
    public boolean isNetworkSync = false;
    public int errorTotal = 0;
    public boolean hasPendingAck = false;
    public boolean dialogShowing = false;
    public boolean connected2 = false;
    public boolean adLevelLoaded = false;
    public boolean autoScan = true;

    public View.OnClickListener cancelClickListener;
    public View.OnClickListener cycleRightClickListener;
    public View.OnClickListener cycleLeftClickListener;
    public View.OnClickListener backClickListener;
    public boolean balanceRefreshing;
    public View.OnClickListener cancelClickListener2;

    public final BroadcastReceiver bluetoothStateReceiver;
    public final BroadcastReceiver bleStatusReceiver;
    public final ServiceConnection bleServiceConnection;

    public View.OnClickListener helpClickListener;

    public final retrofit2.Callback cardCallback;
    public final retrofit2.Callback rechargeCallback;
    public final retrofit2.Callback loginCallback;
    public final retrofit2.Callback balanceCallback3;

    private void showSaveDialog(final DialogInterface dialogInterface, int dialogPayStatus) {

        // The flag is saved before the dialog opens, so it is set whatever the user picks.
        ConfigManager.saveNeedShowDialog(true);

        // Once the success count exceeds 32, the dialog gets a third, neutral button. Below that,
        // it offers only the positive and the cancel choices.
        if (ConfigManager.getSuccTimes() > 32) {
            CommonDialog.openDialog(this, getString(R.string.dig_btn_home_yes3), getString(R.string.dig_btn_home_neutral), getString(R.string.dig_btn_home_no2),
                    getString(R.string.dig_title_home_3), "", R.mipmap.launcher, false, this::onRatePositiveClicked, MainActivity::onDialogNegativeClick, MainActivity::onDialogNeutralClick, null);
        } else {
            CommonDialog.openDialog(this, getString(R.string.dig_btn_home_yes3), "",
                    getString(R.string.dig_btn_home_no2), getString(R.string.dig_title_home_3),
                    "", R.mipmap.launcher, false, this::onRateLaterClicked, null, MainActivity::onDialogCancelClick, null);
        }
    }

    /**
     * The timer is nulled after cancel, so a later call does not cancel it again. The balance is
     * refreshed whether or not a timer existed.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        refreshBalance();
    }

    private void openFeedback(final DialogInterface dialogInterface, int dialogPayStatus) {
        Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void sendVendorInfo(View cycleLeftClickListener) {
        StringBuilder handshake;
        // mainId takes priority, and AppConfig.USER_ID is used only when mainId is null or empty.
        if (TextUtils.isEmpty(BaseActivity.mainId)) {
            handshake = new StringBuilder(AppConfig.USER_ID);
        } else {
            handshake = new StringBuilder(BaseActivity.mainId);
        }
        // The ID is left-padded with zeros to at least 12 characters, for example "123" becomes
        // "000000000123". Longer IDs are not truncated.
        while (handshake.length() < 12) {
            handshake.insert(0, "0");
        }
        ByteUtils.hexStringToByteArray(handshake.toString());
        // commandState moves to 1 only after sendData reports success. On failure the link is
        // dropped instead. The cycle dialog is dismissed in both cases.
        if (bleService.sendData(buildHandshakePacket(), "VI")) {
            commandState = 1; // success
            progressBarOff();
        } else {
            ui_dialog_start_fail();
            disconnectBt();
        }
        cycleDialog.dismiss();
    }

    private void onSubAccountClick(View cycleLeftClickListener) {
        // Repeated taps inside the fast-click window are ignored.
        if (!Utils.isFastClick()) {
            setStatusDialogVisible(btConnected);
            // With a main ID the sub-account list is fetched, which needs network. Without one,
            // the start command goes out directly.
            if (!TextUtils.isEmpty(BaseActivity.mainId)) {
                if (isNetworkAvailable()) {
                    getSubAccountList(false);
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                }
            } else {
                sendStartCommand();
            }
        }
    }

    private void onConfirmCycleClick(View cancelClickListener) {
        // The connection flags are cleared before disconnecting, so handlers that run during the
        // disconnect see the link as no longer active.
        connected3 = false;
        Log.e("jordan", "openConfirmCycleDialog: isStack");
        connected = false;
        disconnectBt();
        cycleDialog.dismiss();
    }

    private void reopenVendorInput(DialogInterface cycleRightClickListener) {
        showVendorIdDialog();
    }

    private void openWalletPage(View cycleRightClickListener) {
        // Nothing happens unless the wallet setting is "1". While a connection is in progress,
        // taps are also ignored.
        if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
            return;
        }
        if (!connecting) {
            Intent intent = new Intent();
            // PILIP builds open the QR code page, and all others open the refill page.
            if (AppDict.isPILIP()) {
                intent.setClass(MainActivity.this, QrCodeActivity.class);
            } else {
                intent.setClass(MainActivity.this, RefillActivity.class);
            }
            startActivity(intent);
        }
    }

    private void onConfirmCycleClick2(View cancelClickListener2) {
        // The connection flags are cleared before disconnecting, so handlers that run during the
        // disconnect see the link as no longer active.
        connected3 = false;
        Log.e("jordan", "openConfirmCycleDialog2: isStack");
        connected = false;
        disconnectBt();
        confirmDialog2.dismiss();
    }

    private void cancelAndDisconnect(DialogInterface cycleRightClickListener, int cycleLeftClickListener) {
        // The dialog is cancelled before the BLE service is told to disconnect.
        cycleRightClickListener.cancel();
        bleService.disconnect();
    }

    private void onVendorInputConfirm(View cycleLeftClickListener, DialogInterface vendorInputEdit, int binding) {
        EditText vendorInputEdit2 = (EditText) cycleLeftClickListener.findViewById(R.id.item_input_vendorid);
        StringBuilder handshake;
        handshake = new StringBuilder(vendorInputEdit2.getText().toString());
        // The loop bound is rechecked after every insert because the text grows, so shorter input
        // is padded to exactly three digits: "7" becomes "007" and "42" becomes "042". Input of
        // four or more characters is kept as it is, and empty input is left empty.
        if (handshake.length() != 3 && handshake.length() > 0) {
            for (int i = 0; i <= 3 - handshake.length(); i++) {
                handshake.insert(0, "0");
            }
        }

        cardNumber = handshake.toString();
        btInputNum = handshake.toString();
        lastPayload = handshake.toString();
        // An empty entry does not overwrite bluetoothCode, so a code from an earlier entry stays
        // in effect. cardNumber, btInputNum and lastPayload are still set to the empty text above.
        if (!"".equals(handshake.toString())) {
            bluetoothCode = handshake.toString();
        }
        // The invalid-number dialog appears only when no code has ever been stored. Its dismiss
        // listener reopens the vendor input dialog.
        if (!"".equals(bluetoothCode)) {
            // Online, the flow goes through a token fetch in mode 3. Offline, it either stops with
            // an error when OFFLINE is "0", or scans for the device directly over BLE.
            if (isNetworkAvailable()) {
                startTokenFetch(3);
            } else {
                if ("0".equals(AppConfig.OFFLINE)) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                } else {
                    DrawableCanClose();
                    showBtConnect();
                    new StringBuilder().append("openInputVendor:").append(System.currentTimeMillis());
                    scanForDevice(2);
                }
            }
        } else {
            CommonDialog.openSingleDialog(mContext, getString(R.string.machine_number_invalid), getString(R.string.enter_found_number), this::reopenVendorInput);
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every path, including the error dialogs.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void logoutOnDismiss(DialogInterface cycleRightClickListener) {
        logout(null);
    }

    private void handleSelectPayClick(final SelectPointsStartDialog selectPointsStartDialog, int currencyDialog) {
        // Only choices 1 and 2 are handled. Any other value sends nothing and leaves the dialog
        // open.
        if (currencyDialog == 1) {
            isSilentMode = false;
            if (hasPoints) {
                // The points path requires VALUE_TOKEN_NEW and the other path requires
                // VALUE_TOKEN_OLD. Each early return dismisses the dialog itself, because it skips
                // the shared dismiss below.
                if (TextUtils.isEmpty(AppConfig.VALUE_TOKEN_NEW)) {
                    selectPointsStartDialog.dismiss();
                    // Status 3 is stored and published through updateTransStatus before the link
                    // is dropped, so the transaction outcome is recorded even though no command
                    // was sent.
                    AppConfig.APP_TRANSACTION_STATUS = 3;
                    connected3 = false;
                    updateTransStatus();
                    ui_dialog_tnvalid_token();
                    disconnectBt();
                    return;
                }
                // The decimal text of pointsValue is handed to the hex parser. Its bytes are
                // placed between commandHead and commandBody, so both arrays must be set before
                // this runs.
                byte[] productScan = ByteUtils.hexStringToByteArray("" + pointsValue);
                // Frame layout is head, then points bytes, then body, with no separators. The
                // array is sized from the three lengths.
                byte[] command = new byte[commandHead.length + productScan.length + commandBody.length];
                System.arraycopy(commandHead, 0, command, 0, commandHead.length);
                System.arraycopy(productScan, 0, command, commandHead.length, productScan.length);
                System.arraycopy(commandBody, 0, command, commandHead.length + productScan.length, commandBody.length);
                Log.e("jordan", "onReceive: 准备发送gt");
                Log.e("jordan", "startSelectPay: 发送GT命令 mVendPrice： " + ByteUtils.byteArrayToHexString(command));
                if (bleService.sendData(command, "GT")) {
                    // pointsValue advances only after a successful send, so a failed GT is retried
                    // with the same value.
                    ++pointsValue;
                    commandState = 30;
                } else {
                    ui_dialog_get_noInfo();
                    disconnectBt();
                }
            } else {
                if (TextUtils.isEmpty(AppConfig.VALUE_TOKEN_OLD)) {
                    selectPointsStartDialog.dismiss();
                    AppConfig.APP_TRANSACTION_STATUS = 3;
                    connected3 = false;
                    updateTransStatus();
                    ui_dialog_tnvalid_token();
                    disconnectBt();
                    return;
                }
                if (bleService.sendData(buildSePacket(), "SE")) {
                    commandState = 1043;
                } else {
                    ui_dialog_start_fail();
                    disconnectBt();
                }
            }
            selectPointsStartDialog.dismiss();
        } else if (currencyDialog == 2) {
            // Choice 2 sets isSilentMode to true, and choice 1 clears it, before anything is sent.
            isSilentMode = true;
            if (bleService.sendData(buildLoadPacket(), "LP")) {
                commandState = 33;
            } else {
                ui_dialog_get_noInfo();
                disconnectBt();
            }
            selectPointsStartDialog.dismiss();
        }
    }

    public static boolean ignoreTouch(View view, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it still reaches the view.
        return false;
    }

    public static void ignoreDialogClick(DialogInterface dialog, int which) {}

    private void onCycleItemClick(int position, View view) {
        onCycleSelected(position);
    }

    private void showFeedbackDialog(DialogInterface dialog, int which) {
        // The flag is saved even when isHASH() skips the dialog.
        ConfigManager.saveNeedShowDialog(true);
        if (AppDict.isHASH()) {
            return;
        }
        CommonDialog.openDialog(this, getString(R.string.dig_btn_home_yes2), "", getString(R.string.dig_btn_home_no2),
                "", String.format(getString(R.string.dig_msg_home_2), getString(R.string.app_name)), -1, false,
                this::openFeedback, null, MainActivity::ignoreDialogClick, null);
    }

    // Scrolls the cycle list four items back
    private void scrollCyclesBack(View view) {
        // Scrolling back moves four items from the first visible one, and falls back to 0 at or
        // below 4. For example, first visible 10 goes to 6, while 4 or 3 goes to 0. A NO_POSITION
        // result of -1 also lands on 0.
        int firstVisible = cycleLayoutManager.findFirstVisibleItemPosition();
        cycleIndex = firstVisible;
        if (firstVisible > 4) {
            int target = cycleIndex = firstVisible - 4;
            binding.rvCycleList.smoothScrollToPosition(target);
        } else {
            cycleIndex = 0;
            binding.rvCycleList.smoothScrollToPosition(0);
        }
        if (cycleIndex >= BaseActivity.cycleList.size()) {
            binding.ivCyclesClickRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.click_right_gray, null));
        }
        // The left arrow turns blue only when there are more than four cycles. Short lists keep
        // their current drawable.
        if (BaseActivity.cycleList.size() > 4) {
            binding.ivCyclesClickLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.click_left_blue, null));
        }
    }

    // Draws a dashed white frame around the highlighted guide area
    public static void drawDashedHighlight(Canvas canvas, RectF rect) {
        Paint paint = new Paint();
        // -1 is 0xFFFFFFFF, opaque white. The dash pattern is 12 on and 5 off, with a 3-pixel
        // stroke.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0F);
        paint.setPathEffect(new DashPathEffect(new float[]{12.0F, 5.0F}, 0.0F));
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    private void onCancelConnectClick(View view) {
        connected3 = false;
        connected = false;
        disconnectBt();
        setStatusDialogVisible(btConnected);
        // lastPayload is cleared only after the status dialog has been updated.
        lastPayload = "";
    }

    // Reads the guide's current layout by reflection and sends it an accessibility focus event
    public static void focusFirstGuideLayout(Controller controller) {
        try {
            // "currentLayout" is a private field of the guide library's Controller, read by
            // reflection. If the field is missing or inaccessible, the exception is only printed
            // and no event is sent. A value of another type would throw ClassCastException, which
            // is not caught.
            Field declaredField = controller.getClass().getDeclaredField("currentLayout");
            declaredField.setAccessible(true);
            View view = (GuideLayout) declaredField.get(controller);
            if (view != null) {
                // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED.
                view.sendAccessibilityEvent(8);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void openChangeAccount(View view) {
        // 0 is View.VISIBLE. The account switch opens only while neither the BT message panel nor
        // the BT connect panel is showing, and only with the wallet setting on.
        if (rl_bt_message.getVisibility() != 0 && rl_bt_connect.getVisibility() != 0) {
            if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
                return;
            }
            Intent intent = new Intent(this, ChangeAccountActivity.class);
            intent.putExtra("mainSub", userIdView.getText().toString().trim());
            // Request code 101 identifies this launch when the result comes back.
            startActivityForResult(intent, 101);
        }
    }

    // Reads the guide's current layout by reflection and sends it an accessibility focus event
    public static void focusSecondGuideLayout(Controller controller) {
        try {
            // Same reflective read as focusFirstGuideLayout. Failures are printed and then
            // ignored.
            Field declaredField = controller.getClass().getDeclaredField("currentLayout");
            declaredField.setAccessible(true);
            View view = (GuideLayout) declaredField.get(controller);
            if (view != null) {
                view.sendAccessibilityEvent(8);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void closeBtConnection() {
        disconnectBt();
    }

    // Scrolls the cycle list four items forward
    private void scrollCyclesForward(View view) {
        // cycleIndex is first set to the last visible position, then advanced by four, but never
        // past the list size. With 10 cycles, last visible 5 goes to 9, and last visible 7 is
        // clamped to 10.
        if ((cycleIndex = cycleLayoutManager.findLastVisibleItemPosition()) + 4 <= BaseActivity.cycleList.size()) {
            cycleIndex += 4;
        } else {
            cycleIndex = BaseActivity.cycleList.size();
        }
        binding.rvCycleList.smoothScrollToPosition(cycleIndex);
        if (cycleIndex <= 0) {
            binding.ivCyclesClickLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.click_left_gray, null));
        }
        // The right arrow turns blue only when there are more than four cycles. Short lists keep
        // whatever drawable they already have.
        if (BaseActivity.cycleList.size() > 4) {
            binding.ivCyclesClickRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.click_right_blue, null));
        }
    }

    public static IntentFilter buildBluetoothStateFilter() {
        IntentFilter filter = new IntentFilter();
        // These are the action strings of BluetoothAdapter.ACTION_STATE_CHANGED,
        // BluetoothDevice.ACTION_ACL_CONNECTED and BluetoothDevice.ACTION_ACL_DISCONNECTED.
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        return filter;
    }

    public static void clearCycleFinishedInfo(DialogInterface dialog) {
        // Clearing the text means the same cycle-finished info is not shown a second time.
        MyApplication.CycleFinishedInfo = "";
    }

    private void onWalletListClick(View view) {
        // Network is checked first, so an offline user sees the error even if no wallets are
        // configured. An empty wallet list returns silently.
        if (!Utils.isNetworkAvailable(mContext)) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
            return;
        }
        if (AppConfig.APP_SUPPORT_WALLET_LIST.size() <= 0) {
            return;
        }
        Log.e("jordan", "onClick:list数目 " + AppConfig.APP_SUPPORT_WALLET_LIST.size());
        showWalletListDialog();
    }

    public static void clearCycleFinishedInfoOnDismiss(DialogInterface dialog) {
        MyApplication.CycleFinishedInfo = "";
    }

    /**
     * Static accessors like this one each read, write or call exactly one member of the given
     * activity. None of them checks for null or state.
     */
    public static HashMap extraParamsOf(MainActivity activity) {
        return activity.extraParams;
    }

    public static AlertDialog confirmAlertDialogOf(MainActivity activity) {
        return activity.confirmAlertDialog;
    }

    public static void callResetFlowState(MainActivity activity) {
        activity.resetFlowState();
    }

    public static void callUpdateBalanceView(MainActivity activity) {
        activity.updateBalanceView();
    }

    public static ContentMainBinding bindingOf(MainActivity activity) {
        return activity.binding;
    }

    public static TerminalInfo terminalInfoOf(MainActivity activity) {
        return activity.terminalInfo;
    }

    public static void callShowQrCodeDialog(MainActivity activity, QRCodeResponse response, String text) {
        activity.showQrCodeDialog(response, text);
    }

    public static void callSetStatusDialogVisible(MainActivity activity, boolean visible) {
        activity.setStatusDialogVisible(visible);
    }

    public static retrofit2.Callback loginCallbackOf(MainActivity activity) {
        return activity.loginCallback;
    }

    public static retrofit2.Callback cardCallbackOf(MainActivity activity) {
        return activity.cardCallback;
    }

    public static void callStartFlowTimer(MainActivity activity) {
        activity.startFlowTimer();
    }

    public static void callShowGuide(MainActivity activity) {
        activity.showGuide();
    }

    public static String amountText2Of(MainActivity activity) {
        return activity.amountText2;
    }

    public static void setDialogCount(MainActivity activity, int value) {
        activity.dialogCount = value;
    }

    public static void callCheckTerminalStatus(MainActivity activity) {
        activity.checkTerminalStatus();
    }

    public static void callUpdateCycleView(MainActivity activity) {
        activity.updateCycleView();
    }

    public static int adCounter2Of(MainActivity activity) {
        return activity.adCounter2;
    }

    public static void setNetworkSync(MainActivity activity, boolean value) {
        activity.isNetworkSync = value;
    }

    public static void callHandleTerminalStatus(MainActivity activity, int status) {
        activity.handleTerminalStatus(status);
    }

    public static void callUpdateCycleState(MainActivity activity, int state) {
        activity.updateCycleState(state);
    }

    public static retrofit2.Callback balanceCallback3Of(MainActivity activity) {
        return activity.balanceCallback3;
    }

    public static void setExtraParams(MainActivity activity, HashMap map) {
        activity.extraParams = map;
    }

    public static void callHandleQrCodeResponse(MainActivity activity, QRCodeResponse response) {
        activity.handleQrCodeResponse(response);
    }

    public static void callUpdateWalletView(MainActivity activity) {
        activity.updateWalletView();
    }

    public static androidx.appcompat.app.AlertDialog confirmDialogOf(MainActivity activity) {
        return activity.confirmDialog;
    }

    public static void setAmountText2(MainActivity activity, String value) {
        activity.amountText2 = value;
    }

    public static void callLoadTerminalInfo(MainActivity activity) {
        activity.loadTerminalInfo();
    }

    public static Long mediumTimeout() {
        return MEDIUM_TIMEOUT;
    }

    public static retrofit2.Callback rechargeCallbackOf(MainActivity activity) {
        return activity.rechargeCallback;
    }

    public static void setAdCounter2(MainActivity activity, int value) {
        activity.adCounter2 = value;
    }

    public static void callRefreshCycleList(MainActivity activity) {
        activity.refreshCycleList();
    }

    public static Long shortDelay() {
        return SHORT_DELAY;
    }

    public static HomeCyclesAdapter cyclesAdapterOf(MainActivity activity) {
        return activity.cyclesAdapter;
    }

    public static void setErrorTotal(MainActivity activity, int value) {
        activity.errorTotal = value;
    }

    public static int callMapStatusCode(MainActivity activity, int code) {
        return activity.mapStatusCode(code);
    }

    public static Long longTimeout() {
        return LONG_TIMEOUT;
    }

    public static int errorTotalOf(MainActivity activity) {
        return activity.errorTotal;
    }

    public static void setAutoRefresh(MainActivity activity, boolean value) {
        activity.isAutoRefresh = value;
    }

    public static void callStartTokenFetch(MainActivity activity, int mode) {
        activity.startTokenFetch(mode);
    }

    public static DisplayQRCodeDialog qrCodeDialogOf(MainActivity activity) {
        return activity.qrCodeDialog;
    }

    public static void setBleReady(MainActivity activity, boolean value) {
        activity.bleReady = value;
    }

    public static void callStartVendFlow(MainActivity activity) {
        activity.startVendFlow();
    }

    public static String cardNumberOf(MainActivity activity) {
        return activity.cardNumber;
    }

    public static void setAdCounter(MainActivity activity, int value) {
        activity.adCounter = value;
    }

    public static boolean callIsBtReady(MainActivity activity) {
        return activity.isBtReady();
    }

    public static int adCounterOf(MainActivity activity) {
        return activity.adCounter;
    }

    public static void setPendingAck(MainActivity activity, boolean value) {
        activity.hasPendingAck = value;
    }

    public static void callHandleBtResponse(MainActivity activity, byte[] first, byte[] second) {
        activity.handleBtResponse(first, second);
    }

    public static boolean cardFlagOf(MainActivity activity) {
        return activity.cardFlag;
    }

    public static void setConnected2(MainActivity activity, boolean value) {
        activity.connected2 = value;
    }

    public static boolean callIsWalletEnabled(MainActivity activity) {
        return activity.isWalletEnabled();
    }

    public static boolean deviceReadyOf(MainActivity activity) {
        return activity.deviceReady;
    }

    public static void setDialogShowing(MainActivity activity, boolean value) {
        activity.dialogShowing = value;
    }

    public static void callInitBannerAd(MainActivity activity) {
        activity.initBannerAd();
    }

    public static boolean dialogShowingOf(MainActivity activity) {
        return activity.dialogShowing;
    }

    public static void setAutoConnect(MainActivity activity, boolean value) {
        activity.autoConnect = value;
    }

    public static void callHandleScanResult(MainActivity activity, String result) {
        activity.handleScanResult(result);
    }

    public static boolean autoConnectOf(MainActivity activity) {
        return activity.autoConnect;
    }

    public static void setFlowRunning(MainActivity activity, boolean value) {
        activity.flowRunning = value;
    }

    public static void callUpdateTransStatus(MainActivity activity) {
        activity.updateTransStatus();
    }

    public static boolean flowRunningOf(MainActivity activity) {
        return activity.flowRunning;
    }

    public static void setSilentMode(MainActivity activity, boolean value) {
        activity.isSilentMode = value;
    }

    public static int callParseMachineNumber(MainActivity activity, String text) {
        return activity.parseMachineNumber(text);
    }

    public static boolean silentModeOf(MainActivity activity) {
        return activity.isSilentMode;
    }

    public static void setSelectionConfirmed(MainActivity activity, boolean value) {
        activity.selectionConfirmed = value;
    }

    public static void callShowBannerGuide(MainActivity activity) {
        activity.showBannerGuide();
    }

    public static boolean selectionConfirmedOf(MainActivity activity) {
        return activity.selectionConfirmed;
    }

    public static void setConnected3(MainActivity activity, boolean value) {
        activity.connected3 = value;
    }

    public static void callRegisterBtReceivers(MainActivity activity) {
        activity.registerBtReceivers();
    }
}
