// Stands in for Android-AlertView (com.bigkoo:alertview) OnItemClickListener.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
