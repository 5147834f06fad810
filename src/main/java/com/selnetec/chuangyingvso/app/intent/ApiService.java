/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface: a Retrofit instance builds
 * the implementation, and each method becomes one POST request to the relative path in its
 * annotation. Nearly all arguments travel as URL query parameters through @Query or @QueryMap even
 * though the request is a POST; only saveVideo sends a form-encoded body through @FieldMap. Every
 * method returns an RxJava Observable, which needs an RxJava call adapter on the Retrofit builder,
 * and most wrap their payload in RequestResultBean so they can be observed with HttpObserverObj.
 * Paths that begin with a slash resolve from the host root, while the others are appended to the
 * base URL's path.
 */
package com.selnetec.chuangyingvso.app.intent;

import com.selnetec.chuangyingvso.ai.bean.AiTemplateDetailBean;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateIndexBean;
import com.selnetec.chuangyingvso.ai.bean.AiWorkTempleBean;
import com.selnetec.chuangyingvso.ai.bean.ComicWorkTempleBean;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.AePayBean;
import com.selnetec.chuangyingvso.index.bean.ChargeBean;
import com.selnetec.chuangyingvso.index.bean.ChatGptInfo;
import com.selnetec.chuangyingvso.index.bean.CollectionStatus;
import com.selnetec.chuangyingvso.index.bean.CreateVideoBean;
import com.selnetec.chuangyingvso.index.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingvso.index.bean.DigitalGifBean;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.bean.MouldCategoryBean;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.PollDatabean;
import com.selnetec.chuangyingvso.index.bean.SaveWorksBean;
import com.selnetec.chuangyingvso.index.bean.SuperMouldImgIndexBean;
import com.selnetec.chuangyingvso.index.bean.SuperTemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.SuperTemplateIndexBean;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.TemplateIndexBean;
import com.selnetec.chuangyingvso.index.bean.TtsTextBean;
import com.selnetec.chuangyingvso.index.bean.TtsTextTagsBean;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.bean.VersionUpdate;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;
import com.selnetec.chuangyingvso.index.bean.WorksProgressBean;
import com.selnetec.chuangyingvso.index.bean.WrokPreviewBean;
import com.selnetec.chuangyingvso.index.bean.ZipModelBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 网络请求接口管理类
 */
public interface ApiService {

    /**
     * @desc 微信授权登录
     */
    @POST("v1/token/oauth")
    Observable<RequestResultBean<UserInfo>> authoriLogin(@QueryMap Map<String, String> map);

    /**
     * 退出登录
     */
    @POST("v1/user/appLogoOut")
    Observable<RequestResultBean> exitLogin(@Query("id") String userid);

    /**
     * 获取视频模板分类
     *
     * @return
     */
    @POST("v1/template/category")
    Observable<RequestResultBean<TemplateCategoryBean>> getTemplateCategory(@Query("type") int type);

    /**
     * 无需支付 ae导出
     *
     * @param userid
     * @param works_id
     * @return
     */
    @POST("v1/order/aedopayWithCompany")
    Observable<RequestResultBean<AePayBean>> aeDopay(@Query("userid") String userid, @Query("works_id") int works_id);

    /**
     * 获取ae模板分类
     *
     * @return
     */
    @POST("v1/DigitalTemplate/Category")
    Observable<RequestResultBean<MouldCategoryBean>> getMouldCategory(@QueryMap HashMap<String, Object> map);


    /**
     * 获得收藏列表
     *
     * @return
     */
    @POST("v1/user/getCollectList")
    Observable<RequestResultBean<TemplateIndexBean>> getCollectionList(@Query("userid") String userid);

    /**
     * @desc 收藏
     */
    @POST("v1/user/collect")
    Observable<RequestResultBean<CollectionStatus>> collectionTemp(
            @Query("id") int id,
            @Query("userid") String userid
    );

    /**
     * 首页获取视频模板
     *
     * @return
     */
    @POST("v2/template/index")
    Observable<RequestResultBean<TemplateIndexBean>> getTemplateIndex(@QueryMap Map<String, String> map);


    /**
     * @desc 获取版本信息
     */
    @POST("v1/index/version")
    Observable<RequestResultBean<VersionUpdate>> updateVersion();

    /**
     * 获取.获取腾讯云上传key和icon
     *
     * @return
     */
    @POST("v1/oss/signature")
    Observable<RequestResultBean<OssModelBean>> getOssKey();

    /**
     * 获取会员商品列表
     *
     * @return
     */
    @POST("v2/account/vipnewWithCompany")
    Observable<RequestResultBean<VipAccountBean>> getVipAccountList(@Query("userid") String userid, @Query("isReturnRights") int isReturnRights, @Query("isFromWorksCreate") int isFromWorksCreate);

    /**
     * 获取币商品列表
     *
     * @return
     */
    @POST("v2/account/index")
    Observable<RequestResultBean<ChargeBean>> getAccountIndex(@QueryMap HashMap<String, String> map);

