/*
 * Shows the terms and conditions inside the app's drawer frame, drawn from a remote page, a
 * built-in scrolling text view or bundled HTML files. onCreate picks the source once, from a
 * version check, AppConfig.CURRENT_LANGUAGE and AppDict checks. The back key either closes an open
 * drawer or goes to AboutActivity.
 */
package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.RoomStatus.Constant;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.widget.WebViewWithProgress;

public class TermsActivity extends BaseActivity {

    public WebViewWithProgress webView;
    public ScrollView termsScroll;

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only with the drawer closed does it leave for
        // AboutActivity, in place of the default back behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Utils.changeActivity(this, AboutActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_terms);

        webView = findViewById(R.id.mv);
        termsScroll = findViewById(R.id.sc_trems);

        // The About item stays checked in the drawer, and the menu button is swapped for a back
        // icon.
        Menu nav_Menu = mNavigationView.getMenu();
        nav_Menu.findItem(R.id.nav_about).setChecked(true);
        actionbar_back_icon.setVisibility(View.VISIBLE);
        mMenuBtn.setVisibility(View.GONE);

        mTitle.setText(getText(R.string.title_terms));
        // When this version check passes, the terms come from the remote page whatever AppDict
        // reports.
        if (Utils.getSuitableversion(Constant.pp_tc_WBVersion, AppConfig.LAUNDRY_PORTAL_VERSION)) {
            webView.setVisibility(View.VISIBLE);
            termsScroll.setVisibility(View.GONE);

            // Languages other than en, fr and es leave the suffix empty, so the URL ends with
            // Constant.TC_URL; for "fr" the suffix is "french".
            String language = "";
            if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                language = "english";
            }
            if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                language = "french";
            }
            if (AppConfig.CURRENT_LANGUAGE.equals("es")) {
                language = "spanish";
            }

            Log.e("tag", "baseURL" + AppConfig.WASHBOARD_URL);
            String url = AppConfig.WASHBOARD_URL + Constant.TC_URL + language;
            webView.loadUrl(url);
        } else if (AppDict.isCoinamatic()) {
            webView.setVisibility(View.GONE);
            termsScroll.setVisibility(View.VISIBLE);
        } else if (AppDict.isCpmobile()) {
            termsScroll.setVisibility(View.GONE);
            // Only English and French assets are loaded here; any other language leaves the web
            // view empty.
            if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                webView.loadUrl("file:///android_asset/cleanpay_terms_and_conditions_english.html");
            } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                webView.loadUrl("file:///android_asset/cleanpay_terms_and_conditions_french.html");
            }
        } else {
            termsScroll.setVisibility(View.GONE);
            if (AppConfig.CURRENT_LANGUAGE.equals("en")) {
                webView.loadUrl("file:///android_asset/other_terms_and_conditions_english.html");
            } else if (AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                webView.loadUrl("file:///android_asset/other_terms_and_conditions_french.html");
            }

            final String appName = this.getResources().getString(R.string.app_name).toString();

            // After each page finishes loading, the page's callJS function is invoked with the app
            // name.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webView.loadUrl("javascript:callJS('" + appName + "')");
                }
            });

        }
    }

}
