package com.evvolin.kiosoft2.adapters;

import android.view.View;

/**
 * Clicks on the "more" and "delete" buttons of a sub-account row in ManageSubAdapter. The adapter
 * passes the row's more button as v in both cases; position is the row's position in the list.
 */
public interface onManageItemClickListener {

    void onDelItemClick(View v, int position);

    void onMoreItemClick(View v, int position);
}
