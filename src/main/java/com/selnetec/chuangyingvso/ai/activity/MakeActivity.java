/*
 * Builds a work from a template: it shows the template preview, gets a face photo from the user
 * and checks it, then saves, renders and pays for the work through numbered server requests.
 * initData reads the template JSON from the intent and shows either a looping video or a
 * two-column image grid. The make button first checks for a stored in-progress work, then asks for
 * permissions and opens the make dialog. Each code sent in onRequestData is handled by the same
 * code in onSuccess, which starts the next step, and the WORKS_ID_AND_TYPE preference records the
 * new work before the screen closes.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.adapter.TemplateContentDetailsAdapter;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateDetailBean;
import com.selnetec.chuangyingvso.ai.bean.WorksIdAndTypeBean;
import com.selnetec.chuangyingvso.ai.dialog.AiPortrayMakeDialog;
import com.selnetec.chuangyingvso.ai.dialog.NotCheckFaceDialog;
import com.selnetec.chuangyingvso.ai.dialog.SingleBuyWorkDialog;
import com.selnetec.chuangyingvso.ai.dialog.UseFaceReadDialog;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.ImageHumanCheckBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.SaveWorksBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;
import com.selnetec.chuangyingvso.index.bean.WorksProgressBean;
import com.selnetec.chuangyingvso.index.dialog.VideoNumberTimeDialog;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.XPostCallBack;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.view.CustomerVideoView;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/*
 * 制作
 */
public class MakeActivity extends BaseActivity implements XUploadFilesCallback, PopupWindow.OnDismissListener {

    /**
     * View fields filled by ButterKnife.bind in setContentLayout; they are null until that call
     * runs, so no method below may touch them earlier.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.layout_video)
    RelativeLayout layout_video;
    @BindView(R.id.imageView_video)
    CustomerVideoView imageView_video;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_make)
    LinearLayout layout_make;
    @BindView(R.id.layout_main)
    RelativeLayout layout_main;
    /**
     * Created once the storage key arrives (code 1); it uploads list_file and reports back through
     * this activity's XUploadFilesCallback methods.
     */
    private UploadImagesThread uploadImagesThread = null; //上传图片的线程
    /**
     * Holds exactly one file, the photo picked in onActivityResult; it is rebuilt on every pick.
     */
    private List<File> list_file;
    private AiTemplateDetailBean templateDetailBean;
    /**
     * Preview URLs decoded from the template's thumb_list JSON array; for video templates only the
     * first entry is played.
     */
    private List<String> mList = new ArrayList<>();
    private TemplateContentDetailsAdapter adapter;
    /**
     * Template id sent with the save request (code 2).
     */
    private String tid = "";
    /**
     * URL of the vetted face photo, set when the make dialog reports OnMake and sent as "pic" in
     * the save request.
     */
    private String imgUrl = "";

    private PosterPresenter posterPresenter;
    /**
     * Computed preview width and height in pixels for video templates; see initData for how they
     * are derived.
     */
    private int width_img;
    private int height_img;
    private int width;
    /**
     * Id returned by the save request; 0 means no work has been saved yet, and render (3) and pay
     * (4) are skipped while it is 0.
     */
    private int worksId = 0;
    private SingleBuyWorkDialog singleBuyWorkDialog;
    private VipAccountBean vipRechargeModelBean;
    /**
     * Set when a recharge_success event starts the render, so the render result closes the screen
     * instead of going on to pay.
     */
    private boolean isBuyWork = false;
    private PopupWindowUtils popupWindowUtils;
    /**
     * The make dialog currently shown; buyWork anchors the payment popup to its window and
     * checkHuman passes the vetted URL back to it.
     */
    private AiPortrayMakeDialog dialog;
    /**
     * True when the intent says this is a retry of a failed work; that work's id is kept in
     * failed_works_id and deleted after a successful re-render.
     */
    private boolean fromFailed = false;
    private String failed_works_id;
    private Animation animation;
    /**
     * Shared loading dialog, reused for the video preview load and for the photo upload and check.
     */
    private LoadingDailog loadingDailog;
    /**
     * The picked photo file, also placed into list_file for upload.
     */
    private File outFile;

