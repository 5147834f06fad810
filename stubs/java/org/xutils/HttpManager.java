// Stand-in for xUtils3 org.xutils.HttpManager (x.http()): requests through OkHttp on worker threads,
// every callback on the main thread; a File result streams the reply to the save path.
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpManager {
    private static final String TAG = "xHttp";
    /** Least time between two onLoading calls, in ms. */
    private static final long LOADING_SPAN = 300;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    HttpManager() {
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, params, callback);
    }

    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        Task<T> task = new Task<>(method, params, callback);
        if (task.progress != null) task.main.post(task.progress::onWaiting);
        pool.execute(task);
        return task;
    }

    /** The callback's result type (String or File), as its generic type names it. */
    private static Class<?> resultType(Callback.CommonCallback<?> callback, RequestParams params) {
        // Only a File or a String result is produced here: a callback typed otherwise still
        // receives the reply text, whereas xUtils loads further types such as JSONObject or byte[]
        // through its loaders.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && Callback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) return (Class<?>) arg;
                }
            }
        }
        return params.getSaveFilePath() != null ? File.class : String.class;
    }

    private final class Task<T> implements Runnable, Callback.Cancelable {
        final Handler main = new Handler(Looper.getMainLooper());
        final HttpMethod method;
        final RequestParams params;
        final Callback.CommonCallback<T> callback;
        final Callback.ProgressCallback<T> progress;
        volatile boolean cancelled;
        volatile Call call;

        Task(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
            this.method = method;
            this.params = params;
            this.callback = callback;
            this.progress = callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) callback : null;
        }

        @Override
        public void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) c.cancel();
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            Object result = null;
            Throwable error = null;
            try {
                if (progress != null) main.post(progress::onStarted);
                result = load();
            } catch (Throwable e) {
                error = e;
            }
            finish(result, error);
        }

        private Object load() throws IOException {
            Request request = buildRequest();
            if (x.isDebug()) Log.d(TAG, method + " " + request.url());
            Call c = client.newCall(request);
            call = c;
            if (cancelled) c.cancel();
            // Each request is tried once; xUtils can retry a failed request, as its params set,
            // before reporting onError.
            try (Response response = c.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    throw new HttpException(response.code(), response.message(), body.string());
                }
                return resultType(callback, params) == File.class ? save(body) : body.string();
            }
        }

        private Request buildRequest() {
            HttpUrl url = HttpUrl.parse(params.getUri());
            if (url == null) throw new IllegalArgumentException("bad url: " + params.getUri());
            boolean hasBody = HttpMethod.permitsRequestBody(method);
            String content = params.getBodyContent();
            // as xUtils: body parameters go into the query string when there is no form body
            List<Map.Entry<String, String>> query = new ArrayList<>(params.getQueryStringParams());
            if (!hasBody || content != null) query.addAll(params.getBodyParams());
            HttpUrl.Builder ub = url.newBuilder();
            for (Map.Entry<String, String> e : query) ub.addQueryParameter(e.getKey(), e.getValue());
            Request.Builder rb = new Request.Builder().url(ub.build());
            for (Map.Entry<String, String> e : params.getHeaders()) {
                if (!TextUtils.isEmpty(e.getKey()) && !TextUtils.isEmpty(e.getValue())) rb.addHeader(e.getKey(), e.getValue());
            }
            RequestBody body = null;
            if (hasBody && content != null) {
                String type = params.getHeader("Content-Type");
                body = RequestBody.create(MediaType.parse(type != null ? type : "application/json;charset=utf-8"), content);
            } else if (hasBody) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.getBodyParams()) {
                    if (e.getValue() != null) fb.add(e.getKey(), e.getValue());
                }
                body = fb.build();
            }
            return rb.method(method.name(), body).build();
        }

        /** Streams the reply to a temp file beside the save path, then renames it. */
        private File save(ResponseBody body) throws IOException {
            String path = params.getSaveFilePath();
            if (TextUtils.isEmpty(path)) throw new IOException("no save file path");
            File file = new File(path);
            File tmp = new File(path + ".tmp");
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            long total = body.contentLength();
            long current = 0;
            long last = 0;
            // The download always starts from the first byte; xUtils can resume an existing .tmp
            // file with a Range request when auto-resume is set.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (cancelled) throw new Callback.CancelledException("cancelled by user");
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (progress != null && now - last >= LOADING_SPAN) {
                        last = now;
                        loading(total, current);
                    }
                }
            } catch (IOException | RuntimeException e) {
                tmp.delete();
                throw e;
            }
            if (progress != null) loading(total, current);
            if (!tmp.renameTo(file)) throw new IOException("cannot rename " + tmp + " to " + file);
            return file;
        }

        private void loading(long total, long current) {
            main.post(() -> progress.onLoading(total, current, true));
        }

        @SuppressWarnings("unchecked")
        private void finish(Object result, Throwable error) {
            main.post(() -> {
                try {
                    if (cancelled) {
                        callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    } else if (error != null) {
                        callback.onError(error, false);
                    } else {
                        try {
                            callback.onSuccess((T) result);
                        } catch (Throwable ex) {
                            callback.onError(ex, true);
                        }
                    }
                } catch (Throwable ex) {
                    Log.e(TAG, "callback failed", ex);
                } finally {
                    callback.onFinished();
                }
            });
        }
    }
}
