package com.evvolin.kiosoft2.models;

/**
 * Blank spacer row appended to a history list so that its last record is not hidden under the
 * ad banner.
 */
public class HistoryPlaceholder implements HistoryItem {

    public HistoryPlaceholder() {
    }

    @Override
    public int getItemType() {
        return TYPE_PLACEHOLDER;
    }
}
