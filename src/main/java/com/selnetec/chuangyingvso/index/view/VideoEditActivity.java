/*
 * Runs the editor for a video template or a saved work. It loads the work, shows its pages in a
 * horizontal strip and the chosen page's scenes in a three-column grid, and lets the user replace
 * image, video and text scenes through a gallery, crop screens and a text dialog. Each edited
 * scene is added to the workinfo scene list, with any older entry for the same aeid removed first.
 * Saving runs a numbered task chain through onRequestData and onSuccess: new local files are
 * compressed (backCompressFile), task 3 fetches an OSS key and starts the upload thread, upload
 * callbacks swap in remote URLs, task 2 saves, and task 4 orders a render unless the save came
 * from the exit popup. createVideoBean, list_scene, gridItem_position, isMult and list_needSave
 * are shared by all of these callbacks.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.dialog.DeleteConfirmDialog;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.CommonConstants;
import com.selnetec.chuangyingvso.index.adapter.CreateVideoAdapter;
import com.selnetec.chuangyingvso.index.adapter.CreateVideoBelowAdapter;
import com.selnetec.chuangyingvso.index.bean.CreateVideoBean;
import com.selnetec.chuangyingvso.index.bean.FileMvModelBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.ResponseSaveBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.util.CompressImageFileAysnctask;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.weight.OnBackCompressFileListener;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;
import com.selnetec.chuangyingvso.index.weight.SpacesItemForRecycleView;
import com.selnetec.chuangyingvso.index.weight.TextEditDialog;
import com.selnetec.chuangyingvso.index.weight.UploadDialog;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives several kinds of callback: grid and strip item clicks, view clicks, popup dismissal,
 * per-file upload events from UploadImagesThread, compression results, and an alert-view item
 * click.
 */
