/*
 * Asks a server to rewrite a given text in one of six tones and shows the result. initData reads
 * the source text and a tone key from the intent, highlights the matching button and sets
 * AiStatus. initEvent then sends the first request. Each tone tap resets the buttons, changes
 * AiStatus and requests again. onRequestData builds the prompt from default_text and AiStatus,
 * onSuccess stores the answer in chatGptInfo, and the use button posts that content on EventBus
 * and closes the screen.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.ChatGptInfo;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.cykjlibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AiJbActivity extends BaseActivity {

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.default_text)
    TextView defaultText;
    @BindView(R.id.result_text)
    TextView resultText;
    @BindView(R.id.jj_btn)
    TextView jjBtn;
    @BindView(R.id.xx_btn)
    TextView xxBtn;
    @BindView(R.id.ja_btn)
    TextView jaBtn;
    @BindView(R.id.zc_btn)
    TextView zcBtn;
    @BindView(R.id.xy_btn)
    TextView xyBtn;
    @BindView(R.id.pj_btn)
    TextView pjBtn;
    @BindView(R.id.use_jb_btn)
    TextView useJbBtn;
    /**
     * AiStatus stays null if the incoming key matches none of the six tones.
     */
    private String AiStatus, default_text;

    private PosterPresenter posterPresenter;
    /**
     * Holds the latest successful answer; it is null until the first reply, which the use button
     * checks for.
     */
    private ChatGptInfo chatGptInfo;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_aijb_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        posterPresenter = new PosterPresenter(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must supply aijb: a missing extra comes back null, and the first
        // equalsIgnoreCase call below would then throw.
        String aijb = intent.getStringExtra("aijb");
        default_text = intent.getStringExtra("default_text");
        if (defaultText != null) {
            defaultText.setText(default_text);
        }
        // Keys match ignoring case; for example, XIANG selects xxBtn, paints it white on the
        // selected background and sets the tone to 详细.
        if (aijb.equalsIgnoreCase("jinjian")) {
            jjBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
            jjBtn.setTextColor(getResourceColor(R.color.white));
            AiStatus = "精简";
        } else if (aijb.equalsIgnoreCase("xiang")) {
            xxBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
            xxBtn.setTextColor(getResourceColor(R.color.white));
            AiStatus = "详细";
        } else if (aijb.equalsIgnoreCase("jiang")) {
            jaBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
            jaBtn.setTextColor(getResourceColor(R.color.white));
            AiStatus = "激昂";
        } else if (aijb.equalsIgnoreCase("zhenc")) {
            zcBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
            zcBtn.setTextColor(getResourceColor(R.color.white));
            AiStatus = "真诚";
        } else if (aijb.equalsIgnoreCase("xiyue")) {
            xyBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
            xyBtn.setTextColor(getResourceColor(R.color.white));
            AiStatus = "喜悦";
        } else if (aijb.equalsIgnoreCase("pinjing")) {
            pjBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
            pjBtn.setTextColor(getResourceColor(R.color.white));
            AiStatus = "平静";
        }

    }

    @Override
    protected void initEvent() {
        // The first request uses the tone chosen in initData, so it relies on initData having set
        // default_text and AiStatus.
        requestTask(1);
    }

    @Override
    public void onRequestData(int what, String... url) {
        switch (what) {
            case 1:
                HashMap map = new HashMap<>();
                map.put("demandType", "32");
                // The tone word always goes last; for source text 你好 and tone 精简, demandContent
                // becomes 你好，把以上文本改写的更精简.
                map.put("demandContent", default_text + "，把以上文本改写的更" + AiStatus);
                // App.userInfo must already be set, because its user id is read here.
                map.put("userid", App.userInfo.getUserid());
                // what is passed through to onSuccess, which uses it to pick the branch.
                posterPresenter.getChatGPT(what, 4, map);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object object, int requestType) {
        super.onSuccess(what, object, requestType);
        // Assumes every reply for this screen carries a ChatGptInfo. Error 0 means success; any
        // other code shows the server message instead and leaves the previous result in place.
        RequestResultBean<ChatGptInfo> result = (RequestResultBean<ChatGptInfo>) object;
        if (result.getError() == 0) {
            switch (what) {
                case 1:
                    // Replaces any earlier answer, so after switching tones the use button sends
                    // the newest text.
                    chatGptInfo = result.getData();
                    resultText.setText(chatGptInfo.getContent());
                    break;
            }
        } else {
            ToastUtil.show(result.getMsg());
        }
    }

    @OnClick({R.id.return_btn, R.id.jj_btn, R.id.xx_btn, R.id.ja_btn, R.id.zc_btn, R.id.xy_btn, R.id.pj_btn, R.id.use_jb_btn})
    public void onViewClicked(View view) {
        // Clears every tone highlight first so only the tapped button stays marked; this also runs
        // for the return and use buttons.
        setDefaultStatus();
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.jj_btn:
                jjBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
                AiStatus = "精简";
                // Each tone button sets its background and tone, then requests again; the old
                // result stays on screen until the new reply arrives.
                requestTask(1);
                break;
            case R.id.xx_btn:
                xxBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
                AiStatus = "详细";
                requestTask(1);
                break;
            case R.id.ja_btn:
                jaBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
                AiStatus = "激昂";
                requestTask(1);
                break;
            case R.id.zc_btn:
                zcBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
                AiStatus = "真诚";
                requestTask(1);
                break;
            case R.id.xy_btn:
                xyBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
                AiStatus = "喜悦";
                requestTask(1);
                break;
            case R.id.pj_btn:
                pjBtn.setBackground(getResourceDrawable(R.mipmap.selected_aijb_bg));
                AiStatus = "平静";
                requestTask(1);
                break;
            case R.id.use_jb_btn:
                // no rewritten text has arrived yet
                if (chatGptInfo == null) {
                    break;
                }
                Map<String, String> map = new HashMap<>();
                map.put("content", chatGptInfo.getContent());
                // Hands the rewritten text to subscribers under the key content with the tag
                // ai_content, then closes; the source text is not sent.
                EventBus.getDefault().post(new MessageEvent("ai_content", map));
                finish();
                break;
        }
    }

    /**
     * Restores the grey text and plain background on all six tone buttons.
     */
    private void setDefaultStatus() {
        jjBtn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
        xxBtn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
        jaBtn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
        zcBtn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
        pjBtn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
        xyBtn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
        jjBtn.setBackground(getResourceDrawable(R.mipmap.aijb_text));
        xxBtn.setBackground(getResourceDrawable(R.mipmap.aijb_text));
        jaBtn.setBackground(getResourceDrawable(R.mipmap.aijb_text));
        zcBtn.setBackground(getResourceDrawable(R.mipmap.aijb_text));
        xyBtn.setBackground(getResourceDrawable(R.mipmap.aijb_text));
        pjBtn.setBackground(getResourceDrawable(R.mipmap.aijb_text));
    }
}
