/*
 * A bound Android service that owns one Bluetooth LE GATT connection to a reader, talks to it
 * through a single write characteristic, and reports connection, discovery and data events to the
 * rest of the app as broadcasts limited to the app's package. Clients bind through LocalBinder,
 * call initialize with an Activity to get the adapter and permissions, then call connect with an
 * address. gattCallback then discovers services, picks one of two known service/characteristic
 * profiles and broadcasts the result. sendData encrypts a payload, splits it into packets and
 * writes them one by one, while device replies come back through onCharacteristicChanged as hex
 * text. The flags isConnected, isIdle and intentionalDisconnect and two retry counters are shared
 * by the public methods and the callback, and they decide which disconnect action is sent and
 * whether a reconnect is tried.
 */
package com.evvolin.kiosoft2.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvolin.kiosoft2.MyApplication;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.EncryptionFilter;
import com.evvolin.kiosoft2.utils.Utils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a
 * given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {

    /**
     * Each action constant is a broadcast sent by this service, and all nine are registered by
     * makeGattUpdateIntentFilter, so a receiver built from that filter hears every one of them.
     */
    public static final String ACTION_GATT_CONNECTED = "com.evvolin.kiosoft.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.evvolin.kiosoft.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_UNEXPECTED_DISCONNECT = "com.evvolin.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.evvolin.kiosoft.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.evvolin.kiosoft.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_RETURNED = "com.evvolin.kiosoft.ACTION_DATA_RETURNED";
    public static final String ACTION_GATT_CHARACTERISTIC_ERROR = "com.evvolin.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR";
    public static final String ACTION_GATT_SERVICES_ERROR = "com.evvolin.kiosoft.ACTION_GATT_SERVICES_ERROR";
    public static final String ACTION_GATT_RESTART = "com.evvolin.kiosoft.ACTION_GATT_RESTART";
    public static final String EXTRA_DATA = "com.evvolin.kiosoft.EXTRA_DATA";
    /**
     * Chunk size passed to Utils.divideBytes in sendData; each resulting packet becomes one
     * characteristic write.
     */
    public static final int BYTE_ARRAY_SIZE = 20;

    /**
     * First profile: a service with separate write (CHAR_WRITE_UUID) and notify (CHAR_NOTIFY_UUID)
     * characteristics, selected when activeProfile is 1.
     */
    private static final String BLE_Service_UUID = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
    private static final String CHAR_WRITE_UUID = "49535343-8841-43F4-A8D4-ECBE34729BB3";
    private static final String CHAR_NOTIFY_UUID = "49535343-1E4D-4BD9-BA61-23C647249616";

    /**
     * Second profile, tried only when the first service is absent; its single characteristic
     * serves both writing and notifications (see setCharacteristicNotification).
     */
    private static final String BLE_Service_2_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_WRITE_2_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";

    public BluetoothManager bluetoothManager;
    public BluetoothLeScanner bluetoothLeScanner;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Write characteristic chosen in onServicesDiscovered. It stays null until discovery finds it,
     * and sendData refuses to send and resets the connection while it is null.
     */
    public BluetoothGattCharacteristic gattCharacteristic;
    public BluetoothDevice bluetoothDevice;
    public String deviceAddress;
    public BluetoothGatt bluetoothGatt;
    public BluetoothGattService gattService;

    /**
     * Counts reconnects after a status-133 disconnect, up to 3. Reset to 0 by connect and when the
     * limit is reached.
     */
    public int gattErrorRetryCount = 0;
    /**
     * Counts delayed reconnects after a status-8 disconnect, up to 5. Reset by connect and when
     * the limit is reached.
     */
    public int statusRetryCount = 0;
    /**
     * Re-entry guard for close: close clears it while tearing down and returns early if it is
     * already false; connect sets it back to true.
     */
    public boolean isIdle = true; //空闲状态
    public boolean isConnected = false;   //蓝牙是否连接
    /**
     * Set by disconnect and read by the next non-8 STATE_DISCONNECTED callback to choose
     * ACTION_GATT_DISCONNECTED over ACTION_GATT_UNEXPECTED_DISCONNECT.
     */
    public boolean intentionalDisconnect = false;  //是否是故意断连
    // 1: 第一套服务/特征值, 2: 第二套服务/特征值
    public int activeProfile = 0;

    /**
     * Hands the service instance itself to bound clients, so they call its public methods directly
     * instead of through messages.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Single callback object passed to every connectGatt call here, so reconnects made from inside
     * it report back to the same handlers. UI work and delayed reconnects are posted to the main
     * looper.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //设备连接上了
                intentAction = ACTION_GATT_CONNECTED;
                // Connected is broadcast before discovery, so listeners must still wait for
                // ACTION_GATT_SERVICES_DISCOVERED before sending.
                broadcastAction(intentAction);

                try {
                    //连接上了，延迟500多毫秒，再发现服务，详细看api说明。
                    Thread.sleep(600);
                    bluetoothGatt.discoverServices();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On status 8 a reconnect on the same gatt is posted to the main looper after
                // 1000 ms. Once 5 retries are used, the counter is reset, the gatt closed and the
                // disconnect broadcast.
                if (status == 8) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //状态码8时延迟重连，最多重试5次
                            if (statusRetryCount < 5) {
                                statusRetryCount = statusRetryCount + 1;

                                Log.e("bleDev", "status == 8 : 重试连接");
                                // Reuses the same gatt object rather than building a new one. Each
                                // further status-8 failure posts another attempt. Example: five
                                // failures raise the counter to 5; on the sixth, the else branch
                                // resets it, closes and broadcasts an unexpected disconnect.
                                gatt.connect();
                            } else {
                                statusRetryCount = 0;
                                close();
                                broadcastAction(ACTION_GATT_UNEXPECTED_DISCONNECT);
                            }
                        }
                    }, 1000);
                } else {
                    Log.e("bleDev", "STATE_DISCONNECTED: " + intentionalDisconnect);
                    // Disconnect actions are only broadcast from this branch or the status-8
                    // limit, never on the connected path.
                    intentAction = intentionalDisconnect == true ? ACTION_GATT_DISCONNECTED : ACTION_GATT_UNEXPECTED_DISCONNECT;
                    // Cleared at once so that a later drop of a new connection is not reported as
                    // intentional.
                    intentionalDisconnect = false;
                    isConnected = false;
                    bluetoothGatt.disconnect();
                    // close nulls bluetoothGatt when it is not already closing, which is why the
                    // retry below assigns a fresh gatt from bluetoothDevice.
                    close();

                    //服务发现异常重连
                    if (status == 133 && gattErrorRetryCount < 3) {
                        //新增重连机制
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            bluetoothGatt = bluetoothDevice.connectGatt(BluetoothLeService.this, false, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            bluetoothGatt = bluetoothDevice.connectGatt(BluetoothLeService.this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                        else
                            bluetoothGatt = bluetoothDevice.connectGatt(BluetoothLeService.this, false, gattCallback);
                        // Example: three consecutive status-133 drops give three silent reconnects
                        // with the counter at 1, 2 and 3. A fourth drop takes the else branch,
                        // resets the counter and only then broadcasts intentAction.
                        gattErrorRetryCount = gattErrorRetryCount + 1;
                    } else {
                        gattErrorRetryCount = 0;
                        broadcastAction(intentAction);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The first profile's service is tried first and the second only as a fallback.
            // activeProfile records which one matched, so setCharacteristicNotification later
            // picks the matching notify characteristic.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gattService = gatt.getService(UUID.fromString(BLE_Service_UUID)); //获取服务
                activeProfile = 1;

                if (gattService == null) {
                    activeProfile = 2;
                    gattService = gatt.getService(UUID.fromString(BLE_Service_2_UUID));
                }


                // Three possible outcomes: no known service, a service without its write
                // characteristic, or success. Each has its own broadcast.
                if (gattService == null)
                    broadcastAction(ACTION_GATT_SERVICES_ERROR);
                else {
                    if (activeProfile == 1) {
                        gattCharacteristic = gattService.getCharacteristic(UUID.fromString(CHAR_WRITE_UUID));
                    } else if (activeProfile == 2) {
                        gattCharacteristic = gattService.getCharacteristic(UUID.fromString(CHAR_WRITE_2_UUID));
                    }


                    if (gattCharacteristic == null)
                        broadcastAction(ACTION_GATT_CHARACTERISTIC_ERROR);
                    else
                        broadcastAction(ACTION_GATT_SERVICES_DISCOVERED); //通知外界已经搜索到服务
                }
            } else if (status == 129) {
                // Only status 129 gets user feedback, shown as a toast on the main thread. Any
                // other failed status produces no broadcast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // Only successful reads are broadcast, as ACTION_DATA_AVAILABLE with the value in hex.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastCharacteristicValue(ACTION_DATA_AVAILABLE, characteristic);
                String testString = new String(characteristic.getValue());
                Utils.printByteAsHex(characteristic.getValue(), "READ");

            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Fires for each packet written by write(), whatever its status, so listeners see
            // every packet echoed as ACTION_DATA_AVAILABLE.
            broadcastCharacteristicValue(ACTION_DATA_AVAILABLE, characteristic);
        }

        //有新数据，顾名思义的
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications from the device are the replies to sendData; they arrive as
            // ACTION_DATA_RETURNED, after passing through EncryptionFilter.observeReceive.
            broadcastCharacteristicValue(ACTION_DATA_RETURNED, characteristic);

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

        }
    };

    public final IBinder binder = new LocalBinder();
    //判断手机是否12+的系统,12+要分开申请权限
    public boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Static so that receivers can register before binding to the service.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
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

    /**
     * Turns the adapter on directly without asking the user, unlike turnOnBluetooth, which opens
     * the system prompt.
     */
    @SuppressLint("MissingPermission")
    public void adapterEnable() {
        if (!bluetoothAdapter.isEnabled())
            bluetoothAdapter.enable();
    }

    /**
     * After using a given BLE device, the app must call this method to ensure
     * resources are released
     * properly.
     */
    @SuppressLint("MissingPermission")
    public void close() {
        // isConnected is cleared even when the guard below returns early.
        isConnected = false;

        if (!isIdle)
            return;

        isIdle = false;

        if (bluetoothGatt == null) {
            isIdle = true;
            Log.e("isNewBtName", "close:mBluetoothGatt==null: ");
            return;
        }

        // Must run before bluetoothGatt.close and before the field is nulled, since
        // refreshGattCache needs a live gatt and does nothing when the field is null.
        refreshGattCache();
        Log.e("bleDevBluetoothLeService", "close关闭了————————————: ");
        bluetoothGatt.close();
        // With the field null, connect cannot take its reuse branch and creates a new gatt on the
        // next call.
        bluetoothGatt = null;
        isIdle = true;
        isConnected = false;
    }

    /**
     * Drops and closes the connection of a reader the app is done with (MainActivity calls it
     * after a vend).
     */
    private void unexpectedClose() {
        // disconnect runs first so that intentionalDisconnect is set and the link-drop request
        // goes out before close releases the gatt.
        disconnect();
        close();
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return true if the connection is initiated successfully. The connection
     * result is reported asynchronously through the
     * {@code BluetoothGattCallback}.
     */
    @SuppressLint("MissingPermission")
    public boolean connect(final String address) {
        // A second call while isConnected is true tears the link down and returns false without
        // connecting. Example: connect, connect, connect gives true, false, then a fresh attempt.
        if (isConnected == true) { //避免重复连接
            disconnect();
            close();
            return false;
        } else {
            if (bluetoothAdapter == null || address == null) {
                return false;
            }

            // Previously connected device.  Try to reconnect.
            if (deviceAddress != null && address.equals(deviceAddress)
                    && bluetoothGatt != null) {
                // Same address and a gatt still held: reconnect on it instead of creating another.
                // isConnected is set before the callback confirms the link.
                if (bluetoothGatt.connect()) {
                    isConnected = true;
                    return true;
                } else {
                    broadcastAction(BluetoothLeService.ACTION_GATT_UNEXPECTED_DISCONNECT);
                    return false;
                }
            }

            //获取远端蓝牙设备
            bluetoothDevice = bluetoothAdapter
                    .getRemoteDevice(address);
            if (bluetoothDevice == null) {
                broadcastAction(BluetoothLeService.ACTION_GATT_UNEXPECTED_DISCONNECT);
                return false;
            }

            Log.e("bleDevBluetoothLeService", "connect:开始连接 ");
            //开始连接，同时解除之前的错误重连等状态
            gattErrorRetryCount = 0;
            statusRetryCount = 0;
            // Restores the close guard so that a later close is not skipped after an earlier
            // interrupted one.
            isIdle = true;

            // The old gatt is released before the field is overwritten; otherwise it would stay
            // open with no reference left to close it.
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up this call passes autoConnect true, while the older branches and
                // the status-133 retry pass false.
                bluetoothGatt = bluetoothDevice.connectGatt(this, true, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback);
            }
            // Recorded only after connectGatt, so the next connect with this address can take the
            // reuse branch.
            deviceAddress = address;

            isConnected = true;
            return true;
        }
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The
     * disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        // Set even when there is no gatt, so the flag stays true until the next non-8 disconnect
        // callback clears it.
        intentionalDisconnect = true;
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            isConnected = false;
            return;
        }
        isConnected = false;

        Log.e("bleDevBluetoothLeService", "bluedisconnect开始关闭了————————————: ");
        // Asynchronous. The gatt is not closed here; the STATE_DISCONNECTED callback later calls
        // close.
        bluetoothGatt.disconnect();
        refreshGattCache();
        return;
    }


    public BluetoothGatt getGatt() {

        return bluetoothGatt == null ? null : bluetoothGatt;
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This
     * should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes
     * successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before the first connect and after close.
        if (bluetoothGatt == null)
            return null;

        return bluetoothGatt.getServices();
    }

    public boolean hasPermission(String permission) {
        return (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Closing on unbind ties the GATT lifetime to the bound clients. super.onUnbind returns false,
     * so onRebind is not requested.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that
        // BluetoothGatt.close() is called
        // such that resources are cleaned up properly. In this particular example,
        // close() is invoked when the UI is disconnected from the Service.
        close();
        return super.onUnbind(intent);
    }

    public final void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        // Limits delivery to receivers inside this app's package.
        intent.setPackage(MyApplication.getInstance().getPackageName());
        sendBroadcast(intent);
    }

    /**
     * The raw bytes, including null or empty ones, go to EncryptionFilter.observeReceive first.
     * EXTRA_DATA is added only for non-empty data, as uppercase hex pairs, each followed by a
     * space; for example {0x0A, (byte)0xFF} gives "0A FF ".
     */
    public final void broadcastCharacteristicValue(final String action,
                                                   final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        final byte[] data = characteristic.getValue();
        EncryptionFilter.get().observeReceive(action, data);
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(
                    data.length);
            for (byte byteChar : data)
                stringBuilder.append(String.format("%02X ", byteChar));
            intent.putExtra(EXTRA_DATA, stringBuilder.toString());
        }
        intent.setPackage(MyApplication.getInstance().getPackageName());
        sendBroadcast(intent);
    }

    // 通过反射调用隐藏的 refresh() 清除 GATT 缓存
    public final boolean refreshGattCache() {
        boolean result = false;

        try {
            if (bluetoothGatt != null) {
                Method refresh = bluetoothGatt.getClass().getMethod("refresh");
                result = ((Boolean) refresh.invoke(bluetoothGatt)).booleanValue();
            }
        } catch (Exception e) {

        }
        return result;
    }

    public final void resetConnection() {
        // Unlike disconnect, this clears intentionalDisconnect and skips gatt.disconnect, going
        // straight to close.
        intentionalDisconnect = false;
        isConnected = false;
        close();
    }

    /*
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read
     * result is reported
     * asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, BluetoothGattCharacteristic, int)
     * } callback.
     *
     * @param characteristic The characteristic to read from.
     */
    @SuppressLint("MissingPermission")
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Silently ignored before initialize or connect. The value arrives later in
        // onCharacteristicRead.
        if (bluetoothAdapter == null || bluetoothGatt == null)
            return;
        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Request permission of a given {@code String[] permissions}.
     *
     * @param activity    The current activity.
     * @param permissions The permission need to request.
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                permissions, requestCode);
    }

    /**
     * Write a given {@code BluetoothGattCharacteristic}.
     *
     * @param characteristic The characteristic to write.
     */
    @SuppressLint("MissingPermission")
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A single write with no delay or retry, unlike write(), which sendData uses.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification. False otherwise.
     */
    @SuppressLint("MissingPermission")
    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        // When a profile is active, the passed characteristic is replaced by that profile's notify
        // characteristic, so the argument is used only while activeProfile is 0. gattService must
        // already be set by discovery.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        if (activeProfile == 1) {
            characteristic = gattService.getCharacteristic(UUID
                    .fromString(CHAR_NOTIFY_UUID));
        } else if (activeProfile == 2) {
            characteristic = gattService.getCharacteristic(UUID
                    .fromString(CHAR_WRITE_2_UUID));
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    @SuppressLint("MissingPermission")
    public void startScan(BluetoothAdapter.LeScanCallback callback) {
        //还未初始化完成的时候不要去尝试scan，不然会报错。
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            bluetoothAdapter.startLeScan(callback);
        }
    }

    @SuppressLint("MissingPermission")
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        Log.e("bleDev", "stopScan: ");
        // The null checks let this be called before initialize or with no scan running.
        if (callback != null && bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(callback);
        }
    }


    /**
     * A true result only means the manager and adapter were obtained. Permission or enable
     * requests finish later in the Activity under request codes 5 (on, missing SCAN on Android
     * 12+), 4 (off, missing CONNECT on Android 12+) or 3 (off, enable prompt).
     */
    public boolean initialize(Activity activity) { //如果初始化失败，那么服务无法进行
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e("bleDevBluetoothLeService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // Fetched on every call, even when the manager was already cached.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e("bleDevBluetoothLeService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        if (bluetoothAdapter.isEnabled()) {
            if (isAndroid12() && !hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                //扫描和连接权限都要申请
                requestPermission(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 5);
            } else {
                leScanInit();
            }
        } else {

            if (isAndroid12() && !hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                requestPermission(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 4);
            } else {
                //如果没有打开蓝牙就打开蓝牙
                turnOnBluetooth(activity, 3);
            }
        }
        return true;
    }

    /**
     * Returns false only on API 21+ when no scanner is available; on older versions it always
     * returns true.
     */
    public boolean leScanInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //有些设备可能不支持，但这并不影响其他的操作
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

            if (bluetoothLeScanner == null) {
                Log.e("bleDevBluetoothLeService", "Unable to initialize BluetoothLeScanner.");
                return false;
            }
        }
        return true;
    }

    /**
     * The ScanCallback argument is ignored; scanning uses the legacy LeScanCallback and skips the
     * adapter-state check done by the other startScan.
     */
    @SuppressLint("MissingPermission")
    public void startScan(ScanCallback callback, BluetoothAdapter.LeScanCallback leCallback) {
        bluetoothAdapter.startLeScan(leCallback);
    }

    @SuppressLint("MissingPermission")
    public void stopScan(ScanCallback callback, BluetoothAdapter.LeScanCallback leCallback) {
        if (leCallback != null && bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leCallback);
        }
    }

    /**
     * The text is turned into bytes by ByteUtils.hexStringToByteArray before the same path as
     * sendData.
     */
    public boolean sendDatabyString(String byteData, @Nullable String headerBytes) {
        return sendData(ByteUtils.hexStringToByteArray(byteData), headerBytes);
    }

    @SuppressLint("MissingPermission")
    public boolean sendData(@Nullable byte[] byteData, @Nullable String headerBytes) {
        // A missing characteristic or gatt, or a disabled adapter, tears the connection down and
        // returns false. Once past this check it returns true unless encryption or packet
        // splitting throws.
        if (gattCharacteristic == null || bluetoothGatt == null
                || !bluetoothAdapter.isEnabled()) {
            // resetConnection closes the gatt, so after a false result the caller must connect
            // again.
            resetConnection();
            return false;
        }
        // Notifications are enabled before every send so that the device's reply reaches
        // onCharacteristicChanged.
        setCharacteristicNotification(gattCharacteristic, true);

        try {

            byte[] encryptedByteData = EncryptionFilter.get().encrypt(byteData, headerBytes);

            byte[][] packetBytes = Utils.divideBytes(encryptedByteData, BYTE_ARRAY_SIZE);
            // The log shows the plaintext formatted with its header, not the encrypted bytes
            // actually written.
            Utils.printByteAsHex(Utils.packetFormater(byteData, headerBytes), "Data Sent to Device");

            // Packets go out in order on the calling thread, with write blocking between them.
            // Example: three accepted packets add about 150 ms of sleeps.
            for (byte[] packet : packetBytes) {

                gattCharacteristic.setValue(packet);
                write(bluetoothGatt, gattCharacteristic);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * An accepted write sleeps 50 ms. A rejected one sleeps 100 ms and tries again, repeating
     * while gatt is still the current connection and the manager reports it connected; otherwise
     * the packet is dropped with no error returned.
     */
    public void write(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // 写入成功后稍作延迟，失败则延迟后重试
        boolean x = gatt.writeCharacteristic(characteristic);
        try {
            if (x) {
                Thread.sleep(50);
            } else if (gatt == bluetoothGatt && bluetoothManager.getConnectionState(gatt.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                Thread.sleep(100);
                write(gatt, characteristic);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("imtest", e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    public boolean turnOnBluetooth(Activity activity, int requestCode) {
        // A disabled adapter opens the system enable dialog and returns false; the user's answer
        // reaches the Activity's onActivityResult under requestCode. An enabled adapter goes
        // straight to scanner setup.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, requestCode);
            return false;
        }
        leScanInit();
        return true;
    }
}
