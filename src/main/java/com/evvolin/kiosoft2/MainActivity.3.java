package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.EncryptionFilter;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {
    public static final Long LONG_TIMEOUT_MS = 30000L;
    public HashMap machineMap;
    public AlertDialog payDialog;
    public ScanCallback scanCallback;
    public Dialog cycleDialog;
    public Dialog bluetoothDialog;
    public Dialog dialog;
    public Timer scanTimer;
    public Handler handler;
    public BluetoothLeService bleService;
    public boolean scanning;
    public String bluetoothCode = "";
    public boolean connecting = false;
    public boolean deviceFound = false;
    /**
     * Tick counter for the scan timers. It starts at 1 and is reset to 1 when a scan gives up.
     */
    public int activityState = 1;
    public String deviceId = "";
    public boolean bleReady = false;
    public String cardNumber = "";
    public String savedText = "";
    public String btAddressText = "";
    public int publicKeyRequestCount = 0;
    public String pendingText = "";
    public boolean extendedScan = false;
    public boolean cardFlag = false;
    public boolean pendingFlag = false;
    public String lastValue = "";
    public int stepCount = 0;
    public String selectedValue = null;
    public int paymentMode = 1;
    public int counter = 0;
    public boolean completed = false;
    public View.OnClickListener clickListener;
    public boolean optionFlag;
    public final BluetoothAdapter.LeScanCallback leScanCallback2;
    public final BluetoothAdapter.LeScanCallback leScanCallback3;
    public final retrofit2.Callback apiCallback;

    /**
     * Runs only while no public key is stored. The counter lets at most two requests through
     * (counts 0 and 1).
     */
    public final void requestPublicKey() {
        if (ConfigManager.getLocalPublicKey().length() >= 1) {
            return;
        }

        if (publicKeyRequestCount > 1) {
            //错误的一些原因导致获取publickey大于2次，防止出现循环获取publickey
            return;
        }

        publicKeyRequestCount++;

        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppConfig.USER_ID);
        map.put("token", AppConfig.USER_TOKEN);

        //比较哪个大
        boolean s = Utils.getSuitableversion("2.22.3.0", AppConfig.LAUNDRY_PORTAL_VERSION);
        // The result of the version comparison picks between the encrypted-key endpoint and the
        // plain-key endpoint.
        if (s) { //获取加密的publickey
            fetchCertificatePublicKey(map);
        } else { //获取本来的publickey
            fetchClientPublicKey(map);
        }
    }

    /**
     * 开启扫描看看搜索到没有
     */
    public final void startBleScan() {
        // The timer fires once, 6 s after each call. activityState counts these calls across
        // invocations up to tryTimes (18 extended, 12 otherwise), then resets to 1 and stops.
        int tryTimes = extendedScan ? 18 : 12;
        bleReady = true;
        handler.postDelayed(() -> stopScanning(), 6000L);

        try {
            scanTimer = new Timer();

            scanTimer.schedule(new TimerTask() {
                private void runTick(int times) {
                    if (activityState < times) {
                        activityState++;
                        setShowCardInfo(MainActivity.this, true);
                        openBluetoothAfterPaymentDialog(MainActivity.this);
                    } else {
                        activityState = 1;
                        setShowCardInfo(MainActivity.this, false);
                        restartFlow(MainActivity.this);
                        sendStopCommand(MainActivity.this);
                    }
                }

                @Override
                public void run() {
                    // TimerTask runs on the timer thread, so the dialog and state work is posted
                    // to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(() -> runTick(tryTimes));
                }
            }, 6000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        scanning = true;

        if (bleService != null) {
            bleService.startScan(leScanCallback3);
        }

    }

    /**
     * 更新余额
     */
    public final void getNewBalance(int type) {
        Log.e("robin", "getNewBalance:哪一个 " + type);
        if (ConfigManager.getLocalPublicKey().length() <= 0) {
            Log.e("robin", "toNextActivity: public为空");
            return;
        }
        String b;
        StringBuilder bb = new StringBuilder(AppConfig.USER_ID);
        // Left-pads the user id to 12 characters, e.g. "345" becomes "000000000345". Ids already
        // 12 characters or longer are used unchanged.
        while (bb.length() < 12) {
            bb.insert(0, "0");
        }
        b = bb.toString();

        Calendar ca = Calendar.getInstance();

        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(ca.getTime());
        Random random = new SecureRandom();
        // Two digits, each 0 to 8, since nextInt(9) never returns 9. The uuid is the 14-digit
        // timestamp plus these 2 digits, 16 characters in all.
        String randTwo = random.nextInt(9) + "" + random.nextInt(9);
        String yearStr = format + "" + randTwo;
        Map<String, String> mapTemp = new HashMap<>();
        mapTemp.put("trans_type", "0");
        mapTemp.put("account_number", b);
        mapTemp.put("card_number", "");
        mapTemp.put("uln", AppConfig.LOCATION_CODE);
        mapTemp.put("uuid", yearStr);
        String param = JSON.toJSONString(mapTemp);
        String vi = Encrypt.encryString(param);
        // The last 24 characters of the encrypted payload are kept apart as yearClient. They go
        // into the RSA secret and are also the key used later to decode the response message.
        String encryption_data = vi.substring(0, vi.length() - 24);
        String yearClient = vi.substring(vi.length() - 24);
        String publicKey = AppConfig.USER_PUBLIC_KEY;
        byte[] key = Base64.decode(publicKey, Base64.NO_WRAP);
        String publicUILKey = new String(key).replaceAll("(\r\n|\r|\n|\n\r)", "");
        // Drops the first 26 and last 24 characters after line breaks are removed. A decoded key
        // shorter than 50 characters throws StringIndexOutOfBoundsException, which is not caught
        // here.
        publicUILKey = publicUILKey.substring(26, publicUILKey.length() - 24);
        // Secret is "FF" + Unix time in seconds + yearClient.
        String secret = "FF" + System.currentTimeMillis() / 1000 + yearClient;
        String publicTokenKey = "";
        // If RSA encryption fails, trans_conditions is sent as an empty string and the request
        // still goes out.
        try {
            publicTokenKey = Encrypt.RsaEncrypt(secret, publicUILKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppConfig.USER_ID);
        map.put("encryption_data", encryption_data);
        map.put("trans_conditions", publicTokenKey);
        map.put("token", AppConfig.USER_TOKEN);
        Log.e("0099", "getNewBalance: " + map.keySet());
        WbApiModule.getNewBalance(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                CommonDialog.openSingleDialog(mContext, getString(R.string.err_get_balance), "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {//请求成功
                        ConfigManager.saveShouldRefreshBalance(false);
                        // Both lists are cleared before parsing. If parsing later throws, they
                        // stay empty.
                        AppConfig.APP_SUPPORT_WALLET_LIST.clear();
                        AppConfig.APP_SUCCESS_WALLET_LIST.clear();
                        String str = ((ResponseBody) response.body()).string();
                        JSONObject json = new JSONObject(str);
                        String message = json.getString("message");
                        String errorType = json.getString("error_type");
                        // error_type "2" sends message 2448 and returns before decryption, leaving
                        // the wallet lists empty.
                        if ("2".equals(errorType)) {
                            getHandler(MainActivity.this).sendEmptyMessage(2448);
                            return;
                        }
                        message = Encrypt.decodeString(message, yearClient);
                        Gson gson = new Gson();
                        AccountBalance result = gson.fromJson(message, AccountBalance.class);

                        List<AccountBalance.AccountBalanceBean> accountBalanceList = result.getAccountBalance();
                        if (AppConfig.ATRIUM_SIGN_IN) {
                            // Moves the first type "6" entry to the front. add(0) shifts the
                            // original to i+1, which is then removed. For example, [A,B,C6]
                            // becomes [C6,A,B,C6], then [C6,A,B].
                            for (int i = 0; i < accountBalanceList.size(); i++) {
                                if ("6".equals(accountBalanceList.get(i).getTransType())) {
                                    accountBalanceList.add(0, accountBalanceList.get(i));
                                    accountBalanceList.remove(i + 1);
                                    break;
                                }
                            }
                        }
                        Log.e("robin", "onResponse: AppConfig.ATRIUM_SIGNIN" + AppConfig.ATRIUM_SIGN_IN);
                        int mobileFlag = 1;
                        for (int i = 0; i < accountBalanceList.size(); i++) {
                            if ("1".equals(accountBalanceList.get(i).getTransType())) {
                                if ("enable".equals(accountBalanceList.get(i).getPayment())) {
                                    AppConfig.SUPPORT_KIOSOFT = true;
                                } else {
                                    AppConfig.SUPPORT_KIOSOFT = false;
                                }
                            }

                            // mobileFlag drops to 0 only if the current wallet's entry is not both
                            // enabled and successful. If no entry matches the current wallet, it
                            // stays 1.
                            if (AppConfig.APP_SETTING_WALLET.equals(accountBalanceList.get(i).getTransType())) {
                                if ("enable".equals(accountBalanceList.get(i).getPayment())
                                        && "success".equals(accountBalanceList.get(i).getStatus())) {
                                    mobileFlag = 1;
                                } else {
                                    mobileFlag = 0;
                                }
                            }
                            ConfigManager.saveSupportWallet();

                            if ("enable".equals(accountBalanceList.get(i).getPayment())) {
                                AppConfig.APP_SUPPORT_WALLET_LIST.add(accountBalanceList.get(i));
                                Log.e("robin", "onResponse: " + accountBalanceList.get(i).getTransType());
                                if ("success".equals(accountBalanceList.get(i).getStatus())) {
                                    AppConfig.APP_SUCCESS_WALLET_LIST.add(accountBalanceList.get(i));
                                }
                            }
                        }

                        // Fallback order for the current wallet: "1" if type "1" is enabled, else
                        // the first successful wallet, else the first enabled wallet, else "1".
                        if (mobileFlag == 0 || AppConfig.APP_SUCCESS_WALLET_LIST.size() == 0) {
                            if (AppConfig.SUPPORT_KIOSOFT) {
                                AppConfig.APP_SETTING_WALLET = "1";
                            } else {
                                if (AppConfig.APP_SUCCESS_WALLET_LIST.size() > 0) {
                                    AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUCCESS_WALLET_LIST.get(0).getTransType();
                                } else if (AppConfig.APP_SUPPORT_WALLET_LIST.size() > 0) {
                                    AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUPPORT_WALLET_LIST.get(0).getTransType();
                                } else {
                                    AppConfig.APP_SETTING_WALLET = "1";
                                }
                            }
                        }
                        ConfigManager.saveSupportWalletList(AppConfig.APP_SUPPORT_WALLET_LIST);
                        // IS_GETBALANCE is set by fetchCertificatePublicKey, so a fresh key leads
                        // straight on to the connection step.
                        if (isDialogShowing(MainActivity.this) || AppConfig.IS_GETBALANCE) {
                            //连接机器

                            prepareConnection(MainActivity.this);
                            AppConfig.IS_GETBALANCE = false;
                            setCycleSelectable(MainActivity.this, true);
                            setDialogShowing(MainActivity.this, false);
                            Log.e("robin", "刷新account_balance: " + AppConfig.APP_SETTING_WALLET);
                            ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 3);
                        } else {
                            Log.e("robin", "onResponse: 普通的刷新");
                            ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 3);
                        }
                        resetMachineState(MainActivity.this);
                        Log.e("robin", " AppConfig.APP_SUPPORT_WALLENT: " + AppConfig.APP_SETTING_WALLET);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map);

    }

    public final synchronized void scanForDevice(final int type) {
        // Type 2, or any type once deviceId is set, searches by cardNumber. Type 1 with no
        // deviceId searches by bluetoothCode. Other types with no deviceId open no dialog.
        if (type == 2) {
            openSearchDialog(2, cardNumber);
        } else {
            if (TextUtils.isEmpty(deviceId)) {
                if (type == 1) {
                    openSearchDialog(type, bluetoothCode);
                }
            } else {
                openSearchDialog(2, cardNumber);
            }
        }

        bleReady = true;
        handler.postDelayed(() -> stopAllScans(), 10000L);

        try {
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask() {
                private void runTick(Handler handler, int type) {
                    // activityState 1 to 4 keeps retrying. The fifth tick resets to 1 and ends the
                    // search.
                    if (activityState < 5) {
                        activityState++;
                        Log.e("robin", "run:tryTimes " + activityState);
                        setShowCardInfo(MainActivity.this, true);
                        if (deviceFound) {
                            Log.e("robin", "run: 删除");
                            handler.removeCallbacks(null);
                            return;
                        }
                        Log.e("robin", "run: deviceFound" + deviceFound);
                        setCommandState(MainActivity.this, type);
                        Log.e("robin", "scanLeDevice: 12：" + activityState);
                    } else { //进行一次
                        Log.e("robin", "run: tryTimes" + activityState + isNotified(MainActivity.this));
                        activityState = 1;
                        setShowCardInfo(MainActivity.this, false);
                        isProgressCanOn = true;
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        sendStopCommand(MainActivity.this);
                        // When already notified, the flag is cleared and the not-found dialog is
                        // not shown.
                        if (isNotified(MainActivity.this)) {
                            setNotified(MainActivity.this, false);
                            return;
                        }

                        if (type == 1) {
                            Log.e("robin", "run: 打开");
                            CommonDialog.openSingleDialog(mContext, getString(R.string.machine_not_found), getString(R.string.please_scan_again));
                        } else {
                            Log.e("robin", "run: 打开");
                            CommonDialog.openSingleDialog(mContext, getString(R.string.machine_not_found), getString(R.string.check_machine_number));
                        }
                    }
                }

                @Override
                public void run() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // No tick is run while a connection is in progress.
                    if (!connecting) {
                        handler.post(() -> runTick(handler, type));
                    }
                }
            }, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
        }


        scanning = true;
        if (bleService != null) {
            // A new map on each scan discards devices found by earlier scans.
            machineMap = new HashMap<>();
            bleService.startScan(scanCallback, leScanCallback2);
        }
        invalidateOptionsMenu();

    }

    public final void fetchClientPublicKey(Map<String, String> map) {
        WbApiModule.getClientPublicKey(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Storing "" keeps the key empty, so requestPublicKey can try again while its
                // counter allows.
                ConfigManager.savePublicKey("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-200 HTTP code or a status other than 200 leaves the stored key
                    // unchanged.
                    if (response.code() == 200) {
                        String str = ((ResponseBody) response.body()).string();
                        JSONObject json = new JSONObject(str);
                        int status = json.getInt("status");
                        if (status == 200) {
                            Log.e("robin", "getClientPublicKeyonResponse: " + json.getString("message"));
                            ConfigManager.savePublicKey(json.getString("message"));

                            // Goes on to the next step only while the dialog is showing. The
                            // certificate path goes on unconditionally.
                            if (isDialogShowing(MainActivity.this)) {
                                forwardE4(MainActivity.this, 2);
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    ConfigManager.savePublicKey("");
                }
            }
        }, map);
    }

    public final byte[] createZeroBlock() {
        // Eight zero bytes.
        return new byte[8];
    }

    /**
     * 获取加密的publickey
     */
    public final void fetchCertificatePublicKey(Map<String, String> map) {
        WbApiModule.getCertificatePublicKey(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                ConfigManager.savePublicKey("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        String str = ((ResponseBody) response.body()).string();
                        JSONObject json = new JSONObject(str);

                        int status = json.getInt("status");
                        if (status == 200) {
                            String decryptResult = Encrypt.aesDecode(json.getString("message"), getAesKey(MainActivity.this));
                            Log.e("robin", "onResponse: " + decryptResult);

                            // Keeps everything up to the last '-' plus one more character and
                            // drops the rest, e.g. "ab-c\0\0" becomes "ab-c". With no '-' at all,
                            // lastIndexOf gives -1, so only the first character is kept.
                            int length = decryptResult.lastIndexOf("-") + 2;
                            decryptResult = decryptResult.substring(0, length);
                            byte[] bytes = decryptResult.getBytes("UTF-8");
                            // Stored Base64 with no line breaks.
                            String res = Base64.encodeToString(bytes, Base64.NO_WRAP);

                            ConfigManager.savePublicKey(res);
                            AppConfig.IS_GETBALANCE = true;

                            forwardE4(MainActivity.this, 3);
                        }
                    } else {
                        // Any non-200 HTTP code or exception clears the stored key. A status other
                        // than 200 inside a 200 reply leaves it as it was.
                        ConfigManager.savePublicKey("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConfigManager.savePublicKey("");
                }
            }
        }, map);
    }

    public final byte[] buildCiCommand() {
        byte[] vendorIdData = AppConfig.VENDOR_ID.getBytes();
        // Each field is framed as tag byte, one-byte length, then data. The length is cast to
        // byte, so data longer than 255 bytes wraps the length value.
        byte[] vendorIdCmd = new byte[vendorIdData.length + 2];
        Log.e("robin", "sendCI: vendorIdData:" + AppConfig.VENDOR_ID);
        vendorIdCmd[0] = (byte) 0x26;
        vendorIdCmd[1] = (byte) vendorIdData.length;
        System.arraycopy(vendorIdData, 0, vendorIdCmd, 2, vendorIdData.length);

        Map<String, String> billingMap = new HashMap<>();
        if (!TextUtils.isEmpty(BaseActivity.mainId)) {
            billingMap.put("main_id", BaseActivity.mainId);
        }
        billingMap.put("trans_type", AppConfig.APP_SETTING_WALLET);
        billingMap.put("user_id", AppConfig.USER_ID);
        billingMap.put("card_number", AppConfig.APP_SETTING_CARDNUM);
        String billingJson = JSON.toJSONString(billingMap);
        String billingHex = ByteUtils.strTo16(billingJson);
        byte[] bytes = ByteUtils.hexStringToByteArray(billingHex);

        byte[] billingCmd = new byte[bytes.length + 2];
        billingCmd[0] = (byte) 0x27;
        billingCmd[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, billingCmd, 2, bytes.length);

        // Wallet "1" sends ACCOUNT_BALANCE and any other wallet sends APP_SETTING_BALANCE. A value
        // that is not an integer throws NumberFormatException, which is not caught here.
        int price = Integer.parseInt("1".equals(AppConfig.APP_SETTING_WALLET)
                ? AppConfig.ACCOUNT_BALANCE : AppConfig.APP_SETTING_BALANCE);
        byte[] priceBytes = ByteUtils.Int2Bytes_LE(price);
        byte[] priceCmd = new byte[priceBytes.length + 2];
        priceCmd[0] = (byte) 0x28;
        priceCmd[1] = (byte) priceBytes.length;
        System.arraycopy(priceBytes, 0, priceCmd, 2, priceBytes.length);

        byte[] cBuffer = new byte[16];
        String randomNum = EncryptionFilter.get().fastRandomNumber(16);

        // The random number used to encrypt the block is kept in btAddressText.
        btAddressText = randomNum;
        Log.e("robin", "sendCI: CIrandomNum" + btAddressText);
        byte[] randomNumData = ByteUtils.hexStringToByteArray(ByteUtils.strTo16(randomNum));
        Log.e("robin", "sendCI: mDeviceName:" + bluetoothCode + "---randomNumData:" + ByteUtils.byteArrayToHexString(randomNumData));

        if (bluetoothCode.length() == 18) {
            // An 18-character code gives 16 characters from index 2 on, plus characters 2 to 9
            // again: 24 characters in all. For example, "XX0123456789ABCDEF" becomes
            // "0123456789ABCDEF01234567".
            String deviceNameMAC = bluetoothCode.substring(2) + bluetoothCode.substring(2, 10);
            Log.e("robin", "sendCIsubstring: " + deviceNameMAC);
            byte[] deviceNameBytes = deviceNameMAC.getBytes();
            Log.e("robin", "sendCIdeviceNameBytes: " + ByteUtils.byteArrayToHexString(deviceNameBytes));

            try {
                byte[] blockDeviceNameBytes = Encrypt.encodevi(randomNumData, deviceNameBytes);
                // If the encrypted block is longer than the 16-byte buffer, arraycopy throws
                // inside the try and the method returns null. Callers must handle a null frame.
                System.arraycopy(blockDeviceNameBytes, 0, cBuffer, 0, blockDeviceNameBytes.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // When bluetoothCode is not 18 characters long, the block is sent as 16 zero bytes.
        byte[] paramsE3 = new byte[cBuffer.length + 2];
        paramsE3[0] = (byte) 0x29;
        paramsE3[1] = (byte) cBuffer.length;
        System.arraycopy(cBuffer, 0, paramsE3, 2, cBuffer.length);

        byte[] onlyCera = new byte[1];
        if (paymentMode == 1) {
            onlyCera[0] = 1;
        } else {
            onlyCera[0] = 0;
        }

        byte[] paymentModeCmd = new byte[onlyCera.length + 2];
        // Tags are hex literals, so this is 48, not 30. The sequence jumps from 0x29 to 0x30.
        paymentModeCmd[0] = (byte) 0x30;
        paymentModeCmd[1] = (byte) onlyCera.length;
        System.arraycopy(onlyCera, 0, paymentModeCmd, 2, onlyCera.length);

        byte[] cardFlagData = new byte[1];
        if (cardFlag) {
            cardFlagData[0] = 1;
        } else {
            cardFlagData[0] = 0;
        }

        byte[] cardFlagCmd = new byte[cardFlagData.length + 2];
        cardFlagCmd[0] = (byte) 0x31;
        cardFlagCmd[1] = (byte) cardFlagData.length;
        System.arraycopy(cardFlagData, 0, cardFlagCmd, 2, cardFlagData.length);

        Log.e("robin", "sendCI: ++++++4 monetdate" + ByteUtils.byteArrayToHexString(paymentModeCmd));

        // The 1 is the leading byte at index 0. Fields follow in a fixed order: 0x26 vendor, 0x27
        // billing, 0x28 price, 0x29 block, 0x30 payment mode, 0x31 card flag.
        int totalLength = vendorIdCmd.length + 1 + billingCmd.length
                + priceCmd.length + paramsE3.length + paymentModeCmd.length + cardFlagCmd.length;
        byte[] offset = new byte[totalLength];
        // Only the first byte produced from "6" is copied into the frame.
        System.arraycopy(ByteUtils.hexStringToByteArray("6"), 0, offset, 0, 1);

        int pos = 1;
        System.arraycopy(vendorIdCmd, 0, offset, pos, vendorIdCmd.length);
        pos += vendorIdCmd.length;
        System.arraycopy(billingCmd, 0, offset, pos, billingCmd.length);
        pos += billingCmd.length;
        System.arraycopy(priceCmd, 0, offset, pos, priceCmd.length);
        pos += priceCmd.length;
        System.arraycopy(paramsE3, 0, offset, pos, paramsE3.length);
        pos += paramsE3.length;
        System.arraycopy(paymentModeCmd, 0, offset, pos, paymentModeCmd.length);
        pos += paymentModeCmd.length;
        System.arraycopy(cardFlagCmd, 0, offset, pos, cardFlagCmd.length);
        Log.e("robin", "sendCI发送的ci命令为: " + ByteUtils.byteArrayToHexString(offset));
        return offset;
    }
}
