package com.evvolin.kiosoft2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.core.Controller;
import com.google.gson.Gson;
import com.evvolin.kiosoft2.RoomStatus.NotificationCountdown;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.models.AccountPoints;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public DisplayQRCodeDialog qrCodeDialog;
    public AlertDialog confirmAlertDialog;
    public AlertDialog alertDialog;
    public Dialog cycleSelectDialog;
    public Dialog popupDialog;


    public Controller guideController;

    public MySendPTHandler sendPTHandler;
    public HomeWatcherReceiverMainAct homeWatcherReceiver;
    public Dialog bluetoothDialog;
    public Dialog cycleDialog;
    public final BroadcastReceiver bleStatusReceiver;
    public final BroadcastReceiver bleGattReceiver;

    public final retrofit2.Callback accountInfoCallback;
    public final retrofit2.Callback lookupCallback;
    public final retrofit2.Callback configCallback;
    public final retrofit2.Callback cycleCallback;

    public byte[] commandBody;
    public byte[] oldTokenBytes;
    public byte[] newTokenBytes;

    public int pollCount;
    public Boolean errorFlag = Boolean.FALSE;
    public Boolean btPermissionDenied = Boolean.FALSE;
    public boolean connected = false;

    public int quantity = 1;

    public boolean bleReady = false;
    public boolean errorDialogShown = false;
    public String lastMessage = "";
    public boolean autoRefill = true;

    public String supplementTransId = "";

    public String seqNo = null;

    public boolean connected2 = false;
    public boolean adLevelLoaded = false;


    public ContentMainBinding binding;
    public ProgressDialog progressDialog;

    public void openCycleDialog(Context context) {


        RelativeLayout bottomSheetView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_cycle, null);

        adjustNavigationBarPlaceholder(bottomSheetView);

        // This is the same bottom-sheet setup as the pulse dialog: not cancelable, full width,
        // half height.
        cycleDialog = new Dialog(context, R.style.dialog);
        Window window = cycleDialog.getWindow();
        cycleDialog.setCancelable(false);
        cycleDialog.show();
        cycleDialog.getWindow().setContentView(bottomSheetView);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = cycleDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        attributes.width = screenWidth;  //宽度
        attributes.height = screenHeight / 2;  //高度自定义
        cycleDialog.getWindow().setAttributes(attributes);
        cycleDialog.setCancelable(false);

        Button btnNegativeBottom = (Button) bottomSheetView.findViewById(R.id.btn_cycle_cancel);
        btnNegativeBottom.setOnClickListener(this::onConfirmCycleClick2);
        progressBarOff();

        dismissConnectProgress();
    }

    public String lastPayload = "";
    public String amountText;

    public void openPulseDialog(Context context, String payload) {

        // The quantity starts at 1 every time the pulse sheet opens.
        quantity = 1;

        RelativeLayout bottomSheetView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_pulses, null);
        TextView qua = bottomSheetView.findViewById(R.id.bottomsheet_pulse_money);
        TextView machineidTv = bottomSheetView.findViewById(R.id.bottomsheet_pulse_labelid);

        if (TextUtils.isEmpty(lastPayload)) {
            // lastPayload is set only while empty, so later payloads do not replace it. Only the
            // last three characters are kept, e.g. "12345" gives "345". Payloads of three or fewer
            // characters are kept whole.
            lastPayload = payload.length() > 3 ? payload.substring(payload.length() - 3) : payload;  // payload的后三位
        }

        // When connected, the sheet labels the machine by deviceName; otherwise it uses the stored
        // payload tail.
        if (connected) {
            machineidTv.setText(getString(R.string.bottomsheet_machineid, deviceName));
        } else {
            machineidTv.setText(getString(R.string.bottomsheet_machineid, lastPayload));
        }

        adjustNavigationBarPlaceholder(bottomSheetView);
        qua.setText(Utils.formatMoney(amountText));
        bluetoothDialog = new Dialog(context, R.style.dialog);
        Window window = bluetoothDialog.getWindow();
        bluetoothDialog.setCancelable(false);
        // show() runs before setContentView and before the window attributes are set. The sheet is
        // full width and half the screen height, e.g. 1920 px tall gives 960 px.
        bluetoothDialog.show();
        bluetoothDialog.getWindow().setContentView(bottomSheetView);

        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = bluetoothDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        attributes.width = screenWidth;  //宽度
        attributes.height = screenHeight / 2;  //高度自定义
        bluetoothDialog.getWindow().setAttributes(attributes);

        ImageView add = bottomSheetView.findViewById(R.id.btn_add);
        ImageView minus = bottomSheetView.findViewById(R.id.btn_minus);
        add.setOnClickListener(view -> increaseQuantity(qua, view));
        minus.setOnClickListener(view -> decreaseQuantity(qua, view));
        final Button btnNegativeBottom = (Button) bottomSheetView.findViewById(R.id.btn_pulse_cancel);
        final Button btnPositiveBottom = (Button) bottomSheetView.findViewById(R.id.btn_pulse_ok);

        btnNegativeBottom.setOnClickListener(this::onCancelClick);

        btnPositiveBottom.setOnClickListener(this::sendVendCommand);
    }

    public final void processQrDeduction(QRCodeResponse qrcodeInfo) {

        if (!Utils.isNetworkAvailable(mContext)) {


            Log.e("robin", "QRCodeScanner: 没有网络");
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
            return;
        }

        if (ConfigManager.getLocalPublicKey().length() <= 0) {

            Log.e("robin", "QRCodeScanner: publickey为空");
            return;
        }
        if (!Utils.ChangeBalanceEn(qrcodeInfo.getVp(), TextUtils.isEmpty(mainId))) {
            //余额不足弹框
            CommonDialog.openSingleDialog(mContext, getString(R.string.insufficient_funds), getString(R.string.refill_account));

            return;
        }

        Map<String, Object> map = new HashMap<>();

        // user_id  12位
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(mainId)) {
            sb.append(AppConfig.USER_ID);
        } else {
            map.put("main_id", mainId);
        }
        while (sb.length() < 12) sb.insert(0, "0");

        //读取当前设备时间（手机或平板）
        Calendar cl = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(cl.getTime());
        SimpleDateFormat transStampSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String transStamp = transStampSdf.format(cl.getTime());
        Random rd = new Random();
        // Each nextInt(9) appends one digit from 0 to 8. The 14-digit yyyyMMddHHmmss stamp
        // therefore becomes a 16-character random_number.
        transStamp += rd.nextInt(9);
        transStamp += rd.nextInt(9);

        map.put("account_number", AppConfig.USER_ID);
        // vp must be a plain integer string, because parseInt throws NumberFormatException on
        // anything else.
        map.put("amount", Integer.parseInt(qrcodeInfo.getVp()));
        map.put("app_trans_datetime", time);
        map.put("uln", AppConfig.LOCATION_CODE);
        map.put("bluetooth", qrcodeInfo.getBt());
        map.put("random_number", transStamp);
        // The flag is 1 when acting for a main account (mainId set), otherwise 0.
        map.put("sign_sub_account", TextUtils.isEmpty(mainId) ? 0 : 1);

        // card_number is only added for wallets other than "1". trans_type always carries the
        // selected wallet.
        if (!"1".equals(AppConfig.APP_SETTING_WALLET))
            map.put("card_number", AppConfig.APP_SETTING_CARDNUM);
        map.put("trans_type", AppConfig.APP_SETTING_WALLET);
        map.put("supplement_trans_id", supplementTransId);

        //加密
        String encrypt = Encrypt.encryString(JSON.toJSONString(map));
        // The encrypted string is split. Everything except the last 24 characters is sent as
        // encryption_data. The 24-character tail is kept in lastMessage, which is later used to
        // decode the success message, and it travels only inside the RSA-encrypted
        // trans_conditions. The result must be at least 24 characters long, or substring throws.
        String encryPtionData = encrypt.substring(0, encrypt.length() - 24);
        lastMessage = encrypt.substring(encrypt.length() - 24);

        //公钥
        String publicKey = new String(Base64.decode(AppConfig.USER_PUBLIC_KEY, Base64.NO_WRAP));
        publicKey = publicKey.replaceAll("(\r\n|\r|\n|\n\r)", "");
        // After line breaks are removed, the first 26 and last 24 characters are dropped. What
        // remains is the key text passed to RsaEncrypt. A decoded key shorter than 50 characters
        // makes substring throw.
        publicKey = publicKey.substring(26, publicKey.length() - 24);

        // The RSA plaintext is "FF", then epoch seconds, then the same 24-character tail. With a
        // 10-digit seconds value it is 2 + 10 + 24 = 36 characters.
        String transConditionsEncrypt = "FF" + System.currentTimeMillis() / 1000 + encrypt.substring(encrypt.length() - 24);
        //Public key encryption
        String transConditions = "";
        try {
            transConditions = Encrypt.RsaEncrypt(transConditionsEncrypt, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            disconnectBt();
            hideBtConnect();
        }

        Map<String, String> allData = new HashMap<>();
        allData.put("user_id", AppConfig.USER_ID);
        allData.put("encryption_data", encryPtionData);
        allData.put("trans_conditions", transConditions);
        if (!TextUtils.isEmpty(mainId))
            allData.put("main_id", mainId);
        allData.put("token", AppConfig.USER_TOKEN);

        // Only one progress indicator is shown; an existing dialog or bar is left as is.
        if (!progressDialog.isShowing() && !progressBar.isShown())
            progressBarOn();

        WbApiModule.machineOffline(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("robin", "onResponse: 扣款onFailure");
                progressBarOff();
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));


            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // Only HTTP 200 bodies are parsed. The body stream can be read only once.
                    if (response.code() == 200) {
                        String resultMsg = ((ResponseBody) response.body()).string();
                        JSONObject jsonObject = new JSONObject(resultMsg);
                        // error_type "0" means the deduction succeeded. getString throws
                        // JSONException if the key is absent, which the catch below absorbs.
                        if (jsonObject.getString("error_type").equals("0")) {

                            Log.e("robin", "QRCodeScanner message=: " + Encrypt.decodeString(jsonObject.getString("message"), getLastMessage(MainActivity.this)));

                            jump2KioSoft2(MainActivity.this, qrcodeInfo);
                        } else if ("2".equals(jsonObject.getString("error_type"))) {
                            getHandler(MainActivity.this).sendEmptyMessage(2448);

                            progressBarOff();
                        } else {
                            Log.e("robin", "QRCodeScanner else" + resultMsg);
                            progressBarOff();
                            // getString throws when "message" is missing, so a missing message
                            // ends in the catch rather than in an empty dialog.
                            if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                                CommonDialog.openSingleDialog(mContext, "", jsonObject.optString("message"));
                            }

                        }
                    }
                } catch (JSONException | IOException e) {

                    e.printStackTrace();
                }
            }
        }, allData);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onStart() {
        super.onStart();
        new NotificationCountdown(mContext.getApplicationContext());
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void onResume() {
        super.onResume();
        AppConfig.IS_MAIN_ACCOUNT = SharedPreferencesUtils.getBoolean(this, "main_account", true);

        // connected2 is a one-shot flag. It closes the QR dialog once and is cleared.
        if (connected2) {
            connected2 = false;
            if (null != qrCodeDialog && qrCodeDialog.isShowing())
                qrCodeDialog.dismiss();
        }
        // Only the first raised flag is cleared, and while either flag is set the common dialog is
        // left open for this resume.
        if (errorFlag) {
            errorFlag = false;
        } else if (btPermissionDenied) {
            btPermissionDenied = false;
        } else {
            CommonDialog.dismissDialog(mContext);
        }
        // A missing cache falls back to an empty AccountPoints, so getPoints() below always has an
        // object.
        String accountPointsInfo = ConfigManager.getAccountPointsInfo();
        if (!TextUtils.isEmpty(accountPointsInfo)) {
            AppConfig.accountPointsInfo = new Gson().fromJson(accountPointsInfo, AccountPoints.class);
        } else {
            AppConfig.accountPointsInfo = new AccountPoints();
        }
        // Points are shown only when the location enables them, no mainId is set, and wallet "1"
        // is selected.
        if (AppConfig.LOCATION_OPEN_POINTS && TextUtils.isEmpty(BaseActivity.mainId)
                && "1".equals(AppConfig.APP_SETTING_WALLET)) {
            binding.tvPointsBalance.setVisibility(View.VISIBLE);
        } else {
            binding.tvPointsBalance.setVisibility(View.GONE);
        }
        WbApiModule.getLocation(cycleCallback);
        requestPublicKey();
        checkCutOffDate(AppConfig.VENDOR_ID);

        AppConfig.IS_GETBALANCE = true;
        autoRefill = true;

        if (pollCount == 5) {
            dismissTipProgress();
        }

        // 请求广告等级接口
        if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE) && isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("uln", AppConfig.LOCATION_CODE);
            WbApiModule.getAdLevel(adCallback, params);
        } else {
            adLevelLoaded = false;
        }

        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        // From Android 13 on, the flag overload is used and both receivers are registered as not
        // exported. Registration happens on every resume.
        if (isAndroid13OrAbove()) {
            registerReceiver(bleGattReceiver, BluetoothLeService.makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(bleStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bleGattReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
            registerReceiver(bleStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (isNetworkAvailable()) {
            // sub is the milliseconds since APP_SENDEATIME. Within 10 s, message 297 is posted
            // after that same delay, e.g. 3000 ms elapsed gives a 3000 ms delay. A negative sub
            // (clock set back) is treated by Handler as no delay.
            long sub = System.currentTimeMillis() - AppConfig.APP_SENDEATIME;
            if (sub <= 10000) {
                messageHandler.sendEmptyMessageDelayed(297, sub);
            }
            if (!progressDialog.isShowing() && !progressBar.isShown()) {
                progressBarOn();
            }

            // Account info is requested only for portal versions whose number is above 2100.
            if ((long) 2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                WbApiModule.getAccountInfo(accountInfoCallback);
            }
            // A stored update time of "-1" is replaced with "1" for the request.
            if ("-1".equals(ConfigManager.getUpdateTime())) {
                WbApiModule.getNewMessage(configCallback, "1");
            } else {
                WbApiModule.getNewMessage(configCallback, ConfigManager.getUpdateTime());
            }
            if (!hasCardNumber()) {
                Log.e("robin", "onResume: refreshBlance");
                refreshBalance();
            }
        } else {

            DrawableCanOpen();
            // The wallet switcher needs at least two successful wallets and no mainId. If no
            // transType matches, the label keeps its previous text.
            if (AppConfig.APP_SUCCESS_WALLET_LIST.size() >= 2 && TextUtils.isEmpty(BaseActivity.mainId)) {
                binding.llChangeWallet.setVisibility(View.VISIBLE);
                for (int i = 0; i < AppConfig.APP_SUCCESS_WALLET_LIST.size(); i++) {
                    if ((AppConfig.APP_SETTING_WALLET).equals(AppConfig.APP_SUCCESS_WALLET_LIST.get(i).getTransType())) {
                        binding.tvChangeWalletName.setText(AppConfig.APP_SUCCESS_WALLET_LIST.get(i).getName());
                        break;
                    }
                }
            } else {
                binding.llChangeWallet.setVisibility(View.GONE);
            }

            if (!errorDialogShown) {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
            }
            if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
                binding.ultvTransStatus.setVisibility(View.GONE);
                binding.tvBonusBalance.setVisibility(View.GONE);
                binding.ivAddFunds.setVisibility(View.GONE);

                // With a cached balance longer than one character, onResume returns here, so the
                // token bytes, bonus UI, getPPTCversion and restoreCycles below are skipped.
                if (!Utils.isNetworkAvailable(mContext) && (AppConfig.APP_SETTING_BALANCE).length() > 1) {
                    binding.tvCreditBalance.setText((Utils.formatMoney(AppConfig.APP_SETTING_BALANCE)));
                    binding.tvCreditBalance.setVisibility(View.VISIBLE);
                    return;
                } else if (AppConfig.APP_WALLETCARD_SUCCESS) {
                    binding.tvCreditBalance.setText((Utils.formatMoney(AppConfig.APP_SETTING_BALANCE)));
                    binding.tvCreditBalance.setVisibility(View.VISIBLE);
                } else {
                    binding.tvCreditBalance.setVisibility(View.GONE);
                    // Exactly one supported wallet gets a named add-card label; any other count
                    // gets the generic one.
                    if (AppConfig.APP_SUPPORT_WALLET_LIST.size() == 1) {
                        binding.tvAddCard.setText(getString(R.string.add_onecard) + " " + AppConfig.APP_SETTING_WALLETNAME);
                    } else {
                        binding.tvAddCard.setText(getString(R.string.add_new_account));
                    }
                    binding.tvAddCard.setVisibility(View.VISIBLE);

                }
            }

            Log.e("robin", "onResume: kiosoft");

            // The three byte arrays are rebuilt from AppConfig hex strings on each offline resume.
            commandBody = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
            oldTokenBytes = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN_OLD);
            newTokenBytes = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN_NEW);
            if (TextUtils.isEmpty(mainId)) {
                binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
                Log.e("robin", "onResume AppConfig.CREDIT_BALANCE: " + AppConfig.ACCOUNT_BALANCE);
                binding.tvPointsBalance.setText(AppConfig.accountPointsInfo.getPoints() + mActivity.getResources().getString(R.string.home_points));
                showAddFundsButton();
            } else {
                Log.e("robin", "onResume AppConfig.ACCOUNT_BALANCE: " + AppConfig.ACCOUNT_BALANCE);
                binding.tvCreditBalance.setText("" + Utils.formatMoney(AppConfig.ACCOUNT_BALANCE));
                binding.ivAddFunds.setVisibility(View.GONE);
                binding.tvPointsBalance.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(mainId)) {
                // The bonus is hidden only for the exact string "0", so "0.00" still shows.
                if (!("0".equals(AppConfig.BONUS_BALANCE))) {
                    showBonusBalance();
                    binding.tvBonusBalance.setText("+ " + Utils.formatMoney(AppConfig.BONUS_BALANCE) + getString(R.string.home_bonus));
                    binding.rlRefill.setClickable(true);
                } else {
                    binding.tvBonusBalance.setVisibility(View.GONE);
                    binding.rlRefill.setClickable(false);
                }
            } else {
                binding.tvBonusBalance.setVisibility(View.GONE);
                binding.rlRefill.setClickable(false);
            }
            if (bleReady)
                showProgressMessage(getString(R.string.washboard_process_popup));
        }
        // This runs on both branches unless the early return above was taken.
        WbApiModule.getPPTCversion(lookupCallback);
        restoreCycles();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("lib934042435", "onStop: +");
        List<RoomStatus> cycleList = BaseActivity.cycleList;
        if (cycleList != null && !cycleList.isEmpty()) {
            cycleSaveTime = new Date().getTime();
            // Format: cycle list JSON, then "/=0=/", then the save time in ms. An empty or null
            // list leaves the previously saved value untouched.
            ConfigManager.saveCycleList(new Gson().toJson(BaseActivity.cycleList) + "/=0=/" + cycleSaveTime);
        }
        ConfigManager.saveTranSactionStatus(AppConfig.APP_TRANSACTION_STATUS);
        ConfigManager.saveSendEATime(AppConfig.APP_SENDEATIME);
        // Pending delayed messages are dropped so none of them fire while the activity is stopped.
        sendPTHandler.removeMessages(4230);
        messageHandler.removeMessages(274);
        messageHandler.removeMessages(288);
        messageHandler.removeMessages(278);
        messageHandler.removeMessages(297);
        messageHandler.removeMessages(279);
        bleReady = false;
        if (guideController != null) {
            guideController.remove();
        }
        progressBarOff();
        progressBarOff1();
        if (confirmAlertDialog != null && confirmAlertDialog.isShowing()) {
            confirmAlertDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        btConnectCancel();
        DrawableCanClose();
        rl_bt_message.setVisibility(View.GONE);
        // popupDialog is nulled after dismissal so a later show must create a new dialog.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    public final void showBtConnect() {
        DrawableCanClose();
        rl_bt_connect.setVisibility(View.VISIBLE);
    }


    public long cycleSaveTime;
    public String deviceName;


    @Override
    public void progressBarOff() {
        super.progressBarOff();
    }

    @Override
    public void progressBarOn() {
        super.progressBarOn();
    }

    // Falls back to another wallet when the selected one is not in "success" state
    public final void checkWalletSelection() {
        // With no successful wallets, the selection is left alone and nothing is saved.
        if (AppConfig.APP_SUCCESS_WALLET_LIST.size() == 0) {
            return;
        }
        for (int i = 0; i < AppConfig.APP_SUPPORT_WALLET_LIST.size(); i++) {
            // The match is against each support entry's name. The loop continues after a
            // replacement, so later entries are compared with the new selection.
            if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getName())
                    && !"success".equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getStatus())) {
                // SUPPORT_KIOSOFT forces wallet "1"; otherwise the first successful wallet's
                // transType is chosen.
                if (AppConfig.SUPPORT_KIOSOFT) {
                    AppConfig.APP_SETTING_WALLET = "1";
                } else {
                    AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUCCESS_WALLET_LIST.get(0).getTransType();
                }
            }
        }
        ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 2);
    }

}
