/*
 * Shows one saved work, passed in as a parcel, for preview and lets the user play it with or
 * without its separate audio track, edit, delete, buy or download it. initData decides from the
 * draft, paid and audio fields which views exist and derives the local save paths from the
 * download URL. The click handler routes a download by payment and membership state: straight to
 * downPerVideo, through a server unlock (request 3, answered in onSuccess), or into a purchase
 * panel filled from the membership tier list (request 4). EventBus messages for recharge success
 * and membership downloads re-enter the same flow. The isDownLoadTts flag, set by whichever
 * download button was pressed, is read later by the asynchronous download and mixing callbacks.
 */
package com.selnetec.chuangyingvso.index.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.adapter.DialogAccountAdapter;
import com.selnetec.chuangyingvso.index.bean.AePayBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.util.LayoutPragramUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.weight.DownLoadDialog;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;
import com.selnetec.chuangyingvso.index.weight.VipDownDialog;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * 作品预览
 */
public class WorksPreviewActivity extends BaseActivity implements OnItemClickListener, OnDismissListener, PopupWindow.OnDismissListener {
    @BindView(R.id.video_play)
    JiaoZiPlayer videoPlay;
    @BindView(R.id.work_name)
    TextView workName;
    @BindView(R.id.video_frame_size)
    TextView videoFrameSize;
    @BindView(R.id.original_price_text)
    TextView originalPriceText;
    @BindView(R.id.container_layout)
    RelativeLayout containerLayout;
    @BindView(R.id.dark_view)
    ImageView darkView;
    @BindView(R.id.open_vip_layout)
    RelativeLayout openVipLayout;
    @BindView(R.id.close_dialog)
    ImageView closeDialog;
    @BindView(R.id.member_down_hint_layout)
    LinearLayout memberDownHintLayout;
    @BindView(R.id.purchase_text)
    TextView purchaseText;
    @BindView(R.id.dialog_buy_work_btn)
    RadioButton dialogBuyWorkBtn;

    @BindView(R.id.open_vip_and_buy_radio_group)
    RadioGroup openVipAndBuyRadioGroup;
    @BindView(R.id.dialog_purchase_list)
    RecyclerView dialogPurchaseList;
    @BindView(R.id.member_buy_work_hint_text)
    TextView memberBuyWorkHintText;
    @BindView(R.id.member_buy_have_discount_text)
    TextView memberBuyHaveDiscountText;
    @BindView(R.id.need_business_per_btn)
    TextView need_business_per_btn;
    @BindView(R.id.purchase_btn)
    RelativeLayout purchaseBtn;
    @BindView(R.id.open_and_buy_work_relative)
    RelativeLayout openAndBuyWorkRelative;
    @BindView(R.id.delete_work)
    TextView deleteWork;
    @BindView(R.id.view_line_2)
    View view_line_2;
    @BindView(R.id.tv_not_tts)
    TextView tv_not_tts;
    @BindView(R.id.tv_tts)
    TextView tv_tts;

