/*
 * Shows download progress as a percent bar and a size label, fed from outside through setTotal,
 * setMessage and setUploadFinish. Each of those stores values and sends a message to a Handler
 * created with the dialog, whose handleMessage writes to the views. setTotal should come first,
 * since setMessage divides by the stored total.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;

public class DownLoadDialog extends BaseDialog {

    /**
     * 进度条
     */
    public TasksCompletedView uploadBar;
    private TextView uploadNum_txt;
    private TextView uploadNum;
    /** 对话框的布局资源 */
    private int resLayout;

    private float currentSize;//当前的大小
    private float totalSize;//总大小
    private String currentSizeStr;
    private String totalSizeStr;

    public DownLoadDialog(Context context, int themeResId,  int resLayout) {
        super(context, themeResId);
        this.resLayout = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(resLayout);
        dialogMain = (FrameLayout) findViewById(R.id.dialogMain);
        uploadBar = (TasksCompletedView) findViewById(R.id.uploadBar);
        uploadNum = (TextView) findViewById(R.id.uploadNum);
        uploadNum_txt= (TextView) findViewById(R.id.uploadNum_txt);
        uploadNum_txt.setText("正在下载");
        // Before any update, this shows the raw float fields, such as 0.0/0.0.
        uploadNum.setText(currentSize+"/"+totalSize);
        uploadBar.setProgress(0);

        // Tapping the size label closes the dialog.
        uploadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * 外部控制进度改变，更新进度
     *
     * @param progress 当前已下载的大小
     */
    public void setMessage(long progress) {
        currentSize=progress;
        currentSizeStr= App.kbToMb(progress);
        // Float division, then rounding: 512 of 2048 gives 25. A zero total gives NaN or infinity,
        // which Math.round turns into 0 or Integer.MAX_VALUE, and the clamp then yields 0 or 100.
        int percent= Math.round(currentSize /totalSize*100);

        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }

        // The handler reads the percent from arg1.
        Message msg = handler.obtainMessage(1, percent);
        msg.arg1 = percent;
        msg.sendToTarget();

    }

    public void setTotal(long total){
        totalSize=total;
        totalSizeStr=App.kbToMb(total);
        Message msg = handler.obtainMessage(2, total);
        msg.arg1 = 1;
        msg.sendToTarget();
    }

    public void setUploadFinish(String result){
        Bundle b = new Bundle();
        b.putString("finish",result);
        Message msg = handler.obtainMessage(4);
        msg.setData(b);
        msg.sendToTarget();
    }

    public void customShow(boolean anim) {
        if (anim) {
            super.showAnim(300);
        } else {
            super.showAnim(0);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog. What 1
     * updates the bar and size label, 2 changes only the heading, and 4 shows the finish text and
     * dismisses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadBar.setProgress(msg.arg1);
                    uploadNum.setText(currentSizeStr+"/"+totalSizeStr);
                    break;
                case 2:
                    uploadNum_txt.setText("正在下载视频");
                    break;
                case 4:
                    uploadNum_txt.setText(msg.getData().getString("finish"));
                    dismiss();
                    break;

                default:
                    break;
            }

        }

    };
}
