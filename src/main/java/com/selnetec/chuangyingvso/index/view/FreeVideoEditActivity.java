/*
 * Loads a free-template work, lets the user replace the media and text in each scene's slots, then
 * saves the work and orders its render. The list field holds every scene, with the opening at
 * index 0 and the ending last; list_scene holds the slots of the scene shown, and scenePosition
 * and gridItem_position point into them. Replacing media runs the picker and then a crop screen,
 * and the crop result is written into the slot. Saving collects local files, compresses them,
 * fetches an OSS key, uploads each file and puts the returned url into its slot, then posts the
 * work; the finish button then orders the render.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.dialog.DeleteConfirmDialog;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.FreeVideoAdapter;
import com.selnetec.chuangyingvso.index.adapter.FreeVideoBelowAdapter;
import com.selnetec.chuangyingvso.index.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingvso.index.bean.FileMvModelBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.ResponseSaveBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.util.CompressImageFileAysnctask;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits a free template (template_type 10), the twin of VideoEditActivity: the strip below picks a
 * scene (片头, 场景n, 片尾), the grid shows its image, video and text slots, and a middle scene can
 * be deleted or copied. The edited scenes go back in workinfo.worklist. Request codes: 1 loads
 * (getFreeTemplateCreate for "system", getFreeTemplate for "work"), 2 saves the work, 3 fetches the
 * OSS key, 4 orders the render.
 */
public class FreeVideoEditActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, XUploadFilesCallback, OnBackCompressFileListener {
    /**
     * Result code that onActivityResult expects from the image crop screen.
     */
    private static final int CROP_RESULT = 3;
    /**
     * Used as the request code for video crops and also matched as their result code;
     * onActivityResult switches on resultCode only.
     */
    private static final int IMAGESELECTBATCH = 10;

    @BindView(R.id.recycleView_grid_video_edit)
    RecyclerView recyclerView_grid_video_edit;
    @BindView(R.id.recyclerView_horizontal_video_edit)
    RecyclerView recyclerView_horizontal_video_edit;
    @BindView(R.id.imageView_thumb_video_edit)
    ImageView imageView_thumb_video_edit;
    @BindView(R.id.imageView_back__video_edit)
    ImageView imageView_back__video_edit;
    @BindView(R.id.delete_scene_btn)
    ImageView delete_scene_btn;
    @BindView(R.id.copy_scene_btn)
    ImageView copy_scene_btn;
    @BindView(R.id.textView_finish_video_edit)
    TextView textView_finish_video_edit;
    @BindView(R.id.relativeLayout_video_edit)
    RelativeLayout relativeLayout_video_edit;
    @BindView(R.id.btn_layout)
    RelativeLayout scene_edit_layout;

    private View popupWindowView;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Index into list_scene (the slots of the scene shown); every result handler writes there.
     */
    private int gridItem_position = 0;
    /**
     * Index into list of the scene shown; delete and copy act on it.
     */
    private int scenePosition = 0;
    private FreeVideoAdapter freeVideoAdapter;
    private FreeVideoBelowAdapter freeVideoBelowAdapter;
    private List<CreateVideoFreeBean.WorklistBean> list;
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_scene;
    private PosterPresenter posterPresenter;
    private CreateVideoFreeBean createVideoFreeBean;
    private int id;
    /**
     * Must be present: request 1 calls equals on it.
     */
    private String flag;
    /**
     * Files to upload, in the same order as list_needSave, so an upload's position indexes both
     * lists.
     */
    private List<File> list_file;
    private UploadDialog uploadDialog;
    /**
     * Count of uploads that succeeded in the current batch; onFinished compares it with
     * list_needSave.size() to decide when to save.
     */
    private int finishNum = 0;
    /**
     * true when the save comes from the exit popup (close after saving), false from the finish
     * button (go on to order a render).
     */
    private boolean exitOrSave = false;
    /**
     * Set by every edit; back() reads it only when no user is logged in.
     */
    private boolean isChange = false;
    private LoadingDailog loadingDailog;
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_needSave;
    /**
     * Length in seconds of the slot tapped last; passed to the picker as a duration and written as
     * the end of a newly picked source.
     */
    private int totalTime;
    private Animation animation;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_free_video_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Registered under this name so it can be closed by the same key after the render order.
        ActivityStackManager.getInstance().pushHashMap("FreeVideoEditActivity", FreeVideoEditActivity.this);
        posterPresenter = new PosterPresenter(this);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
        // Registered here and unregistered in onDestroy; edited text comes back through this bus.
        EventBus.getDefault().register(this);
        list_needSave = new ArrayList<>();
        list_scene = new ArrayList<>();
        list = new ArrayList<>();
        id = getIntent().getExtras().getInt("id");
        flag = getIntent().getExtras().getString("type");

