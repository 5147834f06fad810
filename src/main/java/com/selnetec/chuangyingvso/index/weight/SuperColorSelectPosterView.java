/*
 * Color picker panel with two horizontal lists, one for text color and one for stroke color, each
 * under a small title. Nothing is built until init runs, which adds the title and RecyclerView
 * pairs vertically, both backed by SuperColorSelectAdapter. A tap maps the adapter position into
 * the shared colors array and passes that hex string to the registered
 * SuperOnColorSelectPosterCallBack, through onColorSelectBack for text or onColorStrokeSelectBack
 * for stroke. The panel also consumes touches so taps do not reach views beneath it.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.adapter.SuperColorSelectAdapter;
import com.cykjlibrary.util.DensityUtil;

public class SuperColorSelectPosterView extends LinearLayout {

    //接口回调
    private SuperOnColorSelectPosterCallBack onColorSelectPosterCallBack;

    /**
     * Hex palette shared by both lists. The clicked adapter position indexes straight into it, so
     * the adapters' positions must stay within this array.
     */
    private String[] colors = {"#FFFFFF", "#BA4B4B", "#A6441E", "#B59900", "#43A937", "#000000", "#008499", "#016CB4", "#35218D", "#7B2762",
            "#2C3136", "#DA5A5A", "#CF673E", "#D5B603", "#5ABC4E", "#069FB9", "#0B82D1", "#543DBA", "#96297D", "#616A73",
            "#E66D80", "#DB7E5A", "#E1C62E", "#72CB68", "#35B8D1", "#3593D1", "#6956BE", "#AE5199", "#9B9FA8", "#F68E9E",
            "#EBB768", "#E6D25F", "#86D77D", "#5AD2DB", "#5AA7DB", "#7969C2", "#BB69A9", "#CDD0D6", "#FAC1CA", "#F6C57B",
            "#E6E284", "#A9F0A2", "#8BE0EA", "#8BC3EA", "#ADA3DE", "#D68EC6", "#FBDAE0", "#FFD89E", "#F7F39C","#CAFDC5",
            "#B3FCFB","#B3DEFC","#C5BBF4","#ECADDE"};


    //创建上下文变量
    private Context context;
    private RecyclerView recyclerView;

    private RecyclerView recyclerViewStroke;

    public SuperColorSelectPosterView(Context context) {
        super(context);
    }

    public SuperColorSelectPosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperColorSelectPosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures every child again with this view's own specs after the LinearLayout pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    //回调函数
    public void setOnColorSelectPosterCallBack(SuperOnColorSelectPosterCallBack onColorSelectPosterCallBack) {
        // Must be set before the user taps a color, since both click handlers call it without a
        // null check.
        this.onColorSelectPosterCallBack = onColorSelectPosterCallBack;
    }


    //初始化
    public void init(Context context) {
        // Each call appends another pair of titles and lists, so init should run once; the context
        // argument supplies every view and resource here.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(R.color.color_14172D));
        //添加标题--文字颜色
        TextView textView = new TextView(context);
        textView.setText("文字颜色");
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.color_797A89));
        recyclerView = new RecyclerView(context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Text-color list: a tap reports colors[position] through onColorSelectBack.
        recyclerView.setAdapter(new SuperColorSelectAdapter(context, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //发送回调事件
                onColorSelectPosterCallBack.onColorSelectBack(colors[position]);
            }
        }, 0));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left and top margins are converted from dp, while the bottom 20 is raw pixels.
        layoutParams.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 50), 0, 20);
        addView(textView, layoutParams);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, params);


        //添加标题--描边颜色
        TextView strokeTextView = new TextView(context);
        strokeTextView.setText("描边颜色");
        strokeTextView.setTextSize(12);
        strokeTextView.setTextColor(context.getResources().getColor(R.color.color_797A89));
        recyclerViewStroke = new RecyclerView(context);
        RecyclerView.LayoutManager strokelayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewStroke.setLayoutManager(strokelayoutManager);
        // Stroke-color list: same palette and adapter setup, but taps go to
        // onColorStrokeSelectBack.
        recyclerViewStroke.setAdapter(new SuperColorSelectAdapter(context, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //发送回调事件
                onColorSelectPosterCallBack.onColorStrokeSelectBack(colors[position]);
            }
        }, 0));

        LayoutParams strokelayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        strokelayoutParams.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 40), 0, 20);
        addView(strokeTextView, strokelayoutParams);
        LayoutParams  strokeparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerViewStroke, strokeparams);


    }

    /**
     * Returning true for every event, including the initial down, makes this panel take the whole
     * gesture. Touches on the child lists still reach them first through normal dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //对其他消息进行消费，屏蔽下方事件的点击
        return true;
    }


}
