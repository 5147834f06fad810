/*
 * Drags a sticker view with one finger and pinch-scales it with two. ACTION_DOWN picks drag mode
 * and loads the shared matrix with the view's rotation, so later finger movement is turned into
 * parent-space translation. ACTION_POINTER_DOWN switches to pinch mode, where each move scales by
 * the ratio of the current to the previous finger distance. While dragging, a stored flag together
 * with a stored editor size enables snapping to the editor's edges and centre lines.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.app.util.SPUtils;

/**
 * 支持拖动，双指捏合.
 */
public class IMGStickerMoveHelper {
    private static final String TAG = "IMGStickerMoveHelper";
    /**
     * Static, so every helper instance shares one matrix; each ACTION_DOWN resets it, so only the
     * most recent gesture's rotation is kept.
     */
    private static final Matrix M = new Matrix();
    /**
     * Both stay 0 unless a positive size was stored, and snapping runs only when both are above 0.
     */
    float screenWith = 0, screenHeight = 0;
    protected static final float FLIP_DISTANCE = 50;//滑动距离
    int mInitialTouchX;
    int mInitialTouchY;
    private float mX, mY;//按下时的触点坐标
    GestureDetector mDetector;
    private View mView;
    private boolean mIsSlideHorizontally;
    /**
     * Snap distance, compared directly against edge and centre positions in parent coordinates.
     */
    float interval = 27;//吸附范围



    private int moveDirectionType = 0;
    private final float SLIDE_ANGLE = 30;//滑动角度
    int mLastTouchX;
    int mLastTouchY;
    /**
     * 1 means drag and 2 means pinch; after a second finger goes down it stays 2 until the next
     * ACTION_DOWN.
     */
    int moveType = 1;
    /**
     * Finger distance at the previous pinch event; 0 means it could not be measured.
     */
    float spacing = 0;

