/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): api.RefreshLayout, the
 * interface the refresh/load-more listeners receive; SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a running refresh as successful. */
    RefreshLayout finishRefresh();

    /** Ends a running refresh; the header shows the finish or the failed text briefly. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a running load-more as successful. */
    RefreshLayout finishLoadMore();

    /** Ends a running load-more; the footer shows the finish or the failed text briefly. */
    RefreshLayout finishLoadMore(boolean success);

    /** With true, load-more is no longer triggered and the footer shows the "nothing" text. */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
