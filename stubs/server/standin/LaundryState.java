/*
 * Stand-in for the app's backend (vendor lookup, central server and the washboard server of a
 * laundry location): the in-memory state and the business rules behind the endpoints. Vendors own
 * locations (reached by SRC code or ULN), locations own rooms with machines and announcements,
 * users hold money (credit, bonus, points, card wallets), sessions, RSA key pairs, sub-accounts
 * and a ledger of records (refills, machine payments, refunds) that the history endpoints page
 * through. Public members are the seeding / read-back API for tests and the start command.
 */
package standin;

import java.security.KeyPair;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class LaundryState {

    public static final String REFILL = "refill";
    public static final String COST = "cost";
    public static final String REFUND = "refund";
    public static final String IN_USE = "In Use";
    public static final String AVAILABLE = "Available";

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    /** The server's clock (machine end times, record times, code and request ages); replaceable in tests. */
    public Clock clock = Clock.systemDefaultZone();
    /** Central server: whether the app is to use the new Bluetooth names. */
    public boolean supportNewBtName = true;
    /** The app store: the version of the app that the store page offers. */
    public String storeVersion = "2.28.0.1";
    /** How long an SMS code stays valid. */
    public long smsCodeMillis = 5 * 60_000L;

    public final Map<String, Vendor> vendors = new LinkedHashMap<>();
    public final List<User> users = new ArrayList<>();
    /** Feedback, service requests, reader uploads, coin collections, machine checks, in arrival order. */
    public final List<Note> notes = new ArrayList<>();

    final Map<String, User> sessions = new HashMap<>();
    /** Sessions of the washboard's web pages (cookie portal_session), opened from an app session. */
    final Map<String, User> portalSessions = new HashMap<>();
    final Map<String, User> readerTokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** Third-party ids answered with 206 and their source ("1" Facebook, "2" Google, "4" Atrium). */
    final Map<String, String> pendingThirdParty = new HashMap<>();
    final byte[] tokenSecret = ServerCrypto.randomBytes(32);
    private int nextUserId = 1001;
    private int nextRecordId = 1;
    private int nextLocationId = 1;
    private int nextRoomId = 1;
    private int nextMessageId = 1;
    private int nextApplyId = 1;

    /* ---------------- entities (public fields: seed and read them directly) ---------------- */

    public static final class Vendor {
        /** helpLink: the help page the app opens; null for this server's own /help page. */
        public String id, apiKey, helpLink, ppTcVersion = "1";
        /** cut_off_date: the vendor's network is busy. */
        public boolean networkBusy;
        public final List<String> languages = new ArrayList<>(List.of("english", "french", "spanish"));
        public final List<Location> locations = new ArrayList<>();
    }

    /** A laundry location; the String capability fields are sent as they are in the location reply. */
    public static final class Location {
        public Vendor vendor;
        public String uln, locationId, name, siteCode, zipCode = "00000", portalVersion = "2.42.0.0";
        public String machineMethod = "2", btCapability = "true", mobileCompatibility = "true", deviceType = "";
        /** null leaves "encryption" out of the reply (the app then assumes "0"). */
        public String encryption = "0";
        public String offline = "0", hideRefund = "0", serviceOnly = "0";
        /** points.open; null leaves "points" out of the reply. */
        public String pointsOpen = "1";
        /** Loyalty points that pay one dollar of a machine here. */
        public int redeemPoints = 100;
        public String bonusAbility = "1", referalAbility = "1", smsAbility = "1", googleAbility = "1",
                facebookAbility = "1", adLevel = "Low";
        public boolean active = true, adEnabled;
        /** Bonus for verifying a phone (update_user_bonus) and for each referred sign-up. */
        public long bonusCents = 100, referralCents = 100;
        /** Wallet trans types ("1" account, "3", "6" cards) and whether they are enabled here. */
        public final Map<String, Boolean> paymentMethods = new LinkedHashMap<>(Map.of("1", true));
        /** 38 hex digits; readers and the app key their 3DES with the first 32. */
        public String shellKey = ServerCrypto.randomText(38, "0123456789ABCDEF");
        public byte[] readerKey = ServerCrypto.randomBytes(16);
        public final List<String> srcCodes = new ArrayList<>();
        public final List<Room> rooms = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        /** Atrium (campus card) accounts of the web sign-in: login -> {password, Atrium account id}. */
        public final Map<String, String[]> atriumAccounts = new LinkedHashMap<>();

        public Room room(String roomId) {
            return rooms.stream().filter(r -> r.roomId.equals(roomId)).findFirst().orElse(null);
        }
    }

    public static final class Room {
        public Location location;
        /** "id" of the location reply (internal number) and "room_id" (the id the status calls use). */
        public String id, roomId, name;
        public final List<Machine> machines = new ArrayList<>();

        /** type: washer, dryer, vending_machine, game, vending_api, ultra_pulse or universal_pulse. */
        public Machine addMachine(String labelId, String type, String state, long endTimeMillis) {
            Machine machine = new Machine();
            machine.room = this;
            machine.labelId = labelId;
            machine.type = type;
            machine.state = state;
            machine.endTime = endTimeMillis;
            machine.cycleMinutes = "dryer".equals(type) ? 45 : 30;
            machines.add(machine);
            return machine;
        }

        public Machine machine(String labelId) {
            return machines.stream().filter(m -> m.labelId.equalsIgnoreCase(labelId)).findFirst().orElse(null);
        }
    }

    public static final class Machine {
        public Room room;
        /** state: "Available", "In Use", "Finished", "Out of Order" ...; "In Use" ends by itself at endTime. */
        public String labelId, type, state = AVAILABLE, subType = "";
        /** Bluetooth name / serial of the reader; a payment naming it starts the machine. */
        public String serial = "", firmware = "", manufacturer = "";
        public long endTime;
        public int machineType = 1, cycleMinutes;
    }

    public static final class User {
        public String id, email;
        public Location location;
        /** null: no password sign-in (third-party account). */
        public String password;
        public String phone = "", countryCode = "1", userLevel = "0", autoRefill = "0", language = "1";
        /** The payment card saved on the credit-card page (digits) and its expiry "MM/YY"; "" when none. */
        public String creditCard = "", cardExpiry = "";
        /** What an automatic refill adds, in cents. */
        public long autoRefillCents;
        /** "1" once the referral bonus dialog was acknowledged (referred_mark). */
        public String referred = "0";
        /** Money in cents; pendingReferral: referral bonus earned and not yet claimed (update_referring). */
        public long balance, bonus, points, pendingReferral;
        public int referralsMade;
        public boolean banned, bonusClaimed;
        public User referredBy;
        public final Set<String> thirdPartyIds = new HashSet<>();
        public final List<Wallet> wallets = new ArrayList<>();
        public final List<Record> records = new ArrayList<>();
        public final List<SubAccount> subAccounts = new ArrayList<>();
        final Set<String> shownMessages = new HashSet<>();
        /** seq -> {balance issued, booked 0/1, balance booked}. */
        final Map<Integer, long[]> issuedTokens = new HashMap<>();
        final Map<String, Record> paymentsByRequest = new HashMap<>();
        KeyPair keyPair;
        int tokenSeq;

        public String accountNumber() {
            return String.format("%012d", Long.parseLong(id));
        }

        /** A card wallet (trans type "3" or "6"); the account wallet "1" is balance itself. */
        public Wallet addWallet(String transType, String name, String cardNumber, long balanceCents) {
            Wallet wallet = new Wallet();
            wallet.transType = transType;
            wallet.name = name;
            wallet.cardNumber = cardNumber;
            wallet.balance = balanceCents;
            wallets.add(wallet);
            return wallet;
        }

        public Wallet wallet(String transType, String cardNumber) {
            return wallets.stream().filter(w -> w.transType.equals(transType)
                    && (cardNumber == null || cardNumber.isEmpty() || cardNumber.equals(w.cardNumber)))
                    .findFirst().orElse(null);
        }

        public List<Record> records(String kind) {
            return records.stream().filter(r -> r.kind.equals(kind)).collect(Collectors.toList());
        }

        public KeyPair keyPair() {
            if (keyPair == null) {
                keyPair = ServerCrypto.newRsaKeyPair();
            }
            return keyPair;
        }
    }

    public static final class Wallet {
        /** status "success" when the wallet can pay. */
        public String transType, name, cardNumber, status = "success";
        public long balance;
    }

    /** One ledger line of the account whose money moved; actor is who acted (a sub-account may pay). */
    public static final class Record {
        public int id;
        /** refill, cost or refund. */
        public String kind, time, transType = "1", card = "", machine = "";
        /** Refunds: "0" submitted, "1" processed, "2" declined. */
        public String status = "";
        public long amount, fromBalance, fromBonus, pointsDelta, balanceAfter, bonusAfter, pointsAfter;
        public User actor;
    }

    /**
     * A sub-account invitation of owner; user is the invited account once known, status 0 pending,
     * 1 active (accepted), 2 declined; applyId names the invitation to the invited user.
     */
    public static final class SubAccount {
        public User owner, user;
        public String nickname, phone, email, applyId;
        public int status;
    }

    public static final class Message {
        public String id, title, body, time;
        public Location location;
    }

    /**
     * A report: feedback, service_request, reader_data, reader_transaction, check_machine,
     * coin_collection or password_reset (a reset link sent to the e-mail of the account).
     */
    public static final class Note {
        public String kind, time;
        public User user;
        public Map<String, String> fields;
    }

    /* ---------------- seeding ---------------- */

    public Vendor addVendor(String vendorId, String apiKey) {
        Vendor vendor = new Vendor();
        vendor.id = vendorId;
        vendor.apiKey = apiKey;
        vendors.put(vendorId, vendor);
        return vendor;
    }

    public Location addLocation(String vendorId, String uln, String name, String... srcCodes) {
        Vendor vendor = Objects.requireNonNull(vendors.get(vendorId), "unknown vendor " + vendorId);
        Location location = new Location();
        location.vendor = vendor;
        location.uln = uln;
        location.locationId = String.valueOf(nextLocationId++);
        location.name = name;
        location.siteCode = "S" + uln;
        location.srcCodes.addAll(List.of(srcCodes));
        vendor.locations.add(location);
        return location;
    }

    public Room addRoom(String uln, String roomId, String name) {
        Location location = requireLocation(uln);
        Room room = new Room();
        room.location = location;
        room.id = String.valueOf(nextRoomId++);
        room.roomId = roomId;
        room.name = name;
        location.rooms.add(room);
        return room;
    }

    public Message addMessage(String uln, String title, String body) {
        Location location = requireLocation(uln);
        Message message = new Message();
        message.id = String.valueOf(nextMessageId++);
        message.location = location;
        message.title = title;
        message.body = body;
        message.time = nowText();
        location.messages.add(message);
        return message;
    }

    /** An Atrium account of the location's web sign-in; returns its id (the third-party id the app signs in with). */
    public String addAtriumAccount(String uln, String login, String password) {
        Location location = requireLocation(uln);
        String id = "ATR" + location.uln + "-" + (location.atriumAccounts.size() + 1);
        location.atriumAccounts.put(login, new String[]{password, id});
        return id;
    }

    public User addUser(String uln, String email, String password, String phone, long balanceCents) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.location = requireLocation(uln);
        user.email = email;
        user.password = password;
        user.phone = phone == null ? "" : phone;
        user.balance = balanceCents;
        users.add(user);
        users.forEach(owner -> owner.subAccounts.stream().filter(sub -> sub.user == null && matches(sub, user))
                .forEach(sub -> sub.user = user));
        return user;
    }

    /* ---------------- lookups ---------------- */

    long now() {
        return clock.millis();
    }

    String nowText() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), clock.getZone()).format(TIME);
    }

    private java.util.stream.Stream<Location> allLocations() {
        return vendors.values().stream().flatMap(v -> v.locations.stream());
    }

    public Location location(String uln) {
        return allLocations().filter(l -> l.uln.equals(uln)).findFirst().orElse(null);
    }

    Location requireLocation(String uln) {
        return allLocations().filter(l -> l.uln.equals(uln)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown location " + uln));
    }

    public Location locationBySrc(String src) {
        String code = src == null ? "" : src.trim();
        return allLocations().filter(l -> l.srcCodes.stream().anyMatch(code::equalsIgnoreCase))
                .findFirst().orElse(null);
    }

    Vendor vendorByKey(String apiKey) {
        return vendors.values().stream().filter(v -> v.apiKey.equals(apiKey)).findFirst().orElse(null);
    }

    /** A user by id (padded or not) or e-mail. */
    public User user(String idOrEmail) {
        String key = idOrEmail == null ? "" : idOrEmail.trim();
        return users.stream().filter(u -> sameId(u.id, key) || u.email.equalsIgnoreCase(key)).findFirst().orElse(null);
    }

    /** Sign-in name: e-mail or phone digits. */
    User userByLogin(String login) {
        String key = login == null ? "" : login.trim();
        String digits = digits(key);
        return users.stream().filter(u -> u.email.equalsIgnoreCase(key)
                || (!digits.isEmpty() && digits.length() == key.replaceAll("[\\s()+-]", "").length()
                && digits.equals(u.phone))).findFirst().orElse(null);
    }

    User userByPhone(String phone) {
        String digits = digits(phone);
        return digits.isEmpty() ? null : users.stream().filter(u -> digits.equals(u.phone)).findFirst().orElse(null);
    }

    User userByThirdParty(String thirdPartyId) {
        return users.stream().filter(u -> u.thirdPartyIds.contains(thirdPartyId)).findFirst().orElse(null);
    }

    static boolean sameId(String a, String b) {
        String x = a.replaceFirst("^0+", "");
        String y = b.replaceFirst("^0+", "");
        return !x.isEmpty() && x.equals(y);
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /* ---------------- sessions and codes ---------------- */

    /** Starts a session and returns its token. */
    public String signIn(User user) {
        String token = ServerCrypto.hex(ServerCrypto.randomBytes(16)).toLowerCase();
        sessions.put(token, user);
        return token;
    }

    User sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Ends every session of the user (later calls with their tokens get 401). */
    public void endSessions(User user) {
        sessions.values().removeIf(u -> u == user);
        portalSessions.values().removeIf(u -> u == user);
        readerTokens.values().removeIf(u -> u == user);
    }

    public void endSession(String token) {
        sessions.remove(token);
    }

    /** Opens a web-page session for the user and returns its cookie value. */
    String openPortal(User user) {
        String id = ServerCrypto.hex(ServerCrypto.randomBytes(16)).toLowerCase();
        portalSessions.put(id, user);
        return id;
    }

    User portalUser(String id) {
        return id == null ? null : portalSessions.get(id);
    }

    /** Gives the user a new RSA key pair: envelopes sealed with the old public key no longer open. */
    public void renewKeys(User user) {
        user.keyPair = ServerCrypto.newRsaKeyPair();
    }

    String readerToken(User user) {
        String token = readerTokens.entrySet().stream().filter(e -> e.getValue() == user).map(Map.Entry::getKey)
                .findFirst().orElse("RT" + ServerCrypto.hex(ServerCrypto.randomBytes(12)));
        readerTokens.put(token, user);
        return token;
    }

    String sendSmsCode(String phone) {
        String code = ServerCrypto.randomText(4, "0123456789");
        smsCodes.put(digits(phone), new String[]{code, String.valueOf(now())});
        return code;
    }

    /** The last SMS code sent to the phone and not used yet, or null. */
    public String smsCode(String phone) {
        String[] entry = smsCodes.get(digits(phone));
        return entry == null ? null : entry[0];
    }

    /** True when code is the valid code last sent to phone; a valid code is used up. */
    boolean useSmsCode(String phone, String code) {
        String[] entry = smsCodes.get(digits(phone));
        if (entry == null || code == null || !entry[0].equals(code.trim())
                || now() - Long.parseLong(entry[1]) > smsCodeMillis) {
            return false;
        }
        smsCodes.remove(digits(phone));
        return true;
    }

    /* ---------------- money ---------------- */

    private Record record(User account, String kind, long amount, User actor) {
        Record record = new Record();
        record.id = nextRecordId++;
        record.kind = kind;
        record.amount = amount;
        record.time = nowText();
        record.actor = actor;
        account.records.add(record);
        return record;
    }

    private void settle(User account, Record record) {
        record.balanceAfter = account.balance;
        record.bonusAfter = account.bonus;
        record.pointsAfter = account.points;
    }

    /** Money put on the account (card refill on the web, bonus, referral); bonus=true credits the bonus. */
    public Record refill(User user, long cents, String card, boolean bonus) {
        if (bonus) {
            user.bonus += cents;
        } else {
            user.balance += cents;
        }
        Record record = record(user, REFILL, cents, user);
        record.card = card == null ? "" : card;
        record.fromBalance = bonus ? 0 : cents;
        record.fromBonus = bonus ? cents : 0;
        settle(user, record);
        return record;
    }

    /** A refund request (made on the web); it takes money off only when processed. */
    public Record requestRefund(User user, long cents, String bankCard) {
        Record record = record(user, REFUND, cents, user);
        record.card = bankCard == null ? "" : bankCard;
        record.status = "0";
        settle(user, record);
        return record;
    }

    /** "1" processes the refund (balance goes down, as far as it goes), "2" declines it. */
    public void setRefundStatus(Record refund, String status) {
        User user = refund.actor;
        if ("1".equals(status) && !"1".equals(refund.status)) {
            long taken = Math.min(refund.amount, user.balance);
            user.balance -= taken;
            refund.fromBalance = taken;
            settle(user, refund);
        }
        refund.status = status;
    }

    /**
     * A machine payment from account (actor may be a sub-account paying with it). Wallet "1" pays
     * bonus first, then credit; a card wallet pays from its own balance. Points: one per whole
     * dollar where the location has points open. Throws IllegalStateException when it does not cover.
     */
    Record charge(User account, User actor, long amount, String transType, String card, String machine, Location at) {
        if (amount <= 0) {
            throw new IllegalStateException("Invalid amount");
        }
        long fromBonus = 0;
        long fromBalance = 0;
        if ("1".equals(transType)) {
            if (account.balance + account.bonus < amount) {
                throw new IllegalStateException("Insufficient balance");
            }
            fromBonus = Math.min(account.bonus, amount);
            fromBalance = amount - fromBonus;
            account.bonus -= fromBonus;
            account.balance -= fromBalance;
        } else {
            Wallet wallet = account.wallet(transType, card);
            if (wallet == null || !"success".equals(wallet.status)) {
                throw new IllegalStateException("This wallet cannot pay");
            }
            if (wallet.balance < amount) {
                throw new IllegalStateException("Insufficient balance");
            }
            wallet.balance -= amount;
            fromBalance = amount;
        }
        Record record = record(account, COST, amount, actor);
        record.transType = transType;
        record.card = card == null ? "" : card;
        record.machine = machine == null ? "" : machine;
        record.fromBalance = fromBalance;
        record.fromBonus = fromBonus;
        if (at != null && "1".equals(at.pointsOpen)) {
            record.pointsDelta = amount / 100;
            account.points += record.pointsDelta;
        }
        settle(account, record);
        startMachine(at, machine);
        return record;
    }

    private void startMachine(Location at, String serial) {
        if (at == null || serial == null || serial.isEmpty()) {
            return;
        }
        for (Room room : at.rooms) {
            for (Machine machine : room.machines) {
                if (serial.equalsIgnoreCase(machine.serial)) {
                    startMachine(machine);
                }
            }
        }
    }

    /** The machine runs its cycle from now (its reader was paid). */
    void startMachine(Machine machine) {
        machine.state = IN_USE;
        machine.endTime = now() + machine.cycleMinutes * 60_000L;
    }

    /**
     * A machine payment in loyalty points, made by the machine's networked reader for the account
     * it names: the location's redeem rate sets the points the price takes (rounded up). Throws
     * IllegalStateException when the location takes no points or they do not cover the price.
     */
    Record chargePoints(User account, long amount, Machine machine) {
        Location at = machine.room.location;
        long points = (amount * at.redeemPoints + 99) / 100;
        if (!"1".equals(at.pointsOpen) || amount <= 0) {
            throw new IllegalStateException("Points are not accepted here");
        }
        if (account.points < points) {
            throw new IllegalStateException("Not enough points");
        }
        account.points -= points;
        Record record = record(account, COST, amount, account);
        record.machine = machine.serial;
        record.pointsDelta = -points;
        settle(account, record);
        startMachine(machine);
        return record;
    }

    /** Status of a machine now: an "In Use" machine whose end time has passed is available again. */
    String machineStatus(Machine machine) {
        if (IN_USE.equals(machine.state) && machine.endTime <= now()) {
            return AVAILABLE;
        }
        return machine.state;
    }

    long secondsLeft(Machine machine) {
        return IN_USE.equals(machineStatus(machine)) ? Math.max(0, (machine.endTime - now() + 999) / 1000) : 0;
    }

    /* ---------------- machine tokens ---------------- */

    /**
     * A machine token of the account, 16 bytes as hex: [0..1] what the reader took at its last
     * vend (cents, big-endian; 0 as issued), [2] format (1 new, 0 old), [3..5] account id, [6..9]
     * credit balance in cents little-endian, [10..11] sequence, [12..15] MAC of the bytes the
     * reader leaves alone (2..5, 10..11), so the server knows its own tokens.
     */
    String issueToken(User account, boolean newFormat) {
        int seq = account.tokenSeq = (account.tokenSeq + 1) & 0xFFFF;
        byte[] token = new byte[16];
        token[2] = (byte) (newFormat ? 1 : 0);
        long id = Long.parseLong(account.id);
        for (int i = 0; i < 3; i++) {
            token[3 + i] = (byte) (id >>> (8 * (2 - i)));
        }
        long balance = Math.min(account.balance, 0xFFFFFFFFL);
        for (int i = 0; i < 4; i++) {
            token[6 + i] = (byte) (balance >>> (8 * i));
        }
        token[10] = (byte) (seq >>> 8);
        token[11] = (byte) seq;
        System.arraycopy(tokenMac(token), 0, token, 12, 4);
        account.issuedTokens.put(seq, new long[]{balance, 0, 0});
        return ServerCrypto.hex(token);
    }

    private byte[] tokenMac(byte[] token) {
        byte[] signed = new byte[6];
        System.arraycopy(token, 2, signed, 0, 4);
        System.arraycopy(token, 10, signed, 4, 2);
        return ServerCrypto.hmac(tokenSecret, signed);
    }

    /**
     * Books a token read back from a reader after a vend: what its balance went down by since the
     * server issued it is charged to the account. Returns null when verified (again), else why not.
     */
    String verifyToken(User user, String hex, Location at) {
        byte[] token = ServerCrypto.unhex(hex);
        if (token == null || token.length != 16) {
            return "Not a token";
        }
        byte[] mac = tokenMac(token);
        for (int i = 0; i < 4; i++) {
            if (mac[i] != token[12 + i]) {
                return "Token was not issued by this server";
            }
        }
        long id = 0;
        for (int i = 3; i <= 5; i++) {
            id = (id << 8) | (token[i] & 0xFF);
        }
        User account = user(String.valueOf(id));
        if (account == null || (account != user && !isActiveSub(account, user))) {
            return "Token of another account";
        }
        long[] issued = account.issuedTokens.get(((token[10] & 0xFF) << 8) | (token[11] & 0xFF));
        if (issued == null) {
            return "Unknown token";
        }
        long balance = 0;
        for (int i = 9; i >= 6; i--) {
            balance = (balance << 8) | (token[i] & 0xFF);
        }
        if (issued[1] == 1) {
            return issued[2] == balance ? null : "Token already booked";
        }
        if (balance > issued[0]) {
            return "Token balance went up";
        }
        long spent = Math.min(issued[0] - balance, account.balance);
        issued[1] = 1;
        issued[2] = balance;
        if (spent > 0) {
            account.balance -= spent;
            Record record = record(account, COST, spent, user);
            record.fromBalance = spent;
            record.machine = at == null ? "reader" : "reader@" + at.uln;
            settle(account, record);
        }
        return null;
    }

    /* ---------------- sub-accounts and referral ---------------- */

    public SubAccount invite(User owner, String nickname, String phone, String email) {
        SubAccount sub = new SubAccount();
        sub.owner = owner;
        sub.nickname = nickname;
        sub.phone = digits(phone);
        sub.email = email == null ? "" : email.trim();
        sub.applyId = String.valueOf(nextApplyId++);
        for (User user : users) {
            if (user != owner && matches(sub, user)) {
                sub.user = user;
            }
        }
        owner.subAccounts.add(sub);
        return sub;
    }

    private static boolean matches(SubAccount sub, User user) {
        return (!sub.phone.isEmpty() && sub.phone.equals(user.phone))
                || (!sub.email.isEmpty() && sub.email.equalsIgnoreCase(user.email));
    }

    /** The invited user accepts owner's invitation (seeding); false when none is pending. */
    public boolean acceptInvitation(User owner, User user) {
        for (SubAccount sub : owner.subAccounts) {
            if (sub.status == 0 && (sub.user == user || matches(sub, user))) {
                sub.user = user;
                sub.status = 1;
                return true;
            }
        }
        return false;
    }

    /** The invitations waiting for user's answer, oldest first. */
    List<SubAccount> invitations(User user) {
        return users.stream().filter(owner -> owner != user).flatMap(owner -> owner.subAccounts.stream())
                .filter(sub -> sub.status == 0 && (sub.user == user || (sub.user == null && matches(sub, user))))
                .collect(Collectors.toList());
    }

    /** user answers the invitation applyId: accepted it makes user a sub-account, declined it is closed. */
    boolean answerInvitation(User user, String applyId, boolean accept) {
        for (SubAccount sub : invitations(user)) {
            if (sub.applyId.equals(applyId)) {
                sub.user = user;
                sub.status = accept ? 1 : 2;
                return true;
            }
        }
        return false;
    }

    boolean isActiveSub(User owner, User user) {
        return owner.subAccounts.stream().anyMatch(s -> s.status == 1 && s.user == user);
    }

    List<User> mainAccounts(User user) {
        return users.stream().filter(owner -> isActiveSub(owner, user)).collect(Collectors.toList());
    }

    /** Name a ledger line shows for its actor: the nickname the owner gave, else the e-mail. */
    String actorName(User owner, User actor) {
        if (actor == null || actor == owner) {
            return owner.email;
        }
        return owner.subAccounts.stream().filter(s -> s.user == actor).map(s -> s.nickname)
                .findFirst().orElse(actor.email);
    }

    /** A new account; a referredCode (account number or e-mail of a user) earns that user the referral bonus. */
    User register(Location location, String email, String password, String phone, String countryCode,
                  String referredCode) {
        User user = addUser(location.uln, email.trim(), password, digits(phone), 0);
        if (countryCode != null && !countryCode.isEmpty()) {
            user.countryCode = countryCode;
        }
        User referrer = referredCode == null || referredCode.trim().isEmpty() ? null : user(referredCode);
        if (referrer != null && referrer != user && "1".equals(location.referalAbility)) {
            user.referredBy = referrer;
            referrer.referralsMade++;
            referrer.pendingReferral += location.referralCents;
            referrer.referred = "0";
        }
        return user;
    }

    Note note(String kind, User user, Map<String, String> fields) {
        Note note = new Note();
        note.kind = kind;
        note.user = user;
        note.fields = new LinkedHashMap<>(fields);
        note.time = nowText();
        notes.add(note);
        return note;
    }

    public List<Note> notes(String kind) {
        return notes.stream().filter(n -> n.kind.equals(kind)).collect(Collectors.toList());
    }
}
