package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnetec.chuangyingvso.R;

/**
 * Speech volume picker. Progress is in tenths: 10 is volume 1.0, from 0.1 to 3.0.
 */
public class VolumeSeekbarDialog extends BaseDialog {

    private static final int MIN = 1;
    private static final int MAX = 30;

    private int volumeProgress = 10;
    private TextView tv_value;
    private OnClickBottomListener onClickBottomListener;

    public VolumeSeekbarDialog(@NonNull Context context) {
        super(context, R.style.inputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_volume_seekbar);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(120, 0, 120, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        tv_value = findViewById(R.id.tv_value);
        SeekBar seekBar = findViewById(R.id.seekBar);
        // SeekBar counts from 0, so the minimum is added back.
        seekBar.setMax(MAX - MIN);
        seekBar.setProgress(volumeProgress - MIN);
        showValue();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeProgress = progress + MIN;
                showValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    private void showValue() {
        tv_value.setText("音量：" + volumeProgress / 10f);
    }

    public void setVolumeProgress(int volumeProgress) {
        this.volumeProgress = Math.max(MIN, Math.min(MAX, volumeProgress));
    }

    public int getVolumeProgress() {
        return volumeProgress;
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