public class VideoEditActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener, com.bigkoo.alertview.OnItemClickListener {
    private static final int CROP_RESULT = 3;
    /**
     * Used as the request code for the video crop screens and the batch gallery. It is also
     * matched as a non-OK resultCode in onActivityResult, which branches on resultCode and never
     * on requestCode.
     */
    private static final int IMAGESELECTBATCH = 10;
    public static final int REQUEST_MP3 = 1000;  //请求mp3的requestcode
    public static final int RESULT_MP3 = 2000;  //请求mp3的resultcode

    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;
    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    /**
     * Anchor view that the save/discard popup is shown against.
     */
    @BindView(R.id.relativeLayout_video_edit)
    LinearLayout relativeLayout_video_edit;
    @BindView(R.id.relativeLayout_batch)
    RelativeLayout relativeLayout_batch;
    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.tv_tts)
    TextView tv_tts;
    @BindView(R.id.tv_tips)
    TextView tv_tips;


    private View popupWindowView;
    private TextView textView_save;
    private TextView textView_no_save;
    private TextView textView_cancle;
    private PopupWindowUtils popupWindowUtils;
    /**
     * The same spacing decoration is added to both the grid and the horizontal strip.
     */
    private int spaceItem = 5;
    /**
     * Set on every grid tap. Crop and gallery results are written into list_scene at this index,
     * so it must still point at the tapped scene when they return.
     */
    private int gridItem_position = 0;  //此值用于判断要改变RecycleView那个图片
    private CreateVideoAdapter createVideoAdapter;
    private CreateVideoBelowAdapter createVideoBelowAdapter;
    /**
     * Pages of the work, held by the strip adapter. Both adapter lists are changed only in place
     * with clear/addAll, so the adapters keep seeing the same instances.
     */
    private List<CreateVideoBean.WorklistBean> list;
    /**
     * Scenes of the page now shown in the grid. These are the same objects as in the page lists,
     * so edits here also show up in list_bacth_scene.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_scene;
    private PosterPresenter posterPresenter;
    private CreateVideoBean createVideoBean;
    private int id;
    /**
     * Launch type. Only "work" loads a saved work; any other value loads a template. Only "system"
     * enforces imageCount.
     */
    private String flag;
    private String path;
    /**
     * Every image or video scene across all pages, in page order. It is filled once on load, and a
     * batch import assigns the i-th picked file to its i-th entry.
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> list_bacth_scene = new ArrayList<>();
    /**
     * True only between tapping the batch button and the gallery result arriving. It routes
     * RESULT_OK data to the batch branch.
     */
    private boolean isMult = false;
    /**
     * Files to upload, in list_needSave order. After compression its contents are replaced in
     * place, so upload positions still map back to list_needSave.
     */
    private List<File> list_file;
    private UploadDialog uploadDialog;
    /**
     * Count of uploads that succeeded. onFinished saves only once it equals list_needSave.size().
     */
    private int finishNum = 0;
    private UploadImagesThread uploadImagesThread = null;
    /**
     * True when the save comes from the exit popup, so a successful save finishes the screen.
     * False from the finish button, so a successful save goes on to request a render.
     */
    private boolean exitOrSave = false;
    private LoadingDailog loadingDailog;
    /**
     * Required number of replaced image/video scenes, read from extras only for "system"
     * templates.
     */
    private int imageCount;
    private List<CreateVideoBean.WorklistBean.SceneBean> list_needSave;
    /**
     * Clip length of the last tapped media scene. It is used as the gallery duration limit and as
     * the end value for video crop results.
     */
    private int totalTime;
    /**
     * Dubbing audio URL. An empty string means no dubbing, and showTts and the tts button both
     * branch on it.
     */
    private String mp3Url = "";
    private int isDubbingText;
    private Animation animation;

    @Override
    protected void setContentLayout() {
        // ButterKnife can bind the @BindView fields only after the layout has been inflated, so
        // the order of these two calls matters.
        setContentView(R.layout.activity_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registered under this key so that the render response can also finish this instance
        // through the stack manager.
        ActivityStackManager.getInstance().pushHashMap("VideoEditActivity", VideoEditActivity.this);
        posterPresenter = new PosterPresenter(this);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);

        // Paired with unregister in onDestroy. The registration is what delivers ae_text events to
        // disMissDialog.
        EventBus.getDefault().register(this);
        relativeLayout_batch.setVisibility(View.VISIBLE);
        list_needSave = new ArrayList<>();
        list_scene = new ArrayList<>();
        list = new ArrayList<>();
        // The launching intent must carry extras with "id" and "type". flag is then compared with
        // equals, so it must not be null.
        id = getIntent().getExtras().getInt("id");
        flag = getIntent().getExtras().getString("type");

        // imageCount is only meaningful for system templates; vipDown compares it against the
        // replaced-scene count.
        if (flag.equals("system")) {

            imageCount = getIntent().getExtras().getInt("imageCount");
        }

        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(spaceItem);
        // The grid adapter keeps a reference to list_scene. Page switches refill that same list,
        // so creating a new list would detach the adapter.
        createVideoAdapter = new CreateVideoAdapter(this, list_scene);
        recyclerView_grid_video_edit.setAdapter(createVideoAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView_grid_video_edit.setLayoutManager(gridLayoutManager);
        recyclerView_grid_video_edit.addItemDecoration(spacesItemForRecycleView);

        createVideoBelowAdapter = new CreateVideoBelowAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(createVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItemForRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_horizontal_video_edit.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Inflates the popup view once; openPopuWindow reuses it on each back press.
        initPopupWindow();

        // Starts loading the work or template. The presenter is given index 1, and its response is
        // handled by case 1 of onSuccess.
        requestTask(1);
    }

    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        textView_save = (TextView) popupWindowView.findViewById(R.id.button_save_popupWindow);
        textView_no_save = (TextView) popupWindowView.findViewById(R.id.button_no_save_popupWindow);
        textView_cancle = (TextView) popupWindowView.findViewById(R.id.button_cancel_popupWindow);
        textView_cancle.setOnClickListener(this);
        textView_no_save.setOnClickListener(this);
        textView_save.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // Relies on obtainData having already created both adapters.
        createVideoBelowAdapter.setOnItemClickListener(this);
        createVideoAdapter.setOnItemClickListener(this);
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        relativeLayout_batch.setOnClickListener(this);
        tv_tts.setOnClickListener(this);

    }

    @Override
    public void onRequestData(int index, String... str) {
        // Task indices: 1 loads data, 2 saves the work, 3 fetches the OSS key, 4 orders a render.
        // Each one passes its index to the presenter, and its result comes back under the same
        // action number in onSuccess.
        switch (index) {
            //获取模板制作数据
            case 1:
                // A saved work is loaded through workEdit with type "2"; any other flag loads the
                // template by id.
                if (flag.equals("work")) {

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("userid", App.userInfo.getUserid());
                    hashMap.put("id", String.valueOf(id));
                    hashMap.put("type", "2");

                    posterPresenter.workEdit(index, 4, hashMap);
                } else {
                    posterPresenter.getTemplateCreate(id, App.userInfo.getUserid(), index, 4);
                }
                break;
            //保存模板制作完成的
            case 2:
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("userid", App.userInfo.getUserid());
                // A non-empty dubbing URL replaces the work's audio_url before serialising. An
                // emptied mp3Url clears the previous audio_url.
                if (StringUtils.isNotEmpty(mp3Url)) {  //加入TTS地址
                    createVideoBean.getWorkinfo().setAudio_url(mp3Url);
                } else {
                    createVideoBean.getWorkinfo().setAudio_url("");
                }
                // Serialises the whole workinfo, including its scene list. When called after
                // uploads, each uploaded scene's source_new already holds the remote URL set in
                // onSuccess(String, int).
                String value = new Gson().toJson(createVideoBean.getWorkinfo());
                hashMap2.put("workinfo", value);
                hashMap2.put("isJudgeCompany", "1");
                hashMap2.put("isSms", "1");
                posterPresenter.saveVideo(index, 4, hashMap2);
                break;
            //获取OSS密钥
            case 3:
                posterPresenter.getOssKey(index, 4);
                break;

            case 4:
                // Uses the work id that case 2 of onSuccess copied from the save response, so a
                // render is ordered only after a save.
                posterPresenter.orderRender(App.userInfo.getUserid(), createVideoBean.getWorkinfo().getId(), index, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int action, Object o, int flag) {
        super.onSuccess(action, o, flag);
        switch (action) {
            //获取模板制作数据成功
            case 1:
                RequestResultBean requestResultBean = (RequestResultBean) o;
                // error 0 is the only value treated as a successful load.
                if (requestResultBean.getError() == 0) {
                    createVideoBean = (CreateVideoBean) requestResultBean.getData();
                    list.addAll(createVideoBean.getWorklist());
                    createVideoBelowAdapter.notifyDataSetChanged();
                    // Built from all pages at once, so a batch import can reach scenes on pages
                    // that are not currently shown.
                    list_bacth_scene.addAll(caculateAllImageCount());  //统计总的image个数
                    // The first page is shown by default, which needs the worklist to hold at
                    // least one page.
                    list_scene.addAll(list.get(0).getScene());
                    createVideoAdapter.setPath(list.get(0).getPath());
                    createVideoAdapter.notifyDataSetChanged();
                    String url_gif = createVideoBean.getWorklist().get(0).getGif_info().getFile();
                    setThumbUrl(createVideoBean.getWorklist().get(0).getThumb(), url_gif, imageView_thumb_video_edit);
                    // Stores the template's duration in a shared static field, where other screens
                    // can read it.
                    CommonConstants.MUSIC_DURATION = createVideoBean.getWorkinfo().getParam().getDuration();  //设置音乐的总时长

                    // is_dubbing of 1 shows the dubbing button and its tip; any other value hides
                    // both.
                    if (createVideoBean.getWorkinfo().getIs_dubbing() == 1) {
                        tv_tts.setVisibility(View.VISIBLE);
                        tv_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_tts.setVisibility(View.GONE);
                        tv_tips.setVisibility(View.GONE);
                    }
                    isDubbingText = createVideoBean.getWorkinfo().getIs_dubbing_text();
                    // Carries an existing audio URL into mp3Url, so the button reads as remove and
                    // a later save keeps that audio.
                    if (StringUtils.isNotEmpty(createVideoBean.getWorkinfo().getAudio_url())) {
                        mp3Url = createVideoBean.getWorkinfo().getAudio_url();
                    }
                    showTts();

                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;

            case 2:
                RequestResultBean responseSave = (RequestResultBean) o;
                if (responseSave.getError() == 0) {
                    ToastUtil.show("您的作品保存成功，请至作品中心查看");
                    //用于更新下次生成的模板序列号
                    ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(responseSave.getData()), ResponseSaveBean.class);
                    if (responseSaveBean != null) {
                        // Keeps the returned id, so task 4 and any later save refer to the saved
                        // work.
                        createVideoBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                    }
                    if (exitOrSave) {
                        // Tells other subscribers that a work changed before this screen closes.
                        EventBus.getDefault().post(new MessageEvent("update_work", null));
                        finish();
                    } else {
                        requestTask(4);
                    }
                } else {
                    ToastUtil.show(responseSave.getMsg());
                }
                break;
            case 3:
                RequestResultBean responseOss = (RequestResultBean) o;
                if (responseOss.getError() == 0) {
                    OssModelBean data = (OssModelBean) responseOss.getData();
                    // The dialog starts at file 0 of list_file.size(). The thread then reports
                    // back through this activity's upload callbacks.
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    uploadImagesThread = new UploadImagesThread(list_file, this, data);
                    uploadImagesThread.start();
                } else {
                    ToastUtil.show(responseOss.getMsg());
                }
                break;

            case 4:
                RequestResultBean responseExport = (RequestResultBean) o;
                // Only error code -4 leads to the main screen. It opens on tab 1, and the flags
                // clear the whole task stack.
                if (responseExport.getError() == -4) {
                    Intent intent = new Intent(this, IndexActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag_tab", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    ActivityStackManager.getInstance().finishActivity("VideoEditActivity");
                } else {
                    Toast.makeText(this, responseExport.getMsg(), Toast.LENGTH_SHORT).show();
                    // Besides the toast, a message containing the membership-purchase phrase also
                    // opens the VIP screen.
                    if (responseExport.getMsg().contains("购买会员")) {
                        startActivity(new Intent(this, VipManagerActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * 计算一共有多少照片可以批量处理
     */
    private List<CreateVideoBean.WorklistBean.SceneBean> caculateAllImageCount() {
        // Walks every page in order and keeps only image and video scenes. The result holds the
        // same scene objects, so batch edits change what the grid shows. Each scene's type must be
        // non-null.
        List<CreateVideoBean.WorklistBean.SceneBean> list = new ArrayList<>();
        int size = createVideoBean.getWorklist().size();
        for (int j = 0; j < size; j++) {
            CreateVideoBean.WorklistBean worklistBean = createVideoBean.getWorklist().get(j);
            int image_size = worklistBean.getScene().size();
            for (int i = 0; i < image_size; i++) {
                CreateVideoBean.WorklistBean.SceneBean sceneBean = worklistBean.getScene().get(i);
                String type = sceneBean.getType();
                if (type.equals("image") || type.equals("video")) {
                    list.add(sceneBean);
                }
            }
        }
        return list;
    }

    @Override
    public void onError(int action, int code, String mes, int flag) {
        super.onError(action, code, mes, flag);
    }

    //设置缩略图加载
    private void setThumbUrl(String url, String url_gif, ImageView imageView) {
        // A non-empty gif URL wins over the static thumbnail, and gifs are cached on disk as
        // decoded resources.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false);
        if (null != url_gif && !url_gif.equals("")) {
            GlideUtils.loadOptionThumbGif(this, url_gif, imageView, requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } else {
            GlideUtils.loadOptionThumb(this, url, imageView, requestOptions);
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Handles two views: a grid cell, which edits a scene, and a strip thumbnail, which
        // switches the page shown in the grid.
        switch (view.getId()) {
            case R.id.imageView_adapter_video:
                gridItem_position = position;
                // A single-scene tap always cancels batch mode, so the next gallery result is
                // applied only to gridItem_position.
                isMult = false;
                final CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
                String type = sceneBean.getType();
                if (type.equals("text")) {
                    String text;
                    // Text that was already edited (content_new) is preferred over the template's
                    // original content, so content_new must be non-null. disMissDialog applies the
                    // new text when an ae_text event arrives.
                    if (!sceneBean.getContent_new().equals("")) {
                        text = sceneBean.getContent_new();
                    } else {
                        text = sceneBean.getContent();
                    }
                    String size = "" + sceneBean.getSize_content();
                    TextEditDialog textEditDialog = new TextEditDialog(this);
                    textEditDialog.show();
                    textEditDialog.setData("2", text, size);
                } else if (type.equals("image") || type.equals("video")) {
                    String source_new = sceneBean.getSource_new();
                    int clipVideoTime = caculateClipVideoTime(sceneBean, createVideoBean.getWorkinfo().getRate());
                    totalTime = clipVideoTime;
                    // An empty source_new means the scene was never replaced, so the gallery
                    // opens.
                    if (!source_new.equals("")) {
                        Intent intent = new Intent();
                        File file = new File(source_new);
                        // If source_new is not a local file, for example because a save has
                        // replaced it with an uploaded URL, the gallery opens instead of a crop
                        // screen.
                        if (file.exists()) {
                            //存在的文件的话，需要进入到裁剪界面，对其进行裁剪，然后保存
                            if (source_new.endsWith("mp4")) {
                                intent.setClass(this, CropVideoEditActivity.class);
                                intent.putExtra("path", source_new);
                                intent.putExtra("width", sceneBean.getWidth());
                                intent.putExtra("height", sceneBean.getHeight());

                                intent.putExtra("ae", true);
                                //跳转到剪切视频的界面
                                if (clipVideoTime != -1) {
                                    list_scene.get(gridItem_position).setStart("0");
                                    list_scene.get(gridItem_position).setEnd("" + clipVideoTime);
                                    intent.putExtra("totalTime", "" + clipVideoTime);
                                    startActivityForResult(intent, IMAGESELECTBATCH);
                                } else {
                                    ToastUtil.show(R.string.ae_hint);
                                }
                            } else {
                                //跳转到剪切图片的界面
                                intent.setClass(this, CropActivity.class);
                                // Re-cropping starts from originalS, the picked original, rather
                                // than from the earlier cropped output.
                                intent.putExtra("path", sceneBean.getOriginalS());
                                intent.putExtra("width", sceneBean.getWidth());
                                intent.putExtra("height", sceneBean.getHeight());
                                intent.putExtra("totalTime", "" + clipVideoTime);
                                intent.putExtra("sort", "NO_CHANGE");

                                intent.putExtra("ae", true);
                                // The crop screen may answer with resultCode 4, which reloads
                                // createVideoBean from its "work" extra.
                                startActivityForResult(intent, 4);
                            }
                        } else {
                            skipToGallery();
                        }
                    } else {
                        skipToGallery();
                    }
                }
                break;
            case R.id.imageView_below_scene:
                // Refills the shared list in place for the chosen page. gridItem_position is not
                // reset here; onActivityResult clamps it instead.
                list_scene.clear();
                list_scene.addAll(list.get(position).getScene());
                createVideoAdapter.setPath(list.get(position).getPath());
                createVideoAdapter.notifyDataSetChanged();
                setThumbUrl(list.get(position).getThumb(), list.get(position).getGif_info().getFile(), imageView_thumb_video_edit);
                break;
        }
    }

    /**
     * 获取单个图片或视频的时长
     *
     * @param sceneBean 图片视频的情况
     * @param rate      视频的帧率
     * @return 单个图片的时长
     */
    private int caculateClipVideoTime(CreateVideoBean.WorklistBean.SceneBean sceneBean, float rate) {
        // For scenes whose originType is "image", workarea holds "start-end" ranges. Each range's
        // span is divided by rate and truncated; a zero becomes 2, and the result is the largest
        // span plus 1. Example with rate 25: "0-50" gives 50/25=2, so 3; "10-20" gives 0.4, which
        // truncates to 0, becomes 2, so 3; "0-50,0-100" gives max(2,4)+1=5. A rate of 0 returns 2
        // at once, and a single workarea without "-" stays -1.
        int time = -1;
        String workarea = sceneBean.getWorkarea();
        String originalType = sceneBean.getOriginType();
        if (originalType != null && originalType.equals("image")) {
            if (!workarea.contains(",")) {
                //仅一个视频截图
                if (workarea.contains("-")) {
                    String[] s = (workarea.split("-"));
                    if (rate != 0) {
                        int i = (int) ((Float.parseFloat(s[1]) - Float.parseFloat(s[0])) / rate);
                        if (i == 0) {
                            i = 2;
                        }
                        time = i + 1;
                    } else {
                        return 2;
                    }
                }
            } else {
                String[] split = workarea.split(",");
                List<Integer> clip_time = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    if (s.contains("-")) {
                        String[] s1 = s.split("-");
                        if (rate != 0) {
                            int i1 = (int) ((Float.parseFloat(s1[1]) - Float.parseFloat(s1[0])) / rate);
                            if (i1 == 0) {
                                i1 = 2;
                            }
                            clip_time.add(i1);
                        } else {
                            return 2;
                        }
                    }
                }
                // Collections.max throws NoSuchElementException on an empty list, so at least one
                // comma-separated entry must contain "-".
                time = Collections.max(clip_time) + 1;
            }
        } else {
            // Any other originType, including null, uses the scene's duration rounded to whole
            // units with a floor of 1. For example "2.6" gives 3 and "0.3" gives 0, which is
            // raised to 1.
            time = Math.round(Float.parseFloat(sceneBean.getDuration()));
            if (time < 1) {
                time = 1;
            }
        }
        return time;
    }

    /**
     * 图片选择
     */
    private void skipToGallery() {
        // Single-pick gallery with request code 2. totalTime from the last tap limits the
        // duration, and the result arrives as RESULT_OK in the non-batch branch.
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(12);  //设置能够预览的图片或视频的格式
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setDuration(totalTime);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, 2);
    }

    /**
     * 图片选择
     */
    private void skipToGallery(int requestcode, int mediatype, int selectmode, int duration, int maxcount) {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(mediatype);  //设置能够预览的图片或视频的格式

        //如果类型不是图片的话，则不能是视频的格式，就要选时长
        if (mediatype != 10) {
            mediaSelectConfig.setDuration(duration);
        }
        // The batch call passes the batch scene count here, so no more files can be picked than
        // list_bacth_scene holds.
        mediaSelectConfig.setMaxCount(maxcount);
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setMvMuti(false);  //mv是否支持多选
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(selectmode);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, requestcode);
    }

    //event订阅消息产生后执行的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent eventBean) {
        // Applies text from the text dialog to the scene at gridItem_position. It then removes
        // that aeid's old entry from the workinfo scenes, stamps mt in epoch seconds and appends
        // the scene, so each aeid appears at most once, latest last.
        if (eventBean.getName().equalsIgnoreCase("ae_text")) {
            HashMap<String, Object> hashMap = eventBean.getHashMap();
            String text = (String) hashMap.get("text");
            list_scene.get(gridItem_position).setContent_new(text);
            //判断作品中是否有重复的，有就删除,没有就添加
            int aeid1 = judgeHasSameScene(list_scene.get(gridItem_position).getAeid());
            if (aeid1 != -1) {
                createVideoBean.getWorkinfo().getScene().remove(aeid1);
            }
            list_scene.get(gridItem_position).setMt(System.currentTimeMillis() / 1000);
            createVideoBean.getWorkinfo().getScene().add(list_scene.get(gridItem_position));
            createVideoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK carries gallery picks. Every other result code comes from this app's crop and
        // dubbing screens and is handled by the switch below.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                if (!isMult) {
                    Intent intent = new Intent();
                    path = select_result.get(0);
                    // Clamps a stale position to the last scene. For example, a position of 5 left
                    // over from a longer page becomes 3 on a page with four scenes.
                    if (gridItem_position > list_scene.size() || gridItem_position == list_scene.size()) {
                        gridItem_position = list_scene.size() - 1;
                    }
                    CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                    int clipVideoTime = caculateClipVideoTime(sceneBean, createVideoBean.getWorkinfo().getRate());
                    // Files not ending in mp4 go to the image cropper with request code 3. The
                    // video cropper is given the clip length as its duration.
                    if (!path.endsWith("mp4")) {
                        intent.putExtra("path", "" + path);
                        intent.setClass(this, CropActivity.class);
                        String width = sceneBean.getWidth();
                        String height = sceneBean.getHeight();
                        // bili needs width and height to be integer strings, because
                        // Integer.parseInt throws on anything else.
                        int bili = bili(width, height);
                        intent.putExtra("screenSize", bili);
                        intent.putExtra("sort", "NO_CHANGE");
                        intent.putExtra("width", width);
                        intent.putExtra("height", height);
                        intent.putExtra("ae", true);
                        intent.putExtra("totalTime", "" + clipVideoTime);
                        startActivityForResult(intent, 3);
                    } else {
                        String width = sceneBean.getWidth();
                        String height = sceneBean.getHeight();
                        ArrayList<String> select_result1 = data.getStringArrayListExtra("select_result");
                        //如果是视频
                        Intent intent1 = new Intent(this, CropVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", select_result1.get(0));
                        if (clipVideoTime != -1) {
                            bundle.putString("duration", "" + clipVideoTime);
                            bundle.putFloat("height", Float.parseFloat(height));
                            bundle.putFloat("width", Float.parseFloat(width));

                            intent1.putExtras(bundle);
                            startActivityForResult(intent1, IMAGESELECTBATCH);
                        } else {
                            ToastUtil.show(R.string.ae_hint);
                        }
                    }
                } else {
                    //批量导入
                    for (int i = 0; i < select_result.size(); i++) {
                        CreateVideoBean.WorklistBean.SceneBean sceneBean = list_bacth_scene.get(i);
                        sceneBean.setSource_new(select_result.get(i));
                        sceneBean.setOriginalS(select_result.get(i));
                        sceneBean.setRatio(0.0f);
                        sceneBean.setMt(System.currentTimeMillis() / 1000);
                        sceneBean.setType("image");
                        //判断作品中是否有重复的，有就删除,没有就添加
                        int aeid1 = judgeHasSameScene(sceneBean.getAeid());
                        if (aeid1 != -1) {
                            createVideoBean.getWorkinfo().getScene().remove(aeid1);
                        }
                        createVideoBean.getWorkinfo().getScene().add(sceneBean);
                    }
                    // The batch scenes are the same objects the grid shows, so a refresh is enough
                    // to show the new files.
                    createVideoAdapter.notifyDataSetChanged();
                    isMult = false;
                }
            }
        } else {
            switch (resultCode) {
                case 3:
                    // Image-crop result: originPath becomes originalS and path becomes source_new.
                    // Any older entry with the same aeid is removed before the scene is appended
                    // again.
                    if (data != null) {
                        CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                        path = data.getStringExtra("originPath");
                        sceneBean.setOriginalS(path);
                        String path1 = data.getStringExtra("path");
                        sceneBean.setSource_new(path1);
                        //判断作品中是否有重复的，有就删除,没有就添加
                        int aeid1 = judgeHasSameScene(sceneBean.getAeid());
                        if (aeid1 != -1) {
                            createVideoBean.getWorkinfo().getScene().remove(aeid1);
                        }
                        //对是否剪裁过进行判断处理
                        String isClip = data.getStringExtra("isClip");
                        if (isClip != null) {
                            // "true" sets ratio to width/height, for example 1080/1920 = 0.5625.
                            // "false" sets 0, and a missing extra leaves the ratio unchanged.
                            if (isClip.equals("true")) {
                                sceneBean.setRatio(Float.parseFloat(sceneBean.getWidth()) / Float.parseFloat(sceneBean.getHeight()));
                            } else {
                                sceneBean.setRatio(0.0f);
                            }
                        }
                        //计算出的时间
                        sceneBean.setMt(System.currentTimeMillis() / 1000);
                        sceneBean.setStart("0");
                        int clipVideoTime = caculateClipVideoTime(sceneBean, createVideoBean.getWorkinfo().getRate());
                        // The end is recomputed from workarea, while the start is always "0".
                        sceneBean.setEnd("" + clipVideoTime);
                        if (path1.endsWith("mp4")) {
                            sceneBean.setType("video");
                        } else {
                            sceneBean.setType("image");
                        }
                        createVideoBean.getWorkinfo().getScene().add(sceneBean);
                        createVideoAdapter.setSelectPosition(gridItem_position);
                        createVideoAdapter.notifyDataSetChanged();
                    }
                    break;
                case IMAGESELECTBATCH:
                    // Video-crop result. Unlike case 3, the end comes from totalTime saved at the
                    // last tap rather than being recomputed.
                    if (data != null) {
                        String path1 = data.getStringExtra("path");
                        CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
                        sceneBean.setSource_new(path1);
                        sceneBean.setStart("0");
                        sceneBean.setEnd(totalTime + "");
                        if (path1.endsWith("mp4")) {
                            sceneBean.setType("video");
                        } else {
                            String originalS = data.getStringExtra("originPath");
                            sceneBean.setType("image");
                            sceneBean.setOriginalS(originalS);
                        }
                        //判断作品中是否有重复的，有就删除,没有就添加
                        int aeid1 = judgeHasSameScene(sceneBean.getAeid());
                        if (aeid1 != -1) {
                            createVideoBean.getWorkinfo().getScene().remove(aeid1);
                        }
                        createVideoBean.getWorkinfo().getScene().add(sceneBean);
                        createVideoAdapter.setSelectPosition(gridItem_position);
                        createVideoAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    // Replaces the whole bean with the one the crop screen returned. data must be
                    // non-null here, and the page and scene lists held by the adapters are not
                    // refilled.
                    createVideoBean = (CreateVideoBean) data.getExtras().getSerializable("work");
                    break;
                case RESULT_MP3:
                    if (data != null) {
                        //如果是重新选择tts
                        mp3Url = data.getStringExtra("mp3Url");
                        showTts();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.button_cancel_popupWindow:  //取消
                if (popupWindowUtils != null && popupWindowUtils.isShow()) {
                    popupWindowUtils.dismissPopupWindow();
                }
                break;
            case R.id.button_no_save_popupWindow:  //不保存
                if (popupWindowUtils != null && popupWindowUtils.isShow()) {
                    popupWindowUtils.dismissPopupWindow();
                }
                // Closes without saving any edits.
                finish();
                break;
            case R.id.button_save_popupWindow:  //保存
                // Marks this save as an exit, so case 2 of onSuccess finishes the screen instead
                // of ordering a render.
                exitOrSave = true;
                if (App.userInfo != null) {
                    // Must run before upImageToServer, which reads list_needSave.
                    getNeedSaveScene();
                    upImageToServer();
                } else {
                    //跳转到登录界面
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("flag", "other");
                    startActivity(intent);
                }
                break;
            case R.id.textView_finish_video_edit:  //完成触发的事件
                vipDown();
                break;
            case R.id.imageView_back__video_edit:  //返回触发的事件
                if (App.userInfo != null) {
                    openPopuWindow();
                } else {
                    // Without a login, the screen closes only if nothing was edited. Otherwise it
                    // shows a toast and opens the login screen.
                    if (createVideoBean.getWorkinfo().getScene().size() == 0) {
                        finish();
                    } else {
                        ToastUtil.showLong("未登录无法保存");
                        //跳转到登录界面
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.relativeLayout_batch:  //批量导入
                int size = list_bacth_scene.size();
                if (size > 0) {
                    isMult = true;  //表示是批量导图
                    // Request code 10, media type 10, select mode 1, no duration limit, and a
                    // maximum equal to the number of batch scenes.
                    skipToGallery(10, 10, 1, 0, size);
                } else {
                    ToastUtil.show(R.string.no_image_batch);
                }
                break;
            case R.id.tv_tts:
                tv_tts.startAnimation(animation);
                // With no dubbing yet, opens the dubbing screen with the template's duration, tags
                // and text; it answers with RESULT_MP3. Otherwise a confirmation dialog clears
                // mp3Url and refreshes the label.
                if (StringUtils.isEmpty(mp3Url)) {
                    Intent intent1 = new Intent(getContext(), TtsMouldMakeActivity.class);
                    intent1.putExtra("mouldDuration", createVideoBean.getWorkinfo().getParam().getDuration());
                    intent1.putExtra("dubbingTags", createVideoBean.getWorkinfo().getDubbing_tags());
                    intent1.putExtra("isDubbingText", isDubbingText);
                    intent1.putExtra("dubbingText", createVideoBean.getWorkinfo().getDubbing_text());
                    intent1.putExtra("voiceType", createVideoBean.getWorkinfo().getVoice_type());
                    startActivityForResult(intent1, REQUEST_MP3);
                } else {
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(getContext());
                    deleteConfirmDialog.setMessageString("您确定要删除配音吗");
                    deleteConfirmDialog.setDeleteListener(new DeleteConfirmDialog.DeleteListener() {
                        @Override
                        public void onDelete() {
                            mp3Url = "";
                            showTts();
                        }
                    });
                    deleteConfirmDialog.show();
                }
                break;
        }
    }

    private void vipDown() {
        textView_finish_video_edit.startAnimation(animation);
        // A template with dubbing text cannot be finished until an audio URL is set.
        if (StringUtils.isNotEmpty(createVideoBean.getWorkinfo().getDubbing_text())) {
            if (StringUtils.isEmpty(mp3Url)) {
                ToastUtil.show("该模板需要添加配音音频哦~");
                return;
            }
        }
        if (flag.equals("system")) {
            // Counts image/video entries in the workinfo scene list. Because these are
            // deduplicated by aeid, replacing one scene twice counts once. For example, with
            // imageCount 5 and a count of 3, the toast reports 2 images still to replace.
            int count = caluCreateBeanImageCount();
            if (imageCount == count) {
                exitOrSave = false;
                getNeedSaveScene();

                upImageToServer();
            } else {
                ToastUtil.showCenter("还有" + (imageCount - count) + "张图片没有替换,请继续替换");
            }
        } else {
            exitOrSave = false;
            getNeedSaveScene();

            upImageToServer();
        }
    }

    private void showTts() {
        // Three labels: remove when audio is set; otherwise modify or add, depending on whether
        // the template has dubbing text.
        if (StringUtils.isEmpty(mp3Url)) {
            if (StringUtils.isNotEmpty(createVideoBean.getWorkinfo().getDubbing_text())) {
                tv_tts.setText("修改配音");
            } else {
                tv_tts.setText("新增配音");
            }
        } else {
            tv_tts.setText("移除配音");
        }
    }

    private void getNeedSaveScene() {
        CreateVideoBean.WorkinfoBean workinfo = createVideoBean.getWorkinfo();
        // Rebuilds the list from workinfo scenes that are images or videos and whose source_new is
        // an existing local file. Untouched scenes and those already holding uploaded URLs are
        // skipped.
        list_needSave = new ArrayList<>();
        for (int i = 0; i < workinfo.getScene().size(); i++) {
            if (workinfo.getScene().get(i).getType().equals("image") || workinfo.getScene().get(i).getType().equals("video")) {
                if (new File(workinfo.getScene().get(i).getSource_new()).exists()) {
                    list_needSave.add(workinfo.getScene().get(i));
                }
            }
        }
    }

    private void upImageToServer() {
        // With nothing to upload, the work is saved at once. Otherwise list_file is built in
        // list_needSave order, and compression runs first.
        if (list_needSave.size() > 0) {
            // Reset so that onFinished counts only this round's uploads.
            finishNum = 0;
            list_file = new ArrayList<>();
            for (int i = 0; i < list_needSave.size(); i++) {
                File file = new File(list_needSave.get(i).getSource_new());
                list_file.add(file);
            }
            loadingDailog = showLoadingDialog2();
            //启动一个异步任务进行压缩
            CompressImageFileAysnctask compressImageFileAysnctask = new CompressImageFileAysnctask(list_file, VideoEditActivity.this, this);
            // The compression result comes back through backCompressFile, which continues with
            // task 3.
            compressImageFileAysnctask.execute();
        } else {
            requestTask(2);
        }
    }

    /**
     * 判断有无被替换过的相同的作品，有就删除
     */
    private int judgeHasSameScene(String aeid) {
        // Returns the index of the first workinfo scene with the given aeid, or -1 when there is
        // none or the scene list is null. Stored scenes need a non-null aeid.
        CreateVideoBean.WorkinfoBean workinfoBean = createVideoBean.getWorkinfo();
        if (null != workinfoBean.getScene()) {
            for (int i = 0; i < workinfoBean.getScene().size(); i++) {
                if (workinfoBean.getScene().get(i).getAeid().equals(aeid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    //引入一个弹出窗口
    private void openPopuWindow() {
        // The dismiss listener is set each time the popup opens, before it is built and shown from
        // the bottom.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
        popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
    }

    //比例关系,
    //1是竖屏 2是长屏  3是正方形
    public int bili(String width, String height) {
        // Dividing both sides by the same positive divisor never changes which is larger, so the
        // result depends only on comparing width and height. For example, 1080x1920 gives 1.
        int int_width = Integer.parseInt(width);
        int int_height = Integer.parseInt(height);
        int bs = getMaxDivide_ab(int_width, int_height);
        int result_width = int_width / bs;
        int result_height = int_height / bs;
        int result = 0;
        if (result_width == result_height) {
            result = 3;
        } else if (result_width > result_height) {
            result = 2;
        } else if (result_width < result_height) {
            result = 1;
        }
        return result;
    }


    /**
     * 获取a,b的最大公约数
     */
    public int getMaxDivide_ab(int a, int b) {
        // Tries each candidate from 2 up to one less than the smaller value and keeps the largest
        // that divides both, defaulting to 1. For example, 12 and 8 give 4. Equal inputs return
        // the value itself.
        if (a == b) {
            return a;
        }
        if (a <= b) {
            int temp = a;
            a = b;
            b = temp;
        }

        int max = 1;
        for (int i = 2; i < b; i++) {
            if (a % i == 0 && b % i == 0) {
                max = i;
            }
        }
        return max;
    }

    @Override
    public void onDismiss() {
        if (popupWindowUtils != null && popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the popup is showing, back only dismisses it. Otherwise it acts like the back arrow
        // and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindowUtils != null && popupWindowUtils.isShow()) {
                popupWindowUtils.dismissPopupWindow();
            } else {
                if (App.userInfo != null) {
                    openPopuWindow();
                } else {
                    //在没有登录的情况下
                    if (createVideoBean.getWorkinfo().getScene().size() == 0) {
                        finish();
                    } else {
                        ToastUtil.showLong("未登录无法保存");
                        Intent intent = new Intent();
                        //跳转到登录界面
                        intent.setClass(this, LoginActivity.class);
                        intent.putExtra("flag", "other");
                        startActivity(intent);
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing so its window does not outlive the activity. The
        // unregister call pairs with the register call in obtainData.
        if (null != popupWindowUtils && popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int position) {
        // Stores the uploaded URL in the scene at the same position of list_needSave. Those scene
        // objects are also in the workinfo scene list, so the save request sends the URLs.
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        //该处就应该剪裁过的图片的名字
        list_needSave.get(position).setSource_new(uploadImgBean.getData().getUrl());
        Log.i("MDL", "对应的url Position:" + position + " url:" + uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        // Counts only successes; onFinished compares this count with list_needSave.size().
        ++finishNum;
    }

    @Override
    public void onError(String message, int needCompressLenghth) {
        // Any failure closes the dialog and resets the count. The save is not triggered unless a
        // later round succeeds.
        uploadDialog.dismiss();
        finishNum = 0;

        // Called on the main thread (OssUtils), or on the upload thread for a missing file; that
        // thread has no Looper, so the toast is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A network type of 0 shows the no-network message; any other value shows the
                // generic upload failure.
                if (NetWorkUtils.getAPNType(VideoEditActivity.this) == 0) ToastUtil.show("当前没有网络");
                else ToastUtil.show(R.string.upload_failure);
            }
        });
    }

    @Override
    public void progress(long progress, long total, int totalFinished) {
        uploadDialog.setMessage((int) (total * 1.0 / (double) progress * 100));
        // Shows a one-based index of the file being uploaded, based on the number already
        // finished.
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int finishTatal) {
        // Saves only when every file in this round has succeeded. If any failed, finishNum stays
        // below the size and nothing is saved.
        if (finishNum == list_needSave.size()) {
            uploadDialog.dismiss();
            requestTask(2);
        }
    }

    @Override
    public void onCancelled(String message, int needCompressLenghth) {
        ToastUtil.showLong("上传取消");
        uploadDialog.dismiss();
    }

    @Override
    public void backCompressFile(List<File> files) {
        // Dismisses the loading dialog from upImageToServer and swaps in the compressed files in
        // place. Task 3 then fetches the OSS key and uploads list_file.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(files);

        requestTask(3);  //此时开始上传图片
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> list) {
    }

    /**
     * 请计算此时的图片数量
     */
    private int caluCreateBeanImageCount() {
        // Returns 0 when the workinfo scene list is null.
        int count = 0;
        List<CreateVideoBean.WorklistBean.SceneBean> scene = createVideoBean.getWorkinfo().getScene();
        if (null != scene) {
            for (int i = 0; i < createVideoBean.getWorkinfo().getScene().size(); i++) {
                String type = createVideoBean.getWorkinfo().getScene().get(i).getType();
                if (type.equals("image") || type.equals("video")) {
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public void onItemClick(Object o, int position) {

    }
}
