/*
 * Turns a template given as JSON into a playable video and opens it in PlayVideoActivity. initData
 * parses the template, then a chain of callbacks runs in order. First, missing fonts are
 * downloaded (searchFont, downloadFonts). Next, the template's finished video is downloaded to
 * local storage (downLoadMp3). Finally, goReview either opens that file directly or first burns in
 * subtitles. For subtitles, each text entry is rendered into an image on an io thread, and an
 * FFmpeg filter graph overlays those images during their time ranges while SynthesisVideoDialog
 * shows progress. mp4Local, list and the template bean are the state shared between these steps.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.index.bean.EditImageBean;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.dialog.SynthesisVideoDialog;
import com.selnetec.chuangyingvso.index.util.DownloadFontsUtils;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.SuperSpeakUtil;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.weight.CustomStokeTextView;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditImageLocalActivity extends BaseActivity {
    public static  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    EditImageTemplateBean editImageTemplateBean;
    private PosterPresenter posterPresenter;
    /**
     * Base frame size. getMyImg scales it by 1.5 and by each entry's sx/sy, so a factor of 1.0
     * gives 1080 by 1920 pixels.
     */
    private int width1=720,height1=1280;
    private LoadingDailog loadingDailog;
    /**
     * Scale factors of the most recent entry, overwritten on each getMyImg call.
     */
    float sx;float sy;
    /**
     * Copy of the template's entries; composeMp4AddSrt reads its last element.
     */
    private List<EditImageBean> list = new ArrayList<>();
    private String mp3Url;
    /**
     * Local video path. It stays empty until the download succeeds, and is replaced by the
     * subtitled output once FFmpeg finishes.
     */
    private String mp4Local = "";
    private List<FontsNewBean.ListBean.FontlistBean> list_font=null;
    /**
     * Number of font downloads that have reported onFinished, compared with list_font.size().
     */
    private int countNum = 0;
    /**
     * Scale that FFmpeg progress is mapped onto for the dialog bar. At 100, a reported 40 shows as
     * 40.
     */
    private int pro = 100;
    private SynthesisVideoDialog synthesisVideoDialog;
    /**
     * Becomes true once any template entry has type 4, and decides whether goReview runs FFmpeg.
     */
    private boolean haveSrt   =  false;
    /**
     * isPay, worksId and tid are only read from the intent and passed on to PlayVideoActivity.
     */
    private int isPay = 1;
    private int worksId = 0;//视频id
    private int tid = 0;//模板id
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_editimage_local);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        posterPresenter = new PosterPresenter(this);
        FileUtils.copyAssetsFileToSDcard();//把assets中的文件复制到SD卡
        initData();

    }

    @Override
    protected void initEvent() {
    }
    @Override
    public void onRequestData(int sort, String... data) {

    }
    public void initData() {
        list.clear();
        Intent intent1 = getIntent();
        String json = intent1.getStringExtra("JSON");
        // Missing extras fall back to isPay 1, worksId 0 and tid 0.
        isPay = intent1.getIntExtra("isPay",1);
        worksId = intent1.getIntExtra("worksId",0);
        tid = intent1.getIntExtra("tid",0);
        // The JSON must parse into a bean with a non-null list, because getList() is read right
        // after.
        editImageTemplateBean = new Gson().fromJson(json, EditImageTemplateBean.class);
        Log.e("jjlsadjfljasdf",new Gson().toJson(editImageTemplateBean));
        Log.e("jsdklfjlsdfdsf",new Gson().toJson(editImageTemplateBean.getList()));
        list.addAll(editImageTemplateBean.getList());
        searchFont();
        // Created before any download starts so that goReview and showVideoProgress can use it.
        // Cancelling it stops FFmpeg and closes this screen.
        synthesisVideoDialog = new SynthesisVideoDialog(getContext(),1);
        synthesisVideoDialog.setOnCancelListener(new SynthesisVideoDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                RxFFmpegInvoke.getInstance().exit();
                finish();
            }
        });
    }
    //下载字体
    private void searchFont() {
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(),editImageTemplateBean);
        // When getNeedFonts returns nothing, the flow goes straight to searchImg without a loading
        // dialog.
        if (list_font.size()>0){
            loadingDailog = showMessageLoadingDialog2(getContext().getResources().getString(R.string.loading_the_material));
            downloadFonts(list_font);
        }else {
            searchImg();
        }
    }
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        for (int i = 0; i < list_font.size(); i++) {
            // The file extension is the text after the last dot in the URL. For example,
            // ".../Song.ttf" is saved as fontDir + name + ".ttf", which setTextTypeface later
            // looks up by name.
            String[] b = list_font.get(i).getFonturl().split("\\.");
            String type = "."+b[b.length-1];
            // All downloads are started at once and may finish in any order.
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() +type, new XDownLoadCallBack() {
                @Override
                public void onstart() {
                }
                @Override
                public void onLoading(long total, long current, boolean isDown) {
                }
                @Override
                public void onSuccess(File result) {
                }
                @Override
                public void onFail(String error) {
                }
                @Override
                public void onFinished() {
                    // Only the callback that raises countNum to the font count goes on, so
                    // searchImg runs once after the last download reports finishing. onSuccess and
                    // onFail do nothing by themselves.
                    countNum++;
                    if (countNum == EditImageLocalActivity.this.list_font.size()) {
                        loadingDailog.dismiss();
                        searchImg();
                    }
                }
            });
        }
    }
    //检查字幕
    private void searchImg() {
        needDown.clear();
        // Every entry is checked, and haveSrt becomes true if any has type 4. It is never reset to
        // false here.
        for (int i = 0; i < editImageTemplateBean.getList().size(); i++) {
            if (editImageTemplateBean.getList().get(i).getType() == 4) {
                haveSrt = true;
            }
        }
        downLoadMp3();
    }
    //下载整个mp4视频
    private void downLoadMp3() {
        loadingDailog = showMessageLoadingDialog2(getContext().getResources().getString(R.string.loading));
        // The current time in milliseconds is part of the save path, so repeated runs use
        // different locations.
        String optPath = FileUtils.whiteMusicFolder + System.currentTimeMillis() + "/.mp4";

        // The source URL is the template's download_url. The request is asynchronous and continues
        // in the callbacks below.
        RequestParams requestParams = new RequestParams(editImageTemplateBean.getDownload_url());
        requestParams.setSaveFilePath(optPath);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // mp4Local is set only on success. The error branch shows a toast and closes the
                // loading dialog.
                mp4Local = optPath;
                loadingDailog.dismiss();
                goReview();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure mp4Local stays empty and the flow stops here, with the screen still
                // open.
                loadingDailog.dismiss();
                ToastUtil.showLong(getContext().getResources().getString(R.string.load_data_failed));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only closes the loading dialog.
                loadingDailog.dismiss();


            }

            @Override
            public void onFinished() {//成功  失败 都执行
            }

            @Override
            public void onWaiting() {


            }

            @Override
            public void onStarted() {


            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {


            }
        });
    }
    //预览合成的mp4
    private void goReview() {
        // With subtitles, this screen stays open while FFmpeg runs. Without them, the downloaded
        // file is opened as-is and this screen finishes.
        if (haveSrt){
            if (synthesisVideoDialog != null) {
                synthesisVideoDialog.show();
            }
            composeMp4AddSrt();
        }else {
            PlayVideoActivity.start(getContext(),mp4Local,isPay,worksId,tid);
            finish();
        }
    }
    //添加字幕
    private void composeMp4AddSrt() {
        // The last entry supplies the subtitle list and the position, colours, sizes and font
        // shared by every subtitle image.
        EditImageBean template = list.get(list.size()-1);
        // Rendering runs on an io thread and emits only onComplete. So when onComplete runs on the
        // main thread, each subtitle's srtImg, width and high have already been filled in.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                List<EditImageBean.SrtBean> mTypewritingBeanList = template.getSrtList();
                for (int i = 0; i < mTypewritingBeanList.size(); i++) {
                    EditImageBean.SrtBean typewritingBean = mTypewritingBeanList.get(i);
                    // getMyImg also writes the rendered view's width and height onto the bean; the
                    // scale step below depends on them.
                    String myImg = getMyImg(typewritingBean, template);
                    mTypewritingBeanList.get(i).setSrtImg(myImg);
                }
                template.setSrtList(mTypewritingBeanList);
                emitter.onComplete();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed render closes the dialog but leaves the screen open.
                        synthesisVideoDialog.dismiss();
                        ToastUtil.show(getContext().getResources().getString(R.string.load_data_failed));
                    }

                    @Override
                    public void onComplete() {
                        List<EditImageBean.SrtBean> srtBeans = template.getSrtList();
                        // The output file name uses the current milliseconds and sits in the same
                        // folder as the download.
                        String mixNameMp4Local = FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + ".mp4";
                        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
                        cmdlist.append("-i");
                        cmdlist.append(mp4Local);
                        cmdlist.append("-strict");
                        cmdlist.append("-2");
                        cmdlist.append("-vf");
                        String m = "";
                        // First part of the -vf graph: each image becomes a labelled, scaled
                        // source. With two entries the text is
                        // "movie=A,scale=300:80[mask1];movie=B,scale=300:80[mask2];".
                        for (int i = 0; i < srtBeans.size(); i++) {
                            EditImageBean.SrtBean bean = srtBeans.get(i);
                            String srtImg = bean.getSrtImg();


                            int width = bean.getWidth();
                            int high = bean.getHigh();
                            if (i == srtBeans.size() - 1) {
                                m = m + "movie=" + srtImg + ",scale=" + width + ":" + high + "[mask" + (i + 1) + "];";
                            } else {
                                m = m + "movie=" + srtImg + ",scale=" + width + ":" + high + "[mask" + (i + 1) + "];";
                            }
                        }
                        // Overlays are chained through numeric labels. The first overlay reads
                        // [10086], each one writes the next number, and that output is the next
                        // overlay's input: "[10086][mask1] overlay=...[10087];[10087][mask2]
                        // overlay=...[10088];".
                        int downLevel = 10086;
                        for (int i = 0; i < srtBeans.size(); i++) {
                            EditImageBean.SrtBean bean = srtBeans.get(i);
                            // 图片全部在同一位置叠加
                            double dLeft = template.getLeft();
                            double dTop = template.getTop();
                            // Template left and top are scaled by the same 1.5 factor used for the
                            // 720x1280 base frame, so a left of 100 becomes 150.0 in the filter.
                            double left = dLeft * 1.5;
                            double top = dTop * 1.5;
                            float startTime = bean.getStartTime();
                            float endTime = bean.getEndTime();
                            // 在指定时间范围内显示水印
                            m = m + "[" + downLevel + "][mask" + (i + 1) + "] overlay=" + left + ":" + top + ":" + "enable='between (t," + startTime + "," + endTime + ")'[" + (downLevel+1) + "];";
                            downLevel++;

                        }
                        // Removes the final ';'. This requires at least one subtitle entry,
                        // because an empty list leaves m empty.
                        m = m.substring(0, m.length() - 1);

                        cmdlist.append(m);
                        // The ultrafast preset trades output size for encoding speed.
                        cmdlist.append("-preset");
                        cmdlist.append("ultrafast");
                        cmdlist.append(mixNameMp4Local);
                        String[] commands = cmdlist.build();


                        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {

                            @Override
                            public void onFinish() {
                                // On success the output replaces mp4Local, and the player opens
                                // with the same passed-through values.
                                synthesisVideoDialog.dismiss();
                                showVideoProgress(100);
                                mp4Local = mixNameMp4Local;
                                PlayVideoActivity.start(getContext(),mp4Local,isPay,worksId,tid);
                                finish();
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                                // Only values from 1 to 99 are forwarded; onFinish sets 100
                                // instead.
                                if (progress > 0 && progress < 100) {
                                    showVideoProgress((int) (((float) progress / 100) * pro));
                                }
                            }

                            @Override
                            public void onCancel() {
                                synthesisVideoDialog.dismiss();
                                ToastUtil.show(getContext().getResources().getString(R.string.cancel_success));
                            }

                            @Override
                            public void onError(String message) {
                                synthesisVideoDialog.dismiss();
                                ToastUtil.show("服务开小差了 "+message);
                            }
                        });
                    }
                });
    }

    private String getMyImg(EditImageBean.SrtBean bean, EditImageBean template) {
        sx = bean.getSx();
        sy = bean.getSy();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Image size in pixels is the 720x1280 base times 1.5 times sx and sy, so sx 0.5 gives 540
        // wide. The height only affects the first layout; layoutView then sizes the view to its
        // content.
        int width = (int) (width1 * 1.5 * sx);
        int height = (int) (height1 * 1.5 * sy);
        View view = LayoutInflater.from(this).inflate(R.layout.view_stoketextview, null, true);
        CustomStokeTextView title = view.findViewById(R.id.tv_title);
        title.setTextContent(bean.getTextContent());
        title.setTextColor(Color.parseColor(template.getTxtColor()));
        // Sizes arrive as strings like "36px". That gives 36, scaled by 1.5 to 54 px and then
        // converted to sp. Stroke width on the next line is handled the same way.
        title.setTextSize(DensityUtil.px2sp(getContext(),1.5f * Float.parseFloat(template.getTxtSize().split("px")[0])));
        title.setStrokeWidth(DensityUtil.px2sp(getContext(),1.5f * Float.parseFloat(template.getmStrokeWidth().split("px")[0])));
        title.setStrokeColor(Color.parseColor(template.getmStrokeColor()));
        setTextTypeface(title, template.getFontname());
        layoutView(view, width, height);
        // These are the sizes after layoutView, so they match the saved image and feed the FFmpeg
        // scale step.
        bean.setWidth(view.getWidth());
        bean.setHigh(view.getHeight());
        String s = SuperSpeakUtil.viewSaveToImage(view, false);
        return s;
    }
    /**
     * The view is never attached to a window, so it is measured and laid out by hand before being
     * drawn to an image. Width is fixed exactly, and height follows the content up to 10000 px.
     */
    private void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,View.MeasureSpec.AT_MOST);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    }
    //    设置字体
    public void setTextTypeface(CustomStokeTextView mTextView, String face) {
        // Looks for a downloaded font named after face, trying .ttf, .otf, .woff and then .TTF,
        // and uses the first file that exists. "default" selects the system default. If no file
        // exists, the view keeps its current typeface. Exceptions, including a null face, are
        // printed and ignored.
        try {
            if (face.equals("default")){
                mTextView.setTypeFace(Typeface.DEFAULT);
                return;
            }
            String pathTTF = App.fontDir+ face +  ".ttf";
            File fileTTF = new File(pathTTF);
            if (fileTTF.exists()) {
                Typeface typeface = Typeface.createFromFile(pathTTF);
                mTextView.setTypeFace(typeface);
                return;
            }
            String pathOTF = App.fontDir + face + ".otf";
            File fileOTF= new File(pathOTF);
            if (fileOTF.exists()){
                Typeface typeface = Typeface.createFromFile(pathOTF);
                mTextView.setTypeFace(typeface);
                return;
            }
            String pathWOFF= App.fontDir + face +".woff";
            File fileWOFF = new File(pathWOFF);
            if (fileWOFF.exists()){
                Typeface typeface = Typeface.createFromFile(pathWOFF);
                mTextView.setTypeFace(typeface);
                return;
            }
            String pathTTFUpper = App.fontDir + face + ".TTF";
            File fileTTFUpper = new File(pathTTFUpper);
            if (fileTTFUpper.exists()){
                Typeface typeface = Typeface.createFromFile(pathTTFUpper);
                mTextView.setTypeFace(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVideoProgress(int progress) {
        if (synthesisVideoDialog != null) {
            synthesisVideoDialog.showProgressBar(progress);
        }
    }
    @Override
    public void onSuccess(int sort, Object info, int msg) {
        super.onSuccess(sort, info, msg);

    }
    /**
     * @param json   模板数据
     * @param isPay
     * @param worksId 视频id
     * @param tid 模板id
     */
    public static void start(Context context, String json,int isPay ,int worksId,int tid) {
        // These extra keys match the ones read in initData.
        Intent intent = new Intent(context, EditImageLocalActivity.class);
        intent.putExtra("JSON",json);
        intent.putExtra("isPay",isPay);
        intent.putExtra("worksId",worksId);
        intent.putExtra("tid",tid);
        context.startActivity(intent);

    }
    /**
     * Cleared in searchImg. It is declared down here, but field initializers run at construction,
     * so it exists before any callback.
     */
    List<EditImageBean> needDown = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any FFmpeg run still in progress when the screen is destroyed.
        RxFFmpegInvoke.getInstance().exit();

    }
}
