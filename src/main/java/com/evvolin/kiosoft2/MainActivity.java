package com.evvolin.kiosoft2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.core.GuideLayout;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.evvolin.kiosoft2.RoomStatus.Constant;
import com.evvolin.kiosoft2.RoomStatus.NotificationCountdown;
import com.evvolin.kiosoft2.adapters.HomeCyclesAdapter;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.api.data.AccountInfo;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.dialog.AlertDialog;
import com.evvolin.kiosoft2.flow.TerminalInfo;
import com.evvolin.kiosoft2.models.AccountPoints;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;
import com.evvolin.kiosoft2.models.CheckInviteResponse;
import com.evvolin.kiosoft2.models.CheckMachine;
import com.evvolin.kiosoft2.models.HomeMachineTimerEvent;
import com.evvolin.kiosoft2.models.MachineNameType;
import com.evvolin.kiosoft2.models.QRCodeParameter;
import com.evvolin.kiosoft2.models.QRCodeResponse;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.models.RoomStatus;
import com.evvolin.kiosoft2.models.UploadReaderInfo;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.refactor.bt.IBTMainPresenter;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.refactor.bt.impl.BTMainPresenter;
import com.evvolin.kiosoft2.responseModels.HistoryRecord;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.responseModels.TokenResponse;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.subaccount.ChangeAccountActivity;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.AutoRefillErrorDialog;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.DisplayQRCodeDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.EncryptionFilter;
import com.evvolin.kiosoft2.utils.NavigationBarUtil;
import com.evvolin.kiosoft2.utils.SelectPointsStartDialog;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;
import com.evvolin.kiosoft2.utils.StartMachineTipsDialog;
import com.evvolin.kiosoft2.utils.TipMessageDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.widget.MyCyclesItemDecoration;
import com.evvolin.kiosoft2.widget.WebViewWithProgress;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen activity. It drives the flow of picking a machine over Bluetooth or by QR code, and
 * it shows the price sheet, the wallet switcher, the invitation and rating dialogs, and the newbie
 * guides. All of it reads and writes shared settings in AppConfig and ConfigManager.
 */
