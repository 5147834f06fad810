package com.selnetec.chuangyingvso.index.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * Base of the app's dialogs; showAnim shows the dialog and fades its dialogMain panel in.
 */
public class BaseDialog extends Dialog {
    /** The dialog's main panel, set by subclasses after setContentView. */
    protected FrameLayout dialogMain;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * show() runs first so the panel is attached before it fades. With no dialogMain, or a
     * duration of 0 or less, the dialog appears without a fade.
     */
    protected void showAnim(int duration) {
        show();
        if (dialogMain != null && duration > 0) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            dialogMain.startAnimation(animation);
        }
    }
}
