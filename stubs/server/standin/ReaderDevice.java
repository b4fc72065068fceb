/*
 * Stand-in for the Bluetooth payment reader fitted to a laundry machine (a device, not rebuilt):
 * it plays the reader on Robolectric's Bluetooth shadows so that the app's own BluetoothLeService
 * and MainActivity can run against it. It advertises its 18-character name (type, location code,
 * room, label) to the app's LE scans, accepts the GATT connection with the reader's UART service
 * (49535343-... write and notify characteristics, or FFE0/FFE1), reassembles the app's written
 * chunks into frames (STX, LEN, two type letters, data, LRC, ETX) and answers each command with a
 * frame computed from what it received, sent back as notifications of at most 20 bytes:
 *  - VI (vendor id, "TTI", capability bits, random): firmware, machine type, feature flags;
 *  - CS (shell key, encrypted for the reader by the server) and AR (a session random under the
 *    shell key) when encryption is on: later frames go 3DES-encrypted under the session key;
 *  - GI: the price (cents, 2 bytes big-endian), the cycle minutes and washer (0) / dryer (1);
 *  - SE (price and the app's machine token) then GV: the vend; the token's balance (bytes 6..9,
 *    little-endian) goes down by the price, bytes 0..1 take the price (big-endian, the amount the
 *    app deducts on its home screen) and GV returns the token, or one status byte
 *    (1 balance too low, 2 not a token of this price);
 *  - LP (JSON with user_id and vend_price): a networked reader charges the user's loyalty points
 *    through the stand-in server; LP returns one status byte (0 paid, 1 not enough points);
 *  - a paid vend starts the machine on the stand-in server (In Use for its cycle).
 * A CleanPay machine (the QR-pay builds) shows a pay code on its display instead: its serial, ':'
 * and {sn, vp, se, bt} AES-encrypted under a key of vendor id and serial (payCode); once the app
 * paid it, the machine's camera reads the code the app shows back (readPaymentCode).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.LaundryState.Location;
import standin.LaundryState.Machine;
import standin.LaundryState.Room;
import standin.LaundryState.User;

public final class ReaderDevice {

    static final UUID SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    static final UUID WRITE = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    static final UUID NOTIFY = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    static final UUID SERVICE_2 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID SERIAL_2 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final byte[] TRAILER = "ARARARAR".getBytes(StandardCharsets.US_ASCII);

    private final LaundryServer server;
    private final Machine machine;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Type prefix of the advertised name while the machine is free ("LO", "LF", ...). */
    public String type;
    private final String place;
    /** Price of a cycle in cents, as the reader is set up. */
    public int price = 150;
    /** The reader takes the encrypted flow (shell key, session key) where the location encrypts. */
    public boolean encryption;
    /** FFE0/FFE1 (one characteristic for writes and notifications) instead of the 49535343 service. */
    public boolean serialModule;
    public String firmware = "1023";
    /** Types of the frames received, in order ("VI", "GI", ...). */
    public final List<String> received = new ArrayList<>();

    private boolean advertising;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private byte[] buffer = new byte[0];
    private byte[] sessionKey;
    private byte[] pendingToken;
    private int pendingStatus = -1;

    /**
     * The reader of a machine of the server: named type + the location's first code + the room
     * id (6 characters, zero-padded) + the label (3 characters, zero-padded), at the address.
     */
    public ReaderDevice(LaundryServer server, String type, String uln, String roomId, String labelId, String address) {
        this.server = server;
        synchronized (server.state()) {
            Location location = server.state().requireLocation(uln);
            Room room = location.room(roomId);
            this.machine = room == null ? null : room.machine(labelId);
            if (machine == null) {
                throw new IllegalArgumentException("no machine " + labelId + " in room " + roomId);
            }
            this.place = location.srcCodes.get(0) + pad(roomId, 6) + pad(labelId, 3);
        }
        this.type = type;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name());
        shadowOf(device).setGattConnectionInterceptor(this::onConnection);
    }

    /** The advertised name; a running machine's reader advertises the busy type "CS". */
    public String name() {
        synchronized (server.state()) {
            boolean busy = LaundryState.IN_USE.equals(server.state().machineStatus(machine));
            return (busy ? "CS" : type) + place;
        }
    }

    private static String pad(String text, int length) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Starts advertising: every LE scan the phone runs sees the reader, several times a second. */
    public ReaderDevice switchOn() {
        if (!advertising) {
            advertising = true;
            handler.post(this::advertise);
        }
        return this;
    }

    public void switchOff() {
        advertising = false;
    }

    private void advertise() {
        if (!advertising) {
            return;
        }
        String name = name();
        shadowOf(device).setName(name);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[nameBytes.length + 2];
        record[0] = (byte) (nameBytes.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
        handler.postDelayed(this::advertise, 300);
    }

    /* ---------------- CleanPay display and camera ---------------- */

    private String session;

    /** The pay code the machine's display shows now: a new session each time it is shown. */
    public String payCode() {
        session = ServerCrypto.randomText(8, "0123456789");
        String serial = machineSerial();
        JsonObject json = new JsonObject();
        json.addProperty("sn", serial);
        json.addProperty("vp", String.valueOf(price));
        json.addProperty("se", session);
        json.addProperty("bt", serial);
        return serial + ":" + ServerCrypto.aesEncrypt(payKey(serial), json.toString());
    }

    /**
     * The machine's camera reads the code the app shows (ARGB pixels): it must be this machine's
     * code of the session on the display, paid by a user whose payment for this machine the server
     * holds. Returns that user's id, or null when the code is not accepted.
     */
    public String readPaymentCode(int[] pixels, int width, int height) {
        try {
            com.google.zxing.Result result = new com.google.zxing.qrcode.QRCodeReader().decode(
                    new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                            new com.google.zxing.RGBLuminanceSource(width, height, pixels))));
            String text = result.getText();
            String serial = machineSerial();
            if (session == null || !text.startsWith(serial + ":")) {
                return null;
            }
            JsonObject json = JsonParser.parseString(ServerCrypto.aesDecrypt(payKey(serial),
                    text.substring(serial.length() + 1))).getAsJsonObject();
            if (!serial.equals(json.get("sn").getAsString()) || !session.equals(json.get("se").getAsString())
                    || !String.valueOf(price).equals(json.get("vp").getAsString())) {
                return null;
            }
            synchronized (server.state()) {
                User user = server.state().user(json.get("ui").getAsString());
                boolean paid = user != null && user.records(LaundryState.COST).stream()
                        .anyMatch(r -> serial.equals(r.machine) && r.amount == price);
                return paid ? user.id : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The serial the machine is known by on the server: its reader's name while free. */
    private String machineSerial() {
        synchronized (server.state()) {
            if (machine.serial.isEmpty()) {
                machine.serial = type + place;
            }
            return machine.serial;
        }
    }

    private byte[] payKey(String serial) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(
                    (machine.room.location.vendor.id + ":" + serial).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(hash, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /* ---------------- GATT ---------------- */

    private void onConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        buffer = new byte[0];
        sessionKey = null;
        pendingToken = null;
        pendingStatus = -1;
        BluetoothGattService service;
        BluetoothGattCharacteristic write;
        if (serialModule) {
            service = new BluetoothGattService(SERVICE_2, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            write = new BluetoothGattCharacteristic(SERIAL_2, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
            notifyCharacteristic = write;
            service.addCharacteristic(write);
        } else {
            service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            service.addCharacteristic(write);
            service.addCharacteristic(notifyCharacteristic);
        }
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifyCharacteristic);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Link(app));
        // the link comes up after connectGatt has returned to the app
        BluetoothGatt linked = gatt;
        handler.post(() -> {
            if (gatt == linked) {
                app.onConnectionStateChange(linked, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    /** The app's callback, with the reader listening to what the app writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback target;

        Link(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            target.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            target.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] chunk = characteristic.getValue();
            target.onCharacteristicWrite(g, characteristic, status);
            if (g == gatt && chunk != null) {
                receive(chunk.clone());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            target.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            target.onCharacteristicRead(g, characteristic, status);
        }
    }

    private void receive(byte[] chunk) {
        buffer = join(buffer, chunk);
        while (buffer.length >= 3) {
            if (buffer[0] != 0x02) {
                buffer = Arrays.copyOfRange(buffer, 1, buffer.length);
                continue;
            }
            int length = (((buffer[1] & 0xFF) << 8) | (buffer[2] & 0xFF)) + 5;
            if (buffer.length < length) {
                return;
            }
            byte[] frame = Arrays.copyOfRange(buffer, 0, length);
            buffer = Arrays.copyOfRange(buffer, length, buffer.length);
            // answered once the app's write loop has returned, as a radio link would
            BluetoothGatt from = gatt;
            handler.post(() -> {
                if (gatt == from) {
                    answer(frame);
                }
            });
        }
    }

    private void notifyApp(String type, byte[] data) {
        byte[] frame = frame(type, data);
        for (int i = 0; i < frame.length; i += 20) {
            byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            BluetoothGatt to = gatt;
            handler.post(() -> {
                if (gatt == to) {
                    notifyCharacteristic.setValue(chunk);
                    app.onCharacteristicChanged(to, notifyCharacteristic);
                }
            });
        }
    }

    /* ---------------- the reader's protocol ---------------- */

    private void answer(byte[] frame) {
        if (frame[frame.length - 1] != 0x03 || lrc(Arrays.copyOfRange(frame, 1, frame.length - 2)) != frame[frame.length - 2]) {
            return;
        }
        String type = new String(frame, 3, 2, StandardCharsets.US_ASCII);
        byte[] data = Arrays.copyOfRange(frame, 5, frame.length - 2);
        received.add(type);
        try {
            if (sessionKey != null && !type.equals("VI") && !type.equals("CS") && !type.equals("CI") && !type.equals("EA")) {
                data = open(sessionKey, data);
            }
            switch (type) {
                case "VI":
                    onVendorInfo(data);
                    break;
                case "CS":
                    onShellKey(data);
                    break;
                case "AR":
                    onSessionKey(data);
                    break;
                case "GI":
                    reply("GI", new byte[]{(byte) (price >> 8), (byte) price, (byte) machine.cycleMinutes,
                            (byte) ("dryer".equals(machine.type) ? 1 : 0)});
                    break;
                case "SE":
                    onStart(data);
                    reply("SE", new byte[]{(byte) pendingStatus});
                    break;
                case "GV":
                    onVend("GV");
                    break;
                case "GT":
                    // the encrypted flow's start in one frame: price, points progress, token
                    onStart(join(Arrays.copyOf(data, 2), Arrays.copyOfRange(data, Math.max(2, data.length - 16), data.length)));
                    onVend("GT");
                    break;
                case "LP":
                    onLoyaltyPayment(data);
                    break;
                default:
                    break;
            }
        } catch (GeneralSecurityException e) {
            // a frame the reader cannot read goes unanswered
        }
    }

    private void reply(String type, byte[] data) throws GeneralSecurityException {
        notifyApp(type, sessionKey == null ? data : seal(sessionKey, data));
    }

    /** VI: vendor id, "TTI", two capability bytes, 24 random digits, 0x04. */
    private void onVendorInfo(byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Location location = machine.room.location;
        if (!text.startsWith(location.vendor.id + "TTI")) {
            return;
        }
        sessionKey = null;
        byte[] reply = new byte[7];
        System.arraycopy(firmware.getBytes(StandardCharsets.US_ASCII), 0, reply, 0, 4);
        reply[4] = 1; // machine type
        reply[5] = (byte) (encryption ? 0x01 : 0x00);
        reply[6] = 0;
        notifyApp("VI", reply);
    }

    /** CS: the location's shell key as the server encrypted it for its readers (AES under the reader key). */
    private void onShellKey(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(machine.room.location.readerKey, "AES"));
        String shellKey = new String(cipher.doFinal(data), StandardCharsets.US_ASCII);
        shellKeyText = shellKey.substring(0, 32);
        notifyApp("CS", new byte[]{0});
    }

    private String shellKeyText;

    /** AR: 16 random bytes under the shell key; their hex is the session key from now on. */
    private void onSessionKey(byte[] data) throws GeneralSecurityException {
        if (shellKeyText == null) {
            notifyApp("AR", new byte[]{1});
            return;
        }
        byte[] random = open(desKey(shellKeyText), data);
        notifyApp("AR", new byte[]{0});
        sessionKey = desKey(hex(random));
    }

    /** SE: price (2 bytes big-endian) and the app's token; checked now, paid on GV. */
    private void onStart(byte[] data) throws GeneralSecurityException {
        pendingToken = null;
        int asked = data.length >= 2 ? ((data[0] & 0xFF) << 8) | (data[1] & 0xFF) : -1;
        byte[] token = data.length == 18 ? Arrays.copyOfRange(data, 2, 18) : null;
        if (token == null || asked != price) {
            pendingStatus = 2;
        } else if (balance(token) < price) {
            pendingStatus = 1;
        } else {
            long left = balance(token) - price;
            for (int i = 0; i < 4; i++) {
                token[6 + i] = (byte) (left >>> (8 * i));
            }
            token[0] = (byte) (price >> 8);
            token[1] = (byte) price;
            pendingToken = token;
            pendingStatus = 0;
        }
    }

    private void onVend(String type) throws GeneralSecurityException {
        if (pendingStatus == 0) {
            byte[] token = pendingToken;
            pendingToken = null;
            pendingStatus = -1;
            synchronized (server.state()) {
                server.state().startMachine(machine);
            }
            reply(type, token);
        } else {
            reply(type, new byte[]{(byte) (pendingStatus < 0 ? 2 : pendingStatus)});
            pendingStatus = -1;
        }
    }

    /** LP: 0x01 0x27 length, then JSON {"user_id", "vend_price", ...}: paid in points through the server. */
    private void onLoyaltyPayment(byte[] data) throws GeneralSecurityException {
        int status = 1;
        if (data.length > 3 && data[0] == 0x01 && data[1] == 0x27) {
            JsonObject json = JsonParser.parseString(new String(data, 3, data[2] & 0xFF, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            synchronized (server.state()) {
                User user = server.state().user(json.get("user_id").getAsString());
                long cents = Long.parseLong(json.get("vend_price").getAsString());
                if (user != null && cents == price) {
                    try {
                        server.state().chargePoints(user, cents, machine);
                        status = 0;
                    } catch (IllegalStateException e) {
                        status = 1;
                    }
                }
            }
        }
        reply("LP", new byte[]{(byte) status});
    }

    /* ---------------- frames and ciphers ---------------- */

    private static long balance(byte[] token) {
        long value = 0;
        for (int i = 9; i >= 6; i--) {
            value = (value << 8) | (token[i] & 0xFF);
        }
        return value;
    }

    static byte[] frame(String type, byte[] data) {
        byte[] body = join(new byte[]{(byte) ((data.length + 2) >> 8), (byte) (data.length + 2)},
                type.getBytes(StandardCharsets.US_ASCII), data);
        return join(new byte[]{0x02}, body, new byte[]{lrc(body), 0x03});
    }

    private static byte lrc(byte[] data) {
        byte lrc = 0;
        for (byte b : data) {
            lrc ^= b;
        }
        return lrc;
    }

    private static byte[] join(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] part : parts) {
            byte[] next = Arrays.copyOf(out, out.length + part.length);
            System.arraycopy(part, 0, next, out.length, part.length);
            out = next;
        }
        return out;
    }

    /** 3DES key K1 K2 K1 of a 32-hex-digit key text. */
    private static byte[] desKey(String text) {
        byte[] k = unhex(text);
        return join(k, Arrays.copyOf(k, 8));
    }

    /** data + "ARARARAR", 3DES-CBC (zero IV), without padding when that fills whole blocks. */
    private static byte[] seal(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] plain = join(data, TRAILER);
        return cipher(key, plain.length % 8 == 0 ? "NoPadding" : "PKCS5Padding", Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    private static byte[] open(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] plain;
        try {
            plain = cipher(key, "PKCS5Padding", Cipher.DECRYPT_MODE).doFinal(data);
        } catch (GeneralSecurityException e) {
            plain = cipher(key, "NoPadding", Cipher.DECRYPT_MODE).doFinal(data);
        }
        int end = plain.length - TRAILER.length;
        if (end >= 0 && Arrays.equals(Arrays.copyOfRange(plain, end, plain.length), TRAILER)) {
            return Arrays.copyOf(plain, end);
        }
        return plain;
    }

    private static Cipher cipher(byte[] key, String padding, int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/CBC/" + padding);
        cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
        return cipher;
    }

    private static String hex(byte[] bytes) {
        return ServerCrypto.hex(bytes);
    }

    private static byte[] unhex(String text) {
        return ServerCrypto.unhex(text);
    }
}
