package com.selnetec.chuangyingvso.app.base;

import com.cykjlibrary.net.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * What PosterPresenter needs from a screen: the result of a request and the lifecycle that ends it.
 */
public interface IProjectView {

    void getSuccess(int reqCode, Object result, int type, String extra);

    void getFail(int reqCode, int errorCode, String msg, int type);

    /**
     * This emits DESTROY when the screen ends, and requests passed through composeToSubscribe stop
     * at that point.
     */
    PublishSubject<LifeCycleEvent> getLifeSubject();
}
