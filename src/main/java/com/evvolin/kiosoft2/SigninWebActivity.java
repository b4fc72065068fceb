package com.evvolin.kiosoft2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.ActivityForgetBinding;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.NavigationBarUtil;
import com.evvolin.kiosoft2.utils.StatusBarUtils;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The "Atrium" sign-in (campus card account, wallet trans_type "6"): the location's washboard
 * server shows its Atrium login page in a WebView. When the user has signed in there, the page
 * navigates to a URL that ends in {@link #FINISH_FRAGMENT} (the marker the washboard pages
 * already use to hand control back to the app, see CreditActivity) and carries the account in the
 * query parameters {@link #PARAM_USER_ID} and {@link #PARAM_NAME}.
 *
 * Started for result (request 1002) by SignInActivity2 and SigninActivity. Their
 * onActivityResult reads no data from the intent: they take the account from AppConfig.USER_ID
 * and AppConfig.USER_NAME and sign in with the third-party API (source "4"). So on success this
 * screen stores the account there and returns RESULT_OK; Back or a failed sign-in returns
 * RESULT_CANCELED and leaves AppConfig unchanged.
 */
public class SigninWebActivity extends BaseRootActivity {

    private static final String TAG = "SigninWebActivity";

    /** Path of the Atrium login page on the washboard server (WASHBOARD_URL + this). */
    public static final String ATRIUM_LOGIN_PATH = "/auth/atrium_login";
    /** URL fragment of the page that ends the web sign-in. */
    public static final String FINISH_FRAGMENT = "back_to_Kiosoft";
    /** Query parameters of that page: the Atrium account id and its name (e-mail). */
    public static final String PARAM_USER_ID = "userid";
    public static final String PARAM_NAME = "name";

    public ActivityForgetBinding binding;
    public String currentUrl = "";
    /** Set once the finishing page has been handled, so redirects do not handle it twice. */
    public boolean finished = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        NavigationBarUtil.applyEdgeToEdge(this, binding.rrRootView, binding.topBarPadding, binding.rlTitle, false,
                getResources().getColor(R.color.col_State_Main_M));
        StatusBarUtils.adapterStatusBar(this, R.color.col_State_Main_M, R.color.col_State_Main_Low);

        binding.btnTitleForget.setText(getString(R.string.login_signin));
        binding.btnBack.setContentDescription(getString(R.string.accessibility_back_button));
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSignIn();
            }
        });

        setResult(Activity.RESULT_CANCELED);
        initWebView();

        if (!Utils.isNetworkAvailable(this)) {
            CommonDialog.openSingleDialog(this, getString(R.string.err_refill_title), getString(R.string.err_refill_msg),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cancelSignIn();
                        }
                    });
            return;
        }
        String url = buildLoginUrl();
        Log.e(TAG, "load: " + url);
        binding.webView2.loadUrl(url);
    }

    public final void initWebView() {
        WebView webView = binding.webView2;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebView.setWebContentsDebuggingEnabled(MyApplication.IS_AUTOMATION);

        // Each sign-in starts without the session of an earlier one.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                // A finishing page reached without shouldOverrideUrlLoading (e.g. a server
                // redirect on older WebViews) is handled here.
                if (isFinishUrl(url)) {
                    view.stopLoading();
                    onFinishUrl(url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "onReceivedError: " + errorCode + " " + description + " " + failingUrl);
                if (finished) {
                    return;
                }
                if (Utils.isNetworkAvailable(SigninWebActivity.this)) {
                    CommonDialog.openSingleDialog(SigninWebActivity.this, getString(R.string.err_load_failed),
                            getString(R.string.err_msg_try_again_new));
                } else {
                    CommonDialog.openSingleDialog(SigninWebActivity.this, getString(R.string.err_refill_title),
                            getString(R.string.err_refill_msg));
                }
            }
        });
    }

    /**
     * The Atrium login page of this location, in the app's language (en 1, fr 2, es 5, as the
     * other washboard requests).
     */
    public static String buildLoginUrl() {
        String language = "1";
        if ("fr".equals(AppConfig.CURRENT_LANGUAGE)) {
            language = "2";
        } else if ("es".equals(AppConfig.CURRENT_LANGUAGE)) {
            language = "5";
        }
        String locationCode = AppConfig.LOCATION_CODE == null ? "" : AppConfig.LOCATION_CODE;
        try {
            locationCode = URLEncoder.encode(locationCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return AppConfig.WASHBOARD_URL + ATRIUM_LOGIN_PATH + "?location_code=" + locationCode + "&language=" + language;
    }

    public static boolean isFinishUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return RoomWebActivity.isWashboardUrl(url) && FINISH_FRAGMENT.equals(Uri.parse(url).getFragment());
    }

    /** Every page stays in this WebView; only the finishing page is taken over by the app. */
    public final boolean handleUrl(String url) {
        if (isFinishUrl(url)) {
            onFinishUrl(url);
            return true;
        }
        return false;
    }

    /**
     * Reads the account from the finishing page. With an account id it is stored for the sign-in
     * screen and RESULT_OK returned; without one the web sign-in failed.
     */
    public final void onFinishUrl(String url) {
        if (finished) {
            return;
        }
        finished = true;
        Uri uri = Uri.parse(url);
        String userId = uri.getQueryParameter(PARAM_USER_ID);
        String name = uri.getQueryParameter(PARAM_NAME);
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "onFinishUrl: no account in " + url);
            CommonDialog.openSingleDialog(this, getString(R.string.signin_failed), getString(R.string.sign_in_failed_message),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cancelSignIn();
                        }
                    });
            return;
        }
        AppConfig.USER_ID = userId;
        if (!TextUtils.isEmpty(name)) {
            AppConfig.USER_NAME = name;
            AppConfig.USER_EMAIL = name;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void cancelSignIn() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!finished && binding.webView2.canGoBack()) {
                binding.webView2.goBack();
            } else {
                cancelSignIn();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        CommonDialog.dismissDialog(this);
        WebView webView = binding.webView2;
        webView.stopLoading();
        webView.setWebViewClient(new WebViewClient());
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }
}
