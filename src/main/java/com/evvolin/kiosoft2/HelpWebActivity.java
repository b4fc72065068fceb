/*
 * Shows a help page in a WebView whose address comes from the server. onCreate configures the
 * WebView, clears cookies and calls WbApiModule.getHelpLink. Only when that call returns status
 * 200 does it store linkUrl, load it, and attach the WebViewClient and WebChromeClient. Those
 * clients keep http and https navigation inside the view and fall back to linkUrl for other
 * schemes. They also close the screen when a finished page URL ends in "#back_to_Kiosoft", and
 * show or hide progressLayout according to load progress.
 */
package com.evvolin.kiosoft2;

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

import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.HelpLinkResponse;
import com.evvolin.kiosoft2.utils.CommonDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpWebActivity extends BaseActivity {
    public WebView webView;
    public RelativeLayout progressLayout;
    /**
     * Null until the help-link request succeeds; the WebViewClient that reads it is created only
     * after it has been assigned.
     */
    public String linkUrl ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the refill layout, which supplies the webView1 and progress_bar views used below.
        initFrame(R.layout.activity_refill);
        mTitle.setText(getText(R.string.navi_help));
        mNavigationView.getMenu().findItem(R.id.nav_help).setChecked(true);
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.webView1);
        progressLayout = findViewById(R.id.progress_bar);
        // The spinner shows from the start and is hidden when the link request ends either way; on
        // failure the WebView stays empty and no message is shown.
        progressLayout.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        //允许运行JavaScript
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        int currentapiVersion = Build.VERSION.SDK_INT;

        // This is a static, process-wide setting, so it also affects every other WebView in the
        // app.
        if(MyApplication.getInstance().IS_AUTOMATION){
            WebView.setWebContentsDebuggingEnabled(true);
        }else{
            WebView.setWebContentsDebuggingEnabled(false);
        }

        if (currentapiVersion >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Clears every stored cookie before the help page loads, so no earlier web session carries
        // over.
        CookieManager.getInstance().removeAllCookie();

        WbApiModule.getHelpLink(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                progressLayout.setVisibility(View.GONE);
                // Any status other than 200 just hides the spinner and loads nothing.
                if (response.code() == 200) {
                    HelpLinkResponse helpLinkResponse = (HelpLinkResponse) response.body();
                    linkUrl = helpLinkResponse.getLink_url();

                    webView.loadUrl(linkUrl);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                // Only http and https links are followed in the view. Any other
                                // scheme, such as "mailto:" or "tel:", reloads linkUrl instead,
                                // and returning true keeps the system from handling it. If loading
                                // throws, returning false hands the URL back to the WebView.
                                if (url.startsWith("http:") || url.startsWith("https:")) {
                                    view.loadUrl(url);
                                } else {
                                    view.loadUrl(linkUrl);
                                }
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // The check runs when a page finishes, not when navigation starts, so
                            // the page whose URL ends in this fragment loads before the screen
                            // closes.
                            if (url.endsWith("#back_to_Kiosoft")) {
                                finish();
                            }
                        }


                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            // Connectivity picks the dialog: a load failure while online, or the
                            // no-connection message otherwise.
                            if (isNetworkAvailable()) {
                                CommonDialog.openSingleDialog(HelpWebActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again));
                            } else {
                                CommonDialog.openSingleDialog(HelpWebActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));

                            }
                        }
                    });

                    webView.setWebChromeClient(new WebChromeClient() {

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // At 100 the spinner hides and the window title becomes
                            // load_completed. Any lower value shows the spinner again, so each new
                            // navigation brings it back.
                            if (newProgress == 100) {
                                setTitle(getString(R.string.load_completed));
                                if (progressLayout.getVisibility() != View.GONE) {
                                    progressLayout.setVisibility(View.GONE);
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

    /**
     * Back walks the WebView history while it can. On a page whose URL ends in "tenant/referral"
     * the activity is also finished, and goBack still runs before the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (webView.getUrl()!= null && webView.getUrl().endsWith("tenant/referral")) {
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
        // Re-marks the help item in the navigation drawer each time the screen returns to the
        // foreground.
        mNavigationView.getMenu().findItem(R.id.nav_help).setChecked(true);
    }
}
