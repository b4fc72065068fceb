/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): footer.ClassicsFooter, a
 * plain footer showing the state text (the static REFRESH_FOOTER_* texts, which the app
 * replaces with its own strings).
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout {

    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Wait for refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    private final TextView titleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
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

        onStateChanged(RefreshState.None);
    }

    /** Shows the text for a new state of the owning SmartRefreshLayout. */
    public void onStateChanged(RefreshState state) {
        if (noMoreData) {
            titleText.setText(REFRESH_FOOTER_NOTHING);
            return;
        }
        switch (state) {
            case ReleaseToLoad:
                titleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                titleText.setText(REFRESH_FOOTER_LOADING);
                break;
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case Refreshing:
                titleText.setText(REFRESH_FOOTER_REFRESHING);
                break;
            case RefreshFinish:
            case LoadFinish:
                // The finish text was set by onFinish and stays until the footer is hidden.
                break;
            default:
                titleText.setText(REFRESH_FOOTER_PULLING);
                break;
        }
    }

    /** Shows the finish or failed text of a load-more. */
    public void onFinish(boolean success) {
        if (!noMoreData) {
            titleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        }
    }

    /**
     * While set, the footer only shows the "nothing" text. The text changes with the next
     * onStateChanged call.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
