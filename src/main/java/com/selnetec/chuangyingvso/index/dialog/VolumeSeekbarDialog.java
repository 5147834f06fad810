package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Speech volume picker. Progress is in tenths: 10 is volume 1.0, from 0.1 to 3.0.
 */
public class VolumeSeekbarDialog extends TenthsSeekbarDialog {

    public VolumeSeekbarDialog(@NonNull Context context) {
        // Minimum 1 tenth, so the lowest volume is 0.1.
        super(context, 1, "音量：");
    }

    public void setVolumeProgress(int volumeProgress) {
        // Clamped to 1..30, so 0 is stored as 1.
        setProgress(volumeProgress);
    }

    public int getVolumeProgress() {
        return progress;
    }
}
