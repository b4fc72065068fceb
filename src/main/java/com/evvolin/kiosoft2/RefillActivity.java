package com.evvolin.kiosoft2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Adds funds to the main account on the tenant portal's refill page, shown in a WebView. Like the
 * credit-card page, the portal session is opened by posting the user id, token and target page to
 * WASHBOARD_URL/auth/mobile_access; the page closes the screen by navigating to a URL ending in
 * #back_to_Kiosoft. Opened from the home screen's add-funds buttons (wallet "1" only).
 */
public class RefillActivity extends BaseActivity {

    private static final String TAG = "RefillActivity";

    private static final String MOBILE_ACCESS_PATH = "/auth/mobile_access";
    private static final String FINISH_SCHEME = "#back_to_Kiosoft";

    public WebView webView;
    public RelativeLayout loadingBar;

    // The page's layout, its web view, the title and the portal page (it follows VALUE_URL).
    private final int layout;
    private final int webViewId;
    private final int title;
    private final String pagePath;

    /** The tenant portal's home, where the account is refilled. */
    public RefillActivity() {
        this(R.layout.activity_refill, R.id.webView1, R.string.refill_my_account, "/tenant");
    }

    /** Another page of the tenant portal, opened the same way (MyAccountWebActivity). */
    protected RefillActivity(int layout, int webViewId, int title, String pagePath) {
        this.layout = layout;
        this.webViewId = webViewId;
        this.title = title;
        this.pagePath = pagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page's own overlay is looked up in the inflated content, not in the whole window,
        // whose frame has a progress_bar of its own.
        View content = getLayoutInflater().inflate(layout, mainFrame, false);
        initFrame(content);
        mTitle.setText(getString(title));

        webView = content.findViewById(webViewId);
        loadingBar = content.findViewById(R.id.progress_bar);
        loadingBar.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebView.setWebContentsDebuggingEnabled(MyApplication.IS_AUTOMATION);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url != null && url.endsWith(FINISH_SCHEME)) {
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingBar.setVisibility(View.GONE);
                if (Utils.isNetworkAvailable(RefillActivity.this)) {
                    CommonDialog.openSingleDialog(RefillActivity.this, getString(R.string.err_load_failed),
                            getString(R.string.err_msg_try_again_new));
                } else {
                    CommonDialog.openSingleDialog(RefillActivity.this, getString(R.string.err_refill_title),
                            getString(R.string.err_refill_msg));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Portal links stay in this view; other schemes are not opened.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The access page only forwards to the portal page, so the cover stays up until a
                // page other than it has loaded.
                String url = view.getUrl();
                if (newProgress == 100 && (url == null || !url.contains(MOBILE_ACCESS_PATH))) {
                    loadingBar.setVisibility(View.GONE);
                    setTitle(getString(R.string.load_completed));
                } else if (newProgress < 100) {
                    setTitle(getString(R.string.loading));
                }
            }
        });

        // Cookies left by an earlier page are dropped, so the page opens with this session.
        CookieManager.getInstance().removeAllCookies(null);
        String target = AppConfig.VALUE_URL + pagePath;
        webView.postUrl(AppConfig.WASHBOARD_URL + MOBILE_ACCESS_PATH, accessData(target));
        Log.e(TAG, "portal page " + target);
    }

    /** The form that opens a portal session for the signed-in user and forwards to target. */
    private static byte[] accessData(String target) {
        try {
            String form = "user_id=" + URLEncoder.encode(AppConfig.USER_ID, "UTF-8")
                    + "&token=" + URLEncoder.encode(AppConfig.USER_TOKEN, "UTF-8")
                    + "&url=" + URLEncoder.encode(target, "UTF-8");
            return form.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the portal's pages; from the opened page itself it leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            String url = webView.getUrl();
            if (url != null && url.endsWith(pagePath)) {
                finish();
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
