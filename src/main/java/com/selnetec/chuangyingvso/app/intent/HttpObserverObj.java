/*
 * Turns an RxJava Observer of RequestResultBean, the wrapper most ApiService calls return, into a
 * success callback with message and data and an error callback with code and message. Every
 * failure is printed and logged under the tag MDL first.
 */
package com.selnetec.chuangyingvso.app.intent;

import android.util.Log;

import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.cykjlibrary.net.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 区别于传统的Observer,下面的观察者模式对回调进行了封装
 * 在{@link Observer#onNext(Object)}中取出msg和data，交给{@link #onNext(String, Object, String)}回调
 */
public abstract class HttpObserverObj<T> implements Observer<RequestResultBean<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(RequestResultBean<T> t) {
        // getMsg is passed as both the first and third arguments, so msg and meesage always carry
        // the same text.
        onNext(t.getMsg(), t.getData(), t.getMsg());

    }

    @Override
    public void onError(Throwable e) {
        // This follows the same split as HttpObserver: Exceptions go through ExceptionHandler and
        // anything else gets code 1000. Both paths print the stack trace and log the cause before
        // calling back.
        if (e instanceof Exception) {
            //访问获得对应的Exception
            ExceptionHandler.ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
            responseThrowable.printStackTrace();
            Log.i("MDL", "cause:" + responseThrowable.getCause() + " errorCode:" + responseThrowable.getMessage());
            //将Throwable和对应的status code返回
            onError(responseThrowable.code, responseThrowable.message);
        } else {
            //未知错误
            ExceptionHandler.ResponseThrowable throwable = new ExceptionHandler.ResponseThrowable(e, 1000);
            throwable.printStackTrace();
            Log.i("MDL", "cause:" + throwable.getCause());
            onError(throwable.code, throwable.message);
        }
    }

    @Override
    public void onComplete() {

    }


    public abstract void onNext(String msg, T t, String meesage);

    public abstract void onError(int code, String msg);
}
