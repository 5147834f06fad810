/*
 * Shows a vertical list of recommended templates and, when a template is tapped, a popup that
 * plays its preview video and offers collect and "make now" buttons. onRequestData maps request
 * codes 1 to 5 to PosterPresenter calls, and onSuccess handles each result under the same code.
 * Codes 1 and 2 load the list and check for an app update. Code 3 toggles collection, and code 4
 * fetches a template's source package, which is handed to LocalVideoPreviewPresenter. That
 * presenter's path callback issues code 5, and any missing fonts are downloaded before
 * LocalVideoEditActivity opens. initVideoPop records the popup view, clicked index and template id
 * in fields so that these later asynchronous callbacks can refer back to the template last opened.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayerStandard;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.APKVersionCodeUtils;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.adapter.RecommendTemplateAdapter;
import com.selnetec.chuangyingvso.index.bean.CollectionStatus;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.VersionUpdate;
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
import com.selnetec.chuangyingvso.index.weight.UpdateDialogNew;
import com.selnetec.chuangyingvso.index.weight.ZipDownloadCallback;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.DensityUtil;

/**
 * 推荐fragment
 */
public class RecommendFragment extends BaseFragment implements ZipDownloadCallback, XDownLoadCallBack {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Backing list shared with the adapter; a template load clears and refills this same instance,
     * so the adapter needs only a notify afterwards.
     */
    private List<TemplateDetailBean.ListBean> listBeans = new ArrayList<>();
    private RecommendTemplateAdapter recommendTemplateAdapter;
    private PosterPresenter posterPresenter;
    private UpdateDialogNew updateDialogNew;
    /**
     * View of the most recently built preview popup; a collection result looks up its collect icon
     * here, so it always updates the last opened popup.
     */
    private View viewVideoPopup;

