/*
 * Turns requests from the view into PosterModel calls and sends each answer back to the view.
 * Every public method passes its inputs to one posterModel method, together with a new anonymous
 * HttpObserverObj and the value of mIView.getLifeSubject(); the model decides when the observer is
 * called. The observer's single-argument onNext hands the payload to mIView.getSuccess with the
 * caller's reqCode and type and an empty string, onError hands code and message to mIView.getFail,
 * and the tagged onNext does nothing. The view must be non-null at call time, because
 * getLifeSubject is read from it directly, while each callback checks mIView again before using
 * it.
 */
package com.selnetec.chuangyingvso.app.intent;

import com.selnetec.chuangyingvso.app.base.IProjectView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.QueryMap;

/**
 * Keeps no per-request state: reqCode and type live only inside each observer that captures them.
 * Nothing here stops a second call before the first one answers, so when requests overlap the view
 * can tell the answers apart only by the reqCode it chose.
 */
public class PosterPresenter extends BasePresenter<IProjectView> {

    /**
     * Assigned once in the constructor from PosterModel.getInstance() and used by every request
     * method below; being final, it cannot be replaced after construction.
     */
    private final PosterModel posterModel;

    public PosterPresenter(IProjectView view) {
        // The view is handed up to BasePresenter; the request methods depend on the inherited
        // mIView for both the life subject and the callbacks.
        super(view);
        posterModel = PosterModel.getInstance();
    }

