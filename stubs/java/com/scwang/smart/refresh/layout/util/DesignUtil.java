// Stands in for SmartRefreshLayout 2.0.5's DesignUtil, which links against the Material library (not served, not in the
// build): with no Material CoordinatorLayout/AppBarLayout there is nothing to follow. Compiled over the AAR's class.
package com.scwang.smart.refresh.layout.util;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

public class DesignUtil {

    public static void checkCoordinatorLayout(View content, RefreshKernel kernel, CoordinatorLayoutListener listener) {
    }
}
