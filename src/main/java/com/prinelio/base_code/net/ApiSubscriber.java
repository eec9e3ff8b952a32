/*
 * RxJava observer that hands a request's outcome to an ObserverOnNextListener. onNext passes the
 * value on, ApiException messages go to onApiMsg, and any other error goes to onError. It can show
 * a non-cancelable ProgressDialog from onStart and hides it on the first next, error or complete
 * event.
 */
package com.prinelio.base_code.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.prinelio.base_code.base.inter.ObserverOnNextListener;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Desc: 把请求结果交给 ObserverOnNextListener, 需要时显示加载框
 */
public class ApiSubscriber<T> extends DisposableObserver<T> {
    private final ObserverOnNextListener<T> listener;
    /**
     * Weak, so a pending request does not keep a closed page alive; once the page is collected, no
     * dialog is shown.
     */
    private final WeakReference<Context> context;
    private final boolean showLoading;
    private ProgressDialog dialog;

    public ApiSubscriber(ObserverOnNextListener<T> listener, WeakReference<Context> context, Boolean showLoading) {
        this.listener = listener;
        this.context = context;
        // A null Boolean counts as false, meaning no dialog.
        this.showLoading = showLoading != null && showLoading;
    }

    /**
     * Returns itself, since a DisposableObserver is already the Disposable the caller can dispose.
     */
    public Disposable getDisposable() {
        return this;
    }

    @Override
    protected void onStart() {
        Context ctx = context.get();
        // A dialog needs a live Activity window. An application Context or a finishing Activity
        // skips it.
        if (showLoading && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            // Indeterminate and not cancelable, so the back key cannot close it while the request
            // runs.
            dialog = ProgressDialog.show(ctx, null, "加载中...", true, false);
        }
    }

    @Override
    public void onNext(T t) {
        hideDialog();
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        if (e instanceof ApiException) {
            listener.onApiMsg(e.getMessage());
        } else {
            listener.onError(e);
        }
    }

    @Override
    public void onComplete() {
        hideDialog();
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset so later calls, such as onComplete after onNext, do nothing.
        dialog = null;
    }
}
