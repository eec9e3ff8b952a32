/*
 * Named alias of ApiSubscriber with the same constructor and behavior: an optional loading dialog,
 * results passed to the listener, and ApiException messages sent to onApiMsg.
 */
package com.prinelio.base_code.net;

import android.content.Context;

import com.prinelio.base_code.base.inter.ObserverOnNextListener;

import java.lang.ref.WeakReference;

/**
 * Desc: 请求时可显示加载框的 Observer, 结果交给 ObserverOnNextListener
 */
public class ProgressObserver<T> extends ApiSubscriber<T> {

    public ProgressObserver(ObserverOnNextListener<T> listener, WeakReference<Context> context, Boolean showLoading) {
        super(listener, context, showLoading);
    }
}
