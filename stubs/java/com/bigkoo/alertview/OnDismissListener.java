// Stands in for Android-AlertView (com.bigkoo:alertview) OnDismissListener.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
