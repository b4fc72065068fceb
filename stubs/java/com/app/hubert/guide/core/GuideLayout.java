/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): core.GuideLayout,
 * the full-screen view of one guide page: a dimmed background with holes cut at the highlight
 * areas, the page's own layout on top, and the clicks that close the page.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

public class GuideLayout extends FrameLayout {

    private static final String TAG = "GuideLayout";
    /** Translucent black over the screen. */
    private static final int BACKGROUND_COLOR = 0xB2000000;

    private final GuidePage guidePage;
    private final Controller controller;
    private final Paint clearPaint;

    /** Highlighted views may still be scrolling into place, so every scroll redraws the holes. */
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            invalidate();
        }
    };

    GuideLayout(Context context, GuidePage guidePage, Controller controller) {
        super(context);
        this.guidePage = guidePage;
        this.controller = controller;

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The holes must clear only this view's own layer, not the window below it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Touches never reach the screen below the guide.
        setClickable(true);

        if (guidePage.getLayoutResId() != 0) {
            View pageView = LayoutInflater.from(context).inflate(guidePage.getLayoutResId(), this, false);
            addView(pageView);
            for (int id : guidePage.getClickToDismissIds()) {
                View dismissView = pageView.findViewById(id);
                if (dismissView != null) {
                    dismissView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    Log.e(TAG, "dismiss view 0x" + Integer.toHexString(id) + " not found in the guide page layout");
                }
            }
        }
        if (guidePage.isEverywhereCancelable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void dismiss() {
        controller.onPageDismissed(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            if (rect.isEmpty()) {
                continue;
            }
            canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.getOnHighlightDrewListener() != null) {
                options.getOnHighlightDrewListener().onHighlightDrew(canvas, rect);
            }
        }
    }
}
