/*
 * Adds nothing to MouldWorksAdapter: rows bind, label and show tv_render exactly as they do there,
 * under a separate type.
 */
package com.selnetec.chuangyingvso.ai.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.selnetec.chuangyingvso.ai.bean.AiWorkTempleBean;

import java.util.List;

/**
 * AI 幻字作品列表，条目与 AI 写真作品相同（tv_render 为重新渲染）。
 */
public class PhantomCharacterMouldWorksAdapter extends MouldWorksAdapter {

    public PhantomCharacterMouldWorksAdapter(Context context, int layoutResId, @Nullable List<AiWorkTempleBean.WorkTempleItemBean> data) {
        super(context, layoutResId, data);
    }
}