        // One spacing decoration shared by both lists.
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(5);
        // The adapter holds list_scene itself, so showScene refills that list in place instead of
        // replacing it.
        freeVideoAdapter = new FreeVideoAdapter(this, list_scene);
        recyclerView_grid_video_edit.setAdapter(freeVideoAdapter);
        recyclerView_grid_video_edit.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView_grid_video_edit.addItemDecoration(spacesItemForRecycleView);

        // The strip adapter likewise holds list, so deletes and copies change what it shows
        // directly.
        freeVideoBelowAdapter = new FreeVideoBelowAdapter(list, this);
        recyclerView_horizontal_video_edit.setAdapter(freeVideoBelowAdapter);
        recyclerView_horizontal_video_edit.addItemDecoration(spacesItemForRecycleView);
        recyclerView_horizontal_video_edit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scene_edit_layout.setVisibility(View.GONE);

        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_video_edit, null);
        popupWindowView.findViewById(R.id.button_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_no_save_popupWindow).setOnClickListener(this);
        popupWindowView.findViewById(R.id.button_cancel_popupWindow).setOnClickListener(this);
        // Loading starts at once; both lists stay empty until request 1 answers.
        requestTask(1);
    }

    @Override
    protected void initEvent() {
        freeVideoBelowAdapter.setOnItemClickListener(this);
        freeVideoAdapter.setOnItemClickListener(this);
        imageView_back__video_edit.setOnClickListener(this);
        textView_finish_video_edit.setOnClickListener(this);
        delete_scene_btn.setOnClickListener(this);
        copy_scene_btn.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int index, String... str) {
        switch (index) {
            case 1:
                if (flag.equals("work")) {
                    posterPresenter.getFreeTemplate(App.userInfo.getUserid(), String.valueOf(id), index, 4);
                } else {
                    posterPresenter.getFreeTemplateCreate(id, App.userInfo.getUserid(), index, 4);
                }
                break;
            case 2:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userid", App.userInfo.getUserid());
                // The current scene list, with its deletes, copies and new sources, is written
                // into workinfo just before it is serialised.
                createVideoFreeBean.getWorkinfo().setWorklist(list);
                hashMap.put("workinfo", new Gson().toJson(createVideoFreeBean.getWorkinfo()));
                hashMap.put("isJudgeCompany", "1");
                hashMap.put("isSms", "1");
                posterPresenter.saveVideo(index, 4, hashMap);
                break;
            case 3:
                posterPresenter.getOssKey(index, 4);
                break;
            case 4:
                // Uses the work id that the save answer stored, since this runs only after a
                // successful save.
                posterPresenter.orderRender(App.userInfo.getUserid(), createVideoFreeBean.getWorkinfo().getId(), index, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int action, Object o, int type) {
        super.onSuccess(action, o, type);
        // Every answer arrives as a RequestResultBean; error 0 means success for requests 1 to 3,
        // while the render order has its own code.
        RequestResultBean result = (RequestResultBean) o;
        switch (action) {
            case 1:
                if (result.getError() == 0) {
                    createVideoFreeBean = (CreateVideoFreeBean) result.getData();
                    // Scenes are appended; request 1 runs only once, from obtainData, so the list
                    // starts empty.
                    list.addAll(createVideoFreeBean.getWorklist());
                    freeVideoBelowAdapter.notifyDataSetChanged();
                    showScene(0);
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;
            case 2:
                if (result.getError() == 0) {
                    ToastUtil.show("您的作品保存成功，请至作品中心查看");
                    // The data is serialised and parsed again to turn whatever object the
                    // presenter produced into a ResponseSaveBean.
                    ResponseSaveBean responseSaveBean = new Gson().fromJson(new Gson().toJson(result.getData()), ResponseSaveBean.class);
                    if (responseSaveBean != null) {
                        // Later saves and the render use this id.
                        createVideoFreeBean.getWorkinfo().setId(responseSaveBean.getWorkinfo().getId());
                    }
                    // exitOrSave tells the two save paths apart: the popup save closes the screen
                    // and tells listeners to refresh works, the finish button goes on to the
                    // render order.
                    if (exitOrSave) {
                        EventBus.getDefault().post(new MessageEvent("update_work", null));
                        finish();
                    } else {
                        requestTask(4);
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;
            case 3:
                if (result.getError() == 0) {
                    OssModelBean data = (OssModelBean) result.getData();
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    // The upload thread reports back through this activity's XUploadFilesCallback
                    // methods, each call carrying the index of its file.
                    new UploadImagesThread(list_file, this, data).start();
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;
            case 4:
                // -4 is the accepted render order: on to the works tab of a fresh IndexActivity.
                if (result.getError() == -4) {
                    Intent intent = new Intent(this, IndexActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag_tab", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    ActivityStackManager.getInstance().finishActivity("FreeVideoEditActivity");
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    // A message that mentions buying a membership also opens the membership
                    // screen.
                    if (result.getMsg().contains("购买会员")) {
                        startActivity(new Intent(this, VipManagerActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Shows the slots of one scene; only scenes between the opening and the ending can be deleted
     * or copied.
     */
    private void showScene(int position) {
        scenePosition = position;
        // Each scene's own slot list is copied into list_scene, so edits to its slot objects reach
        // the scene in list.
        CreateVideoFreeBean.WorklistBean worklistBean = list.get(position);
        list_scene.clear();
        list_scene.addAll(worklistBean.getScene());
        freeVideoAdapter.setPath(worklistBean.getPath());
        freeVideoAdapter.notifyDataSetChanged();
        GlideUtils.loadOptionThumb(this, worklistBean.getThumb(), imageView_thumb_video_edit, RequestOptions.skipMemoryCacheOf(false));
        // With scenes [opening, A, B, ending], positions 1 and 2 show the delete and copy buttons;
        // 0 and 3 hide them.
        scene_edit_layout.setVisibility(position > 0 && position < list.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects a scene in the strip after it changed (delete or copy).
     */
    private void selectScene(int position) {
        isChange = true;
        // The strip highlight moves first, so the chosen scene is marked before its slots are
        // shown.
        freeVideoBelowAdapter.setSelectItem(position);
        freeVideoBelowAdapter.notifyDataSetChanged();
        recyclerView_horizontal_video_edit.scrollToPosition(position);
        showScene(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imageView_adapter_video:
                // Remembered so the result handlers and the text event know which slot to write.
                gridItem_position = position;
                CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
                String type = sceneBean.getType();
                if (type.equals("text")) {
                    // The edited text comes back through the "ae_text" event.
                    String text = !sceneBean.getContent_new().equals("") ? sceneBean.getContent_new() : sceneBean.getContent();
                    TextEditDialog textEditDialog = new TextEditDialog(this);
                    textEditDialog.show();
                    textEditDialog.setData("10", text, "" + sceneBean.getSize_content());
                } else if (type.equals("image") || type.equals("video")) {
                    String source_new = sceneBean.getSource_new();
                    // Computed before branching, so both the re-crop and the picker get the slot's
                    // length.
                    totalTime = caculateClipVideoTime(sceneBean);
                    // A replaced slot whose local file still exists is cropped again from it.
                    if (!source_new.equals("") && new File(source_new).exists()) {
                        Intent intent = new Intent();
                        intent.putExtra("width", sceneBean.getWidth());
                        intent.putExtra("height", sceneBean.getHeight());
                        intent.putExtra("totalTime", "" + totalTime);
                        intent.putExtra("ae", true);
                        // A video is re-cropped from its file, and the slot's start and end are
                        // first reset to the whole slot length.
                        if (source_new.endsWith("mp4")) {
                            intent.setClass(this, CropVideoEditActivity.class);
                            intent.putExtra("path", source_new);
                            sceneBean.setStart("0");
                            sceneBean.setEnd("" + totalTime);
                            startActivityForResult(intent, IMAGESELECTBATCH);
                        } else {
                            // Image re-crop starts from the uncropped original.
                            intent.setClass(this, CropActivity.class);
                            intent.putExtra("path", sceneBean.getOriginalS());
                            intent.putExtra("sort", "NO_CHANGE");
                            startActivityForResult(intent, 4);
                        }
                    } else {
                        // With no usable local file, the user picks a new image or video.
                        skipToGallery();
                    }
                }
                break;
            case R.id.imageView_below_scene:
                showScene(position);
                break;
        }
    }

    /**
     * Slot length in whole seconds, at least 1.
     */
    private int caculateClipVideoTime(CreateVideoFreeBean.WorklistBean.SceneBean sceneBean) {
        // Example: a duration of "2.4" rounds to 2, while "0.3" rounds to 0 and is raised to 1. A
        // duration that is not a number throws NumberFormatException.
        int time = Math.round(Float.parseFloat(sceneBean.getDuration()));
        return time < 1 ? 1 : time;
    }

    /**
     * Shape of a slot for CropActivity: 1 portrait, 2 landscape, 3 square.
     */
    private int bili(String width, String height) {
        int w = Integer.parseInt(width);
        int h = Integer.parseInt(height);
        // Example: 1080x1920 gives 1, 1920x1080 gives 2 and 720x720 gives 3.
        return w == h ? 3 : (w > h ? 2 : 1);
    }

    /**
     * 图片选择
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        mediaSelectConfig.setMediaType(12);  //设置能够预览的图片或视频的格式
        mediaSelectConfig.setShowCamera(true);
        // The picker gets the length of the slot tapped last.
        mediaSelectConfig.setDuration(totalTime);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        // Request code 2; onActivityResult ignores request codes and treats RESULT_OK as the
        // picker's answer.
        imageSelector.startImageAction(this, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent eventBean) {
        // Other events on the bus are ignored here.
        if (eventBean.getName().equalsIgnoreCase("ae_text")) {
            // The text goes into the slot the dialog was opened for, the one tapped last.
            CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
            sceneBean.setContent_new((String) eventBean.getHashMap().get("text"));
            // mt is set to the current Unix time in seconds.
            sceneBean.setMt(System.currentTimeMillis() / 1000);
            isChange = true;
            freeVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below reads the result intent, so a screen closed without one changes
        // nothing.
        if (data == null) {
            return;
        }
        // RESULT_OK carries the picker's choice; the crop screens answer with 3 (image) or 10.
        if (resultCode == RESULT_OK) {
            // Only the first selected path is used.
            String path = data.getStringArrayListExtra("select_result").get(0);
            // Clamped in case list_scene now has fewer slots than when the slot was tapped.
            if (gridItem_position >= list_scene.size()) {
                gridItem_position = list_scene.size() - 1;
            }
            CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
            int clipVideoTime = caculateClipVideoTime(sceneBean);
            String width = sceneBean.getWidth();
            String height = sceneBean.getHeight();
            // Any path that does not end in mp4 is treated as an image.
            if (!path.endsWith("mp4")) {
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("path", "" + path);
                intent.putExtra("screenSize", bili(width, height));
                intent.putExtra("sort", "NO_CHANGE");
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                intent.putExtra("ae", true);
                intent.putExtra("totalTime", "" + clipVideoTime);
                // Request code 3; the answer is recognised by its resultCode, CROP_RESULT.
                startActivityForResult(intent, 3);
            } else {
                Intent intent = new Intent(this, CropVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putString("duration", "" + clipVideoTime);
                // The slot's width and height strings must parse as floats.
                bundle.putFloat("height", Float.parseFloat(height));
                bundle.putFloat("width", Float.parseFloat(width));
                intent.putExtras(bundle);
                startActivityForResult(intent, IMAGESELECTBATCH);
            }
            return;
        }
        // Reached only for result codes other than RESULT_OK, which the crop screens send.
        CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(gridItem_position);
        String path1 = data.getStringExtra("path");
        switch (resultCode) {
            case CROP_RESULT:
                sceneBean.setOriginalS(data.getStringExtra("originPath"));
                sceneBean.setSource_new(path1);
                // A cropped image stores the slot's width/height ratio, an uncropped one 0.
                String isClip = data.getStringExtra("isClip");
                if (isClip != null) {
                    // Example: a cropped 1080x1920 slot stores 0.5625; an isClip other than "true"
                    // stores 0, and a missing isClip leaves the ratio as it was.
                    sceneBean.setRatio(isClip.equals("true") ? Float.parseFloat(sceneBean.getWidth()) / Float.parseFloat(sceneBean.getHeight()) : 0.0f);
                }
                sceneBean.setMt(System.currentTimeMillis() / 1000);
                sceneBean.setStart("0");
                // The end becomes the slot's duration, rounded as in caculateClipVideoTime.
                sceneBean.setEnd("" + caculateClipVideoTime(sceneBean));
                sceneBean.setType(path1.endsWith("mp4") ? "video" : "image");
                break;
            case IMAGESELECTBATCH:
                sceneBean.setSource_new(path1);
                sceneBean.setStart("0");
                // totalTime is the length of the slot tapped last, which is this slot.
                sceneBean.setEnd(totalTime + "");
                if (path1.endsWith("mp4")) {
                    sceneBean.setType("video");
                } else {
                    sceneBean.setType("image");
                    sceneBean.setOriginalS(data.getStringExtra("originPath"));
                }
                break;
            default:
                // Unknown result codes leave the slot and the change flag as they were.
                return;
        }
        isChange = true;
        // Marks the slot just changed in the grid.
        freeVideoAdapter.setSelectPosition(gridItem_position);
        freeVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel_popupWindow:  //取消
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_no_save_popupWindow:  //不保存
                popupWindowUtils.dismissPopupWindow();
                finish();
                break;
            case R.id.button_save_popupWindow:  //保存
                exitOrSave = true;
                // Collected again on each save, so slots already uploaded, which now hold urls
                // rather than local files, drop out.
                getNeedSaveScene();
                upImageToServer();
                break;
            case R.id.textView_finish_video_edit:  //完成
                textView_finish_video_edit.startAnimation(animation);
                exitOrSave = false;
                getNeedSaveScene();
                upImageToServer();
                break;
            case R.id.imageView_back__video_edit:  //返回
                back();
                break;
            case R.id.delete_scene_btn:
                // The opening and ending always stay, so three entries mean a single middle scene,
                // which must remain.
                if (list.size() <= 3) {
                    ToastUtil.show("至少保留一个场景");
                    break;
                }
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(getContext());
                deleteConfirmDialog.setMessageString("您确定要删除该场景吗");
                deleteConfirmDialog.setDeleteListener(new DeleteConfirmDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        list.remove(scenePosition);
                        // The scene after the deleted one moves into scenePosition; since there
                        // were at least four entries before the delete, that index still exists.
                        selectScene(scenePosition);
                    }
                });
                deleteConfirmDialog.show();
                break;
            case R.id.copy_scene_btn:
                // A copy keeps the aeids of its scene; a work holds at most 5 copies.
                Set<String> aeids = new HashSet<>();
                int copies = 0;
                for (CreateVideoFreeBean.WorklistBean worklistBean : list) {
                    if (!aeids.add(worklistBean.getScene().get(0).getAeid())) copies++;
                }
                if (copies >= 5) {
                    ToastUtil.show("场景最多复制5次");
                    break;
                }
                // A deep copy through JSON, placed right after the scene shown.
                Gson gson = new Gson();
                // Inserting at scenePosition + 1 keeps the ending last, because copying is offered
                // only for middle scenes.
                list.add(scenePosition + 1, gson.fromJson(gson.toJson(list.get(scenePosition)), CreateVideoFreeBean.WorklistBean.class));
                selectScene(scenePosition + 1);
                break;
        }
    }

    /**
     * A logged-in user gets the exit popup; otherwise an untouched work closes and an edited one
     * asks for login.
     */
    private void back() {
        if (App.userInfo != null) {
            // Dismissing the popup by any means goes through onDismiss.
            popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
            popupWindowUtils.makePopupWindowFromBottom(popupWindowView);
            popupWindowUtils.showPopupWindowFromBotton(relativeLayout_video_edit, 0, 0);
        } else if (!isChange) {
            finish();
        } else {
            ToastUtil.showLong("未登录无法保存");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flag", "other");
            startActivity(intent);
        }
    }

    /**
     * Image and video slots of every scene whose source_new is a local file still to upload.
     */
    private void getNeedSaveScene() {
        // Rebuilt from scratch, so upload positions match this list.
        list_needSave = new ArrayList<>();
        for (CreateVideoFreeBean.WorklistBean worklistBean : list) {
            for (CreateVideoFreeBean.WorklistBean.SceneBean sceneBean : worklistBean.getScene()) {
                // A source_new that holds a remote url fails the exists check and is left out.
                if ((sceneBean.getType().equals("image") || sceneBean.getType().equals("video")) && new File(sceneBean.getSource_new()).exists()) {
                    list_needSave.add(sceneBean);
                }
            }
        }
    }

    /**
     * Nothing to upload saves at once; otherwise compress, then backCompressFile, the OSS key and
     * the upload.
     */
    private void upImageToServer() {
        if (list_needSave.size() > 0) {
            list_file = new ArrayList<>();
            for (CreateVideoFreeBean.WorklistBean.SceneBean sceneBean : list_needSave) {
                list_file.add(new File(sceneBean.getSource_new()));
            }
            loadingDailog = showLoadingDialog2();
            // Compression runs off the main thread and answers in backCompressFile.
            new CompressImageFileAysnctask(list_file, FreeVideoEditActivity.this, this).execute();
        } else {
            // Request 2 saves; its answer then closes the screen or orders the render, depending
            // on exitOrSave.
            requestTask(2);
        }
    }

    @Override
    public void onDismiss() {
        if (popupWindowUtils != null && popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup first, otherwise it acts as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindowUtils != null && popupWindowUtils.isShow()) {
                popupWindowUtils.dismissPopupWindow();
            } else {
                back();
            }
            // Back is always consumed here, so the system never finishes the activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != popupWindowUtils && popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
        // Matches the register call in obtainData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int position) {
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        // position indexes list_needSave in step with list_file; the slot keeps the uploaded url
        // from now on.
        list_needSave.get(position).setSource_new(uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        // Counted so onFinished knows when every file has succeeded.
        ++finishNum;
    }

    @Override
    public void onError(String message, int position) {
        // Upload callbacks come from the upload threads.
        runOnUiThread(() -> {
            uploadDialog.dismiss();
            // Reset so a later attempt counts from zero.
            finishNum = 0;
            if (NetWorkUtils.getAPNType(this) == 0) ToastUtil.show("当前没有网络");
            else ToastUtil.show(R.string.upload_failure);
        });
    }

    @Override
    public void progress(long progress, long total, int totalFinished) {
        uploadDialog.setMessage((int) (total * 1.0 / (double) progress * 100));
        // Shows the number of the file in progress, one past the files already finished.
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int finishTatal) {
        // Saves once every file has reported success.
        if (finishNum == list_needSave.size()) {
            // The save request is sent from the main thread.
            runOnUiThread(() -> {
                finishNum = 0;
                uploadDialog.dismiss();
                requestTask(2);
            });
        }
    }

    @Override
    public void onCancelled(String message, int position) {
        runOnUiThread(() -> {
            ToastUtil.showLong("上传取消");
            uploadDialog.dismiss();
        });
    }

    /**
     * Compressed files replace the originals in list_file in place, in the order of list_needSave.
     */
    @Override
    public void backCompressFile(List<File> files) {
        // Compression is done, so the loading dialog opened in upImageToServer closes.
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(files);
        // Request 3 fetches the OSS key; its answer starts the upload thread.
        requestTask(3);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> list) {
    }
}
