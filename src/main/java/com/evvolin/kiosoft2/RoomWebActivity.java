/*
 * Shows laundry room status in a WebView, loading either room pages built from the location's room
 * names or a washboard page reached through a login POST. onCreate sets up the WebView, clears
 * cookies and picks the path with AppDict.isALS(): the ALS path runs loadRoomPage, the other path
 * runs loadWashboardPage. The washboard login sends user id, token and targetUrl as a form body
 * and keeps those bytes in postData. The WebViewClient records each started URL in currentUrl;
 * when the next link leaves the mobile_login page for the washboard origin, it posts postData
 * again and then clears both fields, so the body is sent only once. The WebChromeClient shows and
 * hides the spinner from load progress through loadCount.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.CommonDialog;

import java.io.UnsupportedEncodingException;

public class RoomWebActivity extends BaseActivity {

    public WebView webView;
    public RelativeLayout progressLayout;
    /**
     * UTF-8 form body built by the loaders; it is null once the redirect out of mobile_login has
     * used it.
     */
    public byte[] postData;
    /**
     * URL of the page last started, set in onPageStarted and read by shouldOverrideUrlLoading to
     * spot the login page.
     */
    public String currentUrl = "";
    // "tenant/laundry" or "admin/laundry?location_id=..." page, or a room page
    public String targetUrl = "";

    /**
     * Counts loads that reached 100%. The spinner is hidden only on the second one, so it stays up
     * through the first completed load of the login POST. Room pages start it at 1, and it is set
     * back to 1 once the spinner is hidden, so each later completed load hides the spinner again.
     */
    public int loadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);

        mTitle.setText(getText(R.string.title_room_status));
        toolbar.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webView1);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_bar);
        // Shown before any load starts; only onProgressChanged hides it.
        progressLayout.setVisibility(View.VISIBLE);

        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
        bottom_home_tv.setTextColor(getResources().getColor(R.color.col03));
        bottom_room_status_tv.setTextColor(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_tv.setTextColor(getResources().getColor(R.color.col03));

        bottom_home_img.setImageResource(R.drawable.bottom_home_off);
        bottom_room_status_img.setImageResource(R.drawable.bottom_roomstatus_on);
        bottom_room_status_img.setColorFilter(getResources().getColor(R.color.color_bottom_button));
        bottom_request_service_img.setImageResource(R.drawable.bottom_request_off);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(0);

        int apiLevel = Build.VERSION.SDK_INT;
        WebView.setWebContentsDebuggingEnabled(true);//设置是否调试模式
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        //可点击缩放
        webSettings.setBuiltInZoomControls(true);
        //明确设置不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        MyApplication.getInstance();
        // This later call decides the debugging flag, so it follows MyApplication.IS_AUTOMATION.
        WebView.setWebContentsDebuggingEnabled(MyApplication.IS_AUTOMATION);
        //允许https页面加载http内容
        if (apiLevel >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 清理Cookie
        CookieManager.getInstance().removeAllCookie();

        Log.e("roomweb",ConfigManager.getUserLevel());
        if (AppDict.isALS()) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            loadRoomPage();
        }else {
            loadWashboardPage();
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page whose URL ends with this fragment closes the activity.
                if (url.endsWith("#back_to_Kiosoft")) {
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The dialog text depends on whether the failure came with or without a network
                // connection.
                if (isNetworkAvailable()) {
                    CommonDialog.openSingleDialog(RoomWebActivity.this, getResources().getString(R.string.err_load_failed),
                            getResources().getString(R.string.err_msg_try_again));
                } else {
                    CommonDialog.openSingleDialog(RoomWebActivity.this, getResources().getString(R.string.err_refill_title),
                            getResources().getString(R.string.err_refill_msg));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                if (currentUrl.endsWith("auth/mobile_login")) {
                    // Example: currentUrl ends in auth/mobile_login and url is WASHBOARD_URL plus
                    // /tenant/laundry; the origins match, so the page is posted with postData. A
                    // URL on another origin is loaded with a plain GET.
                    if (isWashboardUrl(url)) {
                        view.postUrl(url, postData);
                    } else {
                        view.loadUrl(url);
                    }
                    // Both are cleared so later links from any page take the plain loadUrl branch.
                    currentUrl = "";
                    postData = null;
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView's own load; the loadUrl or postUrl call above
                // performs it instead.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadCount++;
                    setTitle(getString(R.string.load_completed));
                    // Washboard path: the first completed load makes loadCount 1 and the spinner
                    // stays; the next makes it 2, hides it and resets it to 1.
                    if (progressLayout.getVisibility() != View.GONE && loadCount >= 2) {
                        progressLayout.setVisibility(View.GONE);
                        loadCount = 1;
                    }
                } else {
                    if (progressLayout.getVisibility() != View.VISIBLE) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    setTitle(getString(R.string.loading));
                }
            }
        });
    }

    static boolean isWashboardUrl(String url) {
        if (url == null || AppConfig.WASHBOARD_URL == null) {
            return false;
        }
        Uri base = Uri.parse(AppConfig.WASHBOARD_URL);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public void onResume() {
        super.onResume();
        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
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
        // The back key first walks the WebView history; only with no history left does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Going back from the refill page closes this activity.
            if (webView.getUrl() != null && webView.getUrl().endsWith("tenant/refill_account")) {
                finish();
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then starts MainActivity and finishes this one.
        super.onBackPressed();
        Intent intent = new Intent(RoomWebActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }
    public final void loadWashboardPage() {
        // User levels "1" and "11" get the admin page for AppConfig.LOCATION_ID; any other level,
        // including null, gets the tenant page.
        if ("1".equals(ConfigManager.getUserLevel())
                || "11".equals(ConfigManager.getUserLevel())) {
            targetUrl = AppConfig.WASHBOARD_URL + "/admin/laundry?location_id=" + AppConfig.LOCATION_ID;
        } else {
            targetUrl = AppConfig.WASHBOARD_URL + "/tenant/laundry";
        }
        // The target page travels in the body as url, next to the credentials.
        String postData = "user_id=" + AppConfig.USER_ID + "&token="+AppConfig.USER_TOKEN+"&url="+ targetUrl;
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        // Cleared first so that if encoding throws, the POST is sent with null rather than an
        // older body.
        this.postData = null;
        try {
            this.postData = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", this.postData);
    }
    // Loads the room page for rooms named ":LC:...", otherwise the washboard page
    public final void loadRoomPage() {
        // A room matches when its name, with all spaces removed, starts with ":LC:" and is longer
        // than 9 characters. Example: ":LC: AB 12345" becomes ":LC:AB12345" (11 chars), and
        // substring(4, 6) gives "AB", so the URL is the service base, then "AB/AB12345". Each
        // match calls loadUrl, so with several matches the last room's URL ends in targetUrl.
        for (int i = 0; i < ConfigManager.getRoomList().size(); i++) {
            String tempRoomName = ((LocationResponse.Room) ConfigManager.getRoomList().get(i)).getRoomName().replaceAll(" ", "");
            if (tempRoomName.length() > 4 && tempRoomName.substring(0, 4).equals(":LC:")) {
                if (tempRoomName.length() > 9) {
                    targetUrl = ServiceGenerator.serviceUrl("https://rooms.example/") + tempRoomName.substring(4, tempRoomName.length() - 5) + "/" + tempRoomName.substring(4);
                    loadCount = 1;
                    webView.loadUrl(targetUrl);
                }
            }
        }
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        if (targetUrl.equals("")) {
            for (int i = 0; i < ConfigManager.getRoomList().size(); i++) {
                String tempRoomName = ((LocationResponse.Room) ConfigManager.getRoomList().get(i)).getRoomName().replaceAll(" ", "");
                if (tempRoomName.length() > 4 && tempRoomName.substring(0, 4).equals(":LC:")) {
                    if (tempRoomName.length() > 9) {
                        targetUrl = ServiceGenerator.serviceUrl("https://rooms.example/") + tempRoomName.substring(4, tempRoomName.length() - 5) + "/" + tempRoomName.substring(4);
                        webView.loadUrl(targetUrl);
                    }
                }
            }
            toolbar.setVisibility(View.VISIBLE);
            mTitleImg.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            // No room matched, so this falls back to the same level rule, body and login POST as
            // loadWashboardPage.
            if (targetUrl.equals("")) {
                if ("1".equals(ConfigManager.getUserLevel())
                        || "11".equals(ConfigManager.getUserLevel())) {
                    targetUrl = AppConfig.WASHBOARD_URL + "/admin/laundry?location_id=" + AppConfig.LOCATION_ID;
                } else {
                    targetUrl = AppConfig.WASHBOARD_URL + "/tenant/laundry";
                }
                String postData = "user_id=" + AppConfig.USER_ID + "&token="+AppConfig.USER_TOKEN+"&url="+ targetUrl;
                this.postData = null;
                try {
                    this.postData = postData.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                webView.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", this.postData);
            }
        }
    }
}
