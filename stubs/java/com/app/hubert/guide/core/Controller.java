/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): core.Controller,
 * shows the pages of one guide one after another over the activity's decor view and removes
 * the guide. The "show at most showCounts times" rule is kept per label in the
 * SharedPreferences file "NewbieGuide".
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public final class Controller {

    private static final String TAG = "NewbieGuide";
    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final int showCounts;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener onGuideChangedListener;
    private final SharedPreferences sp;

    /** Page on screen now, or null. The app reads this field by reflection under this name. */
    private GuideLayout currentLayout;
    private int current;
    private boolean showing;

    Controller(Activity activity, String label, boolean alwaysShow, int showCounts,
               List<GuidePage> guidePages, OnGuideChangedListener onGuideChangedListener) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.showCounts = showCounts;
        this.guidePages = guidePages;
        this.onGuideChangedListener = onGuideChangedListener;
        this.sp = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    void show() {
        final int showed = sp.getInt(label, 0);
        if (!alwaysShow && showed >= showCounts) {
            Log.e(TAG, "guide '" + label + "' already shown " + showed + " time(s), not shown again");
            return;
        }
        if (showing) {
            return;
        }
        showing = true;
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Posted so the views to highlight have been laid out when the first page is drawn.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // remove() before this ran, or the activity going away, cancels the showing.
                if (!showing || activity.isFinishing()) {
                    showing = false;
                    return;
                }
                current = 0;
                showPage(decorView);
                sp.edit().putInt(label, showed + 1).apply();
                if (onGuideChangedListener != null) {
                    onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    private void showPage(ViewGroup parent) {
        currentLayout = new GuideLayout(activity, guidePages.get(current), this);
        parent.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A page was closed by the user: the next page follows, after the last the guide goes. */
    void onPageDismissed(GuideLayout layout) {
        if (layout != currentLayout) {
            return;
        }
        if (current < guidePages.size() - 1) {
            ViewParent parent = layout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(layout);
                current++;
                showPage((ViewGroup) parent);
                return;
            }
        }
        remove();
    }

    /** Takes the guide off the screen (the listener's onRemoved follows) or cancels a pending show. */
    public void remove() {
        showing = false;
        GuideLayout layout = currentLayout;
        currentLayout = null;
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            if (onGuideChangedListener != null) {
                onGuideChangedListener.onRemoved(this);
            }
        }
    }
}
