/*
 * Describes every element of a picture template with one flat set of fields. The geometry fields
 * apply to every type, the txt, stroke, font and spacing fields to text, and srtList to subtitles.
 * Text size and stroke width are strings carrying a unit, so the "px" must be stripped before
 * either can be used as a number. Each subtitle line carries its own timing and box, and gains an
 * image path and pixel size once drawn.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * One element of a picture template (the elementsd entries of v1/DigitalTemplate/create).
 * type: 0 background, 1 png, 2 gif, 3 text, 4 subtitles, 5 png. Sizes and positions are in
 * design pixels; localFileUrl and localNeedUpLoadUrl are set on the device only.
 */
public class EditImageBean {
    /**
     * Codes 1 and 5 both stand for png, so a check for png elements has to accept both values.
     */
    private int type;
    /**
     * Exposed as isLock and setLock; defaults to false.
     */
    private boolean isLock;
    /**
     * Read only; there is no setter, unlike the local paths.
     */
    private String url;
    private String localFileUrl;
    /**
     * Has a setter but no getter here, so it is only written.
     */
    private String localNeedUpLoadUrl;
    /**
     * Size and position as floats in design pixels; high is the height, and all four start at 0.
     */
    private float width;
    private float high;
    private float left;
    private float top;
    /**
     * An int with a setter only; nothing here reads it back.
     */
    private int rotation;
    private String txtContent;
    private String txtSize;
    private String txtColor;
    /**
     * Because of the m prefix the accessors are named getmStrokeColor and setmStrokeColor.
     */
    private String mStrokeColor;
    private String mStrokeWidth;
    private String fontname;
    /**
     * Letter spacing, line spacing and gravity have getters only, so their values come in with the
     * element.
     */
    private float textLetterSpacing;
    private float textLineSpacing;
    /**
     * An int; this class gives no meaning to its values.
     */
    private int textGravity;
    /**
     * Null until setSrtList is called or the element arrives with a list.
     */
    private List<SrtBean> srtList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public void setLocalNeedUpLoadUrl(String localNeedUpLoadUrl) {
        this.localNeedUpLoadUrl = localNeedUpLoadUrl;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    /**
     * Text size in the form "24px".
     */
    public String getTxtSize() {
        return txtSize;
    }

    public void setTxtSize(String txtSize) {
        this.txtSize = txtSize;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public String getmStrokeColor() {
        return mStrokeColor;
    }

    public void setmStrokeColor(String mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
    }

    /**
     * Stroke width in the form "2px".
     */
    public String getmStrokeWidth() {
        return mStrokeWidth;
    }

    public void setmStrokeWidth(String mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
    }

    public String getFontname() {
        return fontname;
    }

    public void setFontname(String fontname) {
        this.fontname = fontname;
    }

    public float getTextLetterSpacing() {
        return textLetterSpacing;
    }

    /**
     * Line spacing in percent.
     */
    public float getTextLineSpacing() {
        return textLineSpacing;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public List<SrtBean> getSrtList() {
        return srtList;
    }

    public void setSrtList(List<SrtBean> srtList) {
        this.srtList = srtList;
    }

    /**
     * One subtitle line: its text, time window in seconds and box as a share (sx, sy) of the
     * frame. srtImg, width and high are filled when the line is drawn to an image.
     */
    public static class SrtBean {
        private String textContent;
        private float startTime;
        private float endTime;
        /**
         * To get pixels, multiply by the frame size: sx 0.5 on a frame 1080 wide gives 540.
         */
        private float sx;
        private float sy;
        /**
         * Null until the line has been drawn and setSrtImg is called.
         */
        private String srtImg;
        /**
         * Width and high are ints, unlike the element's float sizes, and stay 0 until the line is
         * drawn.
         */
        private int width;
        private int high;

        public String getTextContent() {
            return textContent;
        }

        public float getStartTime() {
            return startTime;
        }

        public float getEndTime() {
            return endTime;
        }

        public float getSx() {
            return sx;
        }

        public float getSy() {
            return sy;
        }

        public String getSrtImg() {
            return srtImg;
        }

        public void setSrtImg(String srtImg) {
            this.srtImg = srtImg;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHigh() {
            return high;
        }

        public void setHigh(int high) {
            this.high = high;
        }
    }
}
