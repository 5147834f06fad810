/*
 * Uploads local files to an OSS bucket with a server callback, and reports progress, success and
 * failure for each list position. getInstance returns one shared object that is created on first
 * use. init must run before any upload, because it stores the bucket and builds the OSS client
 * from the model's endpoint and temporary credentials. Both listeners must also be set before
 * asyncPutImage, which calls each of them. Success and failure results from the SDK are moved onto
 * the Android main thread with RxJava before the result listener is called.
 */
package com.selnetec.chuangyingvso.index.util.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

public class OssUtils {

    /**
     * Volatile so that the double-checked lock in getInstance shows other threads a fully built
     * instance.
     */
    private static volatile OssUtils ossUtils = null;
    /**
     * Static, and replaced on every init call, so uploads started later use the client from the
     * most recent init.
     */
    private static OSS oss;
    private static ClientConfiguration conf;
    private OSSAsyncTask ossAsyncTask;
    private String path = "";
    private picResultCallback callback;
    private static OSSCredentialProvider credentialProvider;
    private String bucket;
    private PicUploadProgress picUploadProgress;

    private OssUtils() {

    }

    public void setPicUploadProgress(PicUploadProgress picUploadProgress) {
        this.picUploadProgress = picUploadProgress;
    }

    /**
     * Double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists. The second test, inside the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static OssUtils getInstance() {
        if (ossUtils == null) {
            synchronized (OssUtils.class) {
                if (ossUtils == null) {
                    ossUtils = new OssUtils();
                }
            }
        }
        return ossUtils;
    }

    /**
     * Replaces the bucket, the credential provider, the configuration and the client on every
     * call, so uploads started afterwards use the new values.
     */
    public void init(OssModelBean ossModelBean) {
        bucket = ossModelBean.getBucketName();
        credentialProvider = new STSGetter(ossModelBean);
        conf = new ClientConfiguration();
        // 连接超时15秒。
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒。
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数5个。
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试2次。
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(App.getAppContext(), ossModelBean.getEndpoint(), credentialProvider, conf);
    }

    public void setResultCallBack(picResultCallback callback) {
        this.callback = callback;
    }

    /**
     * @param path      上传的对象名
     * @param localfile 本地文件地址
     * @param whir      回调参数 filename
     * @param type      回调参数 type
     * @param length    回调参数 duration
     * @param token     回调参数 file 的前缀
     */
    public void asyncPutImage(final String path, final String localfile, final int position, final String whir, final String type, final String length, final String token) {
        // path must be non-null. An empty object name, or a local file that does not exist, is
        // reported through uploadFailure at once, and no request is started.
        if (path.equals("")) {
            callback.uploadFailure("上传失败", position);
            return;
        }
        File file = new File(localfile);
        if (!file.exists()) {
            callback.uploadFailure("上传失败", position);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, path,
                localfile);

        ObjectMetadata metadata = new ObjectMetadata();
        // Every upload is sent with a generic binary content type, whatever the file holds.
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);
        // The callback body is a template in which OSS fills each ${x:name} placeholder from the
        // x: variable of the same name set below. The two maps must therefore keep the same five
        // names.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", "https://upload.example/v1/oss/callback");
                put("callbackBody", "filename=${x:filename}&userid=${x:userid}&file=${x:file}&duration=${x:duration}&type=${x:type}");
            }
        });
        HashMap<String, String> callbackVars = new HashMap<>();

        callbackVars.put("x:filename", whir);
        // Requires App.userInfo to be set, because its user id becomes the x:userid variable.
        callbackVars.put("x:userid", App.userInfo.getUserid());
        // The file value is the token prefix joined directly to the object name. For example,
        // token "abc/" and path "v.mp4" give "abc/v.mp4".
        callbackVars.put("x:file", token + path);
        callbackVars.put("x:duration", length);
        callbackVars.put("x:type", type);
        put.setCallbackVars(callbackVars);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long progress = (100 * currentSize) / totalSize;
                // Raw byte counts are forwarded with the position, so the listener computes any
                // percentage itself. Unlike the completion paths, this call is not moved to the
                // main thread.
                picUploadProgress.progressCallback(totalSize, currentSize, position);
            }
        });

        // Only the most recent task is kept in the field; a callback cancels its own task.
        final OSSAsyncTask[] thisTask = new OSSAsyncTask[1];
        ossAsyncTask = thisTask[0] = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Observable.just re-emits the result on the main thread, so getPicData runs where
                // the UI can be touched.
                Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutObjectResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutObjectResult putObjectResult) {
                        // The listener receives the same object name and local path that were
                        // passed in, keyed by the caller's position.
                        callback.getPicData(path, localfile, position);
                        try {
                            App.ff.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.uploadFailure(e.getMessage(), position);
                        if (null != thisTask[0]) {
                            thisTask[0].cancel();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();

                    clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("MDL", serviceException.getErrorCode());
                    Log.e("MDL", serviceException.getRequestId());
                    Log.e("MDL", serviceException.getHostId());
                    Log.e("MDL", serviceException.getRawMessage());
                    serviceException.toString();
                }
                Observable.just(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutObjectRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutObjectRequest putObjectRequest) {
                        callback.uploadFailure("", position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.uploadFailure("", position);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


                if (null != thisTask[0]) {
                    thisTask[0].cancel();
                }
            }
        });
    }

    /**
     * Results carry the caller's position, so one listener can tell apart several uploads running
     * at once; the client allows up to five concurrent requests.
     */
    public interface picResultCallback {
        void getPicData(String path, String localFile, int position);

        void uploadFailure(String errorMsg, int position);
    }

    /**
     * Receives byte counts, not a percentage.
     */
    public interface PicUploadProgress {
        void progressCallback(long totalSize, long currentSize, int position);
    }

}
