package com.evvolin.kiosoft2;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {
    private static final String TAG = "alex";
    public byte[] expectedKey;
    public byte[] commandHead;
    public Gson gson;
    public boolean busy;
    public int fixedAmount;
    public ScanCallback scanCallback;
    public String amountText;
    public ProgressDialog progressDialog;
    public Dialog confirmDialog2;
    public Dialog dialog;
    public ContentMainBinding binding;
    public int pollCount;
    public BluetoothLeService bleService;
    public ProgressDialog loadingDialog;
    public boolean scanning;
    public String bluetoothCode = "";
    public Boolean errorFlag;
    public boolean connecting = false;
    public boolean isTimedOut = false;
    public boolean connected = false;
    public byte[] modeCommand = new byte[]{0x07};
    public String cardNumber2 = "";
    public String accountId = "";
    public String deviceId = "";
    public int quantity = 1;
    public boolean isAutoRefresh = true;
    public String cardNumber = "";
    public boolean errorDialogShown = false;
    public String encryptionKey = ""; // 缓存 encryption_key，用于解密响应
    public String amountText2 = "0";
    public boolean firstLoad = true;
    public boolean cancelled = false;
    public boolean isFirstStart = false;
    public String supplementTransId = "";
    public String resultMessage = null;
    public int connectAttempts = 0;
    public String lastPayload = "";
    public boolean handled = false;
    public View.OnClickListener helpClickListener;
    public final BluetoothAdapter.LeScanCallback leScanCallback2;
    public final retrofit2.Callback paymentCallback;
    public final retrofit2.Callback statusCallback;
    public final retrofit2.Callback queryCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult:requestCode: " + requestCode + "" + "resultCode---: " + resultCode );
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    bleService.leScanInit();
                    startQrScan();
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.turn_on_bt));
                    progressBarOff();
                }
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    bleService.leScanInit();
                    showVendorIdDialog();
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.turn_on_bt));
                    progressBarOff();
                }
                break;

            // Unlike requests 1 and 2, the deduction continues whatever resultCode is.
            case 3:
                bleService.leScanInit();
                enableDeduction();
                break;

            case IntentIntegrator.REQUEST_CODE:
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                String contents = result.getContents();
                new StringBuilder().append("onActivityResult contents=").append(contents);
                // This path applies only to cpmobile builds with a QR code that passes
                // isValidQrCode. Deduction is allowed only when no sub-account is selected (mainId
                // empty).
                if ((AppDict.isCpmobile()) && null != contents && isValidQrCode(contents)) {
                    errorFlag = true;
                    if (!Utils.isNetworkAvailable(this)) {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                    } else {
                        if (!TextUtils.isEmpty(mainId)) {
                            CommonDialog.openSingleDialog(mContext, getString(R.string.account_error), getString(R.string.use_primary_account));
                        } else {
                            // The QR contents are decrypted with the vendor id, hex-decoded to a
                            // JSON string, and parsed into a QRCodeResponse.
                            String ret = Encrypt.QRCodeDecrypt(AppConfig.VENDOR_ID, result.getContents());
                            String Json2String = ByteUtils.hexStringToString(ret);
                            QRCodeResponse response = gson.fromJson(Json2String, QRCodeResponse.class);
                            processQrDeduction(response);
                        }
                    }
                } else {
                    errorDialogShown = true;
                    isProgressCanOn = false;
                    deviceId = "";
                    if (result.getContents() != null) {
                        String lastMessage = result.getContents();
                        // The non-greedy pattern matches each <...> group separately. Every group
                        // is examined in order, so a later group overwrites values set by an
                        // earlier one.
                        Pattern p = Pattern.compile("<(.*?)>");
                        Matcher m = p.matcher(lastMessage);
                        // 查找所有<>之间的内容
                        while (m.find()) {
                            // 获取<>之间的内容
                            String content = m.group(1);
                            // A 3-character group is used as the device id and also fills
                            // lastPayload, cardNumber and bluetoothCode. For example, "<ABC>"
                            // gives "ABC".
                            if (content.length() == 3) {
                                deviceId = content;
                                lastPayload = deviceId;
                                cardNumber = content;
                                bluetoothCode = deviceId;
                            } else if (content.length() == 18 && content.startsWith("TTI")) {
                                cardNumber2 = (content.substring(12, 18));
                                bluetoothCode = content;
                            } else if (content.length() == 16) {
                                cardNumber2 = (content.substring(10, 16));
                                accountId = (content.substring(8, 10));
                                bluetoothCode = cardNumber2;
                                lastPayload = "";
                            }
                        }
                    } else {
                        bluetoothCode = "";
                        if (progressBar.isShown()) {
                            progressBarOff();
                        }
                        dismissConnectProgress();
                    }

                    Log.e(TAG, "onActivityResult: mScanning" + scanning);
                    // Any running BLE scan is stopped before a new connection attempt starts from
                    // the scanned code.
                    if (scanning) {
                        bleService.stopScan(scanCallback, leScanCallback2);
                        scanning = false;
                    }
                    // Online, a token is fetched first. Offline, OFFLINE "0" blocks the attempt;
                    // any other value connects over Bluetooth directly.
                    if (!"".equals(bluetoothCode) && resultCode == Activity.RESULT_OK && null != data) {
                        if (isNetworkAvailable()) {
                            Log.e(TAG, "onActivityResult: getToken =GET_TOKEN_ON_SCAN");
                            startTokenFetch(2);
                        } else {
                            if ("0".equals(AppConfig.OFFLINE)) {
                                errorFlag = true;
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                            } else {
                                DrawableCanClose();
                                showBtConnect();
                                new StringBuilder().append("onActivityResult:").append(System.currentTimeMillis()).toString();
                                scanForDevice(1);
                            }
                        }
                    } else if ("".equals(bluetoothCode) && resultCode == Activity.RESULT_OK && null != data) {
                        errorFlag = true;
                        CommonDialog.openSingleDialog(mContext, getString(R.string.invalid_qr_code), getString(R.string.scan_valid_qr_code));
                    }
                }
                break;

            // Only resultCode 102 carries mainName and mainId. Auto refresh is turned off before
            // the sub-account list is reloaded.
            case 101:
                if (resultCode == 102) {
                    mainName = data.getStringExtra("mainName");
                    mainId = data.getStringExtra("mainId");
                    isAutoRefresh = false;
                    getSubAccountList(true);
                }
                break;

            case 333:
                // The Handler is created on the calling thread's looper, and the follow-up runs
                // 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            requestStatus(MainActivity.this);
                        } else {
                            CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.location_permission));
                            progressBarOff();
                        }
                    }

                }, 100);
                break;

            case 334:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            cancelSession(MainActivity.this);
                        } else {
                            CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.location_permission));
                            progressBarOff();
                        }
                    }

                }, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                if (isNetworkAvailable()) {
                    startActivity(new Intent(this, MyAccountWebActivity.class));
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, then hides a visible progress bar, and only after that
        // leaves the activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (progressBar.isShown()) {
                progressBarOff();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    public final void showCycleBottomSheet() {

        RelativeLayout start_panel = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.
           bottomsheet_cycle_old, null);
        adjustNavigationBarPlaceholder(start_panel);
        confirmDialog2 = new Dialog(mContext, R.style.dialog);
        Window window = confirmDialog2.getWindow();
        confirmDialog2.setCancelable(false);
        // The content view is set after show(). The dialog is not cancelable, so back and outside
        // taps do not close it.
        confirmDialog2.show();
        confirmDialog2.getWindow().setContentView(start_panel);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = confirmDialog2.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        lp.width = width;
        // The sheet spans the full screen width and half its height; a 1920-pixel display gives a
        // 960-pixel sheet.
        lp.height = height / 2;
        confirmDialog2.getWindow().setAttributes(lp);

        start_panel.findViewById(R.id.btn_bottomsheetcycle_cancel).setOnClickListener(v -> onConfirmCycleClick(v));
        start_panel.findViewById(R.id.btn_bottomsheetcycle_ok).setOnClickListener(v -> sendVendorInfo(v));
    }

    public final void startTokenVerification() {
        // isTimedOut is set before the request starts. The progress bar is turned on only when
        // neither indicator is already visible.
        this.isTimedOut = true;
        if (!this.progressDialog.isShowing() && !this.progressBar.isShown()) {
            progressBarOn();
        }
        WbApiModule.verifyToken(this.paymentCallback);
    }

    /**
     * Prefixes the command with "CO", appends the open flag (0 when open, 1 otherwise) and encrypts it.
     *
     * @return the encrypted command, or null if encryption fails
     */
    public final byte[] encryptCommand(byte[] cmd, boolean open) {
        byte[] bytes = "CO".getBytes();
        // The body length is 2 for "CO", plus cmd.length, plus 1 flag byte. A 3-byte command gives
        // a 6-byte body.
        byte body[] = new byte[bytes.length + cmd.length + 1];
        System.arraycopy(bytes, 0, body, 0, bytes.length);
        System.arraycopy(cmd, 0, body, bytes.length, cmd.length);
        body[body.length - 1] = (byte) (open ? 0 : 1);
        try {
            return mEncrypt.encryptData(body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void showVendorIdDialog() {
        // Any existing BLE connection is closed and the connection state reset before the vendor
        // id is asked for.
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
        connected = false;
        cancelled = false;
        connectAttempts = 0;
        amountText2 = "0";
        connecting = false;
        dismissConnectProgress();
        bluetoothCode = "";
        cardNumber = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));
        View view = getLayoutInflater().inflate(R.layout.item_input_vendorid, null);
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> cancelAndDisconnect(dialog, which));
        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> onVendorInputConfirm(view, dialog, which));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // getButton is called after show(), since AlertDialog buttons exist only once the dialog
        // is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.color_button_back));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mContext, R.color.color_button_back));
    }

    public final void updateBalances(String responseCode) {
        Log.e(TAG, "calculateBalance: " + responseCode);
        ConfigManager.saveAcntBalance(responseCode);
        // A parse failure of any amount or balance skips the update and the UI refresh. The
        // account balance saved above is kept either way.
        try {
            int deductedAmount;
            // The deducted amount comes from one of three sources in priority order: fixedAmount
            // when busy, amountText times quantity when modeCommand equals expectedKey, or else
            // the two bytes in commandHead.
            if (busy) {
                deductedAmount = fixedAmount;
            } else if (Arrays.equals(modeCommand, expectedKey)) {
                deductedAmount = Integer.parseInt(amountText) * quantity;
            } else {
                deductedAmount = Utils.twoBytesToInt(commandHead);
            }
            deductedAmount = adjustForReserved(deductedAmount);
            int creditBalance = Integer.parseInt(AppConfig.CREDIT_BALANCE);
            int bonusBalance = Integer.parseInt(AppConfig.BONUS_BALANCE);
            // The deduction is taken from bonus first, and any shortfall comes out of credit. With
            // bonus 300 and a deduction of 500, bonus becomes 0 and credit drops by 200.
            bonusBalance -= deductedAmount;
            if (bonusBalance < 0) {
                creditBalance += bonusBalance;
                bonusBalance = 0;
            }
            ConfigManager.saveCreditBalance(String.valueOf(creditBalance));
            ConfigManager.saveBonusBalance(String.valueOf(bonusBalance));
            binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));

            showAddFundsButton();
            new StringBuilder().append("AppConfig.BONUS_BALANCE=====").append(AppConfig.BONUS_BALANCE);
            // A bonus of exactly "0" hides the bonus line and makes the refill row unclickable.
            if ("0".equals(AppConfig.BONUS_BALANCE)) {
                binding.tvBonusBalance.setVisibility(View.GONE);
                binding.rlRefill.setClickable(false);
            } else {
                showBonusBalance();
                binding.tvBonusBalance.setText("+ " + Utils.formatMoney(AppConfig.BONUS_BALANCE) + getString(R.string.home_bonus));
                binding.rlRefill.setClickable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showProgressMessage(String message) {
        // While the dialog is showing, a new message is ignored rather than replacing the current
        // one.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Each guard sends message 288 and returns before any request is built. The balance check is
     * passed whether a primary account is in use (mainId empty).
     */
    public final void deductMoney(String amount) {
        if (!Utils.isNetworkAvailable(mContext)) {
            Log.e(TAG, "onReceive: 没有网络");
            messageHandler.sendEmptyMessage(288);
            return;
        } else if (ConfigManager.getLocalPublicKey().length() <= 0) {
            Log.e(TAG, "onReceive: publickey为空");
            messageHandler.sendEmptyMessage(288);
            return;
        } else if (!Utils.ChangeBalanceEn(amount, TextUtils.isEmpty(mainId))) {
            ui_dialog_refill_account();
            messageHandler.sendEmptyMessage(288);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        StringBuilder account = new StringBuilder();
        if (TextUtils.isEmpty(BaseActivity.mainId)) {
            account = new StringBuilder(AppConfig.USER_ID);
        } else {
            map.put("main_id", BaseActivity.mainId);
        }
        while (account.length() < 12) {
            account.insert(0, "0");
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String app_trans_datetime = sdf.format(c.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        // random_number is the 14-digit timestamp plus two random digits, each from 0 to 8, giving
        // 16 characters in all.
        String random_number = sdf2.format(c.getTime());
        Random random = new Random();
        random_number += random.nextInt(9);
        random_number += random.nextInt(9);
        map.put("account_number", AppConfig.USER_ID);
        map.put("amount", Integer.parseInt(amount));
        map.put("app_trans_datetime", app_trans_datetime);
        map.put("uln", AppConfig.LOCATION_CODE);
        map.put("bluetooth", bluetoothCode);
        map.put("random_number", random_number);
        // This is 1 when a sub-account is in use (mainId set), otherwise 0.
        map.put("sign_sub_account",!TextUtils.isEmpty(BaseActivity.mainId)?1:0);
        // card_number is sent only when the wallet setting is not "1"; trans_type always carries
        // that setting.
        if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
            map.put("card_number", AppConfig.APP_SETTING_CARDNUM);
        }
        map.put("trans_type", AppConfig.APP_SETTING_WALLET);

        map.put("supplement_trans_id", supplementTransId);

        Log.e(TAG, "okhttpdeduct money:  " + map);
        String encodeString = Encrypt.encryString(JSON.toJSONString(map));
        // The last 24 characters of the encrypted string are the key and the rest is the payload.
        // For a 100-character result, encryption_data is the first 76 and encryptionKey the last
        // 24. The key must be cached before the request goes out, because the response is decoded
        // with it.
        String encryption_data = encodeString.substring(0, encodeString.length() - 24);
        encryptionKey = encodeString.substring(encodeString.length() - 24);
        Log.e(TAG, "deductmoney: " + AppConfig.USER_PUBLIC_KEY);
        final String publicKey = new String(Base64.decode(AppConfig.USER_PUBLIC_KEY, Base64.NO_WRAP));
        String trans_conditions = "";
        String realPublishKey = publicKey.replaceAll("(\r\n|\r|\n|\n\r)", "");
        // Newlines are removed first, then a fixed 26-character prefix and 24-character suffix are
        // cut off. The decoded key therefore must be at least 50 characters long, or substring
        // throws.
        realPublishKey = realPublishKey.substring(26, realPublishKey.length() - 24);
        // The RSA plaintext is "FF", then the current epoch seconds, then the same 24-character
        // key that was split off the encrypted payload.
        String time = "FF" + System.currentTimeMillis() / 1000 + encodeString.substring(encodeString.length() - 24);
        Log.e(TAG, "okhttp99111");
        try {
            trans_conditions = Encrypt.RsaEncrypt(time, realPublishKey);
        } catch (Exception e) {
            e.printStackTrace();
            disconnectBt();
            hideBtConnect();
        }
        Map<String, Object> stringMap = new HashMap();
        stringMap.put("user_id", AppConfig.USER_ID);
        stringMap.put("encryption_data", encryption_data);
        stringMap.put("trans_conditions", trans_conditions);
        if (!TextUtils.isEmpty(BaseActivity.mainId)) {
            stringMap.put("main_id", BaseActivity.mainId);
        }
        stringMap.put("token", AppConfig.USER_TOKEN);
        Log.e(TAG, "deductMoney: " + stringMap.keySet());
        WbApiModule.machineOffline(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onResponse: 扣款onFailure");
                getHandler(MainActivity.this).sendEmptyMessage(288);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // These two calls run on every HTTP response before parsing, whatever the outcome;
                // onFailure only sends 288.
                progressBarOff();
                setTransactionInProgress(MainActivity.this, false);
                try {
                    if (response.code() == 200) {
                        String responseData = ((ResponseBody) response.body()).string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        // Only error_type "0" carries an encrypted message; "2" and any other
                        // value take the other branches.
                        if (jsonObject.getString("error_type").equals("0")) {
                            String encryString = jsonObject.getString("message");
                            // This decodes with whatever encryptionKey holds when the response
                            // arrives, so it must still be the key cached by the same deductMoney
                            // call.
                            String ret = Encrypt.decodeString(encryString, encryptionKey);
                            Log.e(TAG, "onResponse扣款成功1: " + ret);
                            JSONObject jsonobject = new JSONObject(ret);
                            setOpenId(MainActivity.this, jsonobject.getString("primary_id"));
                            // A successful deduction marks the session cancelled only if the cycle
                            // has not already finished; message 278 follows 5000 ms later.
                            if (!isCycleFinished(MainActivity.this)) {
                                setCancelled(MainActivity.this, true);
                            }
                            getHandler(MainActivity.this).sendEmptyMessageDelayed(278, 5000);

                        } else if ("2".equals(jsonObject.getString("error_type"))) {
                            getHandler(MainActivity.this).sendEmptyMessage(2448);
                            sendStopCommand(MainActivity.this);
                            progressBarOff();
                        } else {
                            Log.e(TAG, "11vendmoney : " + responseData);
                            getHandler(MainActivity.this).sendEmptyMessage(288);
                        }
                    } else {
                        getHandler(MainActivity.this).sendEmptyMessage(288);
                    }
                } catch (JSONException | IOException e) {
                    getHandler(MainActivity.this).sendEmptyMessage(288);
                    e.printStackTrace();
                }
            }
        }, stringMap);
    }

    public final void showLoadingDialog() {
        // pollCount restarts at 0 each time the loading dialog is requested, even if it is already
        // showing. An exception from show() is logged and swallowed.
        pollCount = 0;
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
