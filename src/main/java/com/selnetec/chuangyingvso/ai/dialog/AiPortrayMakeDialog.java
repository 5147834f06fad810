/*
 * Bottom panel for making an AI portrait. Tapping the face image asks the listener to add a
 * picture. The caller later passes the checked image address through setImgUrl, and the make
 * button hands that address to the listener. setImgUrl may be called before or after the dialog is
 * created, because showImg loads only once imgFace exists and runs again from onCreate.
 */
package com.selnetec.chuangyingvso.ai.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cykjlibrary.util.ToastUtil;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.dialog.BaseDialog;
import com.selnetec.chuangyingvso.index.util.StringUtils;

/**
 * AI 写真制作面板：添加人物头像，通过人脸检测后点制作。制作后面板不关闭，购买弹窗以它为锚点。
 */
public class AiPortrayMakeDialog extends BaseDialog {
    private AddImgListener addImgListener;
    private String imgUrl;
    private ImageView imgFace;

    public AiPortrayMakeDialog(Context context) {
        super(context, R.style.inputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_portray_make);
        Window win = getWindow();
        // Anchored to the bottom of the screen and stretched to full width.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        imgFace = findViewById(R.id.img_face);
        // Shows an address that was set before the first show, since setImgUrl could not load it
        // while imgFace was still null.
        showImg();
        imgFace.setOnClickListener(v -> {
            if (addImgListener != null) {
                addImgListener.OnAddImg();
            }
        });
        findViewById(R.id.tv_make).setOnClickListener(v -> {
            // With no address set, only a toast appears and the listener is not called.
            if (StringUtils.isEmpty(imgUrl)) {
                ToastUtil.show("请先添加人物头像");
            } else if (addImgListener != null) {
                addImgListener.OnMake(imgUrl);
            }
        });
    }

    /**
     * 人脸检测通过的头像地址。
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        showImg();
    }

    private void showImg() {
        if (imgFace != null && StringUtils.isNotEmpty(imgUrl)) {
            Glide.with(getContext()).load(imgUrl).into(imgFace);
        }
    }

    public void setAddImgListener(AddImgListener addImgListener) {
        this.addImgListener = addImgListener;
    }

    public interface AddImgListener {
        void OnAddImg();

        void OnMake(String imgUrl);
    }
}
