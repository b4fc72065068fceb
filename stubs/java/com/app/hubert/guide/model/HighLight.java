/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): model.HighLight,
 * one area of a guide page that is left uncovered so the view below shows through.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    /** Shape of the uncovered area; rectangles (with optional round corners) are the only kind. */
    public enum Shape {
        RECTANGLE
    }

    private final View view;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /**
     * The highlighted view's current bounds, grown by the padding, in the coordinates of target
     * (the guide layout). Read at draw time, so a view that moved since the guide was built is
     * still framed correctly. Empty when the view is not attached.
     */
    public RectF getRectF(View target) {
        RectF rect = new RectF();
        if (view == null || !view.isAttachedToWindow()) {
            return rect;
        }
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        rect.left = viewLocation[0] - targetLocation[0] - padding;
        rect.top = viewLocation[1] - targetLocation[1] - padding;
        rect.right = viewLocation[0] - targetLocation[0] + view.getWidth() + padding;
        rect.bottom = viewLocation[1] - targetLocation[1] + view.getHeight() + padding;
        return rect;
    }

    /** Corner radius in pixels; 0 gives sharp corners. */
    public int getRound() {
        return round;
    }

    /** Options given with the highlight, or null. */
    public HighlightOptions getOptions() {
        return options;
    }
}
