/*
 * Shows the signed-in user's collected templates in a two-column staggered grid. Tapping an item
 * opens a preview popup, where the user can toggle the collection or start editing. Requests go
 * through requestTask into onRequestData, which calls PosterPresenter by type code, and each
 * result comes back to onSuccess under the same code. Editing a type-3 template runs a chain:
 * source request (4), a zip check on a background executor, the path passed to onSuccess(String),
 * a create request (5), then font downloads counted in onFinished before LocalVideoEditActivity
 * opens. Fields such as position, templateId, zipModelBean, path and localVideoEditBean carry
 * state between these steps.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CollectionActivity extends BaseActivity implements OnItemClickListener, ZipDownloadCallback, XDownLoadCallBack {
    @BindView(R.id.collection_list)
    RecyclerView collectionList;
    @BindView(R.id.list_no_data)
    TextView listNoData;
    @BindView(R.id.collection_list_refresh)
    SmartRefreshLayout collectionListRefresh;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    /**
     * Backing list shared with contentAdapter; onSuccess type 1 clears and refills it, and
     * onItemClick and the collect response index into it by position.
     */
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans = new ArrayList<>();
    private TemplateContentAdapter contentAdapter;
    private PosterPresenter posterPresenter;

    private PopupWindowUtils videoPop;
    private CustomJiaoZiView jcVideoPlayer;
    private View viewVideoPopup;
    /**
     * Index of the item last tapped; the collect response (type 3) writes the new status to this
     * entry.
     */
    private int position;
    //下载zip、解压功能控制类
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    /**
     * Id of the template shown in the popup; used by the create request (type 5) and passed on as
     * the "id" extra.
     */
    private int templateId;
    private LocalVideoEditBean localVideoEditBean;

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        posterPresenter = new PosterPresenter(this);
        // The first list load is sent before the adapter exists; initList runs right after, and
        // the response fills the same templateListBeans the adapter is given.
        requestTask(1);
        initList();
        // Pull-to-refresh reloads the list only for a logged-in user; otherwise it opens the login
        // screen instead.
        collectionListRefresh.setOnRefreshListener(refreshlayout -> {
            if (App.userInfo == null) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            requestTask(1);
        });
    }

    private void initList() {
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items to fill gaps
        // after layout.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        collectionList.setLayoutManager(gridLayoutManager);
        contentAdapter = new TemplateContentAdapter(getContext(), R.layout.adapter_template_content_item, templateListBeans);
        collectionList.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this);
    }

    /**
     * Called through requestTask with a type code that onSuccess later sees again; each case reads
     * the user id from App.userInfo, and types 3 and 4 parse the template id from stringParams[0],
     * so callers pass it as a decimal string.
     */
    @Override
    public void onRequestData(int type, String... stringParams) {
        switch (type) {
            case 1:
                posterPresenter.getCollectionList(App.userInfo.getUserid(), type, 4);
                break;
            case 3://收藏
                posterPresenter.collectionTemp(Integer.parseInt(stringParams[0]), App.userInfo.getUserid(), type, 4);
                break;
            case 4://请求模板资源
                posterPresenter.localTemplateSource(App.userInfo.getUserid(), Integer.parseInt(stringParams[0]), type, 4);
                break;
            case 5:
                // Uses the templateId field set by initVideoPop rather than a parameter.
                posterPresenter.localTemplateCreate(App.userInfo.getUserid(), templateId, type, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object data, int code) {
        super.onSuccess(type, data, code);
        // Each response is cast to RequestResultBean; error 0 means success and selects the branch
        // by type, while any other value shows the server message.
        RequestResultBean<Object> objectRequestResultBean = (RequestResultBean<Object>) data;
        if (objectRequestResultBean.getError() == 0) {
            switch (type) {
                case 1:
                    TemplateIndexBean templateIndexBean = (TemplateIndexBean) objectRequestResultBean.getData();
                    templateListBeans.clear();
                    templateListBeans.addAll(templateIndexBean.getList());
                    contentAdapter.setList(templateListBeans);
                    // An empty result hides the grid and shows the no-collection message in its
                    // place.
                    if (templateListBeans.size() == 0) {
                        collectionList.setVisibility(View.GONE);
                        listNoData.setVisibility(View.VISIBLE);
                        listNoData.setText("您还没有收藏作品");
                    } else {
                        collectionList.setVisibility(View.VISIBLE);
                        listNoData.setVisibility(View.GONE);
                    }
                    collectionListRefresh.finishRefresh();
                    break;
                case 3:
                    CollectionStatus collectionStatus = (CollectionStatus) objectRequestResultBean.getData();
                    // Updates the icon in the popup now shown and the stored item, so reopening
                    // that item's popup shows the new state.
                    ImageView iv_collection = viewVideoPopup.findViewById(R.id.imageView_collect);
                    if (collectionStatus.isIscollect()) {
                        ToastUtil.show("收藏成功");
                        iv_collection.setImageResource(R.mipmap.collection_selected_img);
                        templateListBeans.get(position).setCollect_status(1);
                    } else {
                        ToastUtil.show("取消收藏");
                        iv_collection.setImageResource(R.mipmap.collection_default_img);
                        templateListBeans.get(position).setCollect_status(0);
                    }
                    break;
                case 4:
                    zipModelBean = (ZipModelBean) objectRequestResultBean.getData();
                    // judgeZip runs on the single-thread executor, which keeps the zip check off
                    // the UI thread; its outcome returns through this activity's callbacks.
                    ExecutorsUtils.getSingleExcutorService().execute(() -> localVideoPreviewPresenter.judgeZip(zipModelBean));
                    break;
                case 5:
                    // The create response is kept for the editor; searchFont then decides whether
                    // fonts must be downloaded first.
                    localVideoEditBean = (LocalVideoEditBean) objectRequestResultBean.getData();
                    searchFont();//查找模板内字体包
                    break;
            }
        } else {
            // Only the list request owns the refresh indicator, so only that request stops it on
            // failure.
            if (type == 1) {
                collectionListRefresh.finishRefresh();
            }
            ToastUtil.show(objectRequestResultBean.getMsg());
        }
    }

    //PermissionUtils相关
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Given to PermissionUtils.chekPermissions; on a grant it creates the app's working folders,
     * and on a refusal it only shows a warning.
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
     * Set by the template source response (type 4) and forwarded to the editor as "zipModelBean".
     */
    private ZipModelBean zipModelBean;

    @Override
    public void onstart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(File result) {

    }

    /**
     * Stores the received path and sends the create request (type 5); the path is later passed to
     * the editor as "unZipPath".
     */
    @Override
    public void onSuccess(String msg) {
        path = msg;
        requestTask(5);
    }

    private String path;

    @Override
    public void onFail(String ex) {

    }

    @Override
    public void onFinished() {
        // Each finished font download counts once, whether or not it succeeded; when the count
        // reaches list_font.size(), the dialog closes and the editor opens. For three fonts, the
        // third onFinished call triggers this.
        countNum++;
        if (countNum == list_font.size()) {
            if (materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity();
            }
        }
    }

    /**
     * Reset to 0 by searchFont before each batch of downloads.
     */
    private int countNum = 0;

    private void skipToLocalVideoEditActivity() {
        // All four extras come from fields filled earlier in the chain: path, templateId,
        // zipModelBean and localVideoEditBean.
        Intent intent = new Intent(getContext(), LocalVideoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", String.valueOf(templateId));
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        intent.putExtras(bundle);
        startActivity(intent);
        // Zero enter and exit animations make the switch to the editor immediate.
        overridePendingTransition(0, 0);
    }

    private MaterialPrepareDialog materialPrepareDialog;
    private List<FontsNewBean.ListBean.FontlistBean> list_font;

    private void searchFont() {
        // Gets the fonts that DownloadFontsUtils reports as needed for this template; an empty
        // list skips the dialog and the downloads entirely.
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
        if (list_font.size() > 0) {
            countNum = 0;
            materialPrepareDialog = new MaterialPrepareDialog(getContext(),
                    R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);
        } else {
            skipToLocalVideoEditActivity();
        }
    }

    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        for (int i = 0; i < list_font.size(); i++) {
            // The suffix is the text after the last dot in the URL, e.g. ".../title.ttf" gives
            // ".ttf", so the file is saved as App.fontDir + name + ".ttf".
            String[] splitUrl = list_font.get(i).getFonturl().split("\\.");
            String suffixName = "." + splitUrl[splitUrl.length - 1];
            // All downloads start at once with this activity as callback; completion order does
            // not matter because onFinished only counts.
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() + suffixName, this);
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_collection);
        // Binding after setContentView lets ButterKnife find the annotated views in this layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position is saved before the popup is built so the later collect response updates
        // the right entry.
        this.position = position;
        initVideoPop(templateListBeans.get(position));
    }

    @OnClick(R.id.return_btn)
    public void onViewClicked() {
        finish();
    }

    private void initVideoPop(TemplateDetailBean.ListBean.TemplateListBean item) {
        // A new presenter is built each time a popup opens, with this activity passed in for its
        // callbacks.
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(this, getContext(), this);
        templateId = item.getId();
        videoPop = PopupWindowUtils.getInstance();
        // Long-video screen types use a separate popup layout; both layouts must contain the view
        // ids looked up below.
        if (UIUtils.isLongVideo(item.getScreen_type())) {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(
                    R.layout.video_preview_long_popupwindow, null);
        } else {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(
                    R.layout.video_preview_popupwindow, null);
        }
        jcVideoPlayer = (CustomJiaoZiView) viewVideoPopup.findViewById(R.id.videocontroller1);
        TextView textView_popup_title = (TextView) viewVideoPopup.findViewById(R.id.textView_popup_title);
        ImageView imageView_price = (ImageView) viewVideoPopup.findViewById(R.id.template_price);
        TextView textview_free = (TextView) viewVideoPopup.findViewById(R.id.template_free);
        TextView textView_resource_size = (TextView) viewVideoPopup.findViewById(R.id.template_resource_size);
        TextView button_preview = (TextView) viewVideoPopup.findViewById(R.id.button_makeNow_preview);
        ImageView imageView_exit = (ImageView) viewVideoPopup.findViewById(R.id.imageView_exit);
        ImageView iv_collection = viewVideoPopup.findViewById(R.id.imageView_collect);
        setPargrams(item.getScreen_type(), jcVideoPlayer);
        // Playback goes through App's proxy URL for the item's video.
        String proxyUrl = App.getProxy().getProxyUrl(item.getUrl());
        jcVideoPlayer.setUp(proxyUrl, 0, "", true);
        jcVideoPlayer.startVideo();
        textView_popup_title.setText(item.getTitle());//标题
        // Types 2 and 10 always show the price badge; type 3 shows it only for VIP templates
        // (vip_template 1) and shows the free label otherwise; other types keep the layout's
        // default visibility.
        if (item.getTemplate_type() == 2 || item.getTemplate_type() == 10) {
            imageView_price.setVisibility(View.VISIBLE);
            textview_free.setVisibility(View.INVISIBLE);
        } else if (item.getTemplate_type() == 3) {
            imageView_price.setVisibility(item.getVip_template() == 1 ? View.VISIBLE : View.INVISIBLE);
            textview_free.setVisibility(item.getVip_template() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        TemplateDetailBean.ListBean.TemplateListBean.ParamBean param = item.getParam();
        // Type 10 shows a fixed copy-limit note; other types list the text count and either the
        // image count, when non-zero, or the video count, e.g. text 3, image 0, video 2 gives
        // "文字:3 视频:2".
        if (item.getTemplate_type() == 10) {
            textView_resource_size.setText("场景可自由复制 （最大限制5次）");
        } else {
            textView_resource_size.setText("文字:" + param.getText() + (param.getImage() != 0 ? " 图片:" : " 视频:") + (param.getImage() != 0 ? param.getImage() : param.getVideo()));
        }
        if (item.getCollect_status() == 0) {
            iv_collection.setImageResource(R.mipmap.collection_default_img);
        } else {
            iv_collection.setImageResource(R.mipmap.collection_selected_img);
        }
        //退出播放
        imageView_exit.setOnClickListener(view -> {
            JZVideoPlayerStandard.releaseAllVideos();
            videoPop.dismissPopupWindow();
        });
        // The popup closes before any check, so a user who is sent to login or is asked for
        // permission returns to the list.
        button_preview.setOnClickListener(v -> {
            videoPop.dismissPopupWindow();
            if (App.userInfo == null) {
                startActivity(new Intent(CollectionActivity.this, LoginActivity.class));
                return;
            }
            //动态授权
            boolean b = PermissionUtils.getInstance().chekPermissions(CollectionActivity.this, permissions, permissionsResult);
            // Continues only when chekPermissions reports the storage permissions as held;
            // otherwise the permission flow runs and nothing else happens on this tap.
            if (b) {
                // A type-10 template without SVIP status goes to the VIP page, so the later
                // type-10 branch is reached only when svip_status is non-zero.
                if (item.getTemplate_type() == 10 && App.userInfo.getSvip_status() == 0) {
                    startActivity(new Intent(CollectionActivity.this, VipManagerActivity.class));
                } else if (item.getTemplate_type() == 2) {
                    Intent intent = new Intent(CollectionActivity.this, VideoEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    bundle.putString("type", "system");
                    // imageCount is the sum of the template's image and video slots.
                    bundle.putInt("imageCount", item.getParam().getImage() + item.getParam().getVideo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (item.getTemplate_type() == 3) {
                    // Type 3 starts the zip chain: source request, zip check, create request,
                    // fonts, then LocalVideoEditActivity.
                    requestTask(4, String.valueOf(item.getId()));
                } else if (item.getTemplate_type() == 10) {
                    Intent intent = new Intent(CollectionActivity.this, FreeVideoEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    bundle.putString("type", "system");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // The collect toggle goes through the server; the response handled in onSuccess type 3
        // sets the icon, not this click.
        iv_collection.setOnClickListener(v -> {
            if (App.userInfo == null) {
                startActivity(new Intent(CollectionActivity.this, LoginActivity.class));
                return;
            }
            requestTask(3, String.valueOf(item.getId()));
        });
        showPopupWindow(videoPop, viewVideoPopup);
    }

    /**
     * 设置视频模板详情预览尺寸
     *
     * @param screen_type 横竖屏
     */
    private void setPargrams(int screen_type, CustomJiaoZiView jcVideoPlayer) {
        // widthPixels W and heightPixels H, which includes the status bar, give v1 = H / W, which
        // decides the portrait size.
        float widthPixels = PhoneInfoUtils.getDisplayMetrics(getContext());
        float heightPixels = PhoneInfoUtils.getDisplayMetricsHeight(getContext()) + PhoneInfoUtils.getStatusHeight(getContext());
        float v1 = heightPixels / widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jcVideoPlayer.getLayoutParams();
        // Portrait: on a 1080x1800 screen v1 is about 1.67, under 16/9, so the player is
        // 1080x1920; on 1080x2340 v1 is about 2.17, so the width is 756 and the height is 756*16/9
        // = 1344 minus 10dp.
        if (screen_type == 1) {//竖屏
            if (v1 < Float.valueOf(16 / (float) 9)) {
                layoutParams.width = (int) widthPixels;
                layoutParams.height = (int) (widthPixels * 16.0f / 9);
            } else {
                layoutParams.width = (int) (widthPixels * 0.7f);
                layoutParams.height = layoutParams.width * 16 / 9 - DensityUtil.dip2px(10);
            }
        } else if (screen_type == 2) {//横屏
            // Landscape fills the width with a 16:9 height less 26dp, e.g. a width of 1080 gives
            // 607 minus 26dp.
            layoutParams.width = (int) widthPixels;
            layoutParams.height = (int) (widthPixels * 9.0f / 16) - DensityUtil.dip2px(26);
        } else {//方屏
            // Any other screen_type is treated as square at full width.
            layoutParams.width = layoutParams.height = (int) widthPixels;
        }
        jcVideoPlayer.setLayoutParams(layoutParams);
    }


    /**
     * 显示popupwindow
     */
    private void showPopupWindow(PopupWindowUtils popupWindowUtils, View viewPopup) {
        try {
            // Dismissing the popup by any route stops all video playback.
            popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (videoPop != null) {
                        JZVideoPlayerStandard.releaseAllVideos();
                    }
                    popupWindowUtils.dismissPopupWindow();
                }
            });
            popupWindowUtils.makePopupWindowFromBottom(viewPopup);
            // 设置显示位置
            popupWindowUtils.showPopupWindowFromBotton(viewPopup, 0, 0);
        } catch (Exception ex) {
            // If building or showing the popup throws, the popup is dismissed so no half-shown
            // window remains.
            popupWindowUtils.dismissPopupWindow();
        }
    }

    //判断文件夹是否存在，不存在则创建。
    private void createFloder(String path) {
        // mkdirs also creates missing parent folders; its result is not checked.
        File floder = new File(path);
        if (!floder.exists()) {
            floder.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionUtils match the request and call permissionsResult.
        PermissionUtils.getInstance().onRequestPermissionsResult(CollectionActivity.this, requestCode, permissions, grantResults);
    }
}
