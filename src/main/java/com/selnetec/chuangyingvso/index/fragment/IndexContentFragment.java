/*
 * Shows one top-level category's video templates in a two-column grid with second-level category
 * tabs, pull-to-refresh and paging, and opens a bottom popup that previews a template and starts
 * editing it. Requests are started with requestTask codes that match the cases in onRequestData,
 * and results come back in onSuccess, which routes them by the same code. Loading runs in this
 * order: the category list, then a tab check, then page requests. For template type 3 the chain
 * goes on through zip info, a zip check on a background executor, the ZipDownloadCallback path, a
 * create request, and font downloads counted in onFinished, after which LocalVideoEditActivity
 * opens. Fields such as page, position, templateId, zipModelBean and path carry state between
 * these asynchronous steps.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.TemplateNewContentAdapter;
import com.selnetec.chuangyingvso.index.bean.CollectionStatus;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;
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
import com.selnetec.chuangyingvso.index.view.FreeVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.LocalVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.CustomJiaoZiView;
import com.selnetec.chuangyingvso.index.weight.LocalVideoPreviewPresenter;
import com.selnetec.chuangyingvso.index.weight.MaterialPrepareDialog;
import com.selnetec.chuangyingvso.index.weight.ZipDownloadCallback;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class IndexContentFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener, OnItemClickListener, ZipDownloadCallback, XDownLoadCallBack {

    private PosterPresenter posterPresenter;
    /**
     * Top-level category read from the fragment arguments and sent as catid with every page
     * request.
     */
    private int categoryId;
    /**
     * Second-level categories, in tab order; a tab's view id is its index in this list.
     */
    private List<TemplateCategoryBean.ListBean> categoryList = new ArrayList<>();

    @BindView(R.id.rgChannel_secondLevel)
    RadioGroup rgChannelSecondLevel;

    @BindView(R.id.hvChannel_secondLevel)
    HorizontalScrollView hvChannelSecondLevel;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.list_no_data)
    TextView listNoData;

    /**
     * Sent as sub_catid. It is set from the first category when categories load, and from the
     * checked tab after that.
     */
    private int secondCategoryId;

    /**
     * Query map reused by every page request. Each key is overwritten before each call, so values
     * from an earlier filter are replaced rather than kept.
     */
    private HashMap<String,String> hashMap = new HashMap<>();

    /**
     * Page number starting at 1. It is reset to 1 on refresh, on a tab change and on a filter
     * change.
     */
    private int page = 1;

    private TemplateNewContentAdapter contentAdapter;
    /**
     * Backing list shared with the adapter. Refresh results replace its contents and load-more
     * results are appended to it.
     */
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans = new ArrayList<>();

    private PopupWindowUtils videoPop;
    private CustomJiaoZiView jcVideoPlayer;
    private View viewVideoPopup;
    /**
     * Adapter index of the item whose popup was opened last; the favourite result updates
     * collect_status at this index.
     */
    private int position;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    /**
     * Id of the template shown in the popup. Request 5 uses it, and it is passed to
     * LocalVideoEditActivity.
     */
    private int templateId;
    /**
     * Filter values set by setData and sent with each page request; each defaults to 0 until
     * setData runs.
     */
    private int type = 0;
    private int duration = 0;
    private int screen_type = 0;
    private int image_count = 0;
    private boolean isScreen;

    private ZipModelBean zipModelBean;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private LocalVideoEditBean localVideoEditBean;
    private MaterialPrepareDialog materialPrepareDialog;

    /**
     * Number of font downloads that have finished, compared against the size of list_font in
     * onFinished.
     */
    private int countNum = 0;
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    /**
     * Unzip path received from the zip callback and passed to the editor as unZipPath.
     */
    private String path;
    /**
     * Callback for the storage permission check run by the make button. On grant it makes sure the
     * working folders exist; on denial it only shows a toast.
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
     * Read-only access to the filter values last applied by setData.
     */
    public boolean isScreen() {
        return isScreen;
    }


    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public int getImage_count() {
        return image_count;
    }

    @Override
    public View initView(LayoutInflater inflater,
                         @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_content, container, false);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // A missing categoryId key in the arguments reads as 0.
        categoryId = getArguments().getInt("categoryId");
    }

    @Override
    protected void initEvent() {
        // Request 1 loads the second-level categories. The first page request is sent only after
        // onSuccess checks a tab.
        requestTask(1);
        rgChannelSecondLevel.setOnCheckedChangeListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request. A load-more that returns an error is
                // rolled back in onSuccess.
                page++;
                requestTask(2, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and its result clears the list because refresh
                // requests are tagged with value 4.
                page = 1;
                requestTask(2, "refresh");
            }
        });
        // Two staggered columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerview.setLayoutManager(layoutManager);
        // The adapter is built on templateListBeans, the same list that onSuccess fills.
        contentAdapter = new TemplateNewContentAdapter(getContext(), R.layout.adapter_template_content_item_new, templateListBeans);
        recyclerview.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int requestCode, String... key) {
        switch (requestCode) {
            case 1:
                // The trailing 4 is the tag onSuccess sees as value. Only request 2 tells 4
                // (refresh) apart from 5 (load-more).
                posterPresenter.getTemplateCategory(categoryId, requestCode, 4);
                break;
            case 2:
                // 30 templates per page; the other keys carry the tab, the filters and the user.
                hashMap.put("pagenum", String.valueOf(30));
                hashMap.put("page", String.valueOf(page));
                hashMap.put("catid", String.valueOf(categoryId));
                hashMap.put("sub_catid", String.valueOf(secondCategoryId));
                hashMap.put("type", String.valueOf(type));
                hashMap.put("duration", String.valueOf(duration));
                hashMap.put("screen_type", String.valueOf(screen_type));
                hashMap.put("image_count", String.valueOf(image_count));
                hashMap.put("is_filter_aelocal", "0");
                hashMap.put("is_filter_aefree", "0");
                hashMap.put("is_dubbing_video", "1");
                // Guests are sent with userid 0.
                if (App.userInfo != null) {
                    hashMap.put("userid", App.userInfo.getUserid());
                } else {
                    hashMap.put("userid", "0");
                }
                // Code 2 needs key[0]. "refresh" tags the request 4, so the result replaces the
                // list; any other key tags it 5, so the result is appended.
                if (key[0].equals("refresh")) {
                    posterPresenter.getTemplateIndex(requestCode, 4, hashMap);
                } else {
                    posterPresenter.getTemplateIndex(requestCode, 5, hashMap);
                }

                break;
            case 3:
                // Codes 3 to 5 need a logged-in user because App.userInfo is read directly; their
                // callers reach them only after a login check. key[0] is the template id as a
                // string, parsed back here.
                posterPresenter.collectionTemp(Integer.parseInt(key[0]), App.userInfo.getUserid(), requestCode, 4);
                break;
            case 4:
                posterPresenter.localTemplateSource(App.userInfo.getUserid(), Integer.parseInt(key[0]), requestCode, 4);
                break;
            case 5:
                posterPresenter.localTemplateCreate(App.userInfo.getUserid(), templateId, requestCode, 4);
                break;
        }
    }

    /**
     * Request codes used here: 1 loads second-level categories, 2 loads a template page, 3 toggles
     * a favourite, 4 fetches the local-template zip info, 5 creates the local template. A non-zero
     * error in the result bean shows its message and skips all other handling. For a page request
     * it also ends the refresh or load-more and rolls back a load-more page.
     */
    @Override
    public void onSuccess(int requestCode, Object object, int value) {
        super.onSuccess(requestCode, object, value);
        RequestResultBean resultBean = (RequestResultBean) object;
        if (resultBean.getError() != 0) {
            ToastUtil.show(resultBean.getMsg());
            if (requestCode == 2) {
                if (value == 5) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
            return;
        }
        switch (requestCode) {
            case 1:
                TemplateCategoryBean temp = (TemplateCategoryBean) resultBean.getData();
                categoryList.addAll(temp.getList());
                if (!categoryList.isEmpty()) {
                    secondCategoryId = categoryList.get(0).getId();
                }
                initTab();
                // Checking the first button fires onCheckedChanged, which sends the first page
                // request. With no categories, no page is requested.
                if (temp.getList().size() > 0) {
                    ((RadioButton) rgChannelSecondLevel.getChildAt(0)).setChecked(true);
                }
                break;
            case 2:
                TemplateIndexBean resultbean = (TemplateIndexBean) resultBean.getData();
                // Value 4 replaces the list and turns load-more back on. An empty load-more page
                // marks the end of the data.
                if (value == 4) {
                    templateListBeans.clear();
                    smartRefreshLayout.setNoMoreData(false);
                } else {
                    if (resultbean.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                }

                templateListBeans.addAll(resultbean.getList());
                contentAdapter.setList(templateListBeans);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

                // With zero items, for example a tab that has no templates, the list is hidden and
                // the no-data text is shown.
                smartRefreshLayout.setVisibility(templateListBeans.size() == 0 ? View.GONE : View.VISIBLE);
                listNoData.setVisibility(templateListBeans.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                CollectionStatus collectionStatus = (CollectionStatus) resultBean.getData();
                // The icon is looked up in the current popup view, so the result updates the popup
                // that was opened last.
                ImageView imageView = viewVideoPopup.findViewById(R.id.imageView_collect);
                if (collectionStatus.isIscollect()) {
                    ToastUtil.show("收藏成功");
                    imageView.setImageResource(R.mipmap.collection_selected_img);
                    templateListBeans.get(position).setCollect_status(1);
                } else {
                    ToastUtil.show("取消收藏");
                    imageView.setImageResource(R.mipmap.collection_default_img);
                    templateListBeans.get(position).setCollect_status(0);
                }
                break;
            case 4:
                zipModelBean = (ZipModelBean) resultBean.getData();
                // judgeZip runs on the single-thread executor, off the main thread. The presenter
                // was built with this fragment, so its result arrives through this fragment's
                // ZipDownloadCallback methods.
                ExecutorsUtils.getSingleExcutorService().execute(()-> {
                    localVideoPreviewPresenter.judgeZip(zipModelBean);

                });

                break;
            case 5:
                localVideoEditBean = (LocalVideoEditBean) resultBean.getData();
                // Fonts are checked last; LocalVideoEditActivity opens only after any needed fonts
                // have been downloaded.
                searchFont();
                break;
        }
    }

    /**
     * Adds one RadioButton per second-level category and uses the list index as the view id, so
     * onCheckedChanged can map checkedId back to categoryList. One LayoutParams object, with
     * margins of 10 and 12 pixels, is shared by all the buttons.
     */
    private void initTab() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryList.size(); i++) {
            RadioButton tabChannelSecondLevel = (RadioButton) inflater.inflate(R.layout.tab_rb_second, null);
            tabChannelSecondLevel.setId(i);

            lp.setMargins(10, 0, 12, 0);

            tabChannelSecondLevel.setText(categoryList.get(i).getName());

            rgChannelSecondLevel.addView(tabChannelSecondLevel, lp);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the list index set in initTab. A tab switch starts again from page 1 and
        // turns load-more back on before the refresh request.
        secondCategoryId = categoryList.get(checkedId).getId();
        page = 1;
        smartRefreshLayout.setNoMoreData(false);
        requestTask(2, "refresh");
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Stored so that the favourite result can update this item's collect_status.
        this.position = position;
        initVideoPop(templateListBeans.get(position));
    }

    private void initVideoPop(TemplateDetailBean.ListBean.TemplateListBean itemData) {
        // A new presenter is created each time the popup opens, with this fragment as its zip
        // callback.
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(getActivity(), getContext(), this);
        templateId = itemData.getId();
        videoPop = PopupWindowUtils.getInstance();
        // Long-video templates get a separate popup layout; both layouts are expected to hold the
        // same view ids.
        if (UIUtils.isLongVideo(itemData.getScreen_type())) {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_long_popupwindow, null);
        } else {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_popupwindow, null);
        }
        jcVideoPlayer = viewVideoPopup.findViewById(R.id.videocontroller1);
        TextView name = viewVideoPopup.findViewById(R.id.textView_popup_title);
        ImageView price = viewVideoPopup.findViewById(R.id.template_price);
        TextView free = viewVideoPopup.findViewById(R.id.template_free);
        TextView size = viewVideoPopup.findViewById(R.id.template_resource_size);
        TextView buttonMake = viewVideoPopup.findViewById(R.id.button_makeNow_preview);
        ImageView imageView_exit = viewVideoPopup.findViewById(R.id.imageView_exit);
        ImageView imageView_collect = viewVideoPopup.findViewById(R.id.imageView_collect);
        setPargrams(itemData.getScreen_type(), jcVideoPlayer);
        // The video plays through App's proxy URL for the item and starts as soon as the popup is
        // built.
        String proxyPath = App.getProxy().getProxyUrl(itemData.getUrl());
        jcVideoPlayer.setUp(proxyPath, 0, "", true);
        jcVideoPlayer.startVideo();
        name.setText(itemData.getTitle());
        // Types 2 and 10 always show the price badge. Type 3 shows the price badge only for VIP
        // templates and the free label otherwise. Other types leave both as laid out.
        if (itemData.getTemplate_type() == 2 || itemData.getTemplate_type() == 10) {
            price.setVisibility(View.VISIBLE);
            free.setVisibility(View.INVISIBLE);
        } else if (itemData.getTemplate_type() == 3) {
            price.setVisibility(itemData.getVip_template() == 1 ? View.VISIBLE : View.INVISIBLE);
            free.setVisibility(itemData.getVip_template() != 1 ? View.VISIBLE : View.INVISIBLE);
        }
        TemplateDetailBean.ListBean.TemplateListBean.ParamBean paramBean = itemData.getParam();
        if (itemData.getTemplate_type() == 10) {
            size.setText("场景可自由复制 （最大限制5次）");
        } else {
            // For example, text 3, image 0 and video 2 give a text count of 3 and a video count of
            // 2. With image 4, the image count of 4 is shown and the video count is left out.
            size.setText("文字:" + paramBean.getText() + (paramBean.getImage() == 0 ? " 视频:" : " 图片:") + (paramBean.getImage() == 0 ? paramBean.getVideo() : paramBean.getImage()));
        }
        if (itemData.getCollect_status() == 0) {
            imageView_collect.setImageResource(R.mipmap.collection_default_img);
        } else {
            imageView_collect.setImageResource(R.mipmap.collection_selected_img);
        }

        imageView_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview players are released before the popup closes, so playback stops.
                JZVideoPlayerStandard.releaseAllVideos();
                videoPop.dismissPopupWindow();
            }
        });

        // Checks run in order: login, then storage permission, then the SVIP requirement for type
        // 10. The first check that fails ends the tap. The popup is dismissed first in every case.
        buttonMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPop.dismissPopupWindow();
                if (App.userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                // A false result from the permission check ends this tap without opening an
                // editor.
                if (!PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult)) {
                    return;
                }
                if (itemData.getTemplate_type() == 10 && App.userInfo.getSvip_status() == 0) {
                    startActivity(new Intent(getActivity(), VipManagerActivity.class));
                    return;
                }
                if (itemData.getTemplate_type() == 2) {
                    Intent intent = new Intent(getActivity(), VideoEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", itemData.getId());
                    bundle.putString("type", "system");
                    // imageCount counts both image and video slots.
                    bundle.putInt("imageCount", itemData.getParam().getImage() + itemData.getParam().getVideo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (itemData.getTemplate_type() == 3) {
                    // Type 3 starts the local-template chain with request 4, passing the template
                    // id as key[0].
                    requestTask(4, String.valueOf(itemData.getId()));
                } else if (itemData.getTemplate_type() == 10) {
                    Intent intent = new Intent(getActivity(), FreeVideoEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", itemData.getId());
                    bundle.putString("type", "system");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        imageView_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting needs a login. The result switches the icon and the item's status in
                // onSuccess case 3.
                if (App.userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                requestTask(3, String.valueOf(itemData.getId()));
            }
        });

        showPopupWindow(videoPop, viewVideoPopup);
    }

    /**
     * Sizes the player by screen_type: 1 gives a 9:16 portrait player, 2 a 16:9 landscape player,
     * and any other value a square. screenRatio adds the status bar height to the display height
     * before dividing by the width.
     */
    private void setPargrams(int screen_type, CustomJiaoZiView jcVideoPlayer) {
        float widthPixels = PhoneInfoUtils.getDisplayMetrics(context);
        float heightPixels = PhoneInfoUtils.getDisplayMetricsHeight(context);
        float screenRatio = (PhoneInfoUtils.getStatusHeight(context) + heightPixels) / widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jcVideoPlayer.getLayoutParams();
        if (screen_type == 1) {
            // Example: a 1080x2200 display with an 80-pixel status bar gives 2280/1080 ≈ 2.11,
            // which is not below 16/9, so the width becomes 756 and the height 756*16/9 = 1344
            // minus 10dp. A 1080x1800 display with the same bar gives about 1.74 and a full
            // 1080x1920 player.
            if (screenRatio < Float.valueOf(1.77777778f)) {
                layoutParams.width = (int) widthPixels;
                layoutParams.height = (int) (widthPixels * 16 / 9);
            } else {
                layoutParams.width = (int) (widthPixels * 0.7f);
                layoutParams.height = layoutParams.width * 16 / 9 - DensityUtil.dip2px(10);
            }
        } else if (screen_type == 2) {
            layoutParams.width = (int) widthPixels;
            // For example, a width of 1080 gives a height of 607 minus 26dp.
            layoutParams.height = (int) (widthPixels * 9 / 16) - DensityUtil.dip2px(26);
        } else {
            layoutParams.width = (int) widthPixels;
            layoutParams.height = (int) widthPixels;
        }
        jcVideoPlayer.setLayoutParams(layoutParams);
    }

    private void showPopupWindow(PopupWindowUtils popupWindowUtils, View view) {
        // Any exception while building or showing the popup dismisses it instead of propagating.
        try {
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup by any route stops the preview video.
                    if (videoPop != null) {
                        JZVideoPlayerStandard.releaseAllVideos();
                    }
                    popupWindowUtils.dismissPopupWindow();
                }
            });
            popupWindowUtils.makePopupWindowFromBottom(view);
            popupWindowUtils.showPopupWindowFromBotton(view, 0, 0);
        } catch (Exception e) {
            popupWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * Creates the whole path if it is missing and leaves an existing folder as it is.
     */
    private void createFloder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            //创建文件夹
            dir.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionUtils can report it to its callback.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onSuccess(String path) {
        // Zip callback: stores the ready path, then sends request 5 to create the local template.
        this.path = path;
        requestTask(5);
    }

    /**
     * A zip failure takes no action, so the type 3 chain stops here.
     */
    @Override
    public void failure(String message) {

    }

    @Override
    public void onFinished() {
        // Counts each finished font download. When the count reaches the size of list_font, the
        // dialog closes and the editor opens. searchFont resets the count and creates the dialog
        // before any download starts.
        countNum++;
        if (countNum == list_font.size()) {
            if (materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity();
            }
        }
    }

    private void skipToLocalVideoEditActivity() {
        // Passes the unzip path, the template id as a string and both result beans to the editor;
        // overridePendingTransition(0, 0) turns off the switch animation.
        Intent intent = new Intent(getContext(), LocalVideoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", String.valueOf(templateId));
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    private void searchFont() {
        // getNeedFonts returns the fonts this template still needs. An empty result goes straight
        // to the editor; otherwise a dialog shows while the fonts download.
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
        if (list_font.size() > 0) {
            countNum = 0;
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);
        } else {
            skipToLocalVideoEditActivity();
        }
    }

    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {

        for (int i = 0; i < list_font.size(); i++) {
            String fontPath = list_font.get(i).getFonturl();
            // The suffix is the text after the last dot in the URL, so a URL ending in a.ttf gives
            // .ttf. The file is saved as App.fontDir, then the font name, then that suffix. Every
            // download is started in this loop and reports back to this fragment.
            String[] split = fontPath.split("\\.");
            String suffix = "." + split[split.length - 1];

            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() + suffix, this);
        }
    }

    public void setData(Bundle bundle) {
        // Applies the filters from the bundle, with missing ints read as 0 and a missing screen
        // flag as false, then refreshes from page 1. The views must already be bound, because this
        // touches smartRefreshLayout.
        type = bundle.getInt("type", 0);
        duration = bundle.getInt("duration", 0);
        screen_type = bundle.getInt("screen_type", 0);
        image_count = bundle.getInt("image_count", 0);
        isScreen = bundle.getBoolean("screen");
        page = 1;
        smartRefreshLayout.setNoMoreData(false);
        requestTask(2, "refresh");
    }

    /**
     * Only onFinished moves the font flow forward; the other download callbacks take no action.
     */
    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onstart() {

    }
}
