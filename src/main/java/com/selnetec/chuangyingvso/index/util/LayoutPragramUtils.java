package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.util.DensityUtil;

/**
 * Sizes views by a template's screen type.
 */
public class LayoutPragramUtils {

    /**
     * Same rules as WorksPreviewActivity.setPreImagePrams: 1 portrait (585dp high, 9:16 plus 46dp
     * wide), 2 landscape (screen width less 46dp, 16:9), anything else a square of 85% of the
     * screen width.
     */
    public static void setScreenSize(Context context, int screenType, View view) {
        // The view must already have layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int phoneScreenWidth = PhoneInfoUtils.getDisplayMetrics(context);
        if (screenType == 1) {
            params.height = DensityUtil.dip2px(585);
            // At density 3 this gives 1755 px high and 987 + 138 = 1125 px wide.
            params.width = 9 * params.height / 16 + DensityUtil.dip2px(46);
        } else if (screenType == 2) {
            params.width = phoneScreenWidth - DensityUtil.dip2px(46);
            // A 1080 px screen at density 3 gives 942 x 529 px.
            params.height = 9 * params.width / 16;
        } else {
            // A 1080 px screen gives 918 x 918 px.
            params.width = (int) (phoneScreenWidth * 0.85F);
            params.height = params.width;
        }
        view.setLayoutParams(params);
    }
}
