/*
 * Runs OkHttp calls on the shared client from RetrofitClient and moves every callback to the main
 * thread through one static Handler. request sends form fields by POST and parses the body with
 * Gson into the type taken from the callback's generic superclass. download streams a GET response
 * to a file. onStart fires on the caller's thread; after that, onSuccess, onFail or onError runs,
 * followed by onFinish, on the main thread.
 */
package com.prinelio.base_code.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.net.RetrofitClient;
import com.prinelio.base_code.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc: 表单 POST 请求和文件下载, 回调在主线程
 */
public class HttpUtils {
    /**
     * Bound to the main looper, so Runnables posted from OkHttp worker threads run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param tag 发起请求的页面或对象
     */
    public static <T> void request(String url, Map<String, String> params, Object tag, final HttpCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values become empty strings, because FormBody.Builder.add rejects null; a
                // key a mapped to null is sent as a=.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // tag attaches the caller object to the Request; nothing in this class reads it back.
        final Request request = new Request.Builder().url(url).post(body.build()).tag(tag).build();
        // Runs synchronously on the calling thread before the call is queued, unlike the other
        // callbacks.
        callback.onStart();
        RetrofitClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory on OkHttp's worker thread before parsing.
                final String text = response.body().string();
                final T result;
                try {
                    // A String type argument skips Gson and returns the raw text. Otherwise Gson
                    // maps the JSON to the full generic type; for example,
                    // HttpCallback<HttpResult<UserBean>> yields an HttpResult whose data is a
                    // UserBean.
                    result = callback.type() == String.class ? (T) text : new Gson().<T>fromJson(text, callback.type());
                } catch (RuntimeException e) {
                    // Gson reports malformed text as a RuntimeException, which is delivered to
                    // onError instead of escaping on the worker thread.
                    deliverError(callback, request, e);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only HttpResult values get the status check. success 0 or 2 goes to
                        // onFail with that code and msg; success 1, or any other type such as
                        // String, goes to onSuccess.
                        if (result instanceof HttpResult && ((HttpResult) result).success != 1) {
                            callback.onFail(((HttpResult) result).success, ((HttpResult) result).msg);
                        } else {
                            callback.onSuccess(result);
                        }
                        // onFinish follows either branch, which makes it the single place to hide
                        // loading UI.
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * 下载到 dir 目录 (空时为应用缓存目录), 成功回调保存的文件路径
     */
    public static void download(String url, String dir, Context context, final HttpCallback<String> callback) {
        // A null or empty dir falls back to the external cache dir of the given Context.
        final File folder = dir == null || dir.isEmpty() ? context.getExternalCacheDir() : new File(dir);
        // Plain GET with no tag and no body.
        final Request request = new Request.Builder().url(url).build();
        callback.onStart();
        RetrofitClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx statuses become an IOException and take the same onError path as
                        // network failures; for example, a 404 reports HTTP 404.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates missing parents. The boolean result is ignored, so a failure shows
                    // up when FileOutputStream opens.
                    folder.mkdirs();
                    // Named after the last path segment of the final request, which after
                    // redirects may differ from url. A file with that name is overwritten.
                    final File file = new File(folder, response.request().url().pathSegments()
                            .get(response.request().url().pathSize() - 1));
                    InputStream input = response.body().byteStream();
                    OutputStream output = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks, so large downloads are never held in memory whole.
                    for (int count; (count = input.read(buffer)) != -1; ) {
                        output.write(buffer, 0, count);
                    }
                    output.close();
                    // Success is posted only after the output is closed, so the returned path
                    // points to a complete file.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file.getAbsolutePath());
                            callback.onFinish();
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, request, e);
                }
            }
        });
    }

    /**
     * Shared failure path for network, parse and file errors: onError(request, e) then onFinish,
     * always on the main thread.
     */
    private static void deliverError(final HttpCallback<?> callback, final Request request, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onFinish();
            }
        });
    }

    /**
     * The type argument of a concrete subclass decides how request parses the body.
     */
    public static abstract class HttpCallback<T> {

        public void onStart() {
        }

        public void onFinish() {
        }

        public abstract void onSuccess(T result);

        /**
         * 网络或解析失败
         */
        public void onError(Request request, Exception e) {
        }

        /**
         * 服务端返回失败 (success != 1)
         */
        public void onFail(int code, String msg) {
            // Default server-failure handling is only a toast of msg; override to react
            // differently.
            ToastUtils.showToast(msg);
        }

        Type type() {
            // For new HttpCallback<String>(){} this returns String.class, which request compares
            // by identity to skip Gson.
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }
}
