/*
 * Listens for broadcasts from the BLE service and drives a short exchange with the device. On GATT
 * connection it reloads a map of string lists from a file into the cache. Once services are
 * discovered, it sends a wrapped VI request through the service. Returned bytes are verified and
 * unwrapped, and a successful VI response is kept as the device info. The constructor registers
 * the receiver, init must supply the service before service discovery, and release unregisters the
 * receiver and drops the references.
 */
package com.evvolin.kiosoft2.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kiosoft.ble.BLEProtocol;
import com.kiosoft.ble.data.DevicesInfo;
import com.kiosoft.ble.request.VIReq;
import com.kiosoft.ble.response.VIRes;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.services.BluetoothLeService2;
import com.evvolin.kiosoft2.utils.Logger;
import com.evvolin.kiosoft2.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

final public class InteractionFlow {

    private static final String TAG = "InteractionFlow";

    /**
     * Holds the file-loaded map of keys to string lists; loadCache empties and refills it on every
     * GATT connection.
     */
    private final HashMap cache = new HashMap();

    private Context context;
    private BluetoothLeService2 service;
    private InteractionView view;
    private DevicesInfo devicesInfo;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Dispatches on the broadcast action string; any action not listed here falls through
            // and is ignored.
            switch (action) {
                case "com.evvolin.kiosoft2.ACTION_GATT_CONNECTED":
                    onGattConnected();
                    break;
                case "com.evvolin.kiosoft2.ACTION_GATT_SERVICES_DISCOVERED":
                    // The service is only set by init, so if discovery is broadcast before init no
                    // VI request is sent.
                    if (service != null)
                        onServicesDiscovered(service);
                    break;
                case "com.evvolin.kiosoft2.ACTION_DATA_RETURNED":
                    // The byte array is passed on as received, absent extra included, and
                    // handleResponse's verification decides whether it is used.
                    byte[] data = intent.getByteArrayExtra("com.evvolin.kiosoft2.EXTRA_DATA");
                    onDataReturned(data);
                    break;
            }
        }
    };

    public InteractionFlow(Context context, InteractionView view) {
        this.context = context;
        this.view = view;
        // The receiver stays registered with the given context until release is called.
        context.registerReceiver(receiver, BluetoothLeService2.generateGattUpdateIntentFilter());
    }

    private void onGattConnected() {
        loadCache();
    }

    private void onServicesDiscovered(BluetoothLeService2 service) {
        sendViRequest(service);
    }

    private void onDataReturned(byte[] data) {
        handleResponse(data);
    }

    /**
     * A null or empty file clears the cache; otherwise the JSON is parsed as a map of string to
     * string list. The cache is cleared before putAll so keys from an earlier load do not survive.
     */
    private void loadCache() {
        String json = Utils.readStringFromFile();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            HashMap<String, ArrayList<String>> map = gson.fromJson(json, new TypeToken<HashMap<String, ArrayList<String>>>() {
            }.getType());
            cache.clear();
            cache.putAll(map);
        } else {
            cache.clear();
        }
    }

    private void handleResponse(byte[] data) {
        // Verification runs on the raw frame, then the command code is parsed from the unwrapped
        // bytes. Only "VI" is handled, and a failed VI response keeps the previous devicesInfo.
        if (!(BLEProtocol.verifyResponse(data))) return;
        byte[] unwrappedData = BLEProtocol.unwrap(data);
        String commandCode = BLEProtocol.parseCommandCode(unwrappedData);
        if (TextUtils.isEmpty(commandCode)) return;
        switch (commandCode) {
            case "VI":
                VIRes viRes = new VIRes(unwrappedData, false);
                if (viRes.isSuccess()) {
                    this.devicesInfo = viRes.getDevicesInfo();
                    Logger.i(TAG, "Device info: " + this.devicesInfo.toString());
                }
                break;
        }
    }

    private void sendViRequest(BluetoothLeService2 service) {
        // Builds a VI request for the configured vendor ID with all ten support flags set to true,
        // wraps it with the protocol framing and sends it through the given service.
        byte[] sendData = BLEProtocol.wrap(new VIReq.Builder(AppConfig.VENDOR_ID)
                .isSupportOffline(true)
                .isSupportFeature2(true)
                .isSupportFeature1Response(true)
                .isSupportADCTopOff(true)
                .isSupportEncrypt2(true)
                .isSupportNewStartupProc(true)
                .isSupportUltraPulse(true)
                .isSupportVendingMachine(true)
                .isSupportRandomKey(true)
                .isSupportEncrypt25(true)
                .build());
        service.sendData(sendData);
    }

    public void init(BluetoothLeService2 service) {
        // Must be called before the services-discovered broadcast arrives, or that broadcast is
        // skipped.
        this.service = service;
    }

    public void release() {
        // Nulling context after unregistering means a second release skips unregisterReceiver,
        // which would otherwise throw for a receiver that is no longer registered.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }

        if (service != null) {
            service = null;
        }

        if (view != null) {
            view = null;
        }
    }
}
