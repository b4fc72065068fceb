/*
 * Shows the server's forgot-password web page inside a ProgressWebView under a custom title bar.
 * onCreate sets up the edge-to-edge frame and configures the WebView. It then clears cookies,
 * builds a login form body from the stored credentials into postData, and loads a URL whose
 * language parameter follows AppConfig.CURRENT_LANGUAGE. The WebViewClient keeps every navigation
 * inside the view and drives the progress bar through the static getProgressWebView helper. The
 * title-bar back button sets the "from_sign_out" preference and opens SignInActivity2; a key press
 * that the WebView history does not absorb also sets that preference.
 */
package com.evvolin.kiosoft2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.NavigationBarUtil;
import com.evvolin.kiosoft2.utils.ProgressWebView;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;
import com.evvolin.kiosoft2.utils.StatusBarUtils;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.UnsupportedEncodingException;

public class ForgetActivity extends BaseRootActivity {

    public View rootView, topBarPadding, titleLayout;
    /**
     * Updated by setCurrentUrl each time a page starts loading, so it holds the latest navigation
     * target rather than the last finished page.
     */
    public String currentUrl = "";
    public Context context;
    public Activity activity;


    /**
     * Filled in onCreate with the UTF-8 bytes of "login=...&password=..."; it stays null if the
     * encoding call throws.
     */
    public byte[] postData; // post请求参数

    public ImageView backButton;
    public TextView titleView;
    public ProgressWebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget);
        rootView = findViewById(R.id.rr_root_view);
        topBarPadding = findViewById(R.id.top_bar_padding);
        titleLayout = findViewById(R.id.rl_title);
        context = this;
        activity = this;
        // Uses the root, padding and title views found just above, so those lookups must come
        // first.
        NavigationBarUtil.applyEdgeToEdge(this, rootView, topBarPadding, titleLayout, false, this.getResources().getColor(R.color.col_State_Main_M));
        StatusBarUtils.adapterStatusBar(this, R.color.col_State_Main_M, R.color.col_State_Main_Low);

        // The activity draws its own title row, so the support action bar is hidden.
        this.getSupportActionBar().hide();
        backButton = (ImageView) findViewById(R.id.btn_back);
        webView = (ProgressWebView) findViewById(R.id.webView2);
        titleView = findViewById(R.id.btn_title_forget);
        titleView.setText(context.getString(R.string.forgot_password));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets from_sign_out to true before opening SignInActivity2; this activity is not
                // finished, so it stays beneath the sign-in screen.
                SharedPreferencesUtils.putBoolean(ForgetActivity.this,"from_sign_out",true);

                Intent intent = new Intent();
                intent.setClass(ForgetActivity.this, SignInActivity2.class);
                startActivity(intent);
            }
        });

        topBarPadding = findViewById(R.id.top_bar_padding);
        NavigationBarUtil.getStatusBarHeight(context);

        WebSettings webSettings = webView.getSettings();
        //允许运行JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);

        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        int currentapiVersion = Build.VERSION.SDK_INT;

        // Remote debugging of WebView contents is on only in automation runs; the setting is
        // static and process-wide, so it also applies to every other WebView in the app.
        if(MyApplication.getInstance().IS_AUTOMATION){
            WebView.setWebContentsDebuggingEnabled(true);
        }else{
            WebView.setWebContentsDebuggingEnabled(false);
        }


        // Compatibility mode lets an HTTPS page load some HTTP resources; the check guards a
        // setting that exists only from API level 21.
        if (currentapiVersion >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Clears all cookies before loading, so the page starts without any earlier web session.
        CookieManager.getInstance().removeAllCookie();

        String password = "";
        // When remember-password is on, AppConfig.PWD is treated as encrypted and decrypted with
        // AESUtils; otherwise it is used as stored.
        if (AppConfig.IS_REMEMBER_PWD) {
            password = AESUtils.decrypt(AppConfig.APP_AES_KEY,AppConfig.PWD);
        } else {
            password = AppConfig.PWD;
        }
        // The local String shares the field's name, hence the explicit this.postData when its
        // UTF-8 bytes are stored.
        String postData = "login=" + AppConfig.USER_NAME + "&password=" + password;
        try {
            this.postData = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Defaults to 1. "en" keeps 1, "fr" gives 2 and "es" gives 5; any other language, such as
        // "de", also stays at 1. CURRENT_LANGUAGE must be non-null, because equals is called on
        // it.
        int forgot_language = 1;
        if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
            forgot_language = 1;
        } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
            forgot_language = 2;
        }else if (AppConfig.CURRENT_LANGUAGE.equals("es")) {
            forgot_language = 5;
        }

        // For example, a French setting loads VALUE_URL + "/auth/forgot_password?language=2".
        String url = AppConfig.VALUE_URL + "/auth/forgot_password?language=" + forgot_language;
        Log.e("setting_forgetPass_url", url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page jumps the bar from 0 to full; nothing in this client hides it
                // again.
                getProgressWebView(ForgetActivity.this).progressbar.setMax(100);
                getProgressWebView(ForgetActivity.this).progressbar.setProgress(0);
                getProgressWebView(ForgetActivity.this).progressbar.setProgress(100);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL as soon as loading begins, shows the bar if it was gone, and
                // sets it to a fixed 30 of 100, since no real progress is tracked here.
                setCurrentUrl(ForgetActivity.this, url);
                if (getProgressWebView(ForgetActivity.this).progressbar.getVisibility() == View.GONE)
                    getProgressWebView(ForgetActivity.this).progressbar.setVisibility(View.VISIBLE);
                getProgressWebView(ForgetActivity.this).progressbar.setMax(100);
                getProgressWebView(ForgetActivity.this).progressbar.setProgress(0);
                getProgressWebView(ForgetActivity.this).progressbar.setProgress(30);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                new StringBuilder().append("shouldOverrideUrlLoading: url==").append(url);

                // Loads every link in this same WebView and returns true, so no external app
                // handles it; no scheme filtering is done.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Connectivity picks the dialog: with a network the page or server failed to load,
                // and without one the no-connection message is shown.
                if (Utils.isNetworkAvailable(context)) {
                    CommonDialog.openSingleDialog(ForgetActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again_new));

                } else {
                    CommonDialog.openSingleDialog(ForgetActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));
                }

            }
        });
    }

    /**
     * Back first walks the WebView history and consumes the key. Only when no history is left does
     * the key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // This runs for every key not consumed above, not only Back; for example, a volume key
        // press also sets the flag.
        SharedPreferencesUtils.putBoolean(ForgetActivity.this,"from_sign_out",true);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the activity's webView; the client callbacks call it on each page event, so it
     * relies on onCreate having assigned webView.
     */
    public static ProgressWebView getProgressWebView(ForgetActivity context) {
        return context.webView;
    }

    /**
     * Plain setter used by onPageStarted; it adds no logic.
     */
    public static void setCurrentUrl(ForgetActivity context, String url) {
        context.currentUrl = url;
    }


}
