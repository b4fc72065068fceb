/*
 * Lets the user supply a seven-character SRC code for the sign-in screen by a short Bluetooth LE
 * scan for a device whose name carries the code, by scanning a QR code, or by typing it. The start
 * button leads to requestScanWithPermission, which binds BluetoothLeService on first use;
 * onServiceConnected then calls back into it, and once permissions and Bluetooth are in place
 * startBleScan runs a five-second scan. Each scan result goes to handleDevice, which saves the
 * code through ConfigManager and opens SignInActivity2. If the timer expires first, showNotFound
 * switches the screen to typed entry or QR scanning, and permission and activity results re-enter
 * the flow by request code.
 */
package com.evvolin.kiosoft2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeViewSrc;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SrcAutoScanActivity extends Activity {

    public final String logTag = "robin";
    public Context context;
    public BluetoothLeService bleService;
    public Timer scanTimer;
    public SharedPreferences preferences;
    /**
     * Set by handleDevice when a matching name is seen, cleared again if saving the code fails,
     * and read by the timer task in startBleScan to decide whether to show the not-found state.
     */
    public boolean deviceFound = false;
    /**
     * Set after each bindService call and read only by onDestroy.
     */
    private boolean serviceBound = false;
    // UI elements
    public RelativeLayout progressBar;
    public TextView titleText, instructionText, backManualButton, orText;
    public Button startButton;
    /**
     * flag comes from the launching intent's "flag" extra and, after a QR scan, decides between
     * opening SignInActivity2 and finishing; inputSrc holds the last text typed in
     * showInputDialog.
     */
    public String flag, inputSrc;
    public Activity activity;
    public Intent callingIntent;
    public ScanCallback scanCallback;
    /**
     * Both this callback and scanCallback are handed to the service's startScan and stopScan, and
     * both pass each device to handleDevice.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handleDevice(device);
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = Utils.attachBaseContext(newBase);
        super.attachBaseContext(context);
    }

    /**
     * scanCallback is created only above API 21 (LOLLIPOP); on older versions it stays null and
     * only leScanCallback is set.
     */
    public void initScanCallback() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        BluetoothDevice device = result.getDevice() != null ? result.getDevice() : null;
                        handleDevice(device);
                    }
                }
            };
        }
    }

    /**
     * Accepts a device whose name takes one of two forms and extracts a seven-character code from
     * it. A name beginning with "TTICRBT" in any case yields characters 8 to 14, so
     * "TTICRBT-1234567" gives "1234567". Otherwise an 18-character name yields characters 2 to 8,
     * unless those read "XXXXXXX". Any other name, a null device or name, and results arriving
     * while bleService is null are ignored.
     */
    public final void handleDevice(BluetoothDevice device) {
        if (device == null)
            return;
        String name = device.getName();
        if (name == null || bleService == null) {
            return;
        }
        if (name.toUpperCase().startsWith("TTICRBT")) {
            // Scanning and the five-second timer are stopped before saving, so a timer task that
            // has not yet run will not also show the not-found state.
            deviceFound = true;

            if (bleService != null) {
                bleService.stopScan(scanCallback, leScanCallback);
            }
            scanTimer.cancel();

            try {
                // A matching name shorter than 15 characters makes substring throw; the catch then
                // clears any stored code and shows the not-found state instead of navigating.
                String newName = name.substring(8, 15);
                ConfigManager.saveSrc(newName);
                Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
            } catch (Exception e) {
                ConfigManager.removeSrc();
                deviceFound = false;
                progressBar.setVisibility(View.GONE);
                showNotFound();
            }
        } else if ((name.length() == 18) && !name.substring(2, 9).toUpperCase().equals("XXXXXXX")) {
            deviceFound = true;

            if (bleService != null) {
                bleService.stopScan(scanCallback, leScanCallback);
            }
            scanTimer.cancel();

            try {
                String newName = name.substring(2, 9);
                ConfigManager.saveSrc(newName);
                Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
            } catch (Exception e) {
                ConfigManager.removeSrc();
                deviceFound = false;
                progressBar.setVisibility(View.GONE);
                showNotFound();
            }
        }
    }

    public final void resumeWork() {
    }

    /**
     * Looks up the views and wires the start button: a tap checks network and location and then
     * requests a scan, and a long press opens the typed-entry dialog.
     */
    public final void initViews() {
        progressBar = findViewById(R.id.progress_bar_rqrc);
        titleText = findViewById(R.id.reg_text_title);
        instructionText = findViewById(R.id.reg_text_instruction);
        backManualButton = findViewById(R.id.reg_back_manual_btn);
        orText = findViewById(R.id.text_or);
        startButton = findViewById(R.id.reg_start);

        // The back-to-manual button is shown only when AppConfig.SRC is non-empty.
        String pos = AppConfig.SRC;
        if (!"".equals(pos)) {
            backManualButton.setVisibility(View.VISIBLE);
        } else {
            backManualButton.setVisibility(View.GONE);
        }
        backManualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!Utils.isNetworkAvailable(context)) {
                    CommonDialog.openSingleDialog(context, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                }
                // Utils.checkLocation alone decides whether the handler goes on; the offline
                // dialog above does not end it.
                if (!Utils.checkLocation(activity, 1)) {
                    return;
                }
                requestScanWithPermission();
            }
        });

        startButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showInputDialog();
                return true;
            }
        });
    }

    /**
     * Switches the screen to the not-found state. The start button's tap now opens
     * showNewInputDialog, while its long press still opens showInputDialog. Depending on an
     * AppDict check, the second button either returns to SignInActivity2 or starts a QR scan.
     */
    public final void showNotFound() {
        titleText.setText(getString(R.string.reg_not_found));
        instructionText.setText(getString(R.string.reg_instruction2));
        startButton.setText(getString(R.string.reg_manual_input));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewInputDialog();
            }
        });

        // In this branch the "or" text is hidden and the second button only returns to
        // SignInActivity2.
        if (AppDict.isHercules()) {
            orText.setVisibility(View.INVISIBLE);
            backManualButton.setVisibility(View.VISIBLE);
            backManualButton.setText(R.string.reg_back_to_signin);
            backManualButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
                }
            });
        } else {
            orText.setVisibility(View.VISIBLE);
            backManualButton.setVisibility(View.VISIBLE);
            backManualButton.setText(R.string.reg_scan_qr);
            backManualButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap without a bound service only binds; onServiceConnected then starts the
                    // Bluetooth scan.
                    if (bleService == null) {
                        Intent gattServiceIntent = new Intent(SrcAutoScanActivity.this, BluetoothLeService.class);
                        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
                        serviceBound = true;
                        return;
                    }
                    if (bleService.isAndroid12() && !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                        // Request code 7 resumes in onRequestPermissionsResult, which opens the
                        // QR scanner once the permission is granted.
                        bleService.requestPermission(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 7);
                        return;
                    }
                    startQrScan();
                }
            });
        }
    }

    /**
     * bleService is null until onServiceConnected runs and again after onServiceDisconnected,
     * which is why every caller checks it before use.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // service for connecting.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            // bleService is filled only here. If initialization fails the activity finishes.
            // The tap that bound the service goes on to the scan.
            if (bleService.initialize(activity)) {
                Log.e(logTag, "able to initialize Bluetooth");
                requestScanWithPermission();
            } else {
                Log.e(logTag, "Unable to initialize Bluetooth");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }  //  service for disconnecting.

    };

    /**
     * Handles results for request codes 334 and 1 and for the QR scanner's
     * IntentIntegrator.REQUEST_CODE; any other code is ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        /**
         * if you scan qrcode need result ,so you need to use it
         */
        switch (requestCode) {
            case 334:
                Log.e(logTag, "onRequestPermissionsResult:15 ");
                // The retry runs 100 ms later through a Handler on the main thread, and only when
                // the result was RESULT_OK.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (resultCode == RESULT_OK) {
                            if (!Utils.checkLocation(activity, 1)) {
                                return;
                            }
                            requestScanWithPermission();
                        }
                    }
                }, 100);
                break;
            case 1:
                Log.e(logTag, "onRequestPermissionsResult:14 ");
                // Code 1 is the value this class passes to turnOnBluetooth and
                // Utils.checkLocation; on RESULT_OK the service runs leScanInit and the timed scan
                // starts.
                if (resultCode == RESULT_OK) {
                    bleService.leScanInit();
                    startBleScan();
                }
                break;
            case IntentIntegrator.REQUEST_CODE:
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result.getContents() != null) {
                    String res = result.getContents();
                    // The match is non-greedy, so "<1234567><abc>" yields "1234567" first and
                    // "abc" second; content with no angle-bracket pair saves nothing.
                    Pattern p = Pattern.compile("<(.*?)>");
                    Matcher m = p.matcher(res);
                    int i = 0;
                    // the first <...> group of the QR content is the SRC code
                    while (m.find()) {
                        if (i == 0)
                            ConfigManager.saveSrc(m.group(1));
                        i++;

                    }
                    // With a non-empty flag, a scan that returned content opens SignInActivity2
                    // and the activity then also finishes below. With an empty flag,
                    // SignInActivity2 opens whether or not content came back, including after a
                    // cancelled scan.
                    if (!TextUtils.isEmpty(flag)) {
                        Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
                    }
                }
                if (TextUtils.isEmpty(flag)) {
                    Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //////////////////////////////////////////////
    // GENERAL ACTIVITY METHODS                                                                         //
    //////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rqrc_autoscan);
        context = this;
        activity = this;
        // The preference file name depends on an AppDict check.
        if (AppDict.isTLC()) {
            preferences = getSharedPreferences("com.kiosoft.kiosoft.PREFERENCE_FILE_KEY", MODE_PRIVATE);
        } else {
            preferences = getSharedPreferences("com.evvolin.kiosoft.PREFERENCE_FILE_KEY", MODE_PRIVATE);
        }
        callingIntent = SignInActivity2.getCallingIntent(this);
        initViews();
        initScanCallback();
        // The flag is read after initViews; only the QR result handling reads it.
        flag = getIntent().getStringExtra("flag");

    }

    @Override
    public void onDestroy() {
        // Cancels any pending scan timer before the service goes away. Clearing bleService below
        // also makes handleDevice ignore any scan result that arrives later.
        super.onDestroy();
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        // Unbinding follows every bind call, including one still pending or whose service
        // disconnected.
        if (bleService != null) {
            bleService.disconnect();
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        bleService = null;
        if (Utils.isNetworkAvailable(context))
            cleanup();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 334:
                Log.e(logTag, "onRequestPermissionsResult:1 ");
                if (!Utils.checkLocation(activity, 1)) {
                    return;
                }
                Log.e(logTag, "onRequestPermissionsResult:2 ");
                requestScanWithPermission();
                break;
            case 5:
                Log.e(logTag, "onRequestPermissionsResult:12 ");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bleService.leScanInit();
                }
                break;
            case 4:
                Log.e(logTag, "onRequestPermissionsResult:11 ");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bleService.turnOnBluetooth(SrcAutoScanActivity.this, 3);
                }
                break;
            case 6:
                Log.e(logTag, "onRequestPermissionsResult:13 ");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (bleService.turnOnBluetooth(activity, 1)) {
                        startBleScan();
                    }
                } else {

                    // A denied Bluetooth permission leaves the screen as it is and explains the
                    // problem in a dialog.
                    CommonDialog.openSingleDialog(this, getString(R.string.unable_use_bt), getString(R.string.grant_bt_permission));

                }
                break;
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(context))
            resumeWork();
    }

    /**
     * Typed entry opened by a long press. Exactly seven characters are saved through ConfigManager
     * before SignInActivity2 opens; any other length, including empty, opens showInvalidDialog,
     * whose Retry button reopens this dialog.
     */
    public final void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.rqrc_input_src_title));
        builder.setMessage(getString(R.string.rqrc_input_src_msg));

        final View inputView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        builder.setView(inputView);

        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText srcEdit = inputView.findViewById(R.id.item_input_src);
                inputSrc = srcEdit.getText().toString();

                if (inputSrc.length() != 7) {
                    showInvalidDialog();
                } else {
                    ConfigManager.saveSrc(inputSrc);
                    Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
                }
            }
        });
        Dialog dialog = builder.create();
        // The soft keyboard opens together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

    }

    public final void showInvalidDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.rqrc_invalid_src_title));
        builder.setMessage(getString(R.string.code_7_digits));

        builder.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showInputDialog();
            }
        });
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();


    }

    /**
     * Entry dialog used from the not-found state, reading the code from a VerificationCodeViewSrc.
     * The same seven-character rule applies, and a wrong length shows a two-button dialog whose
     * Retry reopens this dialog.
     */
    public final void showNewInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.rqrc_input_src_title));
        builder.setMessage(getString(R.string.rqrc_input_src_msg));

        final View inputView = getLayoutInflater().inflate(R.layout.item_input_src_new, null);
        builder.setView(inputView);

        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VerificationCodeViewSrc srcView = inputView.findViewById(R.id.vv_input_src);

                String tempSRC = srcView.getInputContent();

                if (tempSRC.length() != 7) {
                    CommonDialog.openDoubleDialog(context, getString(R.string.retry), getString(R.string.dialog_ok), getString(R.string.rqrc_invalid_src_title), getString(R.string.rqrc_invalid_src_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showNewInputDialog();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, null);

                } else {
                    ConfigManager.saveSrc(tempSRC);
                    Utils.changeActivity(SrcAutoScanActivity.this, SignInActivity2.class);
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Launches the ZXing capture screen with free orientation and no beep; the result returns to
     * onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    public final void startQrScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt(getString(R.string.qr_code_viewfinder));
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    /**
     * Shows the progress bar, starts the service scan, then arms a one-shot five-second timer.
     */
    public final void startBleScan() {
        progressBar.setVisibility(View.VISIBLE);
        bleService.startScan(scanCallback, leScanCallback);
        // Stop scanning after 5 seconds and show the not-found state if nothing matched
        try {
            scanTimer = new Timer();
            // The task cancels the timer it was scheduled on through this local copy, not whatever
            // scanTimer holds when it fires.
            final Timer timer = scanTimer;
            // The task runs on the Timer's own thread, so the view updates are posted with
            // runOnUiThread. It stops the scan if bleService is still set and shows not-found only
            // when handleDevice has not matched a device.
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (bleService != null)
                        bleService.stopScan(scanCallback, leScanCallback);
                    if (!deviceFound) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                showNotFound();
                            }
                        });
                    }
                }

            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void cleanup() {
    }

    /**
     * Called from the start button, onServiceConnected and several permission and activity
     * results. With no service it only binds, and onServiceConnected calls back here. With a
     * service it asks for the scan and connect permissions when bleService.isAndroid12() holds and
     * BLUETOOTH_SCAN is missing, with the answer arriving under code 6. Otherwise it starts the
     * scan only when turnOnBluetooth returns true.
     */
    public final void requestScanWithPermission() {
        Log.e(logTag, "startScanWithRequestPermission: ");
        if (bleService == null) {
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
            serviceBound = true;
        } else {
            if (bleService.isAndroid12() && !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                bleService.requestPermission(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 6);
                return;
            }
            if (bleService.turnOnBluetooth(activity, 1)) {
                startBleScan();
            }
        }
    }

}
