package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import androidx.core.view.GravityCompat;

import com.evvolin.kiosoft2.RoomStatus.Constant;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.widget.WebViewWithProgress;

/**
 * The privacy policy, the counterpart of TermsActivity: the portal's page when the portal serves
 * it (AboutActivity has checked the network then), the built-in text for Coinamatic, or a page
 * bundled in the app's assets otherwise. AboutActivity finishes when it opens this screen, so back
 * returns to it.
 */
public class PrivacyActivity extends BaseActivity {

    private static final String TAG = "PrivacyActivity";

    public WebViewWithProgress webView;
    public ScrollView privacyScroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.content_privacy, mainFrame, false);
        initFrame(content);

        webView = content.findViewById(R.id.mv);
        privacyScroll = content.findViewById(R.id.sc_privacy);

        checkAboutItem();
        actionbar_back_icon.setVisibility(View.VISIBLE);
        actionbar_back_icon.setOnClickListener(v -> onBackPressed());
        mMenuBtn.setVisibility(View.GONE);
        mTitle.setText(getText(R.string.navi_privacy));

        if (Utils.getSuitableversion(Constant.pp_tc_WBVersion, AppConfig.LAUNDRY_PORTAL_VERSION)) {
            webView.setVisibility(View.VISIBLE);
            privacyScroll.setVisibility(View.GONE);
            // For example, fr gives WASHBOARD_URL + PP_URL + "french".
            String url = AppConfig.WASHBOARD_URL + Constant.PP_URL + languageName();
            Log.e(TAG, "privacy page " + url);
            webView.loadUrl(url);
        } else if (AppDict.isCoinamatic()) {
            webView.setVisibility(View.GONE);
            privacyScroll.setVisibility(View.VISIBLE);
        } else if (AppDict.isCpmobile()) {
            privacyScroll.setVisibility(View.GONE);
            webView.loadUrl(assetPage("cleanpay_privacy_policy_"));
        } else {
            privacyScroll.setVisibility(View.GONE);
            // The shared page names the app through the page's callJS, called after every load.
            final String appName = getString(R.string.app_name);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webView.loadUrl("javascript:callJS('" + appName + "')");
                }
            });
            webView.loadUrl(assetPage("other_privacy_policy_"));
        }
    }

    /** The portal's language name of the app language: english, french or spanish. */
    public static String languageName() {
        if ("fr".equals(AppConfig.CURRENT_LANGUAGE)) {
            return "french";
        }
        if ("es".equals(AppConfig.CURRENT_LANGUAGE)) {
            return "spanish";
        }
        return "english";
    }

    /** A bundled page in the app language; pages exist in English and French, English otherwise. */
    private static String assetPage(String prefix) {
        String language = "fr".equals(AppConfig.CURRENT_LANGUAGE) ? "french" : "english";
        return "file:///android_asset/" + prefix + language + ".html";
    }

    private void checkAboutItem() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_about);
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise back returns to the about screen.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Utils.changeActivity(this, AboutActivity.class);
        }
    }
}