    private PopupWindowUtils videoPop;
    private CustomJiaoZiView jcVideoPlayer;
    private ZipModelBean zipModelBean;
    /**
     * position indexes templateListBeans for the collection update; templateId is read by request
     * 5 and passed on to LocalVideoEditActivity, and both are overwritten by every item click.
     */
    private int position, templateId;
    /**
     * Storage permissions checked before any editor is opened from the popup.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans = new ArrayList<>();
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    private MaterialPrepareDialog materialPrepareDialog;
    /**
     * Unzip path delivered through the ZipDownloadCallback path callback and passed to
     * LocalVideoEditActivity as "unZipPath".
     */
    private String path;
    private LocalVideoEditBean localVideoEditBean;
    /**
     * Number of font downloads that have reported onFinished in the current batch; compared
     * against list_font.size().
     */
    private int countNum = 0;
    /**
     * Stays null until searchFont runs, which happens only after a successful request 5.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    protected void obtainData() {
        // The presenter is built with this fragment and serves every request code in
        // onRequestData.
        posterPresenter = new PosterPresenter(this);
        initList();
    }

    private void initList() {
        // The adapter is given listBeans itself, so later in-place changes to that list are what
        // it displays.
        recommendTemplateAdapter = new RecommendTemplateAdapter(listBeans, getContext());
        listView.setAdapter(recommendTemplateAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
    }


    @Override
    protected void initEvent() {
        //下拉刷新初始化
        requestTask(1);
        // The template list (1) and the version check (2) are both requested here, but only the
        // template list is requested again on pull-to-refresh.
        requestTask(2);
        smartRefresh.setOnRefreshListener(refreshLayout -> requestTask(1));

        recommendTemplateAdapter.setOnItemDoubleClickListener(new RecommendTemplateAdapter.OnItemDoubleClickListener() {
            @Override
            public void onLinearLayoutClick(int categoryId) {
                //跳转到分类页面并选中categoryId
                Bundle bundle = new Bundle();
                // Posted as a Bundle on the default EventBus; the "type" key tells subscribers
                // that this is a category jump and "category_id" tells them which category.
                bundle.putString("type", "jump_category");
                bundle.putInt("category_id", categoryId);
                EventBus.getDefault().post(bundle);
            }

            @Override
            public void onRecycleViewItemClick(View imageView, ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans, int categoryPosition, int position) {
                // Keeps the clicked row's list and index so that a later collection result can set
                // collect_status on the same item.
                RecommendFragment.this.templateListBeans = templateListBeans;
                RecommendFragment.this.position = position;
                initVideoPop(templateListBeans.get(position));
            }


        });

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int requestCode, String... request) {
        switch (requestCode) {
            //获取推荐模板
            case 1:
                // "0" is sent as the user id when no one is logged in, so the list still loads for
                // guests.
                String user_id = "0";
                if (App.userInfo != null) {
                    user_id = App.userInfo.getUserid();
                }
                posterPresenter.getRecommendTemplate(user_id, requestCode, 4);
                break;

            //版本更新接口
            case 2:
                posterPresenter.updateVersion(requestCode, 4);

                break;
            case 3:
                //收藏请求接口
                posterPresenter.collectionTemp(Integer.parseInt(request[0]), App.userInfo.getUserid(), requestCode, 4);
                break;

            case 4:
                //获取视频模板素材接口
                posterPresenter.localTemplateSource(App.userInfo.getUserid(), Integer.parseInt(request[0]), requestCode, 4);
                break;

            case 5:
                // Uses the templateId field from the last popup rather than a request argument,
                // since this code is issued from the path callback, which has no id.
                posterPresenter.localTemplateCreate(App.userInfo.getUserid(), templateId, requestCode, 4);
                break;

        }
    }

    @Override
    public void onSuccess(int requestCode, Object data, int mode) {
        super.onSuccess(requestCode, data, mode);
        RequestResultBean requestResultBean = (RequestResultBean) data;
        // An error value of 0 means success; any other value shows the server message instead, and
        // for code 1 it also stops the refresh spinner.
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    TemplateDetailBean templateDetailBean = (TemplateDetailBean) requestResultBean.getData();
                    // The no-more-data flag is reset on every reload so that a fresh list can load
                    // more again.
                    smartRefresh.setNoMoreData(false);//重置没有更多数据
                    listBeans.clear();
                    listBeans.addAll(templateDetailBean.getList());
                    recommendTemplateAdapter.notifyDataSetChanged();
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                    break;
                case 2:
                    VersionUpdate versionUpdate = (VersionUpdate) requestResultBean.getData();
                    String versionFlag = versionUpdate.getVersion();
                    SPUtils.saveObj2SP(getActivity(), versionUpdate, "versionUpdate");
                    // Plain string equality against the installed version name, so any difference
                    // counts, e.g. server "1.2.0" against installed "1.1.9", and equally an older
                    // server string.
                    if (!versionFlag.equals(APKVersionCodeUtils.getVerName(App.getAppContext()))) {
                        // Nothing is shown unless version_status is 1.
                        if (versionUpdate.getVersion_status() == 1) {
                            updateDialogNew = new UpdateDialogNew(getContext());
                            updateDialogNew.setData(versionUpdate);
                            if (versionUpdate.getIf_forced_update() == 1) {//是否强制更新
                                // A forced update stores true under "showUpdate", so later
                                // optional updates are shown again.
                                SPUtils.saveElem2sp(getContext(), true, "showUpdate");
                                updateDialogNew.isForceUpdate(true);//强制更新
                                updateDialogNew.setApkUrl(versionUpdate.getApk_url());
                                updateDialogNew.showDialog();
                            } else {
                                updateDialogNew.isForceUpdate(false);//非强制更新
                                // An optional update shows its dialog unless the user closed one
                                // (which saves false) after the last forced update.
                                boolean isshow = SPUtils.getElem2sp(getContext(), "showUpdate");
                                if (isshow) {
                                    updateDialogNew.setApkUrl(versionUpdate.getApk_url());
                                    updateDialogNew.showDialog();
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    CollectionStatus collectionStatus = (CollectionStatus) requestResultBean.getData();
                    // Looks up the icon in the latest popup view; if the user opened another
                    // template before the reply arrived, that popup is the one updated.
                    ImageView collect = viewVideoPopup.findViewById(R.id.imageView_collect);
                    if (collectionStatus.isIscollect()) {
                        ToastUtil.show("收藏成功");
                        collect.setImageResource(R.mipmap.collection_selected_img);
                        // Keeps the item's collect_status in step with the server so that
                        // reopening its popup picks the right icon.
                        templateListBeans.get(position).setCollect_status(1);
                    } else {
                        ToastUtil.show("取消收藏");
                        collect.setImageResource(R.mipmap.collection_default_img);
                        templateListBeans.get(position).setCollect_status(0);
                    }
                    break;
                case 4:
                    zipModelBean = (ZipModelBean) requestResultBean.getData();
                    // judgeZip runs on the executor from ExecutorsUtils rather than the calling
                    // thread; because the presenter was built with this fragment as its callback,
                    // its results come back through onSuccess(String) and failure.
                    ExecutorsUtils.getSingleExcutorService().execute(() -> {
                        localVideoPreviewPresenter.judgeZip(zipModelBean);
                    });
                    break;
                case 5:
                    localVideoEditBean = (LocalVideoEditBean) requestResultBean.getData();
                    // The edit data is stored before searchFont, because both the font lookup and
                    // the final navigation read it.
                    searchFont();
                    break;
            }
        } else {
            // Only code 1 has a refresh in progress that needs finishing on error.
            if (requestCode == 1) {
                smartRefresh.finishRefresh();
            }
            ToastUtil.show(requestResultBean.getMsg());
        }
    }


    private void initVideoPop(TemplateDetailBean.ListBean.TemplateListBean templateList) {
        // A new presenter is created for each popup, bound to this fragment as its
        // ZipDownloadCallback.
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(getActivity(), getContext(), this);
        templateId = templateList.getId();
        videoPop = PopupWindowUtils.getInstance();
        // Long-video screen types use a separate popup layout; both layouts must contain the same
        // view ids looked up below.
        if (UIUtils.isLongVideo(templateList.getScreen_type())) {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_long_popupwindow, null);
        } else {
            viewVideoPopup = LayoutInflater.from(getContext()).inflate(R.layout.video_preview_popupwindow, null);
        }
        jcVideoPlayer = viewVideoPopup.findViewById(R.id.videocontroller1);
        TextView title = viewVideoPopup.findViewById(R.id.textView_popup_title);
        ImageView template_price = viewVideoPopup.findViewById(R.id.template_price);
        TextView template_free = viewVideoPopup.findViewById(R.id.template_free);
        TextView template_resource_size = viewVideoPopup.findViewById(R.id.template_resource_size);
        TextView button_makeNow_preview = viewVideoPopup.findViewById(R.id.button_makeNow_preview);
        ImageView imageView_exit = viewVideoPopup.findViewById(R.id.imageView_exit);
        ImageView collect = viewVideoPopup.findViewById(R.id.imageView_collect);
        setPargrams(templateList.getScreen_type(), jcVideoPlayer);
        // The template URL is routed through the App proxy before it is given to the player.
        String videoUrl = App.getProxy().getProxyUrl(templateList.getUrl());
        jcVideoPlayer.setUp(videoUrl, 0, "", true);
        jcVideoPlayer.startVideo();
        title.setText(templateList.getTitle());
        // Types 2 and 10 always show the price icon; type 3 shows it only when vip_template is 1
        // and otherwise shows the free label; any other type keeps the layout's default
        // visibility.
        if (templateList.getTemplate_type() == 2 || templateList.getTemplate_type() == 10) {
            template_price.setVisibility(View.VISIBLE);
            template_free.setVisibility(View.INVISIBLE);
        } else if (templateList.getTemplate_type() == 3) {
            template_price.setVisibility(templateList.getVip_template() == 1 ? View.VISIBLE : View.INVISIBLE);
            template_free.setVisibility(templateList.getVip_template() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        TemplateDetailBean.ListBean.TemplateListBean.ParamBean param = templateList.getParam();
        if (templateList.getTemplate_type() == 10) {
            template_resource_size.setText("场景可自由复制 （最大限制5次）");
        } else {
            // Shows the image count when it is nonzero and otherwise the video count, e.g. text 3,
            // image 0, video 2 gives "文字:3 视频:2"; a nonzero image count hides the video count.
            template_resource_size.setText("文字:" + param.getText() + (param.getImage() != 0 ? " 图片:" : " 视频:") + (param.getImage() != 0 ? param.getImage() : param.getVideo()));
        }

        //收藏
        if (templateList.getCollect_status() == 0) {
            collect.setImageResource(R.mipmap.collection_default_img);
        } else {
            collect.setImageResource(R.mipmap.collection_selected_img);
        }
        imageView_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All players are released before dismissing so that the preview stops playing.
                JZVideoPlayerStandard.releaseAllVideos();
                videoPop.dismissPopupWindow();
            }
        });
        button_makeNow_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPop.dismissPopupWindow();
                // The popup is dismissed before the checks, so it closes even when the user is
                // sent to login or the VIP page.
                if (App.userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The editor flow continues only when the check returns true;
                    // permissionsResult is the callback handed to PermissionUtils for the grant or
                    // denial outcome.
                    if (PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult)) {
                        // Type 10 templates need a nonzero svip_status; otherwise the VIP page
                        // opens instead of the editor.
                        if (templateList.getTemplate_type() == 10 && App.userInfo.getSvip_status() == 0) {
                            startActivity(new Intent(getActivity(), VipManagerActivity.class));
                        } else {
                            if (templateList.getTemplate_type() == 2) {
                                Intent intent = new Intent(getActivity(), VideoEditActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", templateList.getId());
                                bundle.putString("type", "system");
                                // imageCount is the sum of the image and video slots, e.g. 3
                                // images and 1 video give 4.
                                bundle.putInt("imageCount", templateList.getParam().getImage() + templateList.getParam().getVideo());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (templateList.getTemplate_type() == 3) {
                                // Type 3 does not open an activity here: it starts the chain
                                // request 4, judgeZip, path callback, request 5, fonts,
                                // LocalVideoEditActivity.
                                requestTask(4, String.valueOf(templateList.getId()));
                            } else if (templateList.getTemplate_type() == 10) {
                                Intent intent = new Intent(getActivity(), FreeVideoEditActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", templateList.getId());
                                bundle.putString("type", "system");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The server reply under code 3 reports the resulting state, and the icon is
                    // updated only from that reply.
                    requestTask(3, String.valueOf(templateList.getId()));
                }
            }
        });
        showPopupWindow(videoPop, viewVideoPopup);
    }

    private void setPargrams(int screenType, CustomJiaoZiView jcVideoPlayer) {
        // Real height adds the status bar to the display height, so the ratio reflects the whole
        // screen.
        float width = PhoneInfoUtils.getDisplayMetrics(context);
        float realHeight = PhoneInfoUtils.getDisplayMetricsHeight(context) + PhoneInfoUtils.getStatusHeight(context);
        float ratio = realHeight / width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jcVideoPlayer.getLayoutParams();
        if (screenType == 1) {
            // For screenType 1, screens shorter than 16:9 get a full-width 16:9 player, e.g. 1080
            // wide and ratio 1.67 gives 1080x1920. Taller screens get 70% width, e.g. 1080 gives
            // 756 wide and 756*16/9 = 1344 high, less 10dp.
            if (ratio < 1.7777778f) {
                layoutParams.width = (int) width;
                layoutParams.height = (int) (width * 16 / 9f);
            } else {
                layoutParams.width = (int) (width * .7f);
                layoutParams.height = layoutParams.width * 16 / 9 - DensityUtil.dip2px(10);
            }
        } else if (screenType == 2) {
            layoutParams.width = (int) width;
            // screenType 2 uses a full-width 9:16 box, e.g. 1080 gives (int)607.5 = 607 high, less
            // 26dp; any other type gets a square.
            layoutParams.height = (int) (width * 9 / 16f) - DensityUtil.dip2px(26);
        } else {
            layoutParams.width = (int) width;
            layoutParams.height = (int) width;
        }
        jcVideoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * 视频预览弹出框
     */
    private void showPopupWindow(PopupWindowUtils popWindowUtils, View viewVideoPopup) {
        // Any exception while building or showing the popup leads to it being dismissed instead of
        // crashing the fragment.
        try {
            popWindowUtils.initPopupWindow(getContext()).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Releasing on dismiss also stops playback when the popup is closed by means
                    // other than the exit button.
                    if (videoPop != null) {
                        JZVideoPlayerStandard.releaseAllVideos();
                    }
                    popWindowUtils.dismissPopupWindow();
                }
            });
            popWindowUtils.makePopupWindowFromBottom(viewVideoPopup);
            popWindowUtils.showPopupWindowFromBotton(viewVideoPopup, 0, 0);
        } catch (Exception e) {
            popWindowUtils.dismissPopupWindow();
        }
    }

    /**
     * passPermissons only creates the app's working directories; it does not itself open an
     * editor.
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
     * 创建文件夹
     */
    private void createFloder(String path) {
        // Existing folders are left as they are; mkdirs also creates any missing parent folders.
        File cacheFloder = new File(path);
        if (!cacheFloder.exists()) {
            cacheFloder.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionUtils together with the hosting activity.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onSuccess(String path) {
        // Request 5 is sent only once an unzip path has been received.
        this.path = path;
        requestTask(5);
    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void onFinished() {
        // Every finished download is counted whatever onSuccess or onFail reported, so with 3
        // needed fonts the third onFinished closes the dialog and navigates.
        countNum++;
        if (countNum == list_font.size()) {
            // Navigation here depends on the dialog, which searchFont creates before it starts any
            // download.
            if (materialPrepareDialog != null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity();
            }
        }
    }

    /**
     * 跳转到本地视频编辑页面
     */
    private void skipToLocalVideoEditActivity() {
        Intent intent = new Intent(getContext(), LocalVideoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        // The id travels as a string here, unlike the int ids given to the other editors.
        bundle.putString("id", String.valueOf(templateId));
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        intent.putExtras(bundle);
        startActivity(intent);
        // Zero animation resources replace the default activity transition.
        getActivity().overridePendingTransition(0, 0);
    }

    private void searchFont() {
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), localVideoEditBean);
        if (list_font.size() > 0) {
            // The counter is reset before a new batch so that counts left from an earlier batch
            // cannot meet the new size early.
            countNum = 0;
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);
        } else {
            // With no fonts missing, the editor opens at once and no dialog is shown.
            skipToLocalVideoEditActivity();
        }
    }

    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        //下载未下载的字体
        String[] str = null;
        for (int i = 0; i < list_font.size(); i++) {
            // The extension is whatever follows the last dot of the URL, e.g. ".../Song.ttf" gives
            // ".ttf", and the file is saved as fontDir plus the font name plus that extension.
            str = list_font.get(i).getFonturl().split("\\.");
            String str_end = "." + str[str.length - 1];
            // One download per font, each reporting to this fragment, whose onFinished does the
            // counting.
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(), App.fontDir + list_font.get(i).getName() + str_end, this);
        }
    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onFail(String s) {

    }

    @Override
    public void onstart() {

    }
}
