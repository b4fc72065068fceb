package com.evvolin.kiosoft2;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ServiceConnection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.ContentMainBinding;
import com.evvolin.kiosoft2.flow.TerminalInfo;
import com.evvolin.kiosoft2.models.CheckInviteResponse;
import com.evvolin.kiosoft2.models.CheckMachine;
import com.evvolin.kiosoft2.refactor.bt.IBTMainView;
import com.evvolin.kiosoft2.services.BluetoothLeService;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.ByteUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

public class MainActivity extends BaseActivity implements IBTMainView, CenterDialog.OnCenterItemClickListener, View.OnClickListener {
    public boolean deviceFound = false, connected = false;
    public int deviceCount = 0;

    public String deviceName;

    public View anchorView;//弹窗父控件
    public PopupWindow popupWindow;
    public ContentMainBinding binding;
    public BluetoothLeService bleService;
    public String deviceSerialNo = "";
    public String btInputNum = "";//蓝牙输入字符串
    public final List invitationList = new ArrayList<>();
    public String amountText2 = "0";

    public HashMap machineMap; //缓存的机器对象
    public boolean attached = false;

    public ScanCallback scanCallback, bleScanCallback, bleAltScanCallback;//蓝牙扫描回调
    public HashSet discoveredDevices; //用于存已经搜索到的蓝牙装置
    public String supplementTransId = "";

    public TerminalInfo terminalInfo;
    public Timer scanTimer; //扫描定时器
    public Dialog dialog;

    public String deviceAddress; //待连接设备的蓝牙地址
    public String machineLabel = "";
    public int machineCount = 0;
    public boolean firstResume = true;
    public boolean isScanning = false;
    public int retryTimes = 0;
    public boolean dialogShowing = false;
    public boolean adLevelLoaded = false;
    public boolean canShowAd = true;
    public final ServiceConnection serviceConnection;
    public retrofit2.Callback apiCallback;
    public final BluetoothAdapter.LeScanCallback legacyScanCallback;
    public final BluetoothAdapter.LeScanCallback legacyMachineScanCallback;
    public final BluetoothAdapter.LeScanCallback leScanCallback;
    public final retrofit2.Callback requestCallback;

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
                                getBluetoothService(MainActivity.this).connect(deviceAddress);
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
                                getBluetoothService(MainActivity.this).connect(deviceAddress);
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
                                getBluetoothService(MainActivity.this).connect(deviceAddress);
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
                                    getBluetoothService(MainActivity.this).connect(deviceAddress);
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
                                    getBluetoothService(MainActivity.this).connect(deviceAddress);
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
                                getBluetoothService(MainActivity.this).connect(deviceAddress);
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
                                getBluetoothService(MainActivity.this).connect(deviceAddress);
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

}
