/*
 * Shows one category of templates, list type 2, in a two-column grid with pull-to-refresh and
 * paged load-more, and opens the editor for a tapped template. The category id is read from the
 * fragment arguments in obtainData. initEvent sets up the list and asks for the first page,
 * onRequestData builds the query, and onSuccess merges each page into templateListBeans, the list
 * the adapter shows. Tapping a template needs a logged-in user, and otherwise the login screen
 * opens. Permission results are forwarded to PermissionUtils.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.activity.ComicEditActivity;
import com.selnetec.chuangyingvso.ai.adapter.AiTemplateContentAdapter;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateIndexBean;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AiPicContentFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_no_data)
    TextView listNoData;

    private PosterPresenter posterPresenter;

    private AiTemplateContentAdapter contentAdapter;
    /**
     * One map is reused for every list request, and each request overwrites all of its keys.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * One-based page number. It is reset to 1 on refresh, incremented before a load-more, and
     * stepped back when that load-more fails.
     */
    private int page = 1;
    /**
     * Read from the "categoryId" argument, and getInt yields 0 when the key is absent.
     */
    private int categoryId;
    /**
     * Backing list passed to the adapter, refilled by onSuccess.
     */
    private ArrayList<TemplateBean> templateListBeans = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_index_content, container, false);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // getArguments() is used directly, so this fragment has to be created with arguments set.
        categoryId = getArguments().getInt("categoryId");
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 1 has loaded, a pull-up asks for page 2.
                page++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestTask(1, "refresh");
            }
        });

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // Uniform two-column vertical grid; this is the layout manager actually set on the list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);

        contentAdapter = new AiTemplateContentAdapter(getContext(), R.layout.adapter_ai_template_content_item_new, templateListBeans);
        recyclerview.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this);
        requestTask(1, "refresh");

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int requestCode, String... message) {
        if (requestCode == 1) {
            // Sends type 2, 30 per page, the current page and the category, and userid falls back
            // to "0" without a login.
            hashMap.put("type", String.valueOf(2));
            hashMap.put("pagenum", String.valueOf(30));
            hashMap.put("page", String.valueOf(page));
            hashMap.put("catid", String.valueOf(categoryId));
            if (App.userInfo!=null){
                hashMap.put("userid", App.userInfo.getUserid());
            }else {
                hashMap.put("userid", "0");
            }
            // message[0] must be present. "refresh" passes 4 and anything else passes 5, and
            // onSuccess treats baseType 4 as a refresh.
            if (message[0].equals("refresh")) {
                posterPresenter.getTmplateIndex(requestCode, 4, hashMap);
            } else {
                posterPresenter.getTmplateIndex(requestCode, 5, hashMap);
            }

        }
    }

    @Override
    public void onSuccess(int requestCode, Object object, int baseType) {
        super.onSuccess(requestCode, object, baseType);
        RequestResultBean resultBean = (RequestResultBean) object;
        if (resultBean.getError() == 0) {
            if (requestCode == 1) {
                AiTemplateIndexBean templateIndexBean = (AiTemplateIndexBean) resultBean.getData();
                // A refresh replaces the list and re-enables load-more. An empty load-more page
                // marks the end of the data.
                if (baseType == 4) {
                    templateListBeans.clear();
                    smartRefreshLayout.setNoMoreData(false);
                } else {
                    if (templateIndexBean.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                }
                templateListBeans.addAll(templateIndexBean.getList());
                contentAdapter.setList(templateListBeans);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

                // An empty list hides the refresh layout and shows the no-data text instead.
                smartRefreshLayout.setVisibility(templateListBeans.size() ==  0 ? View.GONE : View.VISIBLE);
                listNoData.setVisibility(templateListBeans.size() ==  0 ? View.VISIBLE : View.GONE);
            }
        }else {
            // On failure the server's message is shown, a failed load-more steps page back by one,
            // and both indicators are stopped.
            ToastUtil.show(resultBean.getMsg());
            if (requestCode == 1 && baseType == 5) {
                page--;
            }
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        // Without a logged-in user, the tap opens the login screen and goes no further.
        if (App.userInfo == null){
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // The item is read from the adapter's data at the tapped position and passed whole to
        // ComicEditActivity as the Serializable extra "info".
        TemplateBean templateBean = (TemplateBean) baseQuickAdapter.getData().get(i);
        Intent intent = new Intent(getContext(), ComicEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", templateBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the shared PermissionUtils instance together with the
        // host activity.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
