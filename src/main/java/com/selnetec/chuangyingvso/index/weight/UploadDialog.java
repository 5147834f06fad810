/*
 * Shows an upload progress dialog with a progress bar, a "current/total" counter and a status
 * label, all taken from a caller-supplied layout. The public setters store values and post
 * numbered messages to a Handler, which applies each change to the views on the thread that built
 * the dialog. A finish message closes the dialog after a second, but only once current equals
 * total. A failure message shows a toast and closes the dialog at once.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.util.SmartToast;

public class UploadDialog extends BaseDialog {

    public TasksCompletedView uploadBar;
    private TextView uploadNum;
    private TextView uploadNum_txt;
    private int progress;
    private int number;
    private int resLayout;//布局id
    private int currentImage;//当前完成
    private int totalImage;//总的数量
    private String msg;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the dialog, and the view updates below run there. The what codes match the
     * setters: 1 progress, 2 and 3 counter, 4 finish, 5 label, 6 failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int res = msg.arg1;
                    uploadBar.setProgress(msg.arg1);
                    break;
                case 2:
                    // Reads the fields rather than the message payload, so the text shows whatever
                    // currentImage and totalImage hold when the message is handled.
                    uploadNum.setText(currentImage + "/" + totalImage);
                    break;
                case 3:
                    uploadNum.setText(currentImage + "/" + totalImage);
                    break;
                case 4:
                    uploadNum.setText(msg.getData().getString("finish"));
                    // Shows the finish text for a second without blocking the main thread.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the delayed task runs, not when the message arrived:
                            // with 3/5 the dialog stays open, and with 5/5 it closes.
                            if (currentImage == totalImage) {
                                dismiss();
                            }
                        }
                    }, 1 * 1000);
                    break;
                case 5:
                    uploadNum_txt.setText(msg.getData().getString("flag"));
                    break;
                case 6:
                    SmartToast.showText(msg.getData().getString("msg"));
                    dismiss();
                    break;
            }
        }

    };


    /**
     * Leaves currentImage, totalImage and msg at their defaults, so onCreate shows "0/0" and sets
     * the label from a null msg.
     */
    public UploadDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.resLayout = resLayout;
    }

    public UploadDialog(Context context, int theme, int resLayout, int currentImage, int totalImage,
                        String msg) {
        super(context, theme);
        this.resLayout = resLayout;
        this.currentImage = currentImage;
        this.totalImage = totalImage;
        this.msg = msg;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain dialogMain, uploadBar, uploadNum and uploadNum_txt, since each
        // is looked up and used without a null check.
        setContentView(resLayout);
        dialogMain = (FrameLayout) findViewById(R.id.dialogMain);
        uploadBar = (TasksCompletedView) findViewById(R.id.uploadBar);
        uploadNum = (TextView) findViewById(R.id.uploadNum);
        uploadNum_txt = (TextView) findViewById(R.id.uploadNum_txt);
        uploadNum_txt.setText(msg);
        uploadNum.setText(currentImage + "/" + totalImage);
        uploadBar.setProgress(0);//初始化进度条
        uploadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Sets the label directly instead of through the handler, so it must run on the dialog's
     * thread and after onCreate has assigned uploadNum_txt.
     */
    public void setUploadNum_txtMsg(String s) {
        uploadNum_txt.setText(s);
    }

    public void setUploadNumVisible(int flag) {
        uploadNum.setVisibility(flag);
    }

    /* 移动进度条方法 */
    public void setMessage(int jindu) {
        // Clamps to 0..100 before posting, so 130 becomes 100 and -5 becomes 0. The handler reads
        // arg1, so the value is put there as well as into obj.
        if (jindu > 100)

            jindu = 100;
        else if (jindu < 0)
            jindu = 0;
        Message ms = handler.obtainMessage(1, jindu);
        ms.arg1 = jindu;
        ms.sendToTarget();
    }

    /* 获取当前的进度 */
    public int getMessage() {
        return progress;
    }


    public void setCurrentImage(int currentImage) {
        this.currentImage = currentImage;
        handler.obtainMessage(2, this.currentImage).sendToTarget();
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
        handler.obtainMessage(3, this.totalImage).sendToTarget();
    }

    public void setUploadFinish(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("finish", message);
        Message msg = handler.obtainMessage(4);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void setUploadFlag(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", msg);
        Message m = handler.obtainMessage(5);
        m.setData(bundle);
        m.sendToTarget();
    }

    public void setUploadFaild(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        Message msg = handler.obtainMessage(6);
        msg.setData(bundle);
        msg.sendToTarget();
    }


    /**
     * Passes 300 to showAnim when flag is true and 0 when it is false.
     */
    public void customShow(boolean flag) {
        if (flag) {
            super.showAnim(300);
        } else {
            super.showAnim(0);
        }
    }

    /**
     * Resets currentImage to 0 after dismissing, so a reused dialog starts its count again while
     * totalImage is kept.
     */
    public void customClose() {
        super.dismiss();
        this.currentImage = 0;
    }
}
