/*
 * Callback for tap, long press and delete on a gallery item, each given view and position.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.view.View;

public interface OnGalleryItenClickListener {

    void onItemClickListener(View view, int position);

    void onItemLongClickListener(View view, int position);

    void onItemDeleteClick(View view, int position);
}
