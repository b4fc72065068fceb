package com.evvolin.kiosoft2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.flow.TerminalInfo;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.models.UploadReaderInfo;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.responseModels.HistoryRecord;
import com.evvolin.kiosoft2.utils.AutoRefillErrorDialog;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.EncryptionFilter;
import com.evvolin.kiosoft2.utils.NavigationBarUtil;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {
    public final retrofit2.Callback inviteCallback;

    //callback
    public final retrofit2.Callback balanceCallback;
    public final retrofit2.Callback balanceCallback2;
    public ProgressDialog progressDialog;
    // ui
    public Dialog dialog;
    public Dialog bluetoothDialog;
    public ContentMainBinding binding;
    public View anchorView;
    // for token
    public int attemptCount;
    public int pollCount;
    public PopupWindow popupWindow;
    public TerminalInfo terminalInfo;
    public String pendingMachineId;
    public StringBuffer logBuffer;
    public StringBuffer logBufferB;
    public byte[] expectedKey;
    public byte[] oldTokenBytes;
    public byte[] newTokenBytes;
    public boolean busy;//Whether the new top-off method is supported
    public byte[] commandHead;//Head of the SE packet
    public byte[] commandBody;//Balance data sent after the head of the SE packet
    public byte[] pendingNonce;
    public boolean isConnecting; //Whether native balance is supported
    public boolean isInitialized = false;//Whether pulse machines are supported
    public boolean isTimedOut = false;
    public boolean isPaused;//Whether to support equipment vending machines
    public boolean isSupportPulseMachine = false;
    public boolean hasPoints = false;//Whether RSA is supported
    public boolean isDebug = false;//Does support reading cards
    public byte[] cachedData;
    public int fixedAmount;
    public int bonusRate = 0;
    public int counter = 0;
    public boolean deviceReady = false;
    public boolean calcFlag = false;
    public String amountText2 = "0";
    public int connectionState = 1;
    public String btAddressText = "";
    public boolean attached = false;
    public boolean hasSession = false;
    public String errorMessage = null;
    public boolean isSilentMode = false;
    public int paymentMode = 1;
    public int frameCount = 0;
    public int pendingState;
    public boolean connected2 = false;
    public boolean autoScan = true;

    public final ServiceConnection bleServiceConnection;

    //check
    public retrofit2.Callback checkCallback;

    public final void syncQrTimeout(QRCodeResponse qrResponse) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppConfig.USER_ID);
        params.put("token", AppConfig.USER_TOKEN);
        params.put("sub_id", "");
        params.put("page", "1");
        params.put("limit", "10");

        WbApiModule.getHistoryRecord(params, new retrofit2.Callback() {
            public void onFailure(Call call, Throwable th) {
                progressBarOff();

                String refreshTime = String.valueOf(System.currentTimeMillis() / 1000);
                MainActivity.handleQrResponse(MainActivity.this, qrResponse, refreshTime);
                MainActivity.resumeCycle(MainActivity.this);
            }

            public void onResponse(Call call, Response response) {
                progressBarOff();

                Date headerDate = ((Response) response).headers().getDate("Date");
                String refreshTime = String.valueOf(System.currentTimeMillis() / 1000);
                if (response.body() != null && ((HistoryRecord) response.body()).getStatus() == 200) {
                    List<HistoryRecord.SubBean> subBeanList = ((HistoryRecord) response.body()).getData();
                    if (subBeanList != null && subBeanList.size() > 0) {
                        String transTime = ((HistoryRecord.SubBean) subBeanList.get(0)).getTransaction_time();
                        if (headerDate != null) {
                            new StringBuilder().append("header.getData=").append(headerDate).append("::").append(headerDate.getTime());
                            QRCodeTimeoutBySave save = new QRCodeTimeoutBySave(AppConfig.USER_ID, headerDate.getTime(), transTime);
                            save.setSn(qrResponse.getSn());
                            save.setVp(qrResponse.getVp());
                            save.setSe(qrResponse.getSe());
                            save.setTs(refreshTime);
                            new StringBuilder().append("save=").append(save.toString());
                            ConfigManager.saveQRCodeTimeout(save);
                        }
                    }
                }
                MainActivity.handleQrResponse(MainActivity.this, qrResponse, refreshTime);
                MainActivity.resumeCycle(MainActivity.this);
            }
        });

    }

    public final byte[] buildKeyPacket() {
        byte[] plainKey = "12345678".getBytes();
        byte[] encrypted = encryptCommand(plainKey, true);

        byte[] packet = new byte[plainKey.length + 1 + encrypted.length];
        System.arraycopy(plainKey, 0, packet, 0, plainKey.length);
        packet[plainKey.length] = (byte) 0x00;  // Separator between the plain and the encrypted key
        System.arraycopy(encrypted, 0, packet, plainKey.length + 1, encrypted.length);
        return packet;
    }

    public final void showReferringBonus() {
        progressBarOn();

        WbApiModule.getReferring(new retrofit2.Callback() {
            private void onConfirm(DialogInterface dialogInterface, int i) {
                onReferralBonusConfirmed(MainActivity.this);
            }

            public void onFailure(Call call, Throwable th) {
                progressBarOff();
            }

            public void onResponse(Call call, Response response) {
                progressBarOff();
                try {
                    JSONObject jsonObject;
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        jsonObject = new JSONObject(((ResponseBody) response.body()).string());
                    } else {
                        jsonObject = new JSONObject(response.errorBody().string());
                    }

                    if ("true".equals(jsonObject.optString("success"))) {
                        String amount = jsonObject.optString("amount");
                        amount = amount.substring(0, amount.length() - 2) + "." + amount.substring(amount.length() - 2);
                        String message;
                        if (AppConfig.CURRENT_LANGUAGE.equals("fr") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            message = getString(R.string.main_activity_24)
                                    + amount + getString(R.string.currency_sign);
                        } else {
                            message = getString(R.string.main_activity_24) + getString(R.string.currency_sign) +
                                    amount + " .";
                        }

                        CommonDialog.openDoubleDialog(mContext, getString(R.string.dialog_ok), "", getString(R.string.main_activity_23), message, (dialog, which) -> onConfirm(dialog, which), null, null);
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public final void sendCoinCollection(byte[] responseData) {
        int totalLen = responseData.length - 5;
        byte[] cmdlen = new byte[totalLen];
        System.arraycopy(responseData, 3, cmdlen, 0, cmdlen.length);
        int headerSize = 2;
        byte[] data = new byte[cmdlen.length - headerSize];
        System.arraycopy(cmdlen, headerSize, data, 0, data.length);
        String str = ByteUtils.byteArrayToHexString(data);
        Log.e("robin", "sendCoinCollectResult: ");

        WbApiModule.doCoinCollection(checkCallback, str);
    }

    public final void retryGetShellKey() {
        if (pendingState > 2) {
            disconnectBtUN();
            pendingState = 0;
            logout(getString(R.string.err_session_expired_msg));
        } else {
            pendingState++;
            WbApiModule.getShellKey(inviteCallback);
        }
    }

    /*
     Get Vending Price
     */
    public final byte[] buildGetPricePacket() {
        if (attached) {
            amountText2 = "" + fixedAmount;
        }

        byte[] amountFormatted = ByteUtils.Int2Bytes_LE(Integer.parseInt(amountText2));
        Log.e("robin", "sendEAbtGetPrice: " + amountText2);

        Log.e("robin", "sendEA1: " + paymentMode);

        byte[] _value = new byte[8]; // Create a 8-byte buffer to hold the result
        System.arraycopy(amountFormatted, 0, _value, 0, amountFormatted.length); // Copy amountFormatted into the start of _value

        // Fill the last 4 bytes with zeros
        for (int i = 4; i < 8; i++) {
            _value[i] = 0x00;
        }

        btAddressText += btAddressText.substring(0, 8);
        byte[] _key = ByteUtils.hexStringToByteArray(ByteUtils.strTo16(btAddressText));

        Log.e("robin", "sendEA2: ");

        try {
            return Encrypt.encodevi(_value, _key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final int adjustForReserved(int amount) {
        if (!this.hasPoints) {
            return amount;
        }
        if (amount >= this.bonusRate) {
            amount -= this.bonusRate;
        } else {
            amount = 0;
        }
        return amount;

    }

    /*
     LP packet
     */
    public final byte[] buildLoadPacket() {
        Log.e("robin", "sendLP: ");

        try {
            Map<String, String> params = new HashMap<>();
            params.put("trans_type", "1");
            params.put("user_id", AppConfig.USER_ID);
            params.put("main_id", "");
            params.put("card_number", "");
            params.put("vend_price", frameCount + "");

            byte[] encrypted = ByteUtils.hexStringToByteArray(ByteUtils.strTo16(JSON.toJSONString(params)));

            byte[] packet = new byte[encrypted.length + 3];
            Log.e("robin", "sendCI: vendorIdData:" + AppConfig.VENDOR_ID);

            packet[0] = 0x01;
            packet[1] = 0x27;
            packet[2] = (byte) encrypted.length; // Length of the payload

            System.arraycopy(encrypted, 0, packet, 3, encrypted.length); // Append the payload

            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final int getRemainingMinutes(String deviceName) {
        int minutes = 0;
        for (int i = 0; i < cycleList.size(); i++) {
            if (cycleList.get(i).getDeviceName().equals(deviceName)) {
                minutes = (int) Math.ceil(cycleList.get(i).getRemainingTime() / (1000.0f * 60));
            }
        }
        return minutes;
    }

    /*
     SEND PACKET - SE
     */
    public final byte[] buildSePacket() {
        Log.e("robin", "sendsE: ");

        byte[] packet = new byte[commandHead.length + commandBody.length];
        System.arraycopy(commandHead, 0, packet, 0, commandHead.length);
        commandBody = deviceReady ? oldTokenBytes : newTokenBytes;
        System.arraycopy(commandBody, 0, packet, commandHead.length, commandBody.length);

        new StringBuilder().append("send SE:").append(Utils.getBalanceFromValue(commandBody, false)).append("\n")
                .append(commandBody).append("\n")
                .append(ByteUtils.byteArrayToHexString(commandBody));

        return packet;
    }

    public final void startTokenFetch(int retryCount) {
        showLoadingDialog();

        new Thread() {
            public void run() {
                super.run();
                while (pollCount < 5) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }

                    pollCount += 1;
                    MainActivity.getHandler(MainActivity.this).sendEmptyMessage(273);
                }
            }
        }.start();
        isTimedOut = true;

        if (retryCount == 1 && !progressDialog.isShowing() && !progressBar.isShown()) {
            progressBarOn();
        }

        attemptCount = retryCount;
        Log.e("robin", "2onItemClick:mainId:为 " + BaseActivity.mainId);

        new StringBuilder().append("getToken:tokenOnCreate=").append(retryCount);

        if (TextUtils.isEmpty(BaseActivity.mainId) && attemptCount == 2 || attemptCount == 3) {
            WbApiModule.getTokenoldMainAccount(balanceCallback2, BaseActivity.mainId);
            WbApiModule.getTokenMainAccount(balanceCallback, BaseActivity.mainId);
        } else {
            WbApiModule.getTokenold(balanceCallback2, BaseActivity.mainId);
            WbApiModule.getToken(balanceCallback, BaseActivity.mainId);
        }
    }

    /*
     Handshake packet: vendor id, "TTI" and a random string
     */
    public final byte[] buildHandshakePacket() {
        bonusRate = 0;
        counter = 0;
        isSilentMode = false;
        hasSession = false;
        logBuffer.setLength(0);
        logBufferB.setLength(0);

        byte[] packet = new byte[AppConfig.VENDOR_ID.length() + 6 + 24];
        byte[] vendorIdData = AppConfig.VENDOR_ID.getBytes();
        byte[] readSettings = "TTI".getBytes();

        String randomString = EncryptionFilter.get().fastRandomNumber(24);
        int start = randomString.getBytes()[0] % 9;

        pendingMachineId = randomString.substring(start, start + 16);
        pendingMachineId += pendingMachineId.substring(0,8);
        byte[] random = randomString.getBytes();

        System.arraycopy(vendorIdData, 0, packet, 0, vendorIdData.length);
        System.arraycopy(readSettings, 0, packet, vendorIdData.length, readSettings.length);
        packet[vendorIdData.length + readSettings.length] = (byte) 0x9B;
        packet[vendorIdData.length + readSettings.length + 1] = (byte) 0xCF;
        System.arraycopy(random, 0, packet, vendorIdData.length + readSettings.length + 2, random.length);
        packet[vendorIdData.length + readSettings.length + 2 + random.length] = 0x04;

        return packet;
    }

    public final void fetchUploadReaderToken() {
        WbApiModule.getCurrentToken(new retrofit2.Callback() {
            public void onFailure(Call call, Throwable th) {
            }

            public void onResponse(Call call, Response response) {
                if (response.body() != null && ((UploadReaderInfo) response.body()).getStatus_code() == 200) {
                    AppConfig.UPLOADREADER_TOKEN = ((UploadReaderInfo) response.body()).getToken();
                    onUploadReaderTokenReceived(MainActivity.this);
                    refreshAfterUploadReaderToken(MainActivity.this);
                }
            }
        });
    }

    public final void adjustNavigationBarPlaceholder(View contentView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(mContext);
        Log.e("robin", "导航栏高度: " + navigationBarHeight);

        View placeholder = contentView.findViewById(R.id.navigation_bar_placeholder);
        if (placeholder != null && navigationBarHeight > 0) {
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            params.height = navigationBarHeight;
            placeholder.setLayoutParams(params);
        }
    }

    public final boolean checkActiveLocation() {
        WbApiModule.verifyActiveLocation(new retrofit2.Callback() {
            public void onFailure(Call call, Throwable th) {
                autoScan = true;
            }

            public void onResponse(Call call, Response response) {
                Log.e("0099", "onResponse: " + response.toString());
                autoScan = true;
                response.code();
                autoScan = true;
            }
        }, AppConfig.LOCATION_CODE);

        return autoScan;
    }

    public final void markReferred() {
        WbApiModule.setReferredMark(new retrofit2.Callback() {
            public void onFailure(Call call, Throwable th) {
                progressBarOff();
            }

            public void onResponse(Call call, Response response) {
                progressBarOff();
                JSONObject jSONObject = new JSONObject();
                try {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        jSONObject = new JSONObject(((ResponseBody) response.body()).string());
                    } else {
                        jSONObject = new JSONObject(response.errorBody().string());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

                if ("true".equals(jSONObject.optString("success"))) {
                    ConfigManager.saveReferred("1", "1");
                    resetMachineState(MainActivity.this);
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void OnCenterItemClick(CenterDialog dialog, View view) {
        if (view.getId() == R.id.dialog_privacy_ok) {
            AppConfig.SHOW_PIRVACY = "0";
            ConfigManager.savePrivacy("0");
            new StringBuilder().append("USER_ID").append(AppConfig.USER_ID);
            ConfigManager.savePrivacyList(AppConfig.USER_ID);

        } else if (view.getId() == R.id.dialog_privacy_cancel) {
            logout(null);
        }
    }

    public final void handleDeviceInfo(byte[] data, byte[] data2) {
        isConnecting = false;
        hasPoints = false;
        isDebug = false;
        isInitialized = false;
        isSupportPulseMachine = false;
        busy = false;
        calcFlag = false;

        String balanceFormatted = Utils.getBalanceFromValue(commandBody, false);
        AppConfig.ACCOUNT_BALANCE = balanceFormatted;

        for (int i = 0; i < 4; ++i) {
            if (!ByteUtils.isEmpty(commandBody)) {
                data2[i] = commandBody[i + 6];
            }
        }

        pendingNonce = data2;

        if (data.length >= 9) {
            expectedKey = new byte[1];
            System.arraycopy(data, 9, expectedKey, 0, expectedKey.length);
            busy = ByteUtils.getSupportNewTopOff(data);
            isPaused = ByteUtils.getSupportVendingMachine(data);
            isInitialized = ByteUtils.getSupportPulseMachine(data);
            connectionState = ByteUtils.getVIMachineType(data);
            isConnecting = ByteUtils.getSupportNativeBalance(data);
            isSupportPulseMachine = ByteUtils.isSupportNewPulseMachine(data);
            hasPoints = EncryptionFilter.get().isSupportRSA(data);
            Log.e("robin", "是否支持isSupportRSA：" + hasPoints);

            Log.e("robin", "NewIsNetworkFlow：" + isInitialized);
            Log.e("robin", "isSupportReader: " + ByteUtils.isSupportReader(data));
            Log.e("robin", "支持加密key: " + ByteUtils.isSupportserrionkey(data));
            Log.e("robin", "isSupportNewTopOff: " + busy);
            isDebug = ByteUtils.isSupportReader(data);
            terminalInfo = new TerminalInfo(data);


            if (terminalInfo.isSupportBTSessionKey()) {
                Log.e("robin", "getVIRandom: " + Arrays.toString(ByteUtils.getVIRandom(data, pendingMachineId)));
                cachedData = ByteUtils.getVIRandom(data, pendingMachineId);
            } else {
                cachedData = null;
            }

            if (terminalInfo.isSupportBTSessionKey()) {
                if (ByteUtils.isEmpty(cachedData)) {
                    return;
                }
            }

        } else {
            terminalInfo = new TerminalInfo(new byte[0]);
        }

        if (!terminalInfo.isSupportRSA()) {
            startCommonFlow(data2);
        } else {
            startEncryptionFlow();
        }
    }

    public final void showAutoRefillError() {
        FragmentManager fm = getSupportFragmentManager();
        AutoRefillErrorDialog dialog = (AutoRefillErrorDialog) fm.findFragmentByTag(AutoRefillErrorDialog.TAG);

        if (dialog == null) {
            dialog = AutoRefillErrorDialog.newInstance("");
        }
        dialog.setOnButtonClickListener(new AutoRefillErrorDialog.OnButtonClickListener() {
            @Override
            public void onButtonClicked() {
                Intent intent = new Intent(MainActivity.this, CreditActivity.class);
                startActivity(intent);
                finish();
            }
        });

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show(fm, AutoRefillErrorDialog.TAG);
        dialog.setCancelable(false);
    }

    public final boolean hasCardNumber() {
        return !"".equals(AppConfig.CARD_NO);
    }

    //加钱按钮视图
    public final void showAddFundsButton() {
        if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
            binding.ivAddFunds.setVisibility(View.VISIBLE);
        }
    }

    public final void showTransStatusPopup(int tvWidth) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(anchorView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor((v, event) -> ignoreTouch(v, event));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        int w = binding.ultvTransStatus.getWidth();
        int offsetX = (w - tvWidth) / 2;
        Log.e("robin", "initPopTrabsWindow: " + tvWidth + "tvWidth" + w);
        popupWindow.showAsDropDown(binding.ultvTransStatus, offsetX, 10);
    }

    //显示账户金额
    public final void showBonusBalance() {
        if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
            binding.tvBonusBalance.setVisibility(View.VISIBLE);
        }
    }
}
