/*
 * Horizontal RecyclerView with its own LinearLayoutManager and a PagerSnapHelper, which snaps to
 * one item at a time. An item decoration pads the first and last items so they can reach the
 * center. After every layout and scroll, applyItemTransformation passes each child and its offset
 * from the center, in item widths and clamped to [-1, 1], to the transformer.
 */
package com.selnetec.chuangyingvso.ai.view.DiscreteScrollView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一次滑一格、条目停在中央的横向列表；首尾条目也能滑到中央，setItemTransformer 按离中心的距离变换条目。
 */
public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private DiscreteScrollItemTransformer itemTransformer;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        // 首尾条目外侧留出半屏空位，使其能停在中央
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                int last = state.getItemCount() - 1;
                if (position != 0 && position != last) {
                    return;
                }
                // Measures the item if it has not been measured yet, so its width is known on the
                // first layout pass.
                if (view.getMeasuredWidth() == 0) {
                    view.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
                }
                // Half of the free space. For example, a 1080 px list and a 600 px item give 240
                // px, which puts that item's center at 540.
                int offset = Math.max(0, (parent.getWidth() - view.getMeasuredWidth()) / 2);
                // A single item is both first and last, so it gets padding on both sides.
                if (position == 0) {
                    outRect.left = offset;
                }
                if (position == last) {
                    outRect.right = offset;
                }
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.value);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        // Applies the new transformer at once to the children already laid out.
        applyItemTransformation();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Distance from the center in item widths. For example, a list center of 540 and a 600
            // px item centered at 1140 give 1.0; a zero-width child counts as centered.
            float position = child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
