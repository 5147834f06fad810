package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;

/**
 * The dialogs of this package share the base of index.weight.
 */
public class BaseDialog extends com.selnetec.chuangyingvso.index.weight.BaseDialog {

    /**
     * Passes themeResId unchanged to the shared base.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
