// Stands in for SmartRefreshLayout 1.x OnRefreshLoadMoreListener (both 1.x callbacks, usable by the 2.0.5 layout).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
