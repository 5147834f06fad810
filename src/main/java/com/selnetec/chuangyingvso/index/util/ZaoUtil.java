package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Small helpers of the making screens.
 */
public class ZaoUtil {

    /**
     * Name of a membership level.
     */
    public static String getVipType(int level) {
        // Levels outside 1 to 3 get the generic name.
        switch (level) {
            case 1:
                return "普通会员";
            case 2:
                return "高级会员";
            case 3:
                return "至尊会员";
            default:
                return "会员";
        }
    }

    /**
     * The watermark image for a screen type: 1 portrait, 2 landscape, else square.
     */
    public static String getWaterPath(Context context, int screenType) {
        // Only builds a path in the internal files folder; whether the image exists there is not
        // checked.
        String dir = context.getFilesDir().getAbsolutePath();
        if (screenType == 1) {
            return dir + "/vertical_water_mark_img.png";
        } else if (screenType == 2) {
            return dir + "/horizontal_water_mark_img.png";
        }
        return dir + "/square_water_mark_img.png";
    }

    public static Bitmap getGpuImageBitmap(GPUImage gpuImage) {
        return gpuImage.getBitmapWithFilterApplied();
    }
}
