package com.evvolin.kiosoft2.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kiosoft.ble.TTIByteUtils;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.AppUtils;

import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService2 extends Service {
    public static final String TAG = BluetoothLeService2.class.getSimpleName();

    public BluetoothAdapter bluetoothAdapter;
    public String deviceAddress;
    public BluetoothGatt gatt;

    public BluetoothDevice device;
    public BluetoothGattService service;
    public BluetoothGattCharacteristic characteristic;
    public int connectionMode;
    public int retryCount = 0;

    public final static String ACTION_GATT_CONNECTED =
            "com.evvolin.kiosoft2.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.evvolin.kiosoft2.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.evvolin.kiosoft2.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE =
            "com.evvolin.kiosoft2.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA =
            "com.evvolin.kiosoft2.EXTRA_DATA";
    /**
     * This holds the same string as EXTRA_DATA.
     */
    public final static String ACTION_EXTRA_DATA =
            "com.evvolin.kiosoft2.EXTRA_DATA";

    public final static String ACTION_DATA_RETURNED =
            "com.evvolin.kiosoft2.ACTION_DATA_RETURNED";

    public final static String ACTION_GATT_CHARACTERISTIC_ERROR =
            "com.evvolin.kiosoft2.ACTION_GATT_CHARACTERISTIC_ERROR";

    public final static String ACTION_GATT_SERVICES_ERROR =
            "com.evvolin.kiosoft2.ACTION_GATT_SERVICES_ERROR";

    public final static String ACTION_GATT_UNEXPECTED_DISCONNECT =
            "com.evvolin.kiosoft2.ACTION_GATT_UNEXPECTED_DISCONNECT";

    public final static String ACTION_GATT_RESTART =
            "com.evvolin.kiosoft2.ACTION_GATT_RESTART";

    /**
     * This filter lists every action the service broadcasts.
     */
    public static IntentFilter generateGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_DATA_RETURNED);
        intentFilter.addAction(ACTION_GATT_CHARACTERISTIC_ERROR);
        intentFilter.addAction(ACTION_GATT_SERVICES_ERROR);
        intentFilter.addAction(ACTION_GATT_UNEXPECTED_DISCONNECT);
        intentFilter.addAction(ACTION_GATT_RESTART);

        return intentFilter;
    }

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, BluetoothLeService2.class);
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                broadcastAction(ACTION_GATT_CONNECTED);
                try {
                    // The callback thread is blocked for 600 ms after the connected broadcast. If
                    // the sleep is interrupted, discovery is never started.
                    Thread.sleep(600);
                    // Start service discovery on the connection that reported the change
                    gatt.discoverServices();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                Log.e(TAG, "STATE_DISCONNECTED: " + disconnecting);
                // The flag is read before it is cleared below. Only a drop that follows
                // disconnect() is reported as ACTION_GATT_DISCONNECTED; any other drop is reported
                // as unexpected.
                String action = (disconnecting)? ACTION_GATT_DISCONNECTED : ACTION_GATT_UNEXPECTED_DISCONNECT;

                disconnecting = false;
                // close() below closes and clears this handle and leaves connected false.
                BluetoothLeService2.this.gatt.disconnect();
                close();
                // On status 133 the connection is reopened, at most three times, and no broadcast
                // is sent. retryCount is cleared only once the disconnect action is finally
                // broadcast.
                if (status == 133 && retryCount < 3) {
                    BluetoothLeService2.this.gatt = connectGatt(device);
                    connected = true;
                    retryCount ++;
                    return;
                }

                retryCount = 0;
                broadcastAction(action);
            }
        }


        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Status 129 also shows the failure toast. Every failing status broadcasts
            // ACTION_GATT_SERVICES_ERROR.
            if (status == BluetoothGatt.GATT_SUCCESS ||
                    status == 129) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    service = gatt.getService(UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"));
                    // connectionMode records which service UUID matched: 1 for the first, 2 for
                    // the fallback. The characteristic lookup below and enableNotification both
                    // branch on it.
                    connectionMode = 1;

                    if (service == null) {
                        connectionMode = 2;
                        service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                    }

                    if (service == null) {
                        broadcastAction(ACTION_GATT_SERVICES_ERROR);
                        return;
                    }

                    if (connectionMode == 1) {
                        characteristic = service.getCharacteristic(UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3"));
                    } else if (connectionMode == 2) {
                        characteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                    }

                    if (characteristic == null) {
                        broadcastAction(ACTION_GATT_CHARACTERISTIC_ERROR);
                    } else {
                        broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
                    }
                } else {
                    broadcastAction(ACTION_GATT_SERVICES_ERROR);
                    Toast.makeText(BluetoothLeService2.this, getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                }
            } else {
                broadcastAction(ACTION_GATT_SERVICES_ERROR);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastCharacteristicValue(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            broadcastCharacteristicValue(ACTION_DATA_RETURNED, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Successful writes report ACTION_DATA_AVAILABLE, the same action as a successful
            // read; failed writes report ACTION_GATT_CHARACTERISTIC_ERROR.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastCharacteristicValue(ACTION_DATA_AVAILABLE, characteristic);
            } else {
                broadcastAction(ACTION_GATT_CHARACTERISTIC_ERROR);
            }
        }


    };

    public class LocalBinder extends Binder {
        public BluetoothLeService2 getService() {
            return BluetoothLeService2.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  Here close() is
        // invoked when the UI is disconnected from the Service.
        close();
        // close() only acts while connected is true.
        return super.onUnbind(intent);
    }

    public final IBinder binder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public boolean connected = false;
    public boolean disconnecting = false;

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     * The connection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     *
     * @param address The device address of the destination device.
     *
     * @return Return true if the connection is initiated successfully. The connection result
     *   is reported asynchronously through the
     *   {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     *   callback.
     */
    public boolean connect(final String address) {
        // connected is set as soon as a connection is started, not when the link comes up. A
        // second call while one is pending therefore returns false.
        if (connected) {
            return false;
        }

        if (bluetoothAdapter == null || TextUtils.isEmpty(address)) {
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (TextUtils.equals(address, deviceAddress) && gatt != null) {
            // The same address reuses the existing handle. A refused reconnect is reported as an
            // unexpected disconnect.
            if (gatt.connect()) {
                connected = true;
                return true;
            } else {
                broadcastAction(ACTION_GATT_UNEXPECTED_DISCONNECT);
                return false;
            }
        }

        device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            // Unable to connect to device
            broadcastAction(ACTION_GATT_UNEXPECTED_DISCONNECT);
            return false;
        }

        // A new device starts with a fresh retry budget.
        retryCount = 0;
        deviceAddress = address;
        connected = true;
        gatt = connectGatt(device);

        return true;
    }

    public void stopScan(BluetoothAdapter.LeScanCallback qbsBleScanCallBack) {

    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        // This is set before the null check, so the next STATE_DISCONNECTED is reported as a
        // requested disconnect.
        disconnecting = true;
        if (bluetoothAdapter == null || gatt == null) {
            connected = false;
            return;
        }
        gatt.disconnect();
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {
        // Nothing is released unless a connection was marked as started.
        if (!connected) {
            return;
        }
        connected = false;

        if (gatt == null) {
            return;
        }
        gatt.close();
        gatt = null;
    }

    public boolean sendData(@NonNull byte[] sendByte) {
        // bluetoothAdapter is dereferenced without a null check, so initialize() must have
        // returned true first.
        if (characteristic == null || gatt == null || !bluetoothAdapter.isEnabled()) {
            resetState();
            return false;
        }
        // Notifications are enabled again on every send.
        enableNotification(characteristic);

        // Pieces of at most 20 bytes are written in array order. Each write waits in
        // writeWithRetry before the next one starts.
        byte[][] sendTotalSplit = TTIByteUtils.dividePacket(sendByte, 20);
        for (byte[] data : sendTotalSplit) {
            characteristic.setValue(data);
            writeWithRetry(gatt, characteristic);
        }

        return true;
    }

    public final void enableNotification(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter != null && gatt != null) {
            // In mode 1, notifications are enabled on a different characteristic from the one
            // written to; in mode 2 the same UUID serves both. The passed argument is only kept
            // when the mode is neither.
            if (connectionMode == 1) {
                characteristic = service.getCharacteristic(UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616"));
            } else if (connectionMode == 2) {
                characteristic = service.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
            }
            gatt.setCharacteristicNotification(characteristic, true);
        }
    }

    public final void resetState() {
        disconnecting = false;
        close();
    }

    public final BluetoothGatt connectGatt(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, autoConnect is true with LE transport and the 1M PHY. Below that,
            // autoConnect is false, and only API 23 and later pass the transport.
            return device.connectGatt(this, true, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            return device.connectGatt(this, false, gattCallback);
        }
    }

    public final void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        // The broadcast is limited to this app's package.
        intent.setPackage(AppUtils.getPackageName(this));
        sendBroadcast(intent);
    }

    public final void broadcastCharacteristicValue(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // Attach the raw characteristic value when it is not empty.
        final byte[] data = characteristic.getValue();
        // An empty value is broadcast without EXTRA_DATA, so receivers must handle the extra being
        // absent.
        if (!TTIByteUtils.isByteArrayEmpty(data)) {
            intent.putExtra(EXTRA_DATA, data);
        }
        intent.setPackage(AppUtils.getPackageName(this));
        sendBroadcast(intent);
    }

    public final void writeWithRetry(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // After an accepted write this waits 50 ms before returning. A refused write is retried
        // every 100 ms until accepted or until this connection is closed or replaced.
        boolean success = gatt.writeCharacteristic(characteristic);
        try {
            while (!success && BluetoothLeService2.this.gatt == gatt) {
                Thread.sleep(100);
                success = gatt.writeCharacteristic(characteristic);
            }
            if (success) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
