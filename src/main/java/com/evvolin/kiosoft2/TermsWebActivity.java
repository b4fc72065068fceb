package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.GravityCompat;

import com.evvolin.kiosoft2.databinding.AboutTermsWeblayoutBinding;
import com.evvolin.kiosoft2.utils.Utils;

/**
 * Shows one page of the about section (the brand's bundled privacy policy or terms, e.g.
 * file:///android_asset/web/privacyandpolicy-white.html) in a WebView. Extras: "title" (toolbar
 * title) and "html_url" (the page). AboutActivity finishes when it opens this screen, so back
 * returns to it.
 */
public class TermsWebActivity extends BaseActivity {

    public AboutTermsWeblayoutBinding binding;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutTermsWeblayoutBinding.inflate(getLayoutInflater(), mainFrame, false);
        initFrame(binding.getRoot());

        checkAboutItem();
        actionbar_back_icon.setVisibility(View.VISIBLE);
        actionbar_back_icon.setOnClickListener(v -> onBackPressed());
        mMenuBtn.setVisibility(View.GONE);

        String title = getIntent().getStringExtra("title");
        mTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.title_about) : title);

        webView = binding.webViewAbout;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bundled pages are read from the app's assets.
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same view.
                return false;
            }
        });

        String htmlUrl = getIntent().getStringExtra("html_url");
        if (!TextUtils.isEmpty(htmlUrl)) {
            webView.loadUrl(htmlUrl);
        }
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
