/*
 * A non-cancelable dialog asking for a mobile number. Save checks that the field is filled and
 * matches 1 followed by ten digits, then closes the dialog and passes the number to the SavePhone
 * listener; Cancel only closes it. While open, the owning activity's window alpha is 0.3, and
 * disMissDialog restores 1.0. Views and clicks are bound in onCreate through ButterKnife, and the
 * context must be an Activity for the casts.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;
import com.cykjlibrary.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageSaveDialog extends Dialog {

    private Context context;

    /**
     * Must be set before Save is tapped; saveNumber is called without a null check.
     */
    public void setSavePhone(SavePhone savePhone) {
        this.savePhone = savePhone;
    }

    private SavePhone savePhone;
    @BindView(R.id.cancel_btn)
    Button cancel_btn;
    @BindView(R.id.save_btn)
    Button save_btn;
    @BindView(R.id.phone_edit)
    EditText phone_edit;


    public MessageSaveDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_message_dialog_layout);
        // Binding must follow setContentView so the bound ids are found in the inflated layout.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @OnClick({R.id.cancel_btn, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                disMissDialog();
                break;
            case R.id.save_btn:
                // Empty input shows a prompt and keeps the dialog open.
                if (phone_edit.getText().toString() == null || phone_edit.getText().toString().equalsIgnoreCase("")) {
                    ToastUtil.showLong("请输入手机号码");
                    break;
                }
                if (!isValidPhoneNumber(phone_edit.getText().toString())) {
                    ToastUtil.showLong("“请填写正确的手机号码");
                    break;
                }

                // The dialog is dismissed before the listener receives the number.
                disMissDialog();
                savePhone.saveNumber(phone_edit.getText().toString());
                break;
        }
    }

    /**
     * 取消时删除dialog，且对父布局取消模糊效果
     */
    public void disMissDialog() {
        dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1.0f; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public boolean isValidPhoneNumber(String phoneNumber) {
        // Whole-string match: "13800000000" (11 digits starting with 1) passes, while a 10- or
        // 12-digit number, or one starting with 2, fails.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Receives only numbers that passed both checks in onViewClicked.
     */
    public interface SavePhone {
        void saveNumber(String phoneNumber);
    }

}
