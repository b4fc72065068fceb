/*
 * Shows a web page in a WebView inside the app's navigation frame, with the service request tab
 * marked as selected. onCreate sets up the WebView settings and cookies, loads the address built
 * by ServiceGenerator.serviceUrl and attaches two clients. The WebViewClient leaves the screen
 * when a URL ending in #back_to_Kiosoft finishes loading, and shows an error dialog when a load
 * fails. The WebChromeClient drives the loading cover through count. The back key walks the
 * WebView history first; when no history is left it opens the room status or main screen,
 * depending on AppConfig.APP_IS_CAMPUS.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.lang.reflect.Method;

/**
 * Shows the service request web page.
 */

public class ServiceRequestWebActivity extends BaseActivity {
    public RelativeLayout progressBar;
    public WebView webView;
    /**
     * Counts progress reports that reach 100. The cover first hides only once two have arrived;
     * once it is shown again, one more is enough. Reset to 0 each time it hides.
     */
    public int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);

        // Marks service request as the current entry in the drawer and the bottom bar, and shows
        // home and room status as off.
        mTitle.setText(getString(R.string.navi_sr));
        mNavigationView.getMenu().findItem(R.id.nav_service_request).setChecked(true);

        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(false);

        bottom_home_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));

        bottom_home_img.setImageResource(R.drawable.bottom_home_off);
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_off);
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_on);
        bottom_request_service_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));

        mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);

        webView = (WebView) findViewById(R.id.webView1);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
        // The cover starts visible and stays up until the WebChromeClient below has counted enough
        // completed loads.
        progressBar.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(MyApplication.IS_AUTOMATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //For 5.x apps.
        }

        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//默认不使用缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);//启动数据库
        // This later call replaces the LOAD_NO_CACHE set above, so the default cache mode is the
        // one in effect.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用缓存配置
        settings.setAllowFileAccess(true);//设置webview访问文件系统
        settings.setAllowFileAccessFromFileURLs(false);//文件URL不允许访问其他文件
        settings.setAllowUniversalAccessFromFileURLs(false);

        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every cookie the WebView holds before the page loads, so no earlier session
        // carries over into this visit.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Calls the same setter again through reflection. Any exception, such as the method being
        // absent, is ignored and setup goes on.
        Method m;
        try {
            m = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(settings, false);
            }
        } catch (Exception e) {
        }

        // Writes the cookie changes to storage: devices below Lollipop need CookieSyncManager, and
        // later ones use CookieManager.flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        toolbar.setVisibility(View.VISIBLE);

        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);

        cachedBytes = null;

        webView.loadUrl(ServiceGenerator.serviceUrl("https://laundry-service.example/service/"));


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                StringBuilder sb = new StringBuilder();
                sb.append("onPageFinished: url==");
                sb.append(url);
                //look through your url string for the exit build_cmd
                if (url.endsWith("#back_to_Kiosoft")) {
                    // Example: a URL ending in home#back_to_Kiosoft opens MainActivity and then
                    // finishes. A URL ending in list#back_to_Kiosoft only finishes this activity.
                    if (url.endsWith("home#back_to_Kiosoft")) {
                        Intent intent = new Intent(ServiceRequestWebActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The dialog text depends on connectivity: with a network the load-failed and
                // try-again strings are shown, and without one the refill error strings are shown.
                if (isNetworkAvailable()) {
                    CommonDialog.openSingleDialog(ServiceRequestWebActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again));
                } else {
                    CommonDialog.openSingleDialog(ServiceRequestWebActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView. Any other scheme is consumed
                // without loading, because true is returned either way. Only an exception returns
                // false and leaves the URL to the WebView.
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Trace: the first page reaches 100, so count becomes 1 and the cover stays. A
                // second 100 makes count 2, the cover hides and count goes back to 0. A later
                // navigation reports 10, so the cover shows and count is 1; its 100 then makes
                // count 2 and hides the cover.
                if (newProgress == 100) {
                    count++;
                    setTitle(getString(R.string.load_completed));
                    if (progressBar.getVisibility() != View.GONE && count >= 2) {
                        progressBar.setVisibility(View.GONE);
                        count = 0;
                    }
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                        count = 1;
                    }
                    setTitle(getString(R.string.loading));
                }
            }
        });

    }


    public byte[] cachedBytes;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        StringBuilder sb = new StringBuilder();
        sb.append("wv.getUrl()=");
        sb.append(webView.getUrl());

        // With history available, back returns to the previous page. On URLs ending in
        // /tenant/profile or /tenant, finish is called as well, and goBack still runs after it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            if (webView.getUrl() != null && (webView.getUrl().endsWith("/tenant/profile")||webView.getUrl().endsWith("/tenant"))) {
                finish();
            }

            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With no history left, back opens the campus room status screen or MainActivity, then
            // closes this screen.
            if (AppConfig.APP_IS_CAMPUS) {
                Intent intent = new Intent(this, NewRoomStatusActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            return true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
