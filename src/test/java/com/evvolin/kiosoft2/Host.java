package com.evvolin.kiosoft2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;

import android.hardware.biometrics.BiometricManager;import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import standin.LaundryServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBiometricManager;
import org.json.JSONObject;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part, for the start and the tests: Robolectric runs the app's screens as Android
 * would, with the stand-in server of stubs/ in place of the backend. Nothing here does the app's
 * work: it starts the activity the app asks for, lets time pass, and reads the screen.
 */
public final class Host {

    /** The device has Google Play services (Robolectric has none; the app's own check stays). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    /**
     * Android's WebView as far as Robolectric's falls short: it also keeps what the app asked it to
     * post. Neither fetches pages; page(...) does that, as the WebView's engine would.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        private String postUrl;
        private byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postUrl = url;
            postData = data;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public String getPostData() {
            return postData == null ? null : new String(postData, StandardCharsets.UTF_8);
        }
    }

    /**
     * Facebook's Graph API as the SDK reaches it: a request for "me" is answered with the profile
     * of the access token's user (set by a test), as graph.facebook.com would answer it.
     */
    @Implements(GraphRequest.class)
    public static class FacebookGraph {
        public static final Map<String, JSONObject> profiles = new HashMap<>();

        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            AccessToken token = request.getAccessToken();
            JSONObject me = token == null ? null : profiles.get(token.getUserId());
            if (me != null && "me".equals(request.getGraphPath()) && request.getCallback() != null) {
                GraphResponse response = new GraphResponse(request, null, me.toString(), me);
                new android.os.Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            }
            return null;
        }
    }

    private static LaundryServer server;
    /** The application of the test under way. */
    private static Application running;
    /** The controllers of the screens started here, to move a screen through its life cycle later. */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    private Host() {
    }

    /**
     * The stand-in backend with its demo world, started once for the whole run, and the app's one
     * setting pointed at it (the app keeps its clients, so the server stays for later tests).
     */
    public static synchronized LaundryServer server() {
        if (server == null) {
            try {
                server = new LaundryServer();
                server.seedDemo();
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("kiosoft.server", server.getUrl());
        }
        return server;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        signApp();
        return started(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * What Android gives an installed app and Robolectric does not by itself: a signature, the
     * app's own services created when a screen binds to them, the permissions of its manifest,
     * as a person allowed them, and a phone's Bluetooth LE.
     */
    @SuppressWarnings("unchecked")
    private static void signApp() {
        if (android.os.SystemClock.elapsedRealtime() < deviceTime) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(
                    Duration.ofMillis(deviceTime - android.os.SystemClock.elapsedRealtime()));
        }
        Application app = RuntimeEnvironment.getApplication();
        if (app != running) {
            // A new test is a new run of the app: the screens of the last run leave the app's event bus.
            running = app;
            controllers.keySet().forEach(EventBus.getDefault()::unregister);
            controllers.clear();
        }
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.signatures == null) {
            info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        }
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        bluetooth(true);
        for (ServiceInfo service : info.services) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
                Intent intent = new Intent(app, type);
                IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The phone's Bluetooth LE adapter (with location services on, as the scans need), switched
     * on or off as a person does in the settings.
     */
    public static BluetoothAdapter bluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        return adapter;
    }

    /**
     * The answer of the screen the app started for a result (e.g. the QR capture screen or the
     * system's "turn on Bluetooth" prompt): the result code and data it returns, as Android hands
     * them back. Returns false when the app started no such screen.
     */
    public static boolean answer(Activity activity, String action, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        while (started != null && action != null && !action.equals(started.intent.getAction())) {
            started = shadow.getNextStartedActivityForResult();
        }
        if (started == null) {
            return false;
        }
        shadow.receiveResult(started.intent, resultCode, data);
        return true;
    }

    /** The QR capture screen read text from a code: it returns it as zxing's CaptureActivity does. */
    public static boolean scan(Activity activity, String text) {
        Intent result = new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        return answer(activity, "com.google.zxing.client.android.SCAN", Activity.RESULT_OK, result);
    }

    /** Lets the app run (its posted work, its timers, replies arriving from the server) for a while. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            sleep(20);
        }
    }

    /**
     * Signs in the way a person does: the location code saved by the location choice, then the
     * sign-in screen with e-mail and password. Returns the screen the app opens after it.
     */
    public static Activity signIn(String email, String password) {
        return signIn("DEMO001", email, password, false);
    }

    public static Activity signIn(String src, String email, String password, boolean remember) {
        server();
        ConfigManager.saveSrc(src);
        SignInActivity2 signIn = launch(SignInActivity2.class);
        until(() -> !AppConfig.LOCATION_CODE.isEmpty(), 8000);
        ((EditText) signIn.findViewById(R.id.signin_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.signin_password)).setText(password);
        ((CheckBox) signIn.findViewById(R.id.signin_remember)).setChecked(remember);
        signIn.findViewById(R.id.signin_signin_btn).performClick();
        return next(10000);
    }

    /** Lets the app run until the condition holds (true) or the time is up (false). */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            tick();
            sleep(20);
        }
        return true;
    }

    /** Waits until the app starts another activity, and starts it as Android would; null if none within the time. */
    public static Activity next(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            tick();
            sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return started(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Activity> T started(ActivityController<T> controller) {
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The person leaves the screen for good: Android pauses, stops and destroys it. */
    public static void close(Activity activity) {
        activity.finish();
        controllers.get(activity).pause().stop().destroy();
    }

    /**
     * A screen started for a result has finished: the screen that started it, stopped while the
     * other was on top, comes back and gets the result (onActivityResult with its request code)
     * just before it resumes, as Android does.
     */
    public static void returnResult(Activity caller, Activity finished) {
        ActivityController<?> controller = controllers.get(caller);
        controller.pause().stop().restart();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        controller.resume();
    }

    /** The SDK's screen the activity started for a result; the host answers it, so it is not started as the app's. */
    private static Intent sdkScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started;
    }

    /** Google's sign-in screen, started by the app for a result, answers with the account the person chose. */
    public static void googleSignIn(Activity activity, String googleId, String email) {
        Intent request = sdkScreen(activity);
        GoogleSignInAccount account = GoogleSignInAccount.zaa(googleId, null, email, email, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, googleId, new HashSet<>(List.of(new Scope("email"))));
        Intent data = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /**
     * Facebook's login screen, started by the SDK for a result, answers with the access token of
     * the person's account; the Graph API then knows that person's profile.
     */
    public static void facebookLogin(Activity activity, String facebookId, JSONObject profile) {
        Intent started = sdkScreen(activity);
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("token-" + facebookId, request.getApplicationId(), facebookId,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        FacebookGraph.profiles.put(facebookId, profile);
        Intent data = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
    }

    /** The device's fingerprint/face hardware, and whether one is enrolled (the shadow answers canAuthenticate with the type set). */
    public static void biometrics(boolean hardware, boolean enrolled) {
        ShadowBiometricManager shadow = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class));
        shadow.setCanAuthenticate(hardware && enrolled);
        shadow.setAuthenticatorType(hardware && !enrolled ? BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED : 0);
    }

    /** The page a web view shows, as the WebView engine fetches its last loaded URL. */
    public static String webPage(WebView view) {
        return http(((ShadowWebView) Shadow.extract(view)).getLastLoadedUrl(), null);
    }

    /**
     * The person sends the form of the page in the web view (fields URL-encoded). The page it leads
     * to goes to the view's client first, as in a WebView; returns the answer page, or null when
     * the client took the page over.
     */
    @SuppressWarnings("deprecation")
    public static String webSubmit(WebView view, String fields) {
        URI page = URI.create(((ShadowWebView) Shadow.extract(view)).getLastLoadedUrl());
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(http(page.toString(), null));
        String answer = http(page.resolve(action.find() ? action.group(1) : "").toString(), fields);
        if (!answer.startsWith("redirect:")) {
            return answer;
        }
        String next = page.resolve(answer.substring(9)).toString();
        if (!((ShadowWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, next)) {
            view.loadUrl(next);
        }
        return null;
    }

    /** GET, or POST of a form; a redirect comes back as "redirect:" and where it leads. */
    private static String http(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            if (form != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() / 100 == 3) {
                return "redirect:" + connection.getHeaderField("Location");
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(url, e);
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The page the web view shows, fetched as its engine would in a fresh browser session: the
     * form the app posted, else the URL it loaded (redirects followed, cookies kept).
     */
    public static Document page(WebView view) {
        PostingWebView web = Shadow.extract(view);
        try {
            if (web.getPostUrl() != null) {
                return Jsoup.newSession().ignoreHttpErrors(true).newRequest(web.getPostUrl())
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .requestBody(web.getPostData()).post();
            }
            return Jsoup.newSession().ignoreHttpErrors(true).newRequest(web.getLastLoadedUrl()).get();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the page's form (field name, value, ...) and sends it, as a person does; the page that follows. */
    public static Document submit(Document page, String... namesAndValues) {
        FormElement form = (FormElement) page.selectFirst("form");
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Element field = form.selectFirst("[name=" + namesAndValues[i] + "]");
            String value = namesAndValues[i + 1];
            if (field.is("select")) {
                field.select("option").forEach(option -> option.attr("selected", option.val().equals(value)));
            } else if (field.is("[type=checkbox]")) {
                field.attr("checked", !value.isEmpty());
            } else {
                field.val(value);
            }
        }
        try {
            return form.submit().ignoreHttpErrors(true).execute().parse();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web view has finished loading url (e.g. a link the person followed): its client hears it. */
    public static void pageFinished(WebView view, String url) {
        PostingWebView web = Shadow.extract(view);
        web.getWebViewClient().onPageFinished(view, url);
    }

    /** The dialog on screen that shows the text, or null (not only the latest: replies may open others after it). */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The device's clock runs on while the app runs; it never goes back (Robolectric starts it anew for each test). */
    private static long deviceTime;

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        deviceTime = android.os.SystemClock.elapsedRealtime();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
