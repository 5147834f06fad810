/*
 * Forwards app requests to a network API. Each public method takes its arguments, calls the API
 * method of the same name on RetrofitUtil.getApiService() to build the request, and passes that
 * request to RetrofitUtil.composeToSubscribe together with the caller's HttpObserverObj and
 * lifecycle PublishSubject. No method returns a value, so a result can reach the caller only
 * through the observer it supplies. The class has no fields, so the shared instance keeps no state
 * between calls and the methods can be called in any order.
 */
package com.selnetec.chuangyingvso.app.intent;

import com.cykjlibrary.net.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * No constructor is declared, so Java adds a public no-argument one. The shared instance comes
 * from getInstance.
 */
public class PosterModel {

    /**
     * Returns the instance created when SingletonHolder is initialized. Java initializes that
     * class once, on its first use here, so every call from any thread gets the same object.
     */
    public static PosterModel getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The static field is set during class initialization, which Java puts off until the class is
     * first used. The instance is therefore created lazily, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final PosterModel instance = new PosterModel();
    }

    public void authoriLogin(Map<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The request object is built first and then handed on with the observer and subject.
        // Neither of those is checked for null here; each is passed on as given.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().authoriLogin(params), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * Only the id comes from the caller; a fixed 1 is always sent as the second argument, so
     * changing it affects every call of this method.
     */
    public void getUserIndex(String id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getUserIndex(id, 1), mHttpObserverObj, LifeCycleSubject);
    }

    public void getTemplateCategory(int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplateCategory(id), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * The caller supplies only the id; the three trailing arguments are always 0, 0 and 1, in that
     * order.
     */
    public void getRecommendTemplate(String id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getRecommendTemplate(id, 0, 0, 1), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * The caller's map is sent unchanged, and any Map implementation is accepted; the later
     * map-based methods need a HashMap instead.
     */
    public void getTemplateIndex(Map<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplateIndex(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getTemplatePreview(int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplatePreview(id), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * This is overloaded by the HashMap version further down. Java picks this one for an int and a
     * String argument. It appends a fixed 1 as the third argument, while the map version sends
     * only what the map holds.
     */
    public void getTemplateCreate(int id, String memberId, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplateCreate(id, memberId, 1), mHttpObserverObj, LifeCycleSubject);
    }

    public void getFreeTemplateCreate(int id, String memberId, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getFreeTemplateCreate(id, memberId), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * The arguments go in id, memberId order, the same as in the two template-create methods
     * above.
     */
    public void collectionTemp(int id, String memberId, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().collectionTemp(id, memberId), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * The token is forwarded as given; nothing here rejects a null or empty token.
     */
    public void exitLogin(String token, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().exitLogin(token), mHttpObserverObj, LifeCycleSubject);
    }


    /**
     * The parameter map is passed through; which keys it needs is decided by the API service, not
     * by this class.
     */
    public void getWorksList(Map<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorksList(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getCollectionList(String memberId, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getCollectionList(memberId), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * A fixed 1 is placed between memberId and type. For example, getVipAccountList("42", 2, ...)
     * calls the API as getVipAccountList("42", 1, 2).
     */
    public void getVipAccountList(String memberId, int type, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getVipAccountList(memberId, 1, type), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * No request data is taken; only the observer and lifecycle subject are supplied.
     */
    public void updateVersion(HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().updateVersion(), mHttpObserverObj, LifeCycleSubject);
    }

    public void saveVideo(Map<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().saveVideo(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void workEdit(Map<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().workEdit(params), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * Here id is an int, but wordStatus below takes it as a String, so a caller holding one form
     * must convert it before switching between the two.
     */
    public void wordDelete(String memberId, int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().wordDelete(memberId, id), mHttpObserverObj, LifeCycleSubject);
    }

    public void wordStatus(String memberId, String id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().wordStatus(memberId, id), mHttpObserverObj, LifeCycleSubject);
    }

    public void judgeUserEligibility(String id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().judgeUserEligibility(id), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * This takes no request arguments, the same as updateVersion and getTemplateFont.
     */
    public void getOssKey(HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getOssKey(), mHttpObserverObj, LifeCycleSubject);
    }

    public void orderRender(String memberId, String serialNo, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // A fixed 1 is added after memberId and serialNo, so callers choose only the first two
        // values.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().orderRender(memberId, serialNo, 1), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * serialNo comes first and id second; no memberId is sent with this request.
     */
    public void aeDopay(String serialNo, int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().aeDopay(serialNo, id), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * This takes HashMap<String, String>, so a plain Map or a map with non-String values will not
     * compile here. The same holds for getAccountIndex.
     */
    public void question(HashMap<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().question(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getAccountIndex(HashMap<String, String> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getAccountIndex(params), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * The arguments go in memberId, id order, the reverse of the id, memberId order in
     * getTemplateCreate and collectionTemp. Swapping them at a call site is caught by the compiler
     * only because the types differ.
     */
    public void worksPreview(String memberId, int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().worksPreview(memberId, id), mHttpObserverObj, LifeCycleSubject);
    }

    public void localTemplateCreate(String memberId, int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().localTemplateCreate(memberId, id), mHttpObserverObj, LifeCycleSubject);
    }

    public void localTemplatePreview(int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().localTemplatePreview(id), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * This uses the same memberId, id order as the other local-template methods around it.
     */
    public void localTemplateSource(String memberId, int id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().localTemplateSource(memberId, id), mHttpObserverObj, LifeCycleSubject);
    }

    public void localTemplateAddLog(String memberId, int id, int type, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // type is forwarded with no range check, so any int value reaches the API method.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().localTemplateAddLog(memberId, id, type), mHttpObserverObj, LifeCycleSubject);
    }

    public void getTemplateFont(HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplateFont(), mHttpObserverObj, LifeCycleSubject);
    }

    public void getFreeTemplate(String memberId, String id, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // Both memberId and id are Strings here, while getFreeTemplateCreate takes the id as an
        // int.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getFreeTemplate(memberId,id), mHttpObserverObj, LifeCycleSubject);
    }


    /**
     * From here on, each method takes HashMap<String, Object>, so numbers and strings can share
     * one map. How those values are encoded is decided by the API service, not here.
     */
    public void getMouldCategory(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMouldCategory(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getTemplate(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplate(params), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * This has the same name as the int, String version above. The compiler picks this overload
     * whenever the first argument is a HashMap.
     */
    public void getTemplateCreate(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplateCreate(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void worksSave(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().worksSave(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void orderDopay(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The map goes through unchanged, with no checks on which keys are present or on their
        // values.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().orderDopay(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void worksRender(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().worksRender(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void worksIndex(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().worksIndex(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void worksDelete(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().worksDelete(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getWorksProgress(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // As with the other forwarders, calling this again sends a new request each time; nothing
        // here merges or skips repeated calls.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getWorksProgress(params), mHttpObserverObj, LifeCycleSubject);
    }

    /**
     * This calls a different API method from getMouldCategory, though both take the same kind of
     * map; callers choose between them only by name.
     */
    public void getMouldCategory2(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getMouldCategory2(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getTemplate2(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // This is paired with getTemplate in the same way getMouldCategory2 is paired with
        // getMouldCategory.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTemplate2(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getChatGPT(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The params map is forwarded as given to the API method of the same name.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getChatGPT(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void Savetpl(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The name keeps its leading capital, so callers must use it exactly as written.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().Savetpl(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getDubbedTextTags(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getDubbedTextTags(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getDubbedText(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // This pairs with getDubbedTextTags above; each sends its own map, and nothing here ties
        // one call to the other.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getDubbedText(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void savePhone(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().savePhone(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void addOptLog(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The observer still receives the outcome even though callers may not need a result from
        // this request.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().addOptLog(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getDigitalGif(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getDigitalGif(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getPicemplateCategory(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The method name matches the API method name exactly, so any rename has to be made on
        // both sides.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getPicemplateCategory(params), mHttpObserverObj, LifeCycleSubject);
    }
    public void getTmplateIndex(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // The map is forwarded unchanged to the API method of the same name.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTmplateIndex(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void getTmplateCreate(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // This is a separate API method from both getTemplateCreate overloads, so it takes the
        // same map type but follows its own request path.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().getTmplateCreate(params), mHttpObserverObj, LifeCycleSubject);
    }

    public void ComicworksIndex(HashMap<String, Object> params, HttpObserverObj mHttpObserverObj, PublishSubject<LifeCycleEvent> LifeCycleSubject) {
        // To add an endpoint, declare it on the API service, then add a one-line method here that
        // passes it to composeToSubscribe with the observer and subject.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.getApiService().ComicworksIndex(params), mHttpObserverObj, LifeCycleSubject);
    }


}
