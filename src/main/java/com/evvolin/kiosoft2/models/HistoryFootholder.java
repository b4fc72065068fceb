package com.evvolin.kiosoft2.models;

/**
 * Footer row appended to the sub-account history list.
 */
public class HistoryFootholder implements HistoryItem {

    public HistoryFootholder() {
    }

    @Override
    public int getItemType() {
        return TYPE_FOOTER;
    }
}
