/*
 * A bottom sheet showing a four-column grid built from the list passed in. It reuses the speaker
 * adapter and its item layout. onCreate binds the grid, sizes the window, and fills the grid only
 * when the list is non-empty. It has no category strip, no preview player and no confirm handling.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.adapter.SpeakerTypeAdapter;
import com.selnetec.chuangyingvso.index.bean.SpeakerBean;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoGifDialog extends BaseDialog {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private List<SpeakerTypeBean> mList = new ArrayList<>();
    private List<SpeakerBean> speakerBeans = new ArrayList<>();
    private SpeakerTypeAdapter speakerAdapter;
    /**
     * Never reassigned from 0, so refreshView always shows the first entry of mList.
     */
    private int indexTab = 0;

    public SelectVideoGifDialog(@NonNull Context context, List<SpeakerTypeBean> mList) {
        super(context, R.style.inputDialog);
        this.mList = mList;
    }

    private ChoseSpeakerListener listener;

    public void setChoseSpeakerListener(ChoseSpeakerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_video_gif);
        ButterKnife.bind(this);

        // Sets up the window, then fills the grid through refreshView.
        initView();
        refreshView();
    }

    /**
     * A full-width window pinned to the bottom with no decor padding, so the sheet spans the
     * screen edge to edge.
     */
    private void initView() {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

    }

    private void refreshView() {
        if (mList != null && mList.size() > 0) {

            // Must run first because it creates speakerAdapter, which the following lines notify.
            setupWithViewPager();

            speakerBeans.clear();
            // Refills from mList.get(indexTab). With indexTab at 0 this reloads exactly what
            // setupWithViewPager loaded.
            speakerBeans.addAll(mList.get(indexTab).getList());
            speakerAdapter.notifyDataSetChanged();

        }
    }

    private void setupWithViewPager() {
        speakerBeans.clear();
        speakerBeans.addAll(mList.get(0).getList());
        // The adapter is given speakerBeans itself, so clear and addAll on that list change what
        // the grid shows after a notify.
        speakerAdapter = new SpeakerTypeAdapter(R.layout.adapter_speaker_type_item, speakerBeans);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerview.setAdapter(speakerAdapter);
        speakerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
    }

    /**
     * Same shape as the speaker dialog's listener. setChoseSpeakerListener stores the instance in
     * listener.
     */
    public interface ChoseSpeakerListener {
        void OnChoseSpeakerKey(String speakerKey);
    }

}
