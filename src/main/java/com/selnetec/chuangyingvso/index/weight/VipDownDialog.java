/*
 * A dialog anchored at the bottom of the screen across the full width, with a close button, a
 * confirm button and a business-permission link. Every click dismisses it first. Close only plays
 * an animation, confirm also posts a sticky "VipDownTemplate" event, and the link opens
 * VipManagerActivity with a "company" extra. setShowBusiness can toggle the link only after
 * onCreate has bound the views.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;

import org.greenrobot.eventbus.EventBus;

public class VipDownDialog extends Dialog {
    @BindView(R.id.close_dialog)
    ImageView closeDialog;
    @BindView(R.id.confirm_down_btn)
    RelativeLayout confirmDownBtn;
    @BindView(R.id.need_business_per_btn)
    TextView needBusinessPerBtn;
    private Context context;
    private Animation animation;

    /**
     * Before onCreate binds the views, the field is null and the call does nothing; INVISIBLE
     * keeps the link's layout space.
     */
    public void setShowBusiness(boolean show){
        if(needBusinessPerBtn != null){
            needBusinessPerBtn.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        }
    }


    public VipDownDialog(@NonNull Context context) {
        super(context, R.style.business_dialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_down_work_hint_layout);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        // Bottom gravity, full width and y = 0 place the dialog flush against the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
        dialogWindowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttributes.y = 0;
        dialogWindow.setAttributes(dialogWindowAttributes);
        // A single animation instance is loaded once and shared by the close and confirm buttons.
        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.click_anim);
    }

    @OnClick({R.id.close_dialog, R.id.confirm_down_btn, R.id.need_business_per_btn})
    public void onViewClicked(View view) {
        // Dismissing before the switch makes every button close the dialog, so the animations
        // start on views that are already leaving the screen.
        dismiss();
        switch (view.getId()) {
            case R.id.close_dialog:
                closeDialog.startAnimation(animation);
                break;
            case R.id.confirm_down_btn:
                confirmDownBtn.startAnimation(animation);
                // The event is sticky, so a subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(new MessageEvent("VipDownTemplate",null));
                break;
            case R.id.need_business_per_btn:
                Intent mainActivityIntent = new Intent(context, VipManagerActivity.class);
                // The extra uses "company" as both its key and its value.
                mainActivityIntent.putExtra("company","company");
                context.startActivity(mainActivityIntent);
                break;
            default:
                break;
        }
    }
}
