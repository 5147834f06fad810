/*
 * Hosts EditVideoFragment for a template passed in as JSON and drives its text stickers from a
 * bottom bar. Subtitle entries (type 4) are taken out of the template before the fragment sees it
 * and added back when the user goes on. The fragment reports a tapped text sticker through
 * setTextContent, which stores it as editingText. Typing, the font panel and the color panel act
 * through the fragment only while that sticker is still attached to the canvas. A picked video is
 * handed to the fragment, and next serialises the placed stickers plus the subtitles for
 * EditImageLocalActivity.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.bean.EditImageBean;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.selnetec.chuangyingvso.index.fragment.EditVideoFragment;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.weight.FontsSelectView;
import com.selnetec.chuangyingvso.index.weight.OnFontSetCallBack;
import com.selnetec.chuangyingvso.index.weight.SuperColorSelectPosterView;
import com.selnetec.chuangyingvso.index.weight.SuperOnColorSelectPosterCallBack;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGStickerTextView;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGView;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字人模板编辑：EditVideoFragment 摆放贴图，底部加文字、改字体/颜色/描边、选视频首帧做背景，
 * 下一步把摆好的模板交给 EditImageLocalActivity。
 */
public class EditVideoActivity extends BaseActivity implements SuperOnColorSelectPosterCallBack, OnFontSetCallBack {

