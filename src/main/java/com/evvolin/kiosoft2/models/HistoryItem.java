package com.evvolin.kiosoft2.models;

/**
 * A row of the history and announcement lists. The adapters use the item type as the
 * RecyclerView view type.
 */
public interface HistoryItem {

    /** A record: transaction, usage, refund, sub-account record or announcement. */
    int TYPE_ENTRY = 161;
    /** Blank spacer at the end of a list (room for the ad banner). */
    int TYPE_PLACEHOLDER = 162;
    /** Footer row of the sub-account history. */
    int TYPE_FOOTER = 163;

    int getItemType();
}
