/*
 * Thin adapter over HttpUtils.request with its own callback type. Every HttpUtils callback is
 * forwarded one-to-one, except that a server failure arrives as the overloaded onError(code,
 * message). The payload type is read from the caller's subclass, so callbacks must be subclasses
 * with a concrete type argument.
 */
package com.prinelio.base_code.http;

import android.content.Context;

import com.prinelio.base_code.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Request;

/**
 * Desc: 表单 POST 请求 (经 HttpUtils), 回调在主线程; 服务端返回失败 (success != 1) 时回调 onError(code, message)
 */
public class HttpClient {

    /**
     * context becomes the OkHttp request tag.
     */
    public static <T> void request(String url, Map<String, String> params, Context context, final HttpCallback<T> callback) {
        HttpUtils.request(url, params, context, new HttpUtils.HttpCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }

            @Override
            public void onFail(int code, String msg) {
                // onFail is routed to the int overload of onError, so callers override one method
                // name for both failure kinds; the default still shows a toast.
                callback.onError(code, msg);
            }

            @Override
            Type type() {
                // Must delegate: this wrapper's own generic superclass only names the type
                // variable T, so HttpUtils parses against the outer callback's concrete type
                // argument instead.
                return callback.type();
            }
        });
    }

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
        public void onError(int code, String message) {
            ToastUtils.showToast(message);
        }

        Type type() {
            // For new HttpCallback<UserBean>(){...} this yields UserBean. A raw subclass has no
            // ParameterizedType superclass, so the cast throws ClassCastException.
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }
}