public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {

    // Main home screen with cycle selection, payment flow, BLE communication

    public static final Long SHORT_DELAY = 200L;
    public static final Long LONG_TIMEOUT = 30000L;
    public static final Long MEDIUM_TIMEOUT = 12000L;
    public static final Long LONG_TIMEOUT_MS = 30000L;
    public static final Long MEDIUM_TIMEOUT_MS = 12000L;
    private static final String TAG = "alex";

    public HashMap extraParams;
    public byte[] commandBody;//Balance data sent after the head of the SE packet
    public AlertDialog confirmAlertDialog;
    public byte[] commandHead;//Head of the SE packet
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
    /**
     * Command states used here: 2 sends "SE" and moves to 3; 1022 sends "GV" and moves to 1032;
     * the points path moves to 1034; onVerifySuccess acts only in 31.
     */
    public int commandState = 0;
    public String btInputNum = "";//蓝牙输入字符串
    public boolean connected3 = false;
    public boolean flowRunning = false;
    public int adCounter = 0;
    public int pointsValue = 0;
    public boolean bleReady = false;
    public boolean autoConnect = true;
    public boolean deviceReady = false;
    public String cardNumber = "";
    public boolean hasPoints = false;//Whether RSA is supported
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

    // Add funds and refill row.
    public View.OnClickListener addFundsClickListener = this::openWalletPage;
    // The right arrow of the cycle list, and the OK button of the price sheet (initPriceDialog).
    public View.OnClickListener cycleRightClickListener = view -> {
        if (view.getId() == R.id.btn_bottomsheet_ok) {
            onSubAccountClick(view);
        } else {
            scrollCyclesForward(view);
        }
    };
    public View.OnClickListener cycleLeftClickListener = this::scrollCyclesBack;
    public View.OnClickListener backClickListener;
    public boolean balanceRefreshing;
    // The cancel button of the price sheet.
    public View.OnClickListener cancelClickListener2 = this::onCancelConnectClick;

    // The user name in the app bar: switch between main and sub-accounts.
    public View.OnClickListener changeAccountClickListener = this::openChangeAccount;
    public static BaseActivity.RoomCycleTimer ct;
    public long cycleSaveTime;
    public byte[] newTokenBytes;
    public byte[] amountBytes;
    public boolean isPaused;//Whether to support equipment vending machines
    public Gson gson;
    public byte[] pendingBytes;
    public Dialog bluetoothDialog;
    public String amountText;
    public RoomStatus roomStatus;

    public View anchorView;//弹窗父控件
    /**
     * Counts every "GP" send attempt, whether or not it succeeded.
     */
    public int sentCommandCount = 0;
    public int bonusRate = 0;
    public int counter = 0;
    public String accountId = "";
    public String statusText = "";
    public String statusDetail = "";
    /**
     * Kept within 1 to 30 by the quantity buttons.
     */
    public int quantity = 1;
    public boolean isPopupMode = false;
    public boolean isPaymentDone = false;
    public boolean attached = false;
    public boolean hasSession = false;
    public String supplementTransId = "";
    public String lastError = "";
    public int retryCount = 0;
    public String errorMessage = null;
    public boolean bound = false;
    public String lastScanName = "";
    public int frameCount = 0;
    public retrofit2.Callback apiCallback;

    public HashMap machineMap; //缓存的机器对象
    public AlertDialog payDialog;

    public ScanCallback scanCallback;//蓝牙扫描回调
    // ui
    public Dialog dialog;
    public Timer scanTimer; //扫描定时器
    public Handler handler;
    public boolean scanning;
    public boolean deviceFound = false;
    /**
     * Tick counter for the scan timers. It starts at 1 and is reset to 1 when a scan gives up.
     */
    public int activityState = 1;
    public String deviceId = "";
    public String savedText = "";
    public int publicKeyRequestCount = 0;
    public String pendingText = "";
    public boolean extendedScan = false;
    public boolean pendingFlag = false;
    public String lastValue = "";
    public int stepCount = 0;
    public String selectedValue = null;
    public int paymentMode = 1;
    public boolean completed = false;
    public View.OnClickListener clickListener;
    public boolean optionFlag;
    public ProgressDialog progressDialog ;// 进度
    // for token
    public int attemptCount;
    public int pollCount;
    public PopupWindow popupWindow;
    public String pendingMachineId;
    public StringBuffer logBuffer;
    public StringBuffer logBufferB;
    public byte[] expectedKey;
    public byte[] oldTokenBytes;
    public boolean busy;//Whether the new top-off method is supported
    public byte[] pendingNonce;
    public boolean isConnecting; //Whether native balance is supported
    public boolean isInitialized = false;//Whether pulse machines are supported
    public boolean isTimedOut = false;
    public boolean isSupportPulseMachine = false; //是否为脉冲模式
    public boolean isDebug = false;//Does support reading cards
    public byte[] cachedData;
    public int fixedAmount;
    /**
     * Starts at 1, which judgeMachineType maps to manufacturer "12" and type "2" once
     * isInitialized is true.
     */
    public int connectionState = 1;
    public int pendingState;

    //check: the coin-collection report, whose reply is not used
    public retrofit2.Callback checkCallback = new retrofit2.Callback() {
        public void onFailure(Call call, Throwable th) {
        }

        public void onResponse(Call call, Response response) {
        }
    };

    public String deviceAddress; //待连接设备的蓝牙地址
    public Dialog priceDialog;
    public TextView moneyText;
    public TextView labelIdText;
    public TextView instructionText;
    public TextView counterText;
    public ImageView backgroundImage;
    public boolean canShowInvitation = true;
    // Index of the invitation that showInvitationDialog presents (its own counter: cycleIndex is
    // the position of the cycle list).
    public int inviteTimes = 0;
    /**
     * Pending account invitations. inviteTimes picks which one showInvitationDialog presents. The
     * list is final, so it is refilled in place and never replaced.
     */
    public final List<CheckInviteResponse.DataBean> invitationList = new ArrayList<>();
    public int scanCount = 0;
    public int balanceCode = 0;
    public int connectAttempts = 0;
    public HashSet discoveredDevices; //用于存已经搜索到的蓝牙装置
    public boolean isEnabled = true;
    public boolean canBeginConnect = true;
    public int deviceCount = 0;
    public boolean dialogConfirmed;

    public String deviceName;
    public String deviceSerialNo = "";
    public ScanCallback bleScanCallback;//蓝牙扫描回调
    public ScanCallback bleAltScanCallback;//蓝牙扫描回调
    public String machineLabel = "";
    public int machineCount = 0;
    public boolean firstResume = true;
    public boolean isScanning = false;
    public int retryTimes = 0;
    public boolean canShowAd = true;
    public ProgressDialog loadingDialog;
    public Boolean errorFlag = Boolean.FALSE;
    public byte[] modeCommand = new byte[]{0x07};
    public String cardNumber2 = "";
    public boolean errorDialogShown = false;
    public String encryptionKey = ""; // 缓存 encryption_key，用于解密响应
    public boolean firstLoad = true;
    public boolean isFirstStart = false;
    public String resultMessage = null;
    public boolean handled = false;
    public AlertDialog alertDialog;
    public HomeWatcherReceiverMainAct homeWatcherReceiver;
    public IBTMainPresenter btPresenter;
    public ScanCallback primaryScanCallback;
    public ScanCallback secondaryScanCallback;
    public MySendPTHandler sendPTHandler;
    public ProgressDialog progressDialogSecondary;
    public Dialog currentDialog;
    public ProgressDialog progressDialogTertiary;
    public Boolean btPermissionDenied = Boolean.FALSE;
    public String lastScanResult = "";
    public int errorCount = 0;
    public int connectionState2 = BluetoothProfile.STATE_DISCONNECTED;
    public Dialog cycleSelectDialog;
    public Dialog popupDialog;
    public String lastMessage = "";
    public boolean autoRefill = true;

    public String seqNo = null;
    public long connectStartTime;
    public int connectTries = 0;
    public int maxRetries=0;
    public String paymentToken = "";

    // The two start tiles (updateMachineInputLayout): enter the machine number, scan its QR code.
    public View.OnClickListener retryClickListener = view -> onStartMachineClick();
    public View.OnClickListener scanStopClickListener = view -> startMachine();
    // Key of the encrypted "CO" command body (encryptCommand); nothing on this screen sets it yet.
    public Encrypt mEncrypt;
    // Reply of getCutOffDate: the service is past its cut-off date.
    public boolean networkBusy = false;
    public boolean showCardInfo = false;
    // The user has already been told the outcome of the search, so "machine not found" is skipped.
    public boolean notified = false;
    public boolean cycleSelectable = true;
    // The 15-minute QR payment window ran out.
    public boolean saleSuccess = false;
    public boolean transactionInProgress = false;
    public String openId = "";
    public boolean cycleFinished = false;
    // Cycle minutes of the connected machine, from its GI reply.
    public int cycleMinutes = 0;

    // Callbacks and receivers. BluetoothLeService scans with the legacy API only and reports the
    // link and every notification as broadcasts, so these are the glue between it and the screen.

    /**
     * Binds the BLE service. initialize() asks for the Bluetooth permissions or for Bluetooth to be
     * switched on where needed (request codes 3 to 5); a service that cannot start closes the screen.
     */
    public final ServiceConnection bleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            setBleService(MainActivity.this, ((BluetoothLeService.LocalBinder) service).getService());
            if (!getBleService(MainActivity.this).initialize(MainActivity.this)) {
                Log.e(TAG, "onServiceConnected: Unable to initialize Bluetooth");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            setBleService(MainActivity.this, null);
        }
    };
    // The only service this screen binds; the same connection under its other name.
    public final ServiceConnection serviceConnection = bleServiceConnection;

    /**
     * Follows the adapter (registered by registerBtReceiver with buildBtIntentFilter). Bluetooth
     * switched off, or the machine's ACL link dropped, ends a session that is under way.
     */
    public final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                Log.e(TAG, "bluetoothStateReceiver: state " + state);
                if (state == BluetoothAdapter.STATE_OFF && (connecting || commandState != 0)) {
                    disconnectBt();
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && discoveredDevices.add(device.getAddress())) {
                    deviceCount++;
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getAddress().equals(deviceAddress) && commandState != 0) {
                    disconnectBt();
                }
            }
        }
    };
    // Released in onDestroy when set; no code on this screen registers one, so it stays unset.
    public BroadcastReceiver lifetimeReceiver;

    /**
     * Connectivity changes (registered in onResume). The sticky broadcast delivered on registering
     * is skipped, since onResume refreshes the balance itself; later changes refresh it again, as
     * onResume does, unless a card number is stored.
     */
    public final BroadcastReceiver bleStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInitialStickyBroadcast()) {
                return;
            }
            Log.e(TAG, "bleStatusReceiver: network " + isNetworkAvailable());
            if (isNetworkAvailable()) {
                errorDialogShown = false;
            }
            if (!hasCardNumber()) {
                refreshBalance();
            }
        }
    };

    /**
     * The BLE state machine (registered in onResume with makeGattUpdateIntentFilter). The VI
     * handshake goes out once the services are found; each reply frame then moves commandState on:
     * VI to GI (1021) or CS (21), CS to AR (22), AR to GI, GI to the price or top-off sheet, SE (1043)
     * to GV, and GV/GT/LP to 31, where disconnectBt stores the new token through onVerifySuccess.
     */
    public final BroadcastReceiver bleGattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.e(TAG, "bleGattReceiver: connected " + deviceAddress);
                // The search is over: stop its timer and close its dialog.
                connecting = true;
                deviceFound = true;
                if (scanTimer != null) {
                    scanTimer.cancel();
                }
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                EncryptionFilter.get().receiveBuffer = new byte[0];
                if (bleService != null && bleService.sendData(buildHandshakePacket(), "VI")) {
                    commandState = 1;
                } else {
                    ui_dialog_start_fail();
                    disconnectBt();
                }
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_ERROR.equals(action)
                    || BluetoothLeService.ACTION_GATT_CHARACTERISTIC_ERROR.equals(action)) {
                ui_dialog_start_fail();
                disconnectBt();
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)
                    || BluetoothLeService.ACTION_GATT_UNEXPECTED_DISCONNECT.equals(action)) {
                // Our own disconnectBt has already reset the state, so only a drop in the middle
                // of a session gets here with work to do. In state 31 the vend is complete.
                if (connecting || commandState != 0) {
                    boolean vendDone = commandState == 31;
                    disconnectBt();
                    if (!vendDone && BluetoothLeService.ACTION_GATT_UNEXPECTED_DISCONNECT.equals(action)) {
                        ui_dialog_start_fail();
                    }
                }
            } else if (BluetoothLeService.ACTION_DATA_RETURNED.equals(action)) {
                String hex = intent.getStringExtra(BluetoothLeService.EXTRA_DATA);
                if (TextUtils.isEmpty(hex)) {
                    return;
                }
                // Notifications carry at most 20 bytes, so a frame may come in pieces. They are
                // joined in EncryptionFilter's receive buffer until STX + LEN + 5 bytes are there.
                byte[] chunk = ByteUtils.hexStringToByteArray(hex.replace(" ", ""));
                EncryptionFilter filter = EncryptionFilter.get();
                byte[] buffer = new byte[filter.receiveBuffer.length + chunk.length];
                System.arraycopy(filter.receiveBuffer, 0, buffer, 0, filter.receiveBuffer.length);
                System.arraycopy(chunk, 0, buffer, filter.receiveBuffer.length, chunk.length);
                while (buffer.length > 0) {
                    if (buffer[0] != 0x02) {
                        // Not the start of a frame: drop bytes up to the next STX.
                        int start = 1;
                        while (start < buffer.length && buffer[start] != 0x02) {
                            start++;
                        }
                        buffer = Arrays.copyOfRange(buffer, start, buffer.length);
                        continue;
                    }
                    if (buffer.length < 3) {
                        break;
                    }
                    int frameLength = (((buffer[1] & 0xFF) << 8) | (buffer[2] & 0xFF)) + 5;
                    if (buffer.length < frameLength) {
                        break;
                    }
                    byte[] frame = Arrays.copyOfRange(buffer, 0, frameLength);
                    buffer = Arrays.copyOfRange(buffer, frameLength, buffer.length);
                    handleBtFrame(filter.decrypt(frame));
                }
                filter.receiveBuffer = buffer;
            }
        }
    };
    // The two receivers registered on every resume, under the names onPause releases them by.
    public final BroadcastReceiver foregroundStateReceiver = bleGattReceiver;
    public final BroadcastReceiver foregroundReceiver = bleStatusReceiver;
    // The GATT update receiver under its other name.
    public final BroadcastReceiver bleUpdateReceiver = bleGattReceiver;

    /**
     * Legacy scan results of the Bluetooth/SRC search; each one goes to the matching logic of
     * bleScanCallback (initScanCallback).
     */
    public final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            forwardScanResult(bleScanCallback, device, rssi);
        }
    };
    /**
     * Legacy scan results of the machine search (scanForDevice); each one goes to the matching
     * logic of scanCallback, which connects the machine.
     */
    public final BluetoothAdapter.LeScanCallback leScanCallback2 = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            forwardScanResult(scanCallback, device, rssi);
        }
    };
    /**
     * Legacy scan results of the machine check (startBleScan); each one goes to bleAltScanCallback,
     * which caches the machines for checkMachines.
     */
    public final BluetoothAdapter.LeScanCallback leScanCallback3 = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            forwardScanResult(bleAltScanCallback, device, rssi);
        }
    };
    // The same three scans under the names the other code stops them by.
    public final BluetoothAdapter.LeScanCallback legacyScanCallback = leScanCallback;
    public final BluetoothAdapter.LeScanCallback legacyMachineScanCallback = leScanCallback2;
    public final BluetoothAdapter.LeScanCallback primaryLeScanCallback = leScanCallback2;
    public final BluetoothAdapter.LeScanCallback secondaryLeScanCallback = leScanCallback;

    //callback
    /**
     * Token of the encrypted flow (getToken / getTokenMainAccount). It also carries the request on:
     * attemptCount 1 only updates the balance, 2 (QR scan) and 3 (number entered) go on to search
     * for the machine.
     */
    public final retrofit2.Callback balanceCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e(TAG, "balanceCallback onFailure: " + t.getMessage());
            onTokenFailed(0);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.code() != 200 || response.body() == null
                    || TextUtils.isEmpty(((TokenResponse) response.body()).getToken())) {
                onTokenFailed(response.code());
                return;
            }
            String token = ((TokenResponse) response.body()).getToken();
            // only the new token: the old one is balanceCallback2's
            AppConfig.VALUE_TOKEN = token;
            AppConfig.VALUE_TOKEN_NEW = token;
            newTokenBytes = ByteUtils.hexStringToByteArray(token);
            commandBody = newTokenBytes;
            AppConfig.ACCOUNT_BALANCE = Utils.getBalanceFromValue(newTokenBytes, false);
            ConfigManager.saveAcntBalance(AppConfig.ACCOUNT_BALANCE);
            isTimedOut = false;
            dismissTipProgress();
            if (progressBar.isShown()) {
                progressBarOff();
            }
            if (TextUtils.isEmpty(BaseActivity.mainId)) {
                showAddFundsButton();
            } else {
                binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.ACCOUNT_BALANCE));
                binding.ivAddFunds.setVisibility(View.GONE);
            }
            if (attemptCount == 2 || attemptCount == 3) {
                // An encrypting location needs its shell key for the reader (startEncryptionFlow).
                if ("1".equals(AppConfig.LOCATION_ENCRYPTION)) {
                    pendingState = 0;
                    WbApiModule.getShellKey(inviteCallback);
                }
                deviceFound = false;
                DrawableCanClose();
                showBtConnect();
                scanForDevice(attemptCount == 2 ? 1 : 2);
            }
        }
    };
    // The same token reply under its third name.
    public final retrofit2.Callback balanceCallback3 = balanceCallback;
    /**
     * Token of the common flow (getTokenold / getTokenoldMainAccount); it is only stored, the flow
     * goes on from balanceCallback.
     */
    public final retrofit2.Callback balanceCallback2 = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e(TAG, "balanceCallback2 onFailure: " + t.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.code() == 200 && response.body() != null
                    && !TextUtils.isEmpty(((TokenResponse) response.body()).getToken())) {
                String token = ((TokenResponse) response.body()).getToken();
                if (TextUtils.isEmpty(BaseActivity.mainId)) {
                    ConfigManager.saveValueToken(token, true);
                } else {
                    AppConfig.VALUE_TOKEN_OLD = token;
                }
                oldTokenBytes = ByteUtils.hexStringToByteArray(token);
            } else {
                Log.e(TAG, "balanceCallback2 onResponse: " + response.code());
            }
        }
    };

    /**
     * Shell key for the encrypted (CS) flow. The reply is JSON {"shell_key": 38 characters,
     * "shell_key_encrypt": hex}; a failure or an unusable key retries through retryGetShellKey.
     */
    public final retrofit2.Callback inviteCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            retryGetShellKey();
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.code() == 200) {
                    JSONObject json = new JSONObject(((ResponseBody) response.body()).string());
                    String shellKey = json.optString("shell_key");
                    if (shellKey.length() == 38) {
                        AppConfig.SHELL_KEY = shellKey;
                        AppConfig.SHELL_KEY_ENCRYPT = json.optString("shell_key_encrypt");
                        pendingState = 0;
                        return;
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            retryGetShellKey();
        }
    };

    /**
     * Online check of the token read back after a vend (startTokenVerification). A verified token
     * leaves the pending list; otherwise the transaction stays marked as not yet verified.
     */
    public final retrofit2.Callback paymentCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            isTimedOut = false;
            progressBarOff();
            AppConfig.APP_TRANSACTION_STATUS = 2;
            updateTransStatus();
        }

        @Override
        public void onResponse(Call call, Response response) {
            isTimedOut = false;
            progressBarOff();
            if (response.code() == 401 || response.code() == 403) {
                logout(getString(R.string.err_session_expired_msg));
                return;
            }
            if (response.code() == 200) {
                ConfigManager.saveTokenList("");
                isNetworkSync = false;
                AppConfig.APP_TRANSACTION_STATUS = 1;
            } else {
                AppConfig.APP_TRANSACTION_STATUS = 2;
            }
            updateTransStatus();
        }
    };

    /**
     * Reply to the language sent in onCreate; like SettingsActivity's reply, any answer unlocks the
     * language rows.
     */
    public final retrofit2.Callback checkInviteCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e(TAG, "selectLanguage onFailure: " + t.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            Log.e(TAG, "selectLanguage onResponse: " + response.code());
            MyApplication.getInstance().isSelectedLanguage = true;
        }
    };

    /**
     * Account info (onResume): balances and the referral state. A referral bonus that has not been
     * shown yet opens the bonus dialog.
     */
    public final retrofit2.Callback accountInfoCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            progressBarOff();
        }

        @Override
        public void onResponse(Call call, Response response) {
            progressBarOff();
            if (response.code() == 401 || response.code() == 403) {
                logout(getString(R.string.err_session_expired_msg));
                return;
            }
            if (response.code() != 200 || response.body() == null) {
                return;
            }
            AccountInfo info = (AccountInfo) response.body();
            // The home screen shows the account wallet as the credit balance with the bonus.
            if (!TextUtils.isEmpty(info.getAccountBalance())) {
                ConfigManager.saveCreditBalance(info.getAccountBalance());
            }
            if (!TextUtils.isEmpty(info.getBonus())) {
                ConfigManager.saveBonusBalance(info.getBonus());
            }
            // The account info is in: drawn as resetMachineState draws, without fetching it again.
            updateBalanceView();
            updateWalletView();
            updateTransStatus();
            // onResume fetches no balance reply for a card holder: the points come with this one.
            if (hasCardNumber()) {
                refreshBalance(4);
            }
            if (!TextUtils.isEmpty(info.getAutoRefill())) {
                AppConfig.AUTO_REFILL = info.getAutoRefill();
            }
            AppConfig.REFERRING = info.getReferring() == null ? "" : info.getReferring();
            if ("1".equals(AppConfig.REFERRING) && !"1".equals(info.getReferred())
                    && TextUtils.isEmpty(BaseActivity.mainId)) {
                showReferringBonus();
            }
        }
    };

    /**
     * Version of the privacy policy and terms. The reply is JSON {"version": "..."}; a version the
     * user has not accepted yet shows the PP/TC dialog, whose refusal signs the user out.
     */
    public final retrofit2.Callback lookupCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e(TAG, "getPPTCversion onFailure: " + t.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.code() != 200 || response.body() == null) {
                    return;
                }
                String version = new JSONObject(((ResponseBody) response.body()).string()).optString("version");
                String accepted = SharedPreferencesUtils.getString(mContext, "pp_tc_version_" + AppConfig.USER_ID);
                if (TextUtils.isEmpty(version) || version.equals(accepted) || confirmAlertDialog == null
                        || confirmAlertDialog.isShowing()) {
                    return;
                }
                confirmAlertDialog.getView(R.id.tv_agree).setOnClickListener(v -> {
                    SharedPreferencesUtils.putString(mContext, "pp_tc_version_" + AppConfig.USER_ID, version);
                    confirmAlertDialog.dismiss();
                });
                confirmAlertDialog.getView(R.id.tv_disagree).setOnClickListener(v -> {
                    confirmAlertDialog.dismiss();
                    logout(null);
                });
                ((WebViewWithProgress) confirmAlertDialog.getView(R.id.mv)).loadUrl(AppConfig.WASHBOARD_URL
                        + Constant.PP_URL + PrivacyActivity.languageName());
                confirmAlertDialog.show();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * New announcements since the stored update time. The reply is JSON {"title", "body"}, as the
     * announcement detail; a non-empty one is shown in a dialog.
     */
    public final retrofit2.Callback configCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            progressBarOff();
        }

        @Override
        public void onResponse(Call call, Response response) {
            progressBarOff();
            try {
                if (response.code() == 200 && response.body() != null) {
                    JSONObject json = new JSONObject(((ResponseBody) response.body()).string());
                    String title = json.optString("title");
                    String body = json.optString("body");
                    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
                        CommonDialog.openSingleDialog(mContext, title, body);
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Location info (onResume): how machines are picked and whether offline starts are allowed. A
     * session the server no longer accepts signs the user out.
     */
    public final retrofit2.Callback cycleCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e(TAG, "getLocation onFailure: " + t.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.code() == 401 || response.code() == 403) {
                logout(getString(R.string.err_session_expired_msg));
                return;
            }
            if (response.code() != 200 || response.body() == null) {
                return;
            }
            LocationResponse location = (LocationResponse) response.body();
            if (!TextUtils.isEmpty(location.getMethod())) {
                AppConfig.MACHINE_METHOD = location.getMethod();
            }
            if (location.getOffline() != null) {
                AppConfig.OFFLINE = location.getOffline();
            }
            if (location.getEncryption() != null) {
                AppConfig.LOCATION_ENCRYPTION = location.getEncryption();
            }
            if (!TextUtils.isEmpty(location.getLaundryPortalVersion())) {
                AppConfig.LAUNDRY_PORTAL_VERSION = location.getLaundryPortalVersion();
            }
            ConfigManager.saveLocationInfo();
            updateMachineInputLayout(AppConfig.MACHINE_METHOD);
        }
    };

    /**
     * Ad level of the location (onResume): ads are on for StartAppAD "1", at level 3 for "High",
     * 2 for "Medium" and 1 otherwise; the banner is then laid out.
     */
    public retrofit2.Callback adCallback = new retrofit2.Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (null != response.body() && ((AdLevel) response.body()).getStatus() == 200) {
                AdLevel adLevel = (AdLevel) response.body();
                AdvertisingManager.sAdFlag = "1".equals(adLevel.getStartAppAD());
                if ("High".equals(adLevel.getStartAppLevel())) {
                    AdvertisingManager.getInstance().setLevel(3);
                } else if ("Medium".equals(adLevel.getStartAppLevel())) {
                    AdvertisingManager.getInstance().setLevel(2);
                } else {
                    AdvertisingManager.getInstance().setLevel(1);
                }
            } else {
                AdvertisingManager.sAdFlag = false;
            }
            initBannerAd();
        }
    };

    // No code reads these callbacks except the accessors of the first part, so nothing tells what
    // their replies were; they are kept, unassigned.
    public retrofit2.Callback cardCallback;
    public retrofit2.Callback rechargeCallback;
    public retrofit2.Callback loginCallback;
    public retrofit2.Callback requestCallback;
    public retrofit2.Callback statusCallback;
    public retrofit2.Callback queryCallback;

    /**
     * Handler of the flow messages: 273 each second of the token wait (startTokenFetch), 278 five
     * seconds after a deduction went through, 288 when a deduction failed, 297 when the screen comes
     * back within 10 s of the last EA price, and 2448 when the server reports the session invalid.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 273:
                    if (loadingDialog != null) {
                        loadingDialog.setProgress(pollCount);
                    }
                    if (pollCount >= 5) {
                        dismissTipProgress();
                    }
                    break;
                case 278:
                    progressBarOff();
                    disconnectBt();
                    refreshBalance();
                    break;
                case 288:
                    progressBarOff();
                    ui_dialog_start_fail();
                    disconnectBt();
                    break;
                case 297:
                    progressBarOff();
                    refreshBalance();
                    break;
                case 2448:
                    progressBarOff();
                    disconnectBt();
                    logout(getString(R.string.err_session_expired_msg));
                    break;
                default:
                    break;
            }
        }
    };
    // The same handler as getMainHandler returns it.
    public Handler mainHandler = messageHandler;


    private void showSaveDialog(final DialogInterface dialog, int which) {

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

    private void openFeedback(final DialogInterface dialog, int which) {
        Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void sendVendorInfo(View view) {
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

    private void onSubAccountClick(View view) {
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

    private void onConfirmCycleClick(View view) {
        // The connection flags are cleared before disconnecting, so handlers that run during the
        // disconnect see the link as no longer active.
        connected3 = false;
        Log.e("jordan", "openConfirmCycleDialog: isStack");
        connected = false;
        disconnectBt();
        cycleDialog.dismiss();
    }

    private void reopenVendorInput(DialogInterface dialog) {
        showVendorIdDialog();
    }

    private void openWalletPage(View view) {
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

    private void onConfirmCycleClick2(View view) {
        // The connection flags are cleared before disconnecting, so handlers that run during the
        // disconnect see the link as no longer active.
        connected3 = false;
        Log.e("jordan", "openConfirmCycleDialog2: isStack");
        connected = false;
        disconnectBt();
        confirmDialog2.dismiss();
    }

    private void cancelAndDisconnect(DialogInterface dialog, int which) {
        // The dialog is cancelled before the BLE service is told to disconnect.
        dialog.cancel();
        bleService.disconnect();
    }

    private void onVendorInputConfirm(View inputView, DialogInterface dialog, int which) {
        EditText vendorInputEdit = (EditText) inputView.findViewById(R.id.item_input_vendorid);
        StringBuilder handshake;
        handshake = new StringBuilder(vendorInputEdit.getText().toString());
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
        imm.hideSoftInputFromWindow(vendorInputEdit.getWindowToken(), 0);
    }

    private void logoutOnDismiss(DialogInterface dialog) {
        logout(null);
    }

    private void handleSelectPayClick(final SelectPointsStartDialog selectPointsStartDialog, int choice) {
        // Only choices 1 and 2 are handled. Any other value sends nothing and leaves the dialog
        // open.
        if (choice == 1) {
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
        } else if (choice == 2) {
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

                            // finished cycles stay listed for one more hour; one whose hour ran out is dropped
                            if(!status.isInHour() && (remain + 3600000L) > timeLeft) {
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

            ConfigManager.saveSuccTimes(ConfigManager.getSuccTimes() + 1);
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
                        // The same reply carries the account's points and their redeem rate.
                        AppConfig.accountPointsInfo = gson.fromJson(message, AccountPoints.class);
                        ConfigManager.saveAccountPointsInfo(gson.toJson(AppConfig.accountPointsInfo));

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

    public final void initPriceDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view1 = inflater.inflate(R.layout.bottomsheet_main, null);
        moneyText = view1.findViewById(R.id.bottomsheet_money);
        labelIdText = view1.findViewById(R.id.bottomsheet_labelid);
        instructionText = view1.findViewById(R.id.text_bottomsheet_inst);
        counterText = view1.findViewById(R.id.text_bottomsheet_tostart);
        backgroundImage = view1.findViewById(R.id.iv_top_bac);
        // The listener fields are read now. If they are reassigned later, the buttons keep the old
        // values, so set them before calling this.
        view1.findViewById(R.id.btn_bottomsheet_cancel).setOnClickListener(cancelClickListener2);
        view1.findViewById(R.id.btn_bottomsheet_ok).setOnClickListener(cycleRightClickListener);
        priceDialog = new Dialog(mContext, R.style.dialog2);
        // The back key cannot close the sheet. Only the cancel and ok buttons act on it.
        priceDialog.setCancelable(false);
        priceDialog.setContentView(view1);

        Window window = priceDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The sheet spans the full screen width and is pinned to the bottom.
        attributes.width = displayMetrics.widthPixels;
        //用dp设定
        int dp_number = 400;
        // Height is a fixed 400 dp whatever the screen size. At a density of 2.0 that is 800 px.
        attributes.height = (int) Utils.dp2px(dp_number, this);
        priceDialog.getWindow().setAttributes(attributes);

        if (priceDialog != null && priceDialog.isShowing()) {
            Log.e("robin", "initPriceDialog: 显示");
            priceDialog.dismiss();
        } else {
            Log.e("robin", "initPriceDialog: 不显示");
        }
    }

    //被邀请的账户接受或拒绝主账户的邀请
    public final void showInvitationDialog() {
        new StringBuilder().append("showInvitationDialog: 当前inviteTimes==").append(inviteTimes);
        // Shows nothing once inviteTimes runs past the list. An empty list gives size() - 1 == -1,
        // so nothing is shown.
        if (inviteTimes <= invitationList.size() - 1) {
            String main_email = invitationList.get(inviteTimes).getMain_email();
            String apply_id = invitationList.get(inviteTimes).getApply_id();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_del, null);
            TextView content = view.findViewById(R.id.text_content);
            TextView declined = view.findViewById(R.id.tv_Del);
            TextView accepted = view.findViewById(R.id.tv_can);
            content.setText(getString(R.string.invitation_from) + main_email + getString(R.string.if_accept));
            declined.setText(getString(R.string.declined));
            accepted.setText(getString(R.string.accept));

            declined.setOnClickListener(view1 -> {
                //拒绝
                onInviteDeclined(apply_id, view1);
            });
            accepted.setOnClickListener(view1 -> {
                //接受
                onInviteAccepted(apply_id, view1);
            });
            // Only one invitation dialog may be up at a time. The flag is cleared here, so later
            // calls build the view but do not show it until the flag is set back to true.
            if (canShowInvitation) {
                confirmDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext).setView(view).create();
                confirmDialog.setCancelable(false);
                confirmDialog.setTitle(getString(R.string.account_invitation_title));
                canShowInvitation = false;
                confirmDialog.show();
            }

        }
    }

    public final void updateMachineInputLayout(String value) {
        int valueNum = 2;
        // A null or empty value falls back to 2. A value that is not a number throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(value)){
            valueNum = Integer.parseInt(value);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.rlInputMachineNumber.getLayoutParams();
        // Values 2 and 3 show both the manual-entry and the QR-scan tiles, with entry pushed left
        // by bias 0.07. Any other value shows manual entry alone, centred at 0.5.
        if (valueNum == 2 || valueNum == 3){
            layoutParams.horizontalBias = 0.07F;
            binding.rlInputMachineNumber.setLayoutParams(layoutParams);
            binding.gScanQrCodeGroup.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setVisibility(View.VISIBLE);
            binding.rlScanQrCode.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setOnClickListener(retryClickListener);
            binding.rlScanQrCode.setOnClickListener(scanStopClickListener);
        }else{
            layoutParams.horizontalBias = 0.5F;
            binding.rlInputMachineNumber.setLayoutParams(layoutParams);
            binding.rlInputMachineNumber.setVisibility(View.VISIBLE);
            binding.rlInputMachineNumber.setOnClickListener(retryClickListener);
            binding.gScanQrCodeGroup.setVisibility(View.GONE);
        }
    }

    public final void showWalletPopWindow() {
        // The arrow flips while the popup is open. It is turned back on selection and on dismiss.
        binding.ivChangeWalletIcon.setRotation(180);
        CommmonPopWindow.showWallet(MainActivity.this, binding.llChangeWallet, idleCounter, AppConfig.APP_SUCCESS_WALLET_LIST, new CommmonPopWindow.UserClickListener() {
            @Override
            public void getUserPosition(int userPosition) {
                setStateCode(MainActivity.this, userPosition);
                getBinding(MainActivity.this).ivChangeWalletIcon.setRotation(0);
                // The choice is written into global AppConfig and persisted, so other screens see
                // the new wallet and balance.
                AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getTransType();
                AppConfig.APP_SETTING_BALANCE = Utils.formatTouchBalance(AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getBalance() + "");

                AppConfig.APP_WALLETCARD_SUCCESS = "success".equals(AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getStatus());

                ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 1);
                getBinding(MainActivity.this).tvChangeWalletName.setText(AppConfig.APP_SUCCESS_WALLET_LIST.get(userPosition).getName());
                Log.e("robin", "getUserPosition: 点击了" + AppConfig.APP_SETTING_WALLET);
                // For wallet "1", the machine state is reset when checkWalletState rejects the
                // wallet. Other wallets hide the bonus balance and the add-funds button.
                if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
                    refreshBalanceView(MainActivity.this, 1);
                    getBinding(MainActivity.this).tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
                    if (!checkWalletState(MainActivity.this)) {
                        resetMachineState(MainActivity.this);
                    }
                } else {
                    getBinding(MainActivity.this).tvBonusBalance.setVisibility(View.GONE);
                    getBinding(MainActivity.this).ivAddFunds.setVisibility(View.GONE);
                    refreshBalanceView(MainActivity.this, 1);
                    getBinding(MainActivity.this).tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
                }
            }

            @Override
            public void onDismissL() {
                getBinding(MainActivity.this).ivChangeWalletIcon.setRotation(0);
            }
        });
    }

    public final void updateTransStatus() {
        Drawable drawable;
        anchorView = getLayoutInflater().inflate(R.layout.popwindow_trans_status, null);

        ImageView headImg = anchorView.findViewById(R.id.pop_trans_img);
        Drawable popDrawable;
        // Statuses 2 and 4 show yellow "verified", 3 and 5 show red "unverified", and anything
        // else shows green "verified".
        switch (AppConfig.APP_TRANSACTION_STATUS) {
            case 2:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_warn, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.trans_status_yellow));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_verified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_yellow, null);
                headImg.setContentDescription(getString(R.string.trans_status_yellow));
                headImg.setImageDrawable(popDrawable);
                break;
            case 3:
            case 5:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_err, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.machine_use2));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_unverified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_red, null);
                headImg.setContentDescription(getString(R.string.trans_status_red));
                headImg.setImageDrawable(popDrawable);
                break;
            case 4:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_warn, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.trans_status_yellow));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_verified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_yellow, null);
                headImg.setContentDescription(getString(R.string.trans_status_yellow));
                headImg.setImageDrawable(popDrawable);
                break;
            default:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.trans_status_right, null);
                binding.ultvTransStatus.setTextColor(getResources().getColor(R.color.color_green));
                binding.ultvTransStatus.setText(getResources().getString(R.string.trans_verified));
                popDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.pop_trans_green, null);
                headImg.setContentDescription(getString(R.string.trans_status_green));
                headImg.setImageDrawable(popDrawable);
                break;
        }

        // The status is persisted on every refresh, whichever branch ran.
        ConfigManager.saveTranSactionStatus(AppConfig.APP_TRANSACTION_STATUS);
        // ResourcesCompat.getDrawable may return null. setCompoundDrawables draws using the
        // drawable's own bounds, which is why they are set first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.ultvTransStatus.setCompoundDrawables(null, null, drawable, null);
        }
        // The popup width comes from the header image's intrinsic width and is handed to
        // selectCycle on click.
        int popWidth = popDrawable.getIntrinsicWidth();
        binding.ultvTransStatus.setOnClickListener(view1 -> selectCycle(popWidth,view1));
    }

    /**
     * 显示求评弹窗
     */
    public final void showRatingDialog() {
        // The rating flag is cleared before showing, so this prompt appears at most once per saved
        // flag.
        ConfigManager.saveCanRating(false);
        //构造加载自定义布局
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_rating, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setView(dialogView)
                .setCancelable(false)
                .create();
        // builder.show() builds and shows the dialog. That instance is the one passed to both
        // button handlers so they can dismiss it.
        final androidx.appcompat.app.AlertDialog alertDialog = builder.show();
        //dialog的标题
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        dialogTitle.setText(getString(R.string.rating_dialog_title, getString(R.string.app_name)));
        //launch rating
        dialogView.findViewById(R.id.btn_rate_now).setOnClickListener(view -> onRateNowClicked(alertDialog, view));
        dialogView.findViewById(R.id.btn_remind_me_later).setOnClickListener(view -> onRatingDismissed(alertDialog, view));
    }

    public final boolean isAndroid13OrAbove() {
        // TIRAMISU is API level 33.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }


    public final void showHomeExitDialog() {
        // Opening the exit dialog also clears the rating flag, so the rating prompt is not offered
        // afterwards.
        ConfigManager.saveCanRating(false);
        CommonDialog.openDialog(MainActivity.this, getString(R.string.dig_btn_home_yes1), "", getString(R.string.dig_btn_home_no1), "", String.format(getString(R.string.dig_msg_home_1), getString(R.string.app_name)), -1, false,
                //yes
                (dialogInterface, i) -> showSaveDialog(dialogInterface, i),
                null,
                //NO
                (dialogInterface, i) -> showHashDialog(dialogInterface, i),
                null);
    }


    // 根据蓝牙名称前缀返回机器类型
    public final int getMachineTypeByName(String str) {
        // This method has side effects. It clears per-connection state before classifying the
        // name, so call it only when a new device is chosen.
        cardFlag = false;
        balanceText = "0";
        dialogCount = 0;
        lastError = "";
        supplementTransId = "";
        connectedOk = false;
        // The log line accepts a null name, but the first startsWith below throws
        // NullPointerException on null.
        Log.e("robin", "isNewBtName: " + str + "---deviceAddress: " + deviceAddress);
        adCounter = 0;
        // The first matching prefix wins, so the order of these checks matters if one prefix
        // starts another.
        if (str.startsWith(MachineNameType.MACHINE_LO.getName())) {
            return MachineNameType.MACHINE_LO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_LF.getName())) {
            return MachineNameType.MACHINE_LF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_CO.getName())) {
            return MachineNameType.MACHINE_CO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_CF.getName())) {
            return MachineNameType.MACHINE_CF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_SO.getName())) {
            return MachineNameType.MACHINE_SO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_SF.getName())) {
            return MachineNameType.MACHINE_SF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_DO.getName())) {
            return MachineNameType.MACHINE_DO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_DF.getName())) {
            return MachineNameType.MACHINE_DF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_AO.getName())) {
            return MachineNameType.MACHINE_AO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_AF.getName())) {
            return MachineNameType.MACHINE_AF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_BO.getName())) {
            return MachineNameType.MACHINE_BO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_BF.getName())) {
            return MachineNameType.MACHINE_BF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_EO.getName()) && AppDict.isHASH()) {
            return MachineNameType.MACHINE_EO.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_EF.getName()) && AppDict.isHASH()) {
            return MachineNameType.MACHINE_EF.getType();
        } else if (str.startsWith(MachineNameType.MACHINE_SC.getName()) || str.startsWith(MachineNameType.MACHINE_SD.getName()) || str.startsWith(MachineNameType.MACHINE_WS.getName())
                || str.startsWith(MachineNameType.MACHINE_CS.getName()) || str.startsWith(MachineNameType.MACHINE_CE.getName())) {
            // Five different prefixes all map to the MACHINE_CS type.
            return MachineNameType.MACHINE_CS.getType();
        } else {
            // adCounter was set to 0 above, so an unmatched name returns 0.
            return adCounter;
        }
    }

    /**
     * 展示添加新机器的引导界面
     */
    public final void showStartMachineGuide() {
        // The guide status is saved before the guide is shown, whether or not the user finishes
        // it.
        ConfigManager.saveguideStatus(1);
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener((canvas, rectF) -> drawDashedRect(canvas, rectF))
                .build();

        guideController = NewbieGuide.with(mActivity)
                .setLabel("guide3")
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_stratmachine_message3, R.id.startmachine_got_img)
                        .addHighLightWithOptions(startmachine_message_lin3, HighLight.Shape.RECTANGLE, 0, 0, options1)
                        .setEverywhereCancelable(true))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }
                    @Override
                    public void onRemoved(Controller controller) {
                        startmachine_message_tv3.setTextColor(getResources().getColor(R.color.color_bonus));
                        startmachine_message_tv3_left.setTextColor(getResources().getColor(R.color.color_bonus));
                        startmachine_message_lin3.setBackgroundColor(getResources().getColor(R.color.col01));
                    }
                })
                .alwaysShow(false)
                .setShowCounts(99)
                .show();
        // The highlighted row is recoloured while the guide covers it. onRemoved restores the
        // normal colours.
        startmachine_message_tv3.setTextColor(getResources().getColor(R.color.col01));
        startmachine_message_tv3_left.setTextColor(getResources().getColor(R.color.col01));
        startmachine_message_lin3.setBackgroundColor(0xB1000000);
    }

    /**
     * 根据连接状态设置机器厂商和类型
     */
    public final void judgeMachineType() {
        Log.e("robin", "judgeMachineType: updateReader：" + isDebug + "--isSupportPulseMachine--" + isSupportPulseMachine);
        // In debug mode with pulse support, the manufacturer and type assignment is skipped and
        // the token is fetched directly.
        if (isDebug && isSupportPulseMachine) {
            fetchUploadReaderToken();
        } else {
            // Only states 1, 5, 6 and 7 set the manufacturer and type. States 2 to 4 and unknown
            // states leave roomStatus as it is. roomStatus must be non-null in the assigning
            // cases.
            if (isInitialized) {
                switch (connectionState) {
                    case 2:
                    case 3:
                    case 4:
                    default:
                        break;
                    case 1:
                        roomStatus.setMachine_manufacturer("12");
                        roomStatus.setMachine_type("2");
                        break;
                    case 5:
                        roomStatus.setMachine_manufacturer("11");
                        roomStatus.setMachine_type("2");
                        break;
                    case 6:
                        roomStatus.setMachine_manufacturer("10");
                        roomStatus.setMachine_type("1");
                        break;
                    case 7:
                        roomStatus.setMachine_manufacturer("10");
                        roomStatus.setMachine_type("2");
                        break;
                }
                fetchUploadReaderToken();
            } else {
                checkMachineType();
            }
        }
    }

    public final void resetBottomNavigation() {
        //赋值界面
        mTitle.setVisibility(View.GONE);
        bar_userinfo_line.setVisibility(View.VISIBLE);

        bottom_home_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_home_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));

        bottom_home_img.setImageResource(R.drawable.bottom_home_on);
        bottom_home_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_off);
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);
    }

    public final void onStartMachineClick() {
        // With too little balance, wallets other than "1" get the refill dialog. Wallet "1" gets
        // the add-funds guide and the Bluetooth link dropped.
        if (!validateBalance()) {
            if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
                ui_dialog_refill_account();
                return;
            }

            // Scrolls to the top so the add-funds area the guide points at is on screen.
            binding.svRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            Controller controller = NewbieGuide.with(mActivity).setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                    .setLayoutRes(R.layout.guide_add_funds, R.id.guide_adddounds_remove)
                    .setEverywhereCancelable(false)//设置点击任意位置无反馈
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        getBinding(MainActivity.this).ivAddFunds.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Closing the guide without a mainId ends the unlock flow.
                        if (TextUtils.isEmpty(mainId)) {
                            finishUnlock(MainActivity.this);
                        }
                    }
                }).alwaysShow(true).show();
            // The guide layer is hidden after one second. handler must be set by this point.
            handler.postDelayed(() -> hideGuideLayer(controller), 1000);
            disconnectBt();
            return;
        }

        // Location must pass before any Bluetooth step.
        if (!Utils.checkLocation(mActivity, 1)) {
            return;
        }

        // Counters are reset so each start begins a fresh scan.
        scanCount = 0;
        balanceCode = 0;

        // On Android 12 and later without BLUETOOTH_SCAN, this call only asks for the scan and
        // connect permissions, under request code 7, and does not continue.
        if (bleService.isAndroid12() && !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
            bleService.requestPermission(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 7);
        } else if (bleService.turnOnBluetooth(mActivity, 2)) {
            // With a mainId the vendor dialog needs the network. Without one it opens directly.
            if (!TextUtils.isEmpty(mainId)) {
                if (isNetworkAvailable()) {
                    showVendorIdDialog();
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
                }
            } else {
                showVendorIdDialog();
            }
        }
    }

    public final void startQrScan(){
        // Any earlier connection is dropped and closed so the scanned machine starts from a clean
        // link. The flags below are reset for the same reason.
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
        connected = false;
        cancelled = false;
        connectAttempts = 0;
        amountText2 = "0";
        connecting = false;

        IntentIntegrator intentIntegrator = new IntentIntegrator(MainActivity.this);
        intentIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        intentIntegrator.setPrompt(getString(R.string.qr_code_viewfinder));
        // The capture screen follows device rotation, and the scan is silent. The result comes
        // back through onActivityResult.
        intentIntegrator.setOrientationLocked(false);// 设置是否锁
        intentIntegrator.setBeepEnabled(false);// 设置是否响声
        intentIntegrator.initiateScan();
    }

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

    /**
     * Expects the first child of rlContentMain to be a ViewGroup whose first child is a
     * ConstraintLayout, otherwise the cast throws. 80dp of bottom padding (50 + 30) is reserved
     * before the banner is placed.
     */
    public final void initBannerAd() {
        //修改布局
        ConstraintLayout constraintLayout = ((ConstraintLayout) ((ViewGroup) binding.rlContentMain.getChildAt(0)).getChildAt(0));
        constraintLayout.setPadding(0, 0, 0, Utils.dip2px(this, 50 + 30));
        AdvertisingManager.getInstance().addBannerToRelativeLayoutLocByWidget(this, MainActivity.class.getSimpleName(), mRlRootFrame, R.id.bottom_bar, 2);

        //局部刷新广告
        if (adLevelLoaded) {
            adLevelLoaded = false;
        } else {
            AdvertisingManager.getInstance().loadNativeAd(this);
        }
    }

    /**
     * The three ScanCallback fields are created only on API 21 and above. On older devices they
     * stay null.
     */
    public void initScanCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bleScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    if (bluetoothDevice != null) {
                        String deviceName = bluetoothDevice.getName();
                        // Only 18-character names are considered, which keeps the fixed substring
                        // offsets in range. The tag is characters 2..9, seven in all.
                        if (deviceName != null && deviceName.length() == 18) {
                            Log.e("BtScan", "onScanResult:BTname " + deviceName);
                            //取第3~9位作为设备标识
                            String deviceTag = deviceName.substring(2, 9);
                            // A tag of all X, in any case, is skipped.
                            if (deviceTag.equalsIgnoreCase("XXXXXXX")) {
                                return;
                            }
                            if ("DS".equalsIgnoreCase(deviceTag.substring(0, 2)) || "BOX".equalsIgnoreCase(deviceTag.substring(0, 3))) { //过滤 DS/BOX 设备
                                return;
                            }
                            // Every accepted result bumps deviceCount, and only the result that
                            // brings it to 1 calls handleDeviceFound. Later results are still
                            // recorded below.
                            deviceCount++;
                            new StringBuilder().append("onScanResult: deviceCount[0]==").append(deviceCount).append(" ").append(deviceName);
                            //停止扫描
                            getBluetoothService(MainActivity.this).stopScan(getDeviceScanCallback(MainActivity.this), getDeviceLeScanCallback(MainActivity.this));
                            if (deviceCount == 1)
                                handleDeviceFound(MainActivity.this, bluetoothDevice);
                            //添加搜索到的蓝牙装置
                            discoveredDevices.add(deviceName);
                            if (!deviceTag.equals(AppConfig.SRC)) {
                                int count = 0;
                                // discoveredDevices is a set of full names, so the same name seen
                                // twice counts once. Two different names sharing the tag are
                                // needed to reach 2. Every stored name is 18 characters, so
                                // substring(2, 9) cannot fail.
                                for (Object s : discoveredDevices) {
                                    if (deviceTag.equals(((String) s).substring(2, 9))) count++;
                                }
                                //同一标识的设备搜索到两台及以上时处理
                                if (count >= 2) {
                                    deviceCount++;
                                    //停止扫描
                                    getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getDeviceLeScanCallback(MainActivity.this));
                                    if (deviceCount == 1)
                                        handleDeviceFound(MainActivity.this, bluetoothDevice);
                                }
                            } else {
                                deviceCount++;
                                //停止扫描
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getDeviceLeScanCallback(MainActivity.this));
                                if (deviceCount == 1)
                                    handleDeviceFound(MainActivity.this, bluetoothDevice);
                            }
                        }
                    }
                }
            };
            scanCallback = new ScanCallback() {

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice bluetoothDevice = null;
                    if (result.getDevice() != null) {
                        bluetoothDevice = result.getDevice();
                    }
                    // When AppDict.isPILIP() is true, every result of this callback is ignored.
                    if (AppDict.isPILIP()) return;
                    if (bluetoothDevice != null && getBluetoothService(MainActivity.this) != null) {
                        String deviceName = bluetoothDevice.getName();
                        // This runs for every result before any name check, so deviceName may be
                        // null here.
                        sendTwoStringCommand(MainActivity.this, deviceName, bluetoothDevice.getAddress());
                        new StringBuilder().append("onScanResult111111111111: ").append(deviceName);
                        // Branches are tried in this order, and the first match wins: device key,
                        // typed number, account plus room, "Nn" units, device id, and room alone.
                        // Every branch needs the 18-character name. The last three characters
                        // (15..18) are the label, 9..15 is the six-character room and 0..2 is the
                        // account.
                        if (deviceName != null && deviceName.length() == 18 && deviceName.substring(15, 18).equals(getDeviceKey(MainActivity.this))) {
                            setDeviceKey(MainActivity.this, deviceName);
                            //停止扫描
                            getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                            deviceAddress = bluetoothDevice.getAddress();

                            // A unit reporting remaining cycles is handed to handleRemainingCycles
                            // instead of being connected. Only a count of zero or less leads to
                            // connect().
                            setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                            if (getRemainingCycles(MainActivity.this) > 0) {
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                btInputNum = "";
                                setRoomId2(MainActivity.this, "");
                                setLabelId2(MainActivity.this, "");
                                handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                            } else {
                                //蓝牙连接
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                onMachineFound();
                                btInputNum = "";
                                setRoomId2(MainActivity.this, "");
                                setLabelId2(MainActivity.this, "");
                            }
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(15, 18).equals(btInputNum)) {
                            setDeviceKey(MainActivity.this, deviceName);
                            //停止扫描
                            getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                            deviceAddress = bluetoothDevice.getAddress();

                            setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                            if (getRemainingCycles(MainActivity.this) > 0) {
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                btInputNum = "";
                                handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                            } else {
                                new StringBuilder().append("onScanResult: 输入labelID  ").append(deviceAddress);
                                //蓝牙连接
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                onMachineFound();
                                btInputNum = "";
                            }
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(0, 2).equals(getAccountId(MainActivity.this)) && deviceName.substring(9, 15).equals(getRoomId2(MainActivity.this))) {
                            setDeviceKey(MainActivity.this, deviceName);
                            //停止扫描
                            getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                            deviceAddress = bluetoothDevice.getAddress();

                            setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                            if (getRemainingCycles(MainActivity.this) > 0) {
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                setRoomId2(MainActivity.this, "");
                                setLabelId2(MainActivity.this, "");
                                handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                            } else {
                                //蓝牙连接
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                onMachineFound();
                                setRoomId2(MainActivity.this, "");
                                setLabelId2(MainActivity.this, "");
                            }
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.startsWith("Nn")) {
                            if (deviceName.substring(15, 18).equalsIgnoreCase("xxx"))
                                return;
                            //当前标签号及其下一个标签号（补齐三位）
                            String tempLabel1 = deviceName.substring(15, 18);
                            // The label must be digits, or Integer.parseInt throws
                            // NumberFormatException inside the scan callback.
                            int tempLabel2 = Integer.parseInt(deviceName.substring(15, 18));
                            tempLabel2++;
                            // Pads the next label back to three digits: "007" becomes "008" and
                            // "041" becomes "042". "999" gives "1000", which keeps four characters
                            // and can never equal a three-character label.
                            String newBTInputNum = tempLabel2 + "";
                            if (newBTInputNum.length() == 1) {
                                newBTInputNum = "00" + Integer.parseInt(newBTInputNum);
                            } else if (newBTInputNum.length() == 2) {
                                newBTInputNum = "0" + Integer.parseInt(newBTInputNum);
                            }
                            new StringBuilder().append("onScanResult: 扫描stack machine   tempLabel1==").append(tempLabel1).append("   tempLabel2==").append(newBTInputNum).append("   mOldQrCode==").append(getDeviceId(MainActivity.this)).append("   newBTInputNum==").append(btInputNum);
                            if (deviceName.substring(9, 15).equals(getRoomId2(MainActivity.this))) {
                                setDeviceKey(MainActivity.this, deviceName);
                                new StringBuilder().append("onScanResult: 扫描stack machine，mDeviceSNO==").append(getRoomId2(MainActivity.this));
                                //停止扫描
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                deviceAddress = bluetoothDevice.getAddress();
                                setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                                if (getRemainingCycles(MainActivity.this) > 0) {
                                    getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                    setRoomId2(MainActivity.this, "");
                                    connected = true;
                                    // Stores the pair as "current/#next", for example "041/#042".
                                    MainActivity.this.deviceName = tempLabel1 + "/#" + newBTInputNum;
                                    handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                                } else {
                                    //停止扫描并连接
                                    getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                    onMachineFound();
                                    setRoomId2(MainActivity.this, "");
                                    connected = true;
                                    //重绑label ID
                                    MainActivity.this.deviceName = tempLabel1 + "/#" + newBTInputNum;
                                }
                            } else if (tempLabel1.equals(btInputNum) || newBTInputNum.equals(btInputNum) || tempLabel1.equals(getDeviceId(MainActivity.this)) || newBTInputNum.equals(getDeviceId(MainActivity.this))) {
                                setDeviceKey(MainActivity.this, deviceName);
                                //停止扫描
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                deviceAddress = bluetoothDevice.getAddress();
                                setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                                if (getRemainingCycles(MainActivity.this) > 0) {
                                    getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                    btInputNum = "";
                                    setDeviceId(MainActivity.this, "");
                                    handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                                } else {
                                    //蓝牙连接
                                    getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                    onMachineFound();
                                    btInputNum = "";
                                    setDeviceId(MainActivity.this, "");
                                }
                            }
                        } else if (deviceName != null && deviceName.length() == 18
                                && deviceName.substring(15, 18).equals(getDeviceId(MainActivity.this))) {
                            setDeviceKey(MainActivity.this, deviceName);
                            //停止扫描
                            getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                            deviceAddress = bluetoothDevice.getAddress();
                            setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                            if (getRemainingCycles(MainActivity.this) > 0) {
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                            } else {
                                //蓝牙连接
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                onMachineFound();
                                setDeviceId(MainActivity.this, "");

                            }
                        } else if (deviceName != null && deviceName.length() == 18
                                && deviceName.substring(9, 15).equals(getRoomId2(MainActivity.this))) {
                            setDeviceKey(MainActivity.this, deviceName);
                            //停止扫描
                            getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                            deviceAddress = bluetoothDevice.getAddress();
                            setRemainingCycles(MainActivity.this, parseRemainingCycles(MainActivity.this, deviceName));
                            if (getRemainingCycles(MainActivity.this) > 0) {
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                handleRemainingCycles(MainActivity.this, getRemainingCycles(MainActivity.this));
                            } else {
                                //蓝牙连接
                                getBluetoothService(MainActivity.this).stopScan(getScanCallback(MainActivity.this), getMachineLeScanCallback(MainActivity.this));
                                onMachineFound();
                                setDeviceId(MainActivity.this, "");

                            }

                        }
                    }
                }
            };
            bleAltScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    String deviceName = bluetoothDevice.getName();
                    new StringBuilder().append("onScanResult: ").append(deviceName);
                    String deviceAddress = bluetoothDevice.getAddress();
                    // String.matches must cover the whole upper-cased name. Entries are keyed by
                    // address, so a later result for the same address replaces the earlier one.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.toUpperCase().matches(getString(R.string.bt_name_matches))) {
                        //缓存名称符合规则的机器
                        CheckMachine checkMachine = new CheckMachine();
                        checkMachine.setMachineName(deviceName);
                        machineMap.put(deviceAddress, checkMachine);
                    }


                }
            };
        }
    }

    /**
     * Returns false when no wallet is configured. In wallet mode "1", a positive account balance
     * or positive points is enough. Points count only when location points are on and mainId is
     * empty. A balance of 0 with 0 points falls through to false.
     */
    public final boolean validateBalance() {
        if (AppConfig.APP_SUCCESS_WALLET_LIST.size() == 0) {
            return false;
        }
        if ("1".equals(AppConfig.APP_SETTING_WALLET)) {
            String acc = AppConfig.ACCOUNT_BALANCE;
            double acct = 0.00;
            // A missing or unparsable balance shows a toast and returns false.
            if (acc != null) {
                try {
                    acct = Double.parseDouble(acc);
                    new StringBuilder().append("validateBalance: acct==").append(acct).append("---").append(TextUtils.isEmpty(mainId));

                    int points = 0;
                    if (AppConfig.LOCATION_OPEN_POINTS && TextUtils.isEmpty(mainId)) {
                        points = AppConfig.accountPointsInfo.getPoints();
                    }
                    if (acct > 0 || points > 0) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(MainActivity.this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // APP_SETTING_BALANCE must be an integer string: "0.5" or null throws
            // NumberFormatException here, which is not caught.
            if (Integer.parseInt(AppConfig.APP_SETTING_BALANCE) <= 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //去重合并邀请列表
    public final synchronized void addInvites(List invitations) {
        for (CheckInviteResponse.DataBean bean : (List<CheckInviteResponse.DataBean>) invitations) {
            if (!invitationList.contains(bean)) {
                invitationList.add(bean);
            }
        }
    }

    /**
     * Checks whether one more step still fits before changing anything. Advancing would make
     * arr[7] grow by arr[4], so the test is the next arr[7] plus the remaining minutes against the
     * limit in arr[0]. Equality still advances. For example, with arr = {60, 100, 50, 10, 5, 0,
     * 100, 10, 100} and 40 minutes, 10 + 5 + 40 = 55 is not over 60. arr[5] becomes 1, arr[6] and
     * arr[8] become 150, and arr[7] becomes 15. The array must hold at least nine ints and is
     * changed in place. It is left untouched when this returns false.
     */
    public final boolean tryAdvanceTopOff(int[] arr, String invite) {
        int remainingTime = getRemainingMinutes(invite);
        new StringBuilder().append("remainingTime: ").append(remainingTime);
        //检查当前还是否满足下一个补币的标准
        new StringBuilder().append("topOffInfo[0]: ").append(arr[0]);
        new StringBuilder().append("topOffInfo[7] + topOffInfo[4] + remainingTime: ").append(arr[7] + arr[4] + remainingTime);
        new StringBuilder().append("topOffInfo[7] + topOffInfo[4] + remainingTime > topOffInfo[0]: ").append(arr[7] + arr[4] + remainingTime > arr[0]);
        if (arr[7] + arr[4] + remainingTime > arr[0]) {
            return false;
        }

        arr[5]++;
        // arr[6], arr[7] and arr[8] are always rebuilt from the bases in arr[1] and arr[3] times
        // the step count. They are never adjusted by a delta, so advance and retreat stay exact
        // inverses.
        arr[6] = arr[1] + (arr[2] * arr[5]);
        arr[7] = arr[3] + (arr[4] * arr[5]);
        arr[8] = arr[1] + (arr[2] * arr[5]);

        return true;
    }

    /**
     * Undoes one step of tryAdvanceTopOff. The step count never goes below zero, and at zero
     * nothing changes and false is returned.
     */
    public final boolean retreatTopOff(int[] arr) {
        if (arr[5] <= 0) {
            return false;
        }
        arr[5]--;
        arr[6] = arr[1] + (arr[2] * arr[5]);
        arr[7] = arr[3] + (arr[4] * arr[5]);
        arr[8] = arr[1] + (arr[2] * arr[5]);
        return true;
    }

    /**
     * Decrypts the code with AppConfig.VENDOR_ID, then turns the hex into text. The code is valid
     * only when the text contains both "sn" and "vp" and has no '<' or '>'. Empty output at either
     * stage yields false.
     */
    public final Boolean isValidQrCode(String qrCode) {
        String validationString = Encrypt.QRCodeDecrypt(AppConfig.VENDOR_ID, qrCode);
        if (TextUtils.isEmpty(validationString)) return false;
        validationString = ByteUtils.hexStringToString(validationString);
        if (validationString == null || validationString.equals("")) {
            // Error
            return false;
        } else {
            return validationString.contains("sn") && validationString.contains("vp") && !validationString.contains("<") && !validationString.contains(">");
        }
    }

    /**
     * Scanning and the timer are stopped before the name is parsed, so they stay stopped even when
     * parsing fails.
     */
    public final void handleFoundDevice(BluetoothDevice device) {
        if (device == null) {
            return; // Exit if the device is null.
        }

        String deviceName = device.getName(); // Retrieve device name.
        if (deviceName == null) {
            return; // Exit if no device name.
        }

        deviceFound = true; // Mark device as found.
        bleService.stopScan(bleScanCallback, leScanCallback); // Stop BLE scanning.
        scanTimer.cancel(); // Stop the scanning timer.

        try {
            // The serial is seven characters, taken from index 8 for names starting with "TTICRBT"
            // (any case) and from index 2 otherwise. A name shorter than the start index plus 7
            // throws; deviceFound is then cleared, and deviceSerialNo keeps its previous value.
            int startIndex = deviceName.toUpperCase().startsWith("TTICRBT") ? 8 : 2; // Determine substring start index based on device name.
            deviceSerialNo = deviceName.substring(startIndex, startIndex + 7); // Extract substring for serial number.
        } catch (Exception e) {
            deviceFound = false; // Reset flag on error.
        }
    }

    /**
     * Disconnects before closing, and does nothing when the service is not bound.
     */
    public final void disconnectBle() {
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
    }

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
        if (v.getId() == R.id.tv_add_card) {
            if (isNetworkAvailable()) {
                startActivity(new Intent(this, MyAccountWebActivity.class));
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
            }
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
            } else if (ConfigManager.getCanRating()) {
                // Leaving home asks once whether the user enjoys the app (rating or feedback).
                showHomeExitDialog();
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
        deviceId = "";
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));
        View view = getLayoutInflater().inflate(R.layout.item_input_vendorid, null);
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> cancelAndDisconnect(dialog, which));
        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> onVendorInputConfirm(view, dialog, which));
        builder.setCancelable(false);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // getButton is called after show(), since AlertDialog buttons exist only once the dialog
        // is shown.
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.color_button_back));
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mContext, R.color.color_button_back));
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

    /**
     * Disconnects Bluetooth when the user leaves with the home or recent-apps key.
     */
    public class HomeWatcherReceiverMainAct extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                new StringBuilder().append("reason =").append(reason);
                // Only the home and recent-apps reasons disconnect; other reasons that close
                // system dialogs are ignored.
                if (TextUtils.equals("homekey", reason) || TextUtils.equals("recentapps", reason)) {
                    disconnectBt();
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigManager.initData();
        super.onCreate(savedInstanceState);

        binding = ContentMainBinding.inflate(getLayoutInflater());

        initFrame(binding.getRoot());

        resetBottomNavigation();
        showBottomBar();
        // Init price dialog
        initPriceDialog();

        // finish() does not return, so the rest of onCreate still runs after redirecting to SRC
        // setup or sign-in.
        if ("".equals(AppConfig.SRC)) {
            startActivity(new Intent(this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class));
            finish();
        } else
        if ("".equals(AppConfig.USER_ID)) {
            startActivity(SignInActivity2.getCallingIntent(this));
            finish();
        }

        if(AppDict.isAVSPINCYCLE()){
            binding.vMyCyclesTipsIcon.setImageDrawable(getResources().getDrawable(R.drawable.machine_icon));
            binding.vStartMachineTipsIcon.setImageDrawable(getResources().getDrawable(R.drawable.machine_icon));
        }

        Log.e("robin", "onCreate AppConfig.ACCOUNT_BALANCE: " +  AppConfig.ACCOUNT_BALANCE);
        Intent intent = getIntent();
        // The "signin" extra defaults to false when the intent does not carry it.
        dialogShowing = intent.getBooleanExtra("signin", false);
        if ("".equals(AppConfig.SRC)) {
            Utils.changeActivity(this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
        }


        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .fullWidth()
                .setContentView(R.layout.dialog_alert_pp_tc)
                .create();
        confirmAlertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .fullWidth()
                .setContentView(R.layout.dialog_alert_pp_tc)
                .create();


        updateMachineInputLayout(AppConfig.MACHINE_METHOD);

        // Horizontal style with a max of 5. The null percent format and the empty number format
        // hide both progress texts.
        loadingDialog = new ProgressDialog(mContext, 0);
        loadingDialog.setProgressPercentFormat(null);
        loadingDialog.setProgressNumberFormat("");
        loadingDialog.setCancelable(true);
        loadingDialog.setMax(5);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        boolean usedPrivacy = true;

        List<String> list = ConfigManager.getPrivacyList();
        // The privacy dialog is needed unless this user has already accepted it
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (AppConfig.USER_ID.equals(list.get(i))) {
                    usedPrivacy = false;
                }
            }
        }
        // The privacy dialog is needed when the flag is "1" or when the user id is not in the
        // accepted list. A null list counts as not accepted.
        if ("1".equals(AppConfig.SHOW_PIRVACY) || usedPrivacy) {
            CenterDialog dialog = new CenterDialog(this, R.layout.dialog_privacy, new int[]{
                    R.id.dialog_privacy_cancel, R.id.dialog_privacy_ok});
            dialog.setOnCenterItemClickListener(this);
            dialog.setCancelable(false);

            dialog.setOnCancelListener(dialog1 -> {
                logoutOnDismiss(dialog1);
            });
        }

        updateTransStatus();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialogSecondary = new ProgressDialog(this);
        progressDialogSecondary.setCancelable(false);
        progressDialogTertiary = new ProgressDialog(this);
        progressDialogTertiary.setCancelable(false);

        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);

        homeWatcherReceiver = new HomeWatcherReceiverMainAct();

        // The flag overload is used only on Android 13 and above, where RECEIVER_NOT_EXPORTED
        // keeps other apps from sending to this receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//注册Home键广播
        if (isAndroid13OrAbove()) {
            this.registerReceiver(homeWatcherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(homeWatcherReceiver, filter);
        }

        cycleLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        errorCount = cycleLayoutManager.findFirstVisibleItemPosition();
        // Reverse layout plus stack-from-end keeps the list anchored at its end, so item 0 shows
        // at the right.
        cycleLayoutManager.setStackFromEnd(true);
        cycleLayoutManager.setReverseLayout(true);

        binding.rvCycleList.setLayoutManager(cycleLayoutManager);
        binding.rvCycleList.addItemDecoration(new MyCyclesItemDecoration(this));
        binding.rvCycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearManager == null) {
                    return;
                }
                int firstComplete = linearManager.findFirstCompletelyVisibleItemPosition();
                // With reverse layout, position 0 sits at the right edge. When it is fully visible
                // the right arrow turns grey, and when the last item is fully visible the left
                // arrow does.
                if (firstComplete == 0 && cycleList.size() > 4) {
                    binding.ivCyclesClickRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_right_gray), null));
                }
                int last = linearManager.findLastCompletelyVisibleItemPosition();
                if (last == linearManager.getItemCount() - 1 && cycleList.size() > 4) {
                    binding.ivCyclesClickLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_left_gray), null));
                }
                // Both arrows turn blue only when neither end item is fully visible.
                if (firstComplete > 0 && last < linearManager.getItemCount() - 1 && cycleList.size() > 4) {
                    binding.ivCyclesClickLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_left_blue), null));
                    binding.ivCyclesClickRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), (R.drawable.click_right_blue), null));
                }
            }
        });
        cyclesAdapter = new HomeCyclesAdapter(this, null);
        binding.rvCycleList.setAdapter(cyclesAdapter);
        logBuffer = new StringBuffer();
        logBufferB = new StringBuffer();
        // BLE
        connectionState2 = BluetoothProfile.STATE_DISCONNECTED;
        initScanCallback();

        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        DrawableCanClose();

        handler = new Handler();

        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy unbinds only while
        // bleService is non-null.
        bindService(new Intent(this, BluetoothLeService.class), bleServiceConnection, BIND_AUTO_CREATE);

        binding.ivAddFunds.setOnClickListener(addFundsClickListener);
        binding.rlRefill.setOnClickListener(addFundsClickListener);

        // The cycle countdowns post HomeMachineTimerEvent, which onMachineFinish receives.
        EventBus.getDefault().register(this);
        restoreCycles();

        userIdView.setText(AppConfig.USER_NAME);
        if(Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) >= 2420){
            userIdView.setOnClickListener(changeAccountClickListener);

        }


        // When mainId is set, mainName replaces the user name set a few lines earlier.
        if(TextUtils.isEmpty(mainId)){
            userIdView.setText(AppConfig.USER_NAME);
        }else{
            userIdView.setText(mainName);
        }


        // Devices without BLE get a dialog and the activity finishes, since the screen depends on
        // Bluetooth LE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.bt_not_support), getString(R.string.device_not_support_bt));
            this.finish();
        }
        new StringBuilder().append("onCreate: RegistrationActivity.RECEIVE_CODE==").append(RegistrationActivity.RECEIVE_CODE);


        if("cycleNotification".equals(getIntent().getStringExtra("fromWhat"))){
            CommonDialog.openSingleDialog(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), dialog -> {clearCycleInfo(dialog);});
        }


        if(MyApplication.getInstance().isSelectedLanguage) {
            Log.e("Main_onCreate", "set default language");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AppConfig.USER_ID);
            // The language code sent is "1" for en, "2" for fr and "5" for es. Any other language
            // sends the request without a language parameter.
            switch(AppConfig.CURRENT_LANGUAGE){
                case "en":
                    params.put("language", "1");
                    break;
                case "es":
                    params.put("language", "5");
                    break;
                case "fr":
                    params.put("language", "2");
                    break;
            }
            WbApiModule.selectLanguageRequest(checkInviteCallback, params);
        }


        btPresenter = new BTMainPresenter<>(this);


        binding.tvAddCard.setOnClickListener(this);

        checkCutOffDate(AppConfig.VENDOR_ID);


        sendPTHandler = new MySendPTHandler(this);

        binding.llChangeWallet.setOnClickListener(view -> {
            onWalletListClick(view);
        });

    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered inside the try because unregisterReceiver throws for a
        // receiver that isn't registered. A throw there must not skip the BLE teardown below.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AdvertisingManager.getInstance().dismissNativeAd();
        AdvertisingManager.getInstance().destroyNativeAd();
        try {
            if (homeWatcherReceiver != null) {
                unregisterReceiver(homeWatcherReceiver);
            }
            if (lifetimeReceiver != null) {
                unregisterReceiver(lifetimeReceiver);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan is stopped and the link dropped before unbinding. bleService is then set to
        // null so this teardown cannot run twice.
        if (bleService != null) {
            bleService.stopScan(primaryScanCallback, primaryLeScanCallback);
            bleService.disconnect();
            unbindService(bleServiceConnection);
            bleService = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (btPresenter != null) {
            btPresenter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(HomeMachineTimerEvent event) {
        if (cyclesAdapter != null) {
            cyclesAdapter.updateAdapter(event.getDataSet());
        }
        // Arrows are hidden below 4 cycles, while the scroll listener only recolours them above 4.
        // With exactly 4 cycles neither rule applies and the arrows keep their current state.
        if (cycleList.size() < 4) {
            binding.ivCyclesClickRight.setVisibility(View.GONE);
            binding.ivCyclesClickLeft.setVisibility(View.GONE);
        }
        if (event.getTag() == 2) {
            if (event.getDataSet() != null && event.getDataSet().size() > 0) {
                binding.gMyCyclesGroup.setVisibility(View.VISIBLE);
            } else {
                binding.gMyCyclesGroup.setVisibility(View.GONE);
            }
        } else if (event.getTag() == 14) {
            // Restart the countdown of this machine, keyed by "uln,roomId,labelId"
            ct = machineTimerMap.get(event.getStatus().getUln() + "," + event.getStatus().getRoomId() + ","
                    + event.getStatus().getLabelId());
            // The machine's old countdown is cancelled before it is replaced, so only one timer
            // ticks per machine.
            if (ct != null) {
                ct.cancel();
            }
            // Counts down the machine's remaining time with one tick every 60000 ms, i.e. once a
            // minute.
            ct = new BaseActivity.MachineCountDownTimer(event.getStatus().getRemainingTime(), 60000L, statusMap,
                    parentList, event.getStatus());
            ct.start();
            machineTimerMap.put(event.getStatus().getUln() + "," + event.getStatus().getRoomId() + ","
                    + event.getStatus().getLabelId(), ct);
            cycleSaveTime = new Date().getTime();
            // Saved cycles carry the save time after the "/=0=/" separator
            ConfigManager.saveCycleList(gson.toJson(cycleList) + "/=0=/" + cycleSaveTime);
        } else if (event.getTag() == 5) {
            cycleSaveTime = new Date().getTime();
            ConfigManager.saveCycleList(gson.toJson(cycleList) + "/=0=/" + cycleSaveTime);
            // Only the timer map entry is dropped here; a timer already running for this key is
            // not cancelled by this branch.
            machineTimerMap.remove(event.getStatus().getUln() + "," + event.getStatus().getRoomId() + ","
                    + event.getStatus().getLabelId());
            cyclesAdapter.updateAdapter(cycleList);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("cycleNotification".equals(intent.getStringExtra("fromWhat"))) {
            CommonDialog.openSingleDialog(this, intent.getStringExtra("title"), intent.getStringExtra("content"),
                    dialog -> {onCycleNotificationDismissed(dialog);});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("lib934042435", "onPause: +");
        cycleSaveTime = new Date().getTime();
        // Cycles are saved as JSON, then "/=0=/", then the save time in milliseconds, the same
        // format used for events 14 and 5.
        ConfigManager.saveCycleList(new Gson().toJson(cycleList) + "/=0=/" + cycleSaveTime);
        disconnectBt();
        // unregisterReceiver throws for a receiver that isn't registered, so every pause needs a
        // matching registration of both receivers.
        unregisterReceiver(foregroundStateReceiver);
        unregisterReceiver(foregroundReceiver);
        // Marks the activity as paused; it pairs with isFlagM being set on every pause.
        activityState = 5;
        isFlagM = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as from a cancelled request, count as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 0:
                handlePrimaryPermissionResult();
                break;
            case 1:
                handleSecondaryPermissionResult();
                break;
            // Codes 4 and 5 act only when granted; a denial there gives no dialog.
            case 4:
                if (granted) {
                    bleService.turnOnBluetooth(this, 3);
                }
                break;
            case 5:
                if (granted) {
                    bleService.leScanInit();
                }
                break;
            case 6:
                if (granted) {
                    // Scanning starts only if turnOnBluetooth returns true. The previous card
                    // number and scan result are cleared so a new scan starts from nothing.
                    if (bleService.turnOnBluetooth(mActivity, 1)) {
                        bleService.stopScan(secondaryScanCallback, secondaryLeScanCallback);
                        cardNumber = "";
                        lastScanResult = "";
                        // When mainId is set, a network connection is required before scanning.
                        // Otherwise the scan starts without checking.
                        if (!TextUtils.isEmpty(mainId)) {
                            if (isNetworkAvailable()) {
                                startBluetoothScan();
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                                        getString(R.string.err_refill_msg));
                            }
                        } else {
                            startBluetoothScan();
                        }
                    }
                } else {
                    // Denial is recorded and the progress bar is turned off, so the UI does not
                    // stay in its loading state.
                    btPermissionDenied = Boolean.TRUE;
                    CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt),
                            getString(R.string.grant_bt_permission));
                    progressBarOff();
                }
                break;
            case 7:
                if (granted) {
                    if (bleService.turnOnBluetooth(mActivity, 2)) {
                        if (!TextUtils.isEmpty(mainId)) {
                            if (isNetworkAvailable()) {
                                continueBluetoothAction();
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                                        getString(R.string.err_refill_msg));
                            }
                        } else {
                            continueBluetoothAction();
                        }
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt),
                            getString(R.string.grant_bt_permission));
                    progressBarOff();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is set only when a native ad is showing at restart. This method never clears
        // it.
        if (AdvertisingManager.getInstance().isNativeAdShow()) {
            adLevelLoaded = true;
        }
    }


    /**
     * Resends the "PT" packet every 3 seconds until its messages are removed.
     */
    public static class MySendPTHandler extends Handler {

        /**
         * Message code for the resend loop; removing messages with this code stops the repeats.
         */
        public static final int MSG_SEND_PT = 4230;
        public final WeakReference activityRef;

        public MySendPTHandler(MainActivity activity) {
            // Bound to the main looper, so sends always run on the UI thread whichever thread
            // created the handler.
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // The activity is held weakly so that queued resend messages do not keep it alive.
            // Once it is collected, this returns without requeueing, which ends the resend loop.
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if(mainActivity == null) {
                return;
            }

            BluetoothLeService bluetoothLeService = MainActivity.getBluetoothService(mainActivity);
            // msg.obj must be the byte[] packet; any other payload fails on this cast.
            bluetoothLeService.sendData((byte[]) msg.obj, "PT");

            // Each run queues the next send 3000 ms later with the same payload, so the packet
            // repeats until MSG_SEND_PT messages are removed from this handler or the activity is
            // collected.
            sendMessageDelayed(obtainMessage(MSG_SEND_PT, msg.obj), 3000);
        }
    }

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
            // Sub-accounts come with portal 2420 (as the change of account): invitations to answer.
            if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) >= 2420) {
                checkInvitations();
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
        // A start verified online since the last visit asks for a rating, while asking is allowed.
        if (ConfigManager.getNeedShowDialog() && ConfigManager.getCanRating()) {
            ConfigManager.saveNeedShowDialog(false);
            showRatingDialog();
        }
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

    // The search, cycle, top-off and connection dialogs, the Bluetooth send and result handling,
    // and the related view helpers.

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

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeductType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface MitigationCommandType {}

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


    /*
     * Members the parts above call under names of their own. Static ones take the activity as their
     * first argument, as the other accessors do.
     */

    // ---- accessors ----

    public static BluetoothLeService getBluetoothService(MainActivity activity) {
        return activity.bleService;
    }

    public static ContentMainBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    public static DisplayQRCodeDialog getQrCodeDialog(MainActivity activity) {
        return activity.qrCodeDialog;
    }

    public static boolean isDialogShowing(MainActivity activity) {
        return activity.dialogShowing;
    }

    public static String getAesKey(MainActivity activity) {
        return activity.aesKey;
    }

    // The 24-character key the last QR deduction was encrypted with.
    public static String getLastMessage(MainActivity activity) {
        return activity.lastMessage;
    }

    public static String getDeviceId(MainActivity activity) {
        return activity.deviceId;
    }

    public static void setDeviceId(MainActivity activity, String id) {
        activity.deviceId = id;
    }

    public static void setCancelled(MainActivity activity, boolean value) {
        activity.cancelled = value;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.messageHandler;
    }

    public static ScanCallback getScanCallback(MainActivity activity) {
        return activity.scanCallback;
    }

    public static ScanCallback getDeviceScanCallback(MainActivity activity) {
        return activity.bleScanCallback;
    }

    public static BluetoothAdapter.LeScanCallback getDeviceLeScanCallback(MainActivity activity) {
        return activity.leScanCallback;
    }

    public static BluetoothAdapter.LeScanCallback getMachineLeScanCallback(MainActivity activity) {
        return activity.leScanCallback2;
    }

    public static ScanCallback getScanCallbackSecondary(MainActivity activity) {
        return activity.secondaryScanCallback;
    }

    public static BluetoothAdapter.LeScanCallback getLeScanCallback2(MainActivity activity) {
        return activity.leScanCallback2;
    }

    /**
     * The key a machine is matched by: the label entered or scanned (lastPayload, three
     * characters), replaced by the machine's full 18-character name once it is found, so it is not
     * matched twice. The 16-character QR code clears it and matches by account and room instead.
     */
    public static String getDeviceKey(MainActivity activity) {
        return activity.lastPayload;
    }

    public static void setDeviceKey(MainActivity activity, String key) {
        activity.lastPayload = key;
    }

    // The six-character room/serial segment of the scanned QR code (cardNumber2).
    public static String getRoomId2(MainActivity activity) {
        return activity.cardNumber2;
    }

    public static void setRoomId2(MainActivity activity, String roomId) {
        activity.cardNumber2 = roomId;
    }

    public static void setLabelId2(MainActivity activity, String labelId) {
        activity.machineLabel = labelId;
    }

    // Minutes the user's own cycle still has on the found machine (machineCount).
    public static void setRemainingCycles(MainActivity activity, int minutes) {
        activity.machineCount = minutes;
    }

    public static int getRemainingCycles(MainActivity activity) {
        return activity.machineCount;
    }

    public static int parseRemainingCycles(MainActivity activity, String deviceName) {
        return activity.getRemainingMinutes(deviceName);
    }

    public static void handleDeviceFound(MainActivity activity, BluetoothDevice device) {
        activity.handleFoundDevice(device);
    }

    // Caches the advertised name under the device address for checkMachines.
    public static void sendTwoStringCommand(MainActivity activity, String deviceName, String address) {
        activity.cacheCheckMachine(deviceName, address);
    }

    // The list position chosen in the wallet popup.
    public static void setStateCode(MainActivity activity, int position) {
        activity.idleCounter = position;
    }

    public static void setNetworkBusy(MainActivity activity, boolean busy) {
        activity.networkBusy = busy;
    }

    public static void setShowCardInfo(MainActivity activity, boolean show) {
        activity.showCardInfo = show;
    }

    public static boolean isNotified(MainActivity activity) {
        return activity.notified;
    }

    public static void setNotified(MainActivity activity, boolean notified) {
        activity.notified = notified;
    }

    public static void setCycleSelectable(MainActivity activity, boolean selectable) {
        activity.cycleSelectable = selectable;
    }

    public static void setSaleSuccess(MainActivity activity, boolean success) {
        activity.saleSuccess = success;
    }

    public static void setTransactionInProgress(MainActivity activity, boolean inProgress) {
        activity.transactionInProgress = inProgress;
    }

    // primary_id of the last deduction.
    public static void setOpenId(MainActivity activity, String openId) {
        activity.openId = openId;
    }

    public static boolean isCycleFinished(MainActivity activity) {
        return activity.cycleFinished;
    }

    // The super cycle is sent to the machine as the card flag of the CI command.
    public static void setDisconnected(MainActivity activity, boolean superCycle) {
        activity.cardFlag = superCycle;
    }

    // ---- flow steps called from callbacks, timers and dialogs ----

    /**
     * Home views after a change of account, balance or wallet: balances, wallet label and the
     * transaction status. The balances are drawn again once the server's account info is in.
     */
    public static void resetMachineState(MainActivity activity) {
        activity.updateBalanceView();
        activity.updateWalletView();
        activity.updateTransStatus();
        WbApiModule.getAccountInfo(new retrofit2.Callback<AccountInfo>() {
            @Override
            public void onFailure(Call<AccountInfo> call, Throwable t) {
                Log.e(TAG, "resetMachineState getAccountInfo onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<AccountInfo> call, Response<AccountInfo> response) {
                if (response.code() == 200 && response.body() != null) {
                    ConfigManager.saveCreditBalance(response.body().getAccountBalance());
                    ConfigManager.saveBonusBalance(response.body().getBonus());
                    activity.updateBalanceView();
                }
            }
        });
    }

    // The reader type is known and is not a pulse reader: upload the reader data with a new token.
    public static void handleMachineType(MainActivity activity) {
        activity.fetchUploadReaderToken();
    }

    public static void onUploadReaderTokenReceived(MainActivity activity) {
        activity.uploadReaderData();
    }

    public static void refreshAfterUploadReaderToken(MainActivity activity) {
        activity.uploadReaderTransaction();
    }

    // The search gave up or was cancelled: the scan state is reset so a new start begins afresh.
    public static void restartFlow(MainActivity activity) {
        activity.activityState = 1;
        activity.scanning = false;
        activity.bleReady = false;
        activity.connecting = false;
        activity.hideBtConnect();
        activity.progressBarOff();
    }

    // Stops every scan, and the link if one is up.
    public static void sendStopCommand(MainActivity activity) {
        if (activity.bleService != null) {
            activity.bleService.stopScan(activity.scanCallback, activity.leScanCallback2);
            activity.bleService.stopScan(activity.leScanCallback3);
        }
        activity.scanning = false;
        if (activity.connecting || activity.commandState != 0) {
            activity.disconnectBt();
        } else {
            activity.dismissConnectProgress();
        }
    }

    // One more round of the machine check scan (startBleScan counts the rounds).
    public static void openBluetoothAfterPaymentDialog(MainActivity activity) {
        activity.startBleScan();
    }

    // One more round of the machine search of the given type (1 scan, 2 enter); scanForDevice
    // counts the rounds and gives up after the fifth.
    public static void setCommandState(MainActivity activity, int type) {
        activity.scanForDevice(type);
    }

    // A usable wallet is selected and shown before the user starts a machine.
    public static void prepareConnection(MainActivity activity) {
        activity.checkWalletSelection();
        activity.updateWalletView();
    }

    // The public key is stored: the balance can now be fetched (type = which request got it).
    public static void forwardE4(MainActivity activity, int type) {
        activity.getNewBalance(type);
    }

    public static void handleQrResponse(MainActivity activity, QRCodeResponse qrResponse, String refreshTime) {
        activity.showQRCodeDialog(qrResponse, refreshTime);
    }

    public static void resumeCycle(MainActivity activity) {
        activity.startQrTimeoutTimer();
    }

    // The referral bonus was confirmed: it is claimed (credited to the bonus) and marked, so it is
    // not offered again.
    public static void onReferralBonusConfirmed(MainActivity activity) {
        activity.requestReferralBonus();
        activity.markReferred();
    }

    public static void refreshBalanceView(MainActivity activity, int type) {
        activity.getNewBalance(type);
    }

    public static boolean checkWalletState(MainActivity activity) {
        return activity.isWalletEnabled();
    }

    // The add-funds guide is gone: the button it hid comes back.
    public static void finishUnlock(MainActivity activity) {
        activity.showAddFundsButton();
    }

    /**
     * The selected sub-account is not among the user's accounts any more: back to the main
     * account, and a start in progress is dropped.
     */
    public static void scheduleRetry(MainActivity activity) {
        activity.resetUser();
        if (activity.connecting || activity.commandState != 0) {
            activity.disconnectBt();
        }
    }

    // The chosen sub-account is valid: its name is shown and its balance fetched.
    public static void forwardWithCode(MainActivity activity, int type) {
        activity.userIdView.setText(BaseActivity.mainName);
        activity.getNewBalance(type);
    }

    // The sub-account check before a start is done: the start command goes out.
    public static void endSession(MainActivity activity) {
        activity.sendStartCommand();
    }

    // Location switched on for a QR start (request 333): the start runs again.
    public static void requestStatus(MainActivity activity) {
        activity.startMachine();
    }

    // Location switched on for a number start (request 334): the start runs again.
    public static void cancelSession(MainActivity activity) {
        activity.onStartMachineClick();
    }

    public static void jump2KioSoft2(MainActivity activity, QRCodeResponse qrResponse) {
        activity.syncQrTimeout(qrResponse);
    }

    // The cycle was confirmed and paid for: progress texts follow the paid state.
    public static void handlePaymentSuccess(MainActivity activity) {
        activity.isPaymentDone = true;
        activity.showBtConnect();
    }

    // The cycle was not confirmed: back to the state before the start tip.
    public static void runSessionReset(MainActivity activity) {
        activity.retryCount = 0;
        activity.connectedOk = false;
        activity.isPaymentDone = false;
        activity.cardFlag = false;
        activity.btConnectCancel();
    }

    /**
     * Machines still running the user's cycle are connected too, but machineCount keeps the minutes
     * left, so the price reply opens the top-off sheet instead of the start sheet.
     */
    public static void handleRemainingCycles(MainActivity activity, int minutes) {
        Log.e(TAG, "handleRemainingCycles: " + minutes);
        activity.deviceFound = true;
        if (activity.scanTimer != null) {
            activity.scanTimer.cancel();
        }
        activity.bleService.connect(activity.deviceAddress);
    }

    // The single top-off sheet: one more step of 25 while the balance allows it.
    public static void increasePointsAmount(int[] amounts, TextView amountTextView, View view) {
        amounts[5]++;
        amounts[6] = amounts[2] * amounts[5] + amounts[1];
        if (Utils.ChangeBalanceEn("" + amounts[6], TextUtils.isEmpty(BaseActivity.mainId))) {
            amountTextView.setText(Utils.formatMoney(String.valueOf(amounts[6])));
        } else {
            amounts[5]--;
            amounts[6] = amounts[2] * amounts[5] + amounts[1];
        }
    }

    // One step back, never below the starting amount.
    public static void decreasePointsAmount(int[] amounts, TextView amountTextView, View view) {
        if (amounts[5] > 0) {
            amounts[5]--;
            amounts[6] = amounts[2] * amounts[5] + amounts[1];
            amountTextView.setText(Utils.formatMoney(String.valueOf(amounts[6])));
        }
    }

    /**
     * No room is left beside the minus button: both texts of the sheet get 10% smaller. The
     * listener runs on every layout pass, so this repeats until they fit, down to 10 px.
     */
    public static void shrinkTextIfNarrow(View spacer, TextView moneyView, TextView labelView) {
        if (spacer.getWidth() <= 0 && moneyView.getTextSize() > 10) {
            moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moneyView.getTextSize() * 0.9f);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelView.getTextSize() * 0.9f);
        }
    }

    // The price text is wider than its view: both texts get 10% smaller, down to 10 px.
    public static void shrinkTextOnOverflow(View spacer, TextView moneyView, TextView labelView) {
        float textWidth = moneyView.getPaint().measureText(moneyView.getText().toString());
        if ((textWidth > moneyView.getWidth() || spacer.getWidth() <= 0) && moneyView.getTextSize() > 10) {
            moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moneyView.getTextSize() * 0.9f);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelView.getTextSize() * 0.9f);
        }
    }

    public static void onDialogNegativeClick(DialogInterface dialog, int which) {}

    // "Later" in the rating question: it may be asked again.
    public static void onDialogNeutralClick(DialogInterface dialog, int which) {
        ConfigManager.saveCanRating(true);
    }

    public static void onDialogCancelClick(DialogInterface dialog, int which) {}

    // ---- instance members ----

    // The store page of the app, for the rating buttons.
    private void openStorePage() {
        ConfigManager.saveCanRating(false);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void onRatePositiveClicked(DialogInterface dialog, int which) {
        openStorePage();
    }

    private void onRateLaterClicked(DialogInterface dialog, int which) {
        openStorePage();
    }

    private void onRateNowClicked(androidx.appcompat.app.AlertDialog dialog, View view) {
        dialog.dismiss();
        openStorePage();
    }

    // "Remind me later": the prompt may come again after a later start.
    private void onRatingDismissed(androidx.appcompat.app.AlertDialog dialog, View view) {
        ConfigManager.saveCanRating(true);
        dialog.dismiss();
    }

    /**
     * Invitations of other accounts to join them as a sub-account: new ones join the list and the
     * first unanswered one is shown.
     */
    public final void checkInvitations() {
        WbApiModule.checkInvite(new Callback<CheckInviteResponse>() {
            @Override
            public void onFailure(Call<CheckInviteResponse> call, Throwable t) {
                Log.e(TAG, "checkInvite onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<CheckInviteResponse> call, Response<CheckInviteResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    addInvites(response.body().getData());
                    showInvitationDialog();
                }
            }
        });
    }

    // The answer goes to the server; the next invitation, if any, is shown once it is recorded.
    private void onInviteAccepted(String applyId, View view) {
        Log.e(TAG, "onInviteAccepted: " + applyId);
        answerInvitation(applyId, true);
    }

    private void onInviteDeclined(String applyId, View view) {
        Log.e(TAG, "onInviteDeclined: " + applyId);
        answerInvitation(applyId, false);
    }

    private void answerInvitation(String applyId, boolean accept) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        progressBarOn();
        WbApiModule.answerInvite(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBarOff();
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new),
                        getString(R.string.err_msg_try_again_new));
                showNextInvitation();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBarOff();
                if (response.code() == 401 || response.code() == 403) {
                    logout(getString(R.string.err_session_expired_msg));
                    return;
                }
                showNextInvitation();
            }
        }, applyId, accept);
    }

    private void showNextInvitation() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        canShowInvitation = true;
        inviteTimes++;
        showInvitationDialog();
    }

    // A cycle of the "my cycles" list was tapped: the cycle status screen opens.
    private void onCycleSelected(int position) {
        if (position >= 0 && position < BaseActivity.cycleList.size()) {
            startActivity(new Intent(this, CycleStatusActivity.class));
        }
    }

    private void showWalletListDialog() {
        showWalletPopWindow();
    }

    private void showHashDialog(DialogInterface dialog, int which) {
        showFeedbackDialog(dialog, which);
    }

    private void selectCycle(int popWidth, View view) {
        showTransStatusPopup(popWidth);
    }

    private void drawDashedRect(Canvas canvas, RectF rect) {
        drawDashedHighlight(canvas, rect);
    }

    // The guides are taken down one second after they are shown.
    private void hideGuideLayer(Controller controller) {
        controller.remove();
    }

    private void dismissGuideLayer(Controller controller) {
        controller.remove();
    }

    private void dismissGuideLayout(Controller controller) {
        controller.remove();
    }

    public IntentFilter buildBtIntentFilter() {
        return buildBluetoothStateFilter();
    }

    private void onNoOpClick() {}

    private void disconnectQuietly() {
        closeBtConnection();
    }

    // Back from the Bluetooth prompt of the service's initialize (request 3).
    private void enableDeduction() {
        checkBtState();
    }

    // Location permission for a QR start (request 0).
    private void handlePrimaryPermissionResult() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startMachine();
        } else {
            CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.location_permission));
            progressBarOff();
        }
    }

    // Location permission for a number start (request 1).
    private void handleSecondaryPermissionResult() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onStartMachineClick();
        } else {
            CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.location_permission));
            progressBarOff();
        }
    }

    private void startBluetoothScan() {
        startQrScan();
    }

    private void continueBluetoothAction() {
        showVendorIdDialog();
    }

    private void clearCycleInfo(DialogInterface dialog) {
        clearCycleFinishedInfo(dialog);
    }

    private void onCycleNotificationDismissed(DialogInterface dialog) {
        clearCycleFinishedInfoOnDismiss(dialog);
    }

    private void sendPollCommand(byte[] data) {
        sendGpCommand(data);
    }

    private void onCancelButtonClicked(View view) {
        onCancelClick(view);
    }

    private void onRetryCancelClicked(View view) {
        onCancelClick(view);
    }

    /**
     * The single top-off sheet was confirmed before connecting: its amount is the fixed price
     * (buildGetPricePacket uses it for attached machines), and the machine is connected.
     */
    private void onStartMachineClicked(int[] amounts, View view) {
        fixedAmount = amounts[6];
        bluetoothDialog.dismiss();
        showBtConnect();
        bleService.connect(deviceAddress);
    }

    /**
     * The top-off sheet of a connected machine was confirmed: the chosen amount goes out as the
     * price of an SE command, followed by GV.
     */
    private void sendPaymentPacket(int[] amounts, Context context, View view) {
        fixedAmount = amounts[6];
        commandHead = priceBytes(amounts[6]);
        bluetoothDialog.dismiss();
        commandState = 2;
        sendStartCommand();
    }

    // One more top-off step, if it still fits the machine's limit and the balance.
    private void showPayAmountText(int[] amounts, String machineCode, TextView amountTextView, View view) {
        if (tryAdvanceTopOff(amounts, machineCode)) {
            amounts[6] = adjustForReserved(amounts[8]);
            if (!Utils.ChangeBalanceEn("" + amounts[6], TextUtils.isEmpty(BaseActivity.mainId))) {
                retreatTopOff(amounts);
                amounts[6] = adjustForReserved(amounts[8]);
                return;
            }
            amountTextView.setText(String.format(getString(R.string.pay_money_for_time), Utils.formatMoney(String.valueOf(amounts[6])), String.valueOf(amounts[7])));
        }
    }

    private void showPayAmountTextForBalance(int[] amounts, TextView amountTextView, View view) {
        if (retreatTopOff(amounts)) {
            amounts[6] = adjustForReserved(amounts[8]);
            amountTextView.setText(String.format(getString(R.string.pay_money_for_time), Utils.formatMoney(String.valueOf(amounts[6])), String.valueOf(amounts[7])));
        }
    }

    // The inline start tip was tapped: the same as confirming the tip dialog.
    private void handleMachineClick(View view) {
        btConnectOk();
    }

    public final void hideCreditCard() {
        binding.tvCreditBalance.setVisibility(View.GONE);
    }

    public final void showTouchNet() {
        binding.tvChangeWalletName.setText(AppConfig.APP_SETTING_WALLETNAME);
    }

    public final void enableButton(Button button) {
        button.setEnabled(true);
    }

    public final void reEnableButton(Button button) {
        button.setEnabled(true);
    }

    // The top-off was declined: the sheet closes, the link drops and an ad may be shown.
    private void onResetAndShowAd(byte[] token, View view) {
        dialog.dismiss();
        connected3 = false;
        disconnectBt();
        if (canShowAd) {
            AdvertisingManager.getInstance().loadNativeAd(this);
        }
    }

    /**
     * The top-off was confirmed: the amount (the discounted price, or maxRetries without one) goes
     * out as an SE command with the running cycle's token, then GV. The drawer stays locked until
     * disconnectBt.
     */
    private void handleTopOffResult(int add, int discount, byte[] token, View view) {
        dialogConfirmed = true;
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        dialog.dismiss();
        int amount = add != 0 ? adjustForReserved(discount) : maxRetries;
        fixedAmount = amount;
        commandHead = priceBytes(amount);
        if (!ByteUtils.isEmpty(token)) {
            commandBody = token;
        }
        commandState = 2;
        sendStartCommand();
    }

    public final void resetFlowState() {
        flowRunning = false;
        selectionConfirmed = false;
        commandState = 0;
        lastPayload = "";
    }

    // Balances from AppConfig, as onResume shows them without a network.
    public final void updateBalanceView() {
        // Points only for the account wallet of the main account, where the location has points.
        binding.tvPointsBalance.setVisibility(AppConfig.LOCATION_OPEN_POINTS && TextUtils.isEmpty(BaseActivity.mainId)
                && "1".equals(AppConfig.APP_SETTING_WALLET) ? View.VISIBLE : View.GONE);
        if (!"1".equals(AppConfig.APP_SETTING_WALLET)) {
            binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.APP_SETTING_BALANCE));
            return;
        }
        if (TextUtils.isEmpty(BaseActivity.mainId)) {
            binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
            binding.tvPointsBalance.setText(AppConfig.accountPointsInfo.getPoints() + getString(R.string.home_points));
            showAddFundsButton();
            if (!"0".equals(AppConfig.BONUS_BALANCE)) {
                showBonusBalance();
                binding.tvBonusBalance.setText("+ " + Utils.formatMoney(AppConfig.BONUS_BALANCE) + getString(R.string.home_bonus));
            } else {
                binding.tvBonusBalance.setVisibility(View.GONE);
            }
        } else {
            binding.tvCreditBalance.setText(Utils.formatMoney(AppConfig.ACCOUNT_BALANCE));
            binding.ivAddFunds.setVisibility(View.GONE);
            binding.tvBonusBalance.setVisibility(View.GONE);
        }
    }

    public final void showQrCodeDialog(QRCodeResponse qrResponse, String amount) {
        showQRCodeDialog(qrResponse, amount);
    }

    public final void startFlowTimer() {
        flowRunning = true;
        startQrTimeoutTimer();
    }

    public final void showGuide() {
        if (AppConfig.APP_GUIDE_STATUS == 0) {
            showStartMachineGuide();
        }
    }

    public final void showBannerGuide() {
        showStartMachineGuide();
    }

    public final void checkTerminalStatus() {
        loadTerminalInfo();
        updateTransStatus();
    }

    public final void loadTerminalInfo() {
        if (terminalInfo == null) {
            terminalInfo = new TerminalInfo(new byte[0]);
        }
    }

    public final void handleTerminalStatus(int status) {
        AppConfig.APP_TRANSACTION_STATUS = status;
        updateTransStatus();
    }

    // The transaction status as updateTransStatus shows it: 0 verified, 1 warning, 2 unverified.
    public final int mapStatusCode(int code) {
        if (code == 2 || code == 4) {
            return 1;
        } else if (code == 3 || code == 5) {
            return 2;
        }
        return 0;
    }

    // Shows the "my cycles" group for a list of count cycles.
    public final void updateCycleState(int count) {
        binding.gMyCyclesGroup.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public final void updateCycleView() {
        restoreCycles();
    }

    public final void refreshCycleList() {
        restoreCycles();
    }

    public final void handleQrCodeResponse(QRCodeResponse qrResponse) {
        processQrDeduction(qrResponse);
    }

    // The wallet switcher and its label, for two or more usable wallets and no sub-account.
    public final void updateWalletView() {
        if (AppConfig.APP_SUCCESS_WALLET_LIST.size() >= 2 && TextUtils.isEmpty(BaseActivity.mainId)) {
            binding.llChangeWallet.setVisibility(View.VISIBLE);
            for (int i = 0; i < AppConfig.APP_SUCCESS_WALLET_LIST.size(); i++) {
                if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUCCESS_WALLET_LIST.get(i).getTransType())) {
                    binding.tvChangeWalletName.setText(AppConfig.APP_SUCCESS_WALLET_LIST.get(i).getName());
                    break;
                }
            }
        } else {
            binding.llChangeWallet.setVisibility(View.GONE);
        }
    }

    public final void startVendFlow() {
        sendStartCommand();
    }

    public final boolean isBtReady() {
        return bleService != null && bleReady;
    }

    public final void handleBtResponse(byte[] viFrame, byte[] random) {
        handleDeviceInfo(viFrame, random);
    }

    // The selected wallet is one of the wallets in "success" state.
    public final boolean isWalletEnabled() {
        for (int i = 0; i < AppConfig.APP_SUCCESS_WALLET_LIST.size(); i++) {
            if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUCCESS_WALLET_LIST.get(i).getTransType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A scanned text: the last <...> group (or the whole text) of three characters is a machine
     * label, which is then searched for as after a QR scan.
     */
    public final void handleScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String code = result;
        Matcher m = Pattern.compile("<(.*?)>").matcher(result);
        while (m.find()) {
            code = m.group(1);
        }
        if (parseMachineNumber(code) < 0) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.invalid_qr_code), getString(R.string.scan_valid_qr_code));
            return;
        }
        deviceId = code;
        lastPayload = code;
        cardNumber = code;
        bluetoothCode = code;
        if (isNetworkAvailable()) {
            startTokenFetch(2);
        } else if ("0".equals(AppConfig.OFFLINE)) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_refill_msg));
        } else {
            DrawableCanClose();
            showBtConnect();
            scanForDevice(1);
        }
    }

    // The machine number of a three-digit label, or -1 for anything else.
    public final int parseMachineNumber(String text) {
        if (text == null || !text.matches("\\d{3}")) {
            return -1;
        }
        return Integer.parseInt(text);
    }

    public final void registerBtReceivers() {
        registerBtReceiver();
    }

    public final void resetBtState() {
        commandState = 0;
        connecting = false;
        connected = false;
        bleReady = false;
        deviceFound = false;
    }

    // Bluetooth still off: the user is told it is needed.
    public final void checkBtState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.turn_on_bt));
            progressBarOff();
        }
    }

    public final void updateBtState() {
        if (connecting) {
            showBtConnect();
        } else {
            hideBtConnect();
        }
    }

    // End of the 6 s machine check scan: duplicated or unset machines are reported.
    public final void stopScanning() {
        if (bleService != null) {
            bleService.stopScan(leScanCallback3);
        }
        scanning = false;
        if (machineMap != null && !machineMap.isEmpty()) {
            checkMachines();
        }
    }

    // End of the 10 s machine search.
    public final void stopAllScans() {
        if (bleService != null) {
            bleService.stopScan(scanCallback, leScanCallback2);
            bleService.stopScan(bleScanCallback, leScanCallback);
        }
        scanning = false;
    }

    // Balance refresh with the caller's code (4 = the automatic refresh of refreshBalance()).
    public final void refreshBalance(int type) {
        getNewBalance(type);
    }

    /**
     * A token request failed: the waits end, 401/403 sign the user out, and a search that was
     * waiting for the token (attemptCount 2 or 3) is told the server cannot be reached.
     */
    private void onTokenFailed(int code) {
        isTimedOut = false;
        dismissTipProgress();
        if (progressBar.isShown()) {
            progressBarOff();
        }
        if (code == 401 || code == 403) {
            logout(getString(R.string.err_session_expired_msg));
            return;
        }
        if (attemptCount == 2 || attemptCount == 3) {
            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
        }
    }

    // ---- BLE replies ----

    // Hands a legacy scan result to a ScanCallback's matching logic on the main thread.
    private void forwardScanResult(final ScanCallback callback, final BluetoothDevice device, final int rssi) {
        if (callback == null || device == null) {
            return;
        }
        runOnUiThread(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(device, null, rssi, SystemClock.elapsedRealtimeNanos())));
    }

    // The two-byte big-endian price of SE commands.
    private byte[] priceBytes(int amount) {
        return new byte[]{(byte) ((amount >> 8) & 0xFF), (byte) (amount & 0xFF)};
    }

    /**
     * One whole, decrypted reply frame (STX, LEN, two type letters, data, LRC, ETX), dispatched by
     * its type and the current commandState.
     */
    private void handleBtFrame(byte[] frame) {
        if (frame == null || frame.length < 7) {
            return;
        }
        String type = ("" + (char) frame[3] + (char) frame[4]).toUpperCase();
        byte[] data = Arrays.copyOfRange(frame, 5, frame.length - 2);
        Log.e(TAG, "handleBtFrame: " + type + " state " + commandState + " " + ByteUtils.byteArrayToHexString(frame));
        switch (type) {
            case "VI":
                // The token arrays are rebuilt from AppConfig, as the last token fetch stored them.
                commandBody = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                oldTokenBytes = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN_OLD);
                newTokenBytes = ByteUtils.hexStringToByteArray(AppConfig.VALUE_TOKEN_NEW);
                roomStatus = readerMachine(getDeviceKey(this), new String(data, 0, Math.min(4, data.length)));
                handleBtResponse(frame, new byte[4]);
                break;
            case "CS":
                // Shell key accepted: the random session key goes out under the shell key.
                if (commandState == 21 && EncryptionFilter.get().initShellKeyEncrypt(AppConfig.SHELL_KEY.substring(0, 32))) {
                    pendingText = EncryptionFilter.get().getRandom(16);
                    if (bleService.sendData(ByteUtils.hexStringToByteArray(pendingText), "AR")) {
                        commandState = 22;
                        break;
                    }
                }
                ui_dialog_start_fail();
                disconnectBt();
                break;
            case "AR":
                // Status 0 means the reader took the session key; from here on it encrypts.
                if (commandState == 22 && data.length > 0 && data[0] == 0
                        && EncryptionFilter.get().initRandomNumEncrypt(pendingText)
                        && bleService.sendData(new byte[]{(byte) 0x02}, "GI")) {
                    commandState = 1021;
                } else {
                    ui_dialog_start_fail();
                    disconnectBt();
                }
                break;
            case "GI":
                if (commandState == 1021) {
                    onPriceReceived(data);
                }
                break;
            case "SE":
                // The select-pay SE (1043) and the pulse sheet's SE (3) are followed by GV here;
                // sendStartCommand sends its GV right after its own SE.
                if (commandState == 1043) {
                    sendStartCommand();
                } else if (commandState == 3) {
                    if (bleService.sendData(null, "GV")) {
                        commandState = 1032;
                    } else {
                        ui_dialog_start_fail();
                        disconnectBt();
                    }
                }
                break;
            case "GV":
            case "GT":
            case "LP":
                if (commandState == 1032 || commandState == 1034 || commandState == 30 || commandState == 33) {
                    onVendResult(data);
                }
                break;
            case "GP":
                handleBtResult(1, data);
                break;
            case "CO":
                sendCoinCollection(frame);
                break;
            default:
                break;
        }
    }

    /**
     * GI reply: the first two data bytes are the price (big-endian). A machine running the user's
     * cycle opens the top-off sheet, a pulse machine the pulse sheet, an attached machine starts at
     * the chosen amount, a points location offers the points choice, and any other the price sheet.
     */
    private void onPriceReceived(byte[] data) {
        progressBarOff();
        dismissConnectProgress();
        int price = data.length >= 2 ? ((data[0] & 0xFF) << 8) | (data[1] & 0xFF) : 0;
        // Then the cycle minutes and washer (0) or dryer (1), kept for the "my cycles" entry.
        cycleMinutes = data.length >= 3 ? data[2] & 0xFF : 0;
        if (roomStatus != null && data.length >= 4) {
            roomStatus = withValue(roomStatus, "dryer", data[3] == 1);
        }
        commandHead = priceBytes(price);
        amountText = "" + price;
        amountText2 = "" + price;
        frameCount = price;
        errorTotal = price;
        commandState = price > 0 ? 2 : 1022;
        String label = bluetoothCode.length() > 3 ? bluetoothCode.substring(bluetoothCode.length() - 3) : bluetoothCode;
        if (getRemainingCycles(this) > 0) {
            maxRetries = price;
            showTopOffDialog(getRemainingCycles(this), commandBody);
        } else if (Arrays.equals(modeCommand, expectedKey)) {
            openPulseDialog(mContext, bluetoothCode);
        } else if (attached && fixedAmount > 0) {
            commandHead = priceBytes(fixedAmount);
            commandState = 2;
            sendStartCommand();
        } else if (AppConfig.LOCATION_OPEN_POINTS && TextUtils.isEmpty(BaseActivity.mainId)
                && "1".equals(AppConfig.APP_SETTING_WALLET)) {
            startSelectPay();
        } else {
            moneyText.setText(Utils.formatMoney(amountText));
            labelIdText.setText(getString(R.string.bottomsheet_machineid, label));
            setStatusDialogVisible(true);
        }
    }

    /**
     * GV/GT reply: the reader's new token, which disconnectBt saves and verifies (onVerifySuccess);
     * LP reply (points): status 0 when the reader was paid. A one-byte status other than 0 is a
     * refusal: 1 the balance (or the points) do not cover the price, 2 the token was not taken.
     */
    private void onVendResult(byte[] data) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        boolean points = commandState == 33;
        int status = data.length == 1 ? data[0] : (points || data.length < 10 ? 2 : 0);
        if (status != 0) {
            commandState = 0;
            disconnectBt();
            if (status == 1) {
                ui_dialog_refill_account();
            } else if (status == 2) {
                ui_dialog_tnvalid_token();
            } else {
                ui_dialog_start_fail();
            }
            return;
        }
        if (points) {
            // Paid in points: the token is untouched, the server holds the new points.
            commandState = 0;
        } else {
            pendingBytes = data;
            commandState = 31;
        }
        addStartedCycle();
        if (roomStatus != null) {
            judgeMachineType();
        }
        disconnectBt();
        if (points) {
            refreshBalance(4);
        }
        String label = roomStatus != null ? roomStatus.getLabelId() : bluetoothCode;
        CommonDialog.openSingleDialog(mContext, getString(R.string.start_success), getString(R.string.bottomsheet_machineid, label));
    }

    /**
     * The machine of the connected reader, named by its advertised name: type (2), location code
     * (7), room (6) and label (3), with the firmware version its VI reply gives. RoomStatus is read
     * from JSON wherever the app keeps it, so it is made the same way here.
     */
    private RoomStatus readerMachine(String name, String firmware) {
        if (name == null || name.length() != 18) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("uln", AppConfig.LOCATION_CODE);
        json.addProperty("roomId", name.substring(9, 15));
        json.addProperty("roomName", name.substring(9, 15));
        json.addProperty("labelId", name.substring(15, 18));
        json.addProperty("deviceName", name);
        json.addProperty("serialNumber", name);
        json.addProperty("version", firmware);
        return gson.fromJson(json, RoomStatus.class);
    }

    private RoomStatus withValue(RoomStatus status, String field, Object value) {
        JsonObject json = gson.toJsonTree(status).getAsJsonObject();
        json.add(field, gson.toJsonTree(value));
        return gson.fromJson(json, RoomStatus.class);
    }

    /**
     * The machine just paid for joins the "my cycles" strip with its cycle time, counted down like
     * the restored ones, and the list is saved.
     */
    private void addStartedCycle() {
        if (roomStatus == null || cycleMinutes <= 0) {
            return;
        }
        RoomStatus cycle = withValue(roomStatus, "remainingTime", cycleMinutes * 60000L);
        String key = cycle.getUln() + "," + cycle.getRoomId() + "," + cycle.getLabelId();
        if (machineTimerMap.containsKey(key)) {
            machineTimerMap.remove(key).cancel();
            for (int i = cycleList.size() - 1; i >= 0; i--) {
                RoomStatus old = cycleList.get(i);
                if (key.equals(old.getUln() + "," + old.getRoomId() + "," + old.getLabelId())) {
                    cycleList.remove(i);
                }
            }
        }
        cycleList.add(0, cycle);
        ct = new BaseActivity.RoomCycleTimer(cycle.getRemainingTime(), 60000L, statusMap, parentList, cycle);
        ct.start();
        machineTimerMap.put(key, ct);
        cycleSaveTime = new Date().getTime();
        ConfigManager.saveCycleList(gson.toJson(cycleList) + "/=0=/" + cycleSaveTime);
        restoreCycles();
    }

    /**
     * The searched machine was found (getDeviceKey is its name now): the search ends, and the type
     * its name starts with decides what comes next (checkMachineType): a busy machine or unsent
     * offline payments stop here, any other shows the start tip, whose CONTINUE (btConnectOk)
     * connects. A name without a known type prefix connects at once.
     */
    private void onMachineFound() {
        deviceFound = true;
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        int type = getMachineTypeByName(getDeviceKey(this));
        if (type == 0) {
            bleService.connect(deviceAddress);
        } else {
            checkMachineType(type);
        }
    }
}
