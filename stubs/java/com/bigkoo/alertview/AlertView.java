// Stands in for Android-AlertView (com.bigkoo:alertview) AlertView: title, message and a vertical list of buttons on a plain Dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    /** Position passed to the listener for the cancel button. */
    public static final int CANCELPOSITION = -1;

    public enum Style {ActionSheet, Alert}

    private final Dialog dialog;
    private final LinearLayout content;
    private final OnItemClickListener onItemClickListener;

    /**
     * Destructive buttons come first, numbered from 0, then the others; cancel comes last and
     * reports -1. Each button reports its position and closes the view.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // style is ignored in this stub, so an ActionSheet shows as the same centred dialog as an
        // Alert, while the library slides an ActionSheet up from the bottom.
        this.onItemClickListener = onItemClickListener;
        // A plain Dialog with no show or hide animation, unlike the library's own animated view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView t = addText(context, title, pad);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setTextSize(18);
        }
        if (msg != null) {
            addText(context, msg, pad).setTextSize(15);
        }
        int position = 0;
        if (destructive != null) {
            for (String s : destructive) addButton(context, s, position++, Color.RED);
        }
        if (others != null) {
            for (String s : others) addButton(context, s, position++, Color.BLACK);
        }
        if (cancel != null) {
            addButton(context, cancel, CANCELPOSITION, Color.GRAY);
        }
        dialog.setContentView(content);
    }

    private TextView addText(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, pad / 2);
        content.addView(view);
        return view;
    }

    private void addButton(Context context, String text, final int position, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
            dismiss();
        });
        content.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Cancelable: a tap outside or the back key closes the view. */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(this);
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
