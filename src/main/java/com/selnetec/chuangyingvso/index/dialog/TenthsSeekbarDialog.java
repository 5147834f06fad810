/*
 * Shows a centred seekbar whose value is kept as an int in tenths in the shared progress field,
 * and labels it with that value divided by ten. Subclasses give the minimum and label and read or
 * set progress through this class. setProgress clamps into min..30 and belongs before show, since
 * onCreate reads the field only once to place the thumb. Cancel dismisses the dialog; confirm
 * calls the listener but leaves the dialog open.
 */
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
 * Base of the speech speed and volume pickers. Progress is in tenths: 10 is 1.0, from the minimum to 3.0.
 */
public abstract class TenthsSeekbarDialog extends BaseDialog {

    /**
     * Upper bound in tenths, so 30 means 3.0.
     */
    private static final int MAX = 30;

    private final int min;
    private final String label;
    protected int progress = 10;
    private TextView tv_value;
    private OnClickBottomListener onClickBottomListener;

    TenthsSeekbarDialog(@NonNull Context context, int min, String label) {
        super(context, R.style.inputDialog);
        this.min = min;
        this.label = label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seekbar);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(120, 0, 120, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        tv_value = findViewById(R.id.tv_value);
        SeekBar seekBar = findViewById(R.id.seekBar);
        // SeekBar counts from 0, so the minimum is added back.
        seekBar.setMax(MAX - min);
        // Shifts into the bar's 0-based range: with min 2 and progress 10, the max is 28 and the
        // thumb sits at 8.
        seekBar.setProgress(progress - min);
        showValue();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar position 8 with min 2 stores 10, which is shown as 1.0. This also fires for
                // the programmatic setProgress above.
                TenthsSeekbarDialog.this.progress = progress + min;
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
                // The dialog is not dismissed here, so the listener must close it if needed.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    private void showValue() {
        tv_value.setText(label + progress / 10f);
    }

    void setProgress(int progress) {
        // Clamps into range: with min 1, an input of 0 becomes 1 and 45 becomes 30.
        this.progress = Math.max(min, Math.min(MAX, progress));
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