    @Override
    protected void setContentLayout() {
        // The view is bound before registering with EventBus so that a recharge_success event
        // never reaches this activity before its views exist.
        setContentView(R.layout.activity_make);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void obtainData() {
        // Transparent bar is turned off before initData starts drawing the preview.
        setTransparentBar(false);
        initData();
    }

    /**
     * Decodes the "json" extra into the template bean, sets the title, and picks the preview mode
     * from the template type: type 5 plays the first thumb URL as a looping video, any other type
     * lists every thumb URL in a staggered grid. The failed-work extras are read here, so every
     * later flow already knows whether it is a retry.
     */
    private void initData() {

        posterPresenter = new PosterPresenter(this);

        popupWindowUtils = PopupWindowUtils.getInstance();
        // The popup helper is obtained from getInstance and this activity becomes its dismiss
        // listener, so onDismiss can put the window alpha back after the payment popup closes.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);

        // Click animation played on the make button both on tap and again after the in-progress
        // check passes.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);

        Intent intent = getIntent();
        String text = intent.getStringExtra("json");

        failed_works_id = getIntent().getStringExtra("failed_works_id");
        fromFailed = getIntent().getBooleanExtra("failed", false);

        // The template bean is the only source of tid, title, type and preview sizes; initData
        // reads getWorkinfo() on it without a null check.
        templateDetailBean = new Gson().fromJson(text, AiTemplateDetailBean.class);
        tid = templateDetailBean.getWorkinfo().getTid();

        if (StringUtils.isNotEmpty(templateDetailBean.getWorkinfo().getTitle())) {
            tv_title.setText(templateDetailBean.getWorkinfo().getTitle());
        }

        // Type 5 templates get a video preview, every other type an image grid.
        if (templateDetailBean.getWorkinfo().getTemplate_type() == 5) {

            // Shown before the video loads and dismissed either in onPrepared or at once when
            // there is no preview URL.
            loadingDailog = showMessageLoadingDialog2("加载中");

            recyclerview.setVisibility(View.GONE);
            layout_video.setVisibility(View.VISIBLE);

            // thumb_list is a JSON array of URL strings; when it is empty, mList stays the empty
            // list set at field creation.
            if (StringUtils.isNotEmpty(templateDetailBean.getWorkinfo().getThumb_list())) {
                String receive_pic = templateDetailBean.getWorkinfo().getThumb_list();
                mList = new Gson().fromJson(receive_pic, new TypeToken<List<String>>() {
                }.getType());
            }

            if (mList != null && mList.size() > 0) {
                width = PhoneInfoUtils.getDisplayMetrics(getContext());
                // Preview width is the screen width minus 20 dp on each side; for example a 1080
                // px screen at density 3 gives 1080 - 2 * 60 = 960 px.
                width_img = width - DensityUtil.dp2px(getContext(), 20) * 2;
                RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imageView_video.getLayoutParams();
                // 图片高度 根据预览图片的比例计算
                float proportion = templateDetailBean.getWorkinfo().getThumb_height() / templateDetailBean.getWorkinfo().getThumb_width();
                // Height follows the thumb's height/width ratio, so a ratio of 1.5 on a 960 px
                // width gives a 1440 px tall view.
                height_img = (int) (width_img * proportion);
                imgLayoutParams.width = width_img;
                imgLayoutParams.height = height_img;

                // Only the first URL in mList is played; any further entries are ignored in video
                // mode.
                imageView_video.setVideoPath(mList.get(0));
                imageView_video.start();

                //循环播放
                imageView_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The loading dialog closes only once the player is prepared, and
                        // setLooping keeps the preview repeating.
                        loadingDailog.dismiss();
                        mp.start();
                        mp.setLooping(true);
                    }
                });

            } else {
                // With no preview URL there is nothing to prepare, so the loading dialog is closed
                // right away.
                loadingDailog.dismiss();
            }


        } else {
            // Image mode: the grid is shown and the video container hidden.
            recyclerview.setVisibility(View.VISIBLE);
            layout_video.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(templateDetailBean.getWorkinfo().getThumb_list())) {
                String receive_pic = templateDetailBean.getWorkinfo().getThumb_list();
                mList = new Gson().fromJson(receive_pic, new TypeToken<List<String>>() {
                }.getType());
            }

            // Two vertical columns of staggered tiles; GAP_HANDLING_NONE stops the manager from
            // moving items around to close gaps between the columns.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerview.setLayoutManager(layoutManager);
            // The adapter gets mList, which is decoded just above, so the grid shows every thumb
            // URL in order.
            adapter = new TemplateContentDetailsAdapter(getContext(), R.layout.adapter_template_content_details_item, mList);
            recyclerview.setAdapter(adapter);
        }


    }

    @Override
    protected void initEvent() {

    }

    /**
     * Sends the server request for a step code; the answer comes back to onSuccess under the same
     * requestCode. Codes: 1 storage key for upload, 2 save work, 3 render, 4 pay, 5 price list, 6
     * refresh user, 7 in-progress check, 8 delete failed work.
     */
    @Override
    public void onRequestData(int requestCode, String... tag) {
        switch (requestCode) {
            case 1:
                //上传图片获取ossKey
                posterPresenter.getOssKey(requestCode, 4);
                break;
            case 2:
                //保存到作品
                HashMap<String, Object> paramsMap2 = new HashMap<>();
                // Uses App.userInfo without a null check, so the save step needs a logged-in user;
                // code 6, which runs just before it, refreshes that object.
                paramsMap2.put("userid", App.userInfo.getUserid());
                paramsMap2.put("tid", tid);
                paramsMap2.put("pic", imgUrl);
                posterPresenter.worksSave(requestCode, 4, paramsMap2);
                break;
            case 3:
                // Render and pay are skipped until the save step has set worksId.
                if (worksId != 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("works_id", worksId);
                    map.put("userid", App.userInfo.getUserid());
                    posterPresenter.worksRender(requestCode, 4, map);
                }
                break;
            case 4:
                //支付
                if (worksId != 0) {
                    HashMap<String, Object> paramsMap3 = new HashMap<>();
                    paramsMap3.put("works_id", worksId);
                    paramsMap3.put("userid", App.userInfo.getUserid());
                    // The pay request always sends is_new_version as "1".
                    paramsMap3.put("is_new_version", "1");
                    posterPresenter.orderDopay(requestCode, 4, paramsMap3);
                }
                break;
            case 5:
                posterPresenter.getVipAccountList(App.userInfo.getUserid(), requestCode, 4);
                break;
            case 6:
                posterPresenter.getUserIndex(requestCode, 4, App.userInfo.getUserid());
                break;
            // Before a new work starts, the stored in-progress work is checked; if nothing is
            // stored, the request is skipped and the code goes straight to the permission check
            // that leads to make().
            case 7:
                //进行中作品
                String json = SPUtils.getString(getContext(), "WORKS_ID_AND_TYPE");
                if (StringUtils.isNotEmpty(json)) {
                    HashMap<String, Object> paramsMap5 = new HashMap<>();
                    // Unlike codes 2 to 6, this path allows a missing user and sends userid "0"
                    // instead.
                    if (App.userInfo != null) {
                        paramsMap5.put("userid", App.userInfo.getUserid());
                    } else {
                        paramsMap5.put("userid", "0");
                    }

                    WorksIdAndTypeBean worksIdAndTypeBean = new Gson().fromJson(json, WorksIdAndTypeBean.class);
                    // works_ids is added only when the stored bean has a non-empty id; otherwise
                    // the request goes out with the userid alone.
                    if (worksIdAndTypeBean != null && StringUtils.isNotEmpty(worksIdAndTypeBean.getWorksid())) {
                        paramsMap5.put("works_ids", worksIdAndTypeBean.getWorksid());
                    }


                    posterPresenter.getWorksProgress(requestCode, 4, paramsMap5);
                } else {
                    // The loading dialog is dismissed here because no request will come back to
                    // close it.
                    dismissLoadingDilog();

                    //动态申请权限
                    PermissionUtils.getInstance().chekPermissions(MakeActivity.this, permissions, permissionsResult);
                }

                break;
            // Deletes the old failed work named by the intent extra; it is sent after a retry has
            // rendered a new work.
            case 8:
                HashMap<String, Object> paramsMap1 = new HashMap<>();
                paramsMap1.put("works_id", failed_works_id);
                if (App.userInfo != null) {
                    paramsMap1.put("userid", App.userInfo.getUserid());
                } else {
                    paramsMap1.put("userid", "0");
                }

                posterPresenter.worksDelete(requestCode, 4, paramsMap1);
                break;
        }
    }

    /**
     * Handles every numbered reply; a non-zero error code only shows the server message and stops
     * that flow. Success replies start the next step: 1 starts the upload, 6 leads to 2, 2 leads
     * to 3 or a purchase, 3 leads to 4 or closes the screen, 4 closes the screen, 5 opens the buy
     * dialog, and 7 opens the permission check.
     */
    @Override
    public void onSuccess(int requestCode, Object o, int flag) {
        super.onSuccess(requestCode, o, flag);
        RequestResultBean resultBean = (RequestResultBean) o;
        if (resultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    if (resultBean.getError() == 0) {

                        OssModelBean ossModelBean = (OssModelBean) resultBean.getData();
                        // The upload thread reports back through the callbacks below, on the
                        // thread it runs on.
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                        uploadImagesThread.start();

                        // The same loading dialog stays up through upload and face check; onError
                        // and checkHuman's callbacks dismiss it.
                        loadingDailog = showMessageLoadingDialog2("智能验证图片中");

                    } else {
                        ToastUtil.show(resultBean.getMsg());
                    }
                    break;
                case 2:
                    //保存到作品
                    worksId = ((SaveWorksBean) resultBean.getData()).getWorks_id();

                    // A retry goes straight to render, with no quota or purchase step.
                    if (fromFailed) {
                        //重新制作
                        requestTask(3);
                    } else {
                        // Only users with svip_status 1 can continue; others get a toast and are
                        // sent to the membership screen.
                        if (App.userInfo.getSvip_status() == 1) {
                            int app_svip_albums = App.userInfo.getApp_svip_albums();
                            // A member with remaining album quota confirms in
                            // VideoNumberTimeDialog and renders; with zero quota a single purchase
                            // is offered instead.
                            if (app_svip_albums > 0) {
                                //弹出会员剩余次数提示框
                                VideoNumberTimeDialog videoNumberTimeDialog = new VideoNumberTimeDialog(getContext(), app_svip_albums, 0);
                                videoNumberTimeDialog.setSureListener(new VideoNumberTimeDialog.SureListener() {
                                    @Override
                                    public void OnSure() {
                                        requestTask(3);
                                    }
                                });
                                videoNumberTimeDialog.show();
                            } else {
                                //弹出单次购买提示框
                                if (vipRechargeModelBean != null) {
                                    // The first entry of the single-purchase list supplies the
                                    // price shown and the product id charged; the list must hold
                                    // at least one entry.
                                    String originalMoney = vipRechargeModelBean.getSingle_discount_list_new().get(0).getOriginal_money();
                                    String discounts = vipRechargeModelBean.getSingle_discount_list_new().get(0).getDiscounts();
                                    String product_id = vipRechargeModelBean.getSingle_discount_list_new().get(0).getProduct_id();
                                    String money = vipRechargeModelBean.getSingle_discount_list_new().get(0).getMoney();

                                    singleBuyWorkDialog = new SingleBuyWorkDialog(getContext(), originalMoney, discounts, money);
                                    singleBuyWorkDialog.setSureListener(new SingleBuyWorkDialog.SureListener() {
                                        @Override
                                        public void OnSure() {
                                            // The work id, price and product id go to buyWork,
                                            // which opens the payment popup; rendering then waits
                                            // for the recharge_success event.
                                            buyWork(worksId + "", money, product_id);
                                            singleBuyWorkDialog.dismiss();
                                        }
                                    });
                                    singleBuyWorkDialog.show();

                                } else {
                                    //请求购买会员接口
                                    requestTask(5);
                                }
                            }

                        } else {
                            ToastUtil.show("请先开通会员");
                            startActivity(new Intent(this, VipManagerActivity.class));
                        }
                    }

                    break;
                case 6:
                    UserInfo userInfo = (UserInfo) resultBean.getData();
                    // The fresh user info is saved to preferences and read back into App.userInfo,
                    // so the quota and membership checks in the save reply use the new values.
                    SPUtils.saveObj2SP(this, userInfo, "userBean");
                    App.userInfo = (UserInfo) SPUtils.getObjFromSp(getContext(), "userBean");

                    // The refresh always runs before the save, so the save reply sees current
                    // membership data.
                    requestTask(2);
                    break;
                case 3:
                    //生成作品
                    if (isBuyWork) {
                        isBuyWork = false;

                        //有自己的进行中作品
                        WorksIdAndTypeBean worksIdAndTypeBean = new WorksIdAndTypeBean();
                        // The new work is stored as the user's in-progress work with type 0; the
                        // code 7 check reads this key before another work can start.
                        worksIdAndTypeBean.setWorksid(worksId + "");
                        worksIdAndTypeBean.setType(0);
                        SPUtils.saveString(getContext(), new Gson().toJson(worksIdAndTypeBean), "WORKS_ID_AND_TYPE");

                        finish();
                    } else {
                        if (fromFailed) {

                            // The delete request for the old failed work is sent, and the screen
                            // then finishes without waiting for its reply.
                            requestTask(8);

                            //有自己的进行中作品
                            WorksIdAndTypeBean worksIdAndTypeBean = new WorksIdAndTypeBean();
                            worksIdAndTypeBean.setWorksid(worksId + "");
                            worksIdAndTypeBean.setType(0);
                            SPUtils.saveString(getContext(), new Gson().toJson(worksIdAndTypeBean), "WORKS_ID_AND_TYPE");

                            finish();

                        } else {
                            //支付
                            requestTask(4);
                        }
                    }


                    break;
                case 4:
                    //支付

                    //有自己的进行中作品
                    WorksIdAndTypeBean worksIdAndTypeBean = new WorksIdAndTypeBean();
                    worksIdAndTypeBean.setWorksid(worksId + "");
                    worksIdAndTypeBean.setType(0);
                    SPUtils.saveString(getContext(), new Gson().toJson(worksIdAndTypeBean), "WORKS_ID_AND_TYPE");
                    finish();

                    break;
                case 7:
                    //进行中作品
                    List<WorksProgressBean> worksProgressBeans = (List<WorksProgressBean>) resultBean.getData();
                    // An empty or missing list produces no toast and no dialog.
                    if (worksProgressBeans != null && worksProgressBeans.size() > 0) {
                        // Only the first returned work decides: status 2 or 3 lets a new work
                        // start, any other status blocks it with a toast.
                        if ((worksProgressBeans.get(0).getStatus() == 2) || (worksProgressBeans.get(0).getStatus() == 3)) {
                            //执行普通制作逻辑
                            layout_make.startAnimation(animation);

                            //动态申请权限
                            PermissionUtils.getInstance().chekPermissions(MakeActivity.this, permissions, permissionsResult);
                        } else {
                            ToastUtil.show("当前有作品还在生成中，请等生成完成再制作");
                        }
                    }
                    break;
                case 5:
                    //获取会员充值价格
                    vipRechargeModelBean = (VipAccountBean) resultBean.getData();
                    // The same first-entry price fields as in the save reply's purchase branch,
                    // read from the list just fetched and kept in vipRechargeModelBean for later
                    // saves.
                    String originalMoney = vipRechargeModelBean.getSingle_discount_list_new().get(0).getOriginal_money();
                    String discounts = vipRechargeModelBean.getSingle_discount_list_new().get(0).getDiscounts();
                    String product_id = vipRechargeModelBean.getSingle_discount_list_new().get(0).getProduct_id();
                    String money = vipRechargeModelBean.getSingle_discount_list_new().get(0).getMoney();
                    singleBuyWorkDialog = new SingleBuyWorkDialog(getContext(), originalMoney, discounts, money);
                    singleBuyWorkDialog.setSureListener(new SingleBuyWorkDialog.SureListener() {
                        @Override
                        public void OnSure() {
                            buyWork(worksId + "", money, product_id);
                            singleBuyWorkDialog.dismiss();
                        }
                    });
                    singleBuyWorkDialog.show();
                    break;
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }


    }

    /**
     * Make button and back button; a retry skips the in-progress check because the work being
     * redone is the failed one.
     */
    @OnClick({R.id.layout_make, R.id.return_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_make:
                layout_make.startAnimation(animation);


                if (fromFailed) {
                    //动态申请权限
                    PermissionUtils.getInstance().chekPermissions(MakeActivity.this, permissions, permissionsResult);
                } else {
                    requestTask(7);
                }

                break;
            case R.id.return_btn:
                finish();
                break;
        }
    }

    /**
     * Opens the make dialog: its add-image action starts the picker, and its make action stores
     * the chosen URL and starts the refresh-save chain with code 6.
     */
    private void make() {
        dialog = new AiPortrayMakeDialog(getContext());
        dialog.setAddImgListener(new AiPortrayMakeDialog.AddImgListener() {


            @Override
            public void OnAddImg() {
                selectImg();
            }

            @Override
            public void OnMake(String imgUrl) {
                MakeActivity.this.imgUrl = imgUrl;
                requestTask(6);
            }
        });
        dialog.show();
    }

    /**
     * Request code for the image picker result, matched in onActivityResult.
     */
    private static final int SELECT_IMG = 1000;

    /**
     * Launches the picker with the camera option and three thumbnails per row; select mode and
     * media type are passed as the picker library expects.
     */
    private void selectImg() {
        //选择照片
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        config.setMediaType(10);
        imageSelector.setMediaConfig(config);
        imageSelector.startImageAction(this, SELECT_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data and nothing happens.
        if (requestCode == SELECT_IMG) {
            if (data == null)
                return;
            //返回来的是本地path
            ArrayList<String> photoList = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used, so the picker must return at least one entry.
            String imgPath = photoList.get(0);
            // Files larger than 9 * 1024 * 1024 = 9,437,184 bytes are rejected before upload; for
            // example a 10 MB photo gets the size toast.
            if (FileUtils.getFileSize(imgPath) > 9 * 1024 * 1024) {
                ToastUtil.show("选择的图片太大了，请选择小于9m的图片");
            } else {
                list_file = new ArrayList<>();
                outFile = new File(imgPath);
                list_file.add(outFile);

                // Upload starts only after the user agrees in the face-use dialog, by asking for
                // the storage key (code 1).
                UseFaceReadDialog useFaceReadDialog = new UseFaceReadDialog(getContext());
                useFaceReadDialog.setAgreeListener(new UseFaceReadDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        //同意上传照片制作
                        requestTask(1);
                    }
                });
                useFaceReadDialog.show();
            }

        }
    }

    /**
     * Launch helper; callers pass the template JSON, the retry flag and, for retries, the failed
     * work id, which initData reads back under the same extra keys.
     */
    public static void start(Context context, String text, boolean fromFailed, String failed_works_id) {
        Intent intent = new Intent(context, MakeActivity.class);
        intent.putExtra("json", text);
        intent.putExtra("failed", fromFailed);
        intent.putExtra("failed_works_id", failed_works_id);
        context.startActivity(intent);
    }

    /**
     * Upload success callback: the response is parsed for the stored image URL, and only a
     * non-empty URL goes on to the face check; any other response leaves the loading dialog open.
     */
    @Override
    public void onSuccess(String response, int flag) {
        UploadImgBean uploadImgBean = new Gson().fromJson(response, UploadImgBean.class);
        if (uploadImgBean != null && uploadImgBean.getData() != null
                && StringUtils.isNotEmpty(uploadImgBean.getData().getUrl())) {
            String imgUrl = uploadImgBean.getData().getUrl();
            Log.e("kkkkkkkkk", imgUrl);

            // The uploaded URL goes to the face check; the make dialog receives it only if that
            // check passes.
            checkHuman(imgUrl);
        }


    }

    /**
     * Upload failure: a network type of 0 gets the no-network toast, any other value the generic
     * upload failure message.
     */
    @Override
    public void onError(String errorMessage, int flag) {
        loadingDailog.dismiss();
        // This callback may run on the upload thread, so the toast is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.getAPNType(MakeActivity.this) == 0) {
                    ToastUtil.show("当前没有网络");
                } else {
                    ToastUtil.show(R.string.upload_failure);
                }
            }
        });

    }

    /**
     * Cancel, progress and finish events of the upload are not used.
     */
    @Override
    public void onCancelled(String cancelledMessage, int flag) {

    }

    @Override
    public void progress(long total, long current, int flag) {

    }

    @Override
    public void onFinished(int flag) {

    }

    /**
     * Sends the uploaded URL to a remote face-detect endpoint with the stored token, asking for
     * quality fields. The photo is accepted only when the first face's occlusion scores are all
     * below the limits; every other outcome except a non-face service error opens the retry
     * dialog.
     */
    private void checkHuman(String imgUrl) {
        RequestParams requestParams = new RequestParams("https://aip.baidubce.com/rest/2.0/face/v3/detect");
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.addHeader("Accept", "application/json");
        // The access token is read from preferences under BAIDU_TOKEN; this method never fetches
        // or refreshes it.
        requestParams.addQueryStringParameter("access_token",
                SPUtils.getString(getContext(), SPUtils.BAIDU_TOKEN));
        JSONObject requestBody = new JSONObject();

        try {
            // The image is passed by URL, so the endpoint fetches the uploaded file itself instead
            // of receiving its bytes.
            requestBody.put("image", imgUrl);
            requestBody.put("image_type", "URL");
            requestBody.put("face_field", "quality");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        requestParams.setBodyContent(requestBody.toString());

        XutilsHttp.getInstance().getData(requestParams, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {
                ImageHumanCheckBean checkBean = new Gson().fromJson(result, ImageHumanCheckBean.class);
                if (checkBean != null) {
                    // An error code of 0 means the detection ran; the result, face list, quality
                    // and occlusion must all be present or the photo counts as failed.
                    if (checkBean.getError_code() == 0) {
                        //content valid
                        if (checkBean.getResult() != null) {
                            if (checkBean.getResult().getFace_list() != null && checkBean.getResult().getFace_list().size() > 0) {
                                if (checkBean.getResult().getFace_list().get(0).getQuality() != null) {

                                    ImageHumanCheckBean.ResultBean.FaceListBean.QualityBean.OcclusionBean occlusionBean = checkBean.getResult().getFace_list().get(0).getQuality().getOcclusion();
                                    if (occlusionBean != null) {
                                        try {
                                            // Scores are parsed from the values' string forms; a
                                            // missing or non-numeric value throws, and the catch
                                            // below treats that as a failed check.
                                            double leftEyeCover = Double.parseDouble(occlusionBean.getLeft_eye().toString());
                                            double rightEyeCover = Double.parseDouble(occlusionBean.getRight_eye().toString());
                                            double noseCover = Double.parseDouble(occlusionBean.getNose().toString());
                                            double mouthCover = Double.parseDouble(occlusionBean.getMouth().toString());

                                            // Eyes must be under 0.6 and nose and mouth under 0.7;
                                            // for example left eye 0.2, right eye 0.1, nose 0.65
                                            // and mouth 0.3 pass, but a nose score of 0.7 fails.
                                            if (leftEyeCover < 0.6 && rightEyeCover < 0.6 && noseCover < 0.7 && mouthCover < 0.7) {
                                                ToastUtil.show("人物头像添加成功");
                                                if (dialog != null) {
                                                    dialog.setImgUrl(imgUrl);
                                                }
                                            } else {
                                                showSelectImgFail();
                                            }
                                        } catch (Exception e) {
                                            showSelectImgFail();
                                        }
                                    } else {
                                        showSelectImgFail();
                                    }
                                } else {
                                    showSelectImgFail();
                                }
                            } else {
                                showSelectImgFail();
                            }
                        } else {
                            showSelectImgFail();
                        }
                    } else {
                        // The no-face error message sends the user back to pick again; any other
                        // service error is only shown as a toast.
                        if ("pic not has face".equals(checkBean.getError_msg())) {
                            showSelectImgFail();
                        } else {
                            if (StringUtils.isNotEmpty(checkBean.getError_msg())) {
                                ToastUtil.show(checkBean.getError_msg());
                            }
                        }
                    }
                }

                // Reached after every branch that parsed the reply, so the loading dialog closes
                // whatever the outcome.
                loadingDailog.dismiss();
            }


            @Override
            public void onFail(String errorMsg) {
                // A transport failure only closes the loading dialog and logs; the user gets no
                // toast.
                loadingDailog.dismiss();
                Log.i("MDL", "result:" + errorMsg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Explains that no usable face was found and lets the user pick another photo through
     * selectImg.
     */
    private void showSelectImgFail() {
        NotCheckFaceDialog notCheckFaceDialog = new NotCheckFaceDialog(getContext());
        notCheckFaceDialog.setListener(new NotCheckFaceDialog.SelectImgListener() {
            @Override
            public void onSelect() {
                selectImg();
            }
        });
        notCheckFaceDialog.show();
    }


    /**
     * Storage and phone-state permissions requested before the make dialog opens.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Passing the permission check is the only route into make(); a denial only shows a warning
     * toast.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            make();
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // System permission results go to the shared helper, which calls permissionsResult.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Sets up the shared popup for buying a single work (recharge type 2) with the work id, price
     * and product id, then shows it from the bottom. It is anchored to the make dialog's window,
     * so that dialog must exist when this runs.
     */
    private void buyWork(String worksId, String money, String deductId) {
        popupWindowUtils.setMoney(money);
        popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
        //是立即购买
        popupWindowUtils.setRecharge_type(2);
        //作品id
        popupWindowUtils.setWorks_id(worksId);
        //抵扣卷ID
        popupWindowUtils.setDeductionid(deductId);
        popupWindowUtils.setActivity(this);

        popupWindowUtils.showPopupWindowFromBotton(dialog.getWindow().getDecorView(), 0, 0);
    }

    /**
     * Runs on the main thread; a recharge_success event, sent after the purchase popup's payment,
     * starts the render of the saved work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent messageEvent) {
        if (messageEvent.getName().equals("recharge_success")) {
            // Events that arrive before any work is saved are ignored.
            if (worksId != 0) {
                isBuyWork = true;
                //生成作品
                requestTask(3);
            }
        }
    }

    /**
     * Puts the activity window's alpha back to fully opaque when the payment popup closes.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so no further recharge events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