    /**
     * 获取个人用户信息
     */
    @POST("v1/user/index")
    Observable<RequestResultBean<UserInfo>> getUserIndex(@Query("userid") String userid, @Query("isReturnDiscounts") int isReturnDiscounts);

    /**
     * 首页获取./获取推荐套餐信息
     *
     * @return
     */
    @POST("v1/template/recommend")
    Observable<RequestResultBean<TemplateDetailBean>> getRecommendTemplate(
            @Query("userid") String userid,
            @Query("is_filter_aelocal") int is_filter_aelocal,
            @Query(" is_filter_aefree") int is_filter_aefree,
            @Query(" is_dubbing_video") int is_dubbing_video
    );

    /**
     * 首页获取视频模板
     *
     * @return
     */
    @POST("v1/template/createNew")
    Observable<RequestResultBean<CreateVideoBean>> getTemplateCreate(@Query("id") int id, @Query("userid") String userid, @Query("isJudgeDubbed") int isJudgeDubbed);


    /**
     * 首页获.查询用户是否能继续创建渲染任务
     *
     * @return
     */
    @POST("v1/works/getrenderingcount")
    Observable<RequestResultBean> judgeUserEligibility(@Query("userid") String userid);


    /**
     * 模板preview
     *
     * @return
     */
    @POST("v1/template/preview")
    Observable<RequestResultBean<WrokPreviewBean>> getTemplatePreview(@Query("id") int id);


    /**
     * 保存修改视频内容
     *
     * @return
     */
    @POST("v1/works/edit")
    Observable<RequestResultBean<CreateVideoBean>> workEdit(
            @QueryMap Map<String, String> item
    );

    /**
     * 获取我的作品(剪辑)
     *
     * @return
     */
    @POST("v1/works/index")
    Observable<RequestResultBean<TemplateIndexBean>> getWorksList(@QueryMap Map<String, String> map);

    /**
     * 删除作品
     *
     * @return
     */
    @POST("v1/works/delete")
    Observable<RequestResultBean> wordDelete(@Query("userid") String userid, @Query("id") int id);

    @POST("v1/works/worksStatus")
    Observable<PollDatabean> wordStatus(@Query("userid") String userid, @Query("ids") String work_id);

    /**
     * 无需支付 开始导出视频
     *
     * @param userid
     * @param id
     * @return
     */
    @POST("v1/order/render")
    Observable<RequestResultBean<OssModelBean>> orderRender(
            @Query("userid") String userid,
            @Query("id") String id,
            @Query("isContainAeFr") int isContainAeFr
    );


    /**
     * 预览组合在线渲染作品
     *
     * @return
     */
    @POST("v1/works/preview")
    Observable<RequestResultBean> worksPreview(@Query("userid") String userid, @Query("id") int id);


    /**
     * 保存无水印视频
     *
     * @param fieldMap
     * @return
     */
    @POST("v1/works/savevideo")
    @FormUrlEncoded
    Observable<RequestResultBean> saveVideo(
            @FieldMap Map<String, String> fieldMap
    );

    /**
     * 我的
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnWorks/index")
    Observable<RequestResultBean<AiWorkTempleBean>> worksIndex(@QueryMap HashMap<String, Object> map);

    /**
     * 示例
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnTemplate/index")
    Observable<RequestResultBean<AiTemplateIndexBean>> getTmplateIndex(@QueryMap HashMap<String, Object> map);

    /**
     * 首页
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnWorks/index")
    Observable<RequestResultBean<ComicWorkTempleBean>> ComicworksIndex(@QueryMap HashMap<String, Object> map);

    /**
     * 素材列表
     *
     * @param map
     * @return
     */
    @POST("/v1/DigitalTemplate/index")
    Observable<RequestResultBean<SuperTemplateIndexBean>> getTemplate(@QueryMap HashMap<String, Object> map);

    /**
     * ai绘画
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnTemplate/create")
    Observable<RequestResultBean<AiTemplateDetailBean>> getTmplateCreate(@QueryMap HashMap<String, Object> map);

    /**
     * 旧版本正式下单
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnOrder/aidopay")
    Observable<RequestResultBean<Object>> orderDopay(@QueryMap HashMap<String, Object> map);
    /**
     * 手机列表 新版本正式下单
     *
     * @param map
     * @return
     */
    @POST("v1/DigitalMaterial/category")
    Observable<RequestResultBean<MouldCategoryBean>> getMouldCategory2(@QueryMap HashMap<String,Object> map);

