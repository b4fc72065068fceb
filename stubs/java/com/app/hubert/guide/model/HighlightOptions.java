/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry):
 * model.HighlightOptions, extra settings of one highlight area.
 */
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {

    private final OnHighlightDrewListener onHighlightDrewListener;

    private HighlightOptions(OnHighlightDrewListener onHighlightDrewListener) {
        this.onHighlightDrewListener = onHighlightDrewListener;
    }

    /** Listener drawing over the highlight area, or null. */
    public OnHighlightDrewListener getOnHighlightDrewListener() {
        return onHighlightDrewListener;
    }

    public static class Builder {

        private OnHighlightDrewListener onHighlightDrewListener;

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            this.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(onHighlightDrewListener);
        }
    }
}
