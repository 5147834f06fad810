/*
 * Builds and edits a video template overlay on a fixed 16:9 or 9:16 frame whose stickers are kept
 * in step with a list of template items. Setup runs in order: the frame is sized to the screen,
 * the ratio between screen frame and output video is computed, missing fonts and then missing
 * images are downloaded, and finally showImage adds one sticker per item. The list index of each
 * item matches the child index of its sticker in imgFrameBg, and the setters, deleteView and
 * measureViewLocation all depend on that. getData converts the sticker positions back into
 * template units before handing the list out.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.EditImageBean;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.util.DownloadFontsUtils;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.KeyBoardUtils;
import com.selnetec.chuangyingvso.index.util.SoftKeyBoardListener;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.SuperSpeakUtil;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.view.EditVideoActivity;
import com.selnetec.chuangyingvso.index.weight.CustomStokeTextView;
import com.selnetec.chuangyingvso.index.weight.DottedLine;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGStickerImageView;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGStickerTextView;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGStickerView;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives sticker callbacks from the frame: text selection, touch start and end for the guide
 * lines, and deletions that must be mirrored in the item list.
 */
public class EditVideoFragment extends BaseFragment implements IMGStickerImageView.CallBack, IMGStickerTextView.SetPosition, IMGView.DeleteViewBack {



    @BindView(R.id.img_frame_bg)
    IMGView imgFrameBg;
    @BindView(R.id.line1)
    DottedLine line1;
    @BindView(R.id.line2)
    DottedLine line2;
    @BindView(R.id.layout_line_bg)
    RelativeLayout layout_line_bg;
    /**
     * Height ratio of on-screen frame to output video (for example, 1000 / 1280 ≈ 0.78). Because
     * it is static, every instance shares it.
     */
    public static float hbili;
    /**
     * Width ratio of on-screen frame to output video, set by setFenBianLv and used to scale
     * template units to pixels and back.
     */
    public static float wbili;
    private EditImageTemplateBean editImageTemplateBean;
    /**
     * Item list kept index-aligned with imgFrameBg's children. After initData it is the same list
     * object the template bean holds.
     */
    private List<EditImageBean> list = new ArrayList<>();
    /**
     * Static layout params shared by the frame and the guide-line layer. Both views get this one
     * object, so they always have the same size and margin.
     */
    public static RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    private int width1;//图片加载框的实际宽度
    private int height1;//图片加载框的实际高度

    /**
     * Fonts the template needs that still have to be downloaded. Its size is the target count for
     * countNum.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;


    /**
     * Counts finished font downloads, successful or failed. searchImg starts only once this
     * reaches list_font.size().
     */
    private int countNum = 0;

    private LoadingDailog loadingDailog;


    /**
     * The text sticker last selected through showCurrent. The font, color, stroke and text setters
     * all act on it, so they need a selection first.
     */
    private IMGStickerTextView imgStickerTextView;


    /**
     * Path of the video chosen as background. It is cleared when the background item is deleted.
     */
    private String mp4LocalUrl;

    private String composeVideo;//合成后的视频


