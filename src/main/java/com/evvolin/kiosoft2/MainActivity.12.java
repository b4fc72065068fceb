package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import com.google.gson.Gson;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.flow.TerminalInfo;
import com.evvolin.kiosoft2.models.CheckMachine;
import com.evvolin.kiosoft2.models.QRCodeParameter;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.EncryptionFilter;
import com.evvolin.kiosoft2.utils.Utils;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * main activity.
 */
public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    public Gson gson;
    public BluetoothLeService bleService;
    public ProgressDialog progressDialog ;// 进度
    public Dialog dialog;
    public boolean isTimedOut=false;
    public byte[] commandBody;
    public int commandState = 0;
    public boolean connected3=false;
    public int scanCount=0;
    public byte[] oldTokenBytes;
    public byte[] newTokenBytes;
    public int maxRetries=0;
    public boolean deviceReady = false;
    public TerminalInfo terminalInfo;
    public ContentMainBinding binding;
    public HashMap machineMap;
    public boolean errorDialogShown = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeductType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface MitigationCommandType {}

    public boolean autoRefill = true;

    public boolean attached = false;
    public String amountText;

    public byte[] pendingNonce;
    public String paymentToken = "";
    public DisplayQRCodeDialog qrCodeDialog;

    /**
     * An empty key is ignored and the map is created on first use. Only keys whose upper-case form
     * matches the bt_name_matches pattern are stored, under title. A repeated title replaces the
     * earlier entry.
     */
    public final void cacheCheckMachine(String key, String title) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (null == machineMap) {
            machineMap = new HashMap();
        }
        if (key.toUpperCase().matches(getString(R.string.bt_name_matches))) {
            CheckMachine cq = new CheckMachine();
            cq.setMachineName(key);
            machineMap.put(title, cq);
        }
    }


    public int adCounter = 0;
    public String supplementTransId = "";

    public static class MySendPTHandler extends Handler {
        public final WeakReference activityRef;
        public final static int MSG_SEND_PT = 4230;

        /**
         * The activity is held weakly so that pending repeat messages do not keep it alive.
         * Messages run on the main looper.
         */
        public MySendPTHandler(MainActivity mainActivity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference(mainActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final MainActivity mainActivity = (MainActivity)activityRef.get();
            if (mainActivity == null) {
                return;
            }
            // Each message sends its payload and then reposts the same payload 3000 ms later. The
            // loop ends only when the messages are removed or the activity is gone. A collected
            // activity returns before reposting.
            getBluetoothService(mainActivity).sendData((byte[])msg.obj, "PT");
            // resend the same PT command every 3 seconds
            sendMessageDelayed(obtainMessage(MSG_SEND_PT, msg.obj), 3000);

        }
    }

    public boolean dialogConfirmed;

    public final void showTopOffDialog(final int add, final byte[] token) {
        connected3 = true;

        if (null != progressDialog && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        scanCount++;
        // The stored maxRetries is replaced, so every call applies adjustForReserved to the
        // previous call's result.
        maxRetries = adjustForReserved(maxRetries);
        // amountText must parse as an int, otherwise this throws before any dialog is built.
        final int discount = Integer.parseInt(amountText);
        String disCountFormat;
        if (add != 0 ) {
            disCountFormat = Utils.formatMoney(String.valueOf(adjustForReserved(discount)));
        } else {
            disCountFormat = Utils.formatMoney(String.valueOf(maxRetries));
        }

        View view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_topoff, null);

        TextView tvement = (TextView) view.findViewById(R.id.tv_inst);
        TextView tvist = (TextView) view.findViewById(R.id.bottomsheet_topoff_add);
        TextView tvstart = (TextView) view.findViewById(R.id.text_bottomsheet_tostart);
        TextView tvTopOffTime = (TextView) view.findViewById(R.id.bottomsheet_topoff_time);
        TextView tvTopOffMoney = (TextView) view.findViewById(R.id.bottomsheet_topoff_money);

        final Button btn_ok = (Button) view.findViewById(R.id.btn_bottomsheet_ok);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_bottomsheet_cancel);

        // The first call of the activity's life uses topoff_1; every later call uses topoff_4.
        if (scanCount == 1) {
            tvement.setText(getString(R.string.bottomsheet_topoff_1));
        } else {
            tvement.setText(getString(R.string.bottomsheet_topoff_4));
        }
        if ("0".equals(paymentToken)) {
            if(AppConfig.CURRENT_LANGUAGE.equals("fr")){
                tvTopOffTime.setVisibility(View.GONE);
                tvstart.setVisibility(View.GONE);
                tvTopOffTime.setVisibility(View.GONE);
                tvist.setText("Ajoutez les minutes supplémentaires pour " + disCountFormat);

                // 41 is the length of the French prefix including its trailing space, so the
                // colour starts at the amount. Changing the sentence means changing 41.
                SpannableStringBuilder style=new SpannableStringBuilder("Ajoutez les minutes supplémentaires pour " + disCountFormat);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.col04)),41,41 + String.valueOf(maxRetries).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvist.setText(style);
            }else{
                tvTopOffTime.setText("extra");
            }
        }else{
            tvTopOffTime.setText(paymentToken);
        }
        tvTopOffMoney.setText(disCountFormat + "");
        Window window = null;
        dialog = new Dialog(mContext, R.style.dialog2);
        window = dialog.getWindow();
        // The dialog cannot be cancelled, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();

        // The content and size are applied after show(). The width is the full display width and
        // the height is 400 dp.
        dialog.getWindow().setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();

        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        params.width = dm.widthPixels;

        params.height= (int)Utils.dp2px(400, this);
        dialog.getWindow().setAttributes(params);

        // Both buttons ignore taps for the first 2000 ms after the dialog appears.
        btn_cancel.setEnabled(false);
        new Handler().postDelayed(() -> {
            enableButton(btn_cancel);
        }, 2000);
        btn_cancel.setOnClickListener(v -> {
            onResetAndShowAd(token, v);
        });

        btn_ok.setEnabled(false);
        new Handler().postDelayed(() -> {
            reEnableButton(btn_ok);
        }, 2000);

        // Reset on every showing, before the OK listener is attached.
        dialogConfirmed = false;
        btn_ok.setOnClickListener(v -> {
            handleTopOffResult(add, discount, token, v);
        });
    }

    public final void showQRCodeDialog(QRCodeResponse qrCodeResponse, String amount) {
        String sn = qrCodeResponse.getSn();
        final QRCodeParameter parameter = new QRCodeParameter(sn, qrCodeResponse.getVp(), qrCodeResponse.getSe(), AppConfig.USER_ID, amount);
        String json = gson.toJson(parameter);
        // The QR payload is the JSON of the parameters, encrypted with the serial number and
        // vendor id.
        String encodedQR = Encrypt.QRCodeEncrypt(sn, AppConfig.VENDOR_ID, json);
        FragmentManager fm = getSupportFragmentManager();
        // An existing dialog under the same tag is reused and dismissed before being shown again,
        // so only one copy stays attached.
        qrCodeDialog = (DisplayQRCodeDialog) fm.findFragmentByTag(DisplayQRCodeDialog.TAG);
        if (qrCodeDialog == null) {
            qrCodeDialog = DisplayQRCodeDialog.newInstance(encodedQR);
        }
        qrCodeDialog.setOnButtonClickListener(() -> cancelCountdown());
        qrCodeDialog.setCancelable(false);
        if (qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        qrCodeDialog.show(fm, DisplayQRCodeDialog.TAG);
    }

    public final byte[] getPointsProgressBytes() {
        // Progress is points * 100 / redeem_points, rounded. For example, 30 points with 200
        // redeem points gives 3000 / 200 = 15. A rounded value of 1 or less is sent as 0.
        double temp = AppConfig.accountPointsInfo.getPoints() * 100 / AppConfig.accountPointsInfo.getRedeem_points();
        int progress = Math.round(temp) > 1 ? (int) Math.round(temp) : 0;
        return ByteUtils.IntToByte(progress);
    }

    public final void startCommonFlow(byte[] random_fir) {
        EncryptionFilter.get().setSupportRSA();
        // The first four bytes of random_fir are replaced with bytes 6 to 9 of oldTokenBytes, or
        // with zeros when there is no old token. So random_fir needs at least 4 bytes, and a
        // non-empty oldTokenBytes needs at least 10.
        for (int i = 0; i < 4; i++) {

            if (ByteUtils.isEmpty(oldTokenBytes)) {
                random_fir[i] = (byte) 0;
            } else {
                random_fir[i] = oldTokenBytes[i + 6];
            }
        }
        Log.e("dev_log", "onReceive没有升级token: " + (TextUtils.isEmpty(AppConfig.VALUE_TOKEN_OLD) ? "empty" : "present"));

        new StringBuilder()
                .append("executeOriginalCommonFlow:")
                .append(Utils.getBalanceFromValue(commandBody, false))
                .append("\n")
                .append(oldTokenBytes)
                .append("\n")
                .append(ByteUtils.byteArrayToHexString(commandBody));
        // With no old token and a terminal that does not support the current network, the flow
        // stops before any command is sent. It sets status 3, shows the invalid-token dialog and
        // drops the connection.
        if (TextUtils.isEmpty(AppConfig.VALUE_TOKEN_OLD) && !terminalInfo.isSupportCurrentNet()) {//无token且不是当前支持的网络
            AppConfig.APP_TRANSACTION_STATUS = 3;
            updateTransStatus();
            ui_dialog_tnvalid_token();
            disconnectBt();
            return;
        }
        // The common flow marks the device ready and sends the old token as the command body.
        // startEncryptionFlow instead clears the flag and uses the new token.
        deviceReady = true;
        commandBody = oldTokenBytes;

        pendingNonce = random_fir;
        // The points progress replaces the nonce only when points are on, there is no mainId, and
        // the balance is below points times redeem_points. ACCOUNT_BALANCE is parsed only when the
        // first two conditions hold, and it must then be a plain integer string.
        if (AppConfig.LOCATION_OPEN_POINTS &&
                TextUtils.isEmpty(BaseActivity.mainId)
                && Integer.parseInt(AppConfig.ACCOUNT_BALANCE) < AppConfig.accountPointsInfo.getPoints() * AppConfig.accountPointsInfo.getRedeem_points()) {
            pendingNonce = getPointsProgressBytes();
        }

        // GI is a single byte 0x02. commandState 1021 is set only after a successful send. A
        // failed send shows the no-info dialog and disconnects.
        if (bleService.sendData(new byte[]{(byte) 0x02}, "GI")) {
            commandState = 1021;
            progressBarOff();
        } else {
            ui_dialog_get_noInfo();
            disconnectBt();
        }
    }

    public final void startEncryptionFlow() {
        if (TextUtils.isEmpty(AppConfig.VALUE_TOKEN_NEW) && !terminalInfo.isSupportCurrentNet()) {
            AppConfig.APP_TRANSACTION_STATUS = 3;
            updateTransStatus();
            ui_dialog_tnvalid_token();
            disconnectBt();
            return;
        }
        deviceReady = false;
        commandBody = newTokenBytes;
        new StringBuilder()
                .append("executeOriginalEncryptionFlow:")
                .append(Utils.getBalanceFromValue(commandBody, false))
                .append("\n")
                .append(commandBody)
                .append("\n")
                .append(ByteUtils.byteArrayToHexString(commandBody));
        // Nothing is sent unless SHELL_KEY is non-null and exactly 38 characters long. Either
        // check failing, or the send failing, ends in the start-fail dialog and a disconnect.
        if (null != AppConfig.SHELL_KEY && AppConfig.SHELL_KEY.length() == 38
                && bleService.sendData(ByteUtils.hexStringToByteArray(AppConfig.SHELL_KEY_ENCRYPT), "CS")) {// 外壳
            commandState = 21;
        } else {
            ui_dialog_start_fail();
            disconnectBt();
        }
    }

    public class HomeWatcherReceiverMainAct extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                new StringBuilder().append("reason =").append(reason);
                // Only the home-key and recent-apps reasons disconnect Bluetooth; other reasons
                // are ignored.
                if (TextUtils.equals("homekey", reason) || TextUtils.equals("recentapps", reason)) {
                    //Home key or recent apps — disconnect bluetooth
                    disconnectBt();
                }
            }
        }
    }

   public final void refreshBalance() {
        Log.e("dev_log", "refreshBalance:AppConfig.APP_SETTING_WALLET: "+AppConfig.APP_SETTING_WALLET);
        Log.e("dev_log", "refreshBalance:AppConfig.APP_SUPPORT_WALLET_LIST.size: "+AppConfig.APP_SUPPORT_WALLET_LIST.size());
        hideCreditCard();
       showTouchNet();
       binding.tvAddCard.setVisibility(View.GONE);
        if (AppConfig.IS_GETBALANCE && autoRefill && Utils.isNetworkAvailable(mContext)) {
            // The flag is cleared first, so the automatic refresh with argument 4 runs at most
            // once while the flag stays false.
            autoRefill = false;
            refreshBalance(4);
        }

        // Switching wallets is offered only with two or more successful wallets and no mainId.
        if (AppConfig.APP_SUCCESS_WALLET_LIST.size() >= 2  && TextUtils.isEmpty(BaseActivity.mainId)) {
            binding.llChangeWallet.setVisibility(View.VISIBLE);
        } else {
            binding.llChangeWallet.setVisibility(View.GONE);
        }
        // Every matching entry overwrites the settings, so the last match wins. With no match the
        // previous AppConfig values stay.
        for (int i = 0; i < AppConfig.APP_SUPPORT_WALLET_LIST.size(); i++) {
            if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getTransType())) {
                AppConfig.APP_SETTING_WALLETNAME = AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getName();

                binding.tvChangeWalletName.setText(AppConfig.APP_SETTING_WALLETNAME);
                AppConfig.APP_SETTING_BALANCE = Utils.formatTouchBalance(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getBalance() + "");
                AppConfig.APP_WALLETCARD_SUCCESS = "success".equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getStatus());
                if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
                    AppConfig.APP_SETTING_CARDNUM = AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getCardNumber();
                }
            }
        }

        Log.e("dev_log", "1refreshBalance: "+AppConfig.APP_SETTING_WALLET);

        // Wallets other than "1" hide the points, bonus and add-funds views. They also return
        // before any token check.
        if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
            Log.e("dev_log", "refreshBalance: 不是kosoft" );
            binding.tvPointsBalance.setVisibility(View.GONE);
            binding.ultvTransStatus.setVisibility(View.GONE);
            binding.tvBonusBalance.setVisibility(View.GONE);//Bonus Balance
            binding.ivAddFunds.setVisibility(View.GONE);// Add Funds
            // Offline with a stored card number longer than one character, the cached balance is
            // shown even when the wallet status is not success.
            if (!Utils.isNetworkAvailable(mContext) && AppConfig.APP_SETTING_CARDNUM.length() > 1) {
                binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
                binding.tvCreditBalance.setVisibility(View.VISIBLE);
            } else {
                if (AppConfig.APP_WALLETCARD_SUCCESS) {//成功
                    binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
                    binding.tvCreditBalance.setVisibility(View.VISIBLE);
                } else {//没有信用卡
                    binding.tvCreditBalance.setVisibility(View.GONE);

                    if (AppConfig.APP_SUPPORT_WALLET_LIST.size() == 1) {
                        binding.tvAddCard.setText(getString(R.string.add_onecard) +" "+ AppConfig.APP_SETTING_WALLETNAME);
                    } else {
                        binding.tvAddCard.setText(getString(R.string.add_new_account));
                    }
                    binding.tvAddCard.setVisibility(View.VISIBLE);
                }
            }

            return;
        }

        if (AppConfig.LOCATION_OPEN_POINTS && TextUtils.isEmpty(BaseActivity.mainId) && "1".equals(AppConfig.APP_SETTING_WALLET)) {
            binding.tvPointsBalance.setVisibility(View.VISIBLE);
        } else {
            binding.tvPointsBalance.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(BaseActivity.mainId) && !"0".equals(AppConfig.BONUS_BALANCE)) {
            showBonusBalance();
        }

        if (TextUtils.isEmpty(BaseActivity.mainId)) {
            showAddFundsButton();
        }

        binding.ultvTransStatus.setVisibility(View.GONE);
        binding.tvCreditBalance.setVisibility(View.VISIBLE);
        binding.tvAddCard.setVisibility(View.GONE);

        if(!Utils.isNetworkAvailable(mContext)){
            updateTransStatus();
        }

        // Offline with adCounter above zero, token handling is skipped. It is also skipped while
        // an error dialog is up.
        if (!Utils.isNetworkAvailable(mContext) && adCounter > 0) {
            return;
        }
        if(errorDialogShown){
            return;
        }
        // A non-empty TOKEN_LIST is verified, an empty one triggers a fetch with argument 1.
        // Neither runs once isTimedOut is set.
        if (!"".equals(AppConfig.TOKEN_LIST)) {
            if (!isTimedOut) startTokenVerification();
        } else {
            // Not authorized, request token
            if (!isTimedOut) startTokenFetch(1);
        }
    }
}
