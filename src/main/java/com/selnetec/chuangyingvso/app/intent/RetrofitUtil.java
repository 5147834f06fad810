/*
 * Lazily builds and caches one ApiService, then runs its calls on fixed threads. getApiService is
 * synchronized so two threads cannot each build a client on the first call; connecting times out
 * after 15 s and reading after 30 s. composeToSubscribe is the one place where scheduling and
 * cancellation are applied, so callers hand it any observable from the service together with their
 * screen's lifecycle subject.
 */
package com.selnetec.chuangyingvso.app.intent;

import com.cykjlibrary.net.LifeCycleEvent;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.app.util.APKVersionCodeUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app (base URL https://api.example/); every request carries the
 * signed-in user's keys and the device headers, runs on the io scheduler and answers on the main
 * thread until its screen is destroyed.
 */
public class RetrofitUtil {
    public static final String BASE_URL = "https://api.example/";
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Headers are read from App each time a request is sent, not when the
                        // client is built, so a changed value takes effect on the next call.
                        // header() replaces any value the request already had.
                        Request.Builder builder = chain.request().newBuilder()
                                .header("drivers", "android")
                                .header("oaid", App.getOaid())
                                .header("androidid", App.getAndroidId())
                                .header("version", APKVersionCodeUtils.getVerName(App.getAppContext()));
                        // Without a signed-in user the two key headers are left out entirely.
                        if (App.userInfo != null) {
                            builder.header("appkey", String.valueOf(App.userInfo.getAppkey()))
                                    .header("accessToken", String.valueOf(App.userInfo.getAccesstoken()));
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public static <T> void composeToSubscribe(Observable<T> observable, Observer<? super T> observer, PublishSubject<LifeCycleEvent> lifeCycleSubject) {
        // takeUntil completes the chain on the first DESTROY and ignores other events. The
        // observer then gets onComplete instead of a result, so a late reply never reaches a
        // destroyed screen.
        observable.takeUntil(lifeCycleSubject.filter(event -> event == LifeCycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
