/*
 * Lists the fonts in App.fonts and, on a tap, either hands an already downloaded font to
 * OnFontSetCallBack or asks whether to download it. Confirming shows an UploadDialog and starts an
 * AsyncTask whose background step begins an xUtils download into App.fontDir. Progress feeds the
 * dialog, and success closes it, refreshes the list and hands the new file to the callback.
 * fontPath and name, set by the last tap, are shared with the download.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.adapter.FontsSelectPotserAdapter;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FontsSelectView extends LinearLayout implements AdapterView.OnItemClickListener, com.bigkoo.alertview.OnItemClickListener, OnDismissListener {

    private ListViewEx listView;
    private FontsSelectPotserAdapter adapter;
    private Context context;
    private int index;
    private OnFontSetCallBack onFontSetCallBack;
    private String fontPath = "";
    private String fontName = "";
    private String name;
    private UploadDialog uploadDialog;
    private AlertView mAlertView;

    public void setOnFontSetCallBack(OnFontSetCallBack onFontSetCallBack) {
        this.onFontSetCallBack = onFontSetCallBack;
    }

    /**
     * Only this constructor builds the list; the attribute constructors leave the view empty.
     */
    public FontsSelectView(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        initData();
    }

    public FontsSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FontsSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initData() {
        listView = new ListViewEx(context);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        listView.setLayoutParams(params);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        adapter = new FontsSelectPotserAdapter(App.fonts, context);
        listView.setAdapter(adapter);
        addView(listView);
    }

    /**
     * ListView 的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FontsNewBean.ListBean.FontlistBean fontlistBean = App.fonts.get(position);
        fontPath = fontlistBean.getFonturl();
        if (fontPath == null) {
            return;
        }
        // The local file name is the display name plus the url's extension: a url ending in
        // kai01.ttf with the name Kai gives fontName kai01.ttf and name Kai.ttf.
        fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1, fontPath.length());
        //用字体名加上原文件的后缀作为本地文件名
        name = fontlistBean.getName() + "." + fontName.substring(fontName.lastIndexOf(".") + 1);
        boolean exits = adapter.judgeFontExits(name);
        if (!exits) {
            //弹出对话框询问是否下载该字体
            mAlertView = new AlertView("未下载字体", "本地未检测到对应字体，是否下载字体", "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
            mAlertView.show();
        } else {
            // The callback must be set before any tap. It receives the full path and the name up
            // to its first dot, so Kai.ttf passes Kai.
            onFontSetCallBack.setFontTypeface(App.fontDir + name, name.split("\\.")[0]);
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 0, the single 确定 button, starts the download.
        if (position == 0) {
            mAlertView.dismiss();
            uploadDialog = new UploadDialog(context, R.style.customDialog,
                    R.layout.dialpg_uploadfile, 1, 1, "正在下载");
            uploadDialog.customShow(true);
            MyTask<Integer> integerMyTask = new MyTask<>();
            integerMyTask.execute();

        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * 使用xUtils网络框架下载
     */
    private void downloadFile() {
        //创建xUtils请求参数，传入url,和文件写入地址路径
        RequestParams requestParams = new RequestParams(fontPath);
        // Saves straight to App.fontDir + name, the same path the adapter check and the callback
        // use.
        requestParams.setSaveFilePath(App.fontDir + name);

        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            // Progress is current divided by total as floats, times 100, truncated to int: 300 of
            // 1200 gives 25.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //加载进度

                uploadDialog.setMessage((int) (((float) current / total) * 100));
            }

            @Override
            public void onSuccess(File result) {
                //成功写入后关闭进度对话框
                uploadDialog.dismiss();
                ToastUtil.show("下载成功");
                adapter.notifyDataSetChanged();
                // Refreshes the list after the file is written, then passes the saved path and the
                // name before its first dot.
                onFontSetCallBack.setFontTypeface(result.getPath(), name.split("\\.")[0]);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil.show("下载失败，请检查网络和SD卡");
                uploadDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * doInBackground calls downloadFile on the task's worker thread and returns null; onPreExecute
     * and onPostExecute only call super.
     */
    class MyTask<T> extends AsyncTask<Void, Integer, Integer> {
        public MyTask() {
            Log.e("drdrdr","dsadasda");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            //在后台线程发起下载
            downloadFile();
            return null;
        }
    }
}
