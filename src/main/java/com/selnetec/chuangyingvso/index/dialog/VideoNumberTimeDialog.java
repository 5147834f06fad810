/*
 * Shows a centred, full-width confirmation that names the kind of work and the remaining count,
 * with cancel and confirm buttons. Both buttons dismiss the dialog. Only confirm then calls the
 * listener, and it does so after dismissing.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnetec.chuangyingvso.R;

/**
 * Tells an SVIP member how many works of a kind are left (0 albums, 1 cartoons, 2 words) before
 * one is used; confirm goes on through SureListener.
 */
public class VideoNumberTimeDialog extends BaseDialog {

    /**
     * Indexed by kind, so kind must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    private static final String[] KINDS = {"相册", "漫画", "文字"};

    /**
     * Shown exactly as given; the dialog never lowers it.
     */
    private int number;
    private int kind;
    private SureListener sureListener;

    public VideoNumberTimeDialog(@NonNull Context context, int number, int kind) {
        super(context, R.style.inputDialog);
        this.number = number;
        this.kind = kind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_number_time);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(120, 0, 120, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        TextView tv_content = findViewById(R.id.tv_content);
        // For kind 1 and number 5, the text names cartoons with 5 uses left and says this one will
        // use 1.
        tv_content.setText("SVIP剩余" + KINDS[kind] + "制作次数：" + number + "次\n本次制作将使用1次，确定制作吗？");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureListener != null) {
                    sureListener.OnSure();
                }
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set after show.
     */
    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void OnSure();
    }
}
