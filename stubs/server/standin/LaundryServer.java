/*
 * Stand-in for the app's backend (vendor lookup, central server and the washboard server of a
 * laundry location): one in-memory HTTP server on 127.0.0.1 that plays all three hosts. It serves
 * the paths of the app's api.ApiService / api.BaseApiService (see endpoints.md): the vendor calls
 * under /api/vendors/, the central /api/app_support_new_bt_name, the app store's page of the app
 * (/store/apps/details, its version) and the washboard /api/... calls,
 * whose washboard_url reply points back at this server, and the web pages the app opens in web
 * views (forgot password, terms and privacy, the Atrium sign-in). GET reads query parameters, POST reads
 * form fields; washboard calls need the vendor's X-Api-Key (403 otherwise) and, where they carry a
 * user, a session token from sign-in (401 otherwise). Errors are JSON {"status", "message"}.
 * It also serves the plain HTML pages the app's web views show: the washboard portal (refill,
 * account and card, credit card, refund), which an app session opens by POST auth/mobile_access
 * (cookie portal_session), its terms and privacy pages, the help page and the service-request
 * page; their forms change the same state.
 *
 * Start command: java -cp <gson>:<classes> standin.LaundryServer [port] [public host]
 * seeds a demo vendor, location, user and room (printed) and serves until killed.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import standin.LaundryState.Location;
import standin.LaundryState.Machine;
import standin.LaundryState.Message;
import standin.LaundryState.Record;
import standin.LaundryState.Room;
import standin.LaundryState.SubAccount;
import standin.LaundryState.User;
import standin.LaundryState.Vendor;
import standin.LaundryState.Wallet;

/**
 * Runs one local HTTP server that plays the app's vendor lookup, central server, washboard API and
 * web pages, all backed by one in-memory LaundryState. Each request passes through handle(), which
 * strips slashes from the path and picks the Route that defineRoutes() registered for it. For
 * keyed routes it then resolves the X-Api-Key header to a Vendor and runs the handler while
 * holding the state's lock. A handler returns a Map (sent as JSON), a String (sent as HTML), a
 * Reply (another status code) or a Redirect (303), or it throws ApiError for a JSON error. The
 * seeding methods, payMachine and the read-back methods take the same lock, so tests can change
 * the state while requests run. Routes are registered in the constructor, so start() may only be
 * called after construction; a second start() before stop() throws.
 */
public final class LaundryServer {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /**
     * The object every handler and seeding method locks on, so all request handling is serialized
     * through it.
     */
    private final LaundryState state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Keyed by the request path without leading or trailing slashes, for example "api/signin". A
     * second registration of the same path replaces the first.
     */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Null before start() and after stop(); getPort() and start() use that to tell whether the
     * server is running.
     */
    private HttpServer http;
    private ExecutorService executor;

    /** Host of the washboard_url / value_code_url replies ("10.0.2.2" for an Android emulator). */
    public String publicHost = "127.0.0.1";
    /** The app's AppConfig.APP_AES_KEY, under which certificate_public_key is sent. */
    public String appAesKey = ServerCrypto.APP_AES_KEY;
    /** Print each request and each SMS code sent on standard output. */
    public boolean verbose;

    public LaundryServer() {
        this(new LaundryState());
    }

    public LaundryServer(LaundryState state) {
        this.state = state;
        defineRoutes();
    }

    /* ---------------- life cycle ---------------- */

    /** Starts on a free port. */
    public LaundryServer start() throws IOException {
        // Port 0 lets the operating system choose an unused port, which getPort() then reports.
        return start(0);
    }

