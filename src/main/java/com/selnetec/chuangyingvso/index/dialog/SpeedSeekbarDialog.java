package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Speech speed picker. Progress is in tenths: 10 is speed 1.0, from 0.2 to 3.0.
 */
public class SpeedSeekbarDialog extends TenthsSeekbarDialog {

    public SpeedSeekbarDialog(@NonNull Context context) {
        // Minimum 2 tenths, so the slowest speed is 0.2.
        super(context, 2, "语速：");
    }

    public void setSpeedProgress(int speedProgress) {
        // Clamped to 2..30, so 35 is stored as 30.
        setProgress(speedProgress);
    }

    public int getSpeedProgress() {
        return progress;
    }
}