    /**
     * Request code for the video picker; onActivityResult checks for it.
     */
    private static final int SELECT_VIDEO = 1;

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.tv_add_text)
    TextView tv_add_text;
    @BindView(R.id.tv_font)
    TextView tv_font;
    @BindView(R.id.tv_color)
    TextView tv_color;
    @BindView(R.id.tv_video)
    TextView tv_video;
    @BindView(R.id.layout_panel)
    FrameLayout layout_panel;
    private EditVideoFragment editVideoFragment;
    private EditImageTemplateBean editImageTemplateBean;
    /**
     * Kept as the raw string extra and parsed to an int only in next().
     */
    private String works_id;
    private FontsSelectView fontsSelectView;
    private SuperColorSelectPosterView colorSelectView;
    /**
     * 正在编辑的文字贴图(fragment 调 setTextContent 时选中的那个)
     */
    private IMGStickerTextView editingText;
    /**
     * 字幕(type 4)不上画布：不交给 fragment，下一步时接在列表最后(EditImageLocalActivity 取最后一项的字幕)
     */
    private final List<EditImageBean> subtitles = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        String json = getIntent().getStringExtra("JSON");
        works_id = getIntent().getStringExtra("works_id");
        editImageTemplateBean = new Gson().fromJson(json, EditImageTemplateBean.class);
        // Subtitles are collected first and removed afterwards, so the list is never changed while
        // it is being iterated.
        for (EditImageBean bean : editImageTemplateBean.getList()) {
            if (bean.getType() == 4) {
                subtitles.add(bean);
            }
        }
        editImageTemplateBean.getList().removeAll(subtitles);
        tv_title.setText(editImageTemplateBean.getTitle());

        Bundle bundle = new Bundle();
        // The fragment receives the template without its subtitles, as JSON in its arguments.
        bundle.putString("editImageTemplateBean", new Gson().toJson(editImageTemplateBean));
        // isVertical defaults to true when the caller passes no extra.
        bundle.putBoolean("isVertical", getIntent().getBooleanExtra("isVertical", true));
        editVideoFragment = new EditVideoFragment();
        editVideoFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, editVideoFragment).commit();
    }

    @Override
    protected void initEvent() {
        returnBtn.setOnClickListener(v -> finish());
        tv_next.setOnClickListener(v -> next());
        tv_add_text.setOnClickListener(v -> editVideoFragment.setText());
        tv_font.setOnClickListener(v -> {
            // Each panel is built on its first tap and then reused, so showPanel can compare
            // against the same instance to tell whether it is already open.
            if (fontsSelectView == null) {
                fontsSelectView = new FontsSelectView(this, 0);
                fontsSelectView.setOnFontSetCallBack(this);
            }
            showPanel(fontsSelectView);
        });
        tv_color.setOnClickListener(v -> {
            if (colorSelectView == null) {
                colorSelectView = new SuperColorSelectPosterView(this);
                colorSelectView.init(this);
                colorSelectView.setOnColorSelectPosterCallBack(this);
            }
            showPanel(colorSelectView);
        });
        tv_video.setOnClickListener(v -> {
            MediaSelectConfig config = new MediaSelectConfig();
            config.setMediaType(11);
            config.setShowCamera(false);
            config.setImageSpanCount(3);
            config.setSelectMode(0);
            ImageSelector imageSelector = ImageSelector.create();
            imageSelector.setMediaConfig(config);
            imageSelector.startVideoAction(this, SELECT_VIDEO);
        });
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Text reaches the fragment only while a sticker is selected and attached; otherwise
            // typing changes only the box.
            @Override
            public void afterTextChanged(Editable s) {
                if (isEditingText()) {
                    editVideoFragment.setTextContent(s.toString());
                }
            }
        });
    }

    /**
     * 点开字体或颜色面板；再点同一个按钮收起
     */
    private void showPanel(View panel) {
        // The panel counts as open only when the frame is visible and holds this very view.
        // Example: with the font panel open, tapping the color button gives false here, so the
        // color panel replaces it instead of everything closing.
        boolean isOpen = layout_panel.getVisibility() == View.VISIBLE && layout_panel.getChildAt(0) == panel;
        // Cleared in every branch, so the panel never has a parent when addView runs; a view that
        // already has a parent would make addView throw.
        layout_panel.removeAllViews();
        if (isOpen) {
            layout_panel.setVisibility(View.GONE);
            return;
        }
        // Without a selected sticker the frame is hidden and the user is asked to tap a text
        // first.
        if (!isEditingText()) {
            layout_panel.setVisibility(View.GONE);
            ToastUtil.show("请先点选文字");
            return;
        }
        layout_panel.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout_panel.setVisibility(View.VISIBLE);
    }

    /**
     * 编辑的文字贴图还在画布上
     */
    private boolean isEditingText() {
        // A sticker taken off the canvas keeps its reference here but loses its parent, so the
        // parent check is what ends the selection.
        return editingText != null && editingText.getParent() != null;
    }

    /**
     * EditVideoFragment 点中文字贴图时调用：把它的文字放进输入框
     */
    public void setTextContent(String text) {
        // The text argument is not used to find the sticker: the canvas is scanned, and the last
        // child that isShowing becomes editingText, or none if no child matches.
        IMGView imgView = findViewById(R.id.img_frame_bg);
        editingText = null;
        for (int i = 0; i < imgView.getChildCount(); i++) {
            View child = imgView.getChildAt(i);
            if (child instanceof IMGStickerTextView && ((IMGStickerTextView) child).isShowing()) {
                editingText = (IMGStickerTextView) child;
            }
        }
        et_text.setVisibility(View.VISIBLE);
        // 占位文字不放进输入框，显示为提示
        et_text.setText(getString(R.string.enter_the_text).equals(text) ? "" : text);
        // Moves the cursor to the end so typing appends to the current text.
        et_text.setSelection(et_text.length());
        et_text.requestFocus();
    }

    @Override
    public void onColorSelectBack(String color) {
        // Same guard as the text box: color, stroke and font choices are dropped while no sticker
        // is selected.
        if (isEditingText()) {
            editVideoFragment.onColorSelectBack(color);
        }
    }

    @Override
    public void onColorStrokeSelectBack(String color) {
        if (isEditingText()) {
            editVideoFragment.onColorStrokeSelectBack(color);
        }
    }

    @Override
    public void setFontTypeface(String path, String fontName) {
        if (isEditingText()) {
            editVideoFragment.setFontTypeface(path, fontName);
        }
    }

    /**
     * 下一步：模板换成画布上的贴图数据，作品未支付
     */
    private void next() {
        // A new list, so adding the subtitles never touches the list that getData returned.
        List<EditImageBean> list = new ArrayList<>(editVideoFragment.getData());
        list.addAll(subtitles);
        editImageTemplateBean.setList(list);
        // An empty works_id becomes 0; any other value must be a decimal integer, or parseInt
        // throws NumberFormatException.
        int worksId = StringUtils.isEmpty(works_id) ? 0 : Integer.parseInt(works_id);
        EditImageLocalActivity.start(getContext(), new Gson().toJson(editImageTemplateBean), 0, worksId, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the intent is checked, not resultCode; a picker closed without returning an intent
        // changes nothing.
        if (requestCode == SELECT_VIDEO && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // Only the first selected path is used.
                editVideoFragment.composeMP4ToGif(paths.get(0));
            }
        }
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }
}
