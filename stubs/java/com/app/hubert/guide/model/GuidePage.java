/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry):
 * model.GuidePage, one page of a guide: the layout shown over the screen, the ids in it that
 * close the page, its highlight areas and whether a tap anywhere closes it.
 */
package com.app.hubert.guide.model;

import android.view.View;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuidePage {

    private int layoutResId;
    private int[] clickToDismissIds = new int[0];
    private boolean everywhereCancelable = true;
    private final List<HighLight> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * @param resId layout inflated over the screen for this page
     * @param id    views in that layout that close the page when clicked
     */
    public GuidePage setLayoutRes(@LayoutRes int resId, int... id) {
        this.layoutResId = resId;
        this.clickToDismissIds = id == null ? new int[0] : id.clone();
        return this;
    }

    /** With false only the dismiss views close the page; with true (default) any tap does. */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds.clone();
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public List<HighLight> getHighLights() {
        return Collections.unmodifiableList(highLights);
    }
}
