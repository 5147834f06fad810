/*
 * Turns an RxJava Observer of HttpResult into two abstract callbacks: a success callback with the
 * message and list, and an error callback with a numeric code and message.
 */
package com.selnetec.chuangyingvso.app.intent;

import com.cykjlibrary.net.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 区别于传统的Observer,下面的观察者模式对回调进行了封装
 * 在{@link Observer#onNext(Object)}中取出msg和数据，交给{@link #onNext(String, Object)}回调
 */
public abstract class HttpObserver<T> implements Observer<HttpResult<T>> {

    /**
     * The Disposable is dropped, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HttpResult<T> t) {
        // The payload comes from getList, not from a data field.
        onNext(t.getMsg(), t.getList());
    }

    @Override
    public void onError(Throwable e) {
        // Exceptions are mapped to a code and message by ExceptionHandler, while other Throwables,
        // such as Errors, skip the mapper and get code 1000.
        if (e instanceof Exception) {
            //访问获得对应的Exception
            ExceptionHandler.ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
            //将Throwable和对应的status code返回
            onError(responseThrowable.code, responseThrowable.message);
        } else {
            //未知错误
            ExceptionHandler.ResponseThrowable throwable = new ExceptionHandler.ResponseThrowable(e, 1000);
            onError(throwable.code, throwable.message);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onNext(String msg, T t);

    public abstract void onError(int code, String msg);
}
