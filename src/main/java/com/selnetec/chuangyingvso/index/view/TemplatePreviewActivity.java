/*
 * Shows a vertically paged list of template previews and turns taps on each page into actions:
 * going back, changing the favourite state, opening the membership page, or starting one of three
 * editors. JumpPreview packs the list and start index into the intent, initData reads them back,
 * and initList builds the snapping pager over them. Requests are sent by type number through
 * onRequestData, and replies come back through onSuccess under the same number. For a type 3
 * template the steps are request 3, zip handling by localVideoPreviewPresenter, the String-path
 * onSuccess asking for request 4, optional font downloads counted in onFinished, and finally the
 * local editor.
 */
package com.selnetec.chuangyingvso.index.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SmartToast;
import com.selnetec.chuangyingvso.index.adapter.TemplatePreviewAdapter;
import com.selnetec.chuangyingvso.index.bean.CollectionStatus;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.ZipModelBean;
import com.selnetec.chuangyingvso.index.util.DownloadFontsUtils;
import com.selnetec.chuangyingvso.index.util.ExecutorsUtils;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;
import com.selnetec.chuangyingvso.index.weight.LocalVideoPreviewPresenter;
import com.selnetec.chuangyingvso.index.weight.MaterialPrepareDialog;
import com.selnetec.chuangyingvso.index.weight.ViewPagerRecycleView;
import com.selnetec.chuangyingvso.index.weight.ZipDownloadCallback;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//模板预览界面
public class TemplatePreviewActivity extends BaseActivity implements ZipDownloadCallback, XDownLoadCallBack {

    /**
     * Bound in setContentLayout by ButterKnife.bind; initList needs it to be set.
     */
    @BindView(R.id.recycle_list)
    ViewPagerRecycleView recycleList;

