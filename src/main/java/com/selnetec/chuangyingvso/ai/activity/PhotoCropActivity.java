/*
 * Screen that crops an image given by path, uploads the result and saves it as a work for a
 * template, then has it rendered and ordered or sends the user to pay. A tap on the crop button
 * saves the cropped bitmap, and CompressImageFileAysnctask compresses it into backCompressFile. An
 * OSS key is then requested, and its reply starts an UploadImagesThread whose callbacks land in
 * this class. When the upload finishes, user info is refreshed and the work is saved. Each
 * numbered request is built in onRequestData, and its reply is handled in onSuccess under the same
 * number. The results of the chain are held in shared fields: list_file, list_url, worksId,
 * isBuyWork and vipRechargeModelBean.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateDetailBean;
import com.selnetec.chuangyingvso.ai.bean.WorksIdAndTypeBean;
import com.selnetec.chuangyingvso.ai.dialog.SingleBuyWorkDialog;
import com.selnetec.chuangyingvso.ai.view.CropImageView;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.FileMvModelBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.SaveWorksBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;
import com.selnetec.chuangyingvso.index.dialog.VideoNumberTimeDialog;
import com.selnetec.chuangyingvso.index.util.CompressImageFileAysnctask;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PathUtil;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.SaveBitmapUtils;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.OnBackCompressFileListener;
import com.selnetec.chuangyingvso.index.weight.UploadDialog;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 裁剪图片编辑界面
 */
public class PhotoCropActivity extends BaseActivity implements OnBackCompressFileListener, XUploadFilesCallback, PopupWindow.OnDismissListener {

    @BindView(R.id.layout_main)
    RelativeLayout layout_main;
    /**
     * 返回按钮
     */
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    /**
     * 标题控件
     */
    @BindView(R.id.title)
    TextView title;
    /**
     * 裁剪控件
     */
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    /**
     * 控制裁剪比例的RadioGroup
     */
    @BindView(R.id.radio_group_crop)
    RadioGroup radioGroupCrop;
    /**
     * 裁剪按钮
     */
    @BindView(R.id.crop_btn)
    ImageView cropBtn;
    /**
     * 初始化数据接口请求对象
     */
    private PosterPresenter posterPresenter;
    /**
     * 选中的图片列表
     */
    private List<File> list_file = new ArrayList<>();
    /**
     * 上传图片线程
     */
    private UploadImagesThread uploadImagesThread = null;
    /**
     * 请求下来的图片url地址
     */
    private List<String> list_url = new ArrayList<>();

    /**
     * Zero means no work has been saved yet; render (5), order (6) and the recharge event do
     * nothing while it is 0.
     */
    private int worksId = 0;

    /**
     * Ratio code sent as ratio_index on save; the default "4" is the code the radio listener
     * assigns for RATIO_3_4.
     */
    private String proportion = "4";

    private SingleBuyWorkDialog singleBuyWorkDialog;
    private LoadingDailog loadingDailog;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Template id from the intent, defaulting to 0; it is sent with both the template request (4)
     * and the save request (3).
     */
    private int tid;
    private UploadDialog uploadDialog;
    private String imgPath;
    private AiTemplateDetailBean templateDetailBean;
    /**
     * Set by a recharge_success event so that the render reply (5) finishes the screen directly
     * instead of placing an order (6); it is reset when used.
     */
    private boolean isBuyWork = false;