    /**
     * 列表
     *
     * @param map
     * @return
     */
    @POST("/v1/DigitalMaterial/index")
    Observable<RequestResultBean<SuperMouldImgIndexBean>> getTemplate2(@QueryMap HashMap<String, Object> map);
    /**
     * 渲染
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnWorks/render")
    Observable<RequestResultBean<Object>> worksRender(@QueryMap HashMap<String, Object> map);

    /**
     * 保存成功后,获取作品id
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnWorks/save")
    Observable<RequestResultBean<SaveWorksBean>> worksSave(@QueryMap HashMap<String, Object> map);

    /**
     * 超级模板详情
     *
     * @param map
     * @return
     */
    @POST("/v1/DigitalTemplate/create")
    Observable<RequestResultBean<SuperTemplateDetailBean>> getTemplateCreate(@QueryMap HashMap<String, Object> map);

    /**
     * 绑定手机号
     *
     * @param map
     * @return
     */
    @POST("v1/user/bindingmobile")
    Observable<RequestResultBean> savePhone(@QueryMap HashMap<String, Object> map);
    /**
     * 材料删除
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnWorks/delete")
    Observable<RequestResultBean<Object>> worksDelete(@QueryMap HashMap<String, Object> map);
    @POST("v1/SdcnWorks/getProgress")
    Observable<RequestResultBean<List<WorksProgressBean>>> getWorksProgress(@QueryMap HashMap<String, Object> map);
    /**
     * 获取免费模板
     *
     * @param userid
     * @return
     */
    @POST("v1/template/createNew")
    Observable<RequestResultBean<CreateVideoFreeBean>> getFreeTemplateCreate(@Query("id") int id, @Query("userid") String userid);


    /**
     * Loads free-template data from v1/works/aefredit and takes the id as a String. By contrast,
     * getFreeTemplateCreate takes an int id and calls v1/template/createNew, yet both decode into
     * CreateVideoFreeBean. The same createNew path is also used by getTemplateCreate, which adds
     * isJudgeDubbed and decodes into CreateVideoBean, so one endpoint feeds two bean types.
     */
    @POST("v1/works/aefredit")
    Observable<RequestResultBean<CreateVideoFreeBean>> getFreeTemplate(@Query("userid") String userid, @Query("id") String id);

    /**
     * 提交用户建议
     *
     * @param map
     * @return
     */
    @POST("v1/index/question")
    Observable<RequestResultBean> question(@QueryMap HashMap<String, String> map);

    /**
     * 本地模板分类
     *
     * @param map
     * @return
     */
    @POST("v1/SdcnCategory/category")
    Observable<RequestResultBean<MouldCategoryBean>> getPicemplateCategory(@QueryMap HashMap<String, Object> map);

    /**
     * 获取ae本地文件压缩包地址
     *
     * @param userid
     * @param id
     * @return
     */
    @POST("v1/LocalRenderTemplate/getSource")
    Observable<RequestResultBean<ZipModelBean>> localTemplateSource(@Query("userid") String userid, @Query("id") int id);


    /**
     * @desc AI获取字体
     */
    @POST("v1/template/newfonts")
    Observable<RequestResultBean<FontsNewBean>> getTemplateFont();

    /**
     * @desc AI获取增加日志
     */
    @POST("v1/LocalRenderTemplate/addOptLog")
    Observable<RequestResultBean> localTemplateAddLog(@Query("userid") String userid, @Query("is_watermark") int is_watermark, @Query("works_id") int work_id);

    /**
     * 获取推荐模板
     *
     * @param userid
     * @return
     */
    @POST("v1/LocalRenderTemplate/createNew")
    Observable<RequestResultBean<LocalVideoEditBean>> localTemplateCreate(@Query("userid") String userid, @Query("id") int id);


    /**
     * @desc AI获取本地模板详细信息
     */
    @POST("v1/LocalRenderTemplate/preview")
    Observable<RequestResultBean> localTemplatePreview(@Query("id") int id);

    /**
     * @desc ChatGpt获取预览
     */
    @POST("v1/aiwriting/writing")
    Observable<RequestResultBean<ChatGptInfo>> getChatGPT(@QueryMap HashMap<String, Object> map);

    /**
     * @desc 配音获取详细信息
     */
    @POST("v2/template/getDubbedText")
    Observable<RequestResultBean<TtsTextBean>>    getDubbedText(
      @QueryMap HashMap<String,Object> map
    );

    /**
     * @desc 配音获取标签
     */
    @POST("v2/template/getDubbedTags")
    Observable<RequestResultBean<TtsTextTagsBean>>    getDubbedTextTags(
            @QueryMap HashMap<String,Object> map
    );

    /**
     * @desc 获取数字人列表
     */
    @POST("v2/template/getDigitalGif")
    Observable<RequestResultBean<DigitalGifBean>>    getDigitalGif(
            @QueryMap HashMap<String,Object> map
    );

    /**
     * @desc 保存模板
     */
    @POST("/v1/DigitalWorks/savetpl")
    Observable<RequestResultBean<Object>>    Savetpl(
            @QueryMap HashMap<String,Object> map
    );

    /**
     * @desc 添加日志
     */
    @POST("v1/DigitalTemplate/addOptLog")
    Observable<RequestResultBean>    addOptLog(
            @QueryMap HashMap<String,Object> map
    );
}
