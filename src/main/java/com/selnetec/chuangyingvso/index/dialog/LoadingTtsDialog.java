/*
 * Builds a dimmed loading dialog whose only interaction is a cancel view. Builder collects the two
 * cancel flags and an optional cancel callback. create inflates the layout, applies the flags and
 * wires the cancel view to the callback. The cancel tap does not dismiss the dialog itself;
 * closing it is left to whoever handles the callback.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selnetec.chuangyingvso.R;

public class LoadingTtsDialog extends Dialog{
    public LoadingTtsDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingTtsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        /**
         * Both flags default to false, so unless they are set the dialog ignores the back key and
         * touches outside it.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        public OnCancelTtsLister lister;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public Builder setOnCancelTtsLister(OnCancelTtsLister lister){
        	this.lister=lister;
        	return this;
		}
        public LoadingTtsDialog create() {
            // The layout is inflated with no parent, so the root's XML layout params are not
            // applied and the dialog window decides its size.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_tts, (ViewGroup) null);
            // Each call builds a new dialog, so one builder can produce several dialogs with the
            // same settings.
            LoadingTtsDialog Dialog = new LoadingTtsDialog(context, R.style.loading_dialog_dim);
            Dialog.setContentView(view);
            Dialog.setCancelable(isCancelable);
            Dialog.setCanceledOnTouchOutside(isCancelOutside);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lister is read from the builder at click time, so setting it after create
                    // still affects dialogs this builder has already made.
                    if (lister!=null){
                    	lister.OnCancel();
					}
                }
            });
            return Dialog;
        }

        public interface OnCancelTtsLister{
        	void OnCancel();
		}
    }
}
