/*
 * Lays out search-tip strings as tappable text items that wrap into rows, like a flow layout built
 * from nested LinearLayouts. The view stacks rows vertically. initViews inflates one item per
 * string, estimates its width, and starts a new horizontal row whenever the running width reaches
 * the screen width. Taps report the item's index through OnSearchItemClick.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.chuangyingvso.R;

import java.util.List;

public class SearchTipsGroupView extends LinearLayout {
    private Context context;

    /**
     * 构造方法
     * @param context
     */
    public SearchTipsGroupView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }
    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }
    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 添加数据
     * @param array
     */
    public void initViews(String[] array, OnSearchItemClick onSearchItemClick){
        // The screen width is read from the Activity window, so the view must be built with an
        // Activity context, because getScreenWidth casts it.
        int screenWidth = getScreenWidth();
        int count = array.length;
        LinearLayout layout = null;
        LinearLayout.LayoutParams layoutParams = null;
        // When isOnLine is true, the next item opens a new row, so starting true creates the first
        // row; tempWidth tracks the estimated width used so far in the current row.
        boolean isOnLine = true;
        int tempWidth = 0;
        for (int index = 0; index < count; index++) {
            if(isOnLine){
                layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 20;
            }
            //创建item
            View viewItem = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            TextView view = viewItem.findViewById(R.id.text);
            view.setText(array[index]);
            final int position  = index;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(null!=onSearchItemClick){
                       onSearchItemClick.onSearchClick(position);
                   }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each item counts as its measured text width plus 60. With a 1080-pixel screen and
            // 300-pixel items, the totals run 360, 720 and 1080, so the third item breaks the row.
            params.setMargins(20, 0, 20, 0);
            //累加宽度
            tempWidth += getViewWidth(view) + 60;
            //判断累加的宽度是否大于屏幕宽度，单个过宽的item仍放在新的一行
            if(tempWidth >= screenWidth && layout.getChildCount() > 0){
                isOnLine = true;
                tempWidth = 0;
                addView(layout, layoutParams);
                // Stepping index back retries the same item, which then opens a fresh row with the
                // width reset. The child-count check lets an item wider than the screen sit alone
                // in a row instead of being retried forever.
                index--;
                continue;
            }else{
                isOnLine = false;
            }
            layout.addView(viewItem, params);
        }
        // The last row is attached here, and an empty array leaves layout null and adds nothing.
        // Rows are appended after existing children, so calling initViews again keeps the earlier
        // tips.
        if (layout != null) {
            addView(layout, layoutParams);
        }
    }

    /**
     * 添加数据
      * @param array
     * @param onSearchItemClick
     */
    public void initViews(List<String> array, OnSearchItemClick onSearchItemClick){
        initViews(array.toArray(new String[array.size()]),onSearchItemClick);
    }
    private int getScreenWidth(){
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    //获取view的宽度
    private int getViewWidth(View view){
        // UNSPECIFIED specs give the text view's natural width before it is attached to any
        // parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }
}
