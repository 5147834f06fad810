/*
 * Turns a FilterEffect into a GPUImage filter for rendering. A null effect or the NORMAL type
 * gives a plain pass-through GPUImageFilter. Every other handled type becomes a
 * GPUImageLookupFilter: its intensity is taken from the effect's 0–100 degree, and its lookup
 * bitmap is decoded from a drawable chosen by type. Types with no case, such as MORE, ADJUSTMENT
 * and BY_12, end in an IllegalStateException.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.FilterEffect;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class GPUImageFilterTools {

    /**
     * Each constant except MORE and ADJUSTMENT is a filter style; BY_12 is declared but has no
     * case in getFilter.
     */
    public enum FilterType {
        MORE, ADJUSTMENT, NORMAL, BY_0, BY_1, BY_2, BY_3, BY_4, BY_5, BY_6, BY_7, BY_8,
        BY_9, BY_10, BY_11, BY_12, BY_13, BY_15, BY_16, BY_17, BY_18, BY_20, BY_21, BY_86
    }

    public static GPUImageFilter getFilter(Context context, final FilterEffect filterEffect) {
        if (filterEffect == null) {
            return new GPUImageFilter();
        }
        FilterType type = filterEffect.getType();
        // NORMAL is handled before the lookup filter is built, so no lookup bitmap is decoded for
        // the original look.
        if (type.equals(FilterType.NORMAL)) {
            return new GPUImageFilter();
        }
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        // The degree sets the blend strength. For example, degree 100 gives 1.0 and degree 50
        // gives 0.5.
        lookupFilter.setIntensity(range(filterEffect.getDegree(), 0.0f, 1.0f));
        switch (filterEffect.getType()) {
            case BY_0:
                // Each call decodes a new bitmap from resources, so each returned filter has its
                // own lookup image.
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_zx));
                return lookupFilter;
            case BY_1:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_cf));
                return lookupFilter;
            case BY_2:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_ljp));
                return lookupFilter;
            case BY_3:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_jq));
                return lookupFilter;
            case BY_4:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_lm));
                return lookupFilter;
            case BY_5:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_qs));
                return lookupFilter;
            case BY_6:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_hs));
                return lookupFilter;
            case BY_7:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_zg));
                return lookupFilter;
            case BY_8:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_xt));
                return lookupFilter;
            case BY_9:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_tq));
                return lookupFilter;
            case BY_10:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_bo));
                return lookupFilter;
            case BY_11:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_qsn));
                return lookupFilter;
            case BY_13:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_cx));
                return lookupFilter;
            case BY_15:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_gf));
                return lookupFilter;
            case BY_16:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_xx));
                return lookupFilter;
            case BY_17:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_hb));
                return lookupFilter;
            case BY_18:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_yl));
                return lookupFilter;
            case BY_20:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ilter_hy));
                return lookupFilter;
            case BY_21:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_zm));
                return lookupFilter;
            case BY_86:
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_qx));
                return lookupFilter;
        }
        // Reached for enum values that have no case above, including MORE, ADJUSTMENT and BY_12.
        throw new IllegalStateException("No filter of that type!");
    }

    private static float range(final int percentage, final float start, final float end) {
        // Linear map of a percentage onto start..end. With start 0 and end 1, degree 75 gives
        // 0.75. There is no clamping, so degrees above 100 give values above 1.
        return (end - start) * percentage / 100.0f + start;
    }

}
