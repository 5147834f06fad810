/*
 * Lets the user edit a local video template that has been unpacked into a directory, then renders
 * it to an MP4. obtainData reads the unpacked path, the template bean and the zip bean from the
 * launching intent, fills the lower strip with works and the grid with the first work's scenes.
 * Tapping a scene opens a text editor, a cropper or the gallery, and onActivityResult writes what
 * comes back into the scene beans shared with localVideoEditBean. Finishing requires every image
 * scene to be replaced; then exportVideo logs the use under request tag 6, onSuccess decrypts
 * encode.json into a Lottie composition, and switchButton renders on a single-thread executor
 * while exportProgress, success and failure drive the progress dialog. hasModify and fileName let
 * an unchanged project skip rendering and reopen the previous output.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.LocalVideoBelowAdapter;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.Md5Utils3;
import com.selnetec.chuangyingvso.index.adapter.LocalVideoAdapter;
import com.selnetec.chuangyingvso.index.bean.LocalTextParam;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.bean.ZipModelBean;
import com.selnetec.chuangyingvso.index.util.DecryptJson;
import com.selnetec.chuangyingvso.index.util.ExecutorsUtils;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.util.LottieExportVideo;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.SaveBitmapUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.ZaoUtil;
import com.selnetec.chuangyingvso.index.weight.ExportProgressCallback;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;
import com.selnetec.chuangyingvso.index.weight.SpacesItemForRecycleView;
import com.selnetec.chuangyingvso.index.weight.UploadDialog;
import com.cykjlibrary.util.AssetsUtils;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * The activity is its own listener for grid and strip item clicks, view clicks, export progress,
 * popup dismissal and download callbacks, so all these events meet in the methods below.
 */
public class LocalVideoEditActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, ExportProgressCallback, PopupWindow.OnDismissListener, XDownLoadCallBack, CancelAdapt {
    /**
     * Inflated once in initPopupWindow and passed to openPopuWindow each time the exit
     * confirmation is shown.
     */
    private View popupWindowView;
    private PopupWindowUtils popupWindowUtils;
    private UploadDialog uploadDialog;
    private LocalVideoAdapter localVideoAdapter;
    /**
     * Scenes of the work currently shown in the grid. It is the list handed to LocalVideoAdapter,
     * so it is cleared and refilled rather than reassigned, followed by notifyDataSetChanged. Its
     * elements are the same SceneBean objects held in localVideoEditBean, so edits made through it
     * reach the export and the unreplaced-image count.
     */
    private List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene = new ArrayList<>();
    private PosterPresenter posterPresenter;
    /**
     * Directory of the unpacked template; scene images, encode.json, backgroundAudio.mp3 and the
     * mv*.mp4 layers are all resolved under it.
     */
    private String unZipPath;
    private LocalVideoEditBean localVideoEditBean;
    private String id;
    private static final int REMOVE_WATER_AD = 0x001;
    /*导出视频*/
    private static final int EXPORT_VIDEO_AD = 0x002;
    /**
     * Works shown in the lower horizontal strip; shared with LocalVideoBelowAdapter, so changes
     * need notifyDataSetChanged.
     */
    private List<LocalVideoEditBean.WorklistBean> list = new ArrayList<>();
    private LocalVideoBelowAdapter localVideoBelowAdapter;
    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    private ZipModelBean zipModelBean;
    /**
     * Index into list_scene of the last tapped grid item. Request code 1, request code 2 and
     * result code 3 in onActivityResult all write to list_scene.get(gridItem_position), so it must
     * still point at the same scene when the result arrives.
     */
    private int gridItem_position = 0;
    private static final int CROP_RESULT = 22222;
    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;
    /**
     * Created only when the intent has extras; used to delete the unZip folder without blocking
     * the exit.
     */
    private ExecutorService executors;
    @BindView(R.id.imageView_updateDrawable)
    ImageView imageView_updateDrawable;
    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;
    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    @BindView(R.id.relativeLayout_video_edit)
    LinearLayout relativeLayout_video_edit;
    private LottieComposition lottieComposition;
    /**
     * Layering mode read from workinfo in muxerVideo; switchButton forces it to 0 when
     * mvMaskScreen.mp4 exists.
     */
    private int template_position;
    public final static int STATUS_USERVIP = 1;
    public final static int STATUS_HOT = 2;
    public final static int STATUS_NOT_HOT = 3;
    //    该视频是vip视频
    public final static int STATUS_VIP = 4;
    /**
     * Timestamp string that names both the intermediate Lottie render and the final output; it is
     * regenerated only while hasModify is true, so an unchanged project keeps pointing at the file
     * it already produced.
     */
    private String fileName;
    /**
     * Number of success callbacks received in the current export; the export counts as done at
     * two, and the counter returns to 0 on completion or failure.
     */
    private int finishNum;
    /**
     * Single thread, so render jobs queued by repeated exports run one after another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;
    private static final int IMAGESELECTBATCH = 10;
    /**
     * Every image scene across all works, in work order then scene order, filled once; batch
     * replacement maps the i-th selected picture onto the i-th element.
     */
    private List<LocalVideoEditBean.WorklistBean.SceneBean> list_batch_scene = new ArrayList<>();
    /**
     * True when the user has neither svip_status nor company_svip_status equal to 1; sent as 1/0
     * in the usage log and passed to every render call.
     */
    private boolean water;
    private LoadingDailog loadingDailog;
    private static final int MUSCI_OK = 999;
    /**
     * Starts true so the first export renders; any activity result with data sets it true again
     * and a completed export sets it false.
     */
    private boolean hasModify = true;//是否有修改

