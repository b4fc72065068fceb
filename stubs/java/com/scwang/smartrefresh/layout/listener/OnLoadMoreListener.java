/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): listener.OnLoadMoreListener.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /**
     * Called once when the content is scrolled to its end or a pull-up is released past the
     * footer; end it with finishLoadMore.
     */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
