/*
 * A sticker whose content is a stroke-capable text view. Initialisation computes a base text size
 * once and scales a padding value, both kept in static fields shared across all instances.
 * setTemplateInfo applies text, colours, stroke, spacing, gravity and a font looked up in the app
 * font directory by several extensions. Taps, dismiss and touch callbacks first run the parent
 * behaviour and are then forwarded to a SetPosition listener.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.util.EditUtil;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.weight.CustomStokeTextView;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;

/**
 * StickerView with text content.
 */
public class IMGStickerTextView extends IMGStickerView {

    /**
     * Set once by the constructor and only read back through getPosition.
     */
    private int position = 0;

    private CustomStokeTextView mTextView;
    private static final float TEXT_SIZE_SP = 10;
    /**
     * Static and 18 by default; onInitialize rescales it for all instances, so only content views
     * created afterwards pick up the new value.
     */
    private static int PADDING = 3 * 6;
    /**
     * Static, so the 10 sp conversion happens once per process; at a display density of 3 it is 30
     * px.
     */
    private static float mBaseTextSize = -1f;
    private Context mContext;
    private SetPosition mSetPosition;

    public static int getPADDING() {
        return PADDING;
    }
    public IMGStickerTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomStokeTextView getTextView() {
        return mTextView;
    }

    private int type;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public IMGStickerTextView(final Context context,int position,SetPosition setPosition) {
        this(context, null);
        mContext = context;
        this.position=position;
        // With a null listener the context itself is cast, so it must implement SetPosition or a
        // ClassCastException follows.
        if (setPosition!=null){
            mSetPosition=setPosition;
        }else {
            mSetPosition= (SetPosition) context;
        }

    }

    public IMGStickerTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onInitialize(final Context context) {
        if (mBaseTextSize <= 0) {
            mBaseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
        }
        // 分辨率比例
        float fenbian_lv_h=SPUtils.getFloat(getContext(),SPUtils.FEN_BIAN_LV_H);
        if (fenbian_lv_h>0){
            // Scales the base 18 by the stored ratio; a ratio of 1.5 gives 27. A ratio of 0 or
            // below leaves PADDING as it was.
            PADDING=Math.round(18*fenbian_lv_h);

        }
        super.onInitialize(context);
    }

    @Override
    public View onCreateContentView(final Context context) {
        mTextView = new CustomStokeTextView(context);
        // Padding is fixed when the content is created, using the PADDING value current at that
        // moment.
        mTextView.setPadding(PADDING, PADDING, PADDING, PADDING);
        return mTextView;
    }
    public void setTemplateInfo(String text, int textSize, String color, String strokeColor, float strokeWidth, String fontName,
                                boolean singleLine, float letterSpac, float fontSpacing, int gravity) {
        // Does nothing until the content view exists. Color.parseColor throws
        // IllegalArgumentException for unparseable colour strings.
        if (mTextView != null) {

            mTextView.setTextContent(text);
            mTextView.setTextColor(Color.parseColor(color));
            mTextView.setStrokeColor(Color.parseColor(strokeColor));
            mTextView.setStrokeWidth(strokeWidth);
            mTextView.setTextSize(textSize);
            mTextView.setLetterSpacing(letterSpac);
            mTextView.setTextLineSpacing(fontSpacing);
            mTextView.setGravity(gravity);

            /** 样式 字体 */
            if (StringUtils.isNotEmpty(fontName)) {
                // When the font is not found in App.fontDir, a toast is shown and the current
                // typeface is kept.
                boolean isExit = EditUtil.judgeFontExits(fontName, new File(App.fontDir));
                if (isExit) {
                    setTextTypeface(mTextView, fontName);
                } else {
                    ToastUtil.show(mContext.getResources().getString(R.string.there_is_no_such_font));
                }
            }

            // Only switches to single line; false does not undo an earlier single-line setting.
            if (singleLine) {
                mTextView.setTextSingleLine();
            }
        }
    }


    /*
     *旋转角度
     */
    public void setTextRotation(int roation) {
        setRotation(roation);
    }

    @Override
    public void onContentTap() {
        mSetPosition.showCurrent(this);
    }

    @Override
    public boolean locked(boolean aBollean) {
        return false;
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        mSetPosition.onSingleTap(this);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        mSetPosition.onDismiss();

    }

    @Override
    public void touchDown() {
        super.touchDown();
        mSetPosition.touchDown();
    }

    @Override
    public void touchUp() {
        super.touchUp();
        mSetPosition.touchUp();
    }
    /**
     * Callbacks for the host. It is either passed in or taken from the constructing context.
     */
    public interface SetPosition{
        public void showCurrent(IMGStickerTextView textView);
        public void onSingleTap(IMGStickerView textView);
        public void onDismiss();
        void touchDown();
        void touchUp();
    }

    boolean isChange=false;
    public void setSrtPadding(final int parentWith){
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isChange){
                    // Adds half the gap between parentWith and the sticker width to each side;
                    // with parentWith 1080, width 400 and PADDING 18, each side gets 358.
                    mTextView.setPadding( (parentWith-getWidth())/2+PADDING,PADDING,  (parentWith-getWidth())/2+PADDING,PADDING );
                    mTextView.postInvalidate();
                }
                // The listener stays registered, and the padding change itself triggers another
                // layout, so this flag keeps the padding from growing on every layout pass.
                isChange=true;
            }
        });

    }

    public void setText(String item) {
        mTextView.postInvalidate();
    }

    public void setTextColor(int color) {
        mTextView.postInvalidate();
    }

    public void setTextTypeface(CustomStokeTextView mTextView, String fontName) {
        try {
            // The name "default" selects the system default typeface without touching the file
            // system.
            if (fontName.equals("default")) {
                mTextView.setTypeFace(Typeface.DEFAULT);
                return;
            }
            // Tries .ttf, .otf, .woff and .TTF in that order, and the first existing file wins. If
            // none exists the typeface is unchanged; any exception from loading is printed and
            // swallowed.
            String fontType_ttf = App.fontDir + fontName + ".ttf";
            File file = new File(fontType_ttf);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(fontType_ttf);
                mTextView.setTypeFace(typeface);
                return;
            }

            String fontType_otf = App.fontDir + fontName + ".otf";
            file = new File(fontType_otf);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(fontType_otf);
                mTextView.setTypeFace(typeface);
                return;
            }

            String fontType_ttc = App.fontDir + fontName + ".woff";
            file = new File(fontType_ttc);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(fontType_ttc);
                mTextView.setTypeFace(typeface);
                return;
            }

            String fontType_TTC = App.fontDir + fontName + ".TTF";
            file = new File(fontType_TTC);
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(fontType_TTC);
                mTextView.setTypeFace(typeface);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTextBold(boolean b) {
        mTextView.postInvalidate();
    }

    public void setShadow(float stokeWidth, float alpha, float x) {
        mTextView.postInvalidate();
    }

    public void setTextAlpha(int textAlpha) {
        mTextView.postInvalidate();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTextLetterSpacing(float f) {
        mTextView.postInvalidate();
    }

    public void setFontSpacing(float fontSpacing) {
        mTextView.postInvalidate();
    }
}
