/*
 * Runs a keyword search over video templates and shows the results in a two-column grid with
 * pull-to-refresh and load-more paging, plus a list of past searches stored in shared preferences.
 * Tapping a result opens a bottom popup that plays a preview and offers collect/uncollect and
 * "make now". "Make now" branches on template type. Type 3 takes the longest path: request code 4
 * fetches zip data, which is checked on a background executor. The unzip callback then triggers
 * request code 5, any missing fonts are downloaded, and the local editor opens once every font
 * download has finished. The fields position, templateId, viewVideoPopup, path, zipModelBean and
 * localVideoEditBean carry state between these asynchronous callbacks, so each step reads what the
 * previous one stored.
 */
package com.selnetec.chuangyingvso.index.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.mobads.action.BaiduAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.CommonConstants;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.adapter.TemplateContentAdapter;
import com.selnetec.chuangyingvso.index.bean.CollectionStatus;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.TemplateIndexBean;
import com.selnetec.chuangyingvso.index.bean.ZipModelBean;
import com.selnetec.chuangyingvso.index.util.DownloadFontsUtils;
import com.selnetec.chuangyingvso.index.util.ExecutorsUtils;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.UIUtils;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.weight.CustomJiaoZiView;
import com.selnetec.chuangyingvso.index.weight.LocalVideoPreviewPresenter;
import com.selnetec.chuangyingvso.index.weight.MaterialPrepareDialog;
import com.selnetec.chuangyingvso.index.weight.SearchTipsGroupView;
import com.selnetec.chuangyingvso.index.weight.ZipDownloadCallback;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * One activity is its own editor listener, text watcher, grid item listener, zip callback and
 * download callback, so the file's callback methods are all entry points driven by views,
 * presenters or download utilities.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, TextWatcher, OnItemClickListener,ZipDownloadCallback, XDownLoadCallBack {

    @BindView(R.id.mViewPager)
    RecyclerView searchList;

    @BindView(R.id.et_search_text)   //输入框
            EditText etSearchText;
    @BindView(R.id.clearTxt)
    ImageView clearTxt;
    @BindView(R.id.searchTips_history)
    SearchTipsGroupView searchTipsHistory;
    @BindView(R.id.delete_history_btn)
    ImageView deleteHistoryBtn;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.search_smart)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_no_data)
    TextView listNoData;

    @BindView(R.id.relativeLayout_caixiang)
    LinearLayout relativeLayoutCaixiang;   //  猜你喜欢
    /**
     * Request parameters for the search call; the same map is refilled on every request, so each
     * key is overwritten rather than accumulated.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private String keyword;
    /**
     * One-based page number for the search; reset to 1 for a new keyword or refresh, incremented
     * for load-more, and rolled back if a load-more fails.
     */
    private int page = 1;
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans = new ArrayList<>();
    private TemplateContentAdapter contentAdapter;
    private PopupWindowUtils videoPop;
    private View viewVideoPopup;//视频预览pop
    private PosterPresenter posterPresenter;
    /**
     * Index of the grid item whose popup is open; the collect callback uses it to update that
     * item's collect status.
     */
    private int position;
    /**
     * Id of the template shown in the popup; request code 5 and the local editor intent both read
     * it after the popup is gone.
     */
    private int templateId;//模板id

    /**
     * Storage permissions checked before any "make now" action proceeds.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    // 本地模板相关展示
    private String path;                         //文件地址
    private ZipModelBean zipModelBean;           //本地模板zipModel
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;   //本地模板预览模块
    private LocalVideoEditBean localVideoEditBean;                   //本地模板信息资源Bean
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Number of font downloads reported finished so far; compared with list_font's size to know
     * when all are done.
     */
    private int countNum=0;
    /**
     * Fonts the local template still needs; stays null until searchFont runs for the first time.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;   // 字体列表

    /**
     * On grant, creates the app's working directories so later editing screens can write into
     * them; on denial only a warning toast is shown.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            createFloder(App.cropDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * Player inside the current preview popup; replaced each time a popup is built.
     */
    private CustomJiaoZiView jcVideoPlayer;


    @Override
    protected void setContentLayout() {
        // ButterKnife.bind must follow setContentView, because the @BindView fields can only be
        // looked up once the layout is inflated.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Wires paging, the grid adapter and the history chips; the adapter shares the
        // templateListBeans list, so later changes to that list reach the grid through setList.
        setTransparentBar(false);

        posterPresenter = new PosterPresenter(this);
        //添加刷新和加载框架
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; onSuccess appends its items instead of
                // clearing the list, because the mode passed for load-more is 5.
                page++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1; mode 4 makes onSuccess clear the old results
                // first.
                page = 1;
                requestTask(1, "refresh");
            }
        });

        // 适配网格展示列表
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        searchList.setLayoutManager(manager);

        // Each cell uses the template item layout, and clicks come back to onItemClick with the
        // adapter position.
        contentAdapter = new TemplateContentAdapter(getContext(),R.layout.adapter_template_content_item,templateListBeans);
        searchList.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this);

        // 展示搜索历史
        initHistory(false);
    }


    @Override
    protected void initEvent() {
        // Places the cursor at the end of any prefilled text before the listeners are attached.
        etSearchText.setSelection(etSearchText.getText().length());
        etSearchText.setOnEditorActionListener(this);
        etSearchText.addTextChangedListener(this);
    }

    /**
     * Clear empties the box and returns to the history view; delete wipes stored history; cancel
     * closes the screen.
     */
    @OnClick({R.id.clearTxt, R.id.delete_history_btn, R.id.searchCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clearTxt:
                // Setting the text to empty also fires afterTextChanged, which rebuilds the
                // history chips.
                etSearchText.setText(null);
                searchList.setVisibility(View.GONE);
                listNoData.setVisibility(View.GONE);
                relativeLayoutCaixiang.setVisibility(View.VISIBLE);
                break;
            case R.id.delete_history_btn:
                // Only the stored list is removed; the chips are hidden, not cleared, and
                // initHistory rebuilds them the next time the text becomes empty.
                SPUtils.clearSp(this, CommonConstants.TAB_SEARCH);
                searchTipsHistory.setVisibility(View.GONE);
                break;
            case R.id.searchCancel:
                finish();
                break;
        }
    }


    /**
     * Builds the history chip group from shared preferences; resume is true when called again
     * after the box is cleared, so old chips are removed before new ones are added.
     */
    private void initHistory(boolean resume) {
        ArrayList<String> searchHistoryList = (ArrayList<String>) SPUtils.getObjFromSp(this, CommonConstants.TAB_SEARCH);
        if (searchHistoryList == null || searchHistoryList.size() == 0) {
            relativeLayoutCaixiang.setVisibility(View.GONE);
            searchTipsHistory.setVisibility(View.GONE);
        } else {
            searchTipsHistory.setVisibility(View.VISIBLE);
            // Keeps only the newest 10 entries, then reverses them so the most recent search is
            // shown first.
            ArrayList<String> tempSearchList = minusListToTen(searchHistoryList, 10);
            // Saving appends new searches at the end, so reversing puts the newest first: stored
            // [a, b, c] is shown as c, b, a.
            Collections.reverse(tempSearchList);

            // Skipping removeAllViews on the first call is fine because the group is still empty
            // then; on later calls it prevents duplicate chips.
            if (resume) {
                searchTipsHistory.removeAllViews();
            }

            // Tapping a chip fills the box with that term, moves the cursor to its end and runs a
            // fresh page-1 search without re-saving history.
            searchTipsHistory.initViews(tempSearchList, position -> {
                int start = tempSearchList.get(position).length();
                etSearchText.setText("" + tempSearchList.get(position));
                etSearchText.setSelection(start);
                keyword = etSearchText.getText().toString();
                page=1;
                requestTask(1,"refresh");
                relativeLayoutCaixiang.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Maps each request code to a presenter call: 1 is search, 3 toggles collect, 4 fetches
     * local-template zip data, 5 fetches local-template resources; the last int argument is the
     * mode echoed back to onSuccess.
     */
    @Override
    public void onRequestData(int requestCode, String... data) {
        switch (requestCode) {
            case 1://查询数据请求
                BaiduAction.logAction("SEARCH");
                // Asks for 10 results per page on category 0 with the current keyword; guests are
                // sent as user id 0.
                hashMap.put("pagenum", String.valueOf(10));
                hashMap.put("page", String.valueOf(page));
                hashMap.put("catid", "0");
                hashMap.put("sub_catid", "0");
                hashMap.put("keyword", keyword);
                hashMap.put("is_filter_aelocal", "0");
                hashMap.put("is_filter_aefree", "0");
                hashMap.put("is_dubbing_video", "1");
                if (App.userInfo != null) {
                    hashMap.put("userid", App.userInfo.getUserid());
                } else {
                    hashMap.put("userid", "0");
                }

                // data[0] selects the mode: "refresh" sends 4 (replace results), anything else
                // sends 5 (append), which onSuccess and the failure branch both depend on.
                if (data[0].equals("refresh")) {
                    posterPresenter.getTemplateIndex(requestCode, 4, hashMap);
                } else {
                    posterPresenter.getTemplateIndex(requestCode, 5, hashMap);
                }
                break;
            case 3://收藏请求
                // Codes 3 to 5 read App.userInfo without a null check; they are reached only from
                // popup handlers that first send guests to login.
                posterPresenter.collectionTemp(Integer.parseInt(data[0]), App.userInfo.getUserid(), requestCode, 4);
                break;
            case 4://判断本地模板是否支持，解析模板zip包数据
                posterPresenter.localTemplateSource(App.userInfo.getUserid(), Integer.parseInt(data[0]), requestCode, 4);
                break;
            case 5://获取本地模板所需资源信息
                // Uses the templateId stored by initVideoPop, since the unzip callback that leads
                // here carries only a path.
                posterPresenter.localTemplateCreate(App.userInfo.getUserid(), templateId, requestCode, 4);
                break;
        }
    }

    /**
     * Handles results by request code; error 0 means success, and any other value shows the server
     * message.
     */
    @Override
    public void onSuccess(int requestCode, Object data, int mode) {
        super.onSuccess(requestCode, data, mode);
        RequestResultBean requestResultBean = (RequestResultBean) data;
        // Only code 1 gets cleanup on failure, because it is the only request tied to the refresh
        // layout's loading state.
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    TemplateIndexBean templateIndexBean = (TemplateIndexBean) requestResultBean.getData();

                    // Mode 4 is a new search or refresh: the old results are dropped and the
                    // no-more-data flag is reset so load-more works again.
                    if (mode == 4) {
                        templateListBeans.clear();
                        smartRefreshLayout.setNoMoreData(false);

                    } else {
                        // An empty page in load-more mode means the end of the results, so further
                        // load-more gestures are disabled.
                        if (templateIndexBean.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    // The shared list is handed to the adapter again after appending, so the grid
                    // redraws with old and new items.
                    templateListBeans.addAll(templateIndexBean.getList());
                    contentAdapter.setList(templateListBeans);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();

                    // Chooses between the empty message and the grid after every page, so a
                    // refresh that returns nothing shows the message.
                    if(templateListBeans.size()==0){
                        listNoData.setVisibility(View.VISIBLE);
                        searchList.setVisibility(View.GONE);
                    }else {
                        listNoData.setVisibility(View.GONE);
                        searchList.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:                                       //收藏操作回调
                    CollectionStatus collectionStatus = (CollectionStatus) requestResultBean.getData();
                    // The icon is looked up in the popup built by the most recent initVideoPop, so
                    // it matches the item at position.
                    ImageView imageView = viewVideoPopup.findViewById(R.id.imageView_collect);
                    if (collectionStatus.isIscollect()) {
                        ToastUtil.show("收藏成功");
                        imageView.setImageResource(R.mipmap.collection_selected_img);
                        // The status is also written into the list item, so reopening that item's
                        // popup shows the new state without reloading.
                        templateListBeans.get(position).setCollect_status(1);
                    } else {
                        ToastUtil.show("取消收藏");
                        imageView.setImageResource(R.mipmap.collection_default_img);
                        templateListBeans.get(position).setCollect_status(0);
                    }
                    break;

                case 4:                                                   //  本地模板zip数据获取成功
                    zipModelBean = ((ZipModelBean) requestResultBean.getData());
                    // Zip checking runs on the single-thread executor, keeping it off the main
                    // thread; its outcome comes back through the zip callback.
                    ExecutorsUtils.getSingleExcutorService().execute(()->{
                        localVideoPreviewPresenter.judgeZip(zipModelBean);
                    });
                    break;
                case 5:
                    // The resources are stored for skipToLocalVideoEditActivity, and searchFont
                    // decides whether fonts must be downloaded before leaving.
                    localVideoEditBean = ((LocalVideoEditBean) requestResultBean.getData());
                    searchFont();
                    break;
            }
        } else {
            // Only for a failed load-more is the page counter stepped back: if page 3 fails, page
            // returns to 2 and the next load-more asks for 3 again.
            ToastUtil.show(requestResultBean.getMsg());
            if (requestCode == 1) {
                if (mode == 5) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Trims the list in place from the front until at most defaultSize remain, dropping the oldest
     * entries: 13 entries with a limit of 10 loses the first 3.
     */
    private ArrayList<String> minusListToTen(ArrayList<String> list, int defaultSize) {
        int size = list.size();
        // 每次都只显示最近搜索的10条记录
        if (size > defaultSize) {
            // The loop count is fixed from the starting size, and each pass removes index 0, so
            // later items shift forward each time.
            for (int i = 0; i < size - defaultSize; i++) {
                list.remove(0);
            }
        }
        return list;
    }

    /**
     * Stores the box's text as the newest history entry, moving it to the end if it already
     * exists: [a, b, c] plus a gives [b, c, a].
     */
    private void saveSearchHistoryToSharePreference() {
        ArrayList<String> searchHistoryList;
        searchHistoryList = (ArrayList<String>) SPUtils.getObjFromSp(this, CommonConstants.TAB_SEARCH);
        if (searchHistoryList != null) {
            String text = etSearchText.getText().toString();
            //遍历，没有就添加，有就	删除之前的数据存入当前的搜索数据
            for (int i = 0; i < searchHistoryList.size(); i++) {
                // Only the first match is removed, which is enough because saving this way never
                // stores the same term twice.
                if (searchHistoryList.get(i).equals(text)) {
                    searchHistoryList.remove(i);
                    break;
                }
            }
            searchHistoryList.add(text);
        } else {
            searchHistoryList = new ArrayList<>();
            searchHistoryList.add(etSearchText.getText().toString());
        }
        // The whole list is written back on each search; its length is not capped here, only the
        // display is trimmed to 10.
        SPUtils.saveObj2SP(this, searchHistoryList, CommonConstants.TAB_SEARCH);
    }

    /**
     * Acts only on the keyboard's search action; returning true tells the editor the action was
     * handled, and other actions fall through.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before loading so the results grid is not covered.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            keyword = v.getText().toString();
            // An empty box runs no request and just hides the grid; a non-empty one starts a fresh
            // page-1 search.
            if (!keyword.isEmpty()) {
                relativeLayoutCaixiang.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
                page = 1;
                requestTask(1, "refresh");
            } else {
                searchList.setVisibility(View.GONE);
            }
            //保存搜索历史
            if (etSearchText.getText().toString().length() > 0) {
                // History is saved only for non-empty text, so blank searches never become chips.
                saveSearchHistoryToSharePreference();
            }
            return true;
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Toggles the clear button's visibility on every keystroke.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        clearTxt.setVisibility(str != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Once the box becomes empty, the history chips are rebuilt from storage so searches made
        // in this visit appear.
        if (s.toString().length() == 0) {
            initHistory(true);
        }
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        // Stores the tapped index before building the popup, because the collect callback later
        // updates templateListBeans at this index.
        this.position = position;
        initVideoPop(templateListBeans.get(position));
    }

    /**
     * Builds a fresh preview popup for one template: picks a long or normal layout, sizes and
     * starts the player, fills the labels and wires the exit, make-now and collect buttons.
     */
    private void initVideoPop(TemplateDetailBean.ListBean.TemplateListBean template) {

        // A new presenter per popup holds this activity as its callback, so zip results come back
        // through onSuccess(String) here.
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(SearchActivity.this, getContext(), SearchActivity.this);
        this.templateId=template.getId();
        videoPop = PopupWindowUtils.getInstance();
        // UIUtils.isLongVideo decides the layout from screen_type; the rest of the method expects
        // both layouts to share the same view ids.
        if (UIUtils.isLongVideo(template.getScreen_type())) {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_long_popupwindow, null);
        } else {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_popupwindow, null);
        }
        jcVideoPlayer = (CustomJiaoZiView) viewVideoPopup.findViewById(R.id.videocontroller1);//视频
        TextView title = (TextView) viewVideoPopup.findViewById(R.id.textView_popup_title);//标题
        ImageView vipTemplate = (ImageView) viewVideoPopup.findViewById(R.id.template_price);//VIP标志
        TextView textFree = (TextView) viewVideoPopup.findViewById(R.id.template_free);//免费标志
        TextView templateSize = (TextView) viewVideoPopup.findViewById(R.id.template_resource_size);//模板资源描述信息
        TextView buttonMakeNow = (TextView) viewVideoPopup.findViewById(R.id.button_makeNow_preview);//立即制作按钮

        ImageView imageViewExit = (ImageView) viewVideoPopup.findViewById(R.id.imageView_exit);//退出按钮

        ImageView imageVViewCollect = (ImageView) viewVideoPopup.findViewById(R.id.imageView_collect);//收藏标志

        // Sizing must happen before playback so the player lays out at its final size.
        setPargrams(template.getScreen_type(), jcVideoPlayer);
        // The preview plays through the app's proxy URL instead of the template URL directly.
        String url = App.getProxy().getProxyUrl(template.getUrl());
        jcVideoPlayer.setUp(url, 0, "", true);
        jcVideoPlayer.startVideo();

        title.setText(template.getTitle());
        // Types 2 and 10 always show the VIP mark; type 3 shows VIP or free based on vip_template;
        // other types leave both marks as the layout sets them.
        if (template.getTemplate_type() == 2 || template.getTemplate_type() == 10) {
            vipTemplate.setVisibility(View.VISIBLE);
            textFree.setVisibility(View.INVISIBLE);
        } else if (template.getTemplate_type() == 3) {
            vipTemplate.setVisibility(template.getVip_template() == 1 ? View.VISIBLE : View.INVISIBLE);
            textFree.setVisibility(template.getVip_template() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        TemplateDetailBean.ListBean.TemplateListBean.ParamBean param = template.getParam();
        // Type 10 shows a fixed text about copying scenes; other types show the text count plus
        // either the image count or, when images are 0, the video count.
        if(template.getTemplate_type() == 10){
            templateSize.setText("场景可自由复制 （最大限制5次）");
        }else {
            templateSize.setText("文字:" + param.getText() + " " + ((param.getImage() != 0) ? "图片:" : "视频:") + ((param.getImage() != 0) ? param.getImage() : param.getVideo()));
        }

        // The collect icon starts from the item's stored status; the collect callback later swaps
        // it.
        if (template.getCollect_status() == 0) {
            imageVViewCollect.setImageResource(R.mipmap.collection_default_img);
        } else {
            imageVViewCollect.setImageResource(R.mipmap.collection_selected_img);
        }
        imageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing all players stops the preview audio before the popup closes.
                JZVideoPlayerStandard.releaseAllVideos();
                videoPop.dismissPopupWindow();
            }
        });
        buttonMakeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, so every branch below runs with no preview playing.
                videoPop.dismissPopupWindow();
                if (App.userInfo == null) {
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                } else {
                    // chekPermissions returning false stops here; the grant handler only creates
                    // directories and does not resume this action, so the user must tap again.
                    if (PermissionUtils.getInstance()
                            .chekPermissions(SearchActivity.this, permissions,
                                    permissionsResult)) {
                        // Type 10 is checked for svip first, so non-members go to membership
                        // management; the type 10 branch further down runs only for members.
                        if (template.getTemplate_type() == 10 && App.userInfo.getSvip_status()==0) {   //非会员不允许使用自由模板
                            startActivity(new Intent(SearchActivity.this,VipManagerActivity.class));
                        } else if (template.getTemplate_type() == 2) {
                            Intent intentCaiXiang = new Intent(SearchActivity.this, VideoEditActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",template.getId());
                            bundle.putString("type","system");
                            // imageCount is images plus videos, the total number of slots the
                            // editor must fill.
                            bundle.putInt("imageCount",template.getParam().getImage()+template.getParam().getVideo());
                            intentCaiXiang.putExtras(bundle);
                            startActivity(intentCaiXiang);
                        }else if(template.getTemplate_type() == 3){
                            // Type 3 starts the local-template chain; the editor opens only after
                            // zip checking, resource loading and any font downloads all finish.
                            requestTask(4,String.valueOf(template.getId()));
                        }else if(template.getTemplate_type() == 10){
                            Intent intent=new Intent(SearchActivity.this,FreeVideoEditActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",template.getId());
                            bundle.putString("type","system");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Collect toggles on the server; guests are sent to login instead.
        imageVViewCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.userInfo == null) {
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                } else {
                    requestTask(3, String.valueOf(template.getId()));
                }
            }
        });
        // The popup is shown last, after every listener is attached.
        showPopupWindow(videoPop, viewVideoPopup);
    }

    /**
     * Sizes the player from the screen width and the screen's height-to-width ratio, including the
     * status bar; screen_type 1 is portrait, 2 is landscape, anything else is square.
     */
    private void setPargrams(int screen_type, CustomJiaoZiView video_player) {
        float dispalyWidth = PhoneInfoUtils.getDisplayMetrics(getContext());
        float dispalyHeight = PhoneInfoUtils.getDisplayMetricsHeight(getContext());
        int statusHeight = PhoneInfoUtils.getStatusHeight(getContext());
        // Ratio of full height to width, for example (1920 + 80) / 1080 ≈ 1.85.
        float temp = (dispalyHeight + statusHeight) / dispalyWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_player.getLayoutParams();
        if (screen_type == 1) {
            // Below 16:9 the portrait video gets full width and a 16:9 height, so 1080 wide gives
            // 1920 tall.
            if (temp < Float.valueOf("1.7777778")) {
                layoutParams.width = (int) dispalyWidth;
                layoutParams.height = (int) ((dispalyWidth * 16) / 9);
            } else {
                // On taller screens the portrait video is narrowed to 70% width: 1080 gives 756
                // wide and 1344 tall, minus 10dp.
                layoutParams.width = (int) (dispalyWidth * 0.7f);
                layoutParams.height = (layoutParams.width * 16 / 9) - DensityUtil.dip2px(10);
            }
        } else if (screen_type == 2) {
            layoutParams.width = (int) dispalyWidth;
            // Landscape is full width at 9:16 height minus 26dp: 1080 wide gives 607 px before the
            // 26dp is taken off.
            layoutParams.height = (int) ((dispalyWidth * 9) / 16) - DensityUtil.dip2px(26);
        } else {
            // Any other screen_type gives a square the width of the screen.
            layoutParams.width = (int) dispalyWidth;
            layoutParams.height = (int) dispalyWidth;
        }
        video_player.setLayoutParams(layoutParams);
    }

    /**
     * Shows the content from the bottom; if any step throws, the popup is dismissed instead of
     * being left half-built.
     */
    private void showPopupWindow(PopupWindowUtils utils, View contentView) {
        try {
            utils.initPopupWindow(getContext())
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //取消预览
                            if (videoPop != null) {
                                // Any dismissal, including a tap outside, stops the preview, not
                                // only the exit button.
                                JZVideoPlayerStandard.releaseAllVideos();
                            }
                            utils.dismissPopupWindow();
                        }
                    });
            // The window must be built around the content view before it can be shown.
            utils.makePopupWindowFromBottom(contentView);
            utils.showPopupWindowFromBotton(contentView, 0, 0);
        } catch (Exception e) {
            utils.dismissPopupWindow();
        }
    }

    /**
     * Creates the folder and any missing parents; an existing folder is left as it is.
     */
    private void createFloder(String floderName) {
        // Create a new directory object
        File file = new File(floderName);

        // Create the directory
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionUtils can call permissionsResult.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Zip callback with the unpacked template folder; the path is kept for the editor intent, and
     * request code 5 then loads the template's resources.
     */
    @Override
    public void onSuccess(String path) {              // 模板解压回调
        this.path=path;
        requestTask(5);
    }

    /**
     * Counts each finished font download; when the count reaches the list size, the dialog closes
     * and the local editor opens.
     */
    @Override
    public void onFinished() {
        countNum++;
        // Because equality is tested, the editor opens only once, on the call that reaches the
        // total; for example the third call when three fonts were needed.
        if (countNum == list_font.size()) {
            if (materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity();
            }
        }
    }

    /**
     * Passes the unzip folder, template id and both beans to the local editor; zero transition
     * animation makes the switch instant.
     */
    private void skipToLocalVideoEditActivity(){
        Intent intent = new Intent(getContext(),LocalVideoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath",path);
        bundle.putString("id",String.valueOf(templateId));
        // Both beans go as Serializable extras, so their classes must stay serializable.
        bundle.putSerializable("zipModelBean",zipModelBean);
        bundle.putSerializable("localVideoEditBean",localVideoEditBean);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0,0);
    }

    /**
     * Gets the fonts this template still lacks; if there are none it skips straight to the editor,
     * otherwise it starts the downloads behind a progress dialog.
     */
    private void searchFont() {

        // 字体系统
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(),localVideoEditBean);
        // Resetting countNum here matters when a second template is prepared in the same session;
        // otherwise the old count would carry over.
        if (list_font.size() > 0) {   // 存在未下载好的字体，进行字体下载
            countNum = 0;
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);

        } else {
            skipToLocalVideoEditActivity();
        }
    }

    /**
     * Starts one download per font at once; each file is saved under the fonts folder as the font
     * name plus the URL's extension.
     */
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        for (int i = 0; i < list_font.size(); i++) {
            String name = list_font.get(i).getName();
            // Takes the text after the URL's last dot as the extension: "a/b/x.ttf" gives "ttf",
            // so font "Hei" is saved as "Hei.ttf".
            String[] split = list_font.get(i).getFonturl().split("\\.");
            name = name + ("." + split[split.length - 1]);
            // This activity is the download callback, so each finished download reaches
            // onFinished.
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + name, this);
        }
    }

    /**
     * Zip failure callback; no action is taken.
     */
    @Override
    public void failure(String content) {

    }

    /**
     * Download start callback; progress is shown only by the dialog's animation.
     */
    @Override
    public void onstart() {

    }

    /**
     * Per-file success needs no handling; completion is counted in onFinished.
     */
    @Override
    public void onSuccess(File result) {

    }

    /**
     * Byte progress is not shown.
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    /**
     * Download failure callback; no action is taken here.
     */
    @Override
    public void onFail(String content) {

    }
}
