/*
 * Shows a string passed in by the caller inside an editable text field. start puts the string
 * under the key text, and obtainData reads that key back into editText_content. The request and
 * reply hooks required by the base activity do nothing here.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;

public class TextCopyActivity extends BaseActivity {

    @BindView(R.id.editText_content)
    EditText editText_content;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_text_copy);
        ButterKnife.bind(this);
    }

    public static void start(Context context, String content){
        Intent intent=new Intent(context,TextCopyActivity.class);
        intent.putExtra("text",content);
        context.startActivity(intent);
    }

    @Override
    protected void obtainData() {
        // getStringExtra returns null when no text was passed, and setText(null) leaves the field
        // empty.
        editText_content.setText(getIntent().getStringExtra("text"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int requestType, String... data) {

    }

    @Override
    public void onSuccess(int requestType, Object data, int hashCode) {

    }
}
