/*
 * Lets a user report a machine problem while a Bluetooth LE scan in the background refreshes the
 * stored location settings. On start the fragment binds BluetoothLeService. Once it connects, the
 * fragment scans for nearby devices, or, on Android 12 without scan permission, requests location
 * data directly. A 5-second timer falls back to that plain request when no device is found. Each
 * 200 location response overwrites the static AppConfig fields and saves them through
 * ConfigManager. A type spinner picks one of two form paths: a problem list handed to the activity
 * through onClickNext, or free text posted with WbApiModule.sendProblem.
 */
package com.evvolin.kiosoft2.fragment;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.ServiceOnlyActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects its host to be a ServiceOnlyActivity that also implements OnFragmentInteractionListener.
 * onStart and onStop pair the service binding and the scan lifetime.
 */
public class ServiceOnly1Fragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null first.
     */
    public OnFragmentInteractionListener listener;
    public Spinner typeSpinner;
    public Spinner problemSpinner;
    public TextView problemLabel;
    public EditText contentEdit;
    public TextView charCountView;
    public TextView charCountOtherView;
    public TextView submitButton;
    public LinearLayout otherDescLayout;
    public ServiceOnlyActivity activity;

    public String param1;
    public String param2;

    /**
     * Set true by onDeviceFound and read by the scan timer to skip the fallback request. startScan
     * does not reset it, so once it is true, later timer expiries also skip the fallback.
     */
    public boolean deviceFound=false;
    /**
     * Reset to 0 by startScan. onDeviceFound runs only on the increment that takes it to exactly
     * 1, so only the first accepted device triggers it per scan.
     */
    public int deviceCount=0;
    /**
     * Set in onServiceConnected and nulled in onServiceDisconnected and in onStop. Callers that
     * run later must expect null.
     */
    public BluetoothLeService bleService;
    public Timer scanTimer;
    /**
     * Raw set of full 18-character advertised names seen in the current scan. startScan replaces
     * it, and being a set, it drops repeated advertisements of the same name.
     */
    public HashSet scannedNames;
    public ScanCallback scanCallback;
    /**
     * Copied from AppConfig.SRC when the fragment is constructed. It is sent with the
     * device-triggered location request and saved on success.
     */
    public String src= AppConfig.SRC;

    /**
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ServiceOnly1Fragment.
     */
    public static ServiceOnly1Fragment newInstance(String param1, String param2) {
        // The two strings are stored under the keys "param1" and "param2", which onCreate reads
        // back.
        ServiceOnly1Fragment fragment = new ServiceOnly1Fragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "other" type has no problem list, so it submits the text at once. Every other type moves
     * on to the next step with both spinner values.
     */
    private void onSubmitOrNext(View view) {
        String type = typeSpinner.getSelectedItem().toString();
        if (getString(R.string.spinner_other).equals(type)) {
            onSubmitPressed();
        } else {
            onNextPressed();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from BluetoothLeService, the class bound in
            // onStart.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the adapter cannot be set up, the whole activity is closed and nothing else in
            // this flow runs.
            if (!bleService.initialize(activity)) {
                Log.e("blelog", "Unable to initialize Bluetooth");
                activity.finish();
                return;
            }
            // Utils.checkLocation gates every scan start. When it returns false, this callback
            // stops and one of the permission or result handlers below resumes the flow.
            if(!Utils.checkLocation(activity,0)){
                return;
            }
            // Without BLUETOOTH_SCAN on Android 12 no scan is possible, so location data is
            // fetched without a src argument instead.
            if (bleService.isAndroid12() &&  !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                WbApiModule.getLocation(locationCallback);
            } else {
                startScan();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };

    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only advertised names of exactly 18 characters are considered. For such a name, sn
            // is the 7 characters at indices 2 to 8.
            if (device != null) {
                String name = device.getName();
                if (name != null && name.length() == 18) {
                    String sn = name.substring(2, 9);
                    // Names whose sn is the literal XXXXXXX are skipped, as is every result that
                    // arrives after the service is gone.
                    if (bleService == null || sn.toUpperCase().equals("XXXXXXX"))
                        return;
                    // sn is tested for a "DS" prefix on its first 2 characters and a "BOX" prefix
                    // on its first 3.
                    if ("DS".equals(sn.substring(0, 2).toUpperCase()) || "BOX".equals(sn.substring(0, 3).toUpperCase())) {
                        // DS and BOX devices are ignored
                    } else {
                        // Any other name counts at once, so onDeviceFound fires for the first such
                        // device before the src match below. The later increments only push
                        // deviceCount past 1.
                        deviceCount++;

                        bleService.stopScan(scanCallback, leScanCallback);
                        if (deviceCount == 1) {
                            onDeviceFound(device);
                        }
                        // The name is added before counting, so matchCount is always at least 1.
                        scannedNames.add(name);
                        if (!sn.equals(AppConfig.SRC)) {
                            int matchCount = 0;
                            // Counts stored names that share this sn. Example: two distinct
                            // 18-character names with the same characters 2 to 8 give matchCount
                            // 2.
                            for (String s : (HashSet<String>) scannedNames) {
                                if (sn.equals(s.substring(2, 9)))
                                    matchCount++;
                            }
                            if (matchCount >= 2) {
                                deviceCount++;
                                bleService.stopScan(scanCallback, leScanCallback);
                                if (deviceCount == 1) {
                                    onDeviceFound(device);
                                }
                            }
                        } else {
                            deviceCount++;
                            bleService.stopScan(scanCallback, leScanCallback);
                            if (deviceCount == 1) {
                                onDeviceFound(device);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Needs startScan to have run first, because scanTimer is cancelled here without a null check.
     * Both branches mark the device as found, stop the scan, cancel the fallback timer and request
     * location data with src. They differ only in that the second logs the name.
     */
    public final void onDeviceFound(BluetoothDevice device) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                if (name.toUpperCase().startsWith("TTICRBT")) {
                    deviceFound = true;
                    bleService.stopScan(scanCallback, leScanCallback);
                    scanTimer.cancel();
                    // If the request throws, deviceFound goes back to false. The timer is already
                    // cancelled, though, so no fallback request follows.
                    try {
                        WbApiModule.getLocation(locationCallback, src);
                    } catch (Exception e) {
                        deviceFound = false;
                    }
                } else {
                    deviceFound = true;
                    bleService.stopScan(scanCallback, leScanCallback);
                    scanTimer.cancel();
                    Log.e("blelog", "bleCallback: " + device.getName());
                    try {
                        WbApiModule.getLocation(locationCallback, src);
                    } catch (Exception e) {
                        deviceFound = false;
                    }

                }
            }
        }
    }

    /**
     * Failures are only printed, and non-200 responses are ignored, so AppConfig keeps its
     * previous values in both cases.
     */
    public Callback locationCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.code() == 200) {
                String ServiceOnly = ((LocationResponse) response.body()).getServiceOnly();
                // The response's service-only value is compared with the stored one before it is
                // overwritten. A change triggers logout, and the fields are still copied
                // afterwards.
                if (!AppConfig.SERVICE_ONLY.equals(ServiceOnly)) {
                    activity.logout("", getString(R.string.location_info_changed));
                }
                AppConfig.LOCATION_NAME = ((LocationResponse) response.body()).getLocationName();
                AppConfig.SITE_CODE = ((LocationResponse) response.body()).getSiteCode();
                AppConfig.ZIPCODE = ((LocationResponse) response.body()).getZipCode();
                AppConfig.DEVICE_TYPE = ((LocationResponse) response.body()).getDeviceType();
                AppConfig.MACHINE_METHOD = ((LocationResponse) response.body()).getMethod();
                AppConfig.LOCATION_CODE = ((LocationResponse) response.body()).getUln();
                AppConfig.BT_CAPABILITY = ((LocationResponse) response.body()).getBtCapability();
                AppConfig.MOBIL_CAPABILITY = ((LocationResponse) response.body()).getMobilCapability();
                AppConfig.SMS_Ability = ((LocationResponse) response.body()).getSmsAbility();
                AppConfig.BONUS_Ability = ((LocationResponse) response.body()).getBonusAbility();
                AppConfig.LAUNDRY_PORTAL_VERSION = ((LocationResponse) response.body()).getLaundryPortalVersion();
                AppConfig.REFERAL_Ability = ((LocationResponse) response.body()).getReferalAbility();
                AppConfig.OFFLINE = ((LocationResponse) response.body()).getOffline();
                AppConfig.LOCATION_ID = ((LocationResponse) response.body()).getLocationId();
                AppConfig.GOOGLE_ABILITY = ((LocationResponse) response.body()).getGoogleAbility();
                AppConfig.FACEBOOK_ABILITY = ((LocationResponse) response.body()).getFacebookAbility();
                AppConfig.HIDE_REFUND = ((LocationResponse) response.body()).getHideRefund();
                AppConfig.SERVICE_ONLY = ((LocationResponse) response.body()).getServiceOnly();
                // Persists the fields just copied, along with the src this fragment was built
                // with, even when the request was sent without src.
                ConfigManager.saveLocationInfo();
                ConfigManager.saveSrc(src);
            }
        }
    };

    public final void bindViews(View view) {
        typeSpinner = view.findViewById(R.id.sp_type);
        problemSpinner = view.findViewById(R.id.sp_problem_type);
        problemLabel = view.findViewById(R.id.tv2);
        contentEdit = view.findViewById(R.id.et_content);
        charCountView = view.findViewById(R.id.tv_number);
        charCountOtherView = view.findViewById(R.id.tv_number_other);
        submitButton = view.findViewById(R.id.submit);
        // Submit and Next share this one button. onSubmitOrNext decides at click time from the
        // selected type.
        submitButton.setOnClickListener(v -> onSubmitOrNext(v));
        otherDescLayout = view.findViewById(R.id.ll_other_desc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 333:
                // Code 333 waits 100 ms on the calling thread's looper before checking location
                // again. Code 3 proceeds at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!Utils.checkLocation(activity, 0)) return;
                        bleService.leScanInit();
                        if (bleService.isAndroid12() &&  !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                            WbApiModule.getLocation(locationCallback);
                        } else {
                            startScan();
                        }
                    }
                }, 100);
                break;
            case 3:
                bleService.leScanInit();
                if (bleService.isAndroid12() &&  !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                    WbApiModule.getLocation(locationCallback);
                }else {
                    startScan();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            activity = (ServiceOnlyActivity) context;
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_service_only1, container, false);

        bindViews(view);

        // Both counters show the current length over 1000, for example "(42/1000)". Only one of
        // them is visible at a time, depending on the selected type.
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                charCountView.setText("(" + contentEdit.getText().length() + "/1000)");
                charCountOtherView.setText("(" + contentEdit.getText().length() + "/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The type list comes from the machine_type array resource, and the "other" entry is
        // matched by its string resource text.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.machine_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String type = typeSpinner.getSelectedItem().toString();
                // The "other" type hides the problem label, spinner and main counter, shows the
                // free-text block and relabels the button Submit.
                if (getString(R.string.spinner_other).equals(type)) {
                    problemLabel.setVisibility(View.GONE);
                    problemSpinner.setVisibility(View.GONE);
                    charCountView.setVisibility(View.GONE);
                    otherDescLayout.setVisibility(View.VISIBLE);
                    submitButton.setText(getString(R.string.btn_submit));
                } else {
                    problemLabel.setVisibility(View.VISIBLE);
                    problemSpinner.setVisibility(View.VISIBLE);
                    charCountView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden block's space in the layout.
                    otherDescLayout.setVisibility(View.INVISIBLE);
                    submitButton.setText(getString(R.string.btn_next));
                    // The machine_problems_wp list is the default. Only the type matching the
                    // sr2_fragment_dryer string switches to machine_problems_dp. The adapter is
                    // rebuilt on each selection, which resets the problem choice.
                    int option = R.array.machine_problems_wp;
                    if (getString(R.string.sr2_fragment_dryer).equals(type)) {
                        option = R.array.machine_problems_dp;
                    }
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                            option, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    problemSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Gives the problem spinner a list before the first selection event from the type spinner
        // arrives.
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(activity,
                R.array.machine_problems_wp, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problemSpinner.setAdapter(adapter1);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!Utils.checkLocation(activity, 0)) return;
        if (null != bleService) {
            if (bleService.isAndroid12() &&  !bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                WbApiModule.getLocation(locationCallback);
            } else {
                startScan();
            }
        }
        // Restores the description text held by the activity and puts the cursor at its end when
        // there is text.
        contentEdit.setText(((ServiceOnlyActivity) getActivity()).content);
        if (!TextUtils.isEmpty(((ServiceOnlyActivity) getActivity()).content)) {
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    /**
     * Sends the trimmed description. Nothing happens after onDetach, because the listener is then
     * null.
     */
    public void onNextPressed() {
        if (listener != null) {
            listener.onClickNext(typeSpinner.getSelectedItem().toString(), problemSpinner.getSelectedItem().toString(),
                    contentEdit.getText().toString().trim());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4:
                // A grant for code 4 asks the service to turn Bluetooth on with code 3, the same
                // value onActivityResult handles.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    bleService.turnOnBluetooth(activity,3);
                else {
                    WbApiModule.getLocation(locationCallback);
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bleService.leScanInit();
                    startScan();
                } else
                    WbApiModule.getLocation(locationCallback);
                break;
            case 0:
                if(!Utils.checkLocation(activity, 0)) return;
                bleService.leScanInit();
                if (bleService.isAndroid12() &&!bleService.hasPermission(Manifest.permission.BLUETOOTH_SCAN) ) {
                    WbApiModule.getLocation(locationCallback);
                }else {
                    startScan();
                }

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if needed. The scan begins from onServiceConnected,
        // not from here.
        Intent intent = new Intent(activity, BluetoothLeService.class);
        activity.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds, stops any scan in progress and cancels the fallback timer, so no callback
        // starts location work after the fragment stops.
        activity.unbindService(serviceConnection);
        if (bleService != null) {
            bleService.stopScan(scanCallback, leScanCallback);
        }
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        bleService = null;
    }

    public void onSubmitPressed() {

        // Checks in order: network, then non-empty trimmed text, then sends. Either failed check
        // shows a dialog instead.
        if (!activity.isNetworkAvailable()) {
            CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
        } else {
            if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                if (activity != null) {
                    activity.progressBarOn();
                }
                // Posts the trimmed description with "none" as the first value and empty strings
                // for the rest. The progress bar is turned off in both callbacks before any dialog
                // appears.
                WbApiModule.sendProblem(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (activity != null) {
                            activity.progressBarOff();
                        }
                        CommonDialog.openSingleDialog(activity, getString(R.string.submit_failed), getString(R.string.check_internet));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (activity != null) {
                            activity.progressBarOff();
                        }

                        int code = response.code();
                        // A non-200 response shows a dialog only if Utils.getErrorFromResponse
                        // returns non-empty text. Otherwise it fails silently.
                        String error = Utils.getErrorFromResponse(response);

                        if (code == 200) {
                            if (listener != null) {
                                listener.onClickSubmit();
                            }
                        } else {
                            if (!TextUtils.isEmpty(error)) {
                                CommonDialog.openSingleDialog(activity, "", error);
                            }
                        }
                    }
                }, "none", contentEdit.getText().toString().trim(), "", "", "", "");
            } else {
                CommonDialog.openSingleDialog(activity, "", getString(R.string.submit_issue));
            }
        }
    }

    /**
     * Clears the count and the name set before starting the service scan. Because deviceCount
     * starts at 0, the next accepted device triggers onDeviceFound.
     */
    public final void startScan() {
        deviceCount = 0;
        scannedNames = new HashSet();
        bleService.startScan(scanCallback, leScanCallback);
        try {
            // Any earlier timer is cancelled first, so only one fallback is pending per scan.
            if (scanTimer != null) {
                scanTimer.cancel();
            }
            scanTimer = new Timer();
            // Falls back to a plain location request if no device was found within 5 seconds
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread. The network request is
                    // therefore posted to the UI thread, while stopping the scan happens here.
                    if (bleService != null) {
                        bleService.stopScan(scanCallback, leScanCallback);
                    }
                    if (!deviceFound) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WbApiModule.getLocation(locationCallback);
                            }
                        });
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity. onClickNext receives the selected type, the selected
     * problem and the trimmed description. onClickSubmit is called only after the free-text report
     * returns 200.
     */
    public interface OnFragmentInteractionListener {
        void onClickNext(String type, String problemType, String description);

        void onClickSubmit();
    }
}
