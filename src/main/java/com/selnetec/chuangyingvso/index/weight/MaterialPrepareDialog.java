/*
 * A non-cancelable dialog that runs a linear-interpolated animation on an image and sets the
 * owning activity window's alpha to 0.3 while shown; disMissDialog closes it and restores alpha
 * 1.0. The context must be an Activity, since both places cast it.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.selnetec.chuangyingvso.R;

/**
 * 编辑项目时，素材准备系统类
 */
public class MaterialPrepareDialog extends Dialog {

    private Context context;
    private Animation animation = null;
    private ImageView imageView;

    public MaterialPrepareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_prepare);
        imageView = (ImageView) findViewById(R.id.rotate_imageView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);

        // The linear interpolator keeps the animation's rate even across each cycle.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.prepare_anim);
        animation.setInterpolator(new LinearInterpolator());

        imageView.startAnimation(animation);
    }

    /**
     * animation is assigned in onCreate, so this must not be called before the dialog has first
     * been shown.
     */
    public void stopAnimation() {
        if(animation.hasStarted())
        {
            animation.cancel();
        }
    }

    /**
     * 取消时删除dialog，且对父布局取消模糊效果
     */
    public void disMissDialog(){
        dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1.0f; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
