/*
 * A modal dialog for editing one piece of text against a length budget. setData supplies the text,
 * the limit and a template type. Type "1" counts plain characters, and any other type weights CJK
 * ideographs as two and everything else as one. A text watcher recounts after every edit,
 * truncates through getWholeText when the count exceeds the limit, and toggles an over-limit
 * label. Confirm posts the text as a sticky "ae_text" MessageEvent on EventBus. The host, which
 * must be an Activity, is dimmed to alpha 0.3 in onCreate and restored in disMissDialog. setData
 * writes to views bound in onCreate, so it can only run after the dialog has been created.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TextEditDialog extends Dialog {

    private Context context;

    public TextEditDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @BindView(R.id.close_dialog)
    ImageView closeDialog;
    @BindView(R.id.confirm_btn)
    ImageView confirmBtn;
    @BindView(R.id.editText_text_edit)
    EditText editText_text_edit;
    @BindView(R.id.textView_textnum_text_edit)
    TextView textView_textnum_text_edit;
    @BindView(R.id.textView_clearText)
    TextView textViewClearText;
    @BindView(R.id.textView_over_limit_text_edit)
    TextView textView_over_limit_text_edit;

    //用以计算用户输入字符长度
    private int strLength;
    //字符限定数量
    private int sizeAll;
    private String template_type;//模板类型

    public void setData(String templateType, String text, String size) {
        template_type = templateType;
        // A non-numeric size makes parseInt throw; "0" is treated as no limit, and the counter is
        // hidden.
        sizeAll = Integer.parseInt(size.trim());
        if (sizeAll == 0) {
            sizeAll = Integer.MAX_VALUE;
            textView_textnum_text_edit.setVisibility(View.GONE);
        }
        editText_text_edit.setText(text);
        editText_text_edit.requestFocus();
        Editable etable = editText_text_edit.getText();
        Selection.setSelection(etable, etable.length());//字符选中至尾部
        //计算输入框中字符占用长度
        if (templateType.equals("1")) {
            strLength = text.length();
        } else {
            strLength = caculateCharNum(text.toCharArray());
        }
        textView_textnum_text_edit.setText(strLength + "/" + sizeAll);
        // LengthFilter caps raw char count only; for weighted types the watcher applies the
        // tighter limit, e.g. limit 10 allows 10 ASCII chars but only 5 ideographs.
        editText_text_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sizeAll)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_edit);
        ButterKnife.bind(this);
        // Neither outside touches nor back cancel it, so closing goes through disMissDialog, which
        // also restores the host's alpha.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Casting the context to Activity throws ClassCastException if the dialog was built with
        // any other Context.
        WindowManager.LayoutParams lp = ((Activity) (context)).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        editText_text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                if (template_type.equals("1")) {
                    strLength = inputText.length();
                } else {
                    strLength = caculateCharNum(inputText.toCharArray());
                }
                if (strLength > sizeAll) {
                    // Calling setText here fires this watcher again with the shortened text, and
                    // that second pass takes the else branch and updates the counter.
                    editText_text_edit.setText(getWholeText(inputText, sizeAll));
                    // Puts the caret at the end, since replacing the text would otherwise reset
                    // it.
                    editText_text_edit.setSelection(editText_text_edit.getText().length());
                    textView_over_limit_text_edit.setVisibility(View.VISIBLE);
                } else {
                    textView_over_limit_text_edit.setVisibility(View.INVISIBLE);
                    textView_textnum_text_edit.setText(strLength + "/" + sizeAll);
                }
            }
        });
    }

    /**
     * 获取安全的字符长度
     *
     * @param limit 字符限制数,汉字两个字符
     */
    public String getWholeText(String str, int limit) {
        try {
            // UTF-8 byte length is never below the weighted count, so this check lets short text
            // through without the loop; e.g. limit 4 and "ab中文" is 8 bytes, so the loop runs: a=1,
            // b=2, 中=4, 文=6>4, returning "ab中".
            if (str != null && str.getBytes("utf-8").length > limit) {
                char[] tempChar = str.toCharArray();
                int count = 0;
                for (int i = 0; i < tempChar.length; i++) {
                    if (checkChinese(tempChar[i])) {
                        //中文字符累加两次
                        count += 2;
                    } else {
                        //英文字符
                        count += 1;
                    }
                    if (count > limit) {
                        return String.valueOf(tempChar, 0, i);
                    }
                }
                // Reached when the byte length exceeds the limit but the weighted count never
                // does, such as accented letters (2 bytes, weight 1); the result is then an empty
                // string.
                return "";
            }
        } catch (UnsupportedEncodingException e) {
        }
        // A null input, text within the byte limit, or an encoding exception all return the input
        // unchanged.
        return str;
    }

    @OnClick({R.id.close_dialog, R.id.confirm_btn, R.id.textView_clearText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_dialog:
                disMissDialog();
                break;
            case R.id.confirm_btn:
                String text = editText_text_edit.getText().toString();
                if (text.length() == 0) {
                    // An empty entry is sent as a single space rather than an empty string.
                    text = " ";
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("text", text);
                // A sticky post is kept by EventBus, so a subscriber that registers after the
                // dialog closes still receives the text.
                EventBus.getDefault().postSticky(new MessageEvent("ae_text", map));
                disMissDialog();
                break;
            case R.id.textView_clearText:
                editText_text_edit.setText("");
                break;
        }
    }

    public void showDialog() {
        show();
    }

    public void disMissDialog() {
        dismiss();
        WindowManager.LayoutParams lp = ((Activity) (context)).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 计算字符占用数量
     *
     * @param content 输入字符的
     */
    private int caculateCharNum(char[] content) {
        int count = 0;
        for (int i = 0; i < content.length; i++) {
            if (checkChinese(content[i])) {
                //中文字符累加两次
                count += 2;
            } else {
                //英文字符
                count += 1;
            }
        }
        return count;
    }

    /**
     * Only U+4E00 to U+9FBB count as double; CJK punctuation and other scripts count as one.
     */
    public boolean checkChinese(char c) {
        // 大部分汉字
        return (c >= 0x4e00 && c <= 0x9fbb);
    }
}
