/*
 * Builds a vertical panel holding one RecyclerView of colour swatches and reports the hex string
 * of a tapped swatch through OnColorSelectPosterCallBack. init must run after construction, and
 * the callback must be set before any swatch is tapped, because the tap handler calls it directly.
 * The panel also consumes touches that reach it, so views underneath get none.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.index.adapter.ColorSelectAdapter;

/**
 * Panel with one horizontal colour list; the caller decides whether the colour is for the fill or
 * the stroke.
 */
public class ColorSelectPosterView extends LinearLayout {

    //接口回调
    private OnColorSelectPosterCallBack onColorSelectPosterCallBack;

    /**
     * Click positions index this array directly, so it must keep ColorSelectAdapter's order.
     */
    private String[] colors = {"#000000", "#BA4B4B", "#A6441E", "#B59900", "#43A937", "#008499", "#016CB4", "#35218D", "#7B2762",
            "#2C3136", "#DA5A5A", "#CF673E", "#D5B603", "#5ABC4E", "#069FB9", "#0B82D1", "#543DBA", "#96297D",
            "#616A73", "#E66D80", "#DB7E5A", "#E1C62E", "#72CB68", "#35B8D1", "#3593D1", "#6956BE", "#AE5199",
            "#9B9FA8", "#F68E9E", "#EBB768", "#E6D25F", "#86D77D", "#5AD2DB", "#5AA7DB", "#7969C2", "#BB69A9",
            "#CDD0D6", "#FAC1CA", "#F6C57B", "#E6E284", "#A9F0A2", "#8BE0EA", "#8BC3EA", "#ADA3DE", "#D68EC6",
            "#FFFFFF", "#FBDAE0", "#FFD89E", "#F7F39C", "#CAFDC5", "#B3FCFB", "#B3DEFC", "#C5BBF4", "#ECADDE"};

    public ColorSelectPosterView(Context context) {
        super(context);
    }

    public ColorSelectPosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSelectPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //回调函数
    public void setOnColorSelectPosterCallBack(OnColorSelectPosterCallBack onColorSelectPosterCallBack) {
        this.onColorSelectPosterCallBack = onColorSelectPosterCallBack;
    }

    //初始化, flag 0为海报 1为文字编辑
    public void init(Context context, LinearLayoutManager layoutManager, int flag) {
        // Forced to vertical here, whatever the layout XML said, so the list stacks as the panel's
        // only row.
        setOrientation(LinearLayout.VERTICAL);
        // Each init call creates and adds a new list, so calling init twice shows two lists.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's click position indexes colors directly. There are 54 entries, so a
        // position of 54 or more would throw. flag is handed to the adapter unchanged.
        recyclerView.setAdapter(new ColorSelectAdapter(context, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //发送回调事件
                onColorSelectPosterCallBack.onColorSelectBack(colors[position]);
            }
        }, flag));
        // The list fills the panel's width and wraps its height to the swatches.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This only sees touches that the child list did not consume, such as those on the panel's own
     * padding.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //对其他消息进行消费，屏蔽下方事件的点击
        return true;
    }
}