    /**
     * Chooses between the 720x1280 and 1280x720 output sizes and the frame shape. initAction sets
     * it from the arguments.
     */
    private boolean isVertical = true;//是否是竖屏
    private int height = 1280;//视频要输出的高
    private int width = 720;//视频要输出的宽


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editvideo, container, false);
    }

    //设置图片占位大小
    public void setFrameLayoutPosition() {

        if (isVertical) {//竖屏
            // Portrait: the frame height is the screen height minus the navigation bar, the status
            // bar and 260dp for the controls. The width follows at 9:16, so a height of 1000 gives
            // a width of (int)562.5 = 562.
            params.height = SuperSpeakUtil.getTotalScreenHeight(getActivity()) - SuperSpeakUtil.getNavigationBarHeight(getContext()) - SuperSpeakUtil.getStatusBarHeight(getContext()) - DensityUtil.dp2pxnew(getContext(), 260);
            params.width = (int) (params.height * 9 / 16.0);//竖屏
            height = 1280;
            width = 720;

        } else {//横版
            // Landscape: the frame takes the full phone width and the height is 9/16 of it, so
            // 1080 gives (int)607.5 = 607.
            params.width = SuperSpeakUtil.getPhoneWidth(getActivity());
            params.height = (int) (params.width * 9 / 16.0);//宽屏
            height = 720;
            width = 1280;
        }

        // Left margin that centers the frame horizontally. With a 1080 wide screen and a 562 wide
        // frame it is (1080 - 562) / 2 = 259; in landscape it is 0.
        int margin = (SuperSpeakUtil.getPhoneWidth(getActivity()) - params.width) / 2;

        params.setMargins(margin, 0, 0, 0);
        imgFrameBg.setLayoutParams(params);
        layout_line_bg.setLayoutParams(params);
        width1 = params.width;
        height1 = params.height;

        // The pixel frame size is also saved in preferences under SPUtils keys.
        SPUtils.saveFloat(getContext(), width1, SPUtils.EDITOR_W);
        SPUtils.saveFloat(getContext(), height1, SPUtils.EDITOR_H);

    }

    //定义当前的分辨率与UI效果图的比率
    public void setFenBianLv() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The divisor matches the output size chosen in setFrameLayoutPosition. A 562x1000
        // portrait frame gives wbili 562/720 ≈ 0.78 and hbili 1000/1280 ≈ 0.78.
        if (isVertical) {
            wbili = width1 / 720f;
            hbili = height1 / 1280f;
        } else {
            wbili = width1 / 1280f;
            hbili = height1 / 720f;
        }

        SPUtils.saveFloat(getContext(), wbili, SPUtils.FEN_BIAN_LV_W);
        SPUtils.saveFloat(getContext(), hbili, SPUtils.FEN_BIAN_LV_H);
    }


    @Override
    protected void initAction() {

        // The template arrives as JSON in the arguments. The order below matters: sizing, then
        // ratios, then data loading, because showImage scales with wbili and hbili.
        String str_editImageTemplateBean = getArguments().getString("editImageTemplateBean");
        isVertical = getArguments().getBoolean("isVertical");

        editImageTemplateBean = new Gson().fromJson(str_editImageTemplateBean, EditImageTemplateBean.class);
        setFrameLayoutPosition();
        setFenBianLv();
        initData();
        keyboardListener();
    }

    public void initData() {
        // Items of type 1 and 2 start locked, and showImage passes that lock to their stickers.
        for (int i = 0; i < editImageTemplateBean.getList().size(); i++) {
            if (editImageTemplateBean.getList().get(i).getType() == 1 || editImageTemplateBean.getList().get(i).getType() == 2) {
                editImageTemplateBean.getList().get(i).setLock(true);
            }
        }
        list = editImageTemplateBean.getList();
        searchFont();
    }

    /**
     * First stage of loading. If any fonts are missing it shows a dialog and downloads them, and
     * downloadFonts calls searchImg when all are finished; otherwise it goes straight to
     * searchImg.
     */
    private void searchFont() {
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), editImageTemplateBean);
        if (list_font.size() > 0) {
            loadingDailog = ((EditVideoActivity) getActivity()).showMessageLoadingDialog2(getContext().getResources().getString(R.string.loading_the_material));
            downloadFonts(list_font);
        } else {
            searchImg();
        }
    }

    /**
     * Items of type 1, 2 or 5 that have no local file yet. Index i here is task i in
     * orderDownLoadMaterial.
     */
    List<EditImageBean> needDown = new ArrayList<>();

    private void searchImg() {
        // Cleared so that a second call rebuilds the queue from scratch instead of appending to
        // it.
        needDown.clear();
        for (int i = 0; i < editImageTemplateBean.getList().size(); i++) {
            EditImageBean editImageBean = editImageTemplateBean.getList().get(i);
            if (StringUtils.isEmpty(editImageBean.getLocalFileUrl())) {
                if (editImageBean.getType() == 1 || editImageBean.getType() == 2 || editImageBean.getType() == 5) {
                    needDown.add(editImageBean);
                }
            }
        }

        if (needDown.size() > 0) {
            // Closes the font loading dialog before opening a new one, so only one dialog stays
            // open.
            if (loadingDailog != null) {
                loadingDailog.dismiss();
            }
            loadingDailog = ((EditVideoActivity) getActivity()).showMessageLoadingDialog2(getContext().getResources().getString(R.string.loading_the_material));
            orderDownLoadMaterial();

        } else {
            //全部加载完成
            showImage();
            if (loadingDailog != null) {
                loadingDailog.dismiss();
            }
        }
    }


    //顺序下载 所有的资源文件
    private void orderDownLoadMaterial() {

        // One deferred task per queued item. Observable.create runs nothing until concatArray
        // subscribes to it.
        Observable[] tasks = new Observable[needDown.size()];
        for (int i = 0; i < needDown.size(); i++) {
            int finalPosition2 = i;
            tasks[i] = Observable.create((ObservableOnSubscribe<Integer>) emitter -> downloadMaterial(emitter, finalPosition2));
        }

        // concatArray subscribes to each task only after the one before it completes. The
        // downloads therefore run one at a time, and the shared mixLocal field is not overwritten
        // while a download is in flight.
        Observable.concatArray(tasks)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Each task emits its position plus one, so the last of three tasks emits 3 ==
                    // tasks.length. Only then are the stickers built.
                    @Override
                    public void onNext(Integer o) {
                        //发现一个资源下载完成
                        if (tasks.length == o) {
                            //已经下载好所有的资源了
                            showImage();
                            loadingDailog.dismiss();
                        }

                    }

                    // A failed download ends the chain, so the remaining tasks never run. The
                    // stickers are still built from whatever is loaded.
                    @Override
                    public void onError(Throwable e) {
                        showImage();
                        loadingDailog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Save path of the download in progress. It is read back in onSuccess, which depends on the
     * sequential order set up in orderDownLoadMaterial.
     */
    String mixLocal = "";

    //单个资源下载
    private void downloadMaterial(ObservableEmitter<Integer> emitter, int emitterIndex) {
        EditImageBean editImageBean = needDown.get(emitterIndex);

        // Types 1 and 5 are saved as .png and type 2 as .gif. The name is the current millisecond
        // time followed by a random 0–99.
        if (editImageBean.getType() == 1 || editImageBean.getType() == 5) {
            mixLocal = FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + new Random().nextInt(100) + ".png";
        } else if (editImageBean.getType() == 2) {
            mixLocal = FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + new Random().nextInt(100) + ".gif";
        }
        Log.e("sadljflsjdfdsfl", mixLocal);
        RequestParams params = new RequestParams(editImageBean.getUrl());
        params.setSaveFilePath(mixLocal);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Records the local file on the shared item object before signalling, so showImage
                // and later saves can see it.
                editImageBean.setLocalFileUrl(mixLocal);
                // Emitting index + 1 and then completing lets concatArray move on to the next
                // task.
                emitter.onNext(emitterIndex + 1);
                emitter.onComplete();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("jasldjflsdjflsdf", ex.getMessage());
                ToastUtil.showLong(getContext().getResources().getString(R.string.download_failed));
                // The error goes through to the concat chain, so onError in orderDownLoadMaterial
                // builds the stickers and closes the dialog.
                emitter.onError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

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


    /**
     * Starts every font download at once. Completion is counted in onFinished, not onSuccess, so
     * failed downloads also count toward the total.
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Takes the extension after the last dot of the URL. For ".../a.ttf" the file is saved
            // as fontDir + name + ".ttf".
            String[] aa = list.get(i).getFonturl().split("\\.");
            String suffix = "." + aa[aa.length - 1];
            XutilsHttp.getInstance().downFile(list.get(i).getFonturl(), App.fontDir + list.get(i).getName() + suffix, new XDownLoadCallBack() {
                @Override
                public void onstart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onSuccess(File result) {
                }

                @Override
                public void onFail(String msg) {

                }

                @Override
                public void onFinished() {
                    // countNum is also incremented on failure. When it equals the number of fonts
                    // needed, image loading begins.
                    countNum++;
                    if (countNum == list_font.size()) {
                        searchImg();
                    }
                }
            });
        }
    }

    //最后展示图片
    private void showImage() {
        // Registers this fragment for deletion, selection and touch callbacks, then adds the
        // stickers in list order so that child i matches item i.
        imgFrameBg.setDeleteViewBackLister(this);
        imgFrameBg.setOnImgCallBack(this);
        imgFrameBg.setSetPosition(this);
        for (int i = 0; i < list.size(); i++) {
            int type = list.get(i).getType();
            switch (type) {
                // Type 0 and type 1 share this branch. Template units are scaled to pixels and
                // rounded, so a left of 100 at wbili 0.78 gives 78.
                case 0:
                case 1: {
                    int width = Math.round(list.get(i).getWidth() * wbili);
                    int height = Math.round(list.get(i).getHigh() * hbili);
                    int paddingLater = Math.round(list.get(i).getLeft() * wbili);
                    int paddingTop = Math.round(list.get(i).getTop() * hbili);

                    boolean isLock = list.get(i).isLock();//是否锁定编辑

                    imgFrameBg.addTemplateStickerImg2(list.get(i).getUrl(), width, height, paddingLater, paddingTop, isLock, type);
                    break;
                }
                case 2: {
                    int width2 = Math.round(list.get(i).getWidth() * wbili);
                    int height2 = Math.round(list.get(i).getHigh() * hbili);
                    int paddingLater2 = Math.round(list.get(i).getLeft() * wbili);
                    int paddingTop2 = Math.round(list.get(i).getTop() * hbili);
                    boolean isLock2 = list.get(i).isLock();//是否锁定编辑

                    // An item with no remote URL shows its local GIF file; otherwise the remote
                    // URL is used.
                    if (StringUtils.isEmpty(list.get(i).getUrl())) {//用户选择的Gif 用本地地址
                        Log.e("adslfjlasfd", list.get(i).getLocalFileUrl());
                        imgFrameBg.addStickerGif2(list.get(i).getLocalFileUrl(), width2, height2, paddingLater2, paddingTop2, isLock2);
                    } else {//有网络地址时用网络地址
                        imgFrameBg.addStickerGif2(list.get(i).getUrl(), width2, height2, paddingLater2, paddingTop2, isLock2);
                    }
                    break;
                }
                case 3:

                    int width3 = Math.round(list.get(i).getWidth() * wbili);
                    int height3 = Math.round(list.get(i).getHigh() * hbili);
                    // Text stickers are shifted up and left by 18 template units before scaling.
                    // With left 100 and wbili 0.78, this gives round(82 × 0.78) = 64.
                    int paddingLater3 = Math.round(((list.get(i).getLeft() - (9.0f * 2)) * wbili));
                    int paddingTop3 = Math.round((list.get(i).getTop() - (9.0f * 2)) * hbili);

                    String   mTextContent=list.get(i).getTxtContent();
                    // The size string is read up to "px", so "36px" becomes 36. It is scaled by
                    // hbili and then converted from px to sp.
                    int sizePx = DensityUtil.px2sp(getContext(), Float.parseFloat(list.get(i).getTxtSize().split("px")[0]) * hbili);//按效果图上的字体大小换算
                    String   colorValue=list.get(i).getTxtColor();

                    // Transparent stroke color used when the item has none.
                    String mStrokeColor="#00000000";
                    if(StringUtils.isNotEmpty(list.get(i).getmStrokeColor())){
                        mStrokeColor=list.get(i).getmStrokeColor();
                    }

                    float mStrokeWidth=0;
                    if(StringUtils.isNotEmpty(list.get(i).getmStrokeWidth())){
                        // Stroke width is scaled like the text size and then doubled.
                        // measureViewLocation halves it again when writing it back.
                        mStrokeWidth= DensityUtil.px2sp(getContext(), Float.parseFloat(list.get(i).getmStrokeWidth().split("px")[0]) * hbili)*2;
                    }

                    boolean isLock3 = list.get(i).isLock();//是否锁定编辑

                    String fontName=list.get(i).getFontname();
                    float textLetterSpacing=list.get(i).getTextLetterSpacing();
                    float textLineSpacing=list.get(i).getTextLineSpacing();
                    float hang=0.0f;
                    // Line spacing is a percentage of normal spacing. At 150 the extra is (150 -
                    // 100) / 100 = 0.5, and anything below 100 adds nothing.
                    if(textLineSpacing<100.0f)
                         hang=0;
                    else
                        hang=(textLineSpacing-100)/100.0f;

                    int   mTextGravity=  list.get(i).getTextGravity();
                    imgFrameBg.addTemplateText(mTextContent, sizePx, colorValue, mStrokeColor,mStrokeWidth, width3, height3, paddingLater3, paddingTop3,isLock3,fontName,textLetterSpacing,hang,mTextGravity);
                    break;
            }
        }
        // After all stickers are added, the frame's status is cleared and the stickers are locked.
        imgFrameBg.clearStatus();
        imgFrameBg.lockStickers(true);
    }


    @Override
    protected void initEvent() {


    }

    @Override
    protected void obtainData() {

    }

    /**
     * Adds a blank text item with white text and a colored stroke to the end of the list.
     * addStickerText adds its view in the same order, which keeps the list and the children
     * aligned.
     */
    public void setText() {
        EditImageBean editImageBean = new EditImageBean();
        editImageBean.setType(3);
        editImageBean.setTxtColor("#ffffff");
        editImageBean.setmStrokeColor("#2bd874");
        editImageBean.setRotation(0);
        list.add(editImageBean);
        imgFrameBg.addStickerText();
    }

    /**
     * 设置字体
     */
    public void setFontTypeface(String fontPath, String fontname) {
        try {
            // createFromFile throws when the font file cannot be read. The catch logs it, and then
            // the item's font name is left unchanged.
            Typeface typeface = Typeface.createFromFile(fontPath);
            imgStickerTextView.getTextView().setTypeFace(typeface);

            // The sticker's child index in its parent is taken as its index in the list, so the
            // stored font name goes to the item that matches the sticker.
            int position = ((ViewGroup) imgStickerTextView.getParent()).indexOfChild(imgStickerTextView);
            list.get(position).setFontname(fontname);
        } catch (Exception e) {
            Log.i("MDL", "name:" + fontname + "msg:" + e.getMessage());

        }

    }

    /**
     * 设文字颜色
     */
    public void onColorSelectBack(String colorValue) {
        // Color.parseColor throws on a string it cannot parse, and that happens before the list is
        // updated.
        imgStickerTextView.getTextView().setTextColor(Color.parseColor(colorValue));

        int position = ((ViewGroup) imgStickerTextView.getParent()).indexOfChild(imgStickerTextView);
        list.get(position).setTxtColor(colorValue);
    }


    public void onColorStrokeSelectBack(String colorValue) {
        // Choosing a stroke color also sets a fixed stroke width of 5.
        imgStickerTextView.getTextView().setStrokeWidth(5);
        imgStickerTextView.getTextView().setStrokeColor(Color.parseColor(colorValue));

        int position = ((ViewGroup) imgStickerTextView.getParent()).indexOfChild(imgStickerTextView);
        list.get(position).setmStrokeColor(colorValue);
    }

    /**
     * Changes only the view. The list gets the text when measureViewLocation reads it back. Blank
     * input shows the placeholder text instead.
     */
    public void setTextContent(String text) {
        imgStickerTextView.getTextView().setTextContent(text);
        if (StringUtils.isEmpty(text.trim())) {
            imgStickerTextView.getTextView().setTextContent(getContext().getResources().getString(R.string.enter_the_text));
        }
    }


    /**
     * Uses FFmpeg to save a frame from near the start of the video (offset 0.001 s) as a single
     * image2 PNG. That image becomes the background item, and the video path is kept as the item's
     * upload path.
     */
    public void composeMP4ToGif(String path) {//截取视频首帧作为背景图
        mp4LocalUrl = path;

        loadingDailog = ((EditVideoActivity) getActivity()).showMessageLoadingDialog2(getContext().getResources().getString(R.string.material_processing));
        String gifPath = FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + ".png";
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(path);
        cmdlist.append("-y");
        cmdlist.append("-ss");
        cmdlist.add("0.001");
        cmdlist.add("-t");
        cmdlist.add("0.001");
        cmdlist.add("-r");
        cmdlist.add("1");
        cmdlist.add("-f");
        cmdlist.add("image2");
        cmdlist.append("-preset");
        cmdlist.append("superfast");
        cmdlist.append(gifPath);
        String[] commands = cmdlist.build();

        RxFFmpegSubscriber rxFFmpegSubscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {


                // Looks for an existing background item (type 0). If there is one, it is expected
                // to sit at list index 0.
                boolean isHaveBoj = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType() == 0) {
                        isHaveBoj = true;
                        break;
                    }
                }

                if (isHaveBoj) {//原背景图片
                    EditImageBean editImageBean = new EditImageBean();
                    editImageBean.setType(0);
                    editImageBean.setLocalFileUrl(gifPath);
                    editImageBean.setLocalNeedUpLoadUrl(path);
                    editImageBean.setRotation(0);
                    // Replaces the old background item. The new sticker fills the whole frame, so
                    // a 720 width at wbili 0.78 gives (int)561.6 = 561.
                    list.set(0, editImageBean);
                    imgFrameBg.addTemplateStickerImg2(gifPath, (int) (width * wbili), (int) (height * hbili), 0, 0, false, 0);

                    //把新加入的图片移动到0的位置
                    View staticLayout = imgFrameBg.getChildAt(list.size());
                    imgFrameBg.removeView(staticLayout);

                    // The old background sticker is still child 0. It is removed before the new
                    // sticker is inserted at position 0.
                    View img_over = imgFrameBg.getChildAt(0);
                    imgFrameBg.removeView(img_over);

                    imgFrameBg.addView(staticLayout, 0);
                } else {

                    EditImageBean editImageBean = new EditImageBean();
                    editImageBean.setType(0);
                    editImageBean.setLocalFileUrl(gifPath);
                    editImageBean.setLocalNeedUpLoadUrl(path);
                    editImageBean.setRotation(0);
                    // With no background yet, the item is inserted at index 0. The new sticker is
                    // appended as the last child at list.size() - 1 and then moved to 0 to match.
                    list.add(0, editImageBean);
                    imgFrameBg.addTemplateStickerImg2(gifPath, (int) (width * wbili), (int) (height * hbili), 0, 0, false, 0);

                    //把新加入的图片移动到0的位置
                    View staticLayout = imgFrameBg.getChildAt(list.size() - 1);
                    imgFrameBg.removeView(staticLayout);

                    imgFrameBg.addView(staticLayout, 0);
                }

                loadingDailog.dismiss();

            }


            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {
                loadingDailog.dismiss();
                ToastUtil.show(getContext().getResources().getString(R.string.cancel_success));
            }


            @Override
            public void onError(String message) {
                loadingDailog.dismiss();
                ToastUtil.show("服务开小差了 " + message);
            }
        };

        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(rxFFmpegSubscriber);
    }


    private void keyboardListener() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @RequiresApi(api = 17)
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Clears the frame's status when the keyboard closes.
                imgFrameBg.clearStatus();
            }
        });
    }

    /**
     * Measures first, so the list returned holds the current positions, sizes and text in template
     * units.
     */
    public List<EditImageBean> getData() {
        measureViewLocation();
        return list;
    }

    public String getLocalVideoUrl() {
        return mp4LocalUrl;
    }

    public void setComposeVideo(String path) {
        composeVideo = path;
    }

    public String getComposeVideo() {
        return composeVideo;
    }

    //计算位置
    private void measureViewLocation() {
        // Walks the children by index and writes each one back into the list item at the same
        // index. Child i must be item i.
        for (int i = 0; i < imgFrameBg.getChildCount(); i++) {
            IMGStickerView imgStickerView = (IMGStickerView) imgFrameBg.getChildAt(i);
            EditImageBean editImageBean = list.get(i);
            switch (editImageBean.getType()) {
                // Backgrounds fall through to the image branch and are measured the same way.
                case 0://背景

                case 1://加入的png图片
                case 2://基础模版 gif
                    // Adds 2 px to the measured size and divides by the ratio. A 282 px wide view
                    // at wbili 0.78 gives round(284 / 0.78) = 364.
                    editImageBean.setWidth(Math.round((imgStickerView.getWidth() + 2) / wbili));
                    editImageBean.setHigh(Math.round((imgStickerView.getHeight() + 2) / hbili));
                    Log.e("jlasdjfljdsflajdfls??", imgStickerView.getWidth() + ":" + imgStickerView.getHeight());
                    editImageBean.setLeft(Math.round(imgStickerView.getX() / wbili));
                    editImageBean.setTop(Math.round(imgStickerView.getY() / hbili));
                    editImageBean.setRotation((int) imgStickerView.getRotation());
                    break;

                case 3:
                    // The frame's status is cleared before the text view is measured and saved to
                    // an image.
                    imgFrameBg.clearStatus();
                    IMGStickerTextView imgStickerTextView = (IMGStickerTextView) imgStickerView;
                    CustomStokeTextView customStokeTextView = imgStickerTextView.getTextView();
                    editImageBean.setWidth(Math.round(imgStickerTextView.getWidth() / wbili));
                    editImageBean.setHigh(Math.round(imgStickerTextView.getHeight() / hbili));
                    editImageBean.setLeft(Math.round(imgStickerTextView.getX() / wbili));
                    editImageBean.setTop(Math.round(imgStickerTextView.getY() / hbili));
                    editImageBean.setRotation((int) imgStickerTextView.getRotation());
                    editImageBean.setTxtContent(customStokeTextView.getTextContent());

                    // The effective text size includes the sticker's vertical scale. For example,
                    // 20 px × 1.5 scale / 0.78 gives round(38.46) = 38, stored as "38px".
                    int    sizePx=Math.round(customStokeTextView.getTextSize()*customStokeTextView.getScaleY() / hbili);
                    editImageBean.setTxtSize(sizePx+"px");
                    // Reverses the conversion in showImage: sp to px, times the scale, divided by
                    // hbili, then halved to undo the doubling.
                    editImageBean.setmStrokeWidth(Math.round(DensityUtil.sp2px(getContext(),customStokeTextView.getStrokeWidth())*customStokeTextView.getScaleY() / hbili / 2)+"px");
                    // The text sticker is rendered to an image file. That file becomes both the
                    // local path and the upload path for the item.
                    String bitmapPath = SuperSpeakUtil.viewSaveToImage(imgStickerView, false);//获取bitmap 文件地址
                    editImageBean.setLocalFileUrl(bitmapPath);
                    editImageBean.setLocalNeedUpLoadUrl(bitmapPath);
                    break;
            }
        }
    }

    @Override
    public void showImg(IMGStickerImageView imgStickerImageView) {


    }

    @Override
    public void showCurrent(IMGStickerTextView imgStickerTextView) {
        // Only type 3 stickers become the current text target. The keyboard opens and the activity
        // receives the current text.
        if (imgStickerTextView.getType() == 3) {

            this.imgStickerTextView = imgStickerTextView;
            KeyBoardUtils.openKeyboard(getContext(), imgStickerTextView);
            ((EditVideoActivity) getActivity()).setTextContent(imgStickerTextView.getTextView().getTextContent());

        }
    }

    @Override
    public void touchDown() {
        // Shows the guide lines while a sticker is being touched; touchUp hides them.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
    }

    @Override
    public void touchUp() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    @Override
    public void onSingleTap(IMGStickerView v) {
    }

    @Override
    public void deleteView(int position) {
        // Deleting the background item also clears the video path, so getLocalVideoUrl then
        // returns an empty string.
        if (list.get(position).getType() == 0) {//原背景图片
            mp4LocalUrl = "";
        }
        // Removes the item at the position the frame reports, which keeps the list aligned with
        // the remaining children.
        list.remove(position);

    }


    @Override
    public void onSuccess(int what, Object result, int index) {

    }

    @Override
    public void onRequestData(int what, String... data) {

    }

    @Override
    public void onDismiss() {

    }
}
