/*
 * Collects a feedback question, a contact string and up to three screenshots, then submits them
 * through PosterPresenter. With no screenshots, submit sends request 1 at once. With screenshots,
 * the files are compressed, request 2 fetches an OSS key, and UploadImagesThread uploads each file
 * while its callbacks gather URLs into list_url and count finishNum. onFinished sends request 1
 * with those URLs once the count reaches the number of files. list_screen keeps a trailing empty
 * entry as the add slot, so the real screenshots are every entry before it. A successful submit
 * resets the form, the counters and the lists.
 */
package com.selnetec.chuangyingvso.index.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.ScreenShotAdapter;
import com.selnetec.chuangyingvso.index.bean.FileMvModelBean;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.util.CompressImageFileAysnctask;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.weight.OnBackCompressFileListener;
import com.selnetec.chuangyingvso.index.weight.OnGalleryItenClickListener;
import com.selnetec.chuangyingvso.index.weight.UploadDialog;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for view clicks, screenshot item clicks, compression results and
 * per-file upload callbacks, so all of the state shared by the submit flow lives in the fields
 * below.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnGalleryItenClickListener, OnBackCompressFileListener, XUploadFilesCallback {
    @BindView(R.id.left_jiantou_back)
    ImageView imageView_left_jiantou_back;
    @BindView(R.id.titleTxt)
    TextView textView_title;
    @BindView(R.id.recyclerView_screen_shot)
    RecyclerView recyclerView_screen_shot;
    @BindView(R.id.button_commit)
    Button button_commit;
    @BindView(R.id.editText_question_desc)
    EditText editText_question_desc;
    @BindView(R.id.editText_contact)
    EditText editText_contact;
    private PosterPresenter posterPresenter;
    /**
     * Selected image paths followed by the empty add slot; ScreenShotAdapter holds this same list,
     * so every change here needs notifyDataSetChanged to show.
     */
    private List<String> list_screen;
    /**
     * Built from list_screen on submit, then refilled in place with the compressed files that are
     * actually uploaded.
     */
    private List<File> list_file;
    private ScreenShotAdapter screenShotAdapter;
    private UploadImagesThread uploadImagesThread = null;
    private UploadDialog uploadDialog;
    /**
     * Uploaded image URLs in callback order, sent as a JSON array in the "images" parameter.
     */
    private List<String> list_url = new ArrayList<>();
    /**
     * Uploads completed in the current attempt; it drives the dialog's image counter and the
     * completion check in onFinished.
     */
    private int finishNum;
    private LoadingDailog loadingDailog;
    /**
     * Storage permissions checked before the gallery can be opened.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestData(int page, String... args) {
        HashMap<String, String> param = new HashMap<>();
        switch (page) {
            case 1:
                param.put("question", editText_question_desc.getText().toString());
                param.put("contact", editText_contact.getText().toString());
                // With no screenshots, list_url is empty and Gson writes "[]".
                param.put("images", new Gson().toJson(list_url));
                param.put("type", "1");
                // The user id is sent only when a user is logged in; otherwise the key is left
                // out.
                if (App.userInfo != null) {
                    param.put("userid", App.userInfo.getUserid());
                }
                posterPresenter.question(page, 4, param);
                break;
            case 2:
                posterPresenter.getOssKey(page, 4);
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        textView_title.setText("意见反馈");
        textView_title.setVisibility(View.VISIBLE);
        initList();
        initRecycleView();
    }

    private void initList() {
        list_screen = new ArrayList<>();
        // the trailing empty entry is the "add screenshot" slot
        list_screen.add("");
    }

    private void initRecycleView() {
        // A horizontal strip is used, and the adapter gets the same list instance that the add and
        // delete handlers later change.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_screen_shot.setLayoutManager(linearLayoutManager);
        screenShotAdapter = new ScreenShotAdapter(list_screen, this);
        recyclerView_screen_shot.setAdapter(screenShotAdapter);
        screenShotAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        button_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_jiantou_back:
                finish();
                break;
            case R.id.button_commit:
                String contet_question = editText_question_desc.getText().toString();
                String contet_contact = editText_contact.getText().toString();
                // Both fields must be non-empty; a size above 1 means at least one screenshot sits
                // in front of the add slot.
                if (!contet_question.equals("") && !contet_contact.equals("")) {
                    if (list_screen.size() > 1) {
                        getNeedUploadFile();
                        // The loading dialog covers the compression step and is dismissed in
                        // backCompressFile.
                        loadingDailog = showLoadingDialog2();
                        new CompressImageFileAysnctask(list_file, this, this).execute();
                    } else {
                        requestTask(1);
                    }
                } else {
                    // The question is checked first, so an empty contact is reported only once a
                    // question has been entered.
                    if (contet_question.equals("")) {
                        ToastUtil.show("请填写问题描述");
                        return;
                    } else if (contet_contact.equals("")) {
                        ToastUtil.show("请填写联系方式");
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Walks every entry except the trailing slot; for example ["/a.jpg", "/b.jpg", ""] checks i =
     * 0 and 1. Paths whose file no longer exists are skipped with a toast, so list_file can hold
     * fewer files than there are screenshots.
     */
    private void getNeedUploadFile() {
        list_file = new ArrayList<>();
        for (int i = 0; i < list_screen.size() - 1; i++) {
            File file = new File(list_screen.get(i));
            if (file.exists()) {
                list_file.add(file);
            } else {
                ToastUtil.show("第" + i + "张图片不存在");
            }
        }
    }

    /**
     * Returns true when the package manager can find application info for the name; a null or
     * empty name returns false without a lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the selector with a camera entry and a three-column grid; request code 1 is the one
     * onActivityResult reacts to.
     */
    private void skipToGallery() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig select_config = new MediaSelectConfig();
        select_config.setShowCamera(true);
        select_config.setImageSpanCount(3);
        select_config.setSelectMode(0);
        imageSelector.setMediaConfig(select_config);
        imageSelector.startImageAction(this, 1);
    }

    @Override
    public void onItemClickListener(View view, int posion) {
        // Only the last position, the add slot, reacts. A size of 4 means three screenshots plus
        // the slot, so the cap is three images.
        if (posion == list_screen.size() - 1) {
            if (list_screen.size() == 4) {
                ToastUtil.show("最多只能上传3张截图");
            } else {
                // The gallery opens right away only when chekPermissions returns true.
                if (PermissionUtils.getInstance().chekPermissions(this, permissions, permissionsResult)) {
                    skipToGallery();
                }
            }
        }
    }

    /**
     * On a grant, passPermissons creates the app's working directories but does not open the
     * gallery itself.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            createFloder(App.cropDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * mkdirs also creates any missing parent directories; its result is not checked.
     */
    private void createFloder(String str) {
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onItemLongClickListener(View view, int posion) {

    }

    @Override
    public void onItemDeleteClick(View view, int posion) {
        // The entry at the tapped position is removed and the whole strip is redrawn.
        list_screen.remove(posion);
        screenShotAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used. It is inserted at index 0 so that the add slot
        // stays last and the newest screenshot shows first.
        if (requestCode == 1) {
            if (data != null) {
                ArrayList<String> imageItems = data.getStringArrayListExtra("select_result");
                list_screen.add(0, imageItems.get(0));
                screenShotAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(int type, Object object, int currentPosition) {
        super.onSuccess(type, object, currentPosition);
        RequestResultBean requestResultBean = (RequestResultBean) object;
        switch (type) {
            case 1:
                // On a successful submit, the fields, URLs, file list and counter are reset, and
                // the strip goes back to just the add slot.
                if (requestResultBean.getError() == 0) {
                    editText_question_desc.setText("");
                    editText_contact.setText("");
                    if (list_file != null) {
                        list_file.clear();
                    }
                    list_url.clear();
                    finishNum = 0;
                    list_screen.clear();
                    list_screen.add("");
                    screenShotAdapter.notifyDataSetChanged();
                    ToastUtil.show(requestResultBean.getData() + "");
                } else {
                    ToastUtil.show(requestResultBean.getData() + "");
                }
                break;
            case 2:
                if (requestResultBean.getError() == 0) {
                    // The key data is cast to OssModelBean and handed to the upload thread. The
                    // dialog is sized to list_file, which holds the compressed files at this
                    // point.
                    OssModelBean bean = (OssModelBean) requestResultBean.getData();
                    uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, list_file.size(), "正在上传");
                    uploadDialog.show();
                    // Each attempt starts with no URLs and no finished files, so a retry after a
                    // failed upload or submit sends each screenshot once.
                    list_url.clear();
                    finishNum = 0;
                    uploadImagesThread = new UploadImagesThread(list_file, this, bean);
                    uploadImagesThread.start();
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(int type, int errorType, String error, int currentPosition) {
        super.onError(type, errorType, error, currentPosition);
        Log.i("MDL", "desc:" + error);
    }

    @Override
    public void backCompressFile(List<File> needfiles) {
        loadingDailog.dismiss();
        list_file.clear();
        list_file.addAll(needfiles);
        requestTask(2);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> needfiles) {

    }

    @Override
    public void onCancelled(String s, int i) {

    }

    @Override
    public void onSuccess(String news, int currentPosition) {
        UploadImgBean uploadImgBean = new Gson().fromJson(news, UploadImgBean.class);
        list_url.add(uploadImgBean.getData().getUrl());
        uploadDialog.setMessage(100);
        finishNum = finishNum + 1;
    }

    @Override
    public void onError(String error, int currentPosition) {
        // Upload callbacks may arrive on the upload thread, so the toast is shown on the main
        // thread.
        finishNum = 0;
        uploadDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.getAPNType(FeedbackActivity.this) == 0) {
                    ToastUtil.show("当前没有网络");
                } else {
                    ToastUtil.show(R.string.upload_failure);
                }
            }
        });
    }

    @Override
    public void progress(long totalSize, long currentSize, int currentPosition) {
        // The percentage is currentSize / totalSize * 100, truncated; 512 of 2048 bytes gives 25.
        // The counter shows finishNum + 1, so while the second file uploads with finishNum at 1 it
        // reads 2.
        uploadDialog.setMessage((int) ((1.0 * currentSize / totalSize) * 100));
        uploadDialog.setCurrentImage(finishNum + 1);
    }

    @Override
    public void onFinished(int currentPosition) {
        // The feedback is submitted only when every file in list_file has reported success.
        if (finishNum == list_file.size()) {
            uploadDialog.dismiss();
            requestTask(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are forwarded to PermissionUtils so that it can answer through
        // permissionsResult.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
