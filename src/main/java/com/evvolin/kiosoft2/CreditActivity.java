/*
 * Shows a card-editing web page inside a WebView. onCreate configures the WebView, clears cookies
 * and posts the stored user id and token to the mobile access endpoint, along with a return path
 * ending in /usbind or /bind. A WebViewClient keeps every link inside the WebView, records the
 * last started URL, reports load errors in a dialog and closes the activity when a finished URL
 * ends with the back fragment. A WebChromeClient drives the spinner and the window title from load
 * progress, together with loadCount. onKeyDown steps back through WebView history and closes the
 * screen from the entry pages.
 */
package com.evvolin.kiosoft2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.UnsupportedEncodingException;

public class CreditActivity extends BaseActivity {

    public Context context;
    public Activity activity;
    public WebView webView;
    public RelativeLayout progressBar;
    /**
     * Set by onPageStarted to the URL of the most recent load; starts empty.
     */
    public String currentUrl = "";
    /**
     * Holds the UTF-8 bytes of the login form string built in onCreate, and stays null if encoding
     * fails.
     */
    public byte[] loginData;
    /**
     * Counts how many times a load has reached 100%. The spinner is hidden only once this reaches
     * 2, and then the count is set back to 1, so a later load hides it when that load completes.
     */
    public int loadCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Frame layout
        initFrame(R.layout.activity_refund);
        mTitle.setText(getString( R.string.edit_credit_card));

        // Initialize context
        context = this;
        this.activity = this;

        // Initialization for WebView
        webView = (WebView) findViewById(R.id.webView2);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
        // The spinner is shown before the first load; the chrome client decides when to hide it.
        progressBar.setVisibility(View.VISIBLE);

        // WebView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);

        // WebView scrollbar style
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // More settings relative to WebView
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes every page come from the network instead of a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Remote debugging of the page content follows the application's IS_AUTOMATION flag.
        WebView.setWebContentsDebuggingEnabled(MyApplication.getInstance().IS_AUTOMATION);
        // 5.0 or higher version
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets a secure page load some insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Prepare for POST method"
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies from earlier sessions are cleared, so the page session comes from the post
        // below.
        cookieManager.removeAllCookie();
        // We have to get encrypted password from AppConfig variable and decrypt it
        String pwd = "";
        // When the remember option is set, AppConfig.PWD holds the AES-encrypted password and is
        // decrypted with the app key; otherwise it is used as stored.
        if(AppConfig.IS_REMEMBER_PWD){
            // Decrypt password
            pwd = AESUtils.decrypt(AppConfig.APP_AES_KEY, AppConfig.PWD);
        }else{
            pwd = AppConfig.PWD;
        }

        // Values are joined without URL encoding, so user "a" and password "b" give
        // "login=a&password=b".
        String loginParams = "login=" + AppConfig.USER_NAME + "&password=" + pwd;
        // Convert string to byte array
        loginData = null;
        try {
            loginData = loginParams.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String url = "/usbind";


        // isCoinamatic picks /bind instead of /usbind as the page to land on once access is
        // granted.
        if(AppDict.isCoinamatic()){
            url = "/bind";
        }
        // The url parameter is WASHBOARD_URL with the chosen path appended; onKeyDown checks the
        // same suffixes to close the screen.
        String postData =
                "user_id="+ AppConfig.USER_ID
                        +"&token="+ AppConfig.USER_TOKEN
                        +"&url="+ AppConfig.WASHBOARD_URL + url;

        // getBytes with no argument encodes the form with the platform default charset.
        this.webView.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", postData.getBytes());
        Log.e("tag", AppConfig.WASHBOARD_URL + "/auth/mobile_access");

        // Set up WebView Client
        this.webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView paramAnonymousWebView, int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2) {
                super.onReceivedError(paramAnonymousWebView, paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
                // The dialog text depends on connectivity: a load-failed retry message when the
                // network is up, and the refill title and message when it is down.
                if (Utils.isNetworkAvailable(context)) {
                    CommonDialog.openSingleDialog(CreditActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again_new));
                } else {
                    CommonDialog.openSingleDialog(CreditActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));

                }
            }

            public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap) {
                super.onPageStarted(paramAnonymousWebView, paramAnonymousString, paramAnonymousBitmap);
                currentUrl = paramAnonymousString;
            }

            public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString) {
                super.onPageFinished(paramAnonymousWebView, paramAnonymousString);

                String finish_scheme = "#back_to_Kiosoft";
                // When the web flow finishes on a URL ending in the back fragment, the activity
                // closes and the user returns to the previous screen.
                if (paramAnonymousString.endsWith(finish_scheme)) {
                    finish();
                }
                return;
            }
            public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString) {

                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing links to another app.
                paramAnonymousWebView.loadUrl(paramAnonymousString);
                return true;
            }
        });

        // Set up WebChrome Client
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                // Progress 100 counts as a completed load; any lower value shows the spinner and
                // the loading title.
                if (paramAnonymousInt == 100) {
                    ++loadCount;
                    CreditActivity.this.setTitle(CreditActivity.this.getString(R.string.load_completed));
                    // loadCount still rises while the spinner is hidden, so the next load that
                    // shows the spinner again hides it on completion.
                    if (progressBar.getVisibility() != View.GONE) {
                        if (loadCount >= 2) {
                            progressBar.setVisibility(View.GONE);
                            loadCount = 1;
                        }
                    }
                }
                else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    CreditActivity.this.setTitle(CreditActivity.this.getString(R.string.loading));
                }
            }
        });
        return;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /*
        Description:
            Customize the behavior of hardware back button when WebView is at the target page
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {

        // The back key is handled here only when the WebView has history; otherwise the default
        // behavior applies.
        if ((paramInt == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
            if (webView.getUrl()!=null) {
                // On the entry pages ending in /usbind, /bind or /tenant the activity finishes;
                // goBack still runs afterwards and the key is consumed.
                if (webView.getUrl().endsWith("/usbind") || webView.getUrl().endsWith("/bind") || webView.getUrl().endsWith("/tenant")) {
                    finish();
                }
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set navigation item selected
        mNavigationView.getMenu().findItem(R.id.nav_credit_card).setChecked(true);
    }

}