    @Override
    protected void setContentLayout() {
        // ButterKnife.bind has to follow setContentView so the @BindView fields resolve against
        // the inflated layout.
        setContentView(R.layout.activity_local_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Created only in this branch; when the intent has no extras the exit path has no
            // executor to run on.
            executors = Executors.newSingleThreadExecutor();
            unZipPath = bundle.getString("unZipPath");
            id = bundle.getString("id");
            zipModelBean = (ZipModelBean) bundle.getSerializable("zipModelBean");
            localVideoEditBean = (LocalVideoEditBean) bundle.getSerializable("localVideoEditBean");
            // Without the template bean nothing else is built: no adapters, popup or upload
            // dialog.
            if (localVideoEditBean == null) {
                ToastUtil.show(R.string.no_data);
                return;
            }
            // Created here so switchButton and the export callbacks can show and update it later.
            uploadDialog = new UploadDialog(LocalVideoEditActivity.this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, 2, "正在上传");
            // initRecycleConfig must come before handleLocalVideoEditBean, which notifies the
            // adapters it creates.
            initRecycleConfig();//加载网格布局
            initPopupWindow();//popWindow
            handleLocalVideoEditBean();
        } else {
            ToastUtil.show(R.string.no_data);
        }
    }

    private void handleLocalVideoEditBean() {
        // Collected before any editing, so the batch list covers every image scene from the start;
        // see caculateAllImageCount.
        list_batch_scene.addAll(caculateAllImageCount());
        // Copies each scene's fontname into defaultFontName before TextEditLocalActivity can
        // change fontname, so the editor still receives the template's own font.
        setDefaultFontName();//设置默认值
        list.addAll(localVideoEditBean.getWorklist());
        localVideoBelowAdapter.notifyDataSetChanged();
        // Only the first work is shown at start; get(0) assumes the work list is not empty.
        list_scene.addAll(localVideoEditBean.getWorklist().get(0).getScene());
        localVideoAdapter.notifyDataSetChanged();
        String gif = localVideoEditBean.getWorklist().get(0).getGif();
        String thumb = localVideoEditBean.getWorklist().get(0).getThumb();
        setThumbUrl(thumb, gif, imageView_thumb_video_edit);
        // Default soundtrack from the package; a MUSCI_OK result replaces it with the user's
        // choice and start time.
        localVideoEditBean.getWorkinfo().setBgMusic(unZipPath + File.separator + "backgroundAudio.mp3");
    }

