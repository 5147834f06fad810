// Stands in for SmartRefreshLayout 1.x RefreshLayout: the 2.0.5 interface under its 1.x name.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
