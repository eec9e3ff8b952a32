/*
 * Helpers for Retrofit RxJava chains. mapper unwraps an HttpResult into its data and turns a
 * failure code into an ApiException. subscribe runs the request on the io scheduler and delivers
 * results on the main thread.
 */
package com.prinelio.base_code.common;

import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.net.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Desc: 取出 HttpResult 的 data, 失败时抛出服务端信息
 */
public class ResultConverter<T> {

    public Function<HttpResult<T>, T> mapper = new Function<HttpResult<T>, T>() {
        @Override
        public T apply(HttpResult<T> result) {
            // Any value other than 1 fails, including 0 from a missing field. ApiSubscriber then
            // sends the message to onApiMsg.
            if (result.success != 1) {
                throw new ApiException(result.msg);
            }
            return result.data;
        }
    };

    /**
     * 网络请求在 io 线程, 结果回到主线程
     */
    public void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
