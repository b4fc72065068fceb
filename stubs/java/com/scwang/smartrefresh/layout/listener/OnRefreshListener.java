/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): listener.OnRefreshListener.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called once when a pull-down is released past the header; end it with finishRefresh. */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
