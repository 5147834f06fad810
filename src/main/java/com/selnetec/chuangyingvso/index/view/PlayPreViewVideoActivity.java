/*
 * Shows a preview of a template's video, then hands the same template on to the video editor.
 * obtainData reads the JSON, works id and orientation flag from the starting intent and parses the
 * JSON into an EditImageTemplateBean. It then plays the bean's mp4 url in an ExoPlayer and shows
 * its title. The make button forwards all three values to EditVideoActivity, and onDestroy
 * releases the player that obtainData built.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

public class PlayPreViewVideoActivity extends BaseActivity {


    @BindView(R.id.video_view)
    PlayerView playerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_make)
    TextView tv_make;
    private SimpleExoPlayer player;


    private String json;
    private String works_id;
    private boolean isVertical = true;
    private EditImageTemplateBean editImageTemplateBean;
    private Animation animation;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);

        json = getIntent().getStringExtra("JSON");
        works_id = getIntent().getStringExtra("works_id");
        // Defaults to true when the extra is absent, so that value is forwarded to the editor
        // unchanged.
        isVertical = getIntent().getBooleanExtra("isVertical",true);

        // Parsing has to come before the player setup, because both the media item and the title
        // are read from the bean.
        editImageTemplateBean = new Gson().fromJson(json,EditImageTemplateBean.class);


        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(editImageTemplateBean.getMp4_url());
        player.setMediaItem(mediaItem);

        player.prepare();
        player.play();


        // Loaded once here and reused on every click of the make button.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);



        tv_title.setText(editImageTemplateBean.getTitle());
    }



    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int requestType, String... params) {

    }

    @Override
    public void onSuccess(int requestType, Object result, int extra) {


    }





    @OnClick({R.id.return_btn,R.id.tv_make})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.return_btn:
                finish();
                break;
            case R.id.tv_make:
                tv_make.startAnimation(animation);
                Intent intent = new Intent(getContext(),EditVideoActivity.class);
                intent.putExtra("works_id",works_id);
                // The template is serialized again from the parsed bean instead of passing the
                // original string, so the editor receives Gson's form of the fields that
                // EditImageTemplateBean holds.
                intent.putExtra("JSON",new Gson().toJson(editImageTemplateBean));
                intent.putExtra("isVertical",isVertical);
                startActivity(intent);
                // Finishing takes the preview out of the back stack, so leaving the editor does
                // not return here.
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources. Nulling it afterwards keeps the released
        // instance from being used again.
        player.stop();
        player.release();
        player = null;
        playerView = null;
    }
}