    /**
     * Cached VIP price list; when it is still null at save time, request 7 fetches it and its
     * reply shows the purchase dialog.
     */
    private VipAccountBean vipRechargeModelBean;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_photo_crop);
        ButterKnife.bind(this);
        // Registered so disMissDialog receives payment events; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        posterPresenter = new PosterPresenter(this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        // The dismiss listener is this activity, so onDismiss restores the window alpha each time
        // the popup closes.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
        Intent intent = getIntent();
        imgPath = intent.getStringExtra("pic_path");
        cropImageView.setImageBitmap(PathUtil.openImage(imgPath));
        tid = intent.getIntExtra("tid", 0);


    }

    @Override
    protected void initEvent() {

        // Template info gives the title; save (3) sends the tid from the intent.
        requestTask(4);

        // Each radio id sets a crop mode and its ratio code from "1" to "6"; an id outside these
        // cases leaves both unchanged.
        radioGroupCrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.crop_one:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                        proportion = "1";
                        break;
                    case R.id.crop_two:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_5);
                        proportion = "2";
                        break;
                    case R.id.crop_three:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_4);
                        proportion = "3";
                        break;
                    case R.id.crop_four:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        proportion = "4";
                        break;
                    case R.id.crop_five:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        proportion = "5";
                        break;
                    case R.id.crop_six:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        proportion = "6";
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestData(int requestCode, String... param) {
        switch (requestCode) {
            //获取用户信息
            case 1:
                // Runs after an upload finishes, so the save step sees the current SVIP status and
                // remaining counts.
                posterPresenter.getUserIndex(requestCode, 4, App.userInfo.getUserid());
                break;
            //获取上传图片的密钥
            case 2:
                posterPresenter.getOssKey(requestCode, 4);
                break;
            //保存作品
            case 3:
                HashMap<String, Object> param_params = new HashMap<>();
                param_params.put("userid", App.userInfo.getUserid());
                param_params.put("tid", tid);
                // Expects at least one uploaded URL; the first entry is the cropped image added in
                // onSuccess(String, int).
                param_params.put("pic", list_url.get(0));
                param_params.put("ratio_index", proportion);
                posterPresenter.worksSave(requestCode, 4, param_params);
                break;
            //获取模板信息
            case 4:
                HashMap<String, Object> params_t = new HashMap<>();
                params_t.put("tid", tid);
                params_t.put("userid", App.userInfo.getUserid());
                posterPresenter.getTmplateCreate(requestCode, 4, params_t);
                break;
            //请求生成作品
            case 5:
                // Skipped when no work id exists yet, so no render request goes out.
                if (worksId != 0) {
                    HashMap<String, Object> param_r = new HashMap<>();
                    param_r.put("works_id", worksId);
                    param_r.put("userid", App.userInfo.getUserid());
                    posterPresenter.worksRender(5, 4, param_r);
                }
                break;
            //作品下单
            case 6:
                if (worksId != 0) {
                    HashMap<String, Object> param_d = new HashMap<>();
                    param_d.put("works_id", worksId);
                    param_d.put("userid", App.userInfo.getUserid());
                    param_d.put("is_new_version", "1");
                    posterPresenter.orderDopay(requestCode, 4, param_d);
                }
                break;
            //获取VIP充值列表数据
            case 7:
                posterPresenter.getVipAccountList(App.userInfo.getUserid(), 7, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object requestResult, int reqeustTimes) {
        super.onSuccess(requestCode, requestResult, reqeustTimes);
        RequestResultBean resultBean = (RequestResultBean) requestResult;
        // A non-zero error code only shows the server message, and no further request in the chain
        // is started.
        if (resultBean.getError() == 0) {
            switch (requestCode) {
                //获取用户信息
                case 1:
                    // Stores the user and reads it back, so App.userInfo holds the stored copy;
                    // the work is saved next (3).
                    SPUtils.saveObj2SP(this, (UserInfo) resultBean.getData(), "userBean");
                    App.userInfo = (UserInfo) SPUtils.getObjFromSp(getContext(), "userBean");
                    requestTask(3);
                    break;
                case 2:
                    if (resultBean.getError() == 0) {
                        OssModelBean ossModelBean = (OssModelBean) resultBean.getData();
                        uploadDialog = new UploadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile, 0, 1, "正在上传");
                        uploadDialog.show();
                        // The thread reports back through the XUploadFilesCallback methods below:
                        // onSuccess, onError, progress and onFinished.
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                        uploadImagesThread.start();
                    } else {
                        ToastUtil.show(resultBean.getMsg());
                    }
                    break;
                case 3:
                    SaveWorksBean worksId_price = (SaveWorksBean) resultBean.getData();
                    worksId = worksId_price.getWorks_id();
                    // Only SVIP users (status 1) can continue; everyone else is sent to the VIP
                    // screen and this one closes.
                    if (App.userInfo.getSvip_status() == 1) {
                        //SVIP
                        int app_svip_cartoons = App.userInfo.getApp_svip_cartoons();
                        // With cartoons remaining, the user confirms in a dialog and then
                        // rendering (5) is requested; because isBuyWork is false, its reply goes
                        // on to place the order (6).
                        if (app_svip_cartoons > 0) {
                            VideoNumberTimeDialog videoNumberTimeDialog = new VideoNumberTimeDialog(getContext(), app_svip_cartoons, 1);
                            videoNumberTimeDialog.setSureListener(new VideoNumberTimeDialog.SureListener() {
                                @Override
                                public void OnSure() {

                                    //请求生成作品
                                    requestTask(5);

                                }
                            });
                            videoNumberTimeDialog.show();
                        } else {
                            if (vipRechargeModelBean != null) {
                                String stringOne = vipRechargeModelBean.getSingle_discount_list_new().get(1).getOriginal_money();
                                String stringTwo = vipRechargeModelBean.getSingle_discount_list_new().get(1).getDiscounts();
                                String moneyString = vipRechargeModelBean.getSingle_discount_list_new().get(1).getMoney();
                                singleBuyWorkDialog = new SingleBuyWorkDialog(getContext(), stringOne, stringTwo, moneyString);
                                singleBuyWorkDialog.setSureListener(new SingleBuyWorkDialog.SureListener() {
                                    @Override
                                    public void OnSure() {
                                        buyWork(worksId + "", moneyString);
                                        singleBuyWorkDialog.dismiss();
                                    }
                                });
                                singleBuyWorkDialog.show();
                            } else {
                                // The price list is not loaded yet; its reply under case 7 builds
                                // the same purchase dialog.
                                requestTask(7);
                            }
                        }
                    } else {
//                        非会员
                        ToastUtil.show("请先开通会员");
                        startActivity(new Intent(this, VipManagerActivity.class));
                        finish();
                    }
                    break;
                case 4:
                    // The template reply only sets the screen title here.
                    templateDetailBean = (AiTemplateDetailBean) resultBean.getData();
                    title.setText(templateDetailBean.getWorkinfo().getTitle());
                    break;
                //请求生成作品
                case 5:
                    // After a paid purchase, a finished render ends the flow without ordering;
                    // otherwise an order follows the render.
                    if (isBuyWork) {
                        isBuyWork = false;
                        WorksIdAndTypeBean bean = new WorksIdAndTypeBean();
                        bean.setWorksid(worksId + "");
                        bean.setType(1);
                        // Saves the work id with type 1 as JSON under WORKS_ID_AND_TYPE before the
                        // screen closes.
                        SPUtils.saveString(getContext(), new Gson().toJson(bean), "WORKS_ID_AND_TYPE");
                        finish();
                    } else {
                        //作品下单
                        requestTask(6);
                    }
                    break;
                //作品下单
                case 6:

                    // A successful order stores the same JSON record as a paid render and then
                    // closes the screen.
                    WorksIdAndTypeBean bean = new WorksIdAndTypeBean();
                    bean.setWorksid(worksId + "");
                    bean.setType(1);
                    SPUtils.saveString(getContext(), new Gson().toJson(bean), "WORKS_ID_AND_TYPE");
                    finish();

                    break;
                //获取VIP充值列表数据
                case 7:
                    vipRechargeModelBean = (VipAccountBean) resultBean.getData();
                    String stringOne = vipRechargeModelBean.getSingle_discount_list_new().get(1).getOriginal_money();
                    String stringTwo = vipRechargeModelBean.getSingle_discount_list_new().get(1).getDiscounts();
                    String moneyString = vipRechargeModelBean.getSingle_discount_list_new().get(1).getMoney();
                    singleBuyWorkDialog = new SingleBuyWorkDialog(getContext(), stringOne, stringTwo, moneyString);
                    singleBuyWorkDialog.setSureListener(new SingleBuyWorkDialog.SureListener() {
                        @Override
                        public void OnSure() {
                            buyWork(worksId + "", moneyString);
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

    @OnClick({R.id.return_btn, R.id.crop_btn})
    public void onClick(View view) {
        int id = view.getId();
        // The button is disabled until onError or onFinished enables it again, which blocks a
        // second upload chain from starting alongside the first.
        if (id == R.id.crop_btn) {
            cropBtn.setImageResource(R.mipmap.make_zh_img);
            cropBtn.setEnabled(false);
            // Clears data from any earlier attempt, so the save request reads only this crop's
            // URL.
            list_url.clear();
            list_file.clear();
            loadingDailog = showLoadingDialog2();
            String path = SaveBitmapUtils.saveBitmap(this, cropImageView.getCroppedBitmap());
            File file = new File(path);
            // If the bitmap file was not written, the list stays empty and the compression task
            // still runs on it.
            if (file.exists()) {
                list_file.add(file);
            }
            CompressImageFileAysnctask compressImageFileAysnctask = new CompressImageFileAysnctask(list_file, PhotoCropActivity.this, this);
            compressImageFileAysnctask.execute();
        } else if (id == R.id.return_btn) {
            finish();
        }
    }

    @Override
    public void backCompressFile(List<File> files) {
        // Closes the loading dialog that onClick opened before compression.
        loadingDailog.dismiss();
        // Replaces the originals with the compressed files, which the upload thread will send once
        // the OSS key arrives.
        list_file.clear();
        list_file.addAll(files);
        requestTask(2);
    }

    @Override
    public void backCompressFileMvModel(List<FileMvModelBean> files) {

    }

    @Override
    public void onSuccess(String result, int to) {
        // Parses the upload reply, appends its URL for the save request, and shows the progress as
        // complete.
        UploadImgBean o_result = new Gson().fromJson(result, UploadImgBean.class);
        list_url.add(o_result.getData().getUrl());
        uploadDialog.setMessage(100);
    }

    @Override
    public void onError(String result, int to) {
        // Drops any collected URLs and closes the upload dialog.
        list_url.clear();
        uploadDialog.dismiss();
        //在没有Looper的线程中弹Toast会报 Can't create handler inside thread that has not called
        // Looper.prepare()异常，此处切到主线程，并让裁剪按钮可以再点
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.getAPNType(PhotoCropActivity.this) == 0) {
                    ToastUtil.show("当前没有网络");
                } else {
                    ToastUtil.show(R.string.upload_failure);
                }
                cropBtn.setImageResource(R.mipmap.make_crop_img);
                cropBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onCancelled(String errMsg, int to) {

    }

    @Override
    public void progress(long total, long current, int to) {
        // Converts bytes into a percentage, for example 512 of 2048 gives 0.25 * 100 = 25.
        uploadDialog.setMessage((int) ((current * 1.0 / total) * (double) 100));
        uploadDialog.setCurrentImage(1);
    }

    @Override
    public void onFinished(int to) {
        // The dialog may already be closed by onError, so it is dismissed only while it is still
        // showing.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }

        cropBtn.setImageResource(R.mipmap.make_crop_img);
        cropBtn.setEnabled(true);
        // Starts the user-info refresh, whose reply triggers the save (3).
        requestTask(1);
    }

    /**
     * Opens the bottom recharge popup for this work and price with recharge type 2, anchored to
     * layout_main; a later recharge_success event resumes the flow.
     */
    private void buyWork(String worksId, String money) {
        popupWindowUtils.setMoney(money);
        popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
        popupWindowUtils.setRecharge_type(2);
        popupWindowUtils.setWorks_id(worksId);
        popupWindowUtils.setActivity(this);
        popupWindowUtils.showPopupWindowFromBotton(layout_main, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent messageEvent) {
        // Reacts only to recharge_success once a work exists; marking isBuyWork makes the render
        // reply finish the screen instead of ordering.
        if (messageEvent.getName().equals("recharge_success") && worksId != 0) {
            isBuyWork = true;
            requestTask(5);
        }
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 1f makes the window fully opaque again after the popup closes.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only those this screen used, before
        // unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

}
