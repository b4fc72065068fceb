/*
 * WebView with a thin horizontal progress bar drawn inside it at the top of the visible area. The
 * constructor adds the bar as a child and installs MyWebChromeClient, whose progress callbacks
 * show, advance and hide the bar. onScrollChanged keeps the bar at the current scroll offset.
 */
package com.evvolin.kiosoft2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evvolin.kiosoft2.R;

public class ProgressWebView extends WebView {
    public ProgressBar progressbar;

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width, 6 px high and placed at (0,0). AbsoluteLayout params let
        // onScrollChanged move it through x and y.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
        progressbar.setProgressDrawable(context.getResources()
                .getDrawable(R.drawable.progressbar_bg));
        addView(progressbar);
        setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the scroll offset keeps it at the top of the visible page instead of
        // letting it scroll out of view.
        LayoutParams linearParams = (LayoutParams) progressbar.getLayoutParams();
        linearParams.x = l;
        linearParams.y = t;
        progressbar.setLayoutParams(linearParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("##-OLU url --> "+url);
            // Loads every URL in this same view and returns true, so the WebView does not handle
            // the navigation itself.
            view.loadUrl(url);
            return true;
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        public int lastProgress = 0;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(progressbar!=null) {
                // At 100 the bar hides; below 100 it updates only when progress has risen since
                // the last call. lastProgress is updated either way, so after a finished page
                // reports 100, a new load reporting 10 is skipped and its next report of 30 shows
                // the bar again.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else if (newProgress > lastProgress) {
                    if(progressbar.getVisibility() == GONE) {
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setMax(100);  //clear animation start from zero
                    progressbar.setProgress(0);  //clear animation stop
                    progressbar.setProgress(newProgress);
                }
                lastProgress = newProgress;
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
