/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): constant.RefreshState, the
 * states SmartRefreshLayout passes to its header and footer.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
