/*
 * Builds a loading dialog from the dialog_loading layout and the loading_dialog_dim theme. Builder
 * collects a message and three flags through chained setters, and create() applies them to a new
 * dialog each time it is called, so a setter called later does not change a dialog already made.
 * By default the message shows, and neither Back nor a touch outside dismisses the dialog.
 */
package com.cykjlibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnetec.chuangyingvso.R;

/**
 * Loading dialog with a spinning image and an optional message, built through Builder.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * This stays true even with no message set, which shows an empty text line.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * Every call inflates a fresh view and returns a separate dialog; the dialog is not shown
         * here.
         */
        public LoadingDailog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            LoadingDailog dialog = new LoadingDailog(context, R.style.loading_dialog_dim);
            TextView msgText = view.findViewById(R.id.tipTextView);
            if (isShowMessage) {
                msgText.setText(message);
            } else {
                // GONE also removes the text's space, so the spinner stands alone.
                msgText.setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
