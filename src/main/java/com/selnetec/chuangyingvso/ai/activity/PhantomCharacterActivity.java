/*
 * Builds a text-to-image work from a template passed in as JSON. It shows the template's preview
 * images in a scaling carousel, fetches any template font not yet on disk and lets the user type
 * the text. Pressing make runs a chain of numbered steps in order: refresh the user, check for a
 * work still generating, draw the text to an image, upload it, save the work, then use the
 * member's quota or take a payment, and finally render. Each step number is passed to requestTask
 * and comes back in the matching case of onRequestData and onSuccess. The fields worksId,
 * imgStringUrl and list_file carry results from one step to the next. When a render request
 * succeeds, the work id is stored under WORKS_ID_AND_TYPE and the page closes.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.adapter.AiPhantomCharacterDetailsAdapter;
import com.selnetec.chuangyingvso.ai.bean.WorksIdAndTypeBean;
import com.selnetec.chuangyingvso.ai.dialog.SingleBuyWorkDialog;
import com.selnetec.chuangyingvso.ai.view.DiscreteScrollView.DSVOrientation;
import com.selnetec.chuangyingvso.ai.view.DiscreteScrollView.DiscreteScrollView;
import com.selnetec.chuangyingvso.ai.view.DiscreteScrollView.ScaleTransformer;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.SaveWorksBean;
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;
import com.selnetec.chuangyingvso.index.bean.WorksProgressBean;
import com.selnetec.chuangyingvso.index.dialog.VideoNumberTimeDialog;
import com.selnetec.chuangyingvso.index.util.MainUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.DensityUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//幻影成字制作页面
public class PhantomCharacterActivity extends BaseActivity implements XUploadFilesCallback, PopupWindow.OnDismissListener {

    @BindView(R.id.recommend_ai_list)
    DiscreteScrollView recommendAiList;
    @BindView(R.id.ed_text)
    EditText ed_text;
    @BindView(R.id.tv_make)
    TextView tv_make;
    @BindView(R.id.tv_edit_text)
    TextView tv_edit_text;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.layout_main)
    RelativeLayout layout_main;

    private AiPhantomCharacterDetailsAdapter aiRecommednAdapter;
    private PosterPresenter posterPresenter;
    /**
     * Preview image URLs parsed from the template's create_thumb JSON array and handed to the
     * carousel adapter in initRec.
     */
    private ArrayList<String> mLists = new ArrayList<>();
    /**
     * Set by whichever button was tapped and read after the permission check: true only renames
     * the template, false starts the make chain.
     */
    private boolean isEditText = false;
    private TemplateBean templateBean;
    private String text;
    /**
     * Sent as tid when the work is saved in step 2; it stays 0 if no template JSON was parsed.
     */
    private int tid = 0; //模板id
    /**
     * Set from the save response in onSuccess case 2. Steps 3 and 4 send nothing while it is 0,
     * and the recharge event is ignored then.
     */
    private int worksId = 0; //作品id
    private UploadImagesThread uploadImagesThread = null;
    private List<File> list_file;
    /**
     * Filled by the upload success callback and sent as pic in step 2.
     */
    private String imgStringUrl;   //图片的路径
    /**
     * Holds only the template fonts whose local file was missing when searchFont ran.
     */
    private List<FontsNewBean.ListBean.FontlistBean> list_font = new ArrayList<>();
    private String fontName;
    /**
     * Only a template font_direction of 1 switches this to false; any other value, including 0,
     * keeps vertical text.
     */
    private boolean isVertical = true; //true:竖 false:横排
    private Animation animation;
    private LoadingDailog loadingDailog;
    private PopupWindowUtils popupWindowUtils;
    /**
     * True only between a recharge_success event and the success of the render it triggers, so
     * step 3 can tell a paid render from a quota render.
     */
    private boolean isBuyWork = false;
    private SingleBuyWorkDialog singleBuyWorkDialog;
    /**
     * Price list cached by step 5, so a later save that needs payment can show the buy dialog
     * without fetching it again.
     */
    private VipAccountBean vipRechargeModelBean;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_phantom_character);
        // ButterKnife.bind must follow setContentView so the @BindView fields resolve against the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        initData();
        // Registering here is what lets disMissDialog receive the recharge event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        // The activity is the popup's dismiss listener, so onDismiss restores the window alpha.
        popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
    }

    private void initData() {
        posterPresenter = new PosterPresenter(this);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
        // Without a non-empty json extra nothing is parsed: templateBean stays null, the carousel
        // is not built, and passPermissons later only shows a data error.
        String json = getIntent().getStringExtra("json");
        if (StringUtils.isNotEmpty(json)) {
            templateBean = new Gson().fromJson(json, TemplateBean.class);
            if (null != templateBean) {
                String showDatas = templateBean.getCreate_thumb();
                // For a create_thumb value such as ["a.jpg","b.jpg"], this gives a two-image
                // carousel.
                mLists = new Gson().fromJson(showDatas, new TypeToken<List<String>>() {
                }.getType());
                tid = templateBean.getTid();
                tv_title.setText(templateBean.getTitle());
                ed_text.setText(templateBean.getTitle());
                initRec();
//                首先判断详情里有没有字体
                fontName = templateBean.getFont_name();
                // Only a named font is looked up; with an empty name, setTextTypeface later falls
                // back to the bundled font.
                if (StringUtils.isNotEmpty(fontName)) {
                    searchFont(fontName);
                }
                if (templateBean.getFont_direction() == 1) {  //1:横排
                    isVertical = false;
                }
            }
        }
    }

    //查找是否有需要下载的字体
    private void searchFont(String fontName) {
        // Scans every entry of App.fonts with exactly this name and keeps those whose local file
        // is missing. Entries with a null name are skipped.
        list_font.clear();
        List<FontsNewBean.ListBean.FontlistBean> fontlist = new ArrayList<>();
        for (int i = 0; i < App.fonts.size(); i++) {
            FontsNewBean.ListBean.FontlistBean fontlistBean = App.fonts.get(i);
            if (App.fonts.get(i).getName() == null) {
            } else if (fontlistBean.getName().equals(fontName)) {
                // The extension comes from the last path segment of the font URL. For a URL ending
                // in kai.ttf, fontssss is .ttf and the expected file is fontDir + name + .ttf, the
                // name that downloadFonts writes and setTextTypeface looks for.
                String[] url = fontlistBean.getFonturl().split("/");
                String[] fontsss = url[url.length - 1].split("\\.");
                String fontssss = "." + fontsss[fontsss.length - 1];
                String fontPath = App.fontDir + fontlistBean.getName() + fontssss;
                File file = new File(fontPath);
                if (!file.exists()) {
                    fontlist.add(fontlistBean);
                }
            }
        }
        // The field is replaced by only the missing fonts. When none are missing, no dialog is
        // shown and nothing is downloaded.
        list_font = fontlist;
        if (list_font.size() > 0) {
            loadingDailog = showMessageLoadingDialog2("数据加载中");
            downloadFonts(list_font);
        }
    }

    //下载字体
    private void downloadFonts(List<FontsNewBean.ListBean.FontlistBean> list_font) {
        // Starts one download per missing font. Here the extension is taken after the last dot of
        // the whole URL, which for a URL ending in kai.ttf is also .ttf.
        for (int i = 0; i < list_font.size(); i++) {
            String[] fontsss = list_font.get(i).getFonturl().split("\\.");
            String fontssss = "." + fontsss[fontsss.length - 1];
            XutilsHttp.getInstance().downFile(list_font.get(i).getFonturl(),
                    App.fontDir + list_font.get(i).getName() + fontssss,
                    new XDownLoadCallBack() {
                        @Override
                        public void onstart() {
                        }

                        @Override
                        public void onSuccess(final File file) {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }

                        @Override
                        public void onFail(String s) {
                        }

                        @Override
                        public void onFinished() {
                            // Every download's onFinished dismisses the same shared dialog, so
                            // with several fonts it closes when the first one finishes.
                            loadingDailog.dismiss();
                        }
                    });
        }
    }

    private void initRec() {
        // The adapter gets the same mLists reference, so it shows exactly the images parsed in
        // initData.
        aiRecommednAdapter = new AiPhantomCharacterDetailsAdapter(this, R.layout.adapter_ai_phantom_character_details, mLists);
        recommendAiList.setAdapter(aiRecommednAdapter);
        recommendAiList.setOrientation(DSVOrientation.HORIZONTAL);
        // Items are scaled by a transformer built with a minimum scale of 0.8, and the list starts
        // on the first image.
        recommendAiList.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        recommendAiList.scrollToPosition(0);
    }


    @Override
    public void onRequestData(int whichRequest, String... msgs) {
        // Each step number sends one request. The same number comes back as whichRequest in
        // onSuccess, which decides the next step, and every call here passes 4 as the second
        // argument.
        switch (whichRequest) {
            case 1://得到ossMode 需要用到的参数
                // Step 1 fetches the upload parameters that onSuccess hands to UploadImagesThread.
                posterPresenter.getOssKey(whichRequest, 4);
                break;
            case 2://保存作品
                // Step 2 saves the work with the template id and the image URL returned by the
                // upload.
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("userid", App.userInfo.getUserid());
                map2.put("tid", tid);
                map2.put("pic", imgStringUrl);
                posterPresenter.worksSave(whichRequest, 4, map2);
                break;
            case 3://开始制作作品
                // Steps 3 and 4 need the id saved in step 2; while worksId is 0 they send nothing
                // and the chain stops.
                if (worksId != 0) {
                    HashMap<String, Object> map3 = new HashMap<>();
                    map3.put("works_id", worksId);
                    map3.put("userid", App.userInfo.getUserid());
                    posterPresenter.worksRender(whichRequest, 4, map3);
                }
                break;
            case 4:
                if (worksId != 0) {
                    HashMap<String, Object> map_jianying = new HashMap<>();
                    map_jianying.put("works_id", worksId);
                    map_jianying.put("userid", App.userInfo.getUserid());
                    map_jianying.put("is_new_version", "1");
                    posterPresenter.orderDopay(whichRequest, 4, map_jianying);
                }
                break;
            case 5:
                // Step 5 fetches the price list for buying a single work.
                posterPresenter.getVipAccountList(App.userInfo.getUserid(), whichRequest, 4);
                break;
            case 6://更新用户信息
                posterPresenter.getUserIndex(whichRequest, 4, App.userInfo.getUserid());
                break;
            case 7://判断是否有作品正在生成
                // Step 7 asks the server for progress only when a work id from an earlier make is
                // stored; with nothing stored it goes straight to save().
                String json = SPUtils.getString(getContext(), "WORKS_ID_AND_TYPE");
                if (StringUtils.isNotEmpty(json)) {
                    HashMap<String, Object> map6 = new HashMap<>();
                    // A missing user is sent as userid "0" instead of failing on App.userInfo.
                    if (null != App.userInfo) {
                        map6.put("userid", App.userInfo.getUserid());
                    } else {
                        map6.put("userid", "0");
                    }
                    WorksIdAndTypeBean worksIdAndTypeBean = new Gson().fromJson(json, WorksIdAndTypeBean.class);
                    // works_ids is added only when the stored record has a work id.
                    if (null != worksIdAndTypeBean && StringUtils.isNotEmpty(worksIdAndTypeBean.getWorksid())) {
                        map6.put("works_ids", worksIdAndTypeBean.getWorksid());
                    }
                    posterPresenter.getWorksProgress(whichRequest, 4, map6);
                } else {
                    save();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int whichRequest, Object object, int where) {
        super.onSuccess(whichRequest, object, where);
        RequestResultBean request = (RequestResultBean) object;
        // A non-zero error code only shows the server message, so the chain stops at that step.
        if (0 == request.getError()) {
            switch (whichRequest) {
                case 1:
                    if (request.getError() == 0) {
                        OssModelBean ossModeBean = (OssModelBean) request.getData();
                        // The upload thread reports back through this activity's
                        // XUploadFilesCallback methods below, which also close the loading dialog
                        // opened here.
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModeBean);
                        uploadImagesThread.start();
                        loadingDailog = showMessageLoadingDialog2("保存数据中");
                    } else {
                        ToastUtil.show(request.getMsg());
                    }
                    break;
                case 2:
//                    执行开始制作作品
                    SaveWorksBean saveWorksBean = (SaveWorksBean) request.getData();
                    worksId = saveWorksBean.getWorks_id();
                    // Only svip_status 1 may make a work. With app_svip_words above 0, say 3, a
                    // dialog shows the count and confirming runs step 3; because isBuyWork is
                    // false, step 3's success then runs step 4. With 0 words left the user must
                    // buy this single work.
                    if (App.userInfo.getSvip_status() == 1) {
                        int app_svip_words = App.userInfo.getApp_svip_words();
                        if (app_svip_words > 0) {
                            VideoNumberTimeDialog mVideoNumberTimeDialog = new VideoNumberTimeDialog(getContext(), app_svip_words, 2);
                            mVideoNumberTimeDialog.setSureListener(new VideoNumberTimeDialog.SureListener() {
                                @Override
                                public void OnSure() {
                                    requestTask(3);
                                }
                            });
                            mVideoNumberTimeDialog.show();
                        } else {
                            // A price list cached by an earlier step 5 is reused. Otherwise step 5
                            // fetches it, and its onSuccess case shows the same dialog.
                            if (null != vipRechargeModelBean) {
                                // The price fields come from the third entry, index 2, of
                                // single_discount_list_new.
                                String moneyOld = vipRechargeModelBean.getSingle_discount_list_new().get(2).getOriginal_money();
                                String money = vipRechargeModelBean.getSingle_discount_list_new().get(2).getDiscounts();
                                String moneyString = vipRechargeModelBean.getSingle_discount_list_new().get(2).getMoney();
                                singleBuyWorkDialog = new SingleBuyWorkDialog(getContext(), moneyOld, money, moneyString);
                                singleBuyWorkDialog.setSureListener(new SingleBuyWorkDialog.SureListener() {
                                    @Override
                                    public void OnSure() {
                                        // This only opens the charge popup; the work is rendered
                                        // once the recharge_success event reaches disMissDialog.
                                        buyWork(worksId + "", moneyString);
                                        singleBuyWorkDialog.dismiss();
                                    }
                                });
                                singleBuyWorkDialog.show();
                            } else {
                                requestTask(5);
                            }
                        }
                    } else {
                        ToastUtil.show("请先开通会员");
                        startActivity(new Intent(this, VipManagerActivity.class));
                    }
                    break;
                case 3:
                    // After a paid render the work is stored and the page closes; after a quota
                    // render, step 4 still runs first.
                    if (isBuyWork) {
                        isBuyWork = false;
                        WorksIdAndTypeBean worksIdAndTypeBean = new WorksIdAndTypeBean();
                        worksIdAndTypeBean.setWorksid(worksId + "");
                        worksIdAndTypeBean.setType(2);
                        // Step 7 reads this stored id with type 2 on the next make to check
                        // whether this work is still generating.
                        SPUtils.saveString(getContext(), new Gson().toJson(worksIdAndTypeBean), "WORKS_ID_AND_TYPE");
                        finish();
                    } else {
                        requestTask(4);
                    }
                    break;
                case 4:
                    // Stores the same record as the paid branch of step 3, then closes the page.
                    WorksIdAndTypeBean worksIdAndTypeBean = new WorksIdAndTypeBean();
                    worksIdAndTypeBean.setWorksid(worksId + "");
                    worksIdAndTypeBean.setType(2);
                    SPUtils.saveString(getContext(), new Gson().toJson(worksIdAndTypeBean), "WORKS_ID_AND_TYPE");
                    finish();
                    break;
                case 5:
                    // The price list is cached so that later saves in this page reuse it without
                    // running step 5 again.
                    vipRechargeModelBean = (VipAccountBean) request.getData();
                    String moneyOld = vipRechargeModelBean.getSingle_discount_list_new().get(2).getOriginal_money();
                    String money = vipRechargeModelBean.getSingle_discount_list_new().get(2).getDiscounts();
                    String moneyString = vipRechargeModelBean.getSingle_discount_list_new().get(2).getMoney();
                    singleBuyWorkDialog = new SingleBuyWorkDialog(getContext(), moneyOld, money, moneyString);
                    singleBuyWorkDialog.setSureListener(new SingleBuyWorkDialog.SureListener() {
                        @Override
                        public void OnSure() {
                            buyWork(worksId + "", moneyString);
                            singleBuyWorkDialog.dismiss();
                        }
                    });
                    singleBuyWorkDialog.show();
                    break;
                case 6:
                    // The fresh user is written to preferences and read back into App.userInfo, so
                    // step 2 checks the current svip status and word count.
                    SPUtils.saveObj2SP(this, (UserInfo) request.getData(), "userBean");
                    App.userInfo = (UserInfo) SPUtils.getObjFromSp(getContext(), "userBean");
                    requestTask(7);
                    break;
                case 7:
                    //判断是否有作品正在生成
                    List<WorksProgressBean> works_list = (List<WorksProgressBean>) request.getData();
                    if (null != works_list && works_list.size() > 0) {
                        // Only the first entry is checked. Any status other than 2 or 3 blocks a
                        // new make, while 2 or 3 lets save() run.
                        if (works_list.get(0).getStatus() != 2 && works_list.get(0).getStatus() != 3) {
                            ToastUtil.show("当前有作品还在生成中，请等生成完成再制作");
                        } else {
                            save();
                        }
                    }
                    break;
            }
        } else {
            ToastUtil.show(request.getMsg());
        }
    }

    /**
     * Turns the typed text into an image file and starts step 1; text must already have been set
     * by passPermissons.
     */
    private void save() {
        //保存数据
        text = MainUtils.replaceBlank(text);
        // The character count is taken after MainUtils.replaceBlank and before line breaks are
        // added, so it is the count that picks the font size in getMyImg.
        int textSize = text.length();
        // Vertical text puts one character per line: ABC becomes A\nB\nC, with no break after the
        // last character.
        if (isVertical) {
            char[] textData = text.toCharArray();
            String newText = "";
            for (int i = 0; i < textData.length; i++) {
                if (i == textData.length - 1) {
                    newText += textData[i];
                } else {
                    newText += textData[i] + "\n";
                }
            }
            text = newText;
        }
        list_file = new ArrayList<>();
        Log.e("jlasdjflajsdf", "lsdjflasjdfffadf");
        String path = getMyImg(text, textSize);
        Log.e("jlasdjflajsdf", path + "opopop");
        // list_file is rebuilt on each save and holds only this one image, which the upload thread
        // in step 1 sends.
        list_file.add(new File(path));
        requestTask(1);
    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.return_btn, R.id.tv_edit_text, R.id.tv_make})
    public void onViewClicked(View view) {
        // The edit and make buttons both go through the same permission check; isEditText decides
        // what passPermissons does afterwards.
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.tv_edit_text:
                tv_edit_text.startAnimation(animation);
                isEditText = true;
                PermissionUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
                break;
            case R.id.tv_make:
                tv_make.startAnimation(animation);
                isEditText = false;
                PermissionUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
                break;
        }
    }

    // 申请权限
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Runs once the permission check ends. Passing reads the input; refusing only shows a warning
     * and starts nothing.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            if (null != templateBean) {
                // The input is trimmed, so text made only of whitespace counts as empty.
                text = ed_text.getText().toString().trim();
                if (StringUtils.isEmpty(text)) {
                    ToastUtil.show("不能提交空文本哦~");
                    return;
                }
                if (isEditText) {
                    // Editing only changes the in-memory template title; no request is sent and
                    // the title on screen is not updated.
                    templateBean.setTitle(text);
                } else {
                    requestTask(6);// 需要先进进行信息刷新，判断用户VIP身份
                }
            } else {
                ToastUtil.show("数据异常");
            }
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionUtils so it can finish the check started in
        // onViewClicked.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /*****************************************************有关上传图片************************************************/
    public static void start(Context context, String json) {
        // Launches the page with the template JSON that initData reads from the json extra.
        Intent starter = new Intent(context, PhantomCharacterActivity.class);
        starter.putExtra("json", json);
        context.startActivity(starter);
    }

    @Override
    public void onSuccess(String result, int tag) {
        Log.e("kkkkkkkkkk", result);
        // On upload success, the returned JSON's data.url becomes the work's pic, and step 2 saves
        // the work.
        UploadImgBean uploadImgBean = new Gson().fromJson(result, UploadImgBean.class);
        imgStringUrl = uploadImgBean.getData().getUrl();
        loadingDailog.dismiss();
        requestTask(2);
    }

    @Override
    public void onFinished(int tag) {

    }

    @Override
    public void onError(String result, int tag) {
        loadingDailog.dismiss();
        // This callback may arrive on a worker thread, so the toast is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A network type of 0 gets the no-network message; any other type gets the
                // upload-failure string.
                if (NetWorkUtils.getAPNType(PhantomCharacterActivity.this) == 0) {
                    ToastUtil.show("当前没有网络");
                } else {
                    ToastUtil.show(R.string.upload_failure);
                }
            }
        });
    }

    @Override
    public void onCancelled(String result, int tag) {
        // A cancelled upload closes the dialog without any message and without running step 2.
        loadingDailog.dismiss();
    }

    @Override
    public void progress(long total, long current, int tag) {

    }

    private String getMyImg(String txt, int textSize) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = LayoutInflater.from(this).inflate(R.layout.view_custom_textview, null, true);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText(txt);
        //为textView设置字体
        setTextTypeface(tv_title, fontName);
        // The size depends on the character count: 1 gives 27, 2 gives 19, 3 gives 14 vertical or
        // 12 horizontal, 4 gives 10 or 8, and any other count gives 15. Each value goes through
        // DensityUtil.sp2px before setTextSize.
        int textSizeNum = DensityUtil.sp2px(getContext(), 15);
        if (textSize == 1) {
            textSizeNum = DensityUtil.sp2px(getContext(), 27);
        } else if (textSize == 2) {
            textSizeNum = DensityUtil.sp2px(getContext(), 19);
        } else if (textSize == 3) {
            if (isVertical) {
                textSizeNum = DensityUtil.sp2px(getContext(), 14);
            } else {
                textSizeNum = DensityUtil.sp2px(getContext(), 12);
            }
        } else if (textSize == 4) {
            if (isVertical) {
                textSizeNum = DensityUtil.sp2px(getContext(), 10);
            } else {
                textSizeNum = DensityUtil.sp2px(getContext(), 8);
            }
        }
        tv_title.setTextSize(textSizeNum);
        // The text view is given a fixed 4500 by 5500 size and centred inside the inflated layout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(4500, 5500);
        lp.gravity = Gravity.CENTER;
        tv_title.setLayoutParams(lp);
        int dex = 600;
        int dey = 800;
        // An inflated view without a parent has no size, so it is measured and laid out at exactly
        // 600 by 800 pixels before being drawn. The returned path is the file uploaded in step 1.
        view.layout(0, 0, dex, dey);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dex, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dey, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        String path = MainUtils.viewSaveToImage(view, false);
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky EventBus event, not just this page's, then unregisters what
        // obtainData registered.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    //购买作品
    private void buyWork(String worksId, String money) {
        // Configures the shared PopupWindowUtils instance with the price, recharge type 2 and the
        // work id, then shows the popup from the bottom of layout_main.
        popupWindowUtils.setMoney(money);
        popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
        popupWindowUtils.setRecharge_type(2);
        popupWindowUtils.setWorks_id(worksId);
        popupWindowUtils.setActivity(this);
        popupWindowUtils.showPopupWindowFromBotton(layout_main, 0, 0);
    }

    /**
     * Runs on the main thread. Only recharge_success, with a work already saved, starts a paid
     * render; isBuyWork makes step 3's success store the work and close the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent message) {
        String name = message.getName();
        if (name.equals("recharge_success")) {
            //开始制作作品
            if (0 != worksId) {
                isBuyWork = true;
                requestTask(3);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Resets the window alpha to 1 when a PopupWindowUtils popup is dismissed, so the activity
        // draws fully opaque again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Tries fonts in order. An empty name gets the bundled fonts/dakai.ttf and "default" gets the
     * system default. Otherwise it uses a downloaded file named fontDir + name with .ttf, .otf,
     * .woff or .TTF, checked in that order. If no such file exists or loading throws, it uses the
     * bundled font.
     */
    public void setTextTypeface(TextView tv, String fontName) {
        try {
            if (StringUtils.isEmpty(fontName)) {
                tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dakai.ttf"));
                return;
            }
            if (fontName.equals("default")) {
                tv.setTypeface(Typeface.DEFAULT);
                return;
            }
            String fontPath1 = App.fontDir + fontName + ".ttf";
            if (new File(fontPath1).exists()) {
                tv.setTypeface(Typeface.createFromFile(fontPath1));
                return;
            }
            String fontPath2 = App.fontDir + fontName + ".otf";
            if (new File(fontPath2).exists()) {
                tv.setTypeface(Typeface.createFromFile(fontPath2));
                return;
            }
            String fontPath3 = App.fontDir + fontName + ".woff";
            if (new File(fontPath3).exists()) {
                tv.setTypeface(Typeface.createFromFile(fontPath3));
                return;
            }
            String fontPath4 = App.fontDir + fontName + ".TTF";
            if (new File(fontPath4).exists()) {
                tv.setTypeface(Typeface.createFromFile(fontPath4));
                return;
            }
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dakai.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dakai.ttf"));
        }
    }
}
