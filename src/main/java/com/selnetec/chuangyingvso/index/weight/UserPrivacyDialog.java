/*
 * Shows a modal privacy dialog that the user can leave only through its cancel or agree button.
 * Two keywords in the body text become clickable spans that open AgreementActivity with either the
 * user-agreement URL or the privacy-policy URL. Cancel stores true under USER_PRIVACY_KEY and
 * finishes the host Activity, while agree stores false and posts a sticky "RequestPermission"
 * event. While the dialog is shown, the host window's alpha is lowered to 0.3, and disMissDialog
 * restores it to 1. The context must be an Activity, because it is cast to Activity in several
 * places.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.view.AgreementActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class UserPrivacyDialog extends Dialog {
    private Context context;
    /**
     * Key under which the choice is stored through SPUtils: true after cancel, false after agree.
     */
    public static final String USER_PRIVACY_KEY = "user_privacy_key";

    @BindView(R.id.user_privacy_dialog_cancel_btn)
    Button userPrivacyDialogCancelBtn;
    @BindView(R.id.user_privacy_dialog_agree_btn)
    Button userPrivacyDialogAgreeBtn;

    /**
     * The context must be an Activity, since onCreate, disMissDialog and the cancel branch cast
     * it.
     */
    public UserPrivacyDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_privacy_dialog_layout);
        ButterKnife.bind(this);
        // With both flags off, neither an outside touch nor back dismisses the dialog, so only the
        // buttons close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // This lowers the opacity of the whole host Activity window, not just a dim layer;
        // disMissDialog sets it back.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);

        initView();

    }


    private void initView() {

        setHighLightKeyWord((TextView) findViewById(R.id.user_privacy_dialog_view_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is compared against "服务协议"; any other tag, including 《隐私政策》, opens the
                // privacy-policy URL, and the tag is also passed on as the page title.
                String tag = (String) view.getTag();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, AgreementActivity.class);
                if (tag.equals("服务协议")) {
                    bundle.putString("url", "https://app.example/v1/index/userAgreement");
                } else {
                    bundle.putString("url", "https://app.example/v1/index/privacyPolicy");
                }
                bundle.putString("title", tag);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Stroking the glyphs with a 1px width in FILL_AND_STROKE draws this text heavier than
        // normal.
        TextView user_privacy_dialog_agree_view_text = findViewById(R.id.user_privacy_dialog_agree_view_text);
        TextPaint paint = user_privacy_dialog_agree_view_text.getPaint();
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @OnClick({R.id.user_privacy_dialog_cancel_btn, R.id.user_privacy_dialog_agree_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_privacy_dialog_cancel_btn:
                // disMissDialog runs before finish so that the host window's alpha is restored
                // first.
                SPUtils.saveElem2sp(context, true, USER_PRIVACY_KEY);
                disMissDialog();
                ((Activity) context).finish();
                break;

            case R.id.user_privacy_dialog_agree_btn:
                SPUtils.saveElem2sp(context, false, USER_PRIVACY_KEY);
                disMissDialog();
                // The event is sticky, so a subscriber that registers after this post still
                // receives it.
                EventBus.getDefault().postSticky(new MessageEvent("RequestPermission", null));
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        show();
    }

    /**
     * Callers should close the dialog through this method rather than dismiss alone, or the host
     * window stays at alpha 0.3.
     */
    public void disMissDialog() {
        this.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    public void setHighLightKeyWord(TextView textView, View.OnClickListener clickListener) {
        textView.setClickable(true);
        //需设置下面这条语句能让点击事件回调
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text comes from a string resource, so the keywords must appear in it exactly as
        // written in keys.
        String content = context.getResources().getString(R.string.user_privacy_dialog_text);
        SpannableString keyWord = new SpannableString(content);
        String[] keys = {"服务协议", "《隐私政策》"};
        //匹配规则
        for (int i = 0; i < keys.length; i++) {
            // The keywords have no regex metacharacters, so they match literally, and each
            // occurrence gets its own span, e.g. two occurrences of a keyword give two spans.
            Pattern p = Pattern.compile(keys[i]);
            Matcher m = p.matcher(keyWord);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                PrivacyClickSpan span = new PrivacyClickSpan(context.getResources().getColor(R.color.color_2E9DF9), true, clickListener, keys[i]);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a keyword outside
                // the clickable span.
                keyWord.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(keyWord);
    }


}