    private TemplatePreviewAdapter previewAdapter;
    /**
     * The start page read from the intent; initList scrolls to it once, and later page changes do
     * not update it.
     */
    private int currentPosition;
    private PosterPresenter posterPresenter;
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans;
    /**
     * The index of the last tapped page, kept so that the favourite reply in onSuccess updates and
     * redraws that same item.
     */
    private int clickPosition = 0;
    private TemplateDetailBean.ListBean.TemplateListBean templateListBean;
    /**
     * The id of the last tapped template; request type 4 reads it here rather than from its
     * arguments.
     */
    private int templateId;
    private ZipModelBean zipModelBean;
    private LocalVideoPreviewPresenter localVideoPreviewPresenter;
    /**
     * The unpacked template folder given to the String onSuccess, passed on to the local editor as
     * unZipPath.
     */
    private String path;
    private LocalVideoEditBean localVideoEditBean;
    /**
     * The fonts the local template still needs; its size is the count that countNum must reach.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = null;
    /**
     * The number of finished font downloads in the current batch; searchFont resets it to zero
     * before each batch.
     */
    private int countNum = 0;
    private MaterialPrepareDialog materialPrepareDialog;

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every preview player so that playback stops while the screen is covered.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    //跳转到预览界面
    public static void JumpPreview(Context context, ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans, int position) {
        // The keys list_data and current_position must match what initData reads; the list travels
        // as a parcelable ArrayList.
        Intent intent = new Intent(context, TemplatePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list_data", templateListBeans);
        bundle.putInt("current_position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_template_preview);
        ButterKnife.bind(this);

    }

    @Override
    protected void obtainData() {
        // initData must run first: initList hands templateListBeans and currentPosition to the
        // adapter and pager, and initAdapterClick needs the adapter that initList creates.
        initData();
        initList();
        initAdapterClick();

        // Used only in the type 3 branch of onSuccess.
        localVideoPreviewPresenter = new LocalVideoPreviewPresenter(this, getContext(), this);

    }

    private void initAdapterClick() {
        TemplatePreviewActivity activity = this;
        // Only these five child ids reach the listener below; taps on other children are ignored.
        previewAdapter.addChildClickViewIds(R.id.return_btn, R.id.collection_btn, R.id.more_template, R.id.make_template, R.id.template_price);
        previewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Every tap records its page and template before the switch, so later replies act on
            // the most recently tapped template.
            clickPosition = position;
            templateListBean = templateListBeans.get(position);
            templateId = templateListBean.getId();
            switch (view.getId()) {
                case R.id.collection_btn:
                    // The favourite, price and make actions all send a signed-out user to login
                    // first; the requests they lead to read App.userInfo's user id.
                    if (App.userInfo == null) {
                        startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }
                    //网络请求
                    requestTask(2, String.valueOf(templateListBean.getId()));
                    break;
                case R.id.template_price:
                    if (App.userInfo == null) {
                        startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(activity, VipManagerActivity.class));
                    break;
                case R.id.make_template:
                    if (App.userInfo == null) {
                        startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }
                    // When chekPermissions returns false, nothing below runs on this tap.
                    if (PermissionUtils.getInstance().chekPermissions(activity, permissions, permissionsResult)) {

                        // Type 10 also needs an svip status other than 0; with status 0 the user
                        // goes to the membership page.
                        if (templateListBean.getTemplate_type() == 10 && App.userInfo.getSvip_status() == 0) {
                            //会员模板限制
                            Intent intent=new Intent(TemplatePreviewActivity.this,VipManagerActivity.class);
                            startActivity(intent);
                            return;
                        }

                        // Only types 2, 3 and 10 lead anywhere; any other type does nothing after
                        // the permission check, and type 3 sends request 3 with the template id.
                        if (templateListBean.getTemplate_type() == 2) {
                            Intent intent = new Intent(TemplatePreviewActivity.this, VideoEditActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", templateListBean.getId());
                            bundle.putString("type", "system");
                            // imageCount adds the template's image and video slots; for example, 3
                            // images and 2 videos give 5.
                            bundle.putInt("imageCount", (templateListBean.getParam().getImage() + templateListBean.getParam().getVideo()));//资源数量
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (templateListBean.getTemplate_type() == 3) {
                            //制作本地模板
                            requestTask(3, String.valueOf(templateListBean.getId()));
                        } else if (templateListBean.getTemplate_type() == 10) {
                            Intent intent = new Intent(TemplatePreviewActivity.this, FreeVideoEditActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", templateListBean.getId());
                            bundle.putString("type", "system");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.return_btn:
                    finish();
                    break;
            }
        });
    }

    private void createFloder(String path) {
        // mkdirs also creates any missing parent folders; a folder that already exists is left
        // alone.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //初始化列表
    private void initList() {
        // A vertical LinearLayoutManager together with a PagerSnapHelper makes each preview snap
        // to a full page, like a vertical pager.
        previewAdapter = new TemplatePreviewAdapter(this, R.layout.adapter_template_preview_layout, templateListBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleList.setLayoutManager(layoutManager);

        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recycleList);
        recycleList.setSnapHelper(helper);
        recycleList.setAdapter(previewAdapter);
        recycleList.scrollToPosition(currentPosition);

        //滚动监听
        recycleList.setOnPageChangeListener(new ViewPagerRecycleView.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //列表滑动时把上一条视频停止播放,然后刷新把最新一条视频播放
                JiaoZiPlayer.releaseAllVideos();
                // Redrawing the newly selected item lets its adapter rebind the preview after all
                // players were released.
                previewAdapter.notifyItemChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //初始化数据
    private void initData() {
        // If the bundle is missing, an error toast is shown and the activity finishes;
        // templateListBeans then stays null and currentPosition stays 0.
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            templateListBeans = bundle.getParcelableArrayList("list_data");
            // current_position falls back to 0 when the key is absent.
            currentPosition = bundle.getInt("current_position", 0);
        } else {
            SmartToast.showText("数据有误");
            finish();
        }
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onRequestData(int requestType, String... data) {
        // Each type maps to one presenter call. For types 1 to 3, data[0] carries the template id
        // as text, and Integer.parseInt throws on text that is not a number. Types 2 to 4 read
        // App.userInfo, so they expect a signed-in user.
        switch (requestType) {
            case 1:
                posterPresenter.getTemplatePreview(Integer.parseInt(data[0]), requestType, 4);
                break;
            case 2:
                posterPresenter.collectionTemp(Integer.parseInt(data[0]), App.userInfo.getUserid(), requestType, 4);
                break;
            case 3:
                posterPresenter.localTemplateSource(App.userInfo.getUserid(), Integer.parseInt(data[0]),requestType, 4);
                break;
            case 4:
                // Type 4 takes no arguments and uses the templateId field from the last tap.
                posterPresenter.localTemplateCreate( App.userInfo.getUserid(), templateId,requestType, 4);

                break;
        }
    }

    @Override
    public void failure(String msg) {
    }

    @Override
    public void onSuccess(int requestType, Object data, int hashCode) {
        super.onSuccess(requestType, data, hashCode);
        // Every reply is cast to RequestResultBean; a non-zero error code only shows its message.
        RequestResultBean<Object> resultBean = (RequestResultBean<Object>) data;
        if (resultBean.getError() == 0) {
            switch (requestType) {
                case 2:
                    //收藏模板
                    Object collectionData = resultBean.getData();
                    CollectionStatus collectionStatus = (CollectionStatus) collectionData;
                    // iscollect true is stored as 1 and false as 0 on the tapped item, which is
                    // then redrawn.
                    templateListBeans.get(clickPosition).setCollect_status(collectionStatus.isIscollect() ? 1 : 0);
                    previewAdapter.notifyItemChanged(clickPosition);
                    break;

                case 3:
                    //获取本地模板素材
                    zipModelBean = (ZipModelBean) resultBean.getData();
                    // The zip step runs through the executor from ExecutorsUtils instead of
                    // directly in this callback.
                    ExecutorsUtils.getSingleExcutorService().execute(() -> localVideoPreviewPresenter.judgeZip(zipModelBean));
                    break;


                case 4:
                    //本地模板制作
                    localVideoEditBean = (LocalVideoEditBean) resultBean.getData();
                    // Stores the created template before searchFont, because searchFont looks up
                    // fonts against localVideoEditBean.
                    searchFont();
                    break;

            }
        } else ToastUtil.show(resultBean.getMsg());
    }

    private void searchFont() {
        list_font = DownloadFontsUtils.getInstance().getNeedFonts(getContext(), this.localVideoEditBean);
        // If no fonts are missing, the editor opens at once. Otherwise a dialog is shown and every
        // font starts downloading.
        if (list_font.size() > 0) {
            countNum = 0;
            materialPrepareDialog = new MaterialPrepareDialog(getContext(), R.style.CustomTheme_Dialog);
            materialPrepareDialog.show();
            downloadFonts(list_font);
        } else {
            skipToLocalVideoEditActivity();
        }
    }

    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // The extension is the text after the URL's last dot; for example, a URL ending in
            // a.ttf gives .ttf.
            String[] split1 = list.get(i).getFonturl().split("\\.");
            String kzm = "." + split1[split1.length - 1];
            // Each font is saved as fontDir plus the font name plus that extension, and all
            // downloads start in this loop without waiting; completion is tracked only through
            // onFinished.
            XutilsHttp.getInstance().downFile(list.get(i).getFonturl(), App.fontDir + list.get(i).getName() + kzm, TemplatePreviewActivity.this);
        }
    }

    private void skipToLocalVideoEditActivity() {
        // Passes the unzip path, the template id as a string, and both reply beans, which go in as
        // Serializable extras.
        Intent intent = new Intent(this, LocalVideoEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unZipPath", path);
        bundle.putString("id", String.valueOf(templateId));
        bundle.putSerializable("zipModelBean", zipModelBean);
        bundle.putSerializable("localVideoEditBean", localVideoEditBean);
        intent.putExtras(bundle);
        startActivity(intent);
        // Passing 0 and 0 turns off the open and close animations.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String path) {
        // Keeps the unpacked path for the editor, then asks for request 4, which builds the local
        // template for templateId.
        this.path = path;
        requestTask(4);
    }

    @Override
    public void onstart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFinished() {
        // Each call counts one finished font. With 3 fonts, the third call makes countNum 3, equal
        // to the list size, so the dialog closes and the editor opens.
        countNum++;
        if (countNum == list_font.size()) {
            // The editor opens only inside this check, so it needs the dialog that searchFont
            // created.
            if (materialPrepareDialog!=null) {
                materialPrepareDialog.stopAnimation();
                materialPrepareDialog.disMissDialog();
                skipToLocalVideoEditActivity();
            }
        }
    }

    @Override
    public void onFail(String error) {

    }

    /**
     * The make action checks both storage permissions before it goes ahead.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {

            // Creates the working folders once permission passes; folders that already exist are
            // kept.
            createFloder(App.cropDir);
            createFloder(App.cacheDir);
            createFloder(App.videoThumbDir);
            createFloder(App.clipVideoDir);
            createFloder(App.cropVideoDir);
            com.cykjlibrary.util.FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");


        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to PermissionUtils, which received permissionsResult in the
        // chekPermissions call.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
