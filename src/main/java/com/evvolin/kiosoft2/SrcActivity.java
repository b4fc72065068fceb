package com.evvolin.kiosoft2;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ActivityRqrcBinding;
import com.evvolin.kiosoft2.databinding.DialogEnterSrcBinding;
import com.evvolin.kiosoft2.databinding.ItemInputVendoridBinding;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that asks for the laundry location (the 7-character SRC code) in the builds that do not
 * find it over Bluetooth (all but Coinamatic, which use SrcAutoScanActivity). The code comes from
 * the QR label of the laundry room, is typed into the code dialog, or is read, as in
 * SrcAutoScanActivity, from the advertised name of the nearby reader labelled with the typed
 * machine number. Like SrcAutoScanActivity, the code is saved with ConfigManager.saveSrc and the
 * sign-in screen opens, which looks the location up on the server.
 *
 * The "flag" extra ("click") that the sign-in screen's rescan button passes needs no handling:
 * that sign-in screen stays below this one, Back returns to it, and a chosen code replaces it
 * with a fresh one.
 */
public class SrcActivity extends BaseRootActivity {

    private static final String TAG = "SrcActivity";

    /** Number of characters of an SRC code, the same rule as SrcAutoScanActivity. */
    public static final int SRC_LENGTH = 7;

    /** The SRC is the first "<...>" group of the QR content, as in SrcAutoScanActivity. */
    private static final Pattern QR_SRC_PATTERN = Pattern.compile("<(.*?)>");

    public ActivityRqrcBinding binding;
    public Dialog enterSrcDialog;
    public BluetoothLeService bleService;
    /** The typed machine number, padded to the 3 characters of a reader's label as MainActivity does. */
    public String machineNum;

    private final Handler scanHandler = new Handler();
    private boolean serviceBound;

    /** An 18-character name (type, SRC, room, label) whose label is the typed number gives its SRC. */
    public final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            if (name != null && name.length() == 18 && !name.substring(2, 9).toUpperCase().equals("XXXXXXX")
                    && name.substring(15, 18).equals(machineNum)) {
                bleService.stopScan(null, this);
                onSrcChosen(name.substring(2, 9));
            }
        }
    };

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            bleService.initialize(SrcActivity.this);
            findMachine(machineNum);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRqrcBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        binding.progressBarRqrc.setVisibility(View.GONE);
        binding.srcScanImg.setOnClickListener(this::onScanClicked);
        binding.srcEnterImg.setOnClickListener(this::onEnterClicked);
        binding.srcMachineNum.setOnClickListener(this::onMachineNumClicked);
    }

    private void onScanClicked(View view) {
        startQrScan();
    }

    private void onEnterClicked(View view) {
        showEnterSrcDialog();
    }

    private void onMachineNumClicked(View view) {
        final ItemInputVendoridBinding input = ItemInputVendoridBinding.inflate(getLayoutInflater());
        new AlertDialog.Builder(this).setTitle(R.string.src_enter_machine_tips).setView(input.getRoot())
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findMachine(input.itemInputVendorid.getText().toString().trim());
                    }
                }).show();
    }

    /**
     * Scans for 5 s, as SrcAutoScanActivity does, for the reader labelled with the number (the
     * service is bound first); none found shows the machine-not-found dialog.
     */
    public final void findMachine(String number) {
        machineNum = String.format("%3s", number).replace(' ', '0');
        if (bleService == null) {
            serviceBound = bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
            return;
        }
        binding.progressBarRqrc.setVisibility(View.VISIBLE);
        bleService.startScan(null, leScanCallback);
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    bleService.stopScan(null, leScanCallback);
                    binding.progressBarRqrc.setVisibility(View.GONE);
                    CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_not_found), getString(R.string.check_machine_number));
                }
            }
        }, 5000);
    }

    /**
     * Opens the ZXing scanner. The result comes back in onActivityResult under
     * IntentIntegrator.REQUEST_CODE; the camera permission is asked by the scanner itself.
     */
    public final void startQrScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt(getString(R.string.qr_code_viewfinder));
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    /**
     * The code dialog (dialog_enter_src): a row of 7 boxes with cancel and OK. OK with fewer or
     * more than 7 characters shows the invalid-code dialog, whose retry button reopens this one.
     */
    public final void showEnterSrcDialog() {
        if (isFinishing()) {
            return;
        }
        if (enterSrcDialog != null && enterSrcDialog.isShowing()) {
            return;
        }
        final DialogEnterSrcBinding dialogBinding = DialogEnterSrcBinding.inflate(getLayoutInflater());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The layout draws its own rounded background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        dialogBinding.dialogSrcCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogBinding.dialogSrcOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String src = dialogBinding.dialogSrcEdit.getInputContent().trim();
                dialog.dismiss();
                if (src.length() != SRC_LENGTH) {
                    showInvalidSrcDialog();
                } else {
                    onSrcChosen(src);
                }
            }
        });

        enterSrcDialog = dialog;
        dialog.show();
    }

    public final void showInvalidSrcDialog() {
        CommonDialog.openDoubleDialog(this, getString(R.string.retry), getString(R.string.dialog_ok),
                getString(R.string.rqrc_invalid_src_title), getString(R.string.rqrc_invalid_src_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showEnterSrcDialog();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, null);
    }

    /**
     * The SRC inside a scanned text: the first "&lt;...&gt;" group, e.g. "x&lt;ABC1234&gt;y" gives
     * "ABC1234". Returns null when the text holds no non-empty group.
     */
    public static String parseSrcFromQr(String contents) {
        if (contents == null) {
            return null;
        }
        Matcher matcher = QR_SRC_PATTERN.matcher(contents);
        if (matcher.find()) {
            String src = matcher.group(1).trim();
            return src.isEmpty() ? null : src;
        }
        return null;
    }

    /**
     * Saves the code and hands over to the sign-in screen, which fetches the location of this
     * SRC. A sign-in screen left below (rescan) is replaced, so only one remains.
     */
    public final void onSrcChosen(String src) {
        Log.e(TAG, "onSrcChosen: " + src);
        binding.progressBarRqrc.setVisibility(View.VISIBLE);
        ConfigManager.saveSrc(src);
        Intent intent = SignInActivity2.getCallingIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IntentIntegrator.REQUEST_CODE) {
            return;
        }
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Contents are null when the user left the scanner: stay here and let them choose again.
        if (result == null || result.getContents() == null) {
            return;
        }
        String src = parseSrcFromQr(result.getContents());
        if (TextUtils.isEmpty(src)) {
            CommonDialog.openSingleDialog(this, getString(R.string.invalid_qr_code), getString(R.string.scan_valid_qr_code));
        } else {
            onSrcChosen(src);
        }
    }

    @Override
    public void onDestroy() {
        if (enterSrcDialog != null && enterSrcDialog.isShowing()) {
            enterSrcDialog.dismiss();
        }
        enterSrcDialog = null;
        scanHandler.removeCallbacksAndMessages(null);
        if (bleService != null) {
            bleService.stopScan(null, leScanCallback);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        CommonDialog.dismissDialog(this);
        super.onDestroy();
    }
}
