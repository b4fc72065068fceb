package com.evvolin.kiosoft2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricManager;
import android.os.IBinder;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowWebView;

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
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * What Android gives an installed app and Robolectric does not by itself: a signature, the
     * app's own services created when a screen binds to them, and the permissions of its manifest,
     * as a person allowed them.
     */
    @SuppressWarnings("unchecked")
    private static void signApp() {
        if (android.os.SystemClock.elapsedRealtime() < deviceTime) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(
                    Duration.ofMillis(deviceTime - android.os.SystemClock.elapsedRealtime()));
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.signatures == null) {
            info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        }
        shadowOf(app).grantPermissions(info.requestedPermissions);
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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A screen started for a result has finished: as Android does, the caller, which was covered,
     * gets the result and comes back to the front.
     */
    public static void returnResult(Activity caller, Activity finished) {
        ActivityController<? extends Activity> controller = controllers.get(caller);
        controller.pause();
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
            if (connection.getResponseCode() == 302) {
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
