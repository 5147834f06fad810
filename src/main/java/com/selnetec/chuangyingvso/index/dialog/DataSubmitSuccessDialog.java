/*
 * Shows a centered dialog with a single button that closes it. onCreate sets the layout, binds the
 * click handler through ButterKnife, then sizes the window. Binding has to follow setContentView
 * so the button already exists when it is looked up.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;

import org.xutils.common.util.DensityUtil;

public class DataSubmitSuccessDialog extends BaseDialog {
    public DataSubmitSuccessDialog(@NonNull Context context) {
        super(context, R.style.inputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_data_submit_sucess);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
		// 60 dp is converted to pixels so the margin scales with screen density. Applied as
		// decor-view padding on a MATCH_PARENT window, the dialog spans the screen minus 60 dp on
		// each side.
		int Margin= DensityUtil.dip2px(60);
        win.getDecorView().setPadding(Margin, 0, Margin, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    @OnClick({R.id.tv_know})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_know:
                dismiss();
                break;
        }
    }
}