    /**
     * Builds the exit confirmation: the save button is hidden, the no-save button is relabelled as
     * exit, and only cancel and exit receive click listeners.
     */
    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        textView_save = popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        TextView textView_popupWindowTitle = popupWindowView.findViewById(R.id.textView_popupWindow);
        textView_popupWindowTitle.setText("确认退出吗");
        textView_popupWindowTitle.setTextSize(12);
        textView_popupWindowTitle.setTextColor(Color.parseColor("#4d4d4d"));
        textView_save.setVisibility(View.GONE);
        textView_no_save.setText("退出");
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
    }

    /**
     * The grid shows three columns; the same spacing decoration instance is added to both lists.
     */
    private void initRecycleConfig() {
        SpacesItemForRecycleView itemDecoration = new SpacesItemForRecycleView(5);
        localVideoAdapter = new LocalVideoAdapter(LocalVideoEditActivity.this, list_scene);
        localVideoAdapter.setUnZipPath(unZipPath);
        recyclerView_grid_video_edit.setAdapter(localVideoAdapter);
        // Declared as LinearLayoutManager because GridLayoutManager extends it, which lets the
        // variable be reused for the horizontal strip below.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(LocalVideoEditActivity.this, 3);
        recyclerView_grid_video_edit.setLayoutManager(linearLayoutManager);
        recyclerView_grid_video_edit.addItemDecoration(itemDecoration);
        localVideoBelowAdapter = new LocalVideoBelowAdapter(list, LocalVideoEditActivity.this);
        recyclerView_horizontal_video_edit.setAdapter(localVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(itemDecoration);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void initEvent() {
        localVideoAdapter.setOnItemClickListener(this);
        localVideoBelowAdapter.setOnItemClickListener(this);
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        relativeLayout_batch.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int requestTag, String... args) {
        //        更新模板使用记录
        if (requestTag == 6) {
            // The server receives 1 for a watermarked export and 0 otherwise.
            int water = this.water ? 1 : 0;
            // works_id is a string in the bean; Integer.parseInt throws NumberFormatException if
            // it is not a plain integer.
            posterPresenter.localTemplateAddLog(App.userInfo.getUserid(), water, Integer.parseInt(localVideoEditBean.getWorkinfo().getWorks_id()), requestTag, 4);
        }
    }

    @Override
    public void onSuccess(int requestTag, Object obj, int code) {
        // The base class handles the shared part first; only request tag 6 continues the export
        // here.
        super.onSuccess(requestTag, obj, code);
        RequestResultBean requestResultBean = (RequestResultBean) obj;
        if (requestResultBean.getError() == 0) {
//            上传添加记录
            if (requestTag == 6) {
                if (requestResultBean.getError() == 0) {
                    // The loading dialog stored here is dismissed later, either by
                    // playLottieAnimation when no re-render is needed or by the render job when
                    // the upload dialog takes over.
                    loadingDailog = showLoadingDialog2();
                    // Decrypting only after the server accepts the log means a rejected log stops
                    // the export with the server's message.
                    decryptData();//拿到解密后的内容
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
        }
    }

    //获取场景下所有的图片，便于批量替换
    private List<LocalVideoEditBean.WorklistBean.SceneBean> caculateAllImageCount() {
        List<LocalVideoEditBean.WorklistBean.SceneBean> list = new ArrayList<>();
        int worklist_size = localVideoEditBean.getWorklist().size();
        for (int i = 0; i < worklist_size; i++) {
            LocalVideoEditBean.WorklistBean worklistBean = localVideoEditBean.getWorklist().get(i);
            int scene_size = worklistBean.getScene().size();
            for (int j = 0; j < scene_size; j++) {
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(j);
                if (sceneBean.getType().equals("image")) {
                    list.add(sceneBean);
                }
            }
        }
        return list;
    }

    /**
     * Runs once on load so every scene, in every work, remembers its template font before any
     * edit.
     */
    private void setDefaultFontName() {
        int workSize = localVideoEditBean.getWorklist().size();
        for (int i = 0; i < workSize; i++) {
            List<LocalVideoEditBean.WorklistBean.SceneBean> scene = localVideoEditBean.getWorklist().get(i).getScene();
            int sceneSize = scene.size();
            for (int j = 0; j < sceneSize; j++) {
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = scene.get(j);
                sceneBean.setDefaultFontName(sceneBean.getFontname());
            }
        }
    }

    @Override
    public void onError(int requestTag, int error, String msg, int code) {
        super.onError(requestTag, error, msg, code);
    }

    /**
     * 设置首图
     *
     * @param thumb
     * @param gif
     * @param bg
     */
    private void setThumbUrl(String thumb, String gif, ImageView bg) {
        // A null or empty gif shows the static thumb; otherwise the gif is loaded with only the
        // decoded resource cached on disk.
        if (gif == null || gif.equals("")) {
            GlideUtils.loadOptionThumb(LocalVideoEditActivity.this, thumb, bg, RequestOptions.skipMemoryCacheOf(false));

        } else {
            GlideUtils.loadOptionThumbGif(LocalVideoEditActivity.this, gif, bg, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).skipMemoryCache(false));
        }
    }

    //    gridView的 item Click事件
    @Override
    public void onItemClick(View v, int position) {
        // Grid and strip adapters share this listener, so the clicked view's id tells which list
        // the position belongs to.
        switch (v.getId()) {
            case R.id.imageView_adapter_video:
                gridItem_position = position;
                LocalVideoEditBean.WorklistBean.SceneBean scene_bean = list_scene.get(position);
                String type = scene_bean.getType();
                if (type.equals("text")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Edited text lives in content_new, so the template's content is shown until
                    // the first edit; the null check covers only a missing original content.
                    String str_content = scene_bean.getContent_new().equals("") ? scene_bean.getContent() : scene_bean.getContent_new();
                    if (str_content == null) {
                        str_content = "";
                    }
                    // The shadow, line height and spacing values are stored as strings and
                    // converted to floats for the editor.
                    float shadowoffset = StringUtils.stringToFloat(scene_bean.getShadowoffset());//阴影偏移距
                    float shadowalpha = StringUtils.stringToFloat(scene_bean.getShadowalpha());//阴影透明度
                    float lineheight = StringUtils.stringToFloat(scene_bean.getLineheight());//行间高
                    float space = StringUtils.stringToFloat(scene_bean.getSpace());//字间隔
                    String fontName = scene_bean.getFontname();
                    String defaultFontName = scene_bean.getDefaultFontName();
                    // The text scene's background image is passed as a full path under unZipPath.
                    LocalTextParam param_bean = new LocalTextParam(scene_bean.getColor(), scene_bean.getStrokecolor(), unZipPath + File.separator + scene_bean.getS(), scene_bean.getW(), scene_bean.getH(),
                            scene_bean.getAlign(), str_content, scene_bean.getSize(), scene_bean.getStrokewidth(), fontName, shadowoffset, shadowalpha, scene_bean.getShadowcolor(), lineheight, space, defaultFontName);
                    bundle.putSerializable("param", param_bean);
                    intent.putExtras(bundle);
                    intent.setClass(this, TextEditLocalActivity.class);
                    // Request code 1 brings the edited values back into the scene at
                    // gridItem_position.
                    startActivityForResult(intent, 1);
                } else if (type.equals("image")) {

                    // The crop result is always written over the unpacked scene image, so the
                    // renderer picks it up from the same path.
                    String src_image_path = unZipPath + File.separator + scene_bean.getS();
                    String original_image_path = scene_bean.getOriginalS();
                    // With no recorded original the scene goes straight to the hasReplace check;
                    // with a recorded original that no longer exists on disk the gallery is opened
                    // so a new picture is chosen.
                    if (original_image_path == null || original_image_path.equals("")) {

                    } else {
                        File file_original = new File(original_image_path);
                        if (file_original.exists()) {
                            original_image_path = scene_bean.getOriginalS();
                        } else {
                            skipToGallery();//跳转到相册
                            return;
                        }
                    }
                    boolean hasReplace = scene_bean.isHasReplace();
                    // A scene already replaced reopens the cropper on the user's original picture
                    // rather than on the already cropped file.
                    if (hasReplace) {
                        Intent intent = new Intent();
                        intent.setClass(this, CropForLocalRenderActivity.class);
                        intent.putExtra("path", original_image_path);
                        intent.putExtra("width", scene_bean.getW());
                        intent.putExtra("height", scene_bean.getH());
                        intent.putExtra("sort", "NO_CHANGE");
                        intent.putExtra("savePath", src_image_path);
                        startActivityForResult(intent, 4);
                    } else {
                        skipToGallery();
                    }
                }
                break;
            // Switches the grid to the tapped work's scenes and its thumbnail; gridItem_position
            // keeps its old value until a grid item is tapped.
            case R.id.imageView_below_scene:
                list_scene.clear();
                list_scene.addAll(list.get(position).getScene());
                localVideoAdapter.notifyDataSetChanged();
                String gif = list.get(position).getGif();
                String thumb = list.get(position).getThumb();
                setThumbUrl(thumb, gif, imageView_thumb_video_edit);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen that returns no data leaves the scenes and hasModify untouched.
        if (data != null) {
            // Any returned data marks the project as modified, so the next export renders again
            // under a new fileName.
            hasModify = true;//设置modify标志位为true ,促成重新编译
            switch (requestCode) {
                case IMAGESELECTBATCH:
                    final ArrayList<String> imagesBatch = data.getStringArrayListExtra("select_result");
                    loadingDailog = showLoadingDialog2();
                    // Blurring and saving bitmaps run on the shared single executor; the loading
                    // dialog covers the work until the UI thread post below.
                    ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            // For picture i the i-th image scene is marked replaced, remembers the
                            // picked file, and gets a blurred bitmap at its own width and height
                            // saved over its unpacked file in that file's format. The gallery's
                            // max count equals list_batch_scene's size, so the indexes stay in
                            // range; with 5 image scenes and 3 picks, scenes 0 to 2 change and 2
                            // still count as unreplaced.
                            for (int i = 0; i < imagesBatch.size(); i++) {
                                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_batch_scene.get(i);
                                sceneBean.setHasReplace(true);
                                sceneBean.setOriginalS(imagesBatch.get(i));
                                String path = unZipPath + "/" + sceneBean.getS();
                                int format_type = SaveBitmapUtils.getImageFormat(path);
                                SaveBitmapUtils.saveBitmapToSD(SaveBitmapUtils.generateGaussianBlurFilterBitmap(getContext(), imagesBatch.get(i), sceneBean.getW(), sceneBean.getH()), path, format_type);
                            }
                            // Dialog and adapter are views, so they are updated back on the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDailog.dismiss();
                                    localVideoAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    break;
                case MUSCI_OK:
                    Bundle bundle1 = data.getExtras();
                    if (bundle1 != null) {
                        String path = bundle1.getString("bgmPath");
                        int startTime = bundle1.getInt("startPoint");
                        // The start time and path are read again by switchButton when the render
                        // is queued.
                        localVideoEditBean.getWorkinfo().setStartMusicTime(startTime);
                        localVideoEditBean.getWorkinfo().setBgMusic(path);
                    }
                    break;
                case 1:
                    LocalTextParam param = (LocalTextParam) data.getSerializableExtra("param");
                    // Writes the editor's values back into the scene that was tapped; colors are
                    // kept as strings by concatenation.
                    LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    sceneBean.setAlign(param.getAlgin());
                    sceneBean.setColor("" + param.getColor());
                    // Stored in content_new so the template's content stays available.
                    sceneBean.setContent_new(param.getContent());
                    sceneBean.setStrokewidth(param.getStrokeWidth());
                    sceneBean.setSize(param.getTextSize());
                    sceneBean.setStrokecolor("" + param.getStrokeColor());
                    sceneBean.setFontname(param.getFontName());
                    localVideoAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent(this, CropForLocalRenderActivity.class);
                    //第一张图的path
                    String path = list.get(0);
                    //截取小后的图的保存地址
                    String save_path = unZipPath + File.separator + list_scene.get(gridItem_position).getS();
                    intent.putExtra("path", path);
                    intent.putExtra("savePath", save_path);
                    intent.putExtra("height", list_scene.get(gridItem_position).getH());
                    intent.putExtra("width", list_scene.get(gridItem_position).getW());
                    intent.putExtra("sort", "NO_CHANGE");

                    // Request code 1000 has no case of its own; the cropper's result is handled by
                    // the result-code check below.
                    startActivityForResult(intent, 1000);
                    break;
                case 4:
                    break;
            }
            // Result code 3 is handled whatever the request code: the scene at gridItem_position
            // records the picked original and counts as replaced.
            if (resultCode == 3) {
                String originPath = data.getStringExtra("originPath");
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                sceneBean.setOriginalS(originPath);
                sceneBean.setHasReplace(true);
                localVideoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 跳转到相册
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaConfig = new MediaSelectConfig();
        mediaConfig.setMediaType(10);
        mediaConfig.setShowCamera(true);
        mediaConfig.setDuration(0);
        mediaConfig.setImageSpanCount(3);
        mediaConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaConfig);
        imageSelector.startImageAction(LocalVideoEditActivity.this, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel_popupWindow:
                if (popupWindowUtils != null && popupWindowUtils.isShow()) {
                    popupWindowUtils.dismissPopupWindow();
                }
                break;
            case R.id.button_no_save_popupWindow:
                // The whole unZip folder under the app files directory is deleted in the
                // background while finish runs straight away.
                executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.deleteAllFile(getFilesDir().getPath() + "/unZip");
                    }
                });
                finish();
                break;
            case R.id.imageView_back__video_edit:
                openPopuWindow(popupWindowView, Gravity.BOTTOM);
                break;
            case R.id.relativeLayout_batch:
                // The gallery's max count is the number of image scenes, which keeps batch indexes
                // within list_batch_scene.
                int image_size = list_batch_scene.size();
                if (image_size > 0) {
                    skipToGallery(IMAGESELECTBATCH, 10, 1, 0, image_size);
                } else {
                    ToastUtil.show(R.string.no_image_batch);
                }
                break;
            case R.id.textView_finish_video_edit:
                // An unchanged project keeps the previous fileName, so playLottieAnimation can
                // jump to the existing output under the same name.
                if (hasModify) {
                    //当modify发送改变的时候，重新生成文件名，这是导出视频时候的名字
                    fileName = System.currentTimeMillis() + "";
                }
                // Example: 4 image scenes with 3 replaced gives 1, and the toast asks for one more
                // replacement.
                int unReplaced = caculateUnReplaceImage();//获取没有修改的图片
                if (unReplaced == 0) {
                    exportVideo();
                } else {
                    ToastUtil.showCenter("还有" + unReplaced + "张图片没有替换,请继续替换");
                }
                break;
        }
    }

    /**
     * A template whose vip_template is 0, or a user with svip_status or company_svip_status equal
     * to 1, goes on to the usage log. Otherwise only vip_template equal to 1 opens
     * VipManagerActivity; any other value does nothing.
     */
    private void exportVideo() {
        water = App.userInfo.getSvip_status() != 1 && App.userInfo.getCompany_svip_status() != 1;
//            非vip模板或会员可直接导出，否则跳转会员界面
        if (localVideoEditBean.getWorkinfo().getVip_template() == 0 || App.userInfo.getSvip_status() == 1 || App.userInfo.getCompany_svip_status() == 1) {
            requestTask(6);
        } else {
            if (localVideoEditBean.getWorkinfo().getVip_template() == 1 && App.userInfo.getSvip_status() != 1) {
                Intent intent = new Intent(LocalVideoEditActivity.this, VipManagerActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Counts image scenes across all works and subtracts those marked replaced. Example: 6 image
     * scenes with 4 replaced returns 2.
     */
    private int caculateUnReplaceImage() {
        int worklist_size = localVideoEditBean.getWorklist().size();
        int total_image = 0;
        int replaced_image = 0;
        for (int i = 0; i < worklist_size; i++) {
            List<LocalVideoEditBean.WorklistBean.SceneBean> sceneList = localVideoEditBean.getWorklist().get(i).getScene();
            int size = sceneList.size();
            for (int j = 0; j < size; j++) {
                LocalVideoEditBean.WorklistBean.SceneBean sceneBean = sceneList.get(j);
                if (sceneBean.getType().equals("image")) {
                    total_image++;
                    if (sceneBean.isHasReplace()) {
                        replaced_image++;
                    }
                }
            }
        }
        return total_image - replaced_image;
    }

    private void openPopuWindow(View view, int gravity) {
        // The popup is set up again on each open, with this activity as its dismiss listener.
        popupWindowUtils.initPopupWindow(LocalVideoEditActivity.this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(view);
        // Only BOTTOM anchors it to the bottom of the root layout; any other gravity centres it.
        if (gravity == Gravity.BOTTOM) {
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
        } else {
            popupWindowUtils.showPopupWindowFromCenter(relativeLayout_video_edit);
        }

    }

    /*开始解密*/
    public void decryptData() {
        // A null read ends the export silently; a null decryption shows a failure toast. The zip
        // name serves as the decryption key.
        String content = FileUtil.readFile(unZipPath + File.separator + "encode.json");
        if (content != null) {
            String rightContent = DecryptJson.decryptJson(content, zipModelBean.getZipname());
            if (rightContent != null) {
                playLottieAnimation(rightContent, unZipPath);
            } else {
                ToastUtil.show("解密失败");
            }
        }

    }

    /**
     * 通过lottie 完成播放
     *
     * @param content
     * @param unZipPath
     */
    private void playLottieAnimation(String content, String unZipPath) {
        // Every occurrence of "fonts" in the JSON becomes "test" before Lottie parses it.
        content = content.replaceAll("fonts", "test");
        LottieComposition.Factory.fromJsonString(content, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                //合成
                lottieComposition = composition;
                // Rendering happens only when something changed; otherwise the loading dialog is
                // closed and the previous output is opened.
                if (hasModify) {
                    muxerVideo();
                } else {
                    loadingDailog.dismiss();
                    skipToLocalVideoPreviewActivity();
                }
            }
        });
    }

    private void muxerVideo() {
        // muxerVideo only reads the layering mode; switchButton does the rendering.
        template_position = localVideoEditBean.getWorkinfo().getTemplate_position();
        switchButton();
    }

    private void switchButton() {
        if (localVideoEditBean == null) {
            return;
        }
        // A rate of 0 means the template gives none, so it is read from mvColor.mp4, where
        // getFrameRate falls back to 25.
        float rate = localVideoEditBean.getWorkinfo().getRate();
        if (rate == 0) {
            rate = getFrameRate(unZipPath + File.separator + "mvColor.mp4");
        }
        // A missing composition or a rate of -1 stops the export with a toast before anything is
        // queued.
        if (lottieComposition == null || rate == -1) {
            ToastUtil.show(R.string.mismacth_condition);
            return;
        }
        // The exporter needs density, init, the image folder and this progress callback set before
        // any render call.
        final LottieExportVideo lottieVideoExport = new LottieExportVideo(lottieComposition, rate, LocalVideoEditActivity.this, imageView_updateDrawable);
        lottieVideoExport.setDensity(getResources().getDisplayMetrics().density);
        lottieVideoExport.init();
        //设置lottie图片资源所在目录
        String pic_path = unZipPath + File.separator + "images" + File.separator;
        lottieVideoExport.setImageFileDelegate(pic_path);
        lottieVideoExport.setExportProgressCallback(this);
        String mvMask_path = unZipPath + File.separator + "mvMask.mp4";
        String mvColor_path = unZipPath + File.separator + "mvColor.mp4";
        String muc_path = this.localVideoEditBean.getWorkinfo().getBgMusic();
        String mvMaskScreen_path = unZipPath + File.separator + "mvMaskScreen.mp4";
        String mv_bg_path = unZipPath + File.separator + "mvBg.mp4";
        // Seconds of mvColor.mp4, or 0 if the file cannot be read.
        float duration = getDuration(mvColor_path);
        //生成的视频路径合成后的视频路径
        String outputPath = App.generate + fileName + zipModelBean.getZipname().split("\\.")[0] + ".mp4";
        //        先删除  再生成
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
        File lightmovieFile;

        String cropVideoDir = App.cropVideoDir;
        // Intermediate Lottie render, kept apart from the final output.
        String lottieOutPutPath = cropVideoDir + fileName + ".mp4";
        File file_bg = new File(mv_bg_path);

        File waterMark = new File(ZaoUtil.getWaterPath(this, localVideoEditBean.getWorkinfo().getScreen_type()));

        lightmovieFile = new File(lottieOutPutPath);

        File fileScreen = new File(mvMaskScreen_path);

        // With mvMaskScreen.mp4 present the template always goes through case 0.
        if (fileScreen.exists()) {
            template_position = 0;
        }

        // Watermarked exports make sure the asset for the screen type (1 vertical, 2 horizontal,
        // anything else square) sits in the files directory, copying it again when missing or when
        // its MD5 differs from the expected digest.
        if (water) {
            String path2 = null;
            String path = getFilesDir().getAbsolutePath();
//            第一次进来的水印初始化：
            if (localVideoEditBean.getWorkinfo().getScreen_type() == 1) {
                path2 = path + "/" + "vertical_water_mark_img.png";
                if (!FileUtil.isExist(path2) || !Objects.equals(Md5Utils3.getFileMD5(path2), "88ac629489660f16d1e74311061e6f35")) {
                    AssetsUtils.copyDirFromAssets(this, "vertical_water_mark_img.png", path + "/" + "vertical_water_mark_img.png");//复制文件到本地目录下
                }
            } else if (localVideoEditBean.getWorkinfo().getScreen_type() == 2) {
                path2 = path + "/" + "horizontal_water_mark_img.png";
                if (!FileUtil.isExist(path2) || !Objects.equals(Md5Utils3.getFileMD5(path2), "9d01aad8669fb73a30022711e845257a")) {
                    AssetsUtils.copyDirFromAssets(this, "horizontal_water_mark_img.png", path + "/" + "horizontal_water_mark_img.png");//复制文件到本地目录下
                }
            } else {
                path2 = path + "/" + "square_water_mark_img.png";
                if (!FileUtil.isExist(path2) || !Objects.equals(Md5Utils3.getFileMD5(path2), "a38cd2b85d4225f40c257b93fddc7d74")) {
                    AssetsUtils.copyDirFromAssets(this, "square_water_mark_img.png", path + "/" + "square_water_mark_img.png");//复制文件到本地目录下
                }
            }
        }

        // All rendering runs on executorService; its first step hands the screen from the loading
        // dialog to the upload dialog labelled processing.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDailog.dismiss();
                        uploadDialog.show();
                        uploadDialog.setUploadNumVisible(View.GONE);
                        uploadDialog.setUploadNum_txtMsg("处理中");
                    }
                });
                // Modes 0 and 1 render the Lottie layer (over mvBg.mp4 when present) and then
                // combine with mvColor plus either mvMaskScreen or mvMask; mode 2 draws Lottie
                // over mvColor and mixes music; mode 4 uses mvMaskScreen with music starting at 0.
                // Any other value renders nothing.
                switch (template_position) {
                    case 0:
                        if (file_bg.exists()) {          //(mvBg->MV->mvMASK)底层背景，中间mv，顶层mask

                            lottieVideoExport.setDataSource(mv_bg_path);
                            lottieVideoExport.generateLottieFirstMvBg(lightmovieFile);

                        } else {
//                        (MV->mvMASK)顶层mask
                            lottieVideoExport.generateLottieFirst(lightmovieFile);
                        }
                        // The FFmpeg step runs only if the Lottie pass left its file; success and
                        // failure callbacks come from the exporter.
                        if (lightmovieFile.exists()) {
                            if (fileScreen.exists()) {
                                lottieVideoExport.genrateFFmepgeLight(lottieOutPutPath, mvColor_path, muc_path, outputPath, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), waterMark.getPath(), water);

                            } else {
                                lottieVideoExport.genrateFFmpegMp4(lottieOutPutPath, mvColor_path, mvMask_path, muc_path, outputPath, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), waterMark.getPath(), water);
                            }
                        } else {
                            runOnUiThread(() -> ToastUtil.show("上传失败"));
                        }
                        break;
                    case 1:
                        if (file_bg.exists()) {
                            lottieVideoExport.setDataSource(mv_bg_path);
                            lottieVideoExport.generateLottieFirstMvBg(lightmovieFile);
                        } else {
//                        (MV->mvMASK)顶层mask
                            lottieVideoExport.generateLottieFirst(lightmovieFile);
                        }
                        if (lightmovieFile.exists()) {
                            if (fileScreen.exists()) {
                                lottieVideoExport.genrateFFmepgeLight(lottieOutPutPath, mvColor_path, muc_path, outputPath, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), waterMark.getPath(), water);

                            } else {
                                // Differs from case 0 only in passing mvColor_path before the
                                // Lottie output.
                                lottieVideoExport.genrateFFmpegMp4(mvColor_path, lottieOutPutPath, mvMask_path, muc_path, outputPath, duration, localVideoEditBean.getWorkinfo().getStartMusicTime(), waterMark.getPath(), water);
                            }
                        } else {
                            runOnUiThread(() -> ToastUtil.show("上传失败"));
                        }
                        break;
                    case 2:
                        // mvColor.mp4 is the frame source the Lottie layer is drawn over.
                        lottieVideoExport.setDataSource(mvColor_path);
                        lottieVideoExport.generateLottieMp4(lightmovieFile);
                        if (lightmovieFile.exists()) {
                            lottieVideoExport.generateLottieMusic(localVideoEditBean.getWorkinfo().getBgMusic(), lottieOutPutPath, outputPath, waterMark.getPath(),
                                    localVideoEditBean.getWorkinfo().getStartMusicTime(), duration, water);
                        } else {
                            runOnUiThread(() -> ToastUtil.show("上传失败"));
                        }
                        break;
                    case 4:
                        // When mvColor.mp4 exists it becomes the data source and the light step is
                        // called on lottieOutPutPath directly; otherwise the Lottie layer is
                        // generated first.
                        if (new File(mvColor_path).exists()) {
                            lottieVideoExport.setDataSource(mvColor_path);
                            File lottieFile = new File(lottieOutPutPath);
                            lottieVideoExport.genrateFFmepgeLight(lottieFile.getAbsolutePath(), mvMaskScreen_path, muc_path, outputPath, duration, 0, waterMark.getPath(), water);
                        } else {
                            lottieVideoExport.generateLottieFirst(new File(lottieOutPutPath));
                            lottieVideoExport.genrateFFmepgeLight(lottieOutPutPath, mvMaskScreen_path, muc_path, outputPath, duration, 0, waterMark.getPath(), water);
                        }
                        break;

                }
            }
        });
    }

    /**
     * 获取视频帧率
     *
     * @param videoPath
     * @return
     */
    private int getFrameRate(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = 25; //may be default
        try {
            extractor.setDataSource(videoPath);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //Release stuff
            extractor.release();
        }
        return frameRate;
    }

    /**
     * 获取视频时长
     *
     * @param videoPath
     * @return
     */
    private float getDuration(String videoPath) {
        MediaPlayer mp = new MediaPlayer();
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            mp.setDataSource(videoPath);
            retr.setDataSource(videoPath);
            mp.prepare();
            return mp.getDuration() / 1000f;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void exportProgress(float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadDialog.setMessage((int) (progress * 100));
            }
        });

    }

    @Override
    public void success() {
        // Counting happens inside the UI-thread post, so successive calls are handled in order on
        // one thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishNum++;
                // An export reports success twice: the first switches the dialog to the
                // compositing stage at 0%, the second closes it, opens the preview and clears
                // hasModify so the next finish tap reuses this output.
                if (finishNum == 2) {
                    uploadDialog.dismiss();
                    lottieComposition = null;
                    ToastUtil.show(R.string.export_success);
                    skipToLocalVideoPreviewActivity();
                    finishNum = 0;
                    hasModify = false;//表示已经合成，再次点击时不需要重新合成
                } else {
                    uploadDialog.setUploadNum_txtMsg("正在合成");
                    uploadDialog.setCurrentImage(1);
                    uploadDialog.setMessage(0);
                }
            }
        });
    }

    /**
     * 导出成功后，跳转界面
     */
    private void skipToLocalVideoPreviewActivity() {
        Intent intent = new Intent(this, LocalVideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", App.generate + fileName + zipModelBean.getZipname().split("\\.")[0] + ".mp4");
        bundle.putString("title", localVideoEditBean.getWorkinfo().getTitle());
        bundle.putString("fileName", fileName);
        bundle.putInt("screen_type", localVideoEditBean.getWorkinfo().getScreen_type());//屏幕大小，便于分享展示模板类型
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void failure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(R.string.export_failure);
                uploadDialog.dismiss();
                // Resetting the count lets a retry start from its first stage; hasModify keeps its
                // value, so the retry renders again.
                finishNum = 0;
            }
        });
    }

    @Override
    public void onDismiss() {
        // Dismisses the popup through the helper if it still reports itself as shown.
        if (popupWindowUtils != null && popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so it does not stay attached to a destroyed activity.
        if (popupWindowUtils != null && popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the popup shown dismisses it and still passes the event to super.onKeyDown;
        // with it hidden, back opens the confirmation and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindowUtils != null && popupWindowUtils.isShow()) {
                popupWindowUtils.dismissPopupWindow();
            } else {
                openPopuWindow(popupWindowView, Gravity.BOTTOM);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoading(long total, long current, boolean success) {
    }

    @Override
    public void onSuccess(File file) {
        // Looper.prepare lets the toast run on a thread without a looper; Looper.loop then runs
        // that thread's message loop and returns only when the looper quits, so the dismissal
        // below waits until then.
        Looper.prepare();
        ToastUtil.show(R.string.prepare_resource_finish);
        Looper.loop();
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onstart() {
    }

    @Override
    public void onFail(String errMsg) {
        // Closes the loading dialog when one has been opened.
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onFinished() {
        // Closes the loading dialog when one has been opened.
        if (loadingDailog != null) {
            loadingDailog.dismiss();
        }
    }

    /**
     * 跳转到相册
     *
     * @param seqType  请求码
     * @param mutiAll  媒体类型
     * @param type     选择模式
     * @param limit    时长限制
     * @param position 最多可选数量
     */
    private void skipToGallery(int seqType, int mutiAll, int type, int limit, int position) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaConfig = new MediaSelectConfig();
        mediaConfig.setMediaType(mutiAll);
        // A duration limit is set only for media types other than 10.
        if (mutiAll != 10) {
            mediaConfig.setDuration(limit);
        }
        mediaConfig.setMaxCount(position);
        mediaConfig.setShowCamera(true);
        mediaConfig.setMvMuti(false);
        mediaConfig.setImageSpanCount(3);
        mediaConfig.setSelectMode(type);
        imageSelector.setMediaConfig(mediaConfig);
        imageSelector.startImageAction(LocalVideoEditActivity.this, seqType);
    }
}
