package com.evvolin.kiosoft2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evvolin.kiosoft2.R;

/**
 * WebView for the terms and privacy pages (content_terms, dialog_alert_pp_tc) with a thin
 * horizontal progress bar along its top edge while a page loads. The pages are the portal's or
 * bundled in assets; after loading, the screens call the page's callJS(...), so JavaScript is on.
 * Links open inside the view unless a screen sets its own WebViewClient.
 */
public class WebViewWithProgress extends WebView {
    private final ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, barHeight, 0, 0));
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progressbar_bg));
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false: the WebView loads the link itself instead of handing it to a browser.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() != VISIBLE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children of a WebView scroll with the page; move the bar so it stays at the top edge.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