    public synchronized LaundryServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        // The server binds to the loopback address only, so other machines cannot reach it. An
        // emulator reaches it through its host alias, which publicHost names in the URL replies.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // The threads are daemons, so they never keep the JVM alive on their own; main() blocks on
        // a latch for that reason. The cached pool lets slow handlers overlap, though the state
        // lock still runs their bodies one at a time.
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "laundry-standin");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        // One catch-all context hands every path to handle(), which does its own routing through
        // the routes map.
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized int getPort() {
        // Returns -1 while stopped. With a port-0 start, this is the only way to learn the real
        // port.
        return http == null ? -1 : http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            // A delay of 0 closes the listener without waiting for open exchanges to finish.
            // Clearing http afterwards lets start() be called again, which builds a new executor.
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /* ---------------- seeding and read-back (see LaundryState for the rest) ---------------- */

    /** The whole state; lock it (synchronized (server.state())) when changing it while requests run. */
    public LaundryState state() {
        return state;
    }

    public Vendor addVendor(String vendorId, String apiKey) {
        // Like the other seeding helpers, this one takes the state lock so that it cannot
        // interleave with a request that handle() is running under the same lock.
        synchronized (state) { return state.addVendor(vendorId, apiKey); }
    }

    public Location addLocation(String vendorId, String uln, String name, String... srcCodes) {
        synchronized (state) { return state.addLocation(vendorId, uln, name, srcCodes); }
    }

    public User addUser(String uln, String email, String password, String phone, long balanceCents) {
        synchronized (state) { return state.addUser(uln, email, password, phone, balanceCents); }
    }

    public Room addRoom(String uln, String roomId, String name) {
        synchronized (state) { return state.addRoom(uln, roomId, name); }
    }

    public Message addMessage(String uln, String title, String body) {
        synchronized (state) { return state.addMessage(uln, title, body); }
    }

    /** A machine start paid from account by actor, as machine_offline records one: the cost record, and the machine runs. */
    public Record payMachine(User account, User actor, long cents, Machine machine) {
        synchronized (state) {
            // Records the payment as transaction type "1" (the account balance) with no card. The
            // machine's serial goes where machine_offline passes the envelope's bluetooth text,
            // and the location is the one of the machine's room.
            return state.charge(account, actor, cents, "1", "", machine.serial, machine.room.location);
        }
    }

    public String addAtriumAccount(String uln, String login, String password) {
        synchronized (state) { return state.addAtriumAccount(uln, login, password); }
    }

    public User user(String idOrEmail) {
        synchronized (state) { return state.user(idOrEmail); }
    }

    /** The last SMS code sent to the phone and not used yet. */
    public String smsCode(String phone) {
        synchronized (state) { return state.smsCode(phone); }
    }

    /** A small world for the start command: vendor ACME0001, location ULN1001 (SRC code DEMO001), one user, one room. */
    public void seedDemo() {
        synchronized (state) {
            state.addVendor("ACME0001", "demo-washboard-key");
            Location location = state.addLocation("ACME0001", "ULN1001", "Demo Laundry", "DEMO001");
            // Turns on payment type "3", which matches the type of the wallet added below, so the
            // wallet lists and the portal show that card as usable.
            location.paymentMethods.put("3", true);
            User user = state.addUser("ULN1001", "demo@example.com", "secret1", "5555550100", 0);
            user.bonus = 200;
            user.points = 10;
            user.addWallet("3", "Laundry card", "6010000012345678", 1200);
            // Adds $25.00 to the balance as a refill record charged to a card ending 4111, so the
            // demo user starts with refill history as well as money.
            state.refill(user, 2500, "4111", false);
            Room room = state.addRoom("ULN1001", "101", "Main Laundry Room");
            room.addMachine("1", "washer", LaundryState.AVAILABLE, 0).serial = "W0001";
            // Machine 2 starts in use, with its end time 20 minutes after the state's clock.
            // Status replies therefore show it running, with seconds left counting down from 1200.
            room.addMachine("2", "washer", LaundryState.IN_USE, state.now() + 20 * 60_000L).serial = "W0002";
            room.addMachine("3", "dryer", LaundryState.AVAILABLE, 0).serial = "D0003";
            // This status is none of the LaundryState constants used elsewhere, and machineStatus
            // decides how it is reported.
            room.addMachine("4", "dryer", "Out of Order", 0).serial = "D0004";
            state.addMessage("ULN1001", "Welcome", "The demo laundry room is open 24/7.");
        }
    }

    public static void main(String[] args) throws Exception {
        LaundryServer server = new LaundryServer();
        if (args.length > 1) {
            server.publicHost = args[1];
        }
        server.verbose = true;
        server.seedDemo();
        // The first argument is the port, parsed as an int; a non-number stops the program with
        // NumberFormatException. The default port is 8080.
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Laundry stand-in on " + server.getUrl() + " (washboard_url http://" + server.publicHost
                + ":" + server.getPort() + ")");
        System.out.println("vendor ACME0001, X-Api-Key demo-washboard-key, SRC code DEMO001, location ULN1001,"
                + " user demo@example.com / secret1");
        // The hook stops the HTTP server when the JVM is shut down, for example by Ctrl+C.
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        // Nothing counts this latch down, so the main thread waits here forever. That keeps the
        // JVM running, because the server's own threads are daemons.
        new CountDownLatch(1).await();
    }

    /* ---------------- HTTP plumbing ---------------- */

    private interface Handler {
        /**
         * Returns the reply body, which handle() turns into the response; anything it throws
         * becomes a JSON error.
         */
        Object handle(Call call) throws Exception;
    }

    /**
     * The method holds one or more HTTP methods, for example "GET,POST", which handle() matches
     * with a substring test. When keyed is true, a vendor's X-Api-Key header is required before
     * the handler runs.
     */
    private record Route(String method, boolean keyed, Handler handler) {
    }

    /** A reply with another code than 200. */
    private record Reply(int code, Object body) {
    }

    /** A web page's "303 See Other" to location, setting the cookie (a Set-Cookie value) where not null. */
    private record Redirect(String location, String cookie) {
    }

    /**
     * Thrown by handlers to end a request with the given status code and JSON body. handle()
     * catches it before the generic 500 handler, so the code and body pass through unchanged.
     */
    private static final class ApiError extends RuntimeException {
        final int code;
        final Map<String, Object> body;

        ApiError(int code, Map<String, Object> body) {
            // Uses the body's "message" entry as the exception text, or "null" when the body has
            // none.
            super(String.valueOf(body.get("message")));
            this.code = code;
            this.body = body;
        }
    }

    /** One request: its parameters (query and form) and the vendor its API key names. */
    private static final class Call {
        final Map<String, String> params;
        /** The request's cookies (the web pages' portal_session). */
        final Map<String, String> cookies = new HashMap<>();
        /**
         * Set by handle() only on keyed routes, to the vendor of the X-Api-Key. On routes
         * registered with keyed false it stays null, so those handlers must not read it.
         */
        Vendor vendor;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String s(String name) {
            // A missing parameter and a blank one both come back as "". Handlers can therefore
            // test isEmpty() without null checks, but they cannot tell absent from empty.
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int i(String name, int fallback) {
            // The value is trimmed before parsing, so " 5 " gives 5, while "", "abc" and "5.0"
            // give the fallback.
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        Map<String, String> fields(String... names) {
            // Keeps the order of the names given and stores "" for missing ones, so notes stored
            // by state.note always have every field listed.
            Map<String, String> out = new LinkedHashMap<>();
            for (String name : names) {
                out.put(name, s(name));
            }
            return out;
        }
    }

    private static void failIf(boolean condition, int code, String message) {
        if (condition) {
            // Throws the error that fail() builds, so the caller's statement after failIf runs
            // only when the condition is false.
            throw fail(code, message);
        }
    }

    private static ApiError fail(int code, String message) {
        // The body repeats the status code as a string, for example
        // {"status":"404","message":"..."}.
        return new ApiError(code, obj("status", String.valueOf(code), "message", message));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Reads the arguments as key and value pairs in order. A trailing key without a value is
        // dropped, so obj("a", 1, "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void on(String method, String path, boolean keyed, Handler handler) {
        // Each path has one route; registering a path again replaces the earlier route in the map.
        routes.put(path, new Route(method, keyed, handler));
    }

    private void get(String path, Handler handler) {
        on("GET", path, true, handler);
    }

    private void post(String path, Handler handler) {
        on("POST", path, true, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Strips leading and trailing slashes, so "/api/signin/" and "api/signin" reach the same
        // route, and "/" becomes "".
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int code = 200;
        Object body;
        try {
            Route route = routes.get(path);
            failIf(route == null, 404, "No such endpoint: /" + path);
            // A substring test, so a route registered as "GET,POST" accepts both GET and POST
            // requests.
            failIf(!route.method().contains(exchange.getRequestMethod()), 405, "Use " + route.method() + " for /" + path);
            Call call = new Call(params(exchange));
            // A request may carry several Cookie headers. All of them are merged into one map, and
            // a later duplicate name overwrites an earlier one.
            for (String cookies : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                parseCookies(cookies, call.cookies);
            }
            // The API key lookup and the handler both run under the state lock, so each handler
            // sees and changes the state alone. An exception thrown inside the block releases the
            // lock.
            synchronized (state) {
                if (route.keyed()) {
                    String key = exchange.getRequestHeaders().getFirst("X-Api-Key");
                    // A missing header and a key that no vendor owns are both answered with 403.
                    call.vendor = key == null ? null : state.vendorByKey(key.trim());
                    failIf(call.vendor == null, 403, "Invalid API key");
                }
                body = route.handler().handle(call);
            }
            // A Reply is unwrapped first, so a Reply whose body is a Redirect still becomes a 303
            // below.
            if (body instanceof Reply) {
                code = ((Reply) body).code();
                body = ((Reply) body).body();
            }
            if (body instanceof Redirect redirect) {
                code = 303;
                exchange.getResponseHeaders().set("Location", redirect.location());
                if (redirect.cookie() != null) {
                    exchange.getResponseHeaders().add("Set-Cookie", redirect.cookie());
                }
                // Redirects are sent with an empty body. As a String, it is labelled text/html
                // below.
                body = "";
            }
        } catch (ApiError e) {
            code = e.code;
            body = e.body;
        } catch (Exception e) {
            code = 500;
            body = obj("status", "500", "message", "Server error: " + e);
        }
        // Only String bodies are sent as HTML pages; every other body, error maps included, is
        // turned into JSON by gson.
        boolean page = body instanceof String;
        byte[] bytes = (page ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        // The exact byte length is sent, so the response has a fixed Content-Length rather than
        // chunked encoding.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (verbose) {
            System.out.println(LocalDateTime.now().format(LaundryState.TIME) + " " + exchange.getRequestMethod()
                    + " /" + path + " -> " + code);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        // The query string is parsed first. Form fields parsed next overwrite query parameters of
        // the same name.
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // The body is read only for POSTs whose Content-Type is missing or is form-urlencoded.
        // JSON or multipart bodies therefore leave only the query parameters.
        if ("POST".equals(exchange.getRequestMethod())
                && (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))) {
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseCookies(String header, Map<String, String> into) {
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            // Skips pairs without '=' or with an empty name. Values keep any quotes they were sent
            // with.
            if (eq > 0) {
                into.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // URLDecoder turns '+' into a space and %XX sequences into UTF-8 characters. A pair
            // with no '=', such as "flag", gives flag = "". With a repeated name, the last value
            // wins.
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(name, value);
        }
    }

    /* ---------------- shared checks ---------------- */

    /** The signed-in user of the call: a live session token whose user is the one named (401 otherwise). */
    private User session(Call c, String idParam) {
        // The session token comes from the "token" parameter and is checked by state.sessionUser,
        // so any call through here fails with 401 when the token is missing or unknown to the
        // state.
        User user = state.sessionUser(c.s("token"));
        failIf(user == null, 401, "Your session has expired, please sign in again");
        String id = c.s(idParam);
        // The id parameter may be left out; only a non-empty id has to match the session's user.
        failIf(!id.isEmpty() && !LaundryState.sameId(id, user.id), 401, "The session does not belong to this user");
        return user;
    }

    private User session(Call c) {
        // Most endpoints name the user with "user_id"; pointsHistory passes "account_number"
        // instead.
        return session(c, "user_id");
    }

    private Vendor vendorParam(Call c) {
        // Looks the vendor up by the vendor_id parameter, not by the API key, so these lookups
        // also work on routes without a key.
        Vendor vendor = state.vendors.get(c.s("vendor_id"));
        failIf(vendor == null, 404, "Unknown vendor " + c.s("vendor_id"));
        return vendor;
    }

    private Location locationBySrc(Call c, String param) {
        Location location = state.locationBySrc(c.s(param));
        // A SRC code of another vendor is reported as not found, the same as an unknown code, so
        // one key cannot reach another vendor's locations.
        failIf(location == null || location.vendor != c.vendor, 404, "Location not found for code " + c.s(param));
        return location;
    }

    /** A location of the call's vendor by ULN (or, for location_id parameters, by id or ULN). */
    private Location location(Call c, String ulnOrId) {
        // Searches only the call's vendor's locations, in their stored order, and returns the
        // first whose ULN or location id equals the value. It therefore needs a keyed route, where
        // c.vendor is set.
        return c.vendor.locations.stream().filter(l -> l.uln.equals(ulnOrId) || l.locationId.equals(ulnOrId))
                .findFirst().orElseThrow(() -> fail(404, "Location not found: " + ulnOrId));
    }

    private Room room(Call c) {
        // The location comes from location_id and the room from room_id. Either one missing gives
        // 404.
        Room room = location(c, c.s("location_id")).room(c.s("room_id"));
        failIf(room == null, 404, "Room not found: " + c.s("room_id"));
        return room;
    }

    private Machine machine(Location location, String roomId, String labelId) {
        for (Room room : location.rooms) {
            // An empty roomId searches every room in order and returns the first machine with that
            // label, so equal labels in two rooms resolve to the earlier room.
            Machine machine = roomId.isEmpty() || room.roomId.equals(roomId) ? room.machine(labelId) : null;
            if (machine != null) {
                return machine;
            }
        }
        return null;
    }

    private void checkPhone(String phone, String countryCode) {
        // An empty country code counts as "1". For example, a 10-digit number passes for code "1"
        // or none, while code "44" allows 6 to 15 digits.
        boolean us = countryCode.isEmpty() || "1".equals(countryCode);
        failIf(us ? phone.length() != 10 : phone.length() < 6 || phone.length() > 15, 400, "Invalid phone number");
    }

    private void checkCode(String phone, Call c) {
        // The code is checked against the last one sent to that phone, by state.useSmsCode; any
        // mismatch gives 400.
        failIf(!state.useSmsCode(phone, c.s("ver_code")), 400, "The verification code is wrong or has expired");
    }

    /** Checks the fields of a new account and returns its location. */
    private Location newAccount(Call c, boolean phoneRequired) {
        String email = c.s("email");
        // The checks run in this order, and the first one that fails is the only error reported.
        failIf(!EMAIL.matcher(email).matches(), 400, "Invalid e-mail address");
        failIf(state.user(email) != null, 400, "This e-mail address is already registered");
        // The password is read untrimmed, so leading or trailing spaces count toward the six
        // characters and must be typed the same way at sign-in.
        String password = c.params.getOrDefault("password", "");
        failIf(password.length() < 6, 400, "The password must have at least 6 characters");
        // The confirmation is compared only when the form sends it; forms without confirm_password
        // skip the check.
        failIf(c.params.containsKey("confirm_password") && !password.equals(c.params.get("confirm_password")),
                400, "The passwords do not match");
        String phone = LaundryState.digits(c.s("phone"));
        // When the phone is optional and left blank, neither the format check nor the uniqueness
        // check runs.
        if (phoneRequired || !phone.isEmpty()) {
            checkPhone(phone, c.s("country_code"));
            failIf(state.userByPhone(phone) != null, 400, "This phone number is already registered");
        }
        for (Location location : c.vendor.locations) {
            // A location_code that matches no ULN fails with "Unknown location" and never falls
            // back to sitecode. The case-insensitive sitecode match applies only when
            // location_code is empty.
            if (location.uln.equals(c.s("location_code"))
                    || (c.s("location_code").isEmpty() && location.siteCode.equalsIgnoreCase(c.s("sitecode")))) {
                return location;
            }
        }
        throw fail(400, "Unknown location");
    }

    private User createAccount(Call c, Location location, String password) {
        // The phone and country code are passed as sent, trimmed but not reduced to digits;
        // state.register decides what is stored.
        User user = state.register(location, c.s("email"), password, c.s("phone"), c.s("country_code"),
                c.s("referred_code"));
        // The language is changed only when the request names one, so the value set by
        // state.register otherwise stays.
        if (!c.s("language").isEmpty()) {
            user.language = c.s("language");
        }
        return user;
    }

    /** The account fields of sign-in, registration and account_info replies. */
    private Map<String, Object> account(User u, String token) {
        // Only the first wallet, if any, is reported as the card; an account without wallets gets
        // empty card fields.
        Wallet card = u.wallets.isEmpty() ? null : u.wallets.get(0);
        // Amounts are sent as strings of cents. "referring" is "1" while an unclaimed referral
        // bonus is pending, which api/update_referring pays out.
        return obj("status", "200", "message", "Signed in", "user_id", u.id, "user_level", u.userLevel,
                "account_number", u.accountNumber(), "account_balance", String.valueOf(u.balance),
                "zipcode", u.location.zipCode, "token", token,
                "card_number", card == null ? "" : card.cardNumber,
                "card_balance", card == null ? "" : String.valueOf(card.balance),
                "bonus", String.valueOf(u.bonus), "referring", u.pendingReferral > 0 ? "1" : "0",
                "referred", u.referred, "account_referred", String.valueOf(u.referralsMade),
                "phone", u.phone, "autorefill", u.autoRefill, "email", u.email);
    }

    private static String money(long cents) {
        // The sign follows the dollar sign, so money(-1234) gives "$-12.34".
        return "$" + dollars(cents);
    }

    private static String dollars(long cents) {
        long abs = Math.abs(cents);
        // Formats cents as dollars with two decimals: 5 gives "0.05", 1234 gives "12.34", and
        // -1234 gives "-12.34". The absolute value keeps the minus sign from showing up again in
        // the cents part.
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", abs / 100, abs % 100);
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        // Clamps the start into 0 to size and makes the page at least one item long. With 25
        // items, from 20 and size 10 give items 20 to 24, from 30 gives an empty list, and size 0
        // gives one item.
        int start = Math.max(0, Math.min(from, all.size()));
        // The slice is copied into a new list, so the page stays valid even if the source list
        // changes afterwards.
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + Math.max(1, size))));
    }

    /* ---------------- the encrypted envelope ---------------- */

    /** An opened request envelope: its JSON and the AES key the reply goes under, or the error reply. */
    private static final class Envelope {
        /**
         * Parsed request JSON; it stays null whenever error is set.
         */
        JsonObject data;
        /**
         * The 16-byte AES key taken from trans_conditions; sealed() encrypts the reply with it.
         */
        byte[] key;
        /**
         * When set, it is sent as the whole reply, with HTTP status 200; error_type "2" asks the
         * app to fetch the public key again.
         */
        Map<String, Object> error;

        String text(String name) {
            JsonElement value = data.get(name);
            // A missing member and a JSON null both give "". Other values are read as strings and
            // trimmed.
            return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        }
    }

    /**
     * trans_conditions: "FF" + epoch seconds + the 24-character AES key, RSA-encrypted with the
     * user's public key; encryption_data: the request JSON under that key. error_type "2" when the
     * key pair does not fit (the app then fetches the key again), "1" for anything else.
     */
    private Envelope open(User user, Call c) {
        Envelope envelope = new Envelope();
        String conditions;
        try {
            // Any failure of RSA decryption with the user's key pair counts as a key mismatch,
            // error_type "2", rather than a bad request.
            conditions = ServerCrypto.rsaDecrypt(user.keyPair().getPrivate(), c.s("trans_conditions"));
        } catch (Exception e) {
            envelope.error = obj("error_type", "2", "message", "The public key is not valid, please try again");
            return envelope;
        }
        try {
            // Needs "FF", then at least one character of seconds, then the 24-character key, so
            // the shortest accepted text has 27 characters.
            if (!conditions.startsWith("FF") || conditions.length() <= 26) {
                throw new IllegalArgumentException("bad conditions");
            }
            // Everything between "FF" and the last 24 characters is the timestamp. For example,
            // "FF1234" followed by 24 key characters gives 1234 seconds. Non-digits throw and end
            // up as "could not be read".
            long seconds = Long.parseLong(conditions.substring(2, conditions.length() - 24));
            // Accepts a timestamp up to 600 seconds before or after the state's clock. A request
            // older than ten minutes, or a phone clock running fast, gets the expired error.
            if (Math.abs(state.now() / 1000 - seconds) > 600) {
                envelope.error = obj("error_type", "1", "message", "The request has expired, check the phone's clock");
                return envelope;
            }
            envelope.key = ServerCrypto.decode(conditions.substring(conditions.length() - 24));
            // The decoded key must be exactly 16 bytes, as AES-128 needs; any other length is
            // reported as unreadable.
            if (envelope.key.length != 16) {
                throw new IllegalArgumentException("bad key");
            }
            // The decrypted text must be a JSON object; an array or a plain value throws, and the
            // request is reported as unreadable.
            envelope.data = JsonParser.parseString(ServerCrypto.aesDecrypt(envelope.key, c.s("encryption_data")))
                    .getAsJsonObject();
        } catch (Exception e) {
            envelope.error = obj("error_type", "1", "message", "The request could not be read");
        }
        return envelope;
    }

    private Map<String, Object> sealed(Envelope envelope, Object reply) {
        // error_type "0" marks success. The message holds the reply JSON encrypted under the
        // request's own key, so only the sender of that envelope can read it.
        return obj("error_type", "0", "message", ServerCrypto.aesEncrypt(envelope.key, gson.toJson(reply)));
    }

    /* ---------------- endpoints ---------------- */

    private void defineRoutes() {
        /* central server and vendor lookup: no API key */
        /* web pages (no API key): forgot password (value-code server), terms, Atrium sign-in */
        on("GET", "auth/forgot_password", false, c -> forgotPasswordPage(c.s("language"), ""));
        // Registered without an API key, because the app opens this page in a web view.
        on("POST", "auth/forgot_password/send", false, c -> {
            int lang = language(c.s("language"));
            User user = state.userByLogin(c.s("email"));
            // The user found by the login must also have that exact e-mail address, ignoring case,
            // so a login that is not the account's e-mail gets the "no account" text.
            if (user == null || !user.email.equalsIgnoreCase(c.s("email"))) {
                // The e-mail is escaped before it goes into the page.
                return forgotPasswordPage(c.s("language"), String.format(FORGOT[lang][3], html(c.s("email"))));
            }
            // Only records a password_reset note in the state, with the e-mail and language; the
            // page then says a link was sent.
            state.note("password_reset", user, c.fields("email", "language"));
            return page(FORGOT[lang][0], "<p>" + String.format(FORGOT[lang][4], html(user.email)) + "</p>");
        });
        on("GET", "privacy_terms_web/terms_and_conditions", false, c -> {
            int lang = language(c.s("language"));
            return page(TERMS[lang][0], "<p>" + TERMS[lang][1] + "</p>");
        });
        on("GET", "privacy_terms_web/privacy_policy", false, c -> {
            int lang = language(c.s("language"));
            return page(PRIVACY[lang][0], "<p>" + PRIVACY[lang][1] + "</p>");
        });
        on("GET", "auth/atrium_login", false, c -> atriumLoginPage(c.s("location_code"), ""));
        on("POST", "auth/atrium_login/verify", false, c -> {
            Location location = state.location(c.s("location_code"));
            // Each entry maps a login to an array whose first element is the password and whose
            // second is the user id handed back in the redirect.
            String[] account = location == null ? null : location.atriumAccounts.get(c.s("login"));
            if (account == null || !account[0].equals(c.params.get("password"))) {
                return atriumLoginPage(c.s("location_code"), "The Atrium login or password is incorrect");
            }
            // The login and user id are URL-encoded into the query. The #back_to_Kiosoft fragment
            // is the marker back() also uses, and the app's web views watch for it.
            return new Redirect("/auth/atrium_login/done?userid=" + enc(account[1]) + "&name=" + enc(c.s("login"))
                    + "#back_to_Kiosoft", null);
        });
        on("GET", "auth/atrium_login/done", false, c -> page("Atrium", "<p>You are signed in, return to the app.</p>"));
        // A minimal page in the form of the app store's details page, with the version in a
        // softwareVersion element padded by spaces.
        on("GET", "store/apps/details", false, c -> "<html><body><div itemprop=\"softwareVersion\"> "
                + state.storeVersion + " </div></body></html>");
        on("GET", "api/app_support_new_bt_name", false,
                c -> obj("status_code", 200, "data", state.supportNewBtName ? "1" : "0"));
        on("GET", "api/vendors/vendor_id", false, c -> {
            // Unlike api/location, this route has no API key, so it searches the SRC codes of
            // every vendor.
            Location location = state.locationBySrc(c.s("src"));
            failIf(location == null, 404, "No location has the code " + c.s("src"));
            return obj("vendor_id", location.vendor.id);
        });
        on("GET", "api/vendors/api_key", false, c -> obj("washboard_api_key", vendorParam(c).apiKey));
        on("GET", "api/vendors/washboard_url", false, c -> {
            vendorParam(c);
            // Both the washboard and the value-code server point back at this server, through
            // publicHost and the port actually bound.
            String url = "http://" + publicHost;
            String port = String.valueOf(getPort());
            return obj("washboard_url", url, "washboard_port", port, "value_code_url", url, "value_code_port", port);
        });

        /* location and start-up */
        get("api/location", c -> locationReply(locationBySrc(c, "src"), c.s("src")));
        get("api/verify_active_location", c -> {
            // An unknown ULN fails first with 404 from location(); a known but inactive location
            // gives 410.
            failIf(!location(c, c.s("uln")).active, 410, "This location is no longer active");
            return obj("status", 200, "message", "The location is active");
        });
        get("api/check_language", c -> obj("lang", c.vendor.languages));
        get("api/support_language", c -> obj("data", c.vendor.languages));
        post("api/select_language", c -> {
            // This route needs the vendor's key but no session, so any known user id can have its
            // language set.
            User user = state.user(c.s("user_id"));
            failIf(user == null, 400, "Unknown user");
            failIf(!List.of("1", "2", "5").contains(c.s("language")), 400, "Unsupported language");
            user.language = c.s("language");
            return obj("status", "200", "message", "Language saved");
        });
        get("api/ad_level", c -> {
            Location location = location(c, c.s("uln"));
            return obj("status", 200, "StartAppAD", location.adEnabled ? "1" : "0", "StartAppLevel", location.adLevel);
        });
        get("api/pptc_version", c -> {
            // Only checks that a valid session exists; the version comes from the key's vendor.
            session(c);
            return obj("version", c.vendor.ppTcVersion);
        });
        get("api/cut_off_date", c -> obj("status_code", 200, "data", vendorParam(c).networkBusy));
        get("api/help_link", c -> obj("link_url", c.vendor.helpLink != null ? c.vendor.helpLink
                : "http://" + publicHost + ":" + getPort() + "/help"));

        /* sign in */
        post("api/signin", c -> signIn(c, null));
        // The _ph variants limit sign-in to the location whose SRC code "srcode" names; a user of
        // another location of the same vendor is refused.
        post("api/signin_ph", c -> signIn(c, locationBySrc(c, "srcode")));
        post("api/third_party_signin", c -> thirdPartySignIn(c, null));
        post("api/third_party_signin_ph", c -> thirdPartySignIn(c, locationBySrc(c, "srcode")));

        /* registration and phone */
        post("api/sms_verify", c -> {
            // Text messages count as available when any location of the key's vendor has
            // smsAbility "1".
            boolean open = c.vendor.locations.stream().anyMatch(l -> "1".equals(l.smsAbility));
            String smsStatus = open ? "open" : "close";
            String phone = LaundryState.digits(c.s("phone"));
            if (phone.isEmpty()) {
                // Both errors carry sms_status, so the app can tell that text messages are off
                // even when it sent no phone.
                throw new ApiError(400, obj("message", "A phone number is required", "sms_status", smsStatus));
            }
            if (!open) {
                throw new ApiError(400, obj("message", "Text messages are not available", "sms_status", smsStatus));
            }
            checkPhone(phone, c.s("country_code"));
            // The code is stored by the state. Besides this printout, tests can read it back with
            // smsCode(phone).
            String code = state.sendSmsCode(phone);
            if (verbose) {
                System.out.println("SMS code for " + phone + ": " + code);
            }
            return obj("message", "A verification code was sent to " + phone, "sms_status", smsStatus);
        });
        post("api/validate_phone", c -> {
            String phone = LaundryState.digits(c.s("phone"));
            checkPhone(phone, c.s("country_code"));
            // Only checks that the number is free; it does not send a code.
            failIf(state.userByPhone(phone) != null, 400, "This phone number is already registered");
            return obj("status", 200, "message", "The phone number can be used");
        });
        post("api/validate_user", c -> {
            // Runs the same checks as a real registration with an optional phone, but creates
            // nothing.
            newAccount(c, false);
            return obj("status", 200, "message", "The details can be used");
        });
        post("api/register_with_phone", c -> {
            Location location = newAccount(c, true);
            // The SMS code is checked only after every field has passed, so a form with a bad
            // field never reaches useSmsCode.
            checkCode(LaundryState.digits(c.s("phone")), c);
            createAccount(c, location, c.params.get("password"));
            return obj("status", 200, "message", "Registration successful");
        });
        // Needs the key but no session. A number already bound to the same user may be bound
        // again, for example to change the country code.
        post("api/bind_user_phone", c -> {
            User user = state.user(c.s("user_id"));
            failIf(user == null, 400, "Unknown user");
            String phone = LaundryState.digits(c.s("phone"));
            checkPhone(phone, c.s("country_code"));
            User owner = state.userByPhone(phone);
            failIf(owner != null && owner != user, 400, "This phone number is already registered");
            checkCode(phone, c);
            user.phone = phone;
            // The country code is kept unless the request sends a new one.
            if (!c.s("country_code").isEmpty()) {
                user.countryCode = c.s("country_code");
            }
            return obj("status", 200, "message", "The phone number was saved");
        });
        post("api/third_party_register", c -> {
            String thirdPartyId = c.s("userid");
            failIf(state.userByThirdParty(thirdPartyId) != null, 400, "This account is already registered");
            // The third-party id must first have been answered with 206 by a third-party sign-in,
            // which stores it in pendingThirdParty.
            failIf(!state.pendingThirdParty.containsKey(thirdPartyId), 400, "Sign in with the provider first");
            Location location = newAccount(c, true);
            checkCode(LaundryState.digits(c.s("phone")), c);
            // Created with a null password, so api/signin always refuses this account and it can
            // only sign in through its provider.
            User user = createAccount(c, location, null);
            user.thirdPartyIds.add(thirdPartyId);
            // Removing the pending entry means a second registration with the same id fails on the
            // check above instead.
            state.pendingThirdParty.remove(thirdPartyId);
            return account(user, state.signIn(user));
        });
        // api/register takes no SMS code, while api/register_verficasion checks one when a phone
        // is given.
        post("api/register", c -> register(c, false));
        post("api/register_verficasion", c -> register(c, true));
        post("api/update_user_bonus", c -> {
            User user = session(c);
            // Checks run in this order: the location must offer a bonus, the user must not have
            // claimed it, and the phone must be given and free.
            failIf(!"1".equals(user.location.bonusAbility), 400, "This location offers no bonus");
            failIf(user.bonusClaimed, 400, "You have already received the bonus");
            String phone = LaundryState.digits(c.s("phone"));
            User owner = state.userByPhone(phone);
            failIf(phone.isEmpty() || (owner != null && owner != user),
                    400, phone.isEmpty() ? "A phone number is required" : "This phone number is already registered");
            checkCode(phone, c);
            user.bonusClaimed = true;
            // A user who already has a phone keeps it; the verified number is only used as the
            // phone of a user without one.
            if (user.phone.isEmpty()) {
                user.phone = phone;
            }
            // Credits the location's bonusCents through state.refill, tagged "bonus" and with the
            // flag set to true, which a plain card refill passes as false.
            state.refill(user, user.location.bonusCents, "bonus", true);
            return obj("status", 200, "message", "A bonus of " + money(user.location.bonusCents) + " was added");
        });

        /* keys, wallets, account */
        post("api/new_balance", c -> {
            User user = session(c);
            Envelope envelope = open(user, c);
            if (envelope.error != null) {
                return envelope.error;
            }
            // The account_number inside the encrypted request has to name the session's user. A
            // mismatch is reported in the envelope's error shape, not as an HTTP error.
            if (!LaundryState.sameId(envelope.text("account_number"), user.id)) {
                return obj("error_type", "1", "message", "The account does not match the session");
            }
            Location at = state.location(envelope.text("uln"));
            // The wallets come from the uln named in the envelope when it is known, otherwise from
            // the user's own location.
            Location where = at == null ? user.location : at;
            return sealed(envelope, obj("account_balance", wallets(user, where), "points", user.points,
                    "redeem_points", where.redeemPoints));
        });
        get("api/client_public_key", c -> {
            String pem = ServerCrypto.publicKeyPem(session(c).keyPair().getPublic());
            // The PEM text is sent base64-encoded but otherwise in the clear;
            // certificate_public_key sends the same key AES-encrypted instead.
            String message = Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8));
            return obj("status", 200, "message", message);
        });
        get("api/certificate_public_key", c -> {
            String pem = ServerCrypto.publicKeyPem(session(c).keyPair().getPublic());
            // The PEM, with a newline added, is encrypted under appAesKey, so only a client that
            // holds that key can read the public key it later encrypts trans_conditions with.
            return obj("status", 200, "message", ServerCrypto.aesEncrypt(ServerCrypto.keyBytes(appAesKey), pem + "\n"));
        });
        get("api/account_info", c -> account(session(c), c.s("token")));
        get("api/new_message", c -> {
            User user = session(c);
            Location at = c.s("uln").isEmpty() ? user.location : location(c, c.s("uln"));
            // update_time must have at least nine digits; anything else counts as 0, meaning every
            // unseen message qualifies.
            long after = c.s("update_time").matches("\\d{9,}") ? Long.parseLong(c.s("update_time")) : 0;
            // Values above 100000000000 are taken as milliseconds and smaller ones as seconds. For
            // example, 1000000000 becomes 1000000000000 ms, while a 13-digit value is used as it
            // is.
            long afterMillis = after > 100_000_000_000L ? after : after * 1000;
            // Picks the newest message not yet shown that is later than the given time, ordered by
            // its time text and then by numeric id. Marking it shown below makes the next call
            // return the next newest one.
            Message next = at.messages.stream()
                    .filter(m -> !user.shownMessages.contains(m.id) && millis(m.time) > afterMillis)
                    .max(Comparator.comparing((Message m) -> m.time).thenComparing(m -> Integer.parseInt(m.id)))
                    .orElse(null);
            if (next == null) {
                // The empty title and body tell the app there is nothing new.
                return obj("title", "", "body", "");
            }
            user.shownMessages.add(next.id);
            return obj("id", next.id, "title", next.title, "body", next.body, "updated_time", next.time);
        });
        get("api/main_account", c -> obj("status", 200, "data", state.mainAccounts(session(c)).stream()
                .map(o -> obj("email", o.email, "user_id", o.id, "account_number", o.accountNumber()))
                .toList()));

        /* machine tokens and payment */
        get("api/token", c -> token(c, c.s("main_id"), true));
        get("api/token_old", c -> token(c, c.s("main_id"), false));
        get("api/token_main_account", c -> token(c, c.s("main_id"), true));
        get("api/token_old_main_account", c -> token(c, c.s("main_id"), false));
        get("api/token_quick", c -> token(c, c.s("acnt_trans_id"), true));
        post("api/verify_token", c -> {
            User user = session(c);
            Location at = c.s("uln").isEmpty() ? null : state.location(c.s("uln"));
            // Token lists may be separated by commas, semicolons or whitespace. A blank list
            // splits to one empty string, which the next line rejects.
            String[] tokens = c.s("token_list").split("[,;\\s]+");
            failIf(tokens[0].isEmpty(), 400, "No token to verify");
            // Stops at the first token the state rejects and reports that token's error, so
            // earlier tokens in the list have already been checked by state.verifyToken.
            for (String hex : tokens) {
                String error = state.verifyToken(user, hex, at);
                failIf(error != null, 400, error);
            }
            return obj("status", 200, "message", "Verified", "balance", String.valueOf(user.balance));
        });
        get("api/shell_key", c -> {
            session(c);
            Location location = location(c, c.s("uln"));
            return obj("shell_key", location.shellKey,
                    "shell_key_encrypt", ServerCrypto.encryptForReader(location.readerKey, location.shellKey));
        });
        post("api/machine_offline", this::machineOffline);
        post("api/coin_collection", c -> {
            User user = session(c);
            // Only checks that data is hex; the value is stored in a note as it came.
            failIf(ServerCrypto.unhex(c.s("data")) == null, 400, "data must be hex");
            state.note("coin_collection", user, c.fields("uln", "data"));
            return obj("status", 200, "message", "Saved");
        });

        /* readers and machines */
        get("api/current_token", c -> obj("status_code", 200, "token", state.readerToken(session(c))));
        get("api/machine_type", c -> {
            session(c);
            Machine machine = machine(location(c, c.s("uln")), c.s("room_id"), c.s("label_id"));
            failIf(machine == null, 404, "Machine not found");
            return obj("status", 200, "machine_type", machine.machineType);
        });
        post("api/upload_reader_data", c -> {
            // Reader uploads are authenticated by a reader token rather than a user session, and
            // reader() returns the user that token belongs to.
            User user = reader(c);
            Location at = state.location(c.s("uln"));
            // The machine is found by room and machine number in the named location. An unknown
            // location or machine just skips the update, and the upload is still noted.
            Machine machine = at == null ? null : machine(at, c.s("room_number"), c.s("machine_number"));
            if (machine != null) {
                // An empty serial keeps the stored one, but firmware and manufacturer are
                // overwritten even when empty. A machine_type that is not a number keeps the
                // current type.
                machine.serial = c.s("serial_number").isEmpty() ? machine.serial : c.s("serial_number");
                machine.firmware = c.s("firmware");
                machine.manufacturer = c.s("machine_manufacturer");
                machine.machineType = c.i("machine_type", machine.machineType);
            }
            state.note("reader_data", user, c.fields("vendor_id", "serial_number", "firmware", "uln", "device_type",
                    "room_number", "machine_number", "machine_id", "machine_manufacturer", "machine_type"));
            return obj("status", 200, "message", "Saved");
        });
        post("api/upload_reader_transaction", c -> {
            state.note("reader_transaction", reader(c), c.fields("user_id", "serial_number", "vendor_id", "timestamp",
                    "uln", "device_type", "room_number", "machine_number", "vendor_price"));
            return obj("status", 200, "message", "Saved");
        });
        post("api/upload_check_machine", c -> {
            state.note("check_machine", reader(c), c.fields("location_id", "problem_serial_number",
                    "problem_machine_number", "problem_src", "problem_not_setup"));
            return obj("status", 200, "message", "Saved");
        });

        /* referral */
        get("api/referring", c -> {
            User user = session(c);
            // Pads the amount to at least three digits: 50 gives "050" and 1500 gives "1500".
            return user.pendingReferral > 0
                    ? obj("success", "true", "amount", String.format(Locale.US, "%03d", user.pendingReferral))
                    : obj("success", "false", "message", "No referral bonus");
        });
        post("api/update_referring", c -> {
            User user = session(c);
            if (user.pendingReferral <= 0) {
                throw new ApiError(400, obj("success", "false", "message", "No referral bonus to claim"));
            }
            // The pending amount is credited through state.refill, tagged "referral", and then
            // cleared, so a second call fails with 400.
            state.refill(user, user.pendingReferral, "referral", true);
            user.pendingReferral = 0;
            return obj("success", "true", "message", "The referral bonus was added",
                    "bonus", String.valueOf(user.bonus));
        });
        post("api/referred_mark", c -> {
            session(c).referred = "1";
            return obj("success", "true");
        });

        /* sub-accounts */
        get("api/sub_accounts", c -> obj("status", 200, "data", subAccounts(session(c), s -> true)));
        get("api/history_account", c -> obj("status", 200, "data", subAccounts(session(c), s -> s.status == 1)));
        post("api/add_sub_account", c -> {
            User user = session(c);
            String nickname = c.s("nickname");
            String phone = LaundryState.digits(c.s("phone"));
            String email = c.s("email");
            // 422 covers a missing nickname, having neither a phone nor an e-mail, and an e-mail
            // that is given but malformed.
            if (nickname.isEmpty() || (phone.isEmpty() && email.isEmpty())
                    || (!email.isEmpty() && !EMAIL.matcher(email).matches())) {
                throw fail(422, "A nickname and a valid phone number or e-mail are required");
            }
            // Compares the invited contact with the inviter's own phone and e-mail, ignoring the
            // e-mail's case.
            boolean self = (!phone.isEmpty() && phone.equals(user.phone))
                    || (!email.isEmpty() && email.equalsIgnoreCase(user.email));
            failIf(self, 422, "You cannot invite yourself");
            // A declined invitation does not count: the person may be invited again.
            user.subAccounts.removeIf(sub -> sub.status == 2 && sameContact(sub, phone, email));
            // Declined entries for other contacts are left in the list but skipped here, so their
            // nicknames may be used again. Among the rest, a repeated contact gives 400 and a
            // repeated nickname, ignoring case, gives 422.
            for (SubAccount sub : user.subAccounts) {
                if (sub.status == 2) {
                    continue;
                }
                failIf(sameContact(sub, phone, email), 400, "This person has already been invited");
                failIf(nickname.equalsIgnoreCase(sub.nickname), 422, "This nickname is already used");
            }
            state.invite(user, nickname, phone, email);
            return obj("status", 200, "message", "The invitation was sent");
        });
        post("api/del_sub_account", c -> {
            User user = session(c);
            // subAccount() throws 404 when nothing matches, so the removal runs only for an
            // existing entry.
            user.subAccounts.remove(subAccount(user, c));
            return obj("status", 200, "message", "The sub-account was removed");
        });
        post("api/modify_sub_account", c -> {
            User user = session(c);
            SubAccount sub = subAccount(user, c);
            String nickname = c.s("sub_nickname");
            // The entry being renamed is excluded from the search, so it may keep its own nickname
            // or change only its case.
            if (nickname.isEmpty() || user.subAccounts.stream()
                    .anyMatch(s -> s != sub && nickname.equalsIgnoreCase(s.nickname))) {
                throw fail(400, nickname.isEmpty() ? "The nickname is empty" : "This nickname is already used");
            }
            sub.nickname = nickname;
            return obj("status", 200, "message", "The nickname was changed");
        });
        get("api/check_invite", c -> obj("status", 200, "data", state.invitations(session(c)).stream()
                .map(s -> obj("apply_id", s.applyId, "main_email", s.owner.email)).toList()));
        post("api/answer_invite", c -> {
            User user = session(c);
            // Accepts only exactly "1" or "0"; "true" or an empty value gives 400.
            failIf(!List.of("1", "0").contains(c.s("accept")), 400, "accept must be 1 or 0");
            boolean accept = "1".equals(c.s("accept"));
            failIf(!state.answerInvitation(user, c.s("apply_id"), accept), 404, "No such invitation");
            return obj("status", 200, "message", accept ? "You joined the account" : "The invitation was declined");
        });
        get("api/history_record", c -> {
            User user = session(c);
            String subId = c.s("sub_id");
            // Cost records of the account, newest first by record id. When sub_id is given, only
            // those paid by that sub-account's user are kept.
            List<Record> records = newestFirst(user.records(LaundryState.COST), r -> subId.isEmpty()
                    || (r.actor != null && LaundryState.sameId(r.actor.id, subId)));
            // For example, 23 records with limit 10 give total_page 3, and page 3 holds records 20
            // to 22. A page past the end gives empty data.
            int limit = Math.max(1, c.i("limit", 10));
            int current = Math.max(1, c.i("page", 1));
            List<?> data = page(records, (current - 1) * limit, limit).stream()
                    .map(r -> obj("sub_user", state.actorName(user, r.actor), "transaction_amount", dollars(r.amount),
                            "transaction_time", r.time))
                    .toList();
            return obj("status", 200, "message", "OK", "data", data,
                    "paging", obj("current_page", current, "total_page", (records.size() + limit - 1) / limit));
        });

        /* histories and messages */
        get("api/transaction_history", c -> obj("status", 200, "transactions",
                session(c).records(LaundryState.REFILL).stream()
                        .map(r -> obj("date", r.time, "money", money(r.amount), "card", r.card))
                        .toList()));
        get("api/usage_history", c -> obj("status", 200, "usageHistories",
                session(c).records(LaundryState.COST).stream()
                        .map(r -> obj("date", r.time, "money", money(r.amount)))
                        .toList()));
        get("api/refund_history", c -> obj("status", 200, "transactions",
                session(c).records(LaundryState.REFUND).stream()
                        .map(r -> obj("date", r.time, "money", money(r.amount), "bankCard", r.card, "status", r.status))
                        .toList()));
        get("api/points_history", this::pointsHistory);
        get("api/history_message", c -> {
            User user = session(c);
            Location at = c.s("uln").isEmpty() ? user.location : location(c, c.s("uln"));
            List<Message> messages = new ArrayList<>(at.messages);
            // Newest first: by time text and then by numeric id, with the whole order reversed.
            messages.sort(Comparator.comparing((Message m) -> m.time).thenComparing(m -> Integer.parseInt(m.id))
                    .reversed());
            return obj("status", 200, "total", messages.size(), "msgs",
                    page(messages, c.i("offset", 0), c.i("page_size", 20)).stream()
                            .map(m -> obj("id", m.id, "title", m.title, "updated_time", m.time))
                            .toList());
        });
        get("api/detail_message", c -> {
            User user = session(c);
            // Searches every location of the key's vendor, not just the user's. Marking the
            // message shown keeps api/new_message from offering it again.
            for (Location location : c.vendor.locations) {
                for (Message message : location.messages) {
                    if (message.id.equals(c.s("msg_id"))) {
                        user.shownMessages.add(message.id);
                        return obj("title", message.title, "updated_time", message.time, "body", message.body);
                    }
                }
            }
            throw fail(404, "Message not found");
        });

        /* rooms */
        get("api/room_status", c -> {
            session(c);
            List<Object> washers = new ArrayList<>();
            List<Object> dryers = new ArrayList<>();
            Room room = room(c);
            // Only washers and dryers are reported here; other machine types are left to
            // api/new_room_status.
            for (int i = 0; i < room.machines.size(); i++) {
                Machine machine = room.machines.get(i);
                String digits = LaundryState.digits(machine.labelId);
                // The name is the digits of the label, so "W12" gives "12". A label without digits
                // falls back to the machine's 1-based position in the room.
                String name = digits.isEmpty() ? String.valueOf(i + 1) : digits;
                if ("washer".equals(machine.type)) {
                    washers.add(obj("washerName", name, "washerStatus", state.machineStatus(machine)));
                } else if ("dryer".equals(machine.type)) {
                    dryers.add(obj("dryerName", name, "dryerStatus", state.machineStatus(machine)));
                }
            }
            return obj("status", "200", "dryers", dryers, "washers", washers);
        });
        get("api/new_room_status", c -> {
            session(c);
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            // All seven groups are created first, so the reply lists every group, empty ones
            // included, in this order.
            for (String group : List.of("washers", "dryers", "vending_machines", "games", "vending_apis",
                    "ultra_pulse", "universal_pulses")) {
                groups.put(group, new ArrayList<>());
            }
            for (Machine machine : room(c).machines) {
                // Maps a machine type to its group. Types not in the map, for example "Out of
                // Order", are left out of the reply.
                String group = Map.of("washer", "washers", "dryer", "dryers", "vending_machine", "vending_machines",
                        "game", "games", "vending_api", "vending_apis", "ultra_pulse", "ultra_pulse",
                        "universal_pulse", "universal_pulses").get(machine.type);
                if (group != null) {
                    String status = state.machineStatus(machine);
                    groups.get(group).add(obj("label_id", machine.labelId, "status", status,
                            "left_time", String.valueOf(state.secondsLeft(machine)), "status_text", status,
                            "sub_type", machine.subType));
                }
            }
            return obj("status", 200, "data", groups);
        });

        /* the location's laundry page (RoomWebActivity posts user_id, token and url to it) */
        on("POST", "tenant/laundry", false, c -> laundryPage(session(c).location));

        /* service requests and feedback */
        post("api/send_problem", c -> {
            User user = session(c);
            // location_id is optional. When given, it must belong to the key's vendor and may be a
            // location id or a ULN.
            Location at = c.s("location_id").isEmpty() ? user.location : location(c, c.s("location_id"));
            failIf(c.s("problem").isEmpty() && c.s("comments").isEmpty(), 400, "Please describe the problem");
            Map<String, String> fields = c.fields("problem", "comments", "serial_number", "room_id", "machine_type",
                    "label_id");
            // The ULN is added after the form fields, so it is always the resolved location's,
            // never a field from the form.
            fields.put("uln", at.uln);
            state.note("service_request", user, fields);
            return obj("status", 200, "message", "Your service request was sent");
        });
        post("api/send_problem_new", c -> {
            User user = session(c);
            Location at = c.s("location_id").isEmpty() ? user.location : location(c, c.s("location_id"));
            // appliance_type must be exactly "Washer" or "Dryer", capitalised, and problem_type
            // must not be empty.
            failIf(!List.of("Washer", "Dryer").contains(c.s("appliance_type")) || c.s("problem_type").isEmpty(),
                    400, "Choose the appliance and the problem");
            Map<String, String> fields = c.fields("appliance_type", "problem_type", "comments", "label_id");
            fields.put("uln", at.uln);
            state.note("service_request", user, fields);
            return obj("status", 200, "message", "Your service request was sent");
        });
        post("api/send_feedback", c -> {
            User user = session(c);
            failIf(c.s("feedback").isEmpty(), 400, "The feedback is empty");
            state.note("feedback", user, c.fields("uln", "feedback"));
            return obj("status", 200, "message", "Thank you for your feedback");
        });

        /* web pages of the app's WebViews: the washboard portal, which an app session opens by
           auth/mobile_access (cookie portal_session), its terms and privacy pages, help, service */
        on("POST", "auth/mobile_access", false, c -> {
            User user = state.sessionUser(c.s("token"));
            // localPath keeps only the path and query of the url, so the redirect always stays on
            // this server.
            String target = localPath(c.s("url"));
            // An invalid session, or a user_id that does not match it, does not fail the request;
            // the browser is sent to the sign-in page for the same target.
            if (user == null || !LaundryState.sameId(c.s("user_id"), user.id)) {
                return toLogin(target);
            }
            // Opens a portal session and sets it as the portal_session cookie while redirecting,
            // so the target page sees the user.
            return new Redirect(target, portalCookie(user));
        });
        on("GET,POST", "auth/mobile_login", false, c -> {
            String target = localPath(c.s("url"));
            // A request without a login field, such as the first GET, just shows the form. The
            // hidden url field sends the target back with the POST.
            if (!c.params.containsKey("login")) {
                return loginPage(target, "");
            }
            User user = state.userByLogin(c.s("login"));
            // Accounts without a password, such as third-party ones, can never sign in here.
            if (user == null || user.password == null || !user.password.equals(c.params.get("password"))) {
                return new Reply(400, loginPage(target, "The e-mail or password is incorrect"));
            }
            return new Redirect(target, portalCookie(user));
        });
        on("GET", "tenant", false, c -> {
            User user = portalUser(c);
            // Every portal page below follows this pattern: with no valid portal_session cookie,
            // it redirects to sign-in and comes back to the same page afterwards.
            return user == null ? toLogin("/tenant") : refillPage(user, "");
        });
        on("POST", "tenant/refill", false, c -> {
            User user = portalUser(c);
            if (user == null) {
                return toLogin("/tenant");
            }
            long cents = cents(c.s("amount"));
            String card = LaundryState.digits(c.s("card_number"));
            // An empty card field falls back to the saved credit card. When none is saved that is
            // empty, and the Luhn check below rejects it.
            card = card.isEmpty() ? user.creditCard : card;
            // The range is in cents, $5.00 to $200.00. An unparseable amount gives -1 from cents()
            // and lands here too.
            if (cents < 500 || cents > 20000) {
                return new Reply(400, refillPage(user, "Choose an amount from $5.00 to $200.00"));
            }
            if (!validCard(card)) {
                return new Reply(400, refillPage(user, "Enter a valid card number"));
            }
            // Only the last four digits are kept on the refill record.
            state.refill(user, cents, last4(card), false);
            return html("Refill complete", p("Added " + money(cents) + " from the card ending " + last4(card) + "."),
                    p("Balance: " + money(user.balance)), back("/tenant"));
        });
        on("GET", "tenant/profile", false, c -> {
            User user = portalUser(c);
            return user == null ? toLogin("/tenant/profile") : profilePage(user, "");
        });
        on("POST", "tenant/profile/card", false, c -> {
            User user = portalUser(c);
            if (user == null) {
                return toLogin("/tenant/profile");
            }
            String type = c.s("trans_type");
            String card = LaundryState.digits(c.s("card_number"));
            // Type "1" is the account balance itself, not a card, and a type the location has not
            // turned on is refused just the same.
            if ("1".equals(type) || !Boolean.TRUE.equals(user.location.paymentMethods.get(type))) {
                return new Reply(400, profilePage(user, "This laundry takes no such card"));
            }
            if (card.length() < 8 || card.length() > 19) {
                return new Reply(400, profilePage(user, "Enter the number printed on the card"));
            }
            // A card number may belong to only one wallet across all users.
            if (state.users.stream().anyMatch(u -> u.wallets.stream().anyMatch(w -> w.cardNumber.equals(card)))) {
                return new Reply(400, profilePage(user, "This card is already registered"));
            }
            user.addWallet(type, "Laundry card", card, 0);
            return html("Card added", p("The card ending " + last4(card) + " was added to your account."),
                    back("/tenant/profile"));
        });
        for (String path : List.of("usbind", "bind")) {
            // The loop variable is a fresh constant on each pass, so each lambda keeps its own
            // path for the redirect and the form.
            on("GET", path, false, c -> {
                User user = portalUser(c);
                return user == null ? toLogin("/" + path) : cardPage(user, "/" + path, "");
            });
        }
        on("POST", "card", false, c -> {
            User user = portalUser(c);
            // The hidden page field only chooses between /bind and /usbind; any other value means
            // /usbind.
            String page = "/bind".equals(c.s("page")) ? "/bind" : "/usbind";
            if (user == null) {
                return toLogin(page);
            }
            String card = LaundryState.digits(c.s("card_number"));
            boolean auto = "1".equals(c.s("auto_refill"));
            long amount = cents(c.s("refill_amount"));
            // Checked in this order: card number, expiry, then the automatic refill amount, which
            // is checked only when the box is ticked.
            String error = !validCard(card) ? "Enter a valid card number"
                    : !validExpiry(c.s("expiry")) ? "Enter the expiry date of a valid card as MM/YY"
                    : auto && (amount < 500 || amount > 20000) ? "Choose an automatic refill from $5.00 to $200.00"
                    : "";
            if (!error.isEmpty()) {
                return new Reply(400, cardPage(user, page, error));
            }
            user.creditCard = card;
            user.cardExpiry = c.s("expiry");
            user.autoRefill = auto ? "1" : "0";
            // Switching the automatic refill off also clears its amount.
            user.autoRefillCents = auto ? amount : 0;
            return html("Card saved", p("The card ending " + last4(card) + " is saved."
                    + (auto ? " Automatic refill: " + money(amount) + "." : "")), back(page));
        });
        on("GET", "tenant/request_refund", false, c -> {
            User user = portalUser(c);
            return user == null ? toLogin("/tenant/request_refund") : refundPage(user, "");
        });
        on("POST", "tenant/refund", false, c -> {
            User user = portalUser(c);
            if (user == null) {
                return toLogin("/tenant/request_refund");
            }
            long cents = cents(c.s("amount"));
            // For example, a balance of 3700 cents with one pending 1000-cent refund leaves 2700
            // that can be asked for.
            long open = refundable(user);
            String card = LaundryState.digits(c.s("card_number"));
            // A malformed amount gives -1 from cents() and fails the lower bound.
            if (cents <= 0 || cents > open) {
                return new Reply(400, refundPage(user, "The refund can be from $0.01 to " + money(open)));
            }
            if (card.length() < 4) {
                return new Reply(400, refundPage(user, "Enter the card the refund goes to"));
            }
            Record refund = state.requestRefund(user, cents, last4(card));
            return html("Refund requested", p("Your request for a refund of " + money(cents) + " was received (number "
                    + refund.id + "). It is paid to the card ending " + last4(card) + " once processed."),
                    back("/tenant/request_refund"));
        });
        on("GET", "privacy_terms_web/privacy_policy", false, c -> legalPage(true, c.s("language")));
        on("GET", "privacy_terms_web/terms_and_conditions", false, c -> legalPage(false, c.s("language")));
        on("GET", "help", false, c -> html("Help", p("To start a machine, scan its QR code or enter its number on the"
                + " home screen, then choose the cycle."), p("Add money to your account under Refill; a refund of the"
                + " balance can be requested under Refund."), back("/help")));
        on("GET", "service", false, c -> servicePage(""));
        on("GET", "service/home", false, c -> servicePage(""));
        on("POST", "service/request", false, c -> {
            // The laundry code may be a SRC code or a ULN. The SRC lookup runs first, over every
            // vendor, since this page has no API key.
            Location at = state.locationBySrc(c.s("location"));
            at = at != null ? at : state.location(c.s("location"));
            String phone = LaundryState.digits(c.s("phone"));
            // Only the first failing check is shown. The phone must have exactly 10 digits, with
            // no country code choice.
            String error = at == null ? "Enter the laundry's code shown in the laundry room"
                    : c.s("problem").isEmpty() && c.s("comments").isEmpty() ? "Describe the problem"
                    : c.s("name").isEmpty() ? "Enter your name"
                    : !EMAIL.matcher(c.s("email")).matches() ? "Enter a valid e-mail address"
                    : phone.length() != 10 ? "Enter a 10-digit phone number"
                    : "";
            if (!error.isEmpty()) {
                return new Reply(400, servicePage(error));
            }
            Map<String, String> fields = c.fields("machine", "problem", "comments", "name", "email");
            fields.put("phone", phone);
            fields.put("uln", at.uln);
            // Stored with no user, because the page needs no sign-in.
            state.note("service_request", null, fields);
            // The request number is the count of all service_request notes, including those the
            // app sent through api/send_problem. For example, after two app requests and this one
            // it is 3.
            return html("Request sent", p("Thank you. Your request number is " + state.notes("service_request").size()
                    + "."), "<p><a href=\"/service/home#back_to_Kiosoft\">Back to the app</a></p>");
        });
    }

    /* ---------------- web pages ---------------- */

    private User portalUser(Call c) {
        // A missing or unknown cookie gives whatever state.portalUser returns for it, and every
        // caller treats null as not signed in.
        return state.portalUser(c.cookies.get("portal_session"));
    }

    private String portalCookie(User user) {
        // HttpOnly keeps page scripts from reading the session, and Path=/ sends the cookie to
        // every page of this server.
        return "portal_session=" + state.openPortal(user) + "; Path=/; HttpOnly";
    }

    /** A page that needs a signed-in user, asked for without a portal session: the sign-in page first. */
    private static Redirect toLogin(String page) {
        // The target is URL-encoded, so "/tenant" becomes "/auth/mobile_login?url=%2Ftenant" and
        // its own query survives the trip.
        return new Redirect("/auth/mobile_login?url=" + URLEncoder.encode(page, StandardCharsets.UTF_8), null);
    }

    /** This server's page that url names: its path and query (the portal's home when it names none). */
    private static String localPath(String url) {
        try {
            URI uri = new URI(url);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/tenant" : uri.getRawPath();
            return uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
        } catch (URISyntaxException e) {
            // A url that cannot be parsed also leads to the portal's home.
            return "/tenant";
        }
    }

    private static String html(String title, String... parts) {
        // The title is escaped, but the parts are joined as they are, so callers pass markup built
        // by p(), form() and the like.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + String.join("", parts)
                + "</body></html>";
    }

    private static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    private static String option(String text) {
        return "<option value=\"" + esc(text) + "\">" + esc(text) + "</option>";
    }

    private static String error(String text) {
        return text.isEmpty() ? "" : "<p class=\"error\">" + esc(text) + "</p>";
    }

    private static String input(String label, String name, String value) {
        // The label and value are escaped, but the name is not, so it must be a fixed field name.
        return "<p><label>" + esc(label) + " <input name=\"" + name + "\" value=\"" + esc(value) + "\"></label></p>";
    }

    /** The link that ends the page's flow in the app (its web views watch for #back_to_Kiosoft). */
    private static String back(String page) {
        // The page link is not escaped and must be one of the fixed paths of this server.
        return "<p><a href=\"" + page + "#back_to_Kiosoft\">Back to the app</a></p>";
    }

    private static String form(String action, String button, String... fields) {
        return "<form method=\"post\" action=\"" + action + "\">" + String.join("", fields) + "<button type=\"submit\">"
                + esc(button) + "</button></form>";
    }

    private static String esc(String text) {
        // '&' is replaced first so that the entities added after it are not escaped again: "<a&b>"
        // gives "&lt;a&amp;b&gt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** "12" or "12.50" dollars in cents; -1 when it is not an amount. */
    private static long cents(String amount) {
        // Up to six digits of dollars and at most two of cents, with no sign, "$" or commas. "12"
        // gives 1200, "12.5" gives 1250, and "$12" or "1234567" give -1.
        if (!amount.matches("\\d{1,6}(\\.\\d{1,2})?")) {
            return -1;
        }
        // After moving the point by two, the value is always whole, so longValueExact cannot throw
        // here.
        return new BigDecimal(amount).movePointRight(2).longValueExact();
    }

    /** A payment card number: 13 to 19 digits passing the Luhn check. */
    private static boolean validCard(String digits) {
        if (digits.length() < 13 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            // Doubles every second digit from the right and subtracts 9 from results above 9. For
            // "4111111111111111": the leading 4 becomes 8, seven doubled 1s give 14 and eight
            // plain 1s give 8, a sum of 30, which is valid.
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** "MM/YY" of this month or later. */
    private boolean validExpiry(String expiry) {
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return false;
        }
        // Reads the state's clock, so tests that move that clock also move which expiry dates
        // pass.
        LocalDateTime now = LocalDateTime.now(state.clock);
        int month = Integer.parseInt(expiry.substring(0, 2));
        // Two-digit years are read as 2000 to 2099. A card expiring this month still passes, and
        // one from last month does not.
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        return year > now.getYear() || (year == now.getYear() && month >= now.getMonthValue());
    }

    private static String last4(String card) {
        // A number of four digits or fewer is returned whole.
        return card.length() <= 4 ? card : card.substring(card.length() - 4);
    }

    /** The balance less the refunds requested and not yet processed or declined. */
    private static long refundable(User user) {
        // Only refunds with status "0" are subtracted; refunds with other statuses no longer hold
        // back any of the balance.
        return user.balance - user.records(LaundryState.REFUND).stream().filter(r -> "0".equals(r.status))
                .mapToLong(r -> r.amount).sum();
    }

    private String loginPage(String target, String error) {
        return html("Sign in", error(error), form("/auth/mobile_login", "Sign in", input("E-mail", "login", ""),
                "<p><label>Password <input type=\"password\" name=\"password\"></label></p>",
                "<input type=\"hidden\" name=\"url\" value=\"" + esc(target) + "\">"));
    }

    private String refillPage(User user, String error) {
        String card = user.creditCard.isEmpty() ? "Card number"
                : "Card number (empty: the saved card ending " + last4(user.creditCard) + ")";
        return html("Refill my account", error(error), p("Balance: " + money(user.balance)),
                form("/tenant/refill", "Refill", input("Amount ($)", "amount", "20.00"), input(card, "card_number", "")),
                back("/tenant"));
    }

    private String profilePage(User user, String error) {
        StringBuilder cards = new StringBuilder();
        for (Wallet wallet : user.wallets) {
            cards.append(p(wallet.name + " ending " + last4(wallet.cardNumber) + ": " + money(wallet.balance)));
        }
        StringBuilder types = new StringBuilder("<p><label>Card <select name=\"trans_type\">");
        user.location.paymentMethods.forEach((type, enabled) -> {
            if (enabled && !"1".equals(type)) {
                // Offers only the card types the location has turned on, leaving out "1", which is
                // the account balance.
                types.append("<option value=\"").append(type).append("\">Laundry card (").append(type).append(")</option>");
            }
        });
        types.append("</select></label></p>");
        return html("My account", error(error), p("E-mail: " + user.email), p("Phone: " + user.phone),
                cards.length() == 0 ? p("No laundry card yet.") : cards.toString(),
                form("/tenant/profile/card", "Add card", types.toString(), input("Card number", "card_number", "")),
                back("/tenant/profile"));
    }

    private String cardPage(User user, String page, String error) {
        String saved = user.creditCard.isEmpty() ? "No card is saved."
                : "Saved card ending " + last4(user.creditCard) + ", expires " + user.cardExpiry + ". Automatic refill: "
                + ("1".equals(user.autoRefill) ? money(user.autoRefillCents) : "off") + ".";
        return html("Credit card", error(error), p(saved), form("/card", "Save",
                input("Card number", "card_number", ""), input("Expires (MM/YY)", "expiry", ""),
                "<p><label><input type=\"checkbox\" name=\"auto_refill\" value=\"1\"> Refill automatically</label></p>",
                input("Automatic refill ($)", "refill_amount", "20.00"),
                "<input type=\"hidden\" name=\"page\" value=\"" + page + "\">"), back(page));
    }

    private String refundPage(User user, String error) {
        return html("Request a refund", error(error), p("Balance: " + money(user.balance)),
                p("Refundable: " + money(refundable(user))),
                form("/tenant/refund", "Request refund", input("Amount ($)", "amount", ""),
                        input("Card number for the refund", "card_number", "")),
                back("/tenant/request_refund"));
    }

    /** The terms or the privacy policy in the language the app names (english, french, spanish). */
    private String legalPage(boolean privacy, String language) {
        // Matches only the full names "french" and "spanish". Codes such as "2" or "fr", which
        // language() understands, give the English title here.
        String title = switch (language) {
            case "french" -> privacy ? "Politique de confidentialité" : "Conditions générales";
            case "spanish" -> privacy ? "Política de privacidad" : "Términos y condiciones";
            default -> privacy ? "Privacy Policy" : "Terms and Conditions";
        };
        return html(title, p(privacy ? "We keep your e-mail, phone and laundry history to run your account."
                : "Money on the account pays for laundry machines at your location."));
    }

    private String servicePage(String error) {
        return html("Request service", error(error), form("/service/request", "Send",
                input("Laundry code", "location", ""), input("Machine number", "machine", ""),
                "<p><label>Problem <select name=\"problem\"><option value=\"\">Choose</option>"
                        + option("Machine won't start") + option("Machine took money") + option("Machine leaks")
                        + option("Other") + "</select></label></p>",
                input("Comments", "comments", ""), input("Name", "name", ""), input("E-mail", "email", ""),
                input("Phone", "phone", "")));
    }

    /* ---------------- endpoint bodies ---------------- */

    /** Texts of the forgot-password page in English, French and Spanish: title, prompt, button, unknown, sent. */
    private static final String[][] FORGOT = {
            {"Forgot your password?", "Enter the e-mail address of your account and we will send you a link to"
                    + " reset your password.", "Send", "No account uses the e-mail address %s.",
                    "A link to reset your password was sent to %s."},
            {"Mot de passe oubli\u00e9 ?", "Entrez l'adresse e-mail de votre compte, nous vous enverrons un lien pour"
                    + " r\u00e9initialiser votre mot de passe.", "Envoyer", "Aucun compte n'utilise l'adresse %s.",
                    "Un lien pour r\u00e9initialiser votre mot de passe a \u00e9t\u00e9 envoy\u00e9 \u00e0 %s."},
            {"\u00bfOlvid\u00f3 su contrase\u00f1a?", "Introduzca el correo electr\u00f3nico de su cuenta y le"
                    + " enviaremos un enlace para restablecer su contrase\u00f1a.", "Enviar",
                    "Ninguna cuenta usa la direcci\u00f3n %s.",
                    "Se envi\u00f3 un enlace para restablecer su contrase\u00f1a a %s."}};
    private static final String[][] TERMS = {
            {"Terms and Conditions", "By using the app you agree to pay for each machine cycle you start."},
            {"Conditions g\u00e9n\u00e9rales", "En utilisant l'application, vous acceptez de payer chaque cycle"
                    + " que vous d\u00e9marrez."},
            {"T\u00e9rminos y condiciones", "Al usar la aplicaci\u00f3n acepta pagar cada ciclo que inicie."}};
    private static final String[][] PRIVACY = {
            {"Privacy Policy", "We keep your e-mail address, phone number and laundry history to run your account."},
            {"Politique de confidentialit\u00e9", "Nous conservons votre adresse e-mail, votre num\u00e9ro de"
                    + " t\u00e9l\u00e9phone et votre historique pour g\u00e9rer votre compte."},
            {"Pol\u00edtica de privacidad", "Guardamos su correo electr\u00f3nico, su tel\u00e9fono y su historial"
                    + " para gestionar su cuenta."}};

    /** 0 English, 1 French, 2 Spanish, from the app's codes ("1", "2", "5") or names ("french" ...). */
    private static int language(String code) {
        // Ignores case, so "FR" and "French" both give 1. Anything unknown, including an empty
        // string, gives English.
        return switch (code.toLowerCase(Locale.ROOT)) {
            case "2", "fr", "french" -> 1;
            case "5", "es", "spanish" -> 2;
            default -> 0;
        };
    }

    /**
     * With a single argument, Java picks this overload over html(title, parts...). So html(text)
     * escapes a text, while calls with two or more arguments build a page.
     */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String text) {
        // Encodes spaces as '+', which parseForm decodes back when the value comes in again.
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String page(String title, String body) {
        // Only the title is escaped; the body is inserted as markup.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>";
    }

    private static String forgotPasswordPage(String language, String error) {
        String[] t = FORGOT[language(language)];
        // The error text is inserted unescaped, so callers escape anything the user typed, as the
        // send route does with the e-mail. The language goes into the form's action so that the
        // reply page keeps it.
        return page(t[0], (error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>") + "<p>" + t[1] + "</p>"
                + "<form method=\"post\" action=\"/auth/forgot_password/send?language=" + enc(language) + "\">"
                + "<input type=\"email\" name=\"email\"><button>" + t[2] + "</button></form>");
    }

    private String atriumLoginPage(String uln, String error) {
        Location location = state.location(uln);
        // An unknown ULN shows an error page instead of the form, since nothing could be verified
        // against it.
        if (location == null) {
            return page("Atrium", "<p class=\"error\">Unknown location " + html(uln) + "</p>");
        }
        // The ULN rides in the form's action query, so the POST to verify looks up the same
        // location.
        return page("Atrium sign-in: " + location.name, (error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"/auth/atrium_login/verify?location_code=" + enc(uln) + "\">"
                + "<input name=\"login\"><input type=\"password\" name=\"password\"><button>Sign in</button></form>");
    }

    private Map<String, Object> locationReply(Location l, String src) {
        Map<String, Object> location = obj("machine_selection_method", l.machineMethod, "location_id", l.locationId,
                "sitecode", l.siteCode, "zipcode", l.zipCode, "bluetooth_capability", l.btCapability, "uln", l.uln,
                "hide_refund", l.hideRefund, "mobile_compatibility", l.mobileCompatibility,
                "device_type", l.deviceType, "encryption", l.encryption, "offline", l.offline,
                "bonus_ability", l.bonusAbility, "location_name", l.name, "google_ability", l.googleAbility,
                "facebook_ability", l.facebookAbility, "referal_ability", l.referalAbility,
                "sms_ability", l.smsAbility, "service_only", l.serviceOnly);
        if (l.pointsOpen != null) {
            // The points object is added only when the location sets pointsOpen, so for other
            // locations the key is absent rather than null.
            location.put("points", obj("open", l.pointsOpen));
        }
        List<Object> methods = new ArrayList<>();
        // One entry per payment type, marked enable or disable.
        l.paymentMethods.forEach((type, on) ->
                methods.add(obj("trans_type", type, "payment", on ? "enable" : "disable")));
        return obj("status", "200", "src", src, "laundry_portal_version", l.portalVersion, "location", location,
                "rooms", l.rooms.stream().map(r -> obj("room_name", r.name, "id", r.id, "room_id", r.roomId))
                        .toList(),
                "payment_method", List.of(methods));
    }

    /** The rooms of the location with each machine's state and the minutes left of a running one. */
    private String laundryPage(Location location) {
        StringBuilder page = new StringBuilder("<html><body><h1>").append(html(location.name)).append("</h1>");
        for (Room room : location.rooms) {
            page.append("<h2>").append(html(room.name)).append("</h2><ul>");
            for (Machine machine : room.machines) {
                String status = state.machineStatus(machine);
                page.append("<li>").append(html(machine.type)).append(' ').append(html(machine.labelId)).append(": ")
                        .append(html(status));
                if (LaundryState.IN_USE.equals(status)) {
                    // Rounds up to whole minutes: 61 seconds give 2 min and 60 give 1. Machines
                    // not in use show no time.
                    page.append(", ").append((state.secondsLeft(machine) + 59) / 60).append(" min left");
                }
                page.append("</li>");
            }
            page.append("</ul>");
        }
        return page.append("</body></html>").toString();
    }

    private Object signIn(Call c, Location at) {
        User user = state.userByLogin(c.s("login"));
        // An unknown login, a wrong password, another vendor's account or the wrong location all
        // give the same message, so the reply never tells which part failed.
        if (user == null || user.password == null || !user.password.equals(c.params.get("password"))
                || user.location.vendor != c.vendor || (at != null && user.location != at)) {
            throw fail(400, "The e-mail or password is incorrect");
        }
        // The ban is checked only after the password has matched.
        failIf(user.banned, 400, "This account is banned for a reason.");
        if (!c.s("language").isEmpty()) {
            user.language = c.s("language");
        }
        // Each sign-in opens a new session through state.signIn, and its token is returned with
        // the account fields.
        return account(user, state.signIn(user));
    }

    /** 200 with the session, or 206 with the third-party id when no account is linked to it yet. */
    private Object thirdPartySignIn(Call c, Location at) {
        String thirdPartyId = c.s("userid");
        failIf(thirdPartyId.isEmpty(), 400, "userid is required");
        User user = state.userByThirdParty(thirdPartyId);
        // An id linked to another vendor's or another location's user is treated as unlinked and
        // becomes pending for a new registration.
        if (user == null || user.location.vendor != c.vendor || (at != null && user.location != at)) {
            state.pendingThirdParty.put(thirdPartyId, c.s("source"));
            return new Reply(206, obj("status", "206", "message", "Enter your e-mail address to finish signing up",
                    "user_id", thirdPartyId));
        }
        if (user.banned) {
            // Sent with HTTP 200 and the 403 only in the body, unlike the 400 of password sign-in.
            return obj("status", "403", "message", "This account is banned for a reason.");
        }
        return account(user, state.signIn(user));
    }

    /**
     * Card registration; the "register_verficasion" form also proves the phone, where one is
     * given (it is optional on the old form), with its SMS code.
     */
    private Object register(Call c, boolean withCode) {
        Location location = newAccount(c, false);
        String card = c.s("cardnumber");
        // A card number, when given, must be repeated exactly in confirm_cardnumber.
        failIf(!card.isEmpty() && !card.equals(c.s("confirm_cardnumber")), 400, "The card numbers do not match");
        if (withCode && !LaundryState.digits(c.s("phone")).isEmpty()) {
            checkCode(LaundryState.digits(c.s("phone")), c);
        }
        // The account is created only after every check, including the SMS code, has passed.
        User user = createAccount(c, location, c.params.get("password"));
        if (!card.isEmpty()) {
            // A registered card becomes a type "3" wallet with no money on it.
            user.addWallet("3", "Laundry card", card, 0);
        }
        return obj("status", 200, "message", "Registration successful");
    }

    /** The wallets of the location's payment methods, with the user's balances (AccountBalance keys). */
    private List<Object> wallets(User user, Location at) {
        List<Object> list = new ArrayList<>();
        // One or more entries per payment type of the location, in the order its map gives.
        at.paymentMethods.forEach((type, enabled) -> {
            String payment = enabled ? "enable" : "disable";
            if ("1".equals(type)) {
                // Type "1" is the account balance itself, with no card number.
                list.add(obj("trans_type", "1", "payment", payment, "status", "success", "name", "Account",
                        "balance", String.valueOf(user.balance), "card_number", ""));
                return;
            }
            List<Wallet> cards = user.wallets.stream().filter(w -> w.transType.equals(type)).toList();
            if (cards.isEmpty()) {
                // A card type for which the user has no wallet still appears, as one "fail"
                // placeholder with balance 0.
                list.add(obj("trans_type", type, "payment", payment, "status", "fail", "name", "Card",
                        "balance", "0", "card_number", ""));
            }
            for (Wallet wallet : cards) {
                list.add(obj("trans_type", type, "payment", payment, "status", wallet.status, "name", wallet.name,
                        "balance", String.valueOf(wallet.balance), "card_number", wallet.cardNumber));
            }
        });
        return list;
    }

    /** Pays a machine start from the user's (or, with main_id, the main account's) wallet. */
    private Object machineOffline(Call c) {
        User user = session(c);
        Envelope envelope = open(user, c);
        if (envelope.error != null) {
            return envelope.error;
        }
        if (!LaundryState.sameId(envelope.text("account_number"), user.id)) {
            return obj("error_type", "1", "message", "The account does not match the session");
        }
        User account = user;
        // With main_id the payment is taken from the main account, and only when the session's
        // user is an active sub-account of it. The session user is still recorded as the actor.
        if (!c.s("main_id").isEmpty()) {
            account = state.user(c.s("main_id"));
            if (account == null || !state.isActiveSub(account, user)) {
                return obj("error_type", "1", "message", "You may not pay with this account");
            }
        }
        String requestId = envelope.text("random_number");
        // random_number makes the payment idempotent. A repeated request id returns the stored
        // payment without charging again, so a retry after a lost reply costs nothing more.
        Record payment = requestId.isEmpty() ? null : account.paymentsByRequest.get(requestId);
        if (payment == null) {
            long amount;
            try {
                amount = Long.parseLong(envelope.text("amount"));
            } catch (NumberFormatException e) {
                return obj("error_type", "1", "message", "Invalid amount");
            }
            // A missing trans_type means payment from the account balance.
            String transType = envelope.text("trans_type").isEmpty() ? "1" : envelope.text("trans_type");
            try {
                payment = state.charge(account, user, amount, transType, envelope.text("card_number"),
                        envelope.text("bluetooth"), state.location(envelope.text("uln")));
            } catch (IllegalStateException e) {
                return obj("error_type", "1", "message", e.getMessage());
            }
            if (!requestId.isEmpty()) {
                account.paymentsByRequest.put(requestId, payment);
            }
        }
        // Balances are those of the paying account after the charge, or, on a repeated request, as
        // they are now.
        return sealed(envelope, obj("primary_id", String.valueOf(payment.id),
                "balance", String.valueOf(account.balance), "bonus", String.valueOf(account.bonus),
                "points", String.valueOf(account.points)));
    }

    private Object token(Call c, String mainId, boolean newFormat) {
        User user = session(c);
        User account = user;
        if (!mainId.isEmpty()) {
            account = state.user(mainId);
            // As in machineOffline, another account's tokens are issued only when the session's
            // user is an active sub-account of it.
            failIf(account == null || !state.isActiveSub(account, user), 400, "You may not use this account");
        }
        return obj("token", state.issueToken(account, newFormat));
    }

    private User reader(Call c) {
        // Reader tokens are separate from sign-in sessions and are looked up in
        // state.readerTokens.
        User user = state.readerTokens.get(c.s("token"));
        failIf(user == null, 401, "Invalid reader token");
        return user;
    }

    private List<?> subAccounts(User user, Predicate<SubAccount> which) {
        return user.subAccounts.stream().filter(which)
                .map(s -> obj("user_id", s.user == null ? "" : s.user.id, "nickname", s.nickname, "phone", s.phone,
                        "email", s.email.isEmpty() && s.user != null ? s.user.email : s.email, "status", s.status))
                .toList();
    }

    private SubAccount subAccount(User owner, Call c) {
        String subId = c.s("sub_id");
        String phone = LaundryState.digits(c.s("phone"));
        String email = c.s("email");
        for (SubAccount sub : owner.subAccounts) {
            // With sub_id, the match is on the linked user's id, so unanswered invitations cannot
            // be found that way. Without it, the phone or e-mail of the invitation is used, and
            // the first match wins.
            if (!subId.isEmpty() ? sub.user != null && LaundryState.sameId(sub.user.id, subId)
                    : sameContact(sub, phone, email)) {
                return sub;
            }
        }
        throw fail(404, "No such sub-account");
    }

    private static boolean sameContact(SubAccount sub, String phone, String email) {
        // Empty values never match. A blank phone with a matching e-mail still matches, ignoring
        // the e-mail's case.
        return (!phone.isEmpty() && phone.equals(sub.phone)) || (!email.isEmpty() && email.equalsIgnoreCase(sub.email));
    }

    private static List<Record> newestFirst(List<Record> records, Predicate<Record> which) {
        // Record ids are compared in place of times, so the last record created comes first.
        return records.stream().filter(which).sorted(Comparator.comparing((Record r) -> r.id).reversed()).toList();
    }

    /** Refills ("1") and machine payments ("2") of the account, newest first, one page. */
    private Object pointsHistory(Call c) {
        // The user id comes from account_number here instead of user_id.
        User user = session(c, "account_number");
        String type = c.s("type");
        String sub = c.s("sub_account_number");
        // type "1" gives refills, type "2" gives machine payments, and anything else gives both
        // but never refunds. sub_account_number keeps only records made by that sub-account's
        // user.
        List<Record> records = newestFirst(user.records, r -> ("1".equals(type) ? r.kind.equals(LaundryState.REFILL)
                : "2".equals(type) ? r.kind.equals(LaundryState.COST) : !r.kind.equals(LaundryState.REFUND))
                && (sub.isEmpty() || (r.actor != null && LaundryState.sameId(r.actor.id, sub))));
        int size = Math.max(1, c.i("page_size", 20));
        List<?> transactions = page(records, (Math.max(1, c.i("page", 1)) - 1) * size, size).stream().map(r -> {
            boolean refill = r.kind.equals(LaundryState.REFILL);
            // Refills show "+" and every other record "-" before the amount. pointsProcess gets
            // "+" only for gains: 5 gives "+5", -3 gives "-3" and 0 gives "0".
            return obj("trans_type", refill ? "1" : "2", "actionAmount", (refill ? "+" : "-") + money(r.amount),
                    "datetime", r.time, "balance", String.valueOf(r.balanceAfter),
                    "bonusCent", String.valueOf(r.bonusAfter), "surplusPoints", String.valueOf(r.pointsAfter),
                    "cycleBalance", money(r.amount), "useBalanceProcess", money(r.fromBalance),
                    "useBonusProcess", money(r.fromBonus),
                    "pointsProcess", (r.pointsDelta > 0 ? "+" : "") + r.pointsDelta, "machine_id", r.machine);
        }).toList();
        // Only accepted invitations with a linked user are offered as filters.
        List<?> subs = user.subAccounts.stream().filter(s -> s.status == 1 && s.user != null)
                .map(s -> obj("sub_email", s.user.email, "sub_account_number", s.user.accountNumber()))
                .toList();
        return obj("status", 200, "transactions", transactions, "sub_list", subs, "total", records.size());
    }

    private long millis(String time) {
        // Reads record time texts in the state's clock zone, so they compare against epoch values
        // like update_time in api/new_message.
        return LocalDateTime.parse(time, LaundryState.TIME).atZone(state.clock.getZone()).toInstant().toEpochMilli();
    }
}
