/*
 * Lets the user edit text passed in through the intent extras and return it to the caller, with a
 * running count shown against a maximum size. obtainData reads the starting content, the limit and
 * a template type, then fills the edit box and caps its raw character count. initEvent then adds a
 * watcher that recounts after every change and cuts the text once the count passes the limit. The
 * count is the plain character length when the template type is "1", and otherwise a weighted
 * count in which each Chinese ideograph counts as two.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑文字
 */

public class TextEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.editText_text_edit)
    EditText editText_text_edit;
    @BindView(R.id.textView_textnum_text_edit)
    TextView textView_textnum_text_edit;
    @BindView(R.id.textView_over_limit_text_edit)
    TextView textView_over_limit_text_edit;
    @BindView(R.id.imageView_back_text_edit)
    ImageView imageView_back_text_edit;
    @BindView(R.id.imageView_head_ok)
    ImageView imageView_head_ok;
    @BindView(R.id.textView_clearText)
    TextView textView_clearText;

    /**
     * Maximum allowed count, parsed from the size_content extra; a value of 0 becomes
     * Integer.MAX_VALUE, meaning no limit.
     */
    private int sizeAll;
    /**
     * Latest count of the edit box text, written by both obtainData and the text watcher, in the
     * unit chosen by template_type.
     */
    private int strLength;
    /**
     * When this equals "1", counts are plain character lengths; any other value uses the weighted
     * count from caculateCharNum.
     */
    private String template_type;



    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_text_edit);
    }

    //获取上个界面传递的数据
    @Override
    protected void obtainData() {
        // Views must be bound before any view field below is used, and the listeners set up in
        // initEvent rely on these bindings as well.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String content = bundle.getString("content");
        String sizeContent = bundle.getString("size_content");
        template_type = bundle.getString("template_type");
        // Integer.parseInt throws NumberFormatException if the trimmed extra is not a whole
        // number.
        sizeAll = Integer.parseInt(sizeContent.trim()); //最大输入字数
        if (sizeAll == 0) {
            //最大输入字数为0，即没有字数限制
            sizeAll = Integer.MAX_VALUE;
            //隐藏字数提示
            textView_textnum_text_edit.setVisibility(View.GONE);
        }

        editText_text_edit.setText(content);
        editText_text_edit.requestFocus();
        Editable editable = editText_text_edit.getText();
        // Puts the cursor at the end of the starting text.
        Selection.setSelection(editable, editable.length());

        // For "ab中" the count is 3 when the type is "1" and 4 otherwise.
        if (template_type.equals("1")) {
            strLength = content.length();
        } else {
            char[] chars = content.toCharArray();
            strLength = caculateCharNum(chars);
        }
        textView_textnum_text_edit.setText(strLength + "/" + sizeAll);
        // The filter caps the raw character count at sizeAll, separately from the weighted count
        // that the watcher checks.
        editText_text_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sizeAll)});

        //延迟弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 100);
    }

    @Override
    protected void initEvent() {
        textView_clearText.setOnClickListener(this);
        editText_text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the one made by setText below, which calls
                // this method again with the shortened text.
                String text = s.toString();
                if (template_type.equals("1")) {
                    strLength = text.length();
                } else {
                    char[] chars = text.toCharArray();
                    strLength = caculateCharNum(chars);
                }
                // Example with the weighted count and sizeAll 4: typing "ab中文" gives a count of 6,
                // so the text is cut to "ab中" and the over-limit notice is shown.
                if (strLength > sizeAll) {
                    //截取到最大长度,显示到输入框中
                    editText_text_edit.setText(getWholeText(text,sizeAll));
                    // Puts the cursor back at the end of the shortened text.
                    editText_text_edit.setSelection(editText_text_edit.getText().length());
                    textView_over_limit_text_edit.setVisibility(View.VISIBLE);
                } else {
                    textView_over_limit_text_edit.setVisibility(View.INVISIBLE);
                    //计算当前长度并显示
                    textView_textnum_text_edit.setText(strLength + "/" + sizeAll);
                }
            }
        });
        imageView_back_text_edit.setOnClickListener(this);
        imageView_head_ok.setOnClickListener(this);
    }

    /** 方法说明 : 处理输入字符串的大小，防止发生半个中文文字
     *          @length 限制的长度
     *          str 编辑框新输入的字符
     */
    public  String getWholeText(String str,int length){
        // Returns str unchanged when its UTF-8 byte length is within length. Otherwise it walks
        // the chars, adding 2 for each Chinese ideograph and 1 for any other char, and keeps every
        // char before the first one that makes the sum exceed length. Example: "ab中文" with length
        // 4 is 8 bytes; the sums run 1, 2, 4, 6, so the cut falls at index 3 and "ab中" is
        // returned.
        try{
            String resultStr = str;
            if (str != null) {
                byte[] strByte = str.getBytes("utf-8");//转成byte类型
                int strLength = strByte.length;//转完的总长度
                if(strLength > length){
                    char[] chars = str.toCharArray();
                    int length1 = 0;
                    int last = 0;
                    for (int i = 0; i < chars.length; i++) {
                        if (checkChinese(chars[i])) {
                            length1 += 2;
                        } else {
                            length1++;
                        }
                        // Stops at the first char that pushes the running sum past the limit; that
                        // char and every char after it are dropped.
                        if (length1 > length) {
                            last = i;  //超出限制的字符位置
                            break;
                        }
                    }
                    resultStr = String.valueOf(chars, 0, last); //处理后的字符串
                }else{
                    resultStr=str;
                }
            }
            return resultStr;
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with no result, confirm returns the text, and clear empties the
        // box, which also fires the text watcher and resets the count to 0.
        switch (v.getId()) {
            case R.id.imageView_back_text_edit:
                finish();
                break;
            case R.id.imageView_head_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String editText_new=editText_text_edit.getText().toString();
                // This way the caller always receives non-empty content.
                if(editText_new.length()==0){  //当新的输入框为空时，返回” “
                    editText_new=" ";
                }
                bundle.putString("new_content", editText_new);
                intent.putExtras(bundle);
                // The caller reads result code 1, with the text stored under "new_content".
                setResult(1, intent);
                finish();
                break;
            case R.id.textView_clearText:
                editText_text_edit.setText("");
                break;
        }
    }

    /**
     * Weighted length: 2 for each char that checkChinese accepts and 1 for any other char, so "a中"
     * counts 3 and an empty array counts 0.
     */
    private int caculateCharNum(char[] chars) {
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            if (checkChinese(chars[i])) {
                count += 2;
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * toggleSoftInput flips the keyboard's state, so this opens the keyboard only when it is
     * currently hidden.
     */
    private void showInputMethod() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //判断是否为中文汉字
    public  boolean checkChinese(char c) {
        // Only chars from U+4E00 through U+9FBB count as Chinese here; each char is one UTF-16
        // unit, so a character outside the Basic Multilingual Plane is seen as two non-Chinese
        // halves.
        if (c >= 0x4e00 && c <= 0x9fbb) { // 根据字符编码范围判断
            return true;
        }
        return false;
    }
}
