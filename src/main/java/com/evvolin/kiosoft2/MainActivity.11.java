package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.StartMachineTipsDialog;
import com.evvolin.kiosoft2.utils.TipMessageDialog;
import com.evvolin.kiosoft2.utils.Utils;
import java.nio.ByteBuffer;
import java.util.Timer;

// The search, cycle, top-off and connection dialogs, the Bluetooth send and result handling,
// and the related view helpers. Members used here that are declared in other parts of the class:
//   private void onCancelButtonClicked(View view)
//   private void onStartMachineClicked(int[] amounts, View view)
//   public static void shrinkTextIfNarrow(View view, TextView view1, TextView view2)
//   public static ScanCallback getScanCallbackSecondary(MainActivity activity)
//   private void showPayAmountText(int[] amounts, String text, TextView view, View view1)
//   private void showPayAmountTextForBalance(int[] amounts, TextView view, View view1)
//   private void onRetryCancelClicked(View view)
//   private void sendPaymentPacket(int[] amounts, Context context, View view)
//   public static void shrinkTextOnOverflow(View view, TextView view1, TextView view2)
//   private void handleMachineClick(View view)
//   public static void setDisconnected(MainActivity activity, boolean r1)
//   public static void restartFlow(MainActivity activity)
//   public static BluetoothLeService getBluetoothService(MainActivity activity)
//   public static void handlePaymentSuccess(MainActivity activity)
//   public static void runSessionReset(MainActivity activity)
//   private void sendPollCommand(byte[] data)
//   public static void increasePointsAmount(int[] amounts, TextView view, View view1)
//   public static BluetoothAdapter.LeScanCallback getLeScanCallback2(MainActivity activity)
//   public static void decreasePointsAmount(int[] amounts, TextView view, View view1)
//   public final int adjustForReserved(int i2)
//   public final void adjustNavigationBarPlaceholder(View view)
//   public final void showStartMachineGuide()
//   public void disconnectBt()
//   public final void showCycleBottomSheet()
//   public final void showProgressMessage(String text)
//   public void btConnectCancel()
//   public void btConnectOk()
//   public void openCycleDialog(Context context)
//   public final void refreshBalance()
public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public String deviceName;
    public byte[] commandBody;
    public byte[] commandHead;
    public String deviceAddress;
    public AlertDialog payDialog;
    public Dialog cycleDialog;
    public Dialog bluetoothDialog;
    public ProgressDialog progressDialog;
    public Dialog priceDialog;
    public Dialog dialog;
    public Dialog confirmDialog;
    public Timer scanTimer;
    public Dialog cycleSelectDialog;
    public BluetoothLeService bleService;
    public long connectStartTime;
    public ProgressDialog loadingDialog;
    public View anchorView;
    public int connectTries = 0;
    public String bluetoothCode = "";
    public boolean connected = false;
    public int activityState = 1;
    public int commandState = 0;
    public boolean connected3 = false;
    public boolean isPopupMode = false;
    public boolean isPaymentDone = false;
    public boolean hasPoints = false;
    public boolean isFlagM = false;
    public boolean cancelled = false;
    public boolean cardFlag = false;
    public boolean attached = false;
    public String supplementTransId = "";
    public int retryCount = 0;
    public String errorMessage = null;
    public int connectAttempts = 0;
    public String lastPayload = "";
    public boolean dialogShowing = false;
    public final retrofit2.Callback cycleCallback;

    /**
     * Shows the non-cancelable Bluetooth search dialog. Only one is kept open: if payDialog is
     * already showing, the call returns, though isFlagM and connectTries are still reset first.
     */
    public final void openSearchDialog(int scanMode, String devicePrefix) {
        Log.e("robin", "openSearchDialog: " + scanMode);
        isFlagM = false;
        connectTries = 0;
        Dialog pendingDialog = payDialog;
        if (pendingDialog != null && pendingDialog.isShowing()) return;

        payDialog = new AlertDialog.Builder(this).setCancelable(false).setContentView(R.layout.dialog_search_bt).create();
        payDialog.show();
        new StringBuilder().append("\u5f00\u542f\u4e00\u4e2a\u65b0\u7684dialog: ").append(activityState);
        new StringBuilder().append("openSearchDialog: ").append(scanMode).append(",show");
        TextView dialogText = (TextView) payDialog.getView(R.id.dialog_scab_tv);
        // Mode 1 shows the scan prompt and mode 2 the enter prompt with devicePrefix filled in;
        // any other mode leaves the layout's own text.
        if (scanMode == 1) dialogText.setText(getString(R.string.dialog_search_scan));
        else if (scanMode == 2)
            dialogText.setText(String.format(getString(R.string.dialog_search_enter), devicePrefix));
        TextView cancelButton = (TextView) payDialog.getView(R.id.dialog_search_cancel);
        // The dialog cannot be cancelled by back or outside touch, so this button is the only way
        // out. It restarts the flow, stops both scan callbacks and the scan timer, then closes the
        // dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("robin", "onClick: dismiss");
                MainActivity.restartFlow(MainActivity.this);
                MainActivity.getBluetoothService(MainActivity.this).stopScan(MainActivity.getScanCallbackSecondary(MainActivity.this), MainActivity.getLeScanCallback2(MainActivity.this));
                if (scanTimer != null) scanTimer.cancel();
                payDialog.cancel();
            }
        });
    }

    /**
     * Drops the selected account, falls back to the configured user name, and reloads the balance.
     */
    public final void resetUser() {
        mainId = "";
        mainName = "";
        userIdView.setText(AppConfig.USER_NAME);
        refreshBalance();
    }

    /**
     * Result 1 keeps the cycle dialog up and re-sends the poll with the same data every 2000 ms
     * while the current time is before connectStartTime, so connectStartTime acts as a deadline.
     * Once the deadline has passed, the link is dropped and the dialog closed. Other codes than 1
     * and 2 are ignored.
     */
    public final void handleBtResult(int resultCode, byte[] data) {
        switch (resultCode) {
            case 1:
                if (cycleDialog == null || !cycleDialog.isShowing())
                    openCycleDialog(mContext);
                long currentTime2 = System.currentTimeMillis();
                new StringBuilder().append("currentTime2==").append(currentTime2);
                // keep polling until the deadline has passed
                if (currentTime2 < connectStartTime) {
                    int pollDelay = 2000;
                    new Handler().postDelayed(() -> sendPollCommand(data), pollDelay);
                } else {
                    disconnectBt();
                    cycleDialog.dismiss();
                }
                break;
            case 2:
                showCycleBottomSheet();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                break;
        }
    }

    /**
     * Sends the start sequence and records the step in commandState. With points, GV is sent alone
     * and the state becomes 1034. Otherwise states 2 and 3 send SE first (state 3), states 1022
     * and 1043 skip it, and every other state returns without sending anything. GV then moves the
     * state to 1032. A failed send shows the start-fail dialog and disconnects.
     */
    public final void sendStartCommand() {
        lastPayload = "";
        connected = false;
        if (hasPoints) {
            connected3 = false;
            Log.e("robin", "detailsOkButton: \u53d1\u9001GV");
            if (this.bleService.sendData(null, "GV")) {
                commandState = 1034;
                // In popup mode before payment the first progress text is shown; in every other
                // case it is popup2.
                if (this.isPopupMode) {
                    if (this.isPaymentDone) {
                        showProgressMessage(getString(R.string.washboard_process_popup2));
                    } else {
                        showProgressMessage(getString(R.string.washboard_process_popup));
                    }
                } else {
                    showProgressMessage(getString(R.string.washboard_process_popup2));
                }
            } else {
                ui_dialog_start_fail();
                disconnectBt();
            }
        } else {
            // states 2 and 3 send SE before GV; 1022 and 1043 go straight to GV
            switch (commandState) {
                case 2:
                case 3:
                    // The SE payload is commandHead followed by commandBody. For example, a 4-byte
                    // head and a 6-byte body give 10 bytes, with the body starting at index 4.
                    byte[] seCommand = new byte[commandHead.length + commandBody.length];
                    System.arraycopy(commandHead, 0, seCommand, 0, commandHead.length);
                    System.arraycopy(commandBody, 0, seCommand, commandHead.length, commandBody.length);
                    if (this.bleService.sendData(seCommand, "SE")) {
                        this.commandState = 3;
                        if (this.isPopupMode) {
                            if (this.isPaymentDone) {
                                showProgressMessage(getString(R.string.washboard_process_popup2));
                            } else {
                                showProgressMessage(getString(R.string.washboard_process_popup));
                            }
                        } else {
                            showProgressMessage(getString(R.string.washboard_process_popup2));
                        }
                    } else {
                        ui_dialog_start_fail();
                        disconnectBt();
                    }
                    break;
                case 1022:
                case 1043:
                    break;
                default:
                    return;
            }

            if (this.bleService.sendData(null, "GV")) {
                this.commandState = 1032;
                if (this.isPopupMode) {
                    if (this.isPaymentDone) {
                        showProgressMessage(getString(R.string.washboard_process_popup2));
                    } else {
                        showProgressMessage(getString(R.string.washboard_process_popup));
                    }
                } else {
                    showProgressMessage(getString(R.string.washboard_process_popup2));
                }
            } else {
                ui_dialog_start_fail();
                disconnectBt();
            }
        }
    }

    /**
     * Bottom sheet for choosing the normal or super cycle. It is not cancelable, and its own
     * cancel button closes it without resetting the session.
     */
    public final void showCycleDialog() {
        cardFlag = false;
        cycleSelectDialog = new Dialog(this, R.style.dialog);
        View dialogView = View.inflate(this, R.layout.dialog_bottom_select_cycle, null);
        adjustNavigationBarPlaceholder(dialogView);
        cycleSelectDialog.setContentView(dialogView);
        Window dialogWindow = cycleSelectDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cycleSelectDialog.setCancelable(false);
        cycleSelectDialog.show();

        View btnNormalCycle = cycleSelectDialog.findViewById(R.id.tv_normal_cycle);
        btnNormalCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleSelectDialog.dismiss();
                CommonDialog.openDoubleDialog(MainActivity.this, getString(R.string.dig_btn_home_yes1), getString(R.string.dig_btn_home_no1), "", getString(R.string.dig_correct_normal_cycle),
                        (dialog, which) -> {
                            dialog.dismiss();
                            FragmentManager fm = MainActivity.this.getSupportFragmentManager();
                            String tag = StartMachineTipsDialog.TAG;
                            // An existing tip fragment under the same tag is reused. A showing one
                            // is dismissed before show, so only one copy is attached.
                            StartMachineTipsDialog tipDialog = (StartMachineTipsDialog) fm.findFragmentByTag(tag);
                            if (tipDialog == null) tipDialog = StartMachineTipsDialog.newInstance("");
                            tipDialog.setOnButtonClickListener(() -> {
                            });
                            if (tipDialog.isShowing()) tipDialog.dismiss();
                            tipDialog.show(fm, tag);
                            tipDialog.setCancelable(false);
                            // Payment success is handled before connecting to deviceAddress, and
                            // declining the confirmation resets the session instead.
                            MainActivity.handlePaymentSuccess(MainActivity.this);
                            MainActivity.getBluetoothService(MainActivity.this).connect(deviceAddress);
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            MainActivity.runSessionReset(MainActivity.this);
                        },
                        null);
            }
        });

        View btnSuperCycle = cycleSelectDialog.findViewById(R.id.tv_super_cycle);
        btnSuperCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the super cycle marks the activity disconnected before continuing; the
                // normal cycle path does not.
                MainActivity.setDisconnected(MainActivity.this, true);
                cycleSelectDialog.dismiss();
                CommonDialog.openDoubleDialog(MainActivity.this, getString(R.string.dig_btn_home_yes1), getString(R.string.dig_btn_home_no1), "", getString(R.string.dig_correct_super_cycle),
                        (dialog, which) -> {
                            dialog.dismiss();
                            FragmentManager fm = MainActivity.this.getSupportFragmentManager();
                            String tag = StartMachineTipsDialog.TAG;
                            StartMachineTipsDialog tipDialog = (StartMachineTipsDialog) fm.findFragmentByTag(tag);
                            if (tipDialog == null) tipDialog = StartMachineTipsDialog.newInstance("");
                            tipDialog.setOnButtonClickListener(() -> {
                            });
                            if (tipDialog.isShowing()) tipDialog.dismiss();
                            tipDialog.show(fm, tag);
                            tipDialog.setCancelable(false);
                            MainActivity.handlePaymentSuccess(MainActivity.this);
                            MainActivity.getBluetoothService(MainActivity.this).connect(deviceAddress);
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                            MainActivity.runSessionReset(MainActivity.this);
                        },
                        null);
            }
        });

        View btnCancel = cycleSelectDialog.findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleSelectDialog.dismiss();
            }
        });
    }

    /**
     * Can be called when no dialog exists or it is already closed.
     */
    public final void dismissPendingDialog() {
        Dialog pending = this.dialog;
        if (pending != null && pending.isShowing()) this.dialog.dismiss();
    }

    /**
     * Same sheet with fixed starting values and no machine record. Here payData[6] is [2]*[5] +
     * [1], so 25*0 + 25 = 25 at start. The index layout differs from showTopOffDialog's, so the
     * add and minus handlers used here differ too.
     */
    public final void showSingleTopOffDialog() {
        int priceVal = 99;
        int chargeinit = 25;
        int machineValue = 25;
        int chargeAmount = 0;
        int chargeTime = machineValue * chargeAmount + chargeinit;
        int[] payData = new int[]{priceVal, chargeinit, machineValue, 0, 0, chargeAmount, chargeTime, 0};

        View sheetRoot = LayoutInflater.from(this).inflate(R.layout.bottomsheet_single_topoff, null);
        TextView tvMoney = sheetRoot.findViewById(R.id.bottomsheet_single_money);
        TextView tvLabelId = sheetRoot.findViewById(R.id.bottomsheet_single_labelid);
        // When connected, the device name is the label. Otherwise it is the last three characters
        // of bluetoothCode, or the whole code if it is three characters or fewer.
        String labelIdStr = connected ? deviceName : (bluetoothCode.length() > 3 ? bluetoothCode.substring(bluetoothCode.length() - 3) : bluetoothCode);
        tvLabelId.setText(getString(R.string.bottomsheet_machineid, labelIdStr));
        tvMoney.setText(Utils.formatMoney(String.valueOf(payData[6])));

        adjustNavigationBarPlaceholder(sheetRoot);
        bluetoothDialog = new Dialog(this, R.style.dialog);
        Window dialogWindow = this.bluetoothDialog.getWindow();
        bluetoothDialog.setCancelable(false);
        bluetoothDialog.show();
        this.bluetoothDialog.getWindow().setContentView(sheetRoot);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = this.bluetoothDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The sheet spans the full display width and half its height, e.g. 1080x2340 gives
        // 1080x1170.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels / 2;
        this.bluetoothDialog.getWindow().setAttributes(lp);

        ((ImageView) sheetRoot.findViewById(R.id.btn_add)).setOnClickListener(v -> increasePointsAmount(payData, tvMoney, v));
        ((ImageView) sheetRoot.findViewById(R.id.btn_minus)).setOnClickListener(v -> decreasePointsAmount(payData, tvMoney, v));
        ((Button) sheetRoot.findViewById(R.id.btn_single_cancel)).setOnClickListener(v -> onCancelButtonClicked(v));
        Button btnOk = sheetRoot.findViewById(R.id.btn_single_ok);
        // retryCount is set to the tip code in showStartMachineTip, so after tip 3 this button
        // reads "next" instead of its layout text.
        if (this.retryCount == 3) {
            btnOk.setText(getString(R.string.confirm_next));
        }
        btnOk.setOnClickListener(v -> onStartMachineClicked(payData, v));

        View spacer = sheetRoot.findViewById(R.id.space_minus_right);
        // The listener is never removed, so the text-shrink check runs on every layout pass of the
        // sheet, not just the first.
        spacer.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                shrinkTextIfNarrow(spacer, tvMoney, tvLabelId)
        );
    }

    /**
     * Re-enables the drawer and hides the connect banner before closing any showing progress
     * dialog.
     */
    public final void dismissConnectProgress() {
        DrawableCanOpen();
        hideBtConnect();
        Dialog pending = progressDialog;
        if (pending != null && pending.isShowing()) progressDialog.dismiss();
    }

    /**
     * Builds the top-off sheet from a machine status record. rawData must hold at least 16 bytes,
     * or the absolute reads throw IndexOutOfBoundsException.
     */
    public final void showTopOffDialog(Context context, String machineCode, byte[] rawData) {
        ByteBuffer buffer = ByteBuffer.wrap(rawData);
        byte statusFlag = buffer.get(8);
        int PAY_PERIOD = 0x40;
        // Bit 0x40 of byte 8 must be set. If it is clear, the sheet is not shown: an error dialog
        // opens and the link is dropped.
        if ((statusFlag & PAY_PERIOD) == 0) {
            String title = getString(R.string.err_cannot_connect_title);
            String msg = getString(R.string.err_cannot_connect_msg);
            CommonDialog.openSingleDialog(context, title, msg);
            disconnectBt();
            return;
        }
        // ByteBuffer reads big-endian and signed. The shorts come from bytes 6-7 and 12-13, the
        // single bytes from 14 and 15, so byte values above 127 arrive negative.
        int price = buffer.getShort(6);
        int chargeinit = buffer.getShort(12);
        int machineValue = buffer.get(15);
        int payCard = buffer.get(14);
        // Layout: [1] base amount, [2] step amount, [3] base time, [4] time per step, [5] step
        // count (starts at 0). [6] is the cost, [1] + [5]*[2]; [7] is the time, [3] + [4]*[5]; [8]
        // is the cost before adjustForReserved. Example: 150, 25, 30, 5 with 2 steps gives cost
        // 200 and time 40. At 0 steps the cost equals [1] and the time equals [3].
        int[] payData = new int[]{99, price, chargeinit, machineValue, payCard, 0, 0, 0, 0};
        payData[6] = payData[1] + payData[5] * payData[2];
        payData[7] = payData[3] + payData[4] * payData[5];
        payData[8] = payData[1] + payData[2] * payData[5];
        payData[6] = adjustForReserved(payData[6]);

        View sheetRoot = LayoutInflater.from(this).inflate(R.layout.bottomsheet_single_topoff, null);
        TextView tvMoney = sheetRoot.findViewById(R.id.bottomsheet_single_money);
        TextView tvLabelId = sheetRoot.findViewById(R.id.bottomsheet_single_labelid);
        // Only the last three characters of the code are shown, e.g. "A12345" shows "345"; codes
        // of three or fewer characters are shown whole.
        String labelIdStr = machineCode.length() > 3 ? machineCode.substring(machineCode.length() - 3) : machineCode;
        tvLabelId.setText(getString(R.string.bottomsheet_machineid, labelIdStr));
        String costStr = Utils.formatMoney(String.valueOf(payData[6]));
        String timeStr = String.valueOf(payData[7]);
        tvMoney.setText(String.format(getString(R.string.pay_money_for_time), costStr, timeStr));

        adjustNavigationBarPlaceholder(sheetRoot);
        bluetoothDialog = new Dialog(this, R.style.dialog);
        Window dialogWindow = this.bluetoothDialog.getWindow();
        bluetoothDialog.setCancelable(false);
        bluetoothDialog.show();
        this.bluetoothDialog.getWindow().setContentView(sheetRoot);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = this.bluetoothDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels / 2;
        this.bluetoothDialog.getWindow().setAttributes(lp);

        ((ImageView) sheetRoot.findViewById(R.id.btn_add)).setOnClickListener(v -> showPayAmountText(payData, machineCode, tvMoney, v));
        ((ImageView) sheetRoot.findViewById(R.id.btn_minus)).setOnClickListener(v -> showPayAmountTextForBalance(payData, tvMoney, v));
        ((Button) sheetRoot.findViewById(R.id.btn_single_cancel)).setOnClickListener(v -> onRetryCancelClicked(v));
        ((Button) sheetRoot.findViewById(R.id.btn_single_ok)).setOnClickListener(v -> sendPaymentPacket(payData, context, v));

        View spacer = sheetRoot.findViewById(R.id.space_minus_right);
        spacer.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                shrinkTextOnOverflow(spacer, tvMoney, tvLabelId)
        );
    }

    @Override
    public void ui_dialog_get_noInfo() {
        String title = getString(R.string.err_cannot_get_information_title);
        // This uses the cannot-connect message under a different title.
        String message = getString(R.string.err_cannot_connect_msg);
        CommonDialog.openSingleDialog(mContext, title, message);
    }

    @Override
    public void ui_dialog_refill_account() {
        String title = getString(R.string.insufficient_funds);
        String message = getString(R.string.refill_account);
        CommonDialog.openSingleDialog(mContext, title, message);
    }


    @Override
    public void ui_dialog_start_fail() {
        String title = getString(R.string.err_cannot_connect_title);
        String message = getString(R.string.err_cannot_connect_msg);
        CommonDialog.openSingleDialog(mContext, title, message);
    }

    public void ui_dialog_tnvalid_token() {
        String title = getString(R.string.err_cannot_connect_title);
        String message = getString(R.string.token_not_valid);
        CommonDialog.openSingleDialog(mContext, title, message);
    }

    public final void dismissTipProgress() {
        Dialog pending = loadingDialog;
        if (pending != null && pending.isShowing()) loadingDialog.dismiss();
    }

    /**
     * With accessibility on, the tip is shown as a dialog whose buttons map to btConnectOk and
     * btConnectCancel, and retryCount is left unchanged. Otherwise the inline banner is used and
     * retryCount becomes the tip code.
     */
    public final void showStartMachineTip(int tipCode) {
        if (Utils.isAccessibilityEnabled(this)) {
            FragmentManager fm = getSupportFragmentManager();
            String TAG = TipMessageDialog.TAG;
            TipMessageDialog tipDialog = (TipMessageDialog) fm.findFragmentByTag(TAG);
            if (tipDialog == null) {
                tipDialog = TipMessageDialog.newInstance(tipCode);
            }
            tipDialog.setOnButtonClickListener(new TipMessageDialog.OnButtonClickListener() {
                @Override
                public void onCancelClicked() {
                    btConnectCancel();
                }

                @Override
                public void onConfirmClicked() {
                    btConnectOk();
                }
            });
            tipDialog.setCancelable(false);
            if (tipDialog.isShowing()) tipDialog.dismiss();
            tipDialog.show(fm, TAG);
        } else {
            ImageSpan imgSpan = new ImageSpan(this, R.mipmap.start_machine_continue, ImageSpan.ALIGN_BOTTOM);
            SpannableString ss;
            String contentDes = "";
            String tipContent = "";
            if (tipCode == 1) {
                contentDes = getString(R.string.startmachine_message12);
                tipContent = getString(R.string.startmachine_message13);
                ss = new SpannableString(contentDes);
                String lang = AppConfig.APP_SETTING_LANGUAGE;
                switch (lang) {
                    case "es":
                    case "fr":
                        // The icon replaces the last 11 characters for es and fr and the last 10
                        // otherwise. These offsets assume the length and wording of the localized
                        // strings, and setSpan throws if a string is shorter than the offset.
                        ss.setSpan(imgSpan, ss.length() - 11, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        ss.setSpan(imgSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                startmachine_message_lin3.setContentDescription(contentDes);
            } else if (tipCode == 2) {
                contentDes = getString(R.string.startmachine_message15);
                tipContent = getString(R.string.startmachine_message13);
                ss = new SpannableString(contentDes);
                String lang = AppConfig.APP_SETTING_LANGUAGE;
                switch (lang) {
                    case "es":
                        // Codes 2 and 11 share these fixed per-language ranges. Changing either
                        // string resource means rechecking them.
                        ss.setSpan(imgSpan, 10, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case "fr":
                        ss.setSpan(imgSpan, 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        ss.setSpan(imgSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                startmachine_message_lin3.setContentDescription(contentDes);
            } else if (tipCode == 11) {
                contentDes = getString(R.string.startmachine_message19);
                tipContent = getString(R.string.startmachine_message18);
                ss = new SpannableString(contentDes);
                String lang = AppConfig.APP_SETTING_LANGUAGE;
                switch (lang) {
                    case "es":
                        ss.setSpan(imgSpan, 10, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case "fr":
                        ss.setSpan(imgSpan, 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        ss.setSpan(imgSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                startmachine_message_lin3.setContentDescription(contentDes);
            } else if (tipCode == 3) {
                contentDes = getString(R.string.startmachine_message16);
                tipContent = getString(R.string.startmachine_message17);
                ss = new SpannableString(contentDes);
                String lang = AppConfig.APP_SETTING_LANGUAGE;
                switch (lang) {
                    case "es":
                        ss.setSpan(imgSpan, 10, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case "fr":
                        ss.setSpan(imgSpan, 13, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        ss.setSpan(imgSpan, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                startmachine_message_lin3.setContentDescription(contentDes);
            } else {
                ss = new SpannableString(this.getResources().getString(R.string.startmachine_message12));
                // For unknown codes the span stops one character before the end, leaving the final
                // character as text. tipContent stays empty, so the second line is cleared.
                ss.setSpan(imgSpan, ss.length() - 9, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startmachine_message_lin3.setContentDescription(getString(R.string.startmachine_message12));
            }
            startmachine_message_tv4.setText(tipContent);
            startmachine_message_tv3.setText(ss);
            DrawableCanClose();
            rl_bt_message.setVisibility(View.VISIBLE);
            startmachine_message_show.setOnClickListener(this::handleMachineClick);
            // The start-machine guide appears only while APP_GUIDE_STATUS is 0.
            if (AppConfig.APP_GUIDE_STATUS == 0) showStartMachineGuide();
            retryCount = tipCode;
        }
    }

    public final void hideBtConnect() {
        Log.e("robin", "dismissProgressDialogNewBtName: \u5173\u95ed\u4e86");

        DrawableCanOpen();
        // GONE also removes the banner from layout, so the views around it reflow.
        rl_bt_connect.setVisibility(View.GONE);
    }
}
