/*
 * Shows the refund request web page inside a WebView, signing in by posting the user id and token
 * to the mobile access endpoint, with the refund page address as the target. The WebViewClient
 * keeps all navigation inside the view and records each started URL. It shows an error dialog
 * chosen by connectivity, and it returns to MainActivity when a page URL ends with the back
 * marker. The WebChromeClient drives the title and the loading overlay, counting completed loads
 * in loadCount. The back key walks the web history first, and an intent extra named "service"
 * swaps the menu button for a back icon that just closes the screen.
 */
package com.evvolin.kiosoft2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.UnsupportedEncodingException;

public class RefundActivity extends BaseActivity {
    public WebView webView;

    public RelativeLayout loadingBar;

    public Context context;
    public Activity hostActivity;
    public byte[] postData;
    public String currentUrl = "";
    /**
     * Number of times page progress has reached 100 since the overlay was last hidden; the chrome
     * client reads and resets it.
     */
    public int loadCount = 0;
    /**
     * Set from the "service" intent extra, which defaults to false when absent.
     */
    public boolean fromService = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.activity_refund);
        mNavigationView.getMenu().findItem(R.id.nav_refund).setChecked(true);
        mTitle.setText(getString(R.string.navi_refund));

        context = this;
        hostActivity = this;

        webView = findViewById(R.id.webView2);
        fromService = getIntent().getBooleanExtra("service", false);
        loadingBar = findViewById(R.id.progress_bar);
        loadingBar.setVisibility(View.VISIBLE);

        if (fromService) {
            // When the screen is opened from a service, the back icon replaces the menu button and
            // simply finishes the activity, with no navigation to another screen.
            actionbar_back_icon.setVisibility(View.VISIBLE);
            mMenuBtn.setVisibility(View.GONE);

            actionbar_back_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // With caching disabled, every page load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        int currentapiVersion = Build.VERSION.SDK_INT;

        MyApplication.getInstance();
        // WebView remote debugging is on only when the IS_AUTOMATION flag is set.
        WebView.setWebContentsDebuggingEnabled(MyApplication.IS_AUTOMATION);

        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // Only API 21 and above have setMixedContentMode, hence the version check;
            // compatibility mode lets some insecure subresources load on secure pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Existing WebView cookies are dropped before the sign-in post, so each visit starts
        // without a cookie session from an earlier one.
        CookieManager.getInstance().removeAllCookie();

        String password;
        if (AppConfig.IS_REMEMBER_PWD) {
            password = AESUtils.decrypt(AppConfig.APP_AES_KEY, AppConfig.PWD);
        } else {
            password = AppConfig.PWD;
        }

        String postParams = "login=" +
                AppConfig.USER_NAME +
                "&password=" +
                password;

        postData = null;
        try {
            postData = postParams.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The form body carries the user id, the session token and the refund page address under
        // the key "url".
        postParams = "user_id=" +
                AppConfig.USER_ID +
                "&token=" +
                AppConfig.USER_TOKEN +
                "&url=" + AppConfig.VALUE_URL + "/tenant/request_refund";
        webView.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", postParams.getBytes());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page URL ending with this fragment is the web page's signal to leave: the app
                // opens MainActivity and closes this screen.
                if (url.endsWith("#back_to_Kiosoft")) {
                    Intent intent = new Intent(RefundActivity.this, MainActivity.class);
                    hostActivity.startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL of each page as it starts loading.
                currentUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The dialog depends on connectivity: with a network it reports a failed load, and
                // without one it shows the refill error title and message.
                if (Utils.isNetworkAvailable(context)) {
                    CommonDialog.openSingleDialog(RefundActivity.this,
                            getResources().getString(R.string.err_load_failed),
                            getResources().getString(R.string.err_msg_try_again_new));
                } else {
                    CommonDialog.openSingleDialog(RefundActivity.this,
                            getResources().getString(R.string.err_refill_title),
                            getResources().getString(R.string.err_refill_msg));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the load is handled here instead of by another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Example: the first completed load brings loadCount to 1 and the overlay stays;
                // the next one brings it to 2, so the overlay hides and the count returns to 0.
                // Progress below 100 shows the overlay again but does not change the count.
                if (progress == 100) {
                    loadCount++;
                    setTitle(getString(R.string.load_completed));
                    // hide the loading bar only after the second completed load
                    if (getLoadingBar(RefundActivity.this).getVisibility() != View.GONE) {
                        if (getLoadCount(RefundActivity.this) >= 2) {
                            getLoadingBar(RefundActivity.this).setVisibility(View.GONE);
                            setLoadCount(RefundActivity.this, 0);
                        }
                    }
                } else {
                    if (getLoadingBar(RefundActivity.this).getVisibility() != View.VISIBLE) {
                        getLoadingBar(RefundActivity.this).setVisibility(View.VISIBLE);
                    }
                    setTitle(getString(R.string.loading));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only when the WebView has history; otherwise the key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // On the refund page itself finish is requested, but goBack below still runs and the
            // key is consumed in both cases.
            if (webView.getUrl() != null && webView.getUrl().endsWith("/tenant/request_refund")) {
                finish();
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refund drawer item is checked again on every resume, not only in onCreate.
        mNavigationView.getMenu().findItem(R.id.nav_refund).setChecked(true);
    }

    public static WebView getWebView(RefundActivity activity) {
        return activity.webView;
    }

    /**
     * Used by the chrome client's progress handler to show and hide the loading overlay.
     */
    public static RelativeLayout getLoadingBar(RefundActivity activity) {
        return activity.loadingBar;
    }

    public static int getLoadCount(RefundActivity activity) {
        return activity.loadCount;
    }

    /**
     * Called with 0 by the progress handler once the overlay is hidden, so the next pair of
     * completed loads starts counting from zero.
     */
    public static void setLoadCount(RefundActivity activity, int pageLoadCount) {
        activity.loadCount = pageLoadCount;
    }

    public static void setCurrentUrl(RefundActivity activity, String url) {
        activity.currentUrl = url;
    }
}
