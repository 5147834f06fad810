/*
 * Shows each finished image of an AI work, one per row in a vertical list. start() sends the work
 * as JSON under "json". obtainData parses it with Gson and hands its download_url list to
 * TemplateContentDetailsAdapter, the same adapter ComicEditActivity uses for sample images.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.adapter.TemplateContentDetailsAdapter;
import com.selnetec.chuangyingvso.ai.bean.AiWorkTempleBean;
import com.selnetec.chuangyingvso.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 图片作品详情：依次显示作品的成品图（download_url）。
 */
public class WorksDetailsActivity extends BaseActivity {

    /**
     * json 为作品（AiWorkTempleBean.WorkTempleItemBean）的 JSON。
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, WorksDetailsActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ai_works_details);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        AiWorkTempleBean.WorkTempleItemBean bean = new Gson().fromJson(getIntent().getStringExtra("json"), AiWorkTempleBean.WorkTempleItemBean.class);
        // A missing list is replaced by an empty one, so the screen opens with no rows.
        List<String> urls = bean.getDownload_url() != null ? bean.getDownload_url() : new ArrayList<>();
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Each URL becomes one row with the ver_template_bg placeholder until it loads.
        recyclerview.setAdapter(new TemplateContentDetailsAdapter(this, R.layout.adapter_template_content_details_item, urls));
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
    }
}
