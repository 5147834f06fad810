/*
 * Connects TemplatePreviewActivity's single list field to the recycle_list view, and clears it
 * again. The one-argument constructor searches the activity's decor view, and the lookup throws if
 * the id is missing or the view is not a ViewPagerRecycleView. unbind nulls both its own target
 * and the activity field; a second call throws IllegalStateException.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.ViewPagerRecycleView;

public class TemplatePreviewActivity_ViewBinding implements Unbinder {

    private TemplatePreviewActivity target;

    @UiThread
    public TemplatePreviewActivity_ViewBinding(TemplatePreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TemplatePreviewActivity_ViewBinding(TemplatePreviewActivity target, View source) {
        this.target = target;

        target.recycleList = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recycleList'", ViewPagerRecycleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplatePreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleList = null;
    }
}
