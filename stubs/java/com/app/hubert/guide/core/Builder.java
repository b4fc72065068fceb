/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): core.Builder,
 * collects a guide's pages and rules; show() hands them to a Controller and shows the guide.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.text.TextUtils;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private int showCounts = 1;
    private final List<GuidePage> guidePages = new ArrayList<>();
    private OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** Name under which the number of showings is kept; required. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** With true the guide is shown every time, whatever the showing count. Default false. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** How many times the guide may be shown when alwaysShow is false. Default 1. */
    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    /**
     * Shows the guide (on the next frame of the activity's window) unless its label has already
     * been shown showCounts times and alwaysShow is off. Returns the controller either way.
     */
    public Controller show() {
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        if (guidePages.isEmpty()) {
            throw new IllegalStateException("there is no guide to show, please add at least one page");
        }
        Controller controller = new Controller(activity, label, alwaysShow, showCounts,
                new ArrayList<>(guidePages), onGuideChangedListener);
        controller.show();
        return controller;
    }
}
