/*
 * Lets the user restyle one block of text and returns the result to the calling screen. The text
 * and its style arrive as a serialized LocalTextParam under the extra "param". The code builds two
 * views that mirror every change: an editable StrokeEditText that is shown, and an invisible
 * StrokeAppCompatTextView at the block's fixed size. The first keyboard-open layout pass places
 * the edit area and the style panel. On confirm, the hidden view is drawn to a PNG at the param's
 * path and a new LocalTextParam is returned under the same key.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.bean.LocalTextParam;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.weight.ColorSelectPosterView;
import com.selnetec.chuangyingvso.index.weight.OnColorSelectPosterCallBack;
import com.selnetec.chuangyingvso.index.weight.OnFontSetCallBack;
import com.selnetec.chuangyingvso.index.weight.StrokeAppCompatTextView;
import com.selnetec.chuangyingvso.index.weight.StrokeEditText;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.ToastUtil;
import com.zhouyou.view.seekbar.SignSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, global layout, colour picks and font picks.
 * initEvent dereferences views that initEditView creates, so it depends on obtainData having found
 * a non-null param first.
 */
public class TextEditLocalActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener
                ,OnColorSelectPosterCallBack , OnFontSetCallBack {


    @BindView(R.id.imageView_back_text_edit)
    ImageView imageView_back;

    @BindView(R.id.imageView_test)
    ImageView imageView_test;

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Used only by the delayed toggle in showInputMethod.
     */
    private InputMethodManager inputManager;

    /**
     * Compared against the bottom of the visible window frame in onGlobalLayout to work out the
     * keyboard height.
     */
    private int screenHeight;

    /**
     * showKeyBoard records whether the previous layout pass saw the keyboard open. isFirst makes
     * the one-time view placement run once.
     */
    private boolean showKeyBoard = false;
    private boolean isFirst = true;

    @BindView(R.id.linearLayout_edit)
    ScrollView relativeLayout_editView;

    @BindView(R.id.relativeLayout_edit)
    RelativeLayout relativeLayout_edit;

    /**
     * Tag on view_style, so addStyleView can find it inside linearLayout.
     */
    public static final String STYLE_TAG = "STYLE";
    public static final String FONT_TAG = "FONT";

    /**
     * These views are created in code by initEditView rather than bound, and are attached to the
     * window only in onGlobalLayout.
     */
    private ColorSelectPosterView colorSelectPosterView;
    private LinearLayout linearLayout;
    private View view_style;
    private StrokeEditText strokeEditText;
    private SignSeekBar signSeekBar_letterSpace,signSeekBar_lineSpace,signSeekBar_strokeWidth,signSeekBar_textSize;

    @BindView(R.id.radioGroup_menu)
    RadioGroup radioGroup_menu;

    private RadioGroup radioGroup_font_color;

    @BindView(R.id.imageView_left)
    ImageView imageView_left;

    @BindView(R.id.imageView_center)
    ImageView imageView_center;

    @BindView(R.id.imageView_right)
    ImageView imageView_right;

    @BindView(R.id.relativeLayout_default_font)
    RelativeLayout relativeLayout_default_font;

    @BindView(R.id.imageView_head_ok)
    ImageView imageView_head_ok;

    /**
     * Holds the incoming values. The alignment, colour and font handlers update it, and confirm
     * reads it back.
     */
    private LocalTextParam localTextParam;

    @BindView(R.id.relativeLayout_all)
    RelativeLayout relativeLayout_all;

    /**
     * Invisible, sized to the param's width and height, and the source of the saved bitmap, so
     * every style change must reach it as well as the edit text.
     */
    private StrokeAppCompatTextView appCompatTextView;

    /**
     * Passed to setResult in place of RESULT_OK, so the caller must check for 20000.
     */
    public static final int RESULT_CODE=20000;


    /**
     * 当前选择的颜色类型：0 填充颜色，1 描边颜色
     */
    private int fontColorSelectPosition = 0;


    /**
     * 填充颜色
     */
    public static final int FONT_COLOR = 0;

    /**
     * 描边颜色
     */
    public static final int STROKE_COLOR = 1;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_textedit_local);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // If the extras exist but hold no param, nothing is built and the keyboard is not shown;
        // only a missing bundle shows the toast.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            localTextParam = (LocalTextParam) bundle.getSerializable("param");
            if(localTextParam != null){
                inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                screenHeight = PhoneInfoUtils.getDisplayMetricsHeight(this);
                initEditView();
                showInputMethod();
            }
        }else{
            ToastUtil.show(R.string.no_data);
        }
    }

    /**
     * Reads every value out of the param, applies them to both text views, and sets the seek bars
     * to match. Float.parseFloat throws NumberFormatException if the size strings are not numeric.
     */
    private void initEditView(){
        //写入数据
        //文字大小
        int textSize = DensityUtil.px2sp(this,Float.parseFloat(localTextParam.getTextSize()));
        //描边宽度
        int strokeWidth = DensityUtil.px2sp(this,Float.parseFloat(localTextParam.getStrokeWidth()));

        //对齐
        int algin = getAlginGravity(localTextParam.getAlgin());
        //填充颜色
        int color = getTextColor(localTextParam.getColor());

        //描边颜色
        int strokeColor = getTextColor(localTextParam.getStrokeColor());

        //阴影偏移
        float shadowx = localTextParam.getShadowoffset();
        // Both offsets come from the same getter, so the shadow is always diagonal with equal x
        // and y, and its radius is fixed at 3.
        float shadowy = localTextParam.getShadowoffset();
        float shadowradius = 3;

        //行间距
        float lineSpace = localTextParam.getLineSpace();
        //字符间距
        float letterSpace = localTextParam.getLetterSpace();

        //阴影颜色
        String opacity = alphaToHex(localTextParam.getShadowalpha());
        // The shadow colour is built from the fill colour, not from getShadowcolor. The alpha hex
        // goes in front of the digits after '#': alpha 0.5 gives "80", and "#FF0000" becomes
        // "#80FF0000". A colour string without '#' leaves no element at index 1 and throws.
        String color_shadow = localTextParam.getColor();
        color_shadow = "#"+ opacity +color_shadow.split("#")[1];


        //内容
        String text = localTextParam.getContent();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Created without layout params. onGlobalLayout gives it params sized to the keyboard and
        // adds it to relativeLayout.
        linearLayout = new LinearLayout(this);

        //样式界面
        view_style = layoutInflater.inflate(R.layout.view_style_textedit,linearLayout,false);
        view_style.setTag(STYLE_TAG);
        colorSelectPosterView = view_style.findViewById(R.id.colorSelectPosterView);
        radioGroup_font_color = view_style.findViewById(R.id.radioGroup_fontColor);

        //字间距
        signSeekBar_letterSpace = view_style.findViewById(R.id.letterSpace_seekBar);
        //行间距
        signSeekBar_lineSpace = view_style.findViewById(R.id.lineSpace_seekBar);
        //描边宽度
        signSeekBar_strokeWidth = view_style.findViewById(R.id.strokeSizeSeekBar);
        //文字大小
        signSeekBar_textSize = view_style.findViewById(R.id.textSizeSeekBar);

        // The colour strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);

        colorSelectPosterView.init(this, layoutManager, 1);


        strokeEditText = new StrokeEditText(this);
        //填充颜色  描边颜色
        strokeEditText.setText(text);
        // A null background removes the default EditText background, so only the stroked text
        // shows.
        strokeEditText.setBackground(null);
        //对齐方式
        strokeEditText.setGravity(algin);
        //填充颜色
        strokeEditText.setTextColor(color);
        //描边颜色
        strokeEditText.setStrokeColor(strokeColor);
        //大小
        strokeEditText.setTextSize(textSize);
        //描边宽度
        strokeEditText.setmStrokeWidth(strokeWidth);


        //阴影
        if(shadowx != 0){
            // The shadow is set only when the offset is non-zero, so a zero offset means no shadow
            // whatever the alpha.
            strokeEditText.setShadowLayer(shadowradius,shadowx,shadowy, Color.parseColor(color_shadow));
        }

        //字体
        setTextTypeface(strokeEditText,localTextParam.getFontName());
        // Disables the button for the current choice. A value other than left, center or right
        // leaves all three buttons unchanged.
        setImageViewAlgin(localTextParam.getAlgin());

        //默认的数值
        signSeekBar_textSize.setProgress(textSize);
        signSeekBar_strokeWidth.setProgress(strokeWidth);
        // Both spacing bars start at 0; only text size and stroke width start from the param.
        signSeekBar_lineSpace.setProgress(0);
        signSeekBar_letterSpace.setProgress(0);


        //显示用的,隐藏起来
        appCompatTextView = new StrokeAppCompatTextView(this);
        // Enables the cache that getBitmap reads on confirm.
        appCompatTextView.setDrawingCacheEnabled(true);

        appCompatTextView.setTextColor(color);
        appCompatTextView.setGravity(algin);
        //描边颜色
        appCompatTextView.setStrokeColor(strokeColor);
        appCompatTextView.setText(localTextParam.getContent());
        //描边宽度设置
        appCompatTextView.setmStrokeWidth(strokeWidth);
        //字体
        setTextTypeface(appCompatTextView,localTextParam.getFontName());
        //阴影
        if(shadowx != 0) {
            appCompatTextView.setShadowLayer(shadowradius, shadowx, shadowy, Color.parseColor(color_shadow));
        }

        // Width and height are parsed as floats and truncated: "120.7" becomes 120 px.
        int width = (int) Float.parseFloat(localTextParam.getWidth());
        int height = (int) Float.parseFloat(localTextParam.getHeight());

        appCompatTextView.setTextSize(textSize);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width,height);

        appCompatTextView.setLayoutParams(layoutParams);
        // INVISIBLE, unlike GONE, keeps the view measured and laid out at width by height while it
        // stays hidden.
        appCompatTextView.setVisibility(View.INVISIBLE);

        // Index 0 puts it beneath the other children of relativeLayout_all.
        relativeLayout_all.addView(appCompatTextView,0);

        // Uniform auto-size scales the text to fit the fixed box. The range is 1 sp up to the
        // initial textSize, in 1 sp steps, so long text shrinks but never grows past the starting
        // size.
        appCompatTextView.setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //初始化设置
        appCompatTextView.setAutoSizeTextTypeUniformWithConfiguration(1
                ,textSize, 1, TypedValue.COMPLEX_UNIT_SP);

    }


    /**
     * float的透明度转16进制字符串
     * @param number
     * @return
     */
    private String alphaToHex(float number){
        // Maps an alpha from 0 to 1 onto 0 to 255 and writes it as hex, padding one digit to two.
        // 0.2 gives 51, which is "33". 0.02 gives 5, which becomes "05". Values above 1 give more
        // than two digits.
        String value = Integer.toHexString(Math.round(number * 255));
        return value.length()<2?"0"+value:value;
    }


    /**
     * The disabled button marks the active choice; the other two stay enabled so they can be
     * clicked.
     */
    private void setImageViewAlgin(String algin){
        switch (algin){
            case "left":
                imageView_left.setEnabled(false);
                imageView_right.setEnabled(true);
                imageView_center.setEnabled(true);
                break;

            case "center":
                imageView_center.setEnabled(false);
                imageView_left.setEnabled(true);
                imageView_right.setEnabled(true);
                break;

            case "right":
                imageView_right.setEnabled(false);
                imageView_left.setEnabled(true);
                imageView_center.setEnabled(true);
                break;
        }
    }


    /**
     * Anything other than "center" or "right" falls back to Gravity.LEFT, including unknown
     * strings. A null string throws at equals.
     */
    private int getAlginGravity(String algin){
        int gravity_algin = Gravity.LEFT;
        if(algin.equals("center")){
           gravity_algin = Gravity.CENTER;
        }else if(algin.equals("right")){
            gravity_algin = Gravity.RIGHT;
        }
        return gravity_algin;
    }


    @Override
    protected void initEvent() {
        imageView_back.setOnClickListener(this);
        imageView_head_ok.setOnClickListener(this);
        relativeLayout_all.getViewTreeObserver().addOnGlobalLayoutListener(this);
        relativeLayout_default_font.setOnClickListener(this);
        colorSelectPosterView.setOnColorSelectPosterCallBack(this);
        imageView_left.setOnClickListener(this);
        imageView_center.setOnClickListener(this);
        imageView_right.setOnClickListener(this);

        radioGroup_font_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked child's index picks the target. Index 0 is the fill colour and any
                // other index is the stroke. A cleared group reports -1, matches no child, and
                // leaves the choice unchanged.
                int radGroupCount=group.getChildCount();
                for (int i=0;i<radGroupCount;i++){
                    if (group.getChildAt(i).getId()==checkedId){
                        //切换
                        if(i==0){
                            fontColorSelectPosition = FONT_COLOR;
                        }else{
                            fontColorSelectPosition = STROKE_COLOR;
                        }
                    }
                }
            }
        });

        radioGroup_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first tab, index 0, has an action. Checking any other tab changes
                // nothing here.
                int radGroupCount=group.getChildCount();
                for (int i=0;i<radGroupCount;i++){
                    if (group.getChildAt(i).getId()==checkedId){
                        //切换
                     if(i == 0){
                         //样式
                         addStyleView();
                     }
                    }
                }
            }
        });


        strokeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the same text back would re-enter this watcher on every keystroke, so
                // it is set only when it differs; the hidden preview view shows the same text.
                if (!TextUtils.equals(s, strokeEditText.getText())) {
                    strokeEditText.setText(s, TextView.BufferType.EDITABLE);
                }
                appCompatTextView.setText(s, TextView.BufferType.EDITABLE);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The progress value is applied as the stroke width directly. On confirm it is converted
        // from sp to px, so progress 4 at a scaled density of 3 is returned as "12.0".
        signSeekBar_strokeWidth.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                strokeEditText.setmStrokeWidth(progress);
                appCompatTextView.setmStrokeWidth(progress);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });


        signSeekBar_textSize.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // TextView.setTextSize(float) takes sp, so the progress is a size in sp.
                strokeEditText.setTextSize(progress);
                appCompatTextView.setTextSize(progress);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });


        signSeekBar_letterSpace.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // setLetterSpacing exists only from API 21. Its unit is ems, so a progress of 1
                // adds one em between characters.
                if (Build.VERSION.SDK_INT >= 21) {
                    strokeEditText.setLetterSpacing(progress);
                    appCompatTextView.setLetterSpacing(progress);
                }else {
                    ToastUtil.show(R.string.not_support);
                }
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });


        signSeekBar_lineSpace.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The progress is extra space added to each line; a multiplier of 1.0 keeps the
                // normal line height.
                strokeEditText.setLineSpacing(progress,1.0f);
                appCompatTextView.setLineSpacing(progress, 1.0f);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back_text_edit:
                finish();
                break;

            // The bitmap must be saved before returnResult, because returnResult calls finish. The
            // colours, alignment and font name come from localTextParam, which the handlers kept
            // up to date. getTextSize returns px, so the size goes back in the unit it arrived in.
            case R.id.imageView_head_ok:
                //透明图
                saveBitmapToSD(getBitmap(),localTextParam.getPath());
                //返回数据
                returnResult(new LocalTextParam(
                        localTextParam.getColor(),
                        localTextParam.getStrokeColor(),
                        localTextParam.getPath(),
                        localTextParam.getWidth(),
                        localTextParam.getHeight(),
                        localTextParam.getAlgin(),
                        strokeEditText.getText()+"",
                        strokeEditText.getTextSize()+"",
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, signSeekBar_strokeWidth.getProgress(), getResources().getDisplayMetrics())+"",
                        localTextParam.getFontName(),
                        localTextParam.getShadowoffset(),
                        localTextParam.getShadowalpha(),
                        localTextParam.getShadowcolor(),
                        signSeekBar_lineSpace.getProgress(),
                        signSeekBar_letterSpace.getProgress(),
                        localTextParam.getDefalutTypeface()
                        ));
                break;


            // Each alignment case updates both views, the button states and the param, so confirm
            // returns the new value.
            case R.id.imageView_left:
                strokeEditText.setGravity(Gravity.LEFT);
                appCompatTextView.setGravity(Gravity.LEFT);
                setImageViewAlgin("left");
                localTextParam.setAlgin("left");
                break;

            case R.id.imageView_center:
                strokeEditText.setGravity(Gravity.CENTER);
                appCompatTextView.setGravity(Gravity.CENTER);
                setImageViewAlgin("center");
                localTextParam.setAlgin("center");
                break;

            case R.id.imageView_right:
                strokeEditText.setGravity(Gravity.RIGHT);
                appCompatTextView.setGravity(Gravity.RIGHT);
                setImageViewAlgin("right");
                localTextParam.setAlgin("right");
                break;


            // The view is reset to Typeface.DEFAULT first. setTextTypeface then replaces it only
            // if it finds a matching font file, so a missing file or a skipped name leaves the
            // default in place.
            case R.id.relativeLayout_default_font:
                //默认字体
                strokeEditText.setTypeface(Typeface.DEFAULT);
                appCompatTextView.setTypeface(Typeface.DEFAULT);
                String defaultFont = localTextParam.getDefalutTypeface();
                setTextTypeface(strokeEditText,localTextParam.getDefalutTypeface());
                setTextTypeface(appCompatTextView,localTextParam.getDefalutTypeface());
                localTextParam.setFontName(defaultFont);
                break;
        }
        
    }


    /**
     * 返回编辑结果
     */
    private void returnResult(LocalTextParam textParam){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", textParam);
        intent.putExtras(bundle);
        setResult(RESULT_CODE,intent);
        finish();
    }


    /**
     * 获取 bitmap
     * @return
     */
    private Bitmap getBitmap() {
        //记得 destroy
        Bitmap bitmap = Bitmap.createBitmap(appCompatTextView.getDrawingCache());
        appCompatTextView.destroyDrawingCache();
        return bitmap;

    }

    /**
     * 保存bitmap 到sd卡
     * @param bitmapOld
     * @param path
     */
    public void saveBitmapToSD(Bitmap bitmapOld,String path) {

        Bitmap bitmap = bitmapOld;
        if(bitmap == null){
            return;
        }
        try {
            //生成路径
            File dir = new File(path);
            //文件是否存在
            if(dir.exists()){
                //图片是否存在 存在删除
                dir.delete();
            }
            //创建新的图片
            dir.createNewFile();
            //文件输出流
            FileOutputStream stream = new FileOutputStream(dir);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestData(final int what, final String... value) {

    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //获取当前界面可视部分
        this.relativeLayout_all.getWindowVisibleDisplayFrame(r);
        int keyboardHeight = screenHeight - r.bottom;
        if (keyboardHeight < 200) {//输入法当前隐藏
            if (showKeyBoard) {//隐藏了输入法 显示应该恢复原样

                showKeyBoard = false;
            }
        } else {//输入法正常弹起
            int visibleHeight = r.bottom - r.top;//输入法之上屏幕可视高度
            if (showKeyBoard) {//输入法显示之后再次回调不做重复操作

                return;
            }
            // Recomputed from the visible height so the result also includes the area above r.top:
            // a top of 60 and a bottom of 1200 give 2000 - 1140 = 860.
            keyboardHeight = screenHeight - visibleHeight;
            //1.创建绘制时线性布局的布局
            //2.创建需要添加的view

            if(isFirst){
                 //设置可见
                relativeLayout_edit.setVisibility(View.VISIBLE);
                relativeLayout_edit.bringToFront();

                relativeLayout.setX(0);
                // Puts the menu bar just above the keyboard, leaving 90 dp for it. The style panel
                // below view_line gets exactly the keyboard's height, so it covers the same area.
                relativeLayout.setY(screenHeight - DensityUtil.dp2px(this,90) - keyboardHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
                layoutParams.addRule(RelativeLayout.BELOW,R.id.view_line);
                linearLayout.setLayoutParams(layoutParams);
                relativeLayout.addView(linearLayout);


                //输入框的的父布局
                int relativeLayout_editView_height = screenHeight - keyboardHeight - DensityUtil.dp2px(this,90);
                relativeLayout_editView.getLayoutParams().height = relativeLayout_editView_height;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                // The margins are raw px values, not dp.
                params.setMargins(20,10,10,20);

                strokeEditText.requestFocus();
                strokeEditText.setLayoutParams(params);

                relativeLayout_editView.addView(strokeEditText);

                // After this, addStyleView finds view_style by its tag and only makes it visible
                // again.
                linearLayout.addView(view_style);
                isFirst=false;
            }
            showKeyBoard = true;
        }
    }



    /**
     * 展示Style布局
     */
    private void addStyleView(){
        View view = linearLayout.findViewWithTag(STYLE_TAG);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }else{
            linearLayout.addView(view_style);
        }
    }

    /**
     * 展示键盘
     */
    private void showInputMethod(){
        // Runs 500 ms later on the Timer's own thread. toggleSoftInput switches the keyboard
        // state, so it opens the keyboard if it is closed at that moment.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },500);
    }

    @Override
    public void onColorSelectBack(String colorHex) {
        int color = Color.parseColor(colorHex);
        //0 是填充颜色，1是描边颜色
        if(fontColorSelectPosition == STROKE_COLOR){
            strokeEditText.setStrokeColor(color);
            //外部展示的
            appCompatTextView.setStrokeColor(color);
            localTextParam.setStrokeColor(colorHex);
        }else{
            //文字颜色
            strokeEditText.setTextColor(color);
            //显示用的
            appCompatTextView.setTextColor(color);
            localTextParam.setColor(colorHex);
        }
    }


    @Override
    public void setFontTypeface(String path, String fontName) {
        //包括 .ttf  .otf
        localTextParam.setFontName(fontName);
        //本地项目内部使用
        Typeface typeface = Typeface.createFromFile(path);
        strokeEditText.setTypeface(typeface);
        appCompatTextView.setTypeface(typeface);
    }


    /**
     * Returns black when parsing fails for any reason.
     */
    private int getTextColor(String colors) {
        int colorHex = Color.BLACK;
        try {
            colorHex = Color.parseColor(colors);
        } catch (Exception e) {

        }
        return colorHex;
    }


    /**
     * 字体加载
     *
     * @param textView
     * @param typeface
     */
    public void setTextTypeface(TextView textView, String typeface) {
        try {
            if (!typeface.contains("SourceHan")) { //排除主题中的“思源系列”
                if (typeface.equals("default")) {   //如果是默认字体，直接使用默认字体
                    textView.setTypeface(Typeface.DEFAULT);
                } else {
                    String fontPathOld = App.fontDir + typeface + ".ttf";
                    File file = new File(fontPathOld);
                    if (file.exists()) {
                        Typeface ttf = Typeface.createFromFile(fontPathOld);
                        textView.setTypeface(ttf);
                    } else {
                        fontPathOld = App.fontDir + typeface + ".otf";
                        file = new File(fontPathOld);
                        if (file.exists()) {
                            Typeface ttf = Typeface.createFromFile(fontPathOld);
                            textView.setTypeface(ttf);
                        } else {
                            fontPathOld = App.fontDir + typeface + ".woff";
                            file = new File(fontPathOld);
                            if (file.exists()) {
                                Typeface ttf = Typeface.createFromFile(fontPathOld);
                                textView.setTypeface(ttf);
                            } else {
                                fontPathOld = App.fontDir + typeface + ".TTF";
                                file = new File(fontPathOld);
                                if (file.exists()) {
                                    Typeface ttf = Typeface.createFromFile(fontPathOld);
                                    textView.setTypeface(ttf);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
