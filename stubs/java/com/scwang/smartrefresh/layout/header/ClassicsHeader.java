/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): header.ClassicsHeader, a
 * plain header showing the state text (the static REFRESH_HEADER_* texts, which the app
 * replaces with its own strings) and the time of the last successful refresh.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout {

    private static final String TAG = "ClassicsHeader";

    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    /** SimpleDateFormat pattern of the last-update line; quoted text is kept as is. */
    public static String REFRESH_HEADER_UPDATE = "'Last update' M-d HH:mm";
    public static String REFRESH_HEADER_SECONDARY = "Release to second floor";

    private final TextView titleText;
    private final TextView updateText;
    private Date lastUpdate;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        updateText = new TextView(context);
        updateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        updateText.setTextColor(Color.GRAY);
        updateText.setGravity(Gravity.CENTER);
        updateText.setVisibility(GONE);
        addView(updateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        onStateChanged(RefreshState.None);
    }

    /** Shows the text for a new state of the owning SmartRefreshLayout. */
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                titleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                titleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case PullUpToLoad:
            case ReleaseToLoad:
            case Loading:
                titleText.setText(REFRESH_HEADER_LOADING);
                break;
            case RefreshFinish:
            case LoadFinish:
                // The finish text was set by onFinish and stays until the header is hidden.
                break;
            default:
                titleText.setText(REFRESH_HEADER_PULLING);
                break;
        }
    }

    /** Shows the finish or failed text; a successful refresh also updates the last-update line. */
    public void onFinish(boolean success) {
        titleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (success) {
            lastUpdate = new Date();
            showLastUpdate();
        }
    }

    private void showLastUpdate() {
        if (lastUpdate == null) {
            return;
        }
        try {
            updateText.setText(new SimpleDateFormat(REFRESH_HEADER_UPDATE, Locale.getDefault()).format(lastUpdate));
            updateText.setVisibility(VISIBLE);
        } catch (IllegalArgumentException e) {
            // The assigned text is not a usable date pattern, so the line is left out.
            Log.e(TAG, "REFRESH_HEADER_UPDATE is not a date pattern: " + REFRESH_HEADER_UPDATE);
            updateText.setVisibility(GONE);
        }
    }
}
