package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.kiosoft2.adapters.HomeCyclesAdapter;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.flow.TerminalInfo;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.models.UploadReaderInfo;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public static BaseActivity.RoomCycleTimer ct;
    public long cycleSaveTime;
    public HashMap extraParams;
    public byte[] commandBody;
    public byte[] commandHead;
    public byte[] newTokenBytes;
    public byte[] amountBytes;
    public boolean isPaused;
    public Gson gson;
    public byte[] pendingBytes;
    public Dialog bluetoothDialog;
    public String amountText;
    public ContentMainBinding binding;
    public RoomStatus roomStatus;
    public HomeCyclesAdapter cyclesAdapter;
    public BluetoothLeService bleService;
    public TerminalInfo terminalInfo;
    public View anchorView;
    /**
     * Counts every "GP" send attempt, whether or not it succeeded.
     */
    public int sentCommandCount = 0;
    public String bluetoothCode = "";
    public boolean connected = false;
    /**
     * Command states used here: 2 sends "SE" and moves to 3; 1022 sends "GV" and moves to 1032;
     * the points path moves to 1034; onVerifySuccess acts only in 31.
     */
    public int commandState = 0;
    public int bonusRate = 0;
    public int counter = 0;
    public String accountId = "";
    public String statusText = "";
    public String statusDetail = "";
    public boolean connected3 = false;
    /**
     * Kept within 1 to 30 by the quantity buttons.
     */
    public int quantity = 1;
    public int pointsValue = 0;
    public boolean isPopupMode = false;
    public boolean isPaymentDone = false;
    public boolean deviceReady = false;
    public boolean hasPoints = false;
    public boolean attached = false;
    public boolean hasSession = false;
    public String supplementTransId = "";
    public String lastError = "";
    public int retryCount = 0;
    public String errorMessage = null;
    public boolean bound = false;
    public String lastScanName = "";
    public String lastPayload = "";
    public boolean isNetworkSync = false;
    public int frameCount = 0;
    public int errorTotal = 0;
    public boolean connected2 = false;
    public View.OnClickListener backClickListener;
    public View.OnClickListener cycleLeftClickListener;
    public View.OnClickListener cycleRightClickListener;
    public final ServiceConnection bleServiceConnection;
    public final BroadcastReceiver bleUpdateReceiver;
    public retrofit2.Callback apiCallback;
    public final BluetoothAdapter.LeScanCallback leScanCallback;
    public final BluetoothAdapter.LeScanCallback leScanCallback2;
    public final BluetoothAdapter.LeScanCallback leScanCallback3;

    /**
     * Quantity stays within 1 to 30. The shown price is amountText times quantity, so amountText
     * must parse as an integer.
     */
    private void increaseQuantity(TextView quantityTextView, View view) {

        if(quantity < 30) {
            quantity++;
        }
        quantityTextView.setText(Utils.formatMoney(String.valueOf(Integer.parseInt(amountText) * quantity)));
    }

    public static boolean isConnected3(MainActivity activity) {
        return activity.connected3;
    }

    public static void setBleService(MainActivity activity, BluetoothLeService service) {
        activity.bleService = service;
    }

    public static void callResetBtState(MainActivity activity) {
        activity.resetBtState();
    }

    private void decreaseQuantity(TextView quantityTextView, View view) {

        if(quantity > 1) {
            quantity--;
        }

        quantityTextView.setText(Utils.formatMoney(String.valueOf(Integer.parseInt(amountText) * quantity)));
    }

    public static BluetoothLeService getBleService(MainActivity activity) {
        return activity.bleService;
    }

    public static void setBluetoothCode(MainActivity activity, String code) {
        activity.bluetoothCode = code;
    }

    public static void callShowProgressMessage(MainActivity activity, String msg) {
        activity.showProgressMessage(msg);
    }

    /**
     * Both connection flags are cleared before disconnecting, and the cached payload is dropped so
     * the next session starts empty.
     */
    private void onCancelClick(View view) {

        connected3 = false;
        connected = false;
        disconnectBt();
        bluetoothDialog.dismiss();

        lastPayload = "";
    }

    public static String getBluetoothCode(MainActivity activity) {
        return activity.bluetoothCode;
    }

    public static void setAccountId(MainActivity activity, String id) {
        activity.accountId = id;
    }

    public static void callCheckBtState(MainActivity activity) {
        activity.checkBtState();
    }

    private void sendVendCommand(View view) {

        // reset data
        lastPayload = "";

        // errorTotal and frameCount both hold the decimal total, amountText times quantity. A
        // non-integer amountText throws NumberFormatException.
        errorTotal = Integer.parseInt(String.valueOf(Integer.parseInt(amountText) * quantity));
        frameCount = Integer.parseInt(String.valueOf(Integer.parseInt(amountText) * quantity));

        // Total is written as hex and left-padded to four digits, giving a two-byte amount.
        // Example: amountText "150" with quantity 2 gives 300, which is "12c", then "012c", then
        // bytes 0x01 0x2C. Totals above 65535 produce more than four digits and a longer amount
        // field.
        String str2 = Integer.toHexString(Integer.parseInt(amountText) * quantity);

        StringBuilder builder = new StringBuilder(str2);

        // left-pad the hex amount to four digits
        if(str2.length() < 4) {

            for (int i = 0; i < 4 - str2.length(); i++) {
                builder.insert(0, "0");
            }
        }

        // Frame layout is the amount bytes, then the points bytes when hasPoints is set, then
        // commandBody.
        byte[] commands;
        byte[] sendCmd;

        if(hasPoints) {

            byte[] points = ByteUtils.hexStringToByteArray("" + pointsValue);

            commands = ByteUtils.hexStringToByteArray(builder.toString());
            sendCmd = new byte[commands.length + commandBody.length + points.length];

            System.arraycopy(commands, 0, sendCmd, 0, commands.length);
            System.arraycopy(points, 0, sendCmd, commands.length, points.length);

            System.arraycopy(commandBody, 0, sendCmd, commands.length + points.length, commandBody.length);

        } else {

            commands = ByteUtils.hexStringToByteArray(builder.toString());
            sendCmd = new byte[commands.length + commandBody.length];

            System.arraycopy(commands, 0, sendCmd, 0, commands.length);
            System.arraycopy(commandBody, 0, sendCmd, commands.length, commandBody.length);
        }

        amountBytes = commands;
        connected = false;

        // The balance is checked before anything is sent to the machine. A shortfall shows the
        // refill dialog, refreshes the balance and drops the connection instead.
        if(Utils.enoughBalanceWithPoints(AppConfig.ACCOUNT_BALANCE, String.valueOf(Integer.parseInt(amountText) * quantity), bonusRate, counter, hasSession)) {

            if(hasPoints) {

                // In the points path, "GV" is sent with no data and the built frame is not
                // transmitted.
                if (bleService.sendData(null, "GV")) {

                    commandState = 1034;
                    // Popup mode before payment shows the popup text. Otherwise a paused state
                    // shows the vending machine text, else popup2.
                    if (isPopupMode) {
                        if (isPaymentDone) {
                            if (isPaused) {
                                showProgressMessage(getString(R.string.washboard_process_vending_machine));
                            } else {
                                showProgressMessage(getString(R.string.washboard_process_popup2));
                            }
                        } else {
                            showProgressMessage(getString(R.string.washboard_process_popup));
                        }
                    } else {
                        if (isPaused) {
                            showProgressMessage(getString(R.string.washboard_process_vending_machine));
                        } else {
                            showProgressMessage(getString(R.string.washboard_process_popup2));
                        }
                    }

                } else {
                    ui_dialog_start_fail();
                    disconnectBt();
                }

                bluetoothDialog.dismiss();

            } else {

                // Only states 1022 and 2 send anything. In any other state nothing is sent and
                // bluetoothDialog stays open. Only state 2 transmits the built frame, using "SE".
                switch (commandState) {
                    case 1022:

                        if (bleService.sendData(null, "GV")) {

                            commandState = 1032;
                            if (isPopupMode) {
                                if (isPaymentDone) {
                                    if (isPaused) {
                                        showProgressMessage(getString(R.string.washboard_process_vending_machine));
                                    } else {
                                        showProgressMessage(getString(R.string.washboard_process_popup2));
                                    }
                                } else {
                                    showProgressMessage(getString(R.string.washboard_process_popup));
                                }
                            } else {
                                if (isPaused) {
                                    showProgressMessage(getString(R.string.washboard_process_vending_machine));
                                } else {
                                    showProgressMessage(getString(R.string.washboard_process_popup2));
                                }
                            }

                        } else {
                            ui_dialog_start_fail();
                            disconnectBt();
                        }

                        bluetoothDialog.dismiss();
                        break;
                    case 2:

                        if (bleService.sendData(sendCmd, "SE")) {

                            commandState = 3;
                            if (isPopupMode) {

                                if (isPaymentDone) {
                                    if (isPaused) {
                                        showProgressMessage(getString(R.string.washboard_process_vending_machine));
                                    } else {
                                        showProgressMessage(getString(R.string.washboard_process_popup2));
                                    }
                                } else {
                                    showProgressMessage(getString(R.string.washboard_process_popup));
                                }
                            } else {
                                if (isPaused) {
                                    showProgressMessage(getString(R.string.washboard_process_vending_machine));
                                } else {
                                    showProgressMessage(getString(R.string.washboard_process_popup2));
                                }
                            }
                        } else {
                            ui_dialog_start_fail();
                            disconnectBt();
                        }

                        bluetoothDialog.dismiss();
                        break;
                }

            }

        } else {

            connected3 = false;

            ui_dialog_refill_account();

            refreshBalance();

            disconnectBt();
            bluetoothDialog.dismiss();
        }
    }

    public static String getAccountId(MainActivity activity) {
        return activity.accountId;
    }

    public static void setStatusDetail(MainActivity activity, String detail) {
        activity.statusDetail = detail;
    }

    public static void callUpdateBtState(MainActivity activity) {
        activity.updateBtState();
    }

    private void sendGpCommand(byte[] data) {
        if (commandState != 0 || bleService != null) {
            bleService.sendData(data, "GP");
            sentCommandCount++;
        }
    }

    public static Handler getMainHandler(MainActivity activity) {
        return activity.mainHandler;
    }

    public static void setStatusText(MainActivity activity, String text) {
        activity.statusText = text;
    }

    public static void callShowTopOffDialog(MainActivity activity, Context context, String mark, byte[] data) {
        activity.showTopOffDialog(context, mark, data);
    }

    // raises the amount held at index 6 by 25 while the balance allows it
    public static void increaseAmount(int[] amounts, TextView amountTextView, View view) {
        // The change is kept only if Utils.ChangeBalanceEn accepts the new amount; otherwise it is
        // rolled back and the text stays unchanged.
        amounts[6] += 25;
        if (Utils.ChangeBalanceEn("" + amounts[6], TextUtils.isEmpty(BaseActivity.mainId))) {
            amountTextView.setText(Utils.formatMoney(String.valueOf(amounts[6])));
        } else {
            amounts[6] -= 25;
        }
    }

    public static BluetoothAdapter.LeScanCallback getLeScanCallback(MainActivity activity) {
        return activity.leScanCallback;
    }

    public static void setRoomStatus(MainActivity activity, RoomStatus status) {
        activity.roomStatus = status;
    }

    public static void callShowTopOffDialog(MainActivity activity, int command, byte[] data) {
        activity.showTopOffDialog(command, data);
    }

    // lowers the amount held at index 6 by 25, never below 25
    public static void decreaseAmount(int[] amounts, TextView amountTextView, View view) {
        // Below 25 the value is reset to 25 and the displayed text is left as it was.
        int amount = amounts[6] - 25;
        amounts[6] = amount;
        if (amount >= 25) {
            amountTextView.setText(Utils.formatMoney(String.valueOf(amount)));
        } else {
            amounts[6] = 25;
        }
    }

    public final void requestReferralBonus() {

        progressBarOn();

        WbApiModule.updateReferring(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                progressBarOff();
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_get_referral_bonus), "");
            }

            @Override
            public void onResponse(Call call, Response response) {

                progressBarOff();

                JSONObject object = new JSONObject();

                try {
                    // The body is read on HTTP 200 and the error body otherwise. A parse failure
                    // leaves the empty object, so the success check fails.
                    if(response.code() == 200) {
                       object = new JSONObject(((ResponseBody)response.body()).string());
                    } else {
                        object = new JSONObject(response.errorBody().string());
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

                // optString turns a JSON boolean true into "true", so either form resets the
                // machine state.
                if("true".equals(object.optString("success"))) {

                    resetMachineState(MainActivity.this);
                }
            }
        });
    }

    public final void restoreCycles() {

        // Restoring from storage happens only when the in-memory list exists and is empty. A
        // populated list is just redrawn, and a null list returns before the adapter is touched.
        if(ConfigManager.getCycleList() != null && cycleList != null && cycleList.isEmpty()) {

            // saved as "<cycles json>/=0=/<save time in ms>"
            String strCycles = ConfigManager.getCycleList();
            String[] strArrays = strCycles.split("/=0=/");
            cycleList = new ArrayList<>();

            // A saved string that does not split into exactly two parts leaves cycleList as a new
            // empty list, which the adapter then receives.
            if(strArrays.length == 2) {

                String strCycle = strArrays[0];
                String saveTime = strArrays[1];

                cycleList = gson.fromJson(strCycle, new TypeToken<List<RoomStatus>>(){}.getType());
                if(cycleList.size() > 0) {

                    // timeLeft is the milliseconds elapsed since the list was saved, not a
                    // remaining time. A non-numeric save time throws NumberFormatException here.
                    long savedTime = Long.parseLong(saveTime);
                    long timeLeft = new Date().getTime() - savedTime;

                    List<RoomStatus> minsList = new ArrayList<>();
                    List<RoomStatus> hoursList = new ArrayList<>();

                    for (int i = 0; i < cycleList.size(); i++) {
                        RoomStatus status = cycleList.get(i);

                        Long remain = status.getRemainingTime();
                        if(remain > timeLeft && !status.isInHour()) {

                            remain = remain - timeLeft;
                            status.setRemainingTime(remain);
                            status.setInHour(false);
                            minsList.add(status);
                        } else if(remain > timeLeft && status.isInHour()) {

                            remain = remain - timeLeft;
                            status.setRemainingTime(remain);
                            status.setInHour(true);
                            hoursList.add(status);
                        } else {

                            // finished cycles stay listed for one more hour
                            if((remain + 3600000L) > timeLeft) {
                                // Elapsed time since the save is measured against each cycle's
                                // remaining time. A finished cycle is re-timed to the part of its
                                // extra hour still left. Example: 600000 ms remaining at save and
                                // 900000 ms elapsed means it ended 300000 ms ago, so it gets
                                // 3600000 - 300000 = 3300000 ms and moves to the hour group.
                                remain = 3600000L - (timeLeft - remain);

                                status.setRemainingTime(remain);
                                status.setInHour(true);
                                hoursList.add(status);
                            }
                        }
                    }

                    cycleList.clear();
                    // Hour-group cycles are listed before minute-group cycles; the original saved
                    // order is not kept within the list.
                    cycleList.addAll(hoursList);
                    cycleList.addAll(minsList);

                    // display cycle list
                    if(cycleList.size() > 0) {
                        binding.gMyCyclesGroup.setVisibility(View.VISIBLE);
                    } else {
                        binding.gMyCyclesGroup.setVisibility(View.GONE);
                    }

                    Date now = new Date();
                    cycleSaveTime = now.getTime();
                    // Re-saving with the current time means the next restore subtracts only the
                    // time elapsed from now, not from the first save again.
                    ConfigManager.saveCycleList(gson.toJson(cycleList) + "/=0=/" + cycleSaveTime);

                    machineTimerMap.clear();
                    // start timers
                    for (int i = 0; i < cycleList.size(); i++) {

                        // Each timer ticks every 60000 ms. The static ct ends up holding only the
                        // last timer started; all of them stay reachable through machineTimerMap.
                        ct = new BaseActivity.RoomCycleTimer(cycleList.get(i).getRemainingTime(), 60000L, statusMap, parentList, cycleList.get(i));
                        ct.start();

                        // Timer key is "uln,roomId,labelId", so each machine has at most one
                        // timer.
                        machineTimerMap.put(cycleList.get(i).getUln() + "," + cycleList.get(i).getRoomId() + "," + cycleList.get(i).getLabelId(), ct);
                    }

                    // More than four cycles enable blue, clickable scroll arrows. Exactly four
                    // show gray arrows that ignore clicks. Fewer than four hide them.
                    if (cycleList.size() > 4) {

                        Drawable right = ResourcesCompat.getDrawable(getResources(), R.drawable.click_right_blue, null);
                        binding.ivCyclesClickRight.setImageDrawable(right);

                        Drawable left = ResourcesCompat.getDrawable(getResources(), R.drawable.click_left_blue, null);
                        binding.ivCyclesClickLeft.setImageDrawable(left);

                        binding.ivCyclesClickRight.setVisibility(View.VISIBLE);
                        binding.ivCyclesClickLeft.setVisibility(View.VISIBLE);

                        binding.ivCyclesClickRight.setClickable(true);
                        binding.ivCyclesClickLeft.setClickable(true);

                        binding.ivCyclesClickRight.setOnClickListener(cycleRightClickListener);
                        binding.ivCyclesClickLeft.setOnClickListener(cycleLeftClickListener);
                    } else if (cycleList.size() == 4) {

                        Drawable right = ResourcesCompat.getDrawable(getResources(), R.drawable.click_right_gray, null);
                        binding.ivCyclesClickRight.setImageDrawable(right);

                        Drawable left = ResourcesCompat.getDrawable(getResources(), R.drawable.click_left_gray, null);
                        binding.ivCyclesClickLeft.setImageDrawable(left);

                        binding.ivCyclesClickRight.setVisibility(View.VISIBLE);
                        binding.ivCyclesClickLeft.setVisibility(View.VISIBLE);

                        binding.ivCyclesClickRight.setClickable(false);
                        binding.ivCyclesClickLeft.setClickable(false);
                    } else {

                        binding.ivCyclesClickRight.setVisibility(View.GONE);
                        binding.ivCyclesClickLeft.setVisibility(View.GONE);
                    }

                    cyclesAdapter.updateAdapter(cycleList);
                }
            }

        } else if (cycleList == null) {
            return;
        } else {

            // display cycle list
            if (cycleList.size() > 0) {
                binding.gMyCyclesGroup.setVisibility(View.VISIBLE);
            } else {
                binding.gMyCyclesGroup.setVisibility(View.GONE);
            }

            if (cycleList.size() > 4) {
                Drawable right = ResourcesCompat.getDrawable(getResources(), R.drawable.click_right_blue, null);
                binding.ivCyclesClickRight.setImageDrawable(right);

                Drawable left = ResourcesCompat.getDrawable(getResources(), R.drawable.click_left_blue, null);
                binding.ivCyclesClickLeft.setImageDrawable(left);

                binding.ivCyclesClickRight.setVisibility(View.VISIBLE);
                binding.ivCyclesClickLeft.setVisibility(View.VISIBLE);

                binding.ivCyclesClickRight.setClickable(true);
                binding.ivCyclesClickLeft.setClickable(true);

                binding.ivCyclesClickRight.setOnClickListener(cycleRightClickListener);
                binding.ivCyclesClickLeft.setOnClickListener(cycleLeftClickListener);
            } else if (cycleList.size() == 4) {

                Drawable right = ResourcesCompat.getDrawable(getResources(), R.drawable.click_right_gray, null);
                binding.ivCyclesClickRight.setImageDrawable(right);

                Drawable left = ResourcesCompat.getDrawable(getResources(), R.drawable.click_left_gray, null);
                binding.ivCyclesClickLeft.setImageDrawable(left);

                binding.ivCyclesClickRight.setVisibility(View.VISIBLE);
                binding.ivCyclesClickLeft.setVisibility(View.VISIBLE);

                binding.ivCyclesClickRight.setClickable(false);
                binding.ivCyclesClickLeft.setClickable(false);
            } else {

                binding.ivCyclesClickRight.setVisibility(View.GONE);
                binding.ivCyclesClickLeft.setVisibility(View.GONE);
            }
        }

        cyclesAdapter.updateAdapter(cycleList);
    }

    public final void checkCutOffDate(String strDate) {

        WbApiModule.getCutOffDate(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    if(response.code() == 200) {

                        JSONObject object = new JSONObject(((ResponseBody)response.body()).string());
                        // Busy state is updated only when both the HTTP code and status_code are
                        // 200. A missing or non-boolean "data" throws JSONException, which is
                        // caught. Network failures are ignored.
                        if (object.getInt("status_code") == 200) {
                            setNetworkBusy(MainActivity.this, object.getBoolean("data"));
                        }
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        }, strDate);
    }

    /**
     * Runs only in commandState 31. pendingBytes must hold the card data read earlier.
     */
    public final void onVerifySuccess() {

        if(commandState != 31) {
            return;
        }

        progressBarOff();

        try {

            byte[] cardInfo = pendingBytes;
            byte[] token = Utils.packVerify(cardInfo);

            if(TextUtils.isEmpty(mainId))
                ConfigManager.saveValueToken(Utils.getMyTFromTs(token), deviceReady);

            // These three values are read from AppConfig after the token has been saved. The
            // balance below is derived from commandBody.
            commandBody = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
            commandHead = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN_OLD);
            newTokenBytes = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN_NEW);

            if (TextUtils.isEmpty(mainId))
                ConfigManager.saveValueToken(Utils.getMyTFromTs(token), deviceReady);
            String str = Utils.getBalanceFromValue(commandBody, false);
            new StringBuilder().append("acntBal===").append(str);
            ConfigManager.saveAcntBalance(str);


            if (TextUtils.isEmpty(mainId)) {
                updateBalances(str);
                showAddFundsButton();
            } else {
                ConfigManager.saveAcntBalance(str);
                binding.tvCreditBalance.setText(Utils.formatMoney(str));
                binding.ivAddFunds.setVisibility(View.GONE);
            }

            String scanName = ByteUtils.byteArrayToHexString(token);
            ConfigManager.saveTokenList(scanName);
            lastScanName = scanName;

            // bound needs more than six bytes of card data, so a short array always gives false.
            bound = cardInfo.length > 6 && cardInfo[5] != 0x11;

            // With a network, the token is verified online. Without one, it is queued in the
            // offline record file for the current bluetoothCode.
            if(Utils.isNetworkAvailable(mContext)) {
                isNetworkSync = true;
                startTokenVerification();
                ConfigManager.saveNeedShowDialog(true);
            } else {
                queueOfflineRecord(bound, lastScanName);
                ConfigManager.saveNeedShowDialog(false);
             }

            // close the connection through the service's private method
            Method mymethod = bleService.getClass().getDeclaredMethod("unexpectedClose");
            mymethod.setAccessible(true);
            mymethod.invoke(bleService);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * roomStatus must be set before this call. Dryers send device_type "1" and everything else
     * sends "0".
     */
    public final void checkMachineType() {

        HashMap<String, String> params = new HashMap<>();

        params.put("token", AppConfig.USER_TOKEN);
        params.put("uln", roomStatus.getUln());
        params.put("room_id", roomStatus.getRoomId());
        params.put("label_id", roomStatus.getLabelId());
        params.put("device_type", roomStatus.isDryer() ? "1" : "0");

        WbApiModule.getMachineType(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                // handleMachineType runs only for a 200 status with a machine type other than 2.
                // Failures are ignored.
                if(response.body() != null && ((UploadReaderInfo)response.body()).getStatus() == 200 && ((UploadReaderInfo)response.body()).getMachine_type() != 2) {
                    handleMachineType(MainActivity.this);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        }, params);
    }

    /**
     * Records are grouped per bluetoothCode. Plain records are appended, and duplicates are
     * allowed. Update records carry the "UPDATE-" prefix and replace the first existing update
     * entry. extraParams must be non-null, because put is called unconditionally. The whole map is
     * rewritten to the file as JSON on every call.
     */
    public final void queueOfflineRecord(boolean isUpdate, String record) {

        ArrayList<String> list;

        if(!isUpdate) {

            if(extraParams != null && extraParams.get(bluetoothCode) != null) {
                list = (ArrayList<String>) extraParams.get(bluetoothCode);
            } else {
                list = new ArrayList<>();
            }

            list.add(record);

            extraParams.put(bluetoothCode, list);
        } else {

            record = "UPDATE-" + record;

            if(extraParams != null && extraParams.get(bluetoothCode) != null) {
                list = (ArrayList<String>) extraParams.get(bluetoothCode);
            } else {
                list = new ArrayList<>();
            }

            boolean hasUpdated = false;

            // only one update record is kept per device
            if(list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {

                    String card = list.get(i);

                    if(card.startsWith("UPDATE-")) {

                        list.set(i, record);
                        hasUpdated = true;
                        break;
                    }
                }
            }

            if(!hasUpdated) {
                list.add(record);
            }

            extraParams.put(bluetoothCode, list);
        }

        String json = gson.toJson(extraParams);
        Utils.writeStringToFile(json);
    }
}
