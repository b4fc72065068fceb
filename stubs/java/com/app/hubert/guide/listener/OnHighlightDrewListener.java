/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry):
 * listener.OnHighlightDrewListener, lets the app draw over a highlight area (e.g. a frame).
 */
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {

    /** Called after the highlight hole has been cut; rectF is in the guide layout's coordinates. */
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