    /**
     * 授权登入
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void authoriLogin(final int reqCode, final int type, Map<String, String> map) {
        // The caller's map is forwarded unchanged, and this method neither reads nor edits it, so
        // any required keys must already be in it. Trace: authoriLogin(3, 1, map) followed by a
        // successful answer reaches the view as getSuccess(3, o, 1, "").
        posterModel.authoriLogin(map, new HttpObserverObj() {
            // Only this single-argument onNext forwards data to the view. The payload arrives as a
            // plain Object, so the view has to cast it to the type that matches the reqCode it
            // sent.
            @Override
            public void onNext(Object o) {
                // If mIView is null when the answer arrives, the result is dropped and no other
                // signal is raised; the same check appears in every callback below.
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            // Empty override, so anything the model delivers through the tagged form, including
            // its tag and tip, never reaches the view.
            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            // Failures keep the model's code and msg and add the caller's reqCode and type, so the
            // view can match an error to its request in the same way as a success.
            @Override
            public void onError(int code, String msg) {
                // The argument order differs from getSuccess: here type comes last, after code and
                // msg, while getSuccess takes it third and the payload second.
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 用户首页
     *
     * @param reqCode
     * @param type
     * @param userId
     */
    public void getUserIndex(final int reqCode, final int type, String userId) {
        // Unlike getCollectionList, this method takes reqCode and type first and userId last. Both
        // codes are ints, so swapping them still compiles, and the view then gets them back
        // swapped.
        posterModel.getUserIndex(userId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                // The fourth argument to getSuccess is always the empty string in this class; no
                // caller value is passed through that slot.
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板分类
     */
    public void getTemplateCategory(int id, final int reqCode, final int type) {
        // All three parameters are ints, so a call with its arguments in the wrong order still
        // compiles. Trace: getTemplateCategory(5, 2, 0) asks the model for id 5 and, on success,
        // calls getSuccess(2, o, 0, "").
        posterModel.getTemplateCategory(id, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 推荐模版
     */
    public void getRecommendTemplate(String categoryType, final int reqCode, final int type) {
        // categoryType is passed on as a String with no check here, so an empty or null value goes
        // straight to the model.
        posterModel.getRecommendTemplate(categoryType, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 首页模板列表
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getTemplateIndex(final int reqCode, final int type, Map<String, String> map) {
        // Calls posterModel.getTemplateIndex with a Map<String, String>. getTmplateIndex further
        // down is a separate model call that takes a HashMap<String, Object>, so the two spellings
        // are not interchangeable.
        posterModel.getTemplateIndex(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                // Success and failure for this call both depend on the view still being attached;
                // a detached view means the list is simply not delivered.
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模版预览数据
     *
     * @param reqCode
     * @param type
     * @param templateId
     */
    public void getTemplatePreview(int templateId, final int reqCode, final int type) {
        // Goes to posterModel.getTemplatePreview; localTemplatePreview takes the same int
        // templateId but calls a different model method, so choosing the method decides which
        // model call is made.
        posterModel.getTemplatePreview(templateId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 创作
     *
     * @param reqCode
     * @param type
     * @param templateId
     * @param users
     */
    public void getTemplateCreate(int templateId, final String users, final int reqCode, final int type) {
        // One of two getTemplateCreate overloads. Java picks this one for (int, String, int, int)
        // arguments and the map version further down for (int, int, HashMap), so a call with a map
        // never reaches this path.
        posterModel.getTemplateCreate(templateId, users, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            // The tagged callback is left empty here as well, so even a tip the model might attach
            // to a create answer is not shown.
            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 免费模版创建
     *
     * @param reqCode
     * @param type
     * @param templateId
     */
    public void getFreeTemplateCreate(int templateId, final String users, final int reqCode, final int type) {
        // Same argument shape as getTemplateCreate(int, String, int, int), but it calls
        // posterModel.getFreeTemplateCreate, so the method name alone chooses which model call
        // runs.
        posterModel.getFreeTemplateCreate(templateId, users, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 收藏模版
     *
     * @param reqCode
     * @param type
     * @param templateId
     */
    public void collectionTemp(int templateId, final String users, final int reqCode, final int type) {
        // templateId and users are passed to the model in the order received; users is final but
        // is not used inside the observer.
        posterModel.collectionTemp(templateId, users, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 退出登录
     *
     * @param reqCode
     * @param type
     * @param token
     */
    public void exitLogin(String token, final int reqCode, final int type) {
        // The token is passed to the model as given; this method does not clear any stored state,
        // whatever the result.
        posterModel.exitLogin(token, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                // On success the view receives the model's payload as is; anything that must
                // happen after this call, such as clearing local data, is up to the view.
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 我的作品
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getWorksList(final int reqCode, final int type, Map<String, String> map) {
        // Accepts any Map<String, String>, while most newer methods below require a
        // HashMap<String, Object>; callers building one map for both kinds of call need the
        // matching type.
        posterModel.getWorksList(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 我的收藏
     *
     * @param reqCode
     * @param type
     * @param userId
     */
    public void getCollectionList(String userId, final int reqCode, final int type) {
        // userId comes first and the two codes last, the opposite order to getUserIndex, even
        // though both methods take a single String id.
        posterModel.getCollectionList(userId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * vip账号列表-老接口
     *
     * @param reqCode
     * @param type
     * @param token
     */
    public void getVipAccountList(String token, final int reqCode, final int type) {
        // Always calls the model with 0 as the second argument, which getVipNewAccountList
        // receives from its caller as sm. Trace: getVipAccountList(token, 7, 1) runs
        // posterModel.getVipAccountList(token, 0, observer) and answers with getSuccess(7, o, 1,
        // "") or getFail(7, code, msg, 1).
        posterModel.getVipAccountList(token, 0, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            // Failures from the fixed-0 form come back through the same path as any other call, so
            // the view cannot tell them from getVipNewAccountList failures unless it uses
            // different reqCodes.
            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * vip账号列表-新接口
     *
     * @param reqCode
     * @param type
     * @param token
     */
    public void getVipNewAccountList(String token, int sm, final int reqCode, final int type) {
        // Calls the same model method as getVipAccountList but passes the caller's sm, so
        // getVipNewAccountList(token, 0, r, t) makes exactly the same call as
        // getVipAccountList(token, r, t).
        posterModel.getVipAccountList(token, sm, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 版本更新
     *
     * @param reqCode
     * @param type
     */
    public void updateVersion(final int reqCode, final int type) {
        // Takes no inputs other than the two codes, which are echoed back; everything the request
        // needs must come from the model.
        posterModel.updateVersion(new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存视频
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void saveVideo(final int reqCode, final int type, Map<String, String> map) {
        // The video map is forwarded as is; this presenter does not check for empty maps or
        // missing keys.
        posterModel.saveVideo(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品编辑
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void workEdit(final int reqCode, final int type, Map<String, String> map) {
        // Goes to posterModel.workEdit with a Map<String, String>; none of the map's contents are
        // used here.
        posterModel.workEdit(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品删除
     *
     * @param reqCode
     * @param type
     * @param token
     * @param id
     */
    public void wordDelete(String token, int id, final int reqCode, final int type) {
        // Deletes with a token and an int id through posterModel.wordDelete. worksDelete further
        // down is a different model call driven by a HashMap<String, Object>, so the two cannot be
        // swapped without changing the caller.
        posterModel.wordDelete(token, id, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品状态修改
     *
     * @param reqCode
     * @param type
     * @param workId
     * @param status
     */
    public void wordStatus(String workId, String status, final int reqCode, final int type) {
        // workId and status are both Strings, so passing them in the wrong order compiles and
        // sends swapped values to the model.
        posterModel.wordStatus(workId, status, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 用户资质
     *
     * @param reqCode
     * @param type
     * @param userId
     */
    public void judgeUserEligibility(final int reqCode, final int type, String userId) {
        // userId comes last here, after reqCode and type, just as in getUserIndex and unlike
        // getCollectionList.
        posterModel.judgeUserEligibility(userId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取阿里key
     *
     * @param reqCode
     * @param type
     */
    public void getOssKey(final int reqCode, final int type) {
        // Has no request inputs; whatever the model returns reaches the view only as an untyped
        // payload, and nothing is cached here, so each call makes a new request.
        posterModel.getOssKey(new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 生成订单
     *
     * @param reqCode
     * @param type
     * @param Url
     * @param renderId
     */
    public void orderRender(String Url, String renderId, final int reqCode, final int type) {
        // Url and renderId are both Strings and are passed in this order; swapping them compiles
        // and sends the wrong values to the model.
        posterModel.orderRender(Url, renderId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 调取支付
     *
     * @param reqCode
     * @param type
     * @param orderNo
     * @param payType
     */
    public void aeDoPay(String orderNo, int payType, final int reqCode, final int type) {
        // The model method is spelled aeDopay, with a lowercase p, unlike this method. payType,
        // reqCode and type are three ints in a row. Trace: aeDoPay("n", 2, 9, 1) sends ("n", 2) to
        // the model and answers with getSuccess(9, o, 1, "").
        posterModel.aeDopay(orderNo, payType, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                // A payment failure reaches the view only as the model's code and msg; the view
                // decides what to show or retry.
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 发起问题上报
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void question(final int reqCode, final int type, HashMap<String, String> map) {
        // The parameter type is HashMap<String, String>, so a caller holding only a Map of another
        // kind must copy it into a HashMap first.
        posterModel.question(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 账号中心
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getAccountIndex(final int reqCode, final int type, HashMap<String, String> map) {
        // Same map type as question, a HashMap<String, String>, and forwarded without inspection.
        posterModel.getAccountIndex(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取作品预览方案
     *
     * @param reqCode   请求code
     * @param type      请求类型
     * @param workId    作品ID
     * @param warterTag 水印标记
     */
    public void worksPreview(String workId, final int warterTag, final int reqCode, final int type) {
        // The int warterTag is passed to the model beside workId; it is declared final but is not
        // captured by the observer, so the modifier has no effect on behaviour.
        posterModel.worksPreview(workId, warterTag, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 本地模型创作
     *
     * @param reqCode
     * @param type
     * @param path
     * @param templateId
     */
    public void localTemplateCreate(String path, int templateId, final int reqCode, final int type) {
        // path and templateId are handed to posterModel.localTemplateCreate in that order; neither
        // value is checked here.
        posterModel.localTemplateCreate(path, templateId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 本地模板预览数据
     *
     * @param reqCode
     * @param type
     * @param templateId
     */
    public void localTemplatePreview(int templateId, final int reqCode, final int type) {
        // The model is reached through localTemplatePreview, not getTemplatePreview, although the
        // parameters are the same.
        posterModel.localTemplatePreview(templateId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 本地模板获取用户资源
     *
     * @param reqCode
     * @param type
     * @param path
     * @param templateId
     */
    public void localTemplateSource(String path, int templateId, final int reqCode, final int type) {
        // Same signature as localTemplateCreate, but calls posterModel.localTemplateSource, so a
        // wrong method choice compiles and still sends a request.
        posterModel.localTemplateSource(path, templateId, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 本地模型操作日志
     *
     * @param reqCode
     * @param type
     * @param path
     * @param templateId
     * @param operType
     */
    public void localTemplateAddLog(String path, int templateId, int operType, final int reqCode, final int type) {
        // Adds an int operType after path and templateId, which makes four ints in a row
        // (templateId, operType, reqCode, type); a wrong order still compiles.
        posterModel.localTemplateAddLog(path, templateId, operType, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                // The success payload is handed on without being checked, so the view gets
                // whatever object the model emits for this call.
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板字体
     *
     * @param reqCode
     * @param type
     */
    public void getTemplateFont(final int reqCode, final int type) {
        // Only the two codes are taken; they are captured by the observer and echoed back
        // unchanged.
        posterModel.getTemplateFont(new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 获取免费模板
     *
     * @param reqCode
     * @param type
     * @param categoryType
     * @param tag
     */
    public void getFreeTemplate(String categoryType, String tag, final int reqCode, final int type) {
        // The outer parameter tag is a different variable from the tag parameter of the inner
        // onNext(String tag, ...). Inside that callback the name refers to the callback's
        // argument, which matters if that body is ever filled in.
        posterModel.getFreeTemplate(categoryType, tag, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            // Inside this override, tag hides the outer tag parameter of getFreeTemplate.
            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板列表
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getTemplate(final int reqCode, final int type, HashMap<String, Object> map) {
        // From here on most methods take a HashMap<String, Object>, so values of any type can be
        // put in the map and are forwarded to the model unchanged.
        posterModel.getTemplate(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板创作
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getTemplateCreate(final int reqCode, final int type, HashMap<String, Object> map) {
        // The map-based getTemplateCreate overload; it calls posterModel.getTemplateCreate(map,
        // ...), not the (templateId, users) form used by the first overload.
        posterModel.getTemplateCreate(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存作品
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void worksSave(final int reqCode, final int type, HashMap<String, Object> map) {
        // worksSave, worksRender, worksIndex, worksDelete and getWorksProgress form a group of
        // map-driven calls; each sends its map to the model method of the same name.
        posterModel.worksSave(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 订单支付
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void orderDopay(final int reqCode, final int type, HashMap<String, Object> map) {
        // Calls posterModel.orderDopay with a map, which is a separate path from aeDoPay, the
        // method that takes orderNo and payType.
        posterModel.orderDopay(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品渲染
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void worksRender(final int reqCode, final int type, HashMap<String, Object> map) {
        // The view gets no progress updates from this call; any polling has to be done by repeated
        // calls such as getWorksProgress.
        posterModel.worksRender(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品首页列表
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void worksIndex(final int reqCode, final int type, HashMap<String, Object> map) {
        // Calls posterModel.worksIndex; ComicworksIndex at the end of the class calls a different
        // model method with the same kind of map.
        posterModel.worksIndex(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品删除
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void worksDelete(final int reqCode, final int type, HashMap<String, Object> map) {
        // Map-based delete through posterModel.worksDelete, separate from wordDelete, which takes
        // a token and an int id.
        posterModel.worksDelete(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 作品进度查询
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getWorksProgress(final int reqCode, final int type, HashMap<String, Object> map) {
        // Each call builds a new observer, so repeated progress queries with the same reqCode
        // produce separate getSuccess calls that the view cannot tell apart by code.
        posterModel.getWorksProgress(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模型分类2
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getMouldCategory2(final int reqCode, final int type, HashMap<String, Object> map) {
        // Calls posterModel.getMouldCategory2 with the map as given; the class has no other method
        // that calls it.
        posterModel.getMouldCategory2(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板列表2
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getTemplate2(final int reqCode, final int type, HashMap<String, Object> map) {
        // Calls posterModel.getTemplate2, a separate model method from the getTemplate above,
        // although both take a HashMap<String, Object>.
        posterModel.getTemplate2(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * chatgpt接口
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getChatGPT(final int reqCode, final int type, HashMap<String, Object> map) {
        // The map goes to posterModel.getChatGPT unchanged; the answer returns through the same
        // getSuccess and getFail path as every other call.
        posterModel.getChatGPT(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存tpl
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void Savetpl(final int reqCode, final int type, HashMap<String, Object> map) {
        // The method name starts with a capital S and matches posterModel.Savetpl, so a search for
        // the usual lowercase style will not find it.
        posterModel.Savetpl(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 配音文本标签
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getDubbedTextTags(final int reqCode, final int type, HashMap<String, Object> map) {
        // getDubbedTextTags and getDubbedText call two different model methods, each with its own
        // map.
        posterModel.getDubbedTextTags(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 配音文本
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getDubbedText(final int reqCode, final int type, HashMap<String, Object> map) {
        // Forwards the map to posterModel.getDubbedText; the result goes to the view only while
        // mIView is non-null.
        posterModel.getDubbedText(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 保存手机号
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void savePhone(final int reqCode, final int type, HashMap<String, Object> map) {
        // The map is passed through with no format check on its contents in this class.
        posterModel.savePhone(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 行为上报
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void addOptLog(final int reqCode, final int type, HashMap<String, Object> map) {
        // Like every other method, it reports the result back to the view, so callers that want to
        // ignore it still need to handle its reqCode in getSuccess and getFail.
        posterModel.addOptLog(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 数字人动图
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getDigitalGif(final int reqCode, final int type, HashMap<String, Object> map) {
        // Calls posterModel.getDigitalGif with the caller's map, unchanged.
        posterModel.getDigitalGif(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 图片模板分类
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getPicemplateCategory(final int reqCode, final int type, @QueryMap HashMap<String, Object> map) {
        // Retrofit reads @QueryMap only from the methods of a service interface it creates, so
        // here the annotation does not change how this method passes the map to the model.
        posterModel.getPicemplateCategory(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板列表
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getTmplateIndex(final int reqCode, final int type, @QueryMap HashMap<String, Object> map) {
        // Spelled getTmplateIndex, without the e, and distinct from getTemplateIndex above: this
        // one takes a HashMap<String, Object> and calls its own model method.
        posterModel.getTmplateIndex(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 模板创作
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void getTmplateCreate(final int reqCode, final int type, @QueryMap HashMap<String, Object> map) {
        // Spelled getTmplateCreate, without the e, and separate from both getTemplateCreate
        // overloads; it calls posterModel.getTmplateCreate with the map.
        posterModel.getTmplateCreate(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }

    /**
     * 漫画作品列表
     *
     * @param reqCode
     * @param type
     * @param map
     */
    public void ComicworksIndex(final int reqCode, final int type, HashMap<String, Object> map) {
        // Capitalised like Savetpl and matching posterModel.ComicworksIndex; it calls a different
        // model method from worksIndex, though both take a HashMap<String, Object>.
        posterModel.ComicworksIndex(map, new HttpObserverObj() {
            @Override
            public void onNext(Object o) {
                if (mIView != null)
                    mIView.getSuccess(reqCode, o, type, "");
            }

            @Override
            public void onNext(String tag, Object o, String tip) {
            }

            @Override
            public void onError(int code, String msg) {
                // The last of the identical failure handlers: reqCode, code, msg and type reach
                // the view in that order, or nothing does if mIView is null.
                if (mIView != null)
                    mIView.getFail(reqCode, code, msg, type);
            }
        }, mIView.getLifeSubject());
    }
}