    /**
     * @param view 处理手势的View.
     */
    public IMGStickerMoveHelper(final View view, Context mContext) {
        mView = view;
        float width = SPUtils.getFloat(mContext, SPUtils.EDITOR_W);
        if (width > 0) {
            screenWith = width;
        }
        float height = SPUtils.getFloat(mContext, SPUtils.EDITOR_H);
        if (height > 0) {
            screenHeight = height;
        }
    }
    /**
     * 负责平移及双指缩放
     */
    public boolean onTouch(final View view, MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moveType = 1;
                mX = ev.getX();
                mY = ev.getY();
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                mInitialTouchX = mLastTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchY = mLastTouchY = (int) (ev.getY() + 0.5f);

                M.reset();
                // The view's rotation is stored so that a local delta can be rotated into parent
                // space; at 90 degrees a local move of (10, 0) maps to (0, 10).
                M.setRotate(view.getRotation());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                moveType = 2;
                spacing = getSpacing(ev);
                Log.e("sdfsdfsdfsdfdsfdsfds--", "" + spacing);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) {  // 平移
                    // Measured from the fixed down point rather than the previous event: as the
                    // view follows the finger, the local touch point returns toward (mX, mY), so
                    // each delta is the movement since the last translation.
                    float[] pts = new float[]{ev.getX() - mX, ev.getY() - mY};//平移前后点的差值,初始点击view的点位置
                    M.mapPoints(pts);//根据view的旋转角度,校正平移方向
                    view.setTranslationX(mView.getTranslationX() + pts[0]);//平移量
                    view.setTranslationY(mView.getTranslationY() + pts[1]);
                    // 是否配置定位
                    if (SPUtils.getBoolean2(App.getAppContext(), SPUtils.DING_WEI) && screenWith > 0 && screenHeight > 0) {
                        // Edges are layout position plus translation, so rotation and scale are
                        // ignored here.
                        float LEFT = mView.getLeft() + mView.getTranslationX();
                        float TOP = mView.getTop() + mView.getTranslationY();
                        float RIGTH = mView.getRight() + mView.getTranslationX();
                        float BOTTOM = mView.getBottom() + mView.getTranslationY();
                        float widt = mView.getWidth();
                        float height = mView.getHeight();

                        if (LEFT < interval && 0 < LEFT) {//左边
                            Vibrator vibrator = (Vibrator) App.getAppContext()
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(1);
                            // Since getX() is left plus translationX, this leaves translation at
                            // minus left and puts the left edge at 0; with left 100 and LEFT 10
                            // the translation becomes -100.
                            view.setTranslationX(mView.getTranslationX() - view.getX());
                        }
                        if (TOP < interval && 0 < TOP) {// 上边
                            Vibrator vibrator = (Vibrator) App.getAppContext()
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(1);
                            view.setTranslationY(mView.getTranslationY() - view.getY());
                        }

                        if (RIGTH > screenWith - interval && screenWith > RIGTH) {//右边
                            Vibrator vibrator = (Vibrator) App.getAppContext()
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(1);
                            // This puts the right edge one pixel past screenWith; with screenWith
                            // 1080 and right 1000 the translation becomes 81.
                            view.setTranslationX(screenWith - mView.getRight() + 1);
                        }
                        if (BOTTOM > screenHeight - interval && screenHeight > BOTTOM) {//底部
                            Vibrator vibrator = (Vibrator) App.getAppContext()
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(1);
                            view.setTranslationY(screenHeight - mView.getBottom());
                        }

                        // Uses LEFT from before the edge snaps, and runs after them, so centring
                        // wins when both apply. With screenWith 1080 and width 200, a centre in
                        // (513, 540) sets the translation so the centre lands at 540. A centre
                        // exactly on 540 matches neither test.
                        if ((LEFT + widt / 2) > (screenWith / 2 - interval) && (LEFT + widt / 2) < (screenWith / 2)) {// 左到中
                            view.setTranslationX((screenWith / 2 - widt / 2) - mView.getLeft());
                        }
                        if ((LEFT + widt / 2) > (screenWith / 2) && (LEFT + widt / 2) < (screenWith / 2 + interval)) {//右到中
                            view.setTranslationX((screenWith / 2 - widt / 2) - mView.getLeft());
                        }
                        if ((TOP + height / 2) > (screenHeight / 2 - interval) && (TOP + height / 2) < (screenHeight / 2)) {// 上到中间
                            view.setTranslationY((screenHeight / 2 - height / 2) - mView.getTop());
                        }
                        if ((TOP + height / 2) > (screenHeight / 2) && (TOP + height / 2) < (screenHeight / 2 + interval)) {//下到中间
                            view.setTranslationY((screenHeight / 2 - height / 2) - mView.getTop());
                        }
                    }
                } else if (moveType == 2) {
                    // A zero baseline would divide by zero, so this move only records the new
                    // distance.
                    if (spacing != 0) {
                        // Ratio to the previous event, not to the first one, so each step is
                        // incremental; going from 200 to 210 gives 1.05.
                        float scale = getSpacing(ev) / spacing;
                        // A ratio of 0 or 3 and above is dropped, for example a jump after
                        // pointers change.
                        if (scale != 0 && scale < 3) {
                            Log.e("sdfsdfsdfsdfdsfdsfds", "" + scale);
                            ((IMGStickerView) view).addScale(scale);
                        }
                    }
                    spacing = getSpacing(ev);
                }
                return true;
        }
        return false;
    }


    /**
     * 获取两点间的距离
     */
    private float getSpacing(MotionEvent event) {
        double spacing = 0;
        try {

            // With fewer than two pointers, getX(1) throws IllegalArgumentException, and the
            // method then returns 0.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = Math.sqrt(x * x + y * y);


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
        return (float) spacing;
    }





    /**
     * 获取手势的方向
     *
     * @param differ_x X轴偏移
     * @param differ_y Y轴偏移
     */
    private int getOrientation(float differ_x, float differ_y) {
        Log.e("Tag", "========X轴距离差：" + differ_x);
        Log.e("Tag", "========Y轴距离差：" + differ_y);
        int orientation;
        // Returns 0 for right, 1 for left, 2 for down and 3 for up. Equal magnitudes take the
        // vertical branch, so (0, 0) gives 3.
        if (Math.abs(differ_x) > Math.abs(differ_y)) {//角度小于45度
            if (differ_x > 0) {
                orientation = 0;//东 右移
            } else {
                orientation = 1;//西 左移
            }
            return orientation;
        } else {
            if (differ_y > 0) {
                orientation = 2;//南 下移
            } else {
                orientation = 3;//北上移
            }
            return orientation;
        }
    }

}
