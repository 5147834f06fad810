/*
 * Shows a template's sample images and lets the user pick one photo to open the crop screen with.
 * obtainData reads the TemplateBean passed as the "info" extra, sets the title, builds the sample
 * list and attaches it to the list view. initEvent wires the back button and the select button.
 * Selecting first checks write-storage permission through PermissionUtils, then opens the image
 * picker under SELECT_IMG. onActivityResult sends the first picked path and the template's tid to
 * PhotoCropActivity.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.adapter.TemplateContentDetailsAdapter;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AI漫画模板：展示模板效果图，选一张照片后进入裁剪（PhotoCropActivity）。
 */
public class ComicEditActivity extends BaseActivity {
    /**
     * onActivityResult matches this code to tell that a result came from the image picker.
     */
    private static final int SELECT_IMG = 1000;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_select)
    TextView tv_select;
    private TemplateBean templateBean;
    /**
     * Starts empty so the cover fallback can add to it. It is replaced by a new list when
     * create_thumb holds a JSON array, and it stays empty when neither source is set.
     */
    private List<String> samples = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_comic_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        // Whoever starts this screen must put a TemplateBean under "info". Its title is read here
        // and its tid after a photo is picked.
        templateBean = (TemplateBean) getIntent().getSerializableExtra("info");
        tv_title.setText(templateBean.getTitle());
        // 效果图：create_thumb 为图片地址的 JSON 数组，否则用封面
        String createThumb = templateBean.getCreate_thumb();
        // The trim lets leading spaces come before the bracket. For example, "
        // [\"a.jpg\",\"b.jpg\"]" gives two samples. A create_thumb that is a plain URL is not
        // used; thumb is used instead.
        if (StringUtils.isNotEmpty(createThumb) && createThumb.trim().startsWith("[")) {
            samples = new Gson().fromJson(createThumb, new TypeToken<List<String>>() {
            }.getType());
        } else if (StringUtils.isNotEmpty(templateBean.getThumb())) {
            samples.add(templateBean.getThumb());
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(new TemplateContentDetailsAdapter(this, R.layout.adapter_template_content_details_item, samples));
    }

    @Override
    protected void initEvent() {
        returnBtn.setOnClickListener(v -> finish());
        // The picker opens only from the permission-granted callback. A denial shows a toast and
        // nothing else.
        tv_select.setOnClickListener(v -> PermissionUtils.getInstance().chekPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        selectImg();
                    }

                    @Override
                    public void forbitPermissons() {
                        ToastUtil.show("请允许读取相册后再选择照片");
                    }
                }));
    }

    /**
     * Opens the picker with a camera entry and three columns per row; the chosen paths come back
     * to onActivityResult under SELECT_IMG.
     */
    private void selectImg() {
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        config.setMediaType(10);
        imageSelector.setMediaConfig(config);
        imageSelector.startImageAction(this, SELECT_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SELECT_IMG || data == null) {
            return;
        }
        // The picker returns its paths under "select_result". Only the first is used, even if
        // several come back.
        ArrayList<String> photoList = data.getStringArrayListExtra("select_result");
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("pic_path", photoList.get(0));
        // The crop screen receives both the photo path and the template's tid.
        intent.putExtra("tid", templateBean.getTid());
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is handed to PermissionUtils, which started the check in
        // initEvent.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
    }
}
