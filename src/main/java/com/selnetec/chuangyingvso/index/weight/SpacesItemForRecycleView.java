/*
 * Supplies RecyclerView item spacing in two modes: an even gap on all four sides, or a horizontal
 * thumbnail mode that pads only the outer ends of the strip.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemForRecycleView extends RecyclerView.ItemDecoration {
    private int space;

    /**
     * -1 selects the all-sides mode, and the two-argument constructor switches to thumbnail mode.
     */
    private int mThumbnailsCount = -1;

    public SpacesItemForRecycleView(int space) {
        this.space = space;
    }

    /**
     * 横向缩略图模式的间距移动
     *
     * @param space
     * @param thumbnailsCount
     */
    public SpacesItemForRecycleView(int space, int thumbnailsCount) {
        this.space = space;
        this.mThumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mThumbnailsCount == -1) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        } else {
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0) {
                outRect.left = space;
                outRect.right = 0;
            } else if (mThumbnailsCount>10&&itemPosition == mThumbnailsCount - 1) {
                outRect.left = 0;
                outRect.right = space;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