    /**
     * 存储权限相关
     */
    private static final int MY_PERMISSIONS_REQUEST_DOU = 1;
    /**
     * Requested together under MY_PERMISSIONS_REQUEST_DOU; onRequestPermissionsResult looks only
     * at the result for the first entry.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PosterPresenter posterPresenter;
    private AePayBean aePayBean;
    private VipAccountBean vipAccountBean;
    private TemplateDetailBean.ListBean.TemplateListBean templateListBean;
    private PopupWindowUtils popupWindowUtils;
    private AlertView mAlertView;
    private DownLoadDialog downLoadDialog;
    private LoadingDailog loadingDailog;
    private DialogAccountAdapter accountAdapter;
    /**
     * Index of the tier whose current field is "1" in the last tier list, set in onSuccess case 4
     * and restored when the user switches the radio group back from single purchase.
     */
    private int accountDefaultSelected;
    /**
     * Label built with that same tier ("￥" + money + "开通" + name). It stays null until the tier
     * list has loaded and a current tier was found.
     */
    private String accountDefaultText;
    private String downloadFolder = FileUtils.DIR_PATH + "/0_zs_img/";//下载文件夹地址
    /**
     * Built from the work id plus the last segment of the download URL: id 42 with ".../abc.mp4"
     * gives downloadFolder + "42abc.mp4". It stays null for drafts, which makes downloadFile do
     * nothing.
     */
    private String saveUrl = null;
    /**
     * Same scheme with a "tts" prefix, e.g. "tts42abc.mp4". It is the output path when the audio
     * track is mixed into a download.
     */
    private String saveTtsUrl = null;
    /**
     * Fixed once per activity instance by the creation time. A mixed preview made for the tts tab
     * is therefore reused until the activity is recreated.
     */
    private String ttsCacheUrl = FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + ".mp4";
    private String downloadUrl = null;
    private String mp3Url = "";
    private int screen_type;
    /**
     * True when the last download tap came from the audio-mixed button. downloadFile,
     * downVideoFile and onItemClick read it after the async steps, so it must be set before any of
     * them start.
     */
    private boolean isDownLoadTts = false;
    private Animation animation;
    @BindView(R.id.relativeLayout_content)
    RelativeLayout relativeLayoutContent;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.work_edit_btn)
    LinearLayout workEditBtn;
    @BindView(R.id.down_work_btn)
    LinearLayout downWorkBtn;
    @BindView(R.id.down_work_btn_tts)
    LinearLayout downWorkBtnTts;
    @BindView(R.id.imageView_cover)
    ImageView imageViewCover;
    @BindView(R.id.video_frame_size_tts)
    TextView videoFrameSizeTts;
    @BindView(R.id.layout_tips)
    LinearLayout layout_tips;
    private VipDownDialog vipDownDialog;

    /**
     * The extra key "work_bean" must match the one read in initData, which dereferences the parcel
     * without a null check.
     */
    public static void JumpWorkPreview(Context context, TemplateDetailBean.ListBean.TemplateListBean templateListBean) {
        Intent intent = new Intent(context, WorksPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_bean", templateListBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.actiivty_works_preview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // The EventBus registration here is paired with the unregister in onDestroy. initData runs
        // after the presenter exists because later clicks use it.
        setTransparentBar(false);
        posterPresenter = new PosterPresenter(this);
        EventBus.getDefault().register(this);

        initData();
        showFullScreenButton();
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
    }

    private void showFullScreenButton() {
        videoPlay.setFullScreenVisible(true);
    }

    /**
     * A draft (is_draft 1) shows only a cover image, with no player and no download buttons, and
     * gets no download paths. A paid work (is_pay 1) hides the edit button. The audio download
     * button and tips show only for non-drafts that have an audio URL.
     */
    private void initData() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        templateListBean = getIntent().getExtras().getParcelable("work_bean");
        screen_type = templateListBean.getScreen_type();

        workName.setText(templateListBean.getTitle());

        videoPlay.setVisibility(templateListBean.getIs_draft() == 1 ? View.GONE : View.VISIBLE);
        workEditBtn.setVisibility(templateListBean.getIs_pay() == 1 ? View.GONE : View.VISIBLE);
        imageViewCover.setVisibility(templateListBean.getIs_draft() == 1 ? View.VISIBLE : View.GONE);
        downWorkBtn.setVisibility(templateListBean.getIs_draft() == 1 ? View.GONE : View.VISIBLE);
        mp3Url = templateListBean.getAudio_url();
        if (StringUtils.isNotEmpty(mp3Url)) {
            downWorkBtnTts.setVisibility(View.VISIBLE);
            layout_tips.setVisibility(View.VISIBLE);
            downWorkBtnTts.setVisibility(templateListBean.getIs_draft() == 1 ? View.GONE : View.VISIBLE);
            layout_tips.setVisibility(templateListBean.getIs_draft() == 1 ? View.GONE : View.VISIBLE);
        } else {
            downWorkBtnTts.setVisibility(View.GONE);
            layout_tips.setVisibility(View.GONE);
        }
        // The separator is shown only when both the edit and the download buttons are visible,
        // i.e. the work is neither paid nor a draft.
        if (templateListBean.getIs_pay() == 0 && templateListBean.getIs_draft() == 0) {
            view_line_2.setVisibility(View.VISIBLE);
        } else {
            view_line_2.setVisibility(View.GONE);
        }
        if (templateListBean.getIs_draft() == 1) {
            // skipMemoryCacheOf(false) keeps Glide's memory cache enabled for the cover.
            RequestOptions options = RequestOptions.skipMemoryCacheOf(false);
            GlideUtils.loadOptionThumb(this, templateListBean.getThumb(), imageViewCover, options);
            setPreImagePrams(screen_type);
        } else {
            LayoutPragramUtils.setScreenSize(this, screen_type, videoPlay);
            videoPlay.setUp(templateListBean.getPreview_url(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            Glide.with(getContext()).load(templateListBean.getThumb()).into(videoPlay.thumbImageView);

            downloadUrl = templateListBean.getDownload_url();
            // Only the last path segment is kept as the file-name suffix, so two works with the
            // same file name still differ by their id prefix.
            String[] split = downloadUrl.split("/");
            saveUrl = downloadFolder + templateListBean.getId() + split[split.length - 1];
            saveTtsUrl = downloadFolder + "tts" + templateListBean.getId() + split[split.length - 1];

            // A dpi of 1080 shows as "1080P无水印" on both download buttons.
            videoFrameSize.setText(templateListBean.getDpi() + "P无水印");
            videoFrameSizeTts.setText(templateListBean.getDpi() + "P无水印");

            initOpenVip();
        }
    }

    /**
     * Sizes the draft cover by screen type. Type 1 is portrait: 585dp tall and 9/16 of that plus
     * 46dp wide (at density 1: 585 tall, 329 + 46 = 375 wide). Type 2 is landscape: screen width
     * minus 46dp, with height at 9/16 (942px wide gives 8478/16 = 529px tall). Any other type is a
     * square at 85% of screen width (1080px gives 918px). The int from getDisplayMetrics is used
     * as the screen width.
     */
    private void setPreImagePrams(int templateType) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewCover.getLayoutParams();
        int phoneScreenWidth = PhoneInfoUtils.getDisplayMetrics(getContext());
        if (templateType == 1) {
            params.height = DensityUtil.dip2px(585);
            params.width = 9 * params.height / 16 + DensityUtil.dip2px(46);
        } else if (templateType == 2) {
            params.width = phoneScreenWidth - DensityUtil.dip2px(46);
            params.height = 9 * params.width / 16;
        } else {
            params.width = (int) (phoneScreenWidth * 0.85F);
            params.height = params.width;
        }
        imageViewCover.setLayoutParams(params);
        imageViewCover.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Sets up the purchase panel's tier row with an empty adapter; onSuccess case 4 fills it.
     * Company-SVIP or SVIP users see the discounted single-work price, all others the normal
     * single price.
     */
    private void initOpenVip() {
        accountAdapter = new DialogAccountAdapter(R.layout.adapter_dialog_account_item, new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dialogPurchaseList.setLayoutManager(linearLayoutManager);
        dialogPurchaseList.setAdapter(accountAdapter);

        accountAdapter.addChildClickViewIds(R.id.member_item_layout);
        getResources().getString(R.string.buy_work);
        String singleProductPrice = App.userInfo.getCompany_svip_status() == 1 || App.userInfo.getSvip_status() == 1 ? App.userInfo.getDiscounts_list().getMoney() : String.valueOf(App.userInfo.getSingle_list().getMoney());
        dialogBuyWorkBtn.setText("￥" + singleProductPrice + "购买该作品");
        // Checking the membership radio first lets its change listener run (restoring the default
        // label) before this handler overwrites the selection and label with the tapped tier.
        // Reversing the order would show the default tier instead.
        accountAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            openVipAndBuyRadioGroup.check(R.id.dialog_open_vip_btn);
            accountAdapter.setPosition(position);
            VipAccountBean.SvipListBean itemData = vipAccountBean.getSvip_list().get(position);
            String price = itemData.getMoney();
            String vipName = itemData.getName();
            purchaseText.setText("￥" + price + "开通" + vipName);
        });
    }

    /**
     * The popup's dismiss callback is onDismiss(), which resets window opacity. The radio listener
     * keeps the purchase label and tier highlight consistent. Single purchase clears the highlight
     * with -1, and membership restores the default tier.
     */
    @Override
    protected void initEvent() {
        popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
        openVipAndBuyRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.dialog_buy_work_btn) {
                purchaseText.setText(dialogBuyWorkBtn.getText());
                accountAdapter.setPosition(-1);
            } else {
                purchaseText.setText(accountDefaultText);
                accountAdapter.setPosition(accountDefaultSelected);
            }
        });

    }

    /**
     * The request codes here match those passed to requestTask and handled in onSuccess: 1 deletes
     * the work, 3 pays for or unlocks it, 4 loads the membership tiers. The trailing 4 is passed
     * unchanged on every call.
     */
    @Override
    public void onRequestData(int whichRequest, String... strings) {
        switch (whichRequest) {
            /**
             * 请求作品删除
             */
            case 1:
                posterPresenter.wordDelete(App.userInfo.getUserid(), templateListBean.getId(), whichRequest, 4);
                break;
            case 3:
                posterPresenter.aeDoPay(App.userInfo.getUserid(), templateListBean.getId(), whichRequest, 4);
                break;
            case 4:
                posterPresenter.getVipAccountList(App.userInfo.getUserid(), whichRequest, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int whichRequest, Object data, int requestReferentialSum) {
        super.onSuccess(whichRequest, data, requestReferentialSum);
        // An error value of 0 marks success. Any other value only shows the server message and
        // changes no state.
        RequestResultBean result = (RequestResultBean) data;
        //请求成功
        if (result.getError() == 0) {
            switch (whichRequest) {
                case 1:
                    ToastUtil.show("删除成功");
                    // The "delete_work" event lets other screens drop the work before this one
                    // closes.
                    EventBus.getDefault().post(new MessageEvent("delete_work", null));
                    finish();
                    break;
                case 3:
                    // The pay response supplies its own download URL. The save paths are rebuilt
                    // from it before downPerVideo, because the URL from the intent may differ.
                    templateListBean.setIs_pay(1);
                    aePayBean = (AePayBean) result.getData();
                    downloadUrl = aePayBean.getDownload_url();
                    String[] split = downloadUrl.split("/");
                    saveUrl = downloadFolder + templateListBean.getId() + split[split.length - 1];
                    saveTtsUrl = downloadFolder + "tts" + templateListBean.getId() + split[split.length - 1];
                    downPerVideo();
                    // Only non-company users spend one of their remaining membership downloads.
                    // The count is reduced locally to match the server.
                    if (App.userInfo.getCompany_svip_status() == 0)
                        App.userInfo.setApp_svip_videos(App.userInfo.getApp_svip_videos() - 1);//作品下载后将可下载作品次数减1
                    EventBus.getDefault().post(new MessageEvent("update_work", null));
                    break;
                case 4:
                    vipAccountBean = (VipAccountBean) result.getData();
                    // One grid column per tier, so every tier sits in a single row (3 tiers give 3
                    // columns).
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, vipAccountBean.getSvip_list().size());
                    dialogPurchaseList.setLayoutManager(gridLayoutManager);
                    accountAdapter.setList(vipAccountBean.getSvip_list());
                    // Only the first tier marked current is preselected. If none is marked, the
                    // label and default fields keep their earlier values.
                    for (int i = 0; i < vipAccountBean.getSvip_list().size(); i++) {
                        if (vipAccountBean.getSvip_list().get(i).getCurrent().equalsIgnoreCase("1")) {
                            VipAccountBean.SvipListBean itemData = vipAccountBean.getSvip_list().get(i);
                            String key = itemData.getMoney();
                            String createTime = itemData.getName();
                            purchaseText.setText("￥" + key + "开通" + createTime);
                            accountAdapter.setPosition(i);

                            accountDefaultText = "￥" + key + "开通" + createTime;
                            accountDefaultSelected = i;
                            break;
                        }
                    }
                    openVipLayout.setVisibility(View.VISIBLE);
                    // The business-certification button appears only for a business-auth work when
                    // the user has no company membership. INVISIBLE keeps its layout space.
                    if (templateListBean.getIs_business_auth() == 1 && App.userInfo.getCompany_svip_status() == 0) {
                        need_business_per_btn.setVisibility(View.VISIBLE);
                    } else {
                        need_business_per_btn.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        } else {
            ToastUtil.show(result.getMsg());
        }
    }

    @OnClick({R.id.purchase_btn, R.id.close_dialog,
            R.id.delete_work, R.id.need_business_per_btn, R.id.down_work_btn, R.id.down_work_btn_tts, R.id.return_btn,
            R.id.work_edit_btn, R.id.tv_tts, R.id.tv_not_tts})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_btn:
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setActivity(this);
                // Single-work purchase applies when its radio is checked, or when vipDownload
                // showed the member hint, which hides the radio group. Recharge type 2 carries the
                // work id and the discounted or normal product. Otherwise type 1 buys the
                // highlighted tier.
                if (dialogBuyWorkBtn.isChecked() || memberDownHintLayout.isShown()) {//单个作品购买
                    popupWindowUtils.setRecharge_type(2);
                    popupWindowUtils.setWorks_id(String.valueOf(templateListBean.getId()));
                    String singleProductPrice = App.userInfo.getCompany_svip_status() == 1 || App.userInfo.getSvip_status() == 1 ? App.userInfo.getDiscounts_list().getMoney() : String.valueOf(App.userInfo.getSingle_list().getMoney());
                    popupWindowUtils.setMoney(singleProductPrice);
                    if (App.userInfo.getCompany_svip_status() != 1 && App.userInfo.getSvip_status() != 1) {
                        popupWindowUtils.setDeductionid(App.userInfo.getSingle_list().getProduct_id());
                    } else {
                        popupWindowUtils.setDeductionid(App.userInfo.getDiscounts_list().getProduct_id());
                    }
                } else {
                    MobclickAgent.onEvent(this, "Subscribe");
                    // Reads the tier at the adapter's current position, so the tier list must
                    // already be loaded and a tier selected.
                    VipAccountBean.SvipListBean itemData = vipAccountBean.getSvip_list().get(accountAdapter.getPosition());
                    popupWindowUtils.setRecharge_type(1);
                    popupWindowUtils.setMoney(itemData.getMoney());
                    popupWindowUtils.setDeductionid(itemData.getProduct_id());
                }
                popupWindowUtils.showPopupWindowFromBotton(containerLayout, 0, 0);
                break;
            case R.id.close_dialog:
                openVipLayout.setVisibility(View.GONE);
                break;
            case R.id.need_business_per_btn:
                Intent intent = new Intent(WorksPreviewActivity.this, VipManagerActivity.class);
                intent.putExtra("company", "company");
                startActivity(intent);
                break;
            case R.id.delete_work:
                // Drafts are deleted without confirmation. Other works need the alert's first
                // button (index 0, "确认").
                if (templateListBean.getIs_draft() == 1) {
                    requestTask(1);
                } else {
                    mAlertView = new AlertView("删除作品", "作品删除后不可恢复，请确认是否删除",
                            "取消", new String[]{"确认"}, null, this,
                            AlertView.Style.Alert, (view, which) -> {
                        Log.i("MDL", "position:" + which);
                        if (which == 0) {
                            requestTask(1);
                        }
                    }).setCancelable(true).setOnDismissListener(this);
                    mAlertView.show();
                }
                break;
            case R.id.down_work_btn:
                // A paid work downloads directly. A company member confirms and then asks the
                // server to unlock (request 3). Level 1 users and those with SVIP status 0 or 2
                // get the purchase panel, with the tier list fetched only on first use. Remaining
                // members go through vipDownload.
                isDownLoadTts = false;
                downWorkBtn.startAnimation(animation);
                if (templateListBean.getIs_pay() == 1) {
                    downPerVideo();
                } else {
                    if (App.userInfo.getCompany_svip_status() == 1) {
                        mAlertView = new AlertView("提示", "下载后将无法进行修改编辑", "取消",
                                new String[]{"确认下载"}, null, this, AlertView.Style.Alert, (view, which) -> {
                            if (which == 0) {
                                requestTask(3);
                            }
                        }).setCancelable(true).setOnDismissListener(this);
                        mAlertView.show();
                    } else if (App.userInfo.getLevel() == 1 || App.userInfo.getSvip_status() == 0 || App.userInfo.getSvip_status() == 2) {
                        originalPriceText.setVisibility(View.GONE);
                        if (vipAccountBean == null) requestTask(4);
                        else openVipLayout.setVisibility(View.VISIBLE);
                    } else vipDownload();
                }
                break;
            case R.id.down_work_btn_tts:
                // Same routing as the plain download button. The only difference is the flag,
                // which later makes the download mix in the audio track.
                isDownLoadTts = true;
                downWorkBtnTts.startAnimation(animation);
                if (templateListBean.getIs_pay() == 1) {
                    downPerVideo();
                } else {
                    if (App.userInfo.getCompany_svip_status() == 1) {
                        mAlertView = new AlertView("提示", "下载后将无法进行修改编辑", "取消",
                                new String[]{"确认下载"}, null, this, AlertView.Style.Alert, (view, which) -> {
                            if (which == 0) {
                                requestTask(3);
                            }
                        }).setCancelable(true).setOnDismissListener(this);
                        mAlertView.show();
                    } else if (App.userInfo.getLevel() == 1 || App.userInfo.getSvip_status() == 0 || App.userInfo.getSvip_status() == 2) {
                        originalPriceText.setVisibility(View.GONE);
                        if (vipAccountBean == null) requestTask(4);
                        else openVipLayout.setVisibility(View.VISIBLE);
                    } else vipDownload();
                }
                break;
            case R.id.return_btn:
                finish();
                break;
            case R.id.work_edit_btn:
                workEditBtn.startAnimation(animation);
                Intent intent1 = new Intent();
                // Template type 2 opens the video editor and type 10 the free editor. Both get the
                // id and the marker "work".
                if (templateListBean.getTemplate_type() == 2) {
                    intent1.setClass(this, VideoEditActivity.class);
                } else if (templateListBean.getTemplate_type() == 10) {
                    intent1.setClass(this, FreeVideoEditActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("id", templateListBean.getId());
                bundle.putString("type", "work");
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_not_tts:
                tv_not_tts.setBackground(getResources().getDrawable(R.drawable.shape_75b1ff_to_636aff_6));
                tv_not_tts.setTextColor(getResources().getColor(R.color.white));
                tv_tts.setBackground(getResources().getDrawable(R.drawable.shape_494b5b_6));
                tv_tts.setTextColor(getResources().getColor(R.color.color_7f7f7f));
                // Playback is released before switching source so the old video and audio stop
                // first. The plain tab plays the preview URL unchanged.
                videoPlay.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                videoPlay.setUp(templateListBean.getPreview_url(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                break;
            case R.id.tv_tts:
                tv_not_tts.setBackground(getResources().getDrawable(R.drawable.shape_494b5b_6));
                tv_not_tts.setTextColor(getResources().getColor(R.color.color_7f7f7f));
                tv_tts.setBackground(getResources().getDrawable(R.drawable.shape_75b1ff_to_636aff_6));
                tv_tts.setTextColor(getResources().getColor(R.color.white));
                videoPlay.releaseMusicPlay();
                JZVideoPlayerStandard.releaseAllVideos();
                // The mixed preview is built once into ttsCacheUrl by composeMP4AddMp3 in cache
                // mode. Later taps replay the existing file.
                if (templateListBean.getPreview_url() != null) {
                    if (new File(ttsCacheUrl).exists()) {
                        videoPlay.setUp(ttsCacheUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                    } else composeMP4AddMp3(templateListBean.getPreview_url(), true);
                }
                break;

        }
    }

    /**
     * An SVIP member with zero remaining downloads gets the panel enlarged to 230dp in
     * single-purchase mode. The radio group is hidden and the member hint shown, which routes
     * purchase_btn to single purchase. The label uses the discount price when a discount entry
     * exists, otherwise the single-purchase button text. Every other member gets a VipDownDialog,
     * flagged to show the business option under the same rule as the panel.
     */
    public void vipDownload() {
        if (App.userInfo.getSvip_status() == 1 && App.userInfo.getApp_svip_videos() == 0) {
            ViewGroup.LayoutParams layoutParams = openAndBuyWorkRelative.getLayoutParams();
            layoutParams.height = com.cykjlibrary.util.DensityUtil.dp2px(this, 230);
            openAndBuyWorkRelative.setLayoutParams(layoutParams);
            openVipLayout.setVisibility(View.VISIBLE);
            memberDownHintLayout.setVisibility(View.VISIBLE);
            openVipAndBuyRadioGroup.setVisibility(View.GONE);
            if (App.userInfo.getDiscounts_list() != null) {
                String memberBuyHaveDiscount = getResources().getString(R.string.member_buy_have_discount);
                memberBuyHaveDiscountText.setText(String.format(memberBuyHaveDiscount, App.userInfo.getDiscounts_list().getDiscounts()));
                String buyWorkText = getResources().getString(R.string.buy_work_text);
                purchaseText.setText(String.format(buyWorkText, App.userInfo.getDiscounts_list().getMoney()));
            } else purchaseText.setText(dialogBuyWorkBtn.getText());

            memberBuyHaveDiscountText.setVisibility(View.VISIBLE);
            if (templateListBean.getIs_business_auth() == 1 && App.userInfo.getCompany_svip_status() == 0) {
                need_business_per_btn.setVisibility(View.VISIBLE);
            } else {
                need_business_per_btn.setVisibility(View.INVISIBLE);
            }
        } else {
            vipDownDialog = new VipDownDialog(this);
            vipDownDialog.show();
            if (templateListBean.getIs_business_auth() == 1 && App.userInfo.getCompany_svip_status() == 0) {
                vipDownDialog.setShowBusiness(true);
            } else vipDownDialog.setShowBusiness(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's own request code is handled here; others go to the superclass. A
        // grant retries downPerVideo, and a denial only shows a toast.
        if (requestCode == MY_PERMISSIONS_REQUEST_DOU) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downPerVideo();
            } else {
                Toast.makeText(this, "请授予app存储权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requests storage access when write permission is missing and otherwise starts downloadFile.
     * Any exception is printed and swallowed, so the user sees nothing.
     */
    private void downPerVideo() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_DOU);
            } else {
                downloadFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        // The two branches differ only in the target path they check, saveTtsUrl or saveUrl. An
        // existing file at that path stops the download with a toast. Null paths, as for drafts,
        // do nothing.
        if (!StringUtils.isEmpty(mp3Url) && isDownLoadTts) {
            if (downloadUrl != null && saveTtsUrl != null) {
                if (!new File(saveTtsUrl).exists()) {
                    // APN type 1 downloads at once and 0 means no network. Any other type
                    // downloads at once unless the "wifi" preference is set. In that case an alert
                    // appears whose confirm button reaches onItemClick.
                    if (NetWorkUtils.getAPNType(this) == 1) {
                        downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
                        downLoadDialog.customShow(true);
                        downVideoFile();
                    } else {
                        if (NetWorkUtils.getAPNType(this) == 0) {
                            ToastUtil.show("当前无网络");
                        } else {
                            if (SPUtils.getElem2sp(this, "wifi")) {
                                mAlertView = new AlertView("您正在使用非WIFI网络", "继续下载会产生流量费用，您可在[我的-设置]中取消该提醒", "取消",
                                        new String[]{"确定"}, null, this, AlertView.Style.Alert, this)
                                        .setCancelable(true).setOnDismissListener(this);
                                mAlertView.show();
                            } else {
                                downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
                                downLoadDialog.customShow(true);
                                downVideoFile();
                            }
                        }
                    }
                } else {
                    ToastUtil.showLong("文件已存在");
                }
            }
        } else {
            if (downloadUrl != null && saveUrl != null) {
                if (!new File(saveUrl).exists()) {
                    if (NetWorkUtils.getAPNType(this) == 1) {
                        downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
                        downLoadDialog.customShow(true);
                        downVideoFile();
                    } else {
                        if (NetWorkUtils.getAPNType(this) == 0) {
                            ToastUtil.show("当前无网络");
                        } else {
                            if (SPUtils.getElem2sp(this, "wifi")) {
                                mAlertView = new AlertView("您正在使用非WIFI网络", "继续下载会产生流量费用，您可在[我的-设置]中取消该提醒", "取消",
                                        new String[]{"确定"}, null, this, AlertView.Style.Alert, this)
                                        .setCancelable(true).setOnDismissListener(this);
                                mAlertView.show();
                            } else {
                                downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
                                downLoadDialog.customShow(true);
                                downVideoFile();
                            }
                        }
                    }
                } else {
                    ToastUtil.showLong("文件已存在");
                }
            }
        }
    }

    /**
     * Runs ffmpeg with the audio URL as input 0 and the video as input 1. amix combines the two
     * audio streams, longest duration with a 2-second dropout fade, and -shortest cuts the output
     * at the shortest stream, with preset superfast. isCache true writes to ttsCacheUrl for
     * preview playback; false writes to saveTtsUrl and completes a download.
     */
    private void composeMP4AddMp3(String downloadUrl, boolean isCache) {
        loadingDailog = showMessageLoadingDialog2(getContext().getResources().getString(R.string.material_processing));
        String saveDir = isCache ? ttsCacheUrl : saveTtsUrl;
        RxFFmpegCommandList commandList = new RxFFmpegCommandList();
        commandList.append("-i");
        commandList.append(mp3Url);
        commandList.append("-i");
        commandList.append(downloadUrl);
        commandList.append("-filter_complex");
        commandList.append("amix=inputs=2:duration=longest:dropout_transition=2");
        commandList.append("-shortest");
        commandList.append("-preset");
        commandList.append("superfast");
        commandList.append(saveDir);
        String[] commands = commandList.build();
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // In download mode, finishing marks the work paid, hides editing and asks the
                // media scanner to index the new file so it shows in the gallery.
                loadingDailog.dismiss();
                if (isCache) {
                    videoPlay.setUp(ttsCacheUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                } else {
                    ToastUtil.show("文件保存在" + saveTtsUrl + "中");
                    downLoadDialog.dismiss();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveTtsUrl))));
                    templateListBean.setIs_pay(1);
                    workEditBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {
                // Cancel and error only close the loading dialog and toast. No partial file is
                // removed here.
                loadingDailog.dismiss();
                ToastUtil.show(getContext().getResources().getString(R.string.cancel_success));
            }

            @Override
            public void onError(String message) {
                loadingDailog.dismiss();
                ToastUtil.show("服务开小差了 " + message);
            }
        });
    }

    /**
     * 下载视频文件
     */
    private void downVideoFile() {
        // For an audio download the raw video first goes to a new timestamped file in
        // whiteMusicFolder. onSuccess then mixes it into saveTtsUrl, which is why downloadFolder
        // must exist beforehand. A plain download goes straight to saveUrl.
        String finalUrl;
        String ttsUrl;
        if (!StringUtils.isEmpty(mp3Url) && isDownLoadTts) {
            if (!FileUtils.isFileOrFolderExist(downloadFolder))
                FileUtils.createFolder(downloadFolder);
            ttsUrl = FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + ".mp4";
            finalUrl = ttsUrl;
        } else {
            finalUrl = saveUrl;
        }
        XutilsHttp.getInstance().downFile(downloadUrl, finalUrl, new XDownLoadCallBack() {
            @Override
            public void onstart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The total and current values from the download callback are passed straight to
                // the progress dialog.
                downLoadDialog.setTotal(total);
                downLoadDialog.setMessage(current);
            }

            @Override
            public void onSuccess(File result) {
                // isDownLoadTts is read again here, after the download, so tapping the other
                // button while a download is running changes which branch completes.
                if (!StringUtils.isEmpty(mp3Url) && isDownLoadTts) {
                    downLoadDialog.dismiss();
                    composeMP4AddMp3(finalUrl, false);
                } else {
                    ToastUtil.show("文件保存在" + result.getPath() + "中");
                    downLoadDialog.dismiss();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveUrl))));
                    templateListBean.setIs_pay(1);
                    workEditBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String result) {
                // A failed download only closes the dialog, without any message.
                downLoadDialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is released before the EventBus unregister. onPause does the same, so leaving
        // the screen always stops the video.
        videoPlay.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlay.releaseMusicPlay();
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onItemClick(Object view, int position) {
        if (position == 0) {
            downLoadDialog = new DownLoadDialog(this, R.style.customDialog, R.layout.dialpg_uploadfile);
            downLoadDialog.customShow(true);
            downVideoFile();
        }
    }

    @Override
    public void onDismiss(Object view) {

    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * "recharge_success" closes the purchase panel. After a single-work purchase the work is
     * marked paid locally and downloaded directly. After a membership purchase the server unlock,
     * request 3 with "noDialog", runs instead. Both happen only after the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent messageEvent) {
        String name = messageEvent.getName();
        if (name.equals("recharge_success")) {
            openVipLayout.setVisibility(View.GONE);
            if (dialogBuyWorkBtn.isChecked()) templateListBean.setIs_pay(1);
            mAlertView = new AlertView("提示", "下载后将无法进行修改编辑", "取消",
                    new String[]{"确认"}, null, this, AlertView.Style.Alert, (view, which) -> {
                if (which == 0) {
                    if (dialogBuyWorkBtn.isChecked()) downPerVideo();
                    else requestTask(3, "noDialog");
                }
            }).setCancelable(true).setOnDismissListener(this);
            mAlertView.show();
        } else if (name.equalsIgnoreCase("VipDownload")) {
            vipDownload();
        } else if (name.equalsIgnoreCase("VipDownTemplate")) {
            requestTask(3);
        }
    }

    private void createFile() {
    }
}
